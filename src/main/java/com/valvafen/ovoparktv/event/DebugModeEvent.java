package com.valvafen.ovoparktv.event;

/**
 * 调试模式开启状态通知
 */

public class DebugModeEvent {
}

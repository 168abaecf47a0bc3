package com.valvafen.ovoparktv.event;

/**
 * 隐藏内存不足弹窗事件
 */
public class HideNeedMemoryTipsEvent {
}

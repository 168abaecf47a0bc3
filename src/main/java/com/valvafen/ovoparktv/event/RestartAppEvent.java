package com.valvafen.ovoparktv.event;

/**
 * 重启应用event
 */

public class RestartAppEvent {
}

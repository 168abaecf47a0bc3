package com.valvafen.ovoparktv.event;

/**
 * 监测webSocket保活线程断开事件
 */

public class CheckWebSocketServiceEvent {
}

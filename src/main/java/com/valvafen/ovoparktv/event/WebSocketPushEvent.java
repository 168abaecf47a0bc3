/*
 * Wraps one message string, set at construction and returned by getMsg unchanged.
 */
package com.valvafen.ovoparktv.event;

/**
 * 通过 websocket 发送一条消息
 */
public class WebSocketPushEvent {

    private String msg;

    public WebSocketPushEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}

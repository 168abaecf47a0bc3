/*
 * Wraps one WSMessageResult. The no-argument constructor leaves it null until setResult is called,
 * so getResult on such an event returns null.
 */
package com.valvafen.ovoparktv.event;

import com.valvafen.ovoparktv.jsonresult.WSMessageResult;

/**
 * webSocket 推送消息event
 */

public class WebSocketMessageEvent {

    private WSMessageResult result;

    public WebSocketMessageEvent() {
    }

    public WebSocketMessageEvent(WSMessageResult result) {
        this.result = result;
    }

    public WSMessageResult getResult() {
        return result;
    }

    public void setResult(WSMessageResult result) {
        this.result = result;
    }
}

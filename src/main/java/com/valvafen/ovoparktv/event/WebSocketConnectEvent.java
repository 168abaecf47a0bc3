/*
 * Carries two flags, connected state and need-refresh, fixed at construction because the class has
 * no setters.
 */
package com.valvafen.ovoparktv.event;

/**
 * webSocket连接状态event
 */

public class WebSocketConnectEvent {

    private boolean isSocketConnect;

    private boolean needRefresh;

    public WebSocketConnectEvent(boolean isSocketConnect, boolean needRefresh) {
        this.isSocketConnect = isSocketConnect;
        this.needRefresh = needRefresh;
    }


    public boolean isSocketConnect() {
        return isSocketConnect;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }
}

package com.valvafen.ovoparktv.event;

/**
 * 智能营销方案有变化，需重新获取。fromSocket 为 true 表示来自 websocket 推送（8129），false 为本地下载流程发出
 */
public class SmartMarketingModifyEvent {

    private boolean fromSocket;

    public SmartMarketingModifyEvent(boolean fromSocket) {
        this.fromSocket = fromSocket;
    }

    public boolean isFromSocket() {
        return fromSocket;
    }
}

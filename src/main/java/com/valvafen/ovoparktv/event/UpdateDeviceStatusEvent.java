package com.valvafen.ovoparktv.event;

/**
 * 通过 websocket 上报设备状态，status 作为 msgType 发送（"2" 开始下载，"3" 下载结束/停止）
 */
public class UpdateDeviceStatusEvent {

    private String status;

    public UpdateDeviceStatusEvent(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}

/*
 * Event carrying a device id together with a video path id and a preplan id. The constructor sets
 * the values once, and they are only read through getters afterwards.
 */
package com.lorletia.module.ovosation.event;

public class NotifyCurrentDeviceEvent {
    public int getVideoPathId() {
        return videoPathId;
    }

    public int getPreplanId() {
        return preplanId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    private int videoPathId;
    private int preplanId;
    private int deviceId;

    /**
     * The argument order is device, video path, preplan, which differs from the order the fields
     * are declared in, so callers must match it.
     */
    public NotifyCurrentDeviceEvent(int deviceId, int videoPathId, int preplanId) {
        this.deviceId = deviceId;
        this.videoPathId = videoPathId;
        this.preplanId = preplanId;
    }
}

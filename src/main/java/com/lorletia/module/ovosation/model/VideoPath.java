/*
 * Data model for one video path: its id, owning preplan, row and column strings, play time, play
 * or stop state, and the devices it shows. fastjson maps it from JSON, reading controlState from
 * the key playState. The accessors are plain getters and setters with no validation.
 */
package com.lorletia.module.ovosation.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 描述：视频path
 */

public class VideoPath {
    //播放 停止两种状态
    public static final int CONTROL_STOP = 0;
    /**
     * CONTROL_STOP and CONTROL_PLAY are the two values controlState is meant to hold.
     */
    public static final int CONTROL_PLAY = 1;
    private int videoPathId;
    private int preplanId;
    /**
     * Row and column are kept as strings rather than numbers, so callers must parse them before
     * doing any arithmetic.
     */
    private String col;
    private String row;
    private int playTime;
    /**
     * fastjson reads and writes this field under the JSON key playState, not under its Java name.
     */
    @JSONField(name = "playState")
    private int controlState;//0 停止 1 播放
    /**
     * Stays null when the payload has no device list. The getter returns the stored list itself.
     */
    private List<OvoStationDevice> videoDeviceVos;

    public int getVideoPathId() {
        return videoPathId;
    }

    public void setVideoPathId(int videoPathId) {
        this.videoPathId = videoPathId;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public String getRow() {
        return row;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public List<OvoStationDevice> getVideoDeviceVos() {
        return videoDeviceVos;
    }

    public void setVideoDeviceVos(List<OvoStationDevice> videoDeviceVos) {
        this.videoDeviceVos = videoDeviceVos;
    }

    public int getPreplanId() {
        return preplanId;
    }

    public void setPreplanId(int preplanId) {
        this.preplanId = preplanId;
    }

    public int getControlState() {
        return controlState;
    }

    public void setControlState(int controlState) {
        this.controlState = controlState;
    }
}

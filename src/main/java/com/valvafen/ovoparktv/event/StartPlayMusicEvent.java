/*
 * Carries one float, set at construction and returned unchanged; a negative value passes through
 * this class without any check.
 */
package com.valvafen.ovoparktv.event;

/**
 * 背景音乐开始/停止时设置视频音量，负数表示按系统媒体音量比例
 */
public class StartPlayMusicEvent {

    private float volume;

    public StartPlayMusicEvent(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }
}

/*
 * Holds one song name and stores a null name as an empty string, so getName never returns null.
 */
package com.valvafen.ovoparktv.event;

/**
 * 开始播放某首背景音乐（歌名）
 */
public class PlayMusicEvent {

    private String name;

    public PlayMusicEvent(String name) {
        this.name = name == null ? "" : name;
    }

    public String getName() {
        return name;
    }
}

/*
 * Mutable bean for one background music track: a numeric id, title, size and address, each with a
 * plain getter and setter and no validation.
 */
package com.valvafen.ovoparktv.model;

/**
 * 任务的背景音乐（NetMissionBean.musicUrls 中的一项）
 */
public class MusicUrlBean {

    private int musicId;
    private String musicTitle;
    /**
     * Primitive long, so it reads 0 until set; no unit is stated or converted in this class.
     */
    private long musicSize;
    /**
     * Stored as given; this class never checks or opens the address.
     */
    private String musicUrl;

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getMusicTitle() {
        return musicTitle;
    }

    public void setMusicTitle(String musicTitle) {
        this.musicTitle = musicTitle;
    }

    public long getMusicSize() {
        return musicSize;
    }

    public void setMusicSize(long musicSize) {
        this.musicSize = musicSize;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }
}

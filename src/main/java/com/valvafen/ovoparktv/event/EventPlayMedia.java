/*
 * Carries one ad id string, set only in the constructor, with no setter.
 */
package com.valvafen.ovoparktv.event;

/**
 * 播放广告
 */

public class EventPlayMedia {

    private String id; // 到的广告对应的id

    public EventPlayMedia(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

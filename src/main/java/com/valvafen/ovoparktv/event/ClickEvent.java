/*
 * Immutable event carrying the id of a clicked view.
 */
package com.valvafen.ovoparktv.event;

/**
 * 控制面板按钮点击事件，携带被点击View的id
 */
public class ClickEvent {
    private int id;

    public ClickEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

/*
 * Carries one integer needed size, set in the constructor and replaceable through the setter; no
 * range check is made.
 */
package com.valvafen.ovoparktv.event;

/**
 * 内存不足弹窗
 */
public class ShowNeedMemoryTipsEvent {


    private int needSize;

    public ShowNeedMemoryTipsEvent(int needSize) {
        this.needSize = needSize;
    }

    public int getNeedSize() {
        return needSize;
    }

    public void setNeedSize(int needSize) {
        this.needSize = needSize;
    }
}

/*
 * Carries one on/off flag for the smart ad feature, named for opening the camera; the constructor
 * always sets it, overriding the false default.
 */
package com.valvafen.ovoparktv.event;

/**
 * 智能广告开关event
 */

public class OpenSmartAdEvent {
    private boolean isOpenCamera = false;

    public OpenSmartAdEvent(boolean isOpenCamera) {
        this.isOpenCamera = isOpenCamera;
    }

    public boolean isOpenCamera() {
        return isOpenCamera;
    }

    public void setOpenCamera(boolean openCamera) {
        isOpenCamera = openCamera;
    }
}

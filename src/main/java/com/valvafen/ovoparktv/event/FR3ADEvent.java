/*
 * Wraps a single FaceStarDataBean for posting as an event; the getter returns the stored
 * reference, and the setter can replace it after the event is built.
 */
package com.valvafen.ovoparktv.event;

import com.valvafen.ovoparktv.data.FaceStarDataBean;

/**
 * FR3提供的数据传递
 *
 */

public class FR3ADEvent {
    private FaceStarDataBean faceStarDataBean;

    public FR3ADEvent(FaceStarDataBean faceStarDataBean) {
        this.faceStarDataBean = faceStarDataBean;
    }

    public FaceStarDataBean getFaceStarDataBean() {
        return faceStarDataBean;
    }

    public void setFaceStarDataBean(FaceStarDataBean faceStarDataBean) {
        this.faceStarDataBean = faceStarDataBean;
    }
}

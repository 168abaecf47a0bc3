/*
 * Holds one show or hide flag, fixed at construction and read back through isShow.
 */
package com.valvafen.ovoparktv.event;

/**
 * 网页（H5）广告显示或隐藏
 */
public class WebViewShowEvent {

    private boolean show;

    public WebViewShowEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}

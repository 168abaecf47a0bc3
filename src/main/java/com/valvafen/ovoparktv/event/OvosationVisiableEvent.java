/*
 * Carries a list of screen beans, a visibility flag and an integer play type, all public. The list
 * is stored by reference as passed, and its null default applies only if a caller passes null.
 */
package com.valvafen.ovoparktv.event;

import com.lorletia.module.ovosation.model.NetXinfaScreensBean;

import java.util.List;

/**
 * des :  星发信息提示界面显示隐藏
 */
public class OvosationVisiableEvent {
    public List<NetXinfaScreensBean> list = null;
    public boolean isVisiable = false;
    public int curPlayType = 0;


    public OvosationVisiableEvent(List<NetXinfaScreensBean> list, boolean isVisiable,int type) {
        this.list = list;
        this.isVisiable = isVisiable;
        this.curPlayType = type;
    }
}

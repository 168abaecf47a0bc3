/*
 * Presenter for the playback page. Its initialize step does nothing, and its only job is to hand
 * the device MAC to the view.
 */
package com.lorletia.module.ovosation.ui.presenter;

import com.lorletia.module.ovosation.ui.iview.IOvosationView;
import com.lorletia.mvpframe.base.presenter.BaseMvpPresenter;
import com.valvafen.ovoparktv.util.StringUtil;

/**
 * 播放页面的presenter：页面无网络请求，只提供本机MAC。
 */
public class OvosationPresenter extends BaseMvpPresenter<IOvosationView> {

    /**
     * Empty, because attaching the view starts nothing on this page.
     */
    @Override
    public void initialize() {

    }

    /**
     * 本机MAC地址（小写，aa:bb:cc:dd:ee:ff），与上报服务器的设备标识一致
     */
    public String getNewMac() {
        return StringUtil.getNewMac(false);
    }
}

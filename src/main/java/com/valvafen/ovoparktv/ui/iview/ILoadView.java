/*
 * Callbacks LoadPresenter makes on its view: device status and config results with code 1, the
 * version upload outcome, and errors as a Stat.
 */
package com.valvafen.ovoparktv.ui.iview;

import com.caoustc.okhttplib.okhttp.platform.Stat;
import com.lorletia.mvpframe.base.view.MvpView;

public interface ILoadView extends MvpView {
    void doGetDeviceStatusResult(int resultCode, Object ent);

    void getErrorResult(Stat stat);

    void doUploadVersionInfo(boolean isSuccess, Stat stat, int appType);

    void doGetDeviceConfigResult(int resultCode, Object ent);
}

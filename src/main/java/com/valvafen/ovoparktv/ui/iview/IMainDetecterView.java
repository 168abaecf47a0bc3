/*
 * Callbacks for a main screen view: device status with a flag for whether it came from the API,
 * start page data, OSS image upload result, a plan match and a QR code URL.
 */
package com.valvafen.ovoparktv.ui.iview;

import com.caoustc.okhttplib.okhttp.platform.Stat;
import com.valvafen.ovoparktv.model.DeviceStatus;
import com.valvafen.ovoparktv.model.PlanDataInfo;
import com.valvafen.ovoparktv.model.StartPageBean;
import com.lorletia.mvpframe.base.view.MvpView;

public interface IMainDetecterView extends MvpView {
    void doGetDeviceStatusResult(int resultCode, DeviceStatus status, boolean isFromApi);


    void getStartPageResult(StartPageBean ent, Stat stat);

    void doUploadOssImgUrl2ServerResult(int resultCode, Object ent);

    void getPlanByMac(PlanDataInfo matchResult);

    void getQrcode(String url);
}

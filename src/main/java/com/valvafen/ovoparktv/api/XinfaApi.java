/*
 * Groups the device's server calls behind one shared object. Each method takes a prepared
 * parameter set, for example one built by XinfaParamsSet, and passes it to the inherited
 * httpRequestLoader together with an endpoint and the caller's callback. Calls use one of two
 * families: postPlatformRequest takes a dotted platform method name, and postFormParseRequest
 * takes a path or full address, sometimes with a class for the reply. Nothing is stored apart from
 * the single instance, so results reach callers only through their callbacks.
 */
package com.valvafen.ovoparktv.api;

import com.caoustc.okhttplib.okhttp.OkHttpRequestParams;
import com.valvafen.ovoparktv.data.FaceStarDataBean;
import com.valvafen.ovoparktv.face.model.CommonResult;
import com.valvafen.ovoparktv.model.DeviceStatus;
import com.valvafen.ovoparktv.model.MissionDataWithCycle;
import com.valvafen.ovoparktv.model.ServerUrlModel;
import com.valvafen.ovoparktv.model.StartPageBean;
import com.valvafen.ovoparktv.serviceApi.network.BaseApi;
import com.valvafen.ovoparktv.serviceApi.network.OnPlatformCallback;
import com.valvafen.ovoparktv.serviceApi.network.OnResponseCallback;
import com.valvafen.ovoparktv.serviceApi.network.OnResponseCallback2;
import com.lorletia.mvpframe.model.DeviceConfig;

import java.util.List;

public class XinfaApi extends BaseApi {
    /**
     * Holds the one instance that getInstance creates; volatile makes the assigned object visible
     * to threads that read it outside the lock at the return.
     */
    private static volatile XinfaApi instance;

    /**
     * Private, so getInstance is the only way to obtain an object and every caller shares the same
     * one.
     */
    private XinfaApi() {

    }

    public static XinfaApi getInstance() {
        // The class lock is taken on every call, not only the first, so two threads arriving
        // together still create a single instance.
        synchronized (XinfaApi.class) {
            if (instance == null) {
                instance = new XinfaApi();
            }
        }
        return instance;
    }

    /**
     * Queries the equipment state by platform method name; the callback is typed DeviceStatus, and
     * the launcher configuration call below follows the same pattern with DeviceConfig.
     */
    public void getDeviceStatus(OkHttpRequestParams params, OnPlatformCallback<DeviceStatus> callback) {
        httpRequestLoader.postPlatformRequest("api.marketing.mobilescreen.queryEquipmentState", params, callback);
    }

    public void getDeviceConfig(OkHttpRequestParams params, OnPlatformCallback<DeviceConfig> callback) {
        httpRequestLoader.postPlatformRequest("api.marketing.mobilescreen.queryLauncherConf", params, callback);
    }

    public void uploadVersionInfo(OkHttpRequestParams params, OnPlatformCallback<String> callback) {
        // Unlike most platform calls here, this one passes false as an extra leading argument, as
        // does the online/offline upload below; what that flag changes is decided inside the
        // loader.
        httpRequestLoader.postPlatformRequest(false, "api.marketing.push.notify", params, callback);
    }

    public void getServerUrl(OkHttpRequestParams params, OnResponseCallback2<ServerUrlModel> callback) {
        // Uses the form request with a relative path and no result class, in contrast to the
        // full-address form calls below that name one.
        httpRequestLoader.postFormParseRequest("service/getServerMap.action", params, callback);
    }

    public void uploadOnlineOfflineStatus(OkHttpRequestParams params, OnPlatformCallback<String> callback) {
        httpRequestLoader.postPlatformRequest(false, "api.marketing.push.websocketCallBackUrl", params, callback);
    }

    public void getStartPage(OkHttpRequestParams params, OnPlatformCallback<StartPageBean> callback) {
        httpRequestLoader.postPlatformRequest("api.marketing.equipmentpush.getStartPageConfig", params, callback);
    }

    public void requestPrintScreen(OkHttpRequestParams params, OnResponseCallback<CommonResult> callback) {
        // Full addresses are passed instead of paths, and CommonResult.class names the reply type
        // for the callback.
        httpRequestLoader.postFormParseRequest("https://boss.shopvendor.example/shopweb-support/xinfaMission/printScreen", params, CommonResult.class, callback);
    }

    public void requestUpdateOssImgUrl2Server(OkHttpRequestParams params, OnResponseCallback2<List<FaceStarDataBean>> callback) {
        // The class argument is the element type FaceStarDataBean while the callback receives a
        // List of them, so both must change together if the reply shape changes.
        httpRequestLoader.postFormParseRequest("https://boss.shopvendor.example/shopweb-support/xinfaMission/aiAdvertiseByFace", params, FaceStarDataBean.class, callback);
    }

    public void requestGetXFMissions(OkHttpRequestParams params, OnResponseCallback<MissionDataWithCycle> callback) {
        // Fetches this device's missions with the false leading argument and MissionDataWithCycle
        // as the reply class.
        httpRequestLoader.postFormParseRequest(false, "https://boss.shopvendor.example/shopweb-support/xinfaMission/missionInfosByMac", params, MissionDataWithCycle.class, callback);
    }

    public void requestGetPlanByMac(OkHttpRequestParams params, OnResponseCallback<String> callback) {
        // The plan and QR-code calls pass the false flag, no result class, and deliver the reply
        // to a String callback.
        httpRequestLoader.postFormParseRequest(false, "https://www.shopvendor.example/api/boss/marketing/xinfa/smart/getPlanByMac", params, callback);
    }

    public void requestGetQrCodeByMac(OkHttpRequestParams params, OnResponseCallback<String> callback) {
        httpRequestLoader.postFormParseRequest(false, "https://wjc.shopvendor.example/mall/wdz/open/applets/code", params, callback);
    }

    public void requestUploadTaskName(OkHttpRequestParams params) {
        // A null callback is passed, so no result or failure from this upload reaches the caller
        // through this method.
        httpRequestLoader.postPlatformRequest("api.marketing.equipmentpush.insertTaskStatus", params, null);
    }

    public void requestResetDataResponse(OkHttpRequestParams params, OnResponseCallback<String> callback) {
        httpRequestLoader.postFormParseRequest("https://boss.shopvendor.example/shopweb-support/xinfaMission/appResponse", params, String.class, callback);
    }

    public void uploadDownloadSourceData(OkHttpRequestParams params, OnPlatformCallback<String> callback) {
        // The remaining platform uploads share one shape: a fixed method name and a String-typed
        // callback.
        httpRequestLoader.postPlatformRequest("api.marketing.equipmentpush.flowInformation", params, callback);
    }

    public void uploadDeviceModel(OkHttpRequestParams params, OnPlatformCallback<String> callback) {
        httpRequestLoader.postPlatformRequest("api.marketing.equipmentpush.saveDeviceModel", params, callback);
    }

    public void uploadMusicInfo(OkHttpRequestParams params, OnPlatformCallback<String> callback) {
        httpRequestLoader.postPlatformRequest("api.marketing.equipmentpush.insertMusicStatus", params, callback);
    }

    public void uploadVolumeInfo(OkHttpRequestParams params, OnPlatformCallback<String> callback) {
        httpRequestLoader.postPlatformRequest("api.marketing.config.updateSound", params, callback);
    }

    public void uploadLogInfo(OkHttpRequestParams params, OnPlatformCallback<String> callback) {
        httpRequestLoader.postPlatformRequest("api.marketing.equipmentpush.getRecord", params, callback);
    }

    public void uploadNetSpeedData(OkHttpRequestParams params, OnPlatformCallback<String> callback) {
        httpRequestLoader.postPlatformRequest("api.marketing.equipmentpush.uploadNetSpeed", params, callback);
    }

    public void uploadNetSpeedDataWithSession(OkHttpRequestParams params, OnResponseCallback<String> callback) {
        // Sends session-scoped speed data to a form endpoint, with String.class as the reply type.
        httpRequestLoader.postFormParseRequest("https://boss.shopvendor.example/shopweb-support/xinfaMission/netSpeed", params, String.class, callback);
    }

    public void uploadVolume(OkHttpRequestParams params, OnResponseCallback<String> callback) {
        httpRequestLoader.postFormParseRequest("https://boss.shopvendor.example/shopweb-support/xinfaMission/netSpeed", params, String.class, callback);
    }
}

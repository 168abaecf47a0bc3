/*
 * Builds the parameter sets that XinfaApi sends, each static method returning a new
 * OkHttpRequestParams filled with form fields or, in one case, a JSON body. Most sets identify the
 * device by a MAC string from StringUtil.getNewMac, called with false in most builders and with
 * true in two. Builders that take an HttpCycleContext bind the new set to it and also store it in
 * the shared static field params; the first four take no context and keep theirs in a local
 * variable.
 */
package com.valvafen.ovoparktv.api;

import com.alibaba.fastjson.JSONObject;
import com.caoustc.okhttplib.okhttp.HttpCycleContext;
import com.caoustc.okhttplib.okhttp.OkHttpRequestParams;
import com.valvafen.ovoparktv.model.NetSpeedBean;
import com.valvafen.ovoparktv.serviceApi.network.BaseHttpParamsSet;
import com.valvafen.ovoparktv.util.GsonUtils;
import com.valvafen.ovoparktv.util.StringUtil;

public class XinfaParamsSet extends BaseHttpParamsSet {
    /**
     * Each context-taking builder assigns its new set here and returns it, so the field holds
     * whichever set was built last.
     */
    protected static OkHttpRequestParams params;

    /**
     *  ------------------------------- 星发相关 ------------------------------------
     */

    //Xinfa 检查设备当前状态
    public static OkHttpRequestParams getDeviceStatus() {
        // The local variable shadows the static field, so this builder and the next three leave
        // the shared field untouched and carry no HttpCycleContext.
        OkHttpRequestParams params = new OkHttpRequestParams();
        params.addBodyParameter("device_mac", StringUtil.getNewMac(false));
        return params;
    }

    // 获取星发线上最新版本
    public static OkHttpRequestParams getLastVersion() {
        OkHttpRequestParams params = new OkHttpRequestParams();
        params.addBodyParameter("platform", "android");
        params.addBodyParameter("type", "1026");
        return params;
    }

    // 上传设备在线状态
    public static OkHttpRequestParams uploadLineStatus(int enterprise_id, int dep_id) {
        OkHttpRequestParams params = new OkHttpRequestParams();
        params.addBodyParameter("device_mac", StringUtil.getNewMac(false));
        // online_status and channel are fixed literals; only the two ids vary, and they are added
        // as ints.
        params.addBodyParameter("online_status", "1");
        params.addBodyParameter("dep_id", dep_id);
        params.addBodyParameter("channel", "xiaomiTV");
        params.addBodyParameter("enterprise_id", enterprise_id);
        return params;
    }

    // 上传版本信息
    public static OkHttpRequestParams uploadVersionInfo(int function_id, String version, int version_code) {
        OkHttpRequestParams params = new OkHttpRequestParams();
        params.addBodyParameter("device_mac", StringUtil.getNewMac(false));
        // message_type is a fixed int, while function_id, version and version_code come from the
        // caller.
        params.addBodyParameter("message_type", 8121);
        params.addBodyParameter("function_id", function_id);
        params.addBodyParameter("version", version);
        params.addBodyParameter("version_code", version_code);
        return params;
    }

    public static OkHttpRequestParams getStartPageParams(HttpCycleContext context){
        params = new OkHttpRequestParams(context);
        params.addBodyParameter("device_mac", StringUtil.getNewMac(false));
        return params;
    }

    /**
     * 获取截图接口参数
     */
    public static OkHttpRequestParams getPrintScreenParams(HttpCycleContext context, String imageUrl, String sessionId){
        params = new OkHttpRequestParams(context);
        // The only fields are the image address and sessionId; no MAC is added to this set.
        params.addBodyParameter("imageUrl", imageUrl);
        params.addBodyParameter("sessionId", sessionId);
        return params;
    }

    /**
     * 上传人脸截图接口参数
     */
    public static OkHttpRequestParams getUpdateOssImgUrl2ServerParams(HttpCycleContext context, String imageUrl, int missionId){
        params = new OkHttpRequestParams(context);
        params.addBodyParameter("imageUrl", imageUrl);
        params.addBodyParameter("missionId", missionId);
        // The same hard-coded version literal appears in the mission, reset and status builders,
        // so changing it means editing each copy.
        params.addBodyParameter("version", "2.20.35_20220228");
        return params;
    }

    public static OkHttpRequestParams getXFMissionsParams(HttpCycleContext context){
        params = new OkHttpRequestParams(context);
        // The key here is mac, while several builders send the same value as device_mac; each
        // endpoint's key should stay as it is.
        params.addBodyParameter("mac", StringUtil.getNewMac(false));
        params.addBodyParameter("version", "2.20.35_20220228");
        return params;
    }

    public static OkHttpRequestParams getPlanByMacParams(HttpCycleContext context){
        params = new OkHttpRequestParams(context);
        params.addBodyParameter("device_mac", StringUtil.getNewMac(false));
        return params;
    }

    public static OkHttpRequestParams getQrCodeByMacParams(HttpCycleContext context, String enterpriseId){
        params = new OkHttpRequestParams(context);
        // Sends a JSON object through applicationJson instead of form fields, with the String
        // enterpriseId placed unchanged next to the MAC.
        JSONObject object = new JSONObject();
        object.put("enterpriseId", enterpriseId);
        object.put("mac", StringUtil.getNewMac(false));
        params.applicationJson(object);
        return params;
    }

    public static OkHttpRequestParams uploadTaskNameParams(HttpCycleContext context, String content, int number){
        // number is added as an int beside the text content; XinfaApi sends this set without a
        // callback.
        params = new OkHttpRequestParams(context);
        params.addBodyParameter("device_mac", StringUtil.getNewMac(false));
        params.addBodyParameter("content", content);
        params.addBodyParameter("number", number);
        return params;
    }

    public static OkHttpRequestParams getResetDataResponseParams(HttpCycleContext context, String sessionId){
        params = new OkHttpRequestParams(context);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("version", "2.20.35_20220228");
        return params;
    }

    public static OkHttpRequestParams getCheckDeviceStatusParams(HttpCycleContext context){
        params = new OkHttpRequestParams(context);
        // getNewMac is called with true here and in getScreenInfoByMacParams, unlike every other
        // builder.
        params.addBodyParameter("mac", StringUtil.getNewMac(true));
        params.addBodyParameter("version", "2.20.35_20220228");
        return params;
    }

    public static OkHttpRequestParams getScreenInfoByMacParams(HttpCycleContext context){
        params = new OkHttpRequestParams(context);
        params.addBodyParameter("mac", StringUtil.getNewMac(true));
        params.addBodyParameter("version", "2.20.35_20220228");
        return params;
    }

    public static OkHttpRequestParams getUploadDownloadSourceDataParams(HttpCycleContext context, String enterprise_id, String enterprise_name, String dep_id, String dep_name, String device_name, String flow){
        params = new OkHttpRequestParams(context);
        // All six strings are sent as given, with the MAC inserted between dep_name and
        // device_name; the ids arrive as Strings here, though uploadLineStatus takes them as ints.
        params.addBodyParameter("enterprise_id", enterprise_id);
        params.addBodyParameter("enterprise_name", enterprise_name);
        params.addBodyParameter("dep_id", dep_id);
        params.addBodyParameter("dep_name", dep_name);
        params.addBodyParameter("device_mac", StringUtil.getNewMac(false));
        params.addBodyParameter("device_name", device_name);
        params.addBodyParameter("flow", flow);
        return params;
    }

    public static OkHttpRequestParams getUploadDeviceModelParams(HttpCycleContext context, String model){
        params = new OkHttpRequestParams(context);
        params.addBodyParameter("mac", StringUtil.getNewMac(false));
        // A null or empty model becomes a placeholder, so the field is never empty: null or an
        // empty string sends the placeholder, while a value such as X1 is sent as is.
        if (model == null || model.isEmpty()) {
            model = "unknowdevice";
        }
        params.addBodyParameter("model", model);
        return params;
    }

    public static OkHttpRequestParams getUploadMusicInfoParams(HttpCycleContext context, String music){
        params = new OkHttpRequestParams(context);
        params.addBodyParameter("device_mac", StringUtil.getNewMac(false));
        params.addBodyParameter("music", music);
        return params;
    }

    public static OkHttpRequestParams getUploadVolumeInfoParams(HttpCycleContext context, int device_sound, int device_id){
        params = new OkHttpRequestParams(context);
        // device_id is added before device_sound, the reverse of the parameter order, so callers
        // pass the sound first and the id second.
        params.addBodyParameter("device_id", device_id);
        params.addBodyParameter("device_sound", device_sound);
        return params;
    }

    public static OkHttpRequestParams getUploadLogInfoParams(HttpCycleContext context, String content){
        params = new OkHttpRequestParams(context);
        params.addBodyParameter("mac", StringUtil.getNewMac(false));
        params.addBodyParameter("content", content);
        return params;
    }

    public static OkHttpRequestParams getUploadNetSpeedDataParams(HttpCycleContext context, String enterpriseId, String depId, NetSpeedBean bean){
        params = new OkHttpRequestParams(context);
        params.addBodyParameter("enterpriseId", enterpriseId);
        params.addBodyParameter("depId", depId);
        // bean must not be null because getDataList is called on it; the list is converted to a
        // JSON string by GsonUtils and sent as one form field.
        params.addBodyParameter("dataList", GsonUtils.toJson(bean.getDataList()));
        return params;
    }

    public static OkHttpRequestParams getUploadNetSpeedDataWithSessionidParams(HttpCycleContext context, String sessionId, NetSpeedBean bean){
        params = new OkHttpRequestParams(context);
        params.addBodyParameter("sessionId", sessionId);
        // Uses the same list conversion as the builder above, but the key is allData and the set
        // is tied to a sessionId instead of enterprise and department ids.
        params.addBodyParameter("allData", GsonUtils.toJson(bean.getDataList()));
        return params;
    }

}

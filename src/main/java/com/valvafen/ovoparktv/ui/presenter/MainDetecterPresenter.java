/*
 * Sends the main screen's server requests through the XinfaApi singleton, with parameters built by
 * XinfaParamsSet, and routes each answer by kind. Lookups whose results the screen uses reach
 * IMainDetecterView inside try/catch blocks, so any exception thrown while reaching the view is
 * printed instead of escaping the network callback. The one piece of state is deviceId: every
 * successful status call writes it, and uploadVolumeInfo reads it and fetches it first while it is
 * still 0. screenshot chains a window capture, an OSS upload and a report carrying the session id,
 * each step running only if the one before it succeeded.
 */
package com.valvafen.ovoparktv.ui.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.caoustc.okhttplib.okhttp.HttpCycleContext;
import com.caoustc.okhttplib.okhttp.platform.Stat;
import com.socks.library.KLog;
import com.valvafen.ovoparktv.ADApplicationOptions;
import com.valvafen.ovoparktv.api.XinfaApi;
import com.valvafen.ovoparktv.api.XinfaParamsSet;
import com.valvafen.ovoparktv.common.PlanManager;
import com.valvafen.ovoparktv.data.FaceStarDataBean;
import com.valvafen.ovoparktv.face.model.CommonResult;
import com.valvafen.ovoparktv.model.DeviceStatus;
import com.valvafen.ovoparktv.model.MissionDataWithCycle;
import com.valvafen.ovoparktv.model.NetMissionBean;
import com.valvafen.ovoparktv.model.NetSpeedBean;
import com.valvafen.ovoparktv.model.PlanDataInfo;
import com.valvafen.ovoparktv.model.StartPageBean;
import com.valvafen.ovoparktv.oss.OssService;
import com.valvafen.ovoparktv.oss.UploadOssCallback;
import com.valvafen.ovoparktv.serviceApi.network.OnPlatformCallback;
import com.valvafen.ovoparktv.serviceApi.network.OnResponseCallback;
import com.valvafen.ovoparktv.serviceApi.network.OnResponseCallback2;
import com.valvafen.ovoparktv.ui.iview.IMainDetecterView;
import com.valvafen.ovoparktv.util.ScreenShotUtil;
import com.valvafen.ovoparktv.util.SharedPreferencesUtils;
import com.valvafen.ovoparktv.util.StringUtil;
import com.lorletia.mvpframe.base.presenter.BaseMvpPresenter;
import com.lorletia.mvpframe.model.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Server calls of the main screen. Results the screen shows go back through IMainDetecterView;
 * the mission list goes straight to PlanManager, and the reports (model, volume, task names,
 * music, log, flow, net speed) are only logged.
 */
public class MainDetecterPresenter extends BaseMvpPresenter<IMainDetecterView> {

    private static final String TAG = "MainDetecterPresenter";

    /**
     * Device id on the platform, from the last device status; updateSound needs it. 0 = not known
     * yet.
     */
    private int deviceId;

    /**
     * Left empty: each method builds its own request when called, so no setup is needed.
     */
    @Override
    public void initialize() {
    }

    /**
     * 启动页配置: only a successful answer reaches the view, where a null page clears the stored
     * copy.
     */
    public void getStartPage(HttpCycleContext ctx) {
        // Only onSuccess calls the view; on a server error or a transport failure, the view is not
        // called and only a log line is written.
        XinfaApi.getInstance().getStartPage(XinfaParamsSet.getStartPageParams(ctx), new OnPlatformCallback<StartPageBean>() {
            @Override
            protected void onSuccess(StartPageBean startPageBean, Stat stat) {
                // Every override here calls super first, so the base callback's own handling still
                // runs before the code in this class.
                super.onSuccess(startPageBean, stat);
                try {
                    getView().getStartPageResult(startPageBean, stat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccessError(Stat stat) {
                super.onSuccessError(stat);
                logStat("getStartPage", stat);
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                super.onFailure(errorNo, errorMsg);
                KLog.d(TAG, "getStartPage onFailure: " + errorNo + " " + errorMsg);
            }
        });
    }

    public void uploadDeviceModel(HttpCycleContext ctx, String model) {
        XinfaApi.getInstance().uploadDeviceModel(XinfaParamsSet.getUploadDeviceModelParams(ctx, model), new LogPlatformCallback("uploadDeviceModel"));
    }

    /**
     * Device status; its id is kept for the volume upload. The flag is handed on to the view as
     * given.
     */
    public void getDeviceStatus(final boolean isFromApi) {
        XinfaApi.getInstance().getDeviceStatus(XinfaParamsSet.getDeviceStatus(), new OnPlatformCallback<DeviceStatus>() {
            @Override
            protected void onSuccess(DeviceStatus deviceStatus, Stat stat) {
                super.onSuccess(deviceStatus, stat);
                // A null status leaves both deviceId and the view untouched.
                if (deviceStatus == null) {
                    return;
                }
                // Stored before the view call, so even if the view throws, uploadVolumeInfo can
                // still use the id later.
                deviceId = deviceStatus.getId();
                try {
                    getView().doGetDeviceStatusResult(1, deviceStatus, isFromApi);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccessError(Stat stat) {
                super.onSuccessError(stat);
                logStat("getDeviceStatus", stat);
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                super.onFailure(errorNo, errorMsg);
                KLog.d(TAG, "getDeviceStatus onFailure: " + errorNo + " " + errorMsg);
            }
        });
    }

    /**
     * Sends the volume under the platform's device id. With no id known yet, the device status is
     * fetched first and the upload follows it.
     */
    public void uploadVolumeInfo(final HttpCycleContext ctx, final int volume) {
        // Fast path: the id is already known from an earlier status call, so only one request is
        // sent.
        if (deviceId != 0) {
            XinfaApi.getInstance().uploadVolumeInfo(XinfaParamsSet.getUploadVolumeInfoParams(ctx, volume, deviceId), new LogPlatformCallback("uploadVolumeInfo"));
            return;
        }
        // Slow path: fetch the status first, then upload. Unlike getDeviceStatus, this path never
        // calls the view.
        XinfaApi.getInstance().getDeviceStatus(XinfaParamsSet.getDeviceStatus(), new OnPlatformCallback<DeviceStatus>() {
            @Override
            protected void onSuccess(DeviceStatus deviceStatus, Stat stat) {
                super.onSuccess(deviceStatus, stat);
                // With status id 57, deviceId becomes 57 and later calls take the fast path; a
                // null status or an id of 0 sends nothing, so that volume is not uploaded.
                if (deviceStatus != null && deviceStatus.getId() != 0) {
                    deviceId = deviceStatus.getId();
                    // ctx and volume are the final outer parameters captured by this callback, so
                    // the values sent are those from the original call.
                    XinfaApi.getInstance().uploadVolumeInfo(XinfaParamsSet.getUploadVolumeInfoParams(ctx, volume, deviceId), new LogPlatformCallback("uploadVolumeInfo"));
                }
            }

            @Override
            protected void onSuccessError(Stat stat) {
                super.onSuccessError(stat);
                logStat("uploadVolumeInfo/getDeviceStatus", stat);
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                super.onFailure(errorNo, errorMsg);
                KLog.d(TAG, "uploadVolumeInfo/getDeviceStatus onFailure: " + errorNo + " " + errorMsg);
            }
        });
    }

    /**
     * 获取信发任务: the missions go to PlanManager, which stores them and starts the downloads. A
     * reply without a list counts as no missions.
     */
    public void getXFMission(HttpCycleContext ctx) {
        // An anonymous LogResponseCallback subclass, so errors and failures are only logged; on
        // success, super logs first and then the missions are handled.
        XinfaApi.getInstance().requestGetXFMissions(XinfaParamsSet.getXFMissionsParams(ctx), new LogResponseCallback<MissionDataWithCycle>("getXFMission") {
            @Override
            protected void onSuccess(MissionDataWithCycle data) {
                super.onSuccess(data);
                // A null body stops here, so PlanManager is not called; a body whose list is null
                // is handled differently below.
                if (data == null) {
                    KLog.d(TAG, "getXFMission: empty reply");
                    return;
                }
                // A null list becomes an empty one, so PlanManager still runs and sees zero
                // missions rather than being skipped.
                List<NetMissionBean> missions = data.getData() == null ? new ArrayList<NetMissionBean>() : data.getData();
                try {
                    // Exceptions from PlanManager are printed and swallowed, so the network
                    // callback keeps running.
                    PlanManager.getInstance().handleResponsePlanData(missions, ADApplicationOptions.getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 智能营销方案: the reply text is parsed into PlanDataInfo; a blank reply means the device has
     * no plan and hands null to the view.
     */
    public void requestGetPlanByMac(HttpCycleContext ctx) {
        XinfaApi.getInstance().requestGetPlanByMac(XinfaParamsSet.getPlanByMacParams(ctx), new LogResponseCallback<String>("requestGetPlanByMac") {
            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    // Blank text gives null, which the view receives as no plan; malformed JSON
                    // throws inside the try, so in that case the view is never called.
                    PlanDataInfo planDataInfo = StringUtil.isBlank(response) ? null : JSON.parseObject(response, PlanDataInfo.class);
                    getView().getPlanByMac(planDataInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 小程序码: the reply is the picture address.
     */
    public void requestGetQrCodeByMac(HttpCycleContext ctx, String enterpriseId) {
        XinfaApi.getInstance().requestGetQrCodeByMac(XinfaParamsSet.getQrCodeByMacParams(ctx, enterpriseId), new LogResponseCallback<String>("requestGetQrCodeByMac") {
            @Override
            protected void onSuccess(String url) {
                super.onSuccess(url);
                // A blank address is ignored, and the view is not called.
                if (StringUtil.isBlank(url)) {
                    return;
                }
                try {
                    getView().getQrcode(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Answers a remote data reset with its session id.
     */
    public void resetDataResponse(HttpCycleContext ctx, String sessionId) {
        // Only the outcome is logged; nothing is retried if the request fails.
        XinfaApi.getInstance().requestResetDataResponse(XinfaParamsSet.getResetDataResponseParams(ctx, sessionId), new LogResponseCallback<String>("resetDataResponse"));
    }

    /**
     * Net speed samples to the platform, under the enterprise (group) and department of the stored
     * device config.
     */
    public void uploadNetSpeedData(HttpCycleContext ctx, NetSpeedBean bean) {
        // These "0" defaults are sent whenever stringToBean gives back null for the stored text.
        String enterpriseId = "0";
        String depId = "0";
        // Reads the JSON saved under DEVICE_CONFIG_JSON in the face_params preferences, with an
        // empty string as the default when nothing is stored.
        DeviceConfig deviceConfig = DeviceConfig.stringToBean((String) SharedPreferencesUtils.getInstance("face_params")
                .getParam(ADApplicationOptions.getContext(), "DEVICE_CONFIG_JSON", ""));
        if (deviceConfig != null) {
            // String.valueOf turns the getter results into text; group 12 and department 34 are
            // sent as "12" and "34".
            enterpriseId = String.valueOf(deviceConfig.getGroup_id());
            depId = String.valueOf(deviceConfig.getDep_id());
        }
        XinfaApi.getInstance().uploadNetSpeedData(XinfaParamsSet.getUploadNetSpeedDataParams(ctx, enterpriseId, depId, bean), new LogPlatformCallback("uploadNetSpeedData"));
    }

    /**
     * The same samples to the mission server, answering the speed test request of that session.
     */
    public void uploadNetSpeedDataWithSession(HttpCycleContext ctx, String sessionId, NetSpeedBean bean) {
        // Unlike uploadNetSpeedData, no enterprise or department is added here; the session id
        // links the samples to the request they answer.
        XinfaApi.getInstance().uploadNetSpeedDataWithSession(XinfaParamsSet.getUploadNetSpeedDataWithSessionidParams(ctx, sessionId, bean), new LogResponseCallback<String>("uploadNetSpeedDataWithSession"));
    }

    /**
     * 人脸图片地址上报: result 1 with the reply list, or 2 with a Stat on any error.
     */
    public void doUploadOssImgUrl2Server(HttpCycleContext ctx, String imgUrl, int missionId) {
        // OnResponseCallback2 hands its error path a Stat, so both error paths below can give the
        // view the same type.
        XinfaApi.getInstance().requestUpdateOssImgUrl2Server(XinfaParamsSet.getUpdateOssImgUrl2ServerParams(ctx, imgUrl, missionId), new OnResponseCallback2<List<FaceStarDataBean>>() {
            @Override
            protected void onSuccess(List<FaceStarDataBean> data) {
                super.onSuccess(data);
                try {
                    // data goes to the view as received, even if it is null or empty.
                    getView().doUploadOssImgUrl2ServerResult(1, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccessError(Stat stat) {
                super.onSuccessError(stat);
                try {
                    // The server's own Stat is passed on unchanged, with result code 2.
                    getView().doUploadOssImgUrl2ServerResult(2, stat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                super.onFailure(errorNo, errorMsg);
                try {
                    // A transport failure becomes a Stat, with errorNo as the code and errorMsg as
                    // the code name, so the view sees one error shape.
                    Stat stat = new Stat();
                    stat.setCode(errorNo);
                    stat.setCodename(errorMsg);
                    getView().doUploadOssImgUrl2ServerResult(2, stat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 当前播放的任务名, number = screen 1 to 4.
     */
    public void uploadCurrentTaskName(HttpCycleContext ctx, String taskName, int screenNum) {
        // No callback is passed, so this method neither sees nor logs the result.
        XinfaApi.getInstance().requestUploadTaskName(XinfaParamsSet.uploadTaskNameParams(ctx, taskName, screenNum));
    }

    /**
     * The list holds the names in screen order, so name i is sent as screen i + 1; blank names
     * (screens with nothing playing) are skipped.
     */
    public void uploadCurrentTaskNameList(HttpCycleContext ctx, List<String> nameList) {
        // A null list sends nothing; an empty list also sends nothing, because the loop never
        // runs.
        if (nameList == null) {
            return;
        }
        for (int i = 0; i < nameList.size(); i++) {
            String name = nameList.get(i);
            // For ["A", "", "C"], A is sent as screen 1 and C as screen 3, and screen 2 is
            // skipped; no upper bound is checked here, so a fifth name would go out as screen 5.
            if (!StringUtil.isBlank(name)) {
                uploadCurrentTaskName(ctx, name, i + 1);
            }
        }
    }

    /**
     * 下载流量上报
     */
    public void uploadDownloadSourceData(HttpCycleContext ctx, String enterpriseId, String enterpriseName, String depId,
                                         String depName, String deviceName, String flow) {
        // All seven values go to the parameter builder unchanged, and flow stays as text.
        XinfaApi.getInstance().uploadDownloadSourceData(XinfaParamsSet.getUploadDownloadSourceDataParams(ctx, enterpriseId, enterpriseName,
                depId, depName, deviceName, flow), new LogPlatformCallback("uploadDownloadSourceData"));
    }

    public void uploadMusicInfo(HttpCycleContext ctx, String music) {
        // The reply is only logged through LogPlatformCallback under the label uploadMusicInfo.
        XinfaApi.getInstance().uploadMusicInfo(XinfaParamsSet.getUploadMusicInfoParams(ctx, music), new LogPlatformCallback("uploadMusicInfo"));
    }

    public void uploadLogInfo(HttpCycleContext ctx, String content) {
        // Same pattern as uploadMusicInfo: the content is sent as given and only the outcome is
        // logged.
        XinfaApi.getInstance().uploadLogInfo(XinfaParamsSet.getUploadLogInfoParams(ctx, content), new LogPlatformCallback("uploadLogInfo"));
    }

    /**
     * 远程截屏: captures the window, uploads the picture to OSS, then reports its address with the
     * session id. Must be called on the main thread (the capture reads the view tree).
     */
    public void screenshot(Activity activity, OssService ossService, final String sessionId) {
        // With a null service, nothing is uploaded or reported, so the session gets no answer.
        if (ossService == null) {
            KLog.d(TAG, "screenshot: no OSS service (server config missing)");
            return;
        }
        // The capture runs on the calling thread; null means no file was written, and the method
        // stops here.
        String path = ScreenShotUtil.getScreenShotPath(activity);
        if (path == null) {
            KLog.d(TAG, "screenshot: capture failed");
            return;
        }
        // The upload is asynchronous, so screenshot returns before the report is sent, and these
        // callbacks run on the OSS SDK's thread.
        ossService.asyncUploadScreenShot(path, new UploadOssCallback() {
            @Override
            public void onUpdateOssSuccess(String objectKey, String url) {
                // Passes null for the context argument; the report carries the public URL and the
                // session id.
                XinfaApi.getInstance().requestPrintScreen(XinfaParamsSet.getPrintScreenParams(null, url, sessionId),
                        new LogResponseCallback<CommonResult>("screenshot"));
            }

            @Override
            public void onUpdateOssFailed() {
                // On a failed upload the server is not told, so the session receives no
                // screenshot.
                KLog.d(TAG, "screenshot: OSS upload failed");
            }
        });
    }

    private static void logStat(String what, Stat stat) {
        // A null stat logs an empty detail instead of throwing.
        KLog.d(TAG, what + " onSuccessError: " + (stat == null ? "" : stat.getCode() + " " + stat.getCodename()));
    }

    /**
     * Platform report whose answer is only logged.
     */
    private static class LogPlatformCallback extends OnPlatformCallback<String> {
        /**
         * The label goes in front of each log line so that requests sharing this class can be told
         * apart.
         */
        private final String what;

        LogPlatformCallback(String what) {
            this.what = what;
        }

        @Override
        protected void onSuccess(String response, Stat stat) {
            super.onSuccess(response, stat);
            // Logs only the label on success, not the response body.
            KLog.d(TAG, what + " onSuccess");
        }

        @Override
        protected void onSuccessError(Stat stat) {
            super.onSuccessError(stat);
            logStat(what, stat);
        }

        @Override
        public void onFailure(int errorNo, String errorMsg) {
            super.onFailure(errorNo, errorMsg);
            KLog.d(TAG, what + " onFailure: " + errorNo + " " + errorMsg);
        }
    }

    /**
     * Form request whose answer is only logged.
     */
    private static class LogResponseCallback<T> extends OnResponseCallback<T> {
        /**
         * Same role as in LogPlatformCallback: a label for log lines.
         */
        private final String what;

        LogResponseCallback(String what) {
            this.what = what;
        }

        @Override
        protected void onSuccess(T response) {
            super.onSuccess(response);
            KLog.d(TAG, what + " onSuccess");
        }

        @Override
        protected void onSuccessError(String errorCode, String msg) {
            // This base class reports server errors as a code string and a message, not as a Stat,
            // so both are logged directly.
            super.onSuccessError(errorCode, msg);
            KLog.d(TAG, what + " onSuccessError: " + errorCode + " " + msg);
        }

        @Override
        public void onFailure(int errorNo, String errorMsg) {
            super.onFailure(errorNo, errorMsg);
            // Transport failures are logged with their number and message; nothing is passed back
            // to the caller.
            KLog.d(TAG, what + " onFailure: " + errorNo + " " + errorMsg);
        }
    }
}

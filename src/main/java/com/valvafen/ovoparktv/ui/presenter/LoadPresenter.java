/*
 * Runs the startup network requests through XinfaApi and hands each outcome to the attached
 * ILoadView. getServerAddress fetches the server URL model and stores it as JSON under
 * SERVER_CONFIG_JSON in the face_params preferences. Only then does it start getDeviceStatus, so
 * status is requested after the address is saved; getDeviceConfig, doUploadVersionInfoRequest and
 * uploadOnlineOfflineStatus run on their own. Most error paths turn their code and message into a
 * Stat for getErrorResult. Each view call is wrapped in try/catch, so an exception from getView()
 * or the view is printed instead of escaping the network callback.
 */
package com.valvafen.ovoparktv.ui.presenter;

import android.content.res.Configuration;

import com.alibaba.fastjson.JSONObject;
import com.caoustc.okhttplib.okhttp.OkHttpRequestParams;
import com.caoustc.okhttplib.okhttp.platform.Stat;
import com.valvafen.ovoparktv.ADApplicationOptions;
import com.valvafen.ovoparktv.api.XinfaApi;
import com.valvafen.ovoparktv.api.XinfaParamsSet;
import com.valvafen.ovoparktv.model.DeviceStatus;
import com.valvafen.ovoparktv.model.ServerUrlModel;
import com.valvafen.ovoparktv.serviceApi.network.OnPlatformCallback;
import com.valvafen.ovoparktv.serviceApi.network.OnResponseCallback2;
import com.valvafen.ovoparktv.ui.iview.ILoadView;
import com.valvafen.ovoparktv.util.SharedPreferencesUtils;
import com.lorletia.mvpframe.base.presenter.BaseMvpPresenter;
import com.lorletia.mvpframe.model.DeviceConfig;

public class LoadPresenter extends BaseMvpPresenter<ILoadView> {
    /**
     * Nothing to prepare; work begins only when a request method is called.
     */
    @Override
    public void initialize() {
    }

    /**
     * Only started once the server address has been stored by getServerAddress.
     */
    private void getDeviceStatus() {
        // Success reports result code 1 with the parsed DeviceStatus; the three error callbacks
        // below all end in getErrorResult.
        XinfaApi.getInstance().getDeviceStatus(XinfaParamsSet.getDeviceStatus(), new OnPlatformCallback<DeviceStatus>() {
            @Override
            protected void onSuccess(DeviceStatus deviceStatus, Stat stat) {
                super.onSuccess(deviceStatus, stat);
                try {
                    getView().doGetDeviceStatusResult(1, deviceStatus);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                super.onFailure(errorNo, errorMsg);
                try {
                    // Transport failures carry an int code, which is copied into a fresh Stat so
                    // the view receives the same error type for every failure kind.
                    Stat stat = new Stat();
                    stat.setCode(errorNo);
                    stat.setCodename(errorMsg);

                    getView().getErrorResult(stat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A rejection already expressed as a Stat is forwarded unchanged.
            @Override
            protected void onSuccessError(Stat stat) {
                super.onSuccessError(stat);
                try {
                    getView().getErrorResult(stat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccessError(String errorNo, String message) {
                super.onSuccessError(errorNo, message);
                try {
                    Stat stat = new Stat();
                    // Integer.valueOf throws NumberFormatException for a non-numeric code; the
                    // catch then prints it, and the view gets no error callback for this response.
                    stat.setCode(Integer.valueOf(errorNo));
                    stat.setCodename(message);

                    getView().getErrorResult(stat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getDeviceConfig() {
        // Sends the same parameter set as the status request; the callbacks mirror
        // getDeviceStatus, except that success goes to doGetDeviceConfigResult.
        XinfaApi.getInstance().getDeviceConfig(XinfaParamsSet.getDeviceStatus(), new OnPlatformCallback<DeviceConfig>() {
            @Override
            protected void onSuccess(DeviceConfig deviceConfig, Stat stat) {
                super.onSuccess(deviceConfig, stat);
                try {
                    getView().doGetDeviceConfigResult(1, deviceConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                super.onFailure(errorNo, errorMsg);
                try {
                    Stat stat = new Stat();
                    stat.setCode(errorNo);
                    stat.setCodename(errorMsg);

                    getView().getErrorResult(stat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccessError(String errorNo, String message) {
                super.onSuccessError(errorNo, message);
                try {
                    Stat stat = new Stat();
                    // Same numeric-code rule as in getDeviceStatus: a non-numeric code ends in the
                    // catch below.
                    stat.setCode(Integer.valueOf(errorNo));
                    stat.setCodename(message);

                    getView().getErrorResult(stat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccessError(Stat stat) {
                super.onSuccessError(stat);
                try {
                    getView().getErrorResult(stat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //最新版本的信息
    public void doUploadVersionInfoRequest(final int appType, String versionName, int versionCode) {
        final String tempDesc = "id=" + appType + ",version" + versionName + ",code" + versionCode;
        // Outcomes are split by kind. Success reports true, and a string-code rejection or a
        // transport failure reports false, each with a null Stat. A Stat rejection goes to
        // getErrorResult instead. appType is passed back so the view can tell which upload
        // finished.
        XinfaApi.getInstance().uploadVersionInfo(XinfaParamsSet.uploadVersionInfo(appType, versionName, versionCode), new OnPlatformCallback<String>() {
            @Override
            protected void onSuccess(String platFormBaseResp) {
                super.onSuccess(platFormBaseResp);
                {
                    try {
                        getView().doUploadVersionInfo(true, null, appType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onSuccessError(String errorNo, String message) {
                super.onSuccessError(errorNo, message);
                try {
                    getView().doUploadVersionInfo(false, null, appType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccessError(Stat stat) {
                super.onSuccessError(stat);
                try {
                    getView().getErrorResult(stat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                super.onFailure(errorNo, errorMsg);
                try {
                    getView().doUploadVersionInfo(false, null, appType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts the startup chain with empty request parameters; the callback here is
     * OnResponseCallback2, whose success override receives only the model.
     */
    public void getServerAddress() {
        XinfaApi.getInstance().getServerUrl(new OkHttpRequestParams(), new OnResponseCallback2<ServerUrlModel>() {
            @Override
            protected void onSuccess(ServerUrlModel data) {
                super.onSuccess(data);
                try {
                    // A null model ends the chain quietly: nothing is stored, getDeviceStatus
                    // never starts and the view gets no callback.
                    if (data != null) {
                        //保存在本地
                        SharedPreferencesUtils.getInstance("face_params").setParam(ADApplicationOptions.getContext(), "SERVER_CONFIG_JSON", JSONObject.toJSONString(data));
                        // Called only after setParam returns, which is the order getDeviceStatus
                        // depends on; if serialising or saving throws, the catch also skips the
                        // status request.
                        getDeviceStatus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccessError(String errorNo, String message) {
                super.onSuccessError(errorNo, message);
                try {
                    Stat stat = new Stat();
                    // A non-numeric code throws here, and the error is only printed.
                    stat.setCode(Integer.valueOf(errorNo));
                    stat.setCodename(message);
                    getView().getErrorResult(stat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccessError(Stat stat) {
                super.onSuccessError(stat);
                try {
                    getView().getErrorResult(stat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                super.onFailure(errorNo, errorMsg);
                try {
                    Stat stat = new Stat();
                    stat.setCode(errorNo);
                    stat.setCodename(errorMsg);
                    getView().getErrorResult(stat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Reports the device's line status; success changes nothing in the view, and only errors are
     * forwarded.
     */
    public void uploadOnlineOfflineStatus(int depId, int enterpriseId) {

        // uploadLineStatus takes enterpriseId first, the reverse of this method's parameter
        // order.
        XinfaApi.getInstance().uploadOnlineOfflineStatus(XinfaParamsSet.uploadLineStatus(enterpriseId, depId), new OnPlatformCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                super.onSuccess(s);
            }

            // This callback has no override for the string-code onSuccessError, so that kind of
            // rejection gets only the base class handling and no view call.
            @Override
            protected void onSuccessError(Stat stat) {
                super.onSuccessError(stat);
                try {
                    getView().getErrorResult(stat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                super.onFailure(errorNo, errorMsg);
                try {
                    Stat stat = new Stat();
                    stat.setCode(errorNo);
                    stat.setCodename(errorMsg);
                    getView().getErrorResult(stat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Combines the system orientation with a rotation in degrees. With a portrait system
     * orientation it returns true for 90 or 270 and false for 0 or 180; with any other system
     * value it returns true for 0 or 180. Example: landscape with 180 gives true, landscape with
     * 90 falls through to false, and an angle such as 45 gives false in either case.
     */
    public boolean isScreenVertical(int currentSysOritation, int currentAbsOritation) {
        if (currentSysOritation == Configuration.ORIENTATION_PORTRAIT) {
            if (currentAbsOritation == 0 || currentAbsOritation == 180)
                return false;
            if (currentAbsOritation == 90 || currentAbsOritation == 270)
                return true;
        } else {
            if (currentAbsOritation == 0 || currentAbsOritation == 180)
                return true;
        }
        return false;
    }
}

/*
 * Implements the request loader as a process-wide singleton that turns each call into a request
 * object from the okhttplib builders and starts it. Every overload forwards to one of two complete
 * methods. Where the caller omits them, it fills in a cancel flag of true and a null parse class,
 * and for form posts a timeout of 30000. The instance holds no state of its own.
 */
package com.valvafen.ovoparktv.serviceApi.network;

import com.caoustc.okhttplib.okhttp.BaseHttpRequestCallback;
import com.caoustc.okhttplib.okhttp.OkHttpApiManager;
import com.caoustc.okhttplib.okhttp.OkHttpRequestParams;
import com.caoustc.okhttplib.okhttp.platform.PlatformApiManager;

public class OkHttpLib implements HttpRequestLoader {

    /**
     * The field is volatile so that a reference written under the lock in getInstance is seen by
     * threads that read it later; clearInstance writes it without taking the lock.
     */
    private static volatile OkHttpLib mOkHttpLib;

    private OkHttpLib() {
    }

    public static OkHttpLib getInstance() {
        // Taking the lock on every call, not only on first creation, keeps two threads from both
        // seeing null and building separate instances.
        synchronized (OkHttpLib.class) {
            if (mOkHttpLib == null) {
                mOkHttpLib = new OkHttpLib();
            }
        }
        return mOkHttpLib;
    }

    public static void clearInstance() {
        // After this, the next getInstance builds a fresh instance. BaseApi objects made earlier
        // keep the old one, which behaves the same because the class holds no state.
        mOkHttpLib = null;
    }

    public void postFormParseRequest(String url, OkHttpRequestParams params,
            BaseHttpRequestCallback callback) {
        // Example: (url, params, cb) becomes (url, params, null, cb), then (true, url, params,
        // null, cb), then (true, url, params, 30000, null, cb).
        postFormParseRequest(url, params, null, callback);
    }

    @Override
    public void postFormParseRequest(String url, OkHttpRequestParams params,int timeout, BaseHttpRequestCallback callback) {
        postFormParseRequest(true,url,params,timeout,null,callback);
    }

    @Override
    public void postFormParseRequest(boolean isCancel, String url, OkHttpRequestParams params,
            BaseHttpRequestCallback callback) {
        postFormParseRequest(isCancel, url, params, null, callback);
    }

    public void postFormParseRequest(String url, OkHttpRequestParams params, Class dataParseClass,
             BaseHttpRequestCallback callback) {
        postFormParseRequest(true, url, params, dataParseClass, callback);
    }

    public void postFormParseRequest(boolean isCancel, String url, OkHttpRequestParams params, Class dataParseClass,
             BaseHttpRequestCallback callback) {
        postFormParseRequest(isCancel,url,params,30000,dataParseClass,callback);
    }

    @Override
    public void postFormParseRequest(boolean isCancel, String url, OkHttpRequestParams params, int timeout, Class dataParseClass, BaseHttpRequestCallback callback) {
        // Each call builds and starts a new manager, so requests share nothing beyond what the
        // caller passes in.
        new OkHttpApiManager.Builder().setCancel(isCancel).setUrl(url).setParams(params).setTimeout(timeout)
            .setDataClass(dataParseClass).setCallback(callback)
            .build().start();
    }

    @Override
    public void postPlatformRequest(String method, OkHttpRequestParams params, OnPlatformCallback callback) {
        postPlatformRequest(method, params, null, callback);
    }

    @Override
    public void postPlatformRequest(boolean isCancel, String method, OkHttpRequestParams params, OnPlatformCallback callback) {
        postPlatformRequest(isCancel, method, params, null, callback);
    }

    @Override
    public void postPlatformRequest(String method, OkHttpRequestParams params, Class dataParseClass, OnPlatformCallback callback) {
        postPlatformRequest(true, method, params, dataParseClass, callback);
    }

    @Override
    public void postPlatformRequest(boolean isCancel, String method, OkHttpRequestParams params, Class dataParseClass, OnPlatformCallback callback) {
        new PlatformApiManager.Builder().setCancel(isCancel).setMethod(method).setParams(params)
                .setDataClass(dataParseClass).setCallback(callback)
                .build().start();
    }
}

/*
 * Declares the request operations that API classes use: form posts to a URL, and platform calls
 * named by a method string, each taking parameters and a callback that receives the result. The
 * overloads differ only in which of the cancel flag, timeout and parse class the caller may set.
 * OkHttpLib fills the omitted ones with defaults and funnels each group into its fullest overload.
 */
package com.valvafen.ovoparktv.serviceApi.network;

import com.caoustc.okhttplib.okhttp.BaseHttpRequestCallback;
import com.caoustc.okhttplib.okhttp.OkHttpRequestParams;

public interface HttpRequestLoader {

    void postFormParseRequest(boolean isCancel, String url, OkHttpRequestParams params,
            BaseHttpRequestCallback callback);

    void postFormParseRequest(boolean isCancel, String url, OkHttpRequestParams params, int timeout, Class dataParseClass,
            BaseHttpRequestCallback callback);

    void postFormParseRequest(String url, OkHttpRequestParams params,
            BaseHttpRequestCallback callback);

    void postFormParseRequest(String url, OkHttpRequestParams params,int timeout,
            BaseHttpRequestCallback callback);

    void postFormParseRequest(boolean isCancel, String url, OkHttpRequestParams params, Class dataParseClass,
            BaseHttpRequestCallback callback);

    void postFormParseRequest(String url, OkHttpRequestParams params, Class dataParseClass,
            BaseHttpRequestCallback callback);

    /**
     * No platform overload takes a timeout.
     */
    void postPlatformRequest(String method, OkHttpRequestParams params, OnPlatformCallback callback);

    void postPlatformRequest(String method, OkHttpRequestParams params, Class dataParseClass, OnPlatformCallback callback);

    void postPlatformRequest(boolean isCancel, String method, OkHttpRequestParams params, OnPlatformCallback callback);

    void postPlatformRequest(boolean isCancel, String method, OkHttpRequestParams params, Class dataParseClass, OnPlatformCallback callback);

}

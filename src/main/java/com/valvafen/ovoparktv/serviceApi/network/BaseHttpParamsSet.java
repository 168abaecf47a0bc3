/*
 * Creates request parameter objects tied to a request-cycle context, keeping only the latest one
 * in a static field shared by all callers until clear runs.
 */
package com.valvafen.ovoparktv.serviceApi.network;

import com.caoustc.okhttplib.okhttp.HttpCycleContext;
import com.caoustc.okhttplib.okhttp.OkHttpRequestParams;

public class BaseHttpParamsSet {

    protected static OkHttpRequestParams params;

    public static OkHttpRequestParams getBaseParams(HttpCycleContext cycleContext) {
        params = new OkHttpRequestParams(cycleContext);
        return params;
    }

    public static void clear() {
        params = null;
    }
}

// Stand-in for the unserved okhttplib library: only the members this app calls, doing real HTTP through okhttp3.
package com.caoustc.okhttplib.okhttp.platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caoustc.okhttplib.okhttp.BaseHttpRequestCallback;
import com.caoustc.okhttplib.okhttp.HttpCycleContext;
import com.caoustc.okhttplib.okhttp.HttpRequestExecutor;
import com.caoustc.okhttplib.okhttp.OkHttpConfig;
import com.caoustc.okhttplib.okhttp.OkHttpRequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Platform gateway request: POST application/x-www-form-urlencoded to OkHttpConfig.getPlatformUrl()
 * with the field method=&lt;method name&gt; first, then every body parameter, then (if set) the
 * applicationJson entries (string values as is, others as JSON text, null as ""). A parameter
 * named "method" never replaces the method field.
 * Answer envelope {"code":0,"codename":"ok","data":..}: code 0 -> onSuccess(data, stat, total)
 * chain; other code -> onSuccessError(Stat{code,codename}) (a DataHttpRequestCallback gets
 * onSuccessError(String code, String codename) instead); non-2xx -> onFailure(status, ..);
 * I/O error -> onFailure(-1, ..); unreadable envelope -> onFailure(status, ..).
 */
public class PlatformApiManager {

    public static final int TIMEOUT_MS = 30000;

    private final boolean cancel;
    private final String method;
    private final OkHttpRequestParams params;
    private final Class<?> dataClass;
    private final BaseHttpRequestCallback callback;

    private PlatformApiManager(Builder b) {
        this.cancel = b.cancel;
        this.method = b.method;
        this.params = b.params != null ? b.params : new OkHttpRequestParams();
        this.dataClass = b.dataClass;
        this.callback = b.callback;
    }

    public void start() {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("method", method == null ? "" : method);
        for (Map.Entry<String, String> e : params.getBodyParams().entrySet()) {
            if (!"method".equals(e.getKey())) {
                fields.put(e.getKey(), e.getValue());
            }
        }
        JSONObject json = params.getApplicationJson();
        if (json != null) {
            for (Map.Entry<String, Object> e : json.entrySet()) {
                Object v = e.getValue();
                if (e.getKey() != null && !"method".equals(e.getKey())) {
                    fields.put(e.getKey(), v == null ? "" : v instanceof String ? (String) v : JSON.toJSONString(v));
                }
            }
        }
        String url = OkHttpConfig.getPlatformUrl();
        Request request;
        try {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            Request.Builder rb = new Request.Builder().url(url).post(form.build());
            HttpCycleContext ctx = params.getHttpCycleContext();
            if (cancel && ctx != null) {
                rb.tag(ctx.getHttpTaskKey());
            }
            request = rb.build();
        } catch (RuntimeException e) {
            HttpRequestExecutor.failEarly(callback, "platform url " + url, String.valueOf(e.getMessage()));
            return;
        }
        HttpRequestExecutor.execute(HttpRequestExecutor.MODE_PLATFORM, request, "form=" + fields, TIMEOUT_MS,
                dataClass, callback);
    }

    public static class Builder {
        private boolean cancel;
        private String method;
        private OkHttpRequestParams params;
        private Class<?> dataClass;
        private BaseHttpRequestCallback callback;

        public Builder setCancel(boolean cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setParams(OkHttpRequestParams params) {
            this.params = params;
            return this;
        }

        public Builder setDataClass(Class<?> dataClass) {
            this.dataClass = dataClass;
            return this;
        }

        /** Null is allowed: the request is still sent and its result dropped. */
        public Builder setCallback(BaseHttpRequestCallback callback) {
            this.callback = callback;
            return this;
        }

        public PlatformApiManager build() {
            return new PlatformApiManager(this);
        }
    }
}

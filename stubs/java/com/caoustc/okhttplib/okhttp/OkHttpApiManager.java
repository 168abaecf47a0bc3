// Stand-in for the unserved okhttplib library: only the members this app calls, doing real HTTP through okhttp3.
package com.caoustc.okhttplib.okhttp;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Form request: POST to the URL (a URL without scheme is taken relative to
 * OkHttpConfig.getBaseUrl(); leading '/' ignored; no URL at all posts to the base URL itself).
 * Body: application/x-www-form-urlencoded of the body parameters, or application/json of
 * params.applicationJson(..) when set. Answer envelope {"result":"ok","data":..,"msg":".."}.
 *
 * Error rule (2xx answer whose result is not "ok"), exactly one hook per error:
 *  - DataHttpRequestCallback            -> onSuccessError(String result, String msg)
 *  - DataHttpRequestCallback2 / DataPlatformCallback -> onSuccessError(Stat) with
 *    code = result as int when numeric else -1, codename = msg (result text if msg is absent).
 * Non-2xx -> onFailure(status, ..); I/O error -> onFailure(-1, ..); unreadable envelope ->
 * onFailure(status, ..). StringHttpRequestCallback gets every 2xx body as onSuccess(String).
 */
public class OkHttpApiManager {

    public static final int DEFAULT_TIMEOUT_MS = 30000;
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private final boolean cancel;
    private final String url;
    private final OkHttpRequestParams params;
    private final int timeout;
    private final Class<?> dataClass;
    private final BaseHttpRequestCallback callback;

    private OkHttpApiManager(Builder b) {
        this.cancel = b.cancel;
        this.url = b.url;
        this.params = b.params != null ? b.params : new OkHttpRequestParams();
        this.timeout = b.timeout > 0 ? b.timeout : DEFAULT_TIMEOUT_MS;
        this.dataClass = b.dataClass;
        this.callback = b.callback;
    }

    public void start() {
        Request request;
        try {
            Request.Builder rb = new Request.Builder().url(resolveUrl(url)).post(body(params));
            HttpCycleContext ctx = params.getHttpCycleContext();
            if (cancel && ctx != null) {
                // setCancel(true): the request is tagged with its owner's key.
                rb.tag(ctx.getHttpTaskKey());
            }
            request = rb.build();
        } catch (RuntimeException e) {
            HttpRequestExecutor.failEarly(callback, "url " + url, String.valueOf(e.getMessage()));
            return;
        }
        HttpRequestExecutor.execute(HttpRequestExecutor.MODE_FORM, request, params.toString(), timeout,
                dataClass, callback);
    }

    static String resolveUrl(String url) {
        String base = OkHttpConfig.getBaseUrl();
        if (url == null || url.trim().length() == 0) {
            return base;
        }
        url = url.trim();
        if (url.contains("://")) {
            return url;
        }
        while (url.startsWith("/")) {
            url = url.substring(1);
        }
        HttpUrl resolved = HttpUrl.get(base).resolve(url);
        if (resolved == null) {
            throw new IllegalArgumentException("cannot resolve " + url + " against " + base);
        }
        return resolved.toString();
    }

    static RequestBody body(OkHttpRequestParams params) {
        JSONObject json = params.getApplicationJson();
        if (json != null) {
            return RequestBody.create(JSON_TYPE, json.toJSONString());
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.getBodyParams().entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return form.build();
    }

    public static class Builder {
        private boolean cancel;
        private String url;
        private OkHttpRequestParams params;
        private int timeout = DEFAULT_TIMEOUT_MS;
        private Class<?> dataClass;
        private BaseHttpRequestCallback callback;

        public Builder setCancel(boolean cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setParams(OkHttpRequestParams params) {
            this.params = params;
            return this;
        }

        /** Call timeout in milliseconds (default 30000). */
        public Builder setTimeout(int timeoutMs) {
            this.timeout = timeoutMs;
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

        public OkHttpApiManager build() {
            return new OkHttpApiManager(this);
        }
    }
}

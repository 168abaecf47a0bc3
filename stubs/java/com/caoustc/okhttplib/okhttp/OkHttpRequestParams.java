// Stand-in for the unserved okhttplib library: only the members this app calls.
package com.caoustc.okhttplib.okhttp;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters: ordered body fields (a repeated name replaces the earlier value; a null
 * value is sent as "") or, once {@link #applicationJson} is set, a JSON body.
 */
public class OkHttpRequestParams {

    private final HttpCycleContext httpCycleContext;
    private final Map<String, String> bodyParams = new LinkedHashMap<String, String>();
    private JSONObject applicationJson;

    public OkHttpRequestParams() {
        this(null);
    }

    public OkHttpRequestParams(HttpCycleContext httpCycleContext) {
        this.httpCycleContext = httpCycleContext;
    }

    public void addBodyParameter(String name, String value) {
        if (name != null) {
            bodyParams.put(name, value == null ? "" : value);
        }
    }

    public void addBodyParameter(String name, int value) {
        addBodyParameter(name, String.valueOf(value));
    }

    /** Form requests then send this object as application/json instead of the form fields. */
    public void applicationJson(JSONObject json) {
        this.applicationJson = json;
    }

    public HttpCycleContext getHttpCycleContext() {
        return httpCycleContext;
    }

    public Map<String, String> getBodyParams() {
        return Collections.unmodifiableMap(bodyParams);
    }

    public JSONObject getApplicationJson() {
        return applicationJson;
    }

    @Override
    public String toString() {
        return applicationJson != null ? "json=" + applicationJson.toJSONString() : "form=" + bodyParams;
    }
}

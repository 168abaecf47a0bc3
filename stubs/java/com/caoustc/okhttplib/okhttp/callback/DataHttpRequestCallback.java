// Stand-in for the unserved okhttplib library: only the members this app calls.
package com.caoustc.okhttplib.okhttp.callback;

import com.caoustc.okhttplib.okhttp.BaseHttpRequestCallback;
import com.caoustc.okhttplib.okhttp.platform.Stat;

/**
 * Success: the library calls onSuccess(T, Integer total) (total = envelope "total" or null), whose
 * default calls onSuccess(T). Server-reported error: onSuccessError(String code, String msg),
 * code being the envelope's result (form) or code (platform) as text.
 */
public class DataHttpRequestCallback<T> extends BaseHttpRequestCallback {

    @Override
    public void onStart() {
    }

    protected void onSuccess(T data) {
    }

    protected void onSuccess(T data, Integer total) {
        onSuccess(data);
    }

    protected void onSuccessError(String code, String msg) {
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void deliverSuccess(Object data, Stat stat, Integer total) {
        onSuccess((T) data, total);
    }

    @Override
    protected final void deliverError(String code, String msg, Stat stat) {
        onSuccessError(code, msg);
    }
}

// Stand-in for the unserved okhttplib library: only the members this app calls.
package com.caoustc.okhttplib.okhttp.callback;

import com.caoustc.okhttplib.okhttp.BaseHttpRequestCallback;
import com.caoustc.okhttplib.okhttp.platform.Stat;

/**
 * Callback with a Stat. Success: the library calls onSuccess(T, Stat, Integer total), whose default
 * calls onSuccess(T, Stat), whose default calls onSuccess(T) - override any one of them.
 * Server-reported error: the library calls onSuccessError(Stat) only; onSuccessError(String,
 * String) exists for overriding but is never called by the library for this class.
 * T is the anonymous subclass's type argument unless the request sets a data class.
 */
public class DataPlatformCallback<T> extends BaseHttpRequestCallback {

    @Override
    public void onStart() {
    }

    protected void onSuccess(T data) {
    }

    protected void onSuccess(T data, Stat stat) {
        onSuccess(data);
    }

    protected void onSuccess(T data, Stat stat, Integer total) {
        onSuccess(data, stat);
    }

    protected void onSuccessError(Stat stat) {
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
        onSuccess((T) data, stat, total);
    }

    @Override
    protected final void deliverError(String code, String msg, Stat stat) {
        onSuccessError(stat);
    }
}

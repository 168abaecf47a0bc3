// Stand-in for the unserved okhttplib library: only the members this app calls.
package com.caoustc.okhttplib.okhttp.callback;

import com.caoustc.okhttplib.okhttp.BaseHttpRequestCallback;
import com.caoustc.okhttplib.okhttp.platform.Stat;

/**
 * Like DataHttpRequestCallback, but a server-reported error goes to onSuccessError(Stat) only
 * (code = result as int when numeric else -1, codename = msg); onSuccessError(String, String)
 * exists for overriding and is never called by the library for this class.
 */
public class DataHttpRequestCallback2<T> extends BaseHttpRequestCallback {

    @Override
    public void onStart() {
    }

    protected void onSuccess(T data) {
    }

    protected void onSuccess(T data, Integer total) {
        onSuccess(data);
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
        onSuccess((T) data, total);
    }

    @Override
    protected final void deliverError(String code, String msg, Stat stat) {
        onSuccessError(stat);
    }
}

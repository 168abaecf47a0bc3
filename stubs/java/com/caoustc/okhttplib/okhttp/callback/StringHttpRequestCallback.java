// Stand-in for the unserved okhttplib library: only the members this app calls.
package com.caoustc.okhttplib.okhttp.callback;

import com.caoustc.okhttplib.okhttp.BaseHttpRequestCallback;

/** Gets the whole body of every 2xx answer as onSuccess(String); no envelope is read. */
public class StringHttpRequestCallback extends BaseHttpRequestCallback {

    public StringHttpRequestCallback() {
    }

    @Override
    public void onStart() {
    }

    protected void onSuccess(String body) {
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    protected final boolean isRawBody() {
        return true;
    }

    @Override
    protected final void deliverBody(String body) {
        onSuccess(body);
    }
}

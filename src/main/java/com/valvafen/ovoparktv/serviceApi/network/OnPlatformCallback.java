/*
 * Extends the library's platform callback and overrides its start, success, success-error, failure
 * and finish hooks, each of which only delegates to the base class. This gives app code one type
 * to subclass for callbacks passed to postPlatformRequest.
 */
package com.valvafen.ovoparktv.serviceApi.network;

import android.app.Activity;

import com.caoustc.okhttplib.okhttp.callback.DataPlatformCallback;
import com.caoustc.okhttplib.okhttp.platform.Stat;

public class OnPlatformCallback<T> extends DataPlatformCallback<T> {

    public OnPlatformCallback(Activity activity, String message, int isShow) {
    }

    public OnPlatformCallback(Activity activity, int isShow) {
    }

    public OnPlatformCallback(Activity activity, String message) {
    }

    public OnPlatformCallback() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onSuccess(T response) {
        super.onSuccess(response);
    }

    @Override
    protected void onSuccess(T response, Stat stat) {
        super.onSuccess(response, stat);
    }

    @Override
    protected void onSuccessError(Stat stat) {
        super.onSuccessError(stat);
    }

    /**
     * The three onSuccess variants differ in whether a status object and a total count arrive
     * along with the parsed response.
     */
    @Override
    protected void onSuccess(T response, Stat stat, Integer total) {
        super.onSuccess(response, stat, total);
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        super.onFailure(statusCode, error_msg);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}

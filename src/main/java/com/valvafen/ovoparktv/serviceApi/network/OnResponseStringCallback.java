/*
 * String HTTP callback that surrounds each request with dialog hooks. onStart calls showDialog
 * after the base start handling, and success, failure and finish each call closeDialog after their
 * base handling.
 */
package com.valvafen.ovoparktv.serviceApi.network;

import android.app.Activity;

import com.caoustc.okhttplib.okhttp.callback.StringHttpRequestCallback;

public class OnResponseStringCallback extends StringHttpRequestCallback {

    private boolean showDialog = true;

    public OnResponseStringCallback() {
        super();
    }

    /**
     * messageResId is resolved through activity, so activity must not be null.
     */
    public OnResponseStringCallback(Activity activity, int messageResId) {
        super();
        initDialog(activity, activity.getString(messageResId));
    }

    /**
     * Same as the two-argument constructor, and it also stores the showDialog flag.
     */
    public OnResponseStringCallback(Activity activity, int messageResId, boolean showDialog) {
        super();
        initDialog(activity, activity.getString(messageResId));
        this.showDialog = showDialog;
    }


    /**
     * Takes the message text directly, so no resource lookup is needed.
     */
    public OnResponseStringCallback(Activity activity, String msg) {
        super();
        initDialog(activity, msg);
    }


    private void initDialog(Activity activity, String msg) {
    }


    @Override
    public void onStart() {
        super.onStart();
        showDialog();
    }

    @Override
    protected void onSuccess(String body) {
        super.onSuccess(body);
        closeDialog();
    }

    @Override
    public void onFailure(int statusCode, final String errorMsg) {
        // closeDialog runs in onSuccess or onFailure and again in onFinish whenever the library
        // calls both, so closing has to cope with repeated calls.
        super.onFailure(statusCode, errorMsg);
        closeDialog();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        closeDialog();
    }

    private void showDialog() {
    }

    private void closeDialog() {
    }

}

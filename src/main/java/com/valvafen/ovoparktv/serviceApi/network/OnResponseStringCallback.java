package com.valvafen.ovoparktv.serviceApi.network;

import android.app.Activity;

import com.caoustc.okhttplib.okhttp.callback.StringHttpRequestCallback;

/**
 * Every dialog hook here is empty, so the showDialog flag and message have no visible effect.
 */
public class OnResponseStringCallback extends StringHttpRequestCallback {

    private boolean showDialog = true;

    public OnResponseStringCallback() {
        super();
    }

    /**
     * res_id is resolved through activity, so activity must not be null.
     */
    public OnResponseStringCallback(Activity activity, int res_id) {
        super();
        initDialog(activity, activity.getString(res_id));
    }

    public OnResponseStringCallback(Activity activity, int res_id, boolean showDialog) {
        super();
        initDialog(activity, activity.getString(res_id));
        this.showDialog = showDialog;
    }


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
    protected void onSuccess(String s) {
        super.onSuccess(s);
        closeDialog();
    }

    @Override
    public void onFailure(int i, final String s) {
        super.onFailure(i, s);
        closeDialog();
    }

    /**
     * Called after success or failure, so closeDialog can run twice per request.
     */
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

/*
 * Ties dialog hooks to the lifecycle of a data request. The constructors hand a message, an
 * optional sub-message and a cancel flag to initDialog. onStart calls showDialog after the base
 * hook, and each success, success-error, failure and finish hook calls closeDialog after its base
 * hook.
 */
package com.valvafen.ovoparktv.serviceApi.network;

import android.app.Activity;

import com.caoustc.okhttplib.okhttp.callback.DataHttpRequestCallback;

public class OnResponseCallback<T> extends DataHttpRequestCallback<T> {

    /**
     * @param activity     用于读取文字资源的Activity
     * @param subMessage   附加文字
     * @param messageResId 文字资源id
     */
    public OnResponseCallback(Activity activity, String subMessage, int messageResId) {
        // The text is resolved through the activity, so activity must be non-null here; both
        // constructors that take a message resource id share this rule.
        initDialog(activity, activity.getString(messageResId), subMessage,true);
    }

    public OnResponseCallback(Activity activity, int messageResId) {
        initDialog(activity, activity.getString(messageResId), null,true);
    }

    public OnResponseCallback(Activity activity, String message) {
        initDialog(activity, message, null,true);
    }

    @Override
    protected void onSuccess(T response) {
        super.onSuccess(response);
        closeDialog();
    }

    @Override
    protected void onSuccessError(String errorCode, String msg) {
        super.onSuccessError(errorCode, msg);
        closeDialog();
    }

    @Override
    protected void onSuccess(T response, Integer total) {
        super.onSuccess(response, total);
        closeDialog();
    }

    public OnResponseCallback(Activity activity) {
        initDialog(activity, null, null,true);
    }

    public OnResponseCallback(Activity activity,boolean showCancel) {
        // Same as the one-argument form, but lets the caller choose the cancel flag, which every
        // other constructor that calls initDialog sets to true.
        initDialog(activity, null, null,showCancel);
    }

    /**
     * This form calls no initDialog at all.
     */
    public OnResponseCallback() {
    }

    @Override
    public void onStart() {
        super.onStart();
        showDialog();
    }

    private void showDialog(){
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        super.onFailure(statusCode, error_msg);
        closeDialog();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        closeDialog();
    }

    private void closeDialog(){
    }

    private void initDialog(Activity activity, String message, String subMessage,boolean showCancel) {
    }

}

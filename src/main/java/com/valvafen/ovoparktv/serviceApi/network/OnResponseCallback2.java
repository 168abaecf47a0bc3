/*
 * Wires dialog hooks around a request in the same way as OnResponseCallback, but on the library's
 * second data callback type. The constructors hand message text, a sub-message and a cancel flag
 * to initDialog. onStart calls showDialog after the base hook, and each success, success-error,
 * failure and finish hook calls closeDialog after its base hook.
 */
package com.valvafen.ovoparktv.serviceApi.network;

import android.app.Activity;

import com.caoustc.okhttplib.okhttp.callback.DataHttpRequestCallback2;

public class OnResponseCallback2<T> extends DataHttpRequestCallback2<T> {

    /**
     * @param activity     用于读取文字资源的Activity
     * @param subMessage   附加文字
     * @param messageResId 文字资源id
     */
    public OnResponseCallback2(Activity activity, String subMessage, int messageResId) {
        // activity must be non-null, because the message text is looked up from its resources.
        initDialog(activity, activity.getString(messageResId), subMessage,true);
    }

    public OnResponseCallback2(Activity activity, int messageResId) {
        initDialog(activity, activity.getString(messageResId), null,true);
    }

    public OnResponseCallback2(Activity activity, String message) {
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

    public OnResponseCallback2(Activity activity) {
        initDialog(activity, null, null,true);
    }

    public OnResponseCallback2(Activity activity,boolean showCancel) {
        initDialog(activity, null, null,showCancel);
    }

    /**
     * This form calls no initDialog.
     */
    public OnResponseCallback2() {
    }

    public OnResponseCallback2(Activity activity,boolean showCancel,int messageResId) {
        // This is the only constructor that sets both a resource message and the cancel flag;
        // activity must be non-null for getString.
        initDialog(activity, activity.getString(messageResId), null,showCancel);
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

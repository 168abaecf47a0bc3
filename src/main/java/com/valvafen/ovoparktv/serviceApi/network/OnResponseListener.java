package com.valvafen.ovoparktv.serviceApi.network;

/**
 * Delivers a request's outcome as raw JSON or as error code plus reason.
 */
public interface OnResponseListener {


    /**
     * 成功回调
     * @param json
     */
    void onSuccess(String json);

    /**
     * 访问失败的回调
     * @param errno
     * @param reason
     */
    void onError(int errno, String reason);
}

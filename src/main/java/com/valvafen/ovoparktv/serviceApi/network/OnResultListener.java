package com.valvafen.ovoparktv.serviceApi.network;

/**
 * Base listener whose hooks are all empty: start, typed success with or without a total count, raw
 * JSON success, and error. Subclasses override only the hooks they need.
 */
public class OnResultListener<T> {

    /**
     * 开始请求网络
     */
    public void onStart() {

    }

    /**
     * 访问成功的回调
     */
    public void onSuccess(T data) {
    }

    public void onSuccess(T data, Integer dataTotal) {
    }

    /**
     * 加载原始数据
     */
    public void onSuccess(String json) {

    }

    /**
     * 访问失败的回调
     *
     * @param errno
     * @param reason
     */
    public void onError(int errno, String reason) {

    }
}

/*
 * Hands each subclass the OkHttpLib singleton as its request loader.
 */
package com.valvafen.ovoparktv.serviceApi.network;

public class BaseApi {

    protected HttpRequestLoader httpRequestLoader = null;

    public BaseApi() {
        httpRequestLoader = OkHttpLib.getInstance();
    }

}

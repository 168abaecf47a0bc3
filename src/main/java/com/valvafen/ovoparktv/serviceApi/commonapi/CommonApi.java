/*
 * Singleton API client built on BaseApi. It posts form parameters to the server-map endpoint and
 * lets the loader parse the reply into a ServerUrlModel for the callback.
 */
package com.valvafen.ovoparktv.serviceApi.commonapi;

import com.caoustc.okhttplib.okhttp.OkHttpRequestParams;
import com.valvafen.ovoparktv.model.ServerUrlModel;
import com.valvafen.ovoparktv.serviceApi.network.BaseApi;
import com.valvafen.ovoparktv.serviceApi.network.OnResponseCallback2;

/**
 * 提供共用API
 */
public class CommonApi extends BaseApi {

    private static volatile CommonApi mCommonApi;

    private CommonApi() {
        super();
    }

    /**
     * The lock is taken on every call, not only the first one. The volatile field makes the new
     * instance visible to other threads.
     */
    public static CommonApi getInstance() {
        synchronized (CommonApi.class) {
            if (mCommonApi == null) {
                mCommonApi = new CommonApi();
            }
        }
        return mCommonApi;
    }

    public void getServerUrl(final OkHttpRequestParams params, final OnResponseCallback2<ServerUrlModel> callback) {
        String url = "service/getServerMap.action";
        // The path is relative, and httpRequestLoader comes from BaseApi.
        httpRequestLoader.postFormParseRequest(url, params, callback);
    }
}

// Stand-in for the unserved okhttplib library: configuration entry point written for this project.
package com.caoustc.okhttplib.okhttp;

import okhttp3.OkHttpClient;

/**
 * Global configuration. The Application calls {@link #init} once; before that a default client
 * and the default URLs below are used.
 */
public final class OkHttpConfig {

    public static final String DEFAULT_BASE_URL = "https://boss.shopvendor.example/";
    public static final String DEFAULT_PLATFORM_URL = "https://boss.shopvendor.example/gateway";

    private static volatile OkHttpClient client;
    private static volatile String baseUrl = DEFAULT_BASE_URL;
    private static volatile String platformUrl = DEFAULT_PLATFORM_URL;

    private OkHttpConfig() {
    }

    /**
     * @param okHttpClient client used for every request (null keeps the default client)
     * @param base         base for form URLs without scheme, e.g. "service/getServerMap.action"
     *                     (null keeps the default; a missing trailing '/' is added)
     * @param platform     URL every platform (method-name) request is posted to (null keeps the default)
     */
    public static void init(OkHttpClient okHttpClient, String base, String platform) {
        if (okHttpClient != null) {
            client = okHttpClient;
        }
        if (base != null && base.length() > 0) {
            baseUrl = base.endsWith("/") ? base : base + "/";
        }
        if (platform != null && platform.length() > 0) {
            platformUrl = platform;
        }
    }

    public static OkHttpClient getClient() {
        OkHttpClient c = client;
        if (c == null) {
            synchronized (OkHttpConfig.class) {
                if (client == null) {
                    client = new OkHttpClient();
                }
                c = client;
            }
        }
        return c;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getPlatformUrl() {
        return platformUrl;
    }
}

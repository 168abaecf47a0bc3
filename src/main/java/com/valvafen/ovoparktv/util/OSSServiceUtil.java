/*
 * Holds one lazily created object-storage service wrapper whose client is built from the server
 * configuration saved in shared preferences. getInstance retries initialization whenever an
 * earlier attempt left ossService null, as happens when no configuration has been saved yet.
 * initOSSService reads the saved JSON, points a custom credentials provider at the support
 * server's STS policy path, sets timeouts, concurrency and retries, routes through a proxy when
 * the configured server host differs, and wraps the client with the bucket name. initOss then sets
 * the callback address on the result.
 */
package com.valvafen.ovoparktv.util;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.valvafen.ovoparktv.ADApplicationOptions;
import com.valvafen.ovoparktv.model.ServerUrlModel;
import com.valvafen.ovoparktv.oss.OSSCustomCredentialsProvider;
import com.valvafen.ovoparktv.oss.OssService;

import okhttp3.HttpUrl;

public class OSSServiceUtil {

    private static OSSServiceUtil ossServiceUtil;

    /**
     * Null until a saved configuration allows the client to be built, so callers must check it.
     */
    public OssService ossService;

    public static OSSServiceUtil getInstance() {
        if (ossServiceUtil == null) {
            ossServiceUtil = new OSSServiceUtil();
        } else if (ossServiceUtil.ossService == null) {
            ossServiceUtil.initOss();
        }

        return ossServiceUtil;
    }

    private OSSServiceUtil() {
        // 初始化oss
        initOss();
    }


    /**
     * 初始化OSS服务
     */
    public void initOss() {
        String endpoint = "http://oss-cn-hangzhou.aliyuncs.com";//接入点
        String ossBucketName = "ovopark";//空间名

        ossService = initOSSService(endpoint, ossBucketName);

        if (ossService != null) {
            // 设置callback地址
            ossService.setCallbackAddress(ADApplicationOptions.serverUrl("http://oss-demo.aliyuncs.com:23450"));
        }

    }

    public OssService initOSSService(String endpoint, String bucket) {

        // Defaults to "", which counts as blank and leads to the null return below.
        String serverConfigJson = (String) SharedPreferencesUtils.getInstance("face_params").getParam(ADApplicationOptions.getContext(), "SERVER_CONFIG_JSON", "");
        if (!StringUtil.isBlank(serverConfigJson)) {
            ServerUrlModel serverUrlModel = ServerUrlModel.stringToBean(serverConfigJson);
            if (serverUrlModel != null) {
                // The path is appended directly, so supportServerUrl needs a trailing slash for
                // the two to join correctly.
                OSSCustomCredentialsProvider credentialProvider = new OSSCustomCredentialsProvider(serverUrlModel.supportServerUrl + "common/getStsPolicy");

                ClientConfiguration conf = new ClientConfiguration();
                // 15 * 1000 = 15000 ms for both connect and socket timeouts.
                conf.setConnectionTimeout(15 * 1000); // 连接超时15秒。
                conf.setSocketTimeout(15 * 1000); // socket超时15秒。
                conf.setMaxConcurrentRequest(5); // 最大并发请求数5个。
                // Two retries means at most three attempts per request.
                conf.setMaxErrorRetry(2); // 失败后最大重试2次。
                // Under the app.server setting the requests keep their bucket host and go to that
                // server as their HTTP proxy, without HTTPDNS (this SDK puts no bucket in the path of
                // an IP endpoint).
                HttpUrl server = HttpUrl.parse(ADApplicationOptions.serverUrl(endpoint));
                // When serverUrl leaves the endpoint's host unchanged, no proxy is set and the
                // defaults stay; HttpUrl.port() gives 80 or 443 when the URL names no port.
                if (!server.host().equals(HttpUrl.parse(endpoint).host())) {
                    conf.setHttpDnsEnable(false);
                    conf.setProxyHost(server.host());
                    conf.setProxyPort(server.port());
                }

                OSSClient oss = new OSSClient(ADApplicationOptions.getContext(), endpoint, credentialProvider, conf);

                // Turns off the SDK's logging globally, not just for this client.
                OSSLog.disableLog(); // 关闭oss日志

                // 初始化ossService
                return new OssService(oss, bucket);
            }
        }
        // Reached when nothing is saved or the JSON doesn't parse into a model.
        return null;
    }

}

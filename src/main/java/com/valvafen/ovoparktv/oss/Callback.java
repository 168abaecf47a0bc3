package com.valvafen.ovoparktv.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

/**
 * 对应task的回调接口
 *
 * @param <Request>  OSS请求，分为上传{@link com.alibaba.sdk.android.oss.model.PutObjectRequest}和下载请求{@link com.alibaba.sdk.android.oss.model.GetObjectRequest}两种
 * @param <Result> OSS结果，分为上传{@link com.alibaba.sdk.android.oss.model.PutObjectResult}和下载结果{@link com.alibaba.sdk.android.oss.model.GetObjectResult}两种
 */
public interface Callback<Request, Result> {

    /**
     * 成功回调函数
     *
     * @param result 上传结果{@link com.alibaba.sdk.android.oss.model.PutObjectResult} 和下载结果{@link com.alibaba.sdk.android.oss.model.GetObjectResult}
     */
    void onSuccess(Request request, Result result);

    /**
     * 失败回调函数,抛出客户端异常和服务端异常
     *
     * @param clientException 客户端异常{@link com.alibaba.sdk.android.oss.ClientException}
     * @param serviceException 服务端异常{@link com.alibaba.sdk.android.oss.ServiceException}
     */
    void onFailure(Request request, ClientException clientException, ServiceException serviceException);
}

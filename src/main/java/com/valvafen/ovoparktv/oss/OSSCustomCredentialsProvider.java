/*
 * Fetches temporary STS credentials for the OSS SDK from an auth server URL. The SDK calls
 * getFederationToken, which makes a plain HTTP request and reads the body as UTF-8. If a decoder
 * was set with setDecoder, the body passes through it first. The result is parsed as a nested
 * BaseResponse, and its credentials become an OSSFederationToken. A URL set with setAuthServerUrl
 * takes effect on the next fetch.
 */
package com.valvafen.ovoparktv.oss;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.valvafen.ovoparktv.data.BaseResponse;
import com.valvafen.ovoparktv.data.BaseResponseEntity;
import com.valvafen.ovoparktv.data.OssAuthData;
import com.valvafen.ovoparktv.data.OssCredentials;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从鉴权服务器获取STS临时凭证
 */
public class OSSCustomCredentialsProvider extends OSSFederationCredentialProvider {

    public interface AuthDecoder {
        String decode(String encodeData);
    }

    private String mAuthServerUrl;
    /**
     * Optional. When it is null, the response body is parsed as received.
     */
    private OSSAuthCredentialsProvider.AuthDecoder mDecoder;

    public OSSCustomCredentialsProvider(String authServerUrl) {
        super();
        mAuthServerUrl = authServerUrl;
    }

    public void setAuthServerUrl(String authServerUrl) {
        mAuthServerUrl = authServerUrl;
    }

    public void setDecoder(OSSAuthCredentialsProvider.AuthDecoder decoder) {
        mDecoder = decoder;
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {

        try {
            URL stsUrl = new URL(mAuthServerUrl);
            HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();
            // Only the connect phase is limited to 10 seconds. Reading the body has no timeout set
            // here.
            conn.setConnectTimeout(10 * 1000);
            InputStream input = conn.getInputStream();
            String json = IOUtils.readStreamAsString(input, "utf-8");

            if (mDecoder != null) {
                json = mDecoder.decode(json);
            }
            BaseResponse<BaseResponseEntity<OssAuthData>> response = JSON.parseObject(json,
                    new TypeReference<BaseResponse<BaseResponseEntity<OssAuthData>>>() {
                    });
            // A token is built only when the result is "ok" and both the inner data and the
            // credentials are present. Otherwise the method falls through and returns null instead
            // of throwing.
            if (response != null && "ok".equals(response.getResult())) {
                // If getData() is null, this throws a NullPointerException, which the catch below
                // wraps in a ClientException.
                OssAuthData authData = response.getData().getData();
                if (authData != null) {
                    OssCredentials data = authData.getCredentials();
                    if (data != null) {
                        String ak = data.getAccessKeyId();
                        String sk = data.getAccessKeySecret();
                        String token = data.getSecurityToken();
                        String expiration = data.getExpiration();
                        OSSFederationToken ossToken = new OSSFederationToken(ak, sk, token, expiration);
                        return ossToken;
                    }

                }
            }
            return null;
        } catch (Exception e) {
            // Network, parse and decoder errors all reach the SDK as a ClientException with the
            // original cause attached.
            throw new ClientException(e);
        }
    }
}

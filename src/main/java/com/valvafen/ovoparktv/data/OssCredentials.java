/*
 * Plain holder of temporary storage credentials: a key id, a secret, a security token and an
 * expiry string, filled through setters or a JSON mapper.
 */
package com.valvafen.ovoparktv.data;

/**
 * STS 临时凭证，expiration 为 ISO8601 时间。
 */
public class OssCredentials {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * Kept as text; this class neither parses it nor checks whether the credentials have expired.
     */
    private String expiration;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }
}

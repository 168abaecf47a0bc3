/*
 * Mutable wrapper around a single OssCredentials value, set and read through its accessors.
 */
package com.valvafen.ovoparktv.data;

public class OssAuthData {
    private OssCredentials credentials;

    public OssCredentials getCredentials() {
        return credentials;
    }

    public void setCredentials(OssCredentials credentials) {
        this.credentials = credentials;
    }
}

/*
 * Reports an upload's object key and path, or its failure.
 */
package com.valvafen.ovoparktv.oss;

public interface UploadOssCallback {
    void onUpdateOssSuccess(String objectKey, String path);

    void onUpdateOssFailed();
}

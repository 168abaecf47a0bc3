package com.valvafen.ovoparktv.oss;

public interface UploadOssCallback {
    void onUpdateOssSuccess(String obName, String path);

    void onUpdateOssFailed();
}

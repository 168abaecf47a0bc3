/*
 * Carries an image URL, a log message and a success flag. The three-argument constructor stores
 * them and logs the message at debug level. The no-argument constructor leaves the URL and log
 * null and success false.
 */
package com.valvafen.ovoparktv.event;

import android.util.Log;

public class OssServiceEvent {
    private String mImgUrl;
    private String mLog;
    private boolean isSuccess = false;
    private static final String TAG = "OssServiceEvent";

    public OssServiceEvent(){

    }

    public OssServiceEvent(String imgUrl, String log,boolean isSuccess) {
        this.isSuccess = isSuccess;
        this.mImgUrl = imgUrl;
        this.mLog = log;
        // Only this constructor logs; later setters change the fields without logging.
        Log.d(TAG, "OssServiceEvent: "+this.mLog);
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public String getLog() {
        return mLog;
    }

    public void setLog(String log) {
        mLog = log;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}

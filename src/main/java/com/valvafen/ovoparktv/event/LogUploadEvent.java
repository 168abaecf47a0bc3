/*
 * Carries one log string, set in the constructor and returned unchanged; the value is not checked
 * for null.
 */
package com.valvafen.ovoparktv.event;

/**
 * 上传一段日志文字到服务器
 */
public class LogUploadEvent {

    private String logStr;

    public LogUploadEvent(String logStr) {
        this.logStr = logStr;
    }

    public String getLogStr() {
        return logStr;
    }
}

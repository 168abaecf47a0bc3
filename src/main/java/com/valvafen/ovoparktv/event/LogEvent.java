/*
 * Holds one log line prefixed with the time the event was created.
 */
package com.valvafen.ovoparktv.event;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * app运行日志事件
 */

public class LogEvent {
    private String logStr;
    private SimpleDateFormat sdf =new SimpleDateFormat("HH:mm:ss");

    public LogEvent(String logStr) {
        // The time is 24-hour. Example: "boot" logged at 09:05:07 becomes "09:05:07   boot", with
        // three spaces. setLogStr replaces the whole text and adds no time.
        this.logStr = sdf.format(new Date())+"   "+logStr;
    }

    public String getLogStr() {
        return logStr;
    }

    public void setLogStr(String logStr) {
        this.logStr = logStr;
    }
}

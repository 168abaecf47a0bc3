/*
 * Measures the bytes this app's uid has received between a start call and an end call, using one
 * static start point shared by all callers; each new start call resets it.
 */
package com.valvafen.ovoparktv.util;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Process;

import com.liulishuo.okdownload.core.Util;

/**
 * 下载流量统计：以本应用 uid 的 TrafficStats 接收字节数为准，start 记下起点，end 返回起点以来收到的字节数
 */
public class FlowUtils {

    /**
     * Negative means no start has been recorded yet.
     */
    private static long startRxBytes = -1;

    /**
     * 记录当前已接收字节数作为统计起点
     */
    public static void startGetRcvTraffic(Context context) {
        startRxBytes = getUidRxBytes();
    }

    /**
     * 自 startGetRcvTraffic 以来接收的字节数；未开始统计或系统不支持时为 0
     */
    public static long endGetRcvTraffic(Context context) {
        if (startRxBytes < 0) {
            return 0;
        }
        long now = getUidRxBytes();
        // A counter below the start, e.g. after a reset, gives 0 instead of a negative count;
        // start 1000 and now 5000 give 4000.
        return now < startRxBytes ? 0 : now - startRxBytes;
    }

    /**
     * endGetRcvTraffic 的可读形式，如 "12.5 MB"
     */
    public static String endGetRcvTrafficString(Context context) {
        return Util.humanReadableBytes(endGetRcvTraffic(context), false);
    }

    private static long getUidRxBytes() {
        long bytes = TrafficStats.getUidRxBytes(Process.myUid());
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }
}

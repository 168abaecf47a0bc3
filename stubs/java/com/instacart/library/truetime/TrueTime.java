// Stand-in for the unserved TrueTime library: only the members this app calls. It does real SNTP
// requests with commons-net's NTPUDPClient.
//
// NTP server port: the caller's host string may end in ":port", else 123.
package com.instacart.library.truetime;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;

/**
 * NTP-corrected clock. After one successful sync, now() is the server time at the sync plus the
 * elapsed real time since then, so changes of the device clock do not affect it. The sync result is
 * also written to the SharedPreferences cache when one was given (TrueTimeRx.withSharedPreferencesCache);
 * a cached result is used until the device reboots.
 */
public class TrueTime {

    static final String TAG = "TrueTime";

    static final int DEFAULT_NTP_PORT = 123;

    private static final String KEY_NTP_TIME = "truetime_ntp_time";
    private static final String KEY_ELAPSED_TIME = "truetime_elapsed_time";

    private static boolean sInitialized;
    private static long sNtpTimeAtSync;
    private static long sElapsedAtSync;
    private static SharedPreferences sCache;

    /** True once a sync succeeded in this process, or a cached sync from this boot exists. */
    public static synchronized boolean isInitialized() {
        if (sInitialized) return true;
        if (sCache == null || !sCache.contains(KEY_NTP_TIME)) return false;
        long elapsed = sCache.getLong(KEY_ELAPSED_TIME, Long.MAX_VALUE);
        if (elapsed > SystemClock.elapsedRealtime()) return false; // written before a reboot
        sNtpTimeAtSync = sCache.getLong(KEY_NTP_TIME, 0);
        sElapsedAtSync = elapsed;
        sInitialized = true;
        return true;
    }

    /**
     * @throws IllegalStateException when no sync has succeeded yet
     */
    public static synchronized Date now() {
        if (!isInitialized()) {
            throw new IllegalStateException("TrueTime has not been initialized");
        }
        return new Date(sNtpTimeAtSync + SystemClock.elapsedRealtime() - sElapsedAtSync);
    }

    /** Forgets the sync, in memory and in the cache; isInitialized() is false until the next sync. */
    public static synchronized void clearCachedInfo() {
        sInitialized = false;
        if (sCache != null) {
            sCache.edit().remove(KEY_NTP_TIME).remove(KEY_ELAPSED_TIME).apply();
        }
    }

    static synchronized void setCache(SharedPreferences cache) {
        sCache = cache;
    }

    private static synchronized void saveSync(long ntpTime, long elapsed) {
        sNtpTimeAtSync = ntpTime;
        sElapsedAtSync = elapsed;
        sInitialized = true;
        if (sCache != null) {
            sCache.edit().putLong(KEY_NTP_TIME, ntpTime).putLong(KEY_ELAPSED_TIME, elapsed).apply();
        }
    }

    /**
     * One SNTP exchange with hostSpec ("host" or "host:port"); on success the result becomes now()'s
     * base. Returns the four exchange times in ms since the epoch: originate (sent, device clock),
     * receive and transmit (server clock), return (received, device clock).
     */
    static long[] requestTime(String hostSpec, int timeoutMs, boolean logging) throws IOException {
        String host = hostSpec;
        int port = DEFAULT_NTP_PORT;
        int colon = hostSpec.indexOf(':');
        if (colon > 0 && colon == hostSpec.lastIndexOf(':')) {
            host = hostSpec.substring(0, colon);
            port = Integer.parseInt(hostSpec.substring(colon + 1));
        }
        NTPUDPClient client = new NTPUDPClient();
        client.setDefaultTimeout(timeoutMs);
        try {
            client.open();
            TimeInfo info = client.getTime(InetAddress.getByName(host), port);
            long elapsed = SystemClock.elapsedRealtime();
            long deviceTime = System.currentTimeMillis();
            info.computeDetails();
            NtpV3Packet message = info.getMessage();
            Long offset = info.getOffset();
            if (offset == null || message.getTransmitTimeStamp().ntpValue() == 0) {
                throw new IOException("invalid NTP response from " + host + ":" + port);
            }
            saveSync(deviceTime + offset, elapsed);
            if (logging) {
                Log.d(TAG, "synced with " + host + ":" + port + ", offset " + offset + " ms, delay " + info.getDelay() + " ms");
            }
            return new long[]{
                    message.getOriginateTimeStamp().getTime(),
                    message.getReceiveTimeStamp().getTime(),
                    message.getTransmitTimeStamp().getTime(),
                    info.getReturnTime()};
        } finally {
            client.close();
        }
    }
}

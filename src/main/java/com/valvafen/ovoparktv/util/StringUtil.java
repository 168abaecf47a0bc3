/*
 * Holds string helpers: a blank test, the last segment of a URL, and a MAC address text built from
 * the first network interface that reports a hardware address, with a fixed fallback.
 */
package com.valvafen.ovoparktv.util;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

public class StringUtil {
    private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

    public static boolean isBlank(String s) {
        // Whitespace-only text counts as blank.
        return s == null || s.trim().length() == 0;
    }

    /**
     * The file name at the end of a URL.
     */
    public static String getUrlFileName(String url) {
        if (url == null) {
            return "";
        }
        // Takes the text after the last '/', e.g. a/b/c.mp4 gives c.mp4; with no slash the whole
        // string comes back, and a trailing slash gives an empty string.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * The device's MAC address as aa:bb:cc:dd:ee:ff (wired first, then Wi-Fi, then any other
     * interface), in upper case when asked.
     */
    public static String getNewMac(boolean upperCase) {
        // Returned unchanged when no address is found or the lookup throws.
        String mac = UNKNOWN_MAC;
        try {
            byte[] address = null;
            for (String name : new String[]{"eth0", "wlan0"}) {
                NetworkInterface ni = NetworkInterface.getByName(name);
                if (ni != null && ni.getHardwareAddress() != null) {
                    address = ni.getHardwareAddress();
                    break;
                }
            }
            if (address == null) {
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    byte[] hw = ni.getHardwareAddress();
                    // The fallback scan accepts only 6-byte addresses; the two named interfaces
                    // are not length checked.
                    if (hw != null && hw.length == 6) {
                        address = hw;
                        break;
                    }
                }
            }
            if (address != null) {
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Formatting a Byte with %02x gives its unsigned value, e.g. the byte -1
                    // becomes ff.
                    sb.append(String.format("%02x", b));
                }
                mac = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return upperCase ? mac.toUpperCase(Locale.US) : mac;
    }
}

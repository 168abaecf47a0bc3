/*
 * Reads the active network from ConnectivityManager and reports whether it is connected and what
 * kind it is.
 */
package com.lorletia.mvpframe.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    public enum NetType {
        WIFI, ETHERNET, MOBILE, NONE
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Any connected type other than Wi-Fi or Ethernet, such as Bluetooth or VPN, is reported as
     * MOBILE. A missing or disconnected network gives NONE.
     */
    public static NetType getNetType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetType.WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetType.ETHERNET;
            default:
                return NetType.MOBILE;
        }
    }

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager is treated like no network, so the public methods fall back to false and
        // NONE.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}

/*
 * Checks for a connected active network through NetUtils, using the application held by Utils.
 */
package com.lorletia.core.utilscode.util;

import com.lorletia.mvpframe.network.NetUtils;

public final class NetworkUtils {

    public static boolean isConnected() {
        return NetUtils.isNetworkAvailable(Utils.getApp());
    }
}

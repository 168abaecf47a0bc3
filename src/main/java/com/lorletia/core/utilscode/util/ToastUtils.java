/*
 * Shows a short toast from a string resource, using the application context held by Utils.
 */
package com.lorletia.core.utilscode.util;

import android.widget.Toast;

public final class ToastUtils {

    public static void showShort(int resId) {
        Toast.makeText(Utils.getApp(), resId, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Classifies the running device from Build.MODEL into one of four type constants by substring
 * checks, with the last type as the fallback.
 */
package com.valvafen.ovoparktv.util;

import android.os.Build;

public class DeviceInfoUtils {
    public static final int TYPE_XIAOMI_TV = 1000;
    public static final int TYPE_XIAOMI_BOX = 1001;
    public static final int TYPE_ROCKCHIP_X99 = 1002;
    public static final int TYPE_ROCKCHIP_XF100 = 1003;

    public static int getDeviceType() {
        String model = Build.MODEL.toUpperCase();
        // Checks run in this order, so a model matching several tokens takes the first; "MiBOX3"
        // uppercases to "MIBOX3" and returns TYPE_XIAOMI_BOX.
        if (model.contains("X99")) {
            return TYPE_ROCKCHIP_X99;
        }
        if (model.contains("MIBOX")) {
            return TYPE_XIAOMI_BOX;
        }
        if (model.contains("MITV")) {
            return TYPE_XIAOMI_TV;
        }
        return TYPE_ROCKCHIP_XF100;
    }

}

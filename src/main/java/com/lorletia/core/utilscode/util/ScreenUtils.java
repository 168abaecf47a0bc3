/*
 * Gives the full display size in pixels, taken from the default display's real size, which
 * includes areas used by system bars.
 */
package com.lorletia.core.utilscode.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class ScreenUtils {

    public static int getScreenWidth() {
        return getRealSize().x;
    }

    public static int getScreenHeight() {
        return getRealSize().y;
    }

    /**
     * Queries the display afresh on every call, so each result follows the current rotation.
     */
    private static Point getRealSize() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }
}

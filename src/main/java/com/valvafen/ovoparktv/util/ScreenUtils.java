/*
 * Adds screen size helpers to the library ScreenUtils. The orientation and layout helpers all
 * start from getRealMetrics, which gives the full physical display size.
 */
package com.valvafen.ovoparktv.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

public class ScreenUtils extends com.lorletia.core.utilscode.util.ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * {width, height} of the activity's display.
     */
    public static int[] getScreenWidthAndHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics counts the whole display, unlike the resource metrics read by the two
        // methods above, which can leave out system bar areas.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * True when the screen is taller than wide.
     */
    public static boolean isVertical(Activity activity) {
        int[] wh = getScreenWidthAndHeight(activity);
        // A square screen counts as not vertical.
        return wh[1] > wh[0];
    }

    /**
     * Params of a full-screen area in portrait (short side wide) or landscape shape.
     */
    public static FrameLayout.LayoutParams updateLayoutParams(Activity activity, boolean vertical) {
        int[] wh = getScreenWidthAndHeight(activity);
        int min = Math.min(wh[0], wh[1]);
        int max = Math.max(wh[0], wh[1]);
        // In portrait the short side is the width, e.g. a 1920x1080 display gives 1080x1920 for
        // vertical and 1920x1080 otherwise, whatever the current rotation.
        return vertical ? new FrameLayout.LayoutParams(min, max) : new FrameLayout.LayoutParams(max, min);
    }
}

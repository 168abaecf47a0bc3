/*
 * Computes one scale factor from the display of the first context passed in, when the singleton is
 * built, and keeps it for the life of the process; scaleSize multiplies a design value by that
 * factor and rounds.
 */
package com.valvafen.ovoparktv.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：以 1920x1080 设计稿为基准，按实际屏幕的长边、短边求缩放比例。
 * 设计稿中的像素值乘以 getScale() 即为当前屏幕上的像素值。
 */
public class UIAdapterUtils {
    private static final float STANDARD_LONG_SIDE = 1920f;
    private static final float STANDARD_SHORT_SIDE = 1080f;

    private static volatile UIAdapterUtils instance;

    private final float scale;

    private UIAdapterUtils(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Example: 1280x720 gives 0.667 on both sides; 1920x1200 gives 1.0 and 1.11, and the
        // smaller value, 1.0, is kept.
        float longScale = longSide / STANDARD_LONG_SIDE;
        float shortScale = shortSide / STANDARD_SHORT_SIDE;
        // 取较小的比例，保证按设计稿排布的内容不超出屏幕
        float s = Math.min(longScale, shortScale);
        // Zero display metrics would give a factor of 0; it then falls back to 1.
        scale = s > 0 ? s : 1f;
    }

    public static UIAdapterUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (UIAdapterUtils.class) {
                if (instance == null) {
                    instance = new UIAdapterUtils(context);
                }
            }
        }
        return instance;
    }

    public float getScale() {
        return scale;
    }

    /**
     * 设计稿像素值换算为当前屏幕像素值
     */
    public int scaleSize(int designPx) {
        // Rounds to the nearest pixel, e.g. 30 at scale 0.667 gives 20.
        return Math.round(designPx * scale);
    }
}

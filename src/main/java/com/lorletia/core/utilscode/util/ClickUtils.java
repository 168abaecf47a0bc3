package com.lorletia.core.utilscode.util;

import android.view.View;

import com.lorletia.mvpframe.R;

public final class ClickUtils {
    private static long lastClickTime;

    /**
     * True when the view is tagged as taking clicks in quick succession.
     */
    public static boolean getSupportFastClick(View view) {
        Object tag = view.getTag(R.id.is_support_fast_click);
        return tag instanceof Boolean && (Boolean) tag;
    }

    /**
     * True when the previous click came less than duration ms ago.
     */
    public static boolean isFastRepeatClick(long duration) {
        long now = System.currentTimeMillis();
        boolean repeat = now - lastClickTime < duration;
        lastClickTime = now;
        return repeat;
    }

    public static void setSomeOnClickListeners(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}

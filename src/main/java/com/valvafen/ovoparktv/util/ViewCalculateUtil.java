/*
 * Scales a design size with UIAdapterUtils and sets it in raw pixels, so no density scaling is
 * added on top.
 */
package com.valvafen.ovoparktv.util;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * 按设计稿尺寸设置控件属性，换算比例取自 UIAdapterUtils
 */
public class ViewCalculateUtil {

    private ViewCalculateUtil() {
    }

    /**
     * 设置文字大小，size 为 1920x1080 设计稿上的像素值
     */
    public static void setTextSize(TextView view, int size) {
        int px = UIAdapterUtils.getInstance(view.getContext()).scaleSize(size);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }
}

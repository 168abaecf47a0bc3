/*
 * Wraps Glide so each call starts a request tied to the given context's lifecycle and loads a
 * resource id, a path or an address into the view; a later call on the same view replaces the
 * earlier request.
 */
package com.valvafen.ovoparktv.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valvafen.ovoparktv.widget.CropCircleTransformation;

/**
 * 基于 Glide 的图片加载：资源图、本地路径或网络地址，以及圆形裁剪的头像
 */
public class ImageLoaderUtil {

    private ImageLoaderUtil() {
    }

    /**
     * 加载本地资源图片
     */
    public static void loadImage(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * 加载本地文件路径或网络地址
     */
    public static void loadImage(Context context, ImageView imageView, String path) {
        Glide.with(context).load(path).into(imageView);
    }

    /**
     * 加载图片并裁成圆形
     */
    public static void loadImageCircle(Context context, ImageView imageView, String path) {
        // bitmapTransform applies the circle crop to the decoded bitmap.
        Glide.with(context).load(path)
                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation(context)))
                .into(imageView);
    }
}

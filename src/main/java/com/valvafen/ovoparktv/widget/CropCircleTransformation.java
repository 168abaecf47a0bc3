/*
 * Glide transformation that crops a bitmap to its centred square and paints that square as an
 * anti-aliased circle on an ARGB_8888 bitmap. The output bitmap comes from the bitmap pool when
 * one of that size is free, otherwise it is newly created. It is returned wrapped so Glide can
 * give it back to the same pool.
 */
package com.valvafen.ovoparktv.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class CropCircleTransformation implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;

    public CropCircleTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public CropCircleTransformation(BitmapPool pool) {
        this.mBitmapPool = pool;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        final Bitmap source =  resource.get();
        // For example, a 200x120 source gives size 120, x 40 and y 0, so the middle 120x120 square
        // is kept.
        final int size = Math.min(source.getWidth(),source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

          Bitmap result = mBitmapPool.get(size,size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size,size, Bitmap.Config.ARGB_8888);
        }

        final Canvas canvas = new Canvas(result);
        final Paint paint = new Paint();

        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Shifting the shader by -x,-y moves the square's top-left corner onto the canvas origin.
        // When both offsets are zero the source is already square, so no matrix is needed.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x,-y);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);

        // A circle centred at (radius, radius) with that radius touches all four edges of the
        // size-by-size bitmap, and pixels outside it are not drawn.
        final float radius = size / 2f;
        canvas.drawCircle(radius,radius,radius,paint);

        return BitmapResource.obtain(result,mBitmapPool);
    }
}

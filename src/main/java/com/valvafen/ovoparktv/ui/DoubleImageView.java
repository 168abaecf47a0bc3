/*
 * Shows a sequence of images without a visible load by stacking two ImageViews: one is on show
 * while the hidden one is loaded with the next image. setImageUrl flips visibility, then posts a
 * delayed load of nextUrl into whichever view is now hidden. The view and URL for that load sit in
 * two fields that the runnable reads when it runs. The setDefault methods fill both views with the
 * same image and reset the state, so the next setImageUrl starts fresh.
 */
package com.valvafen.ovoparktv.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.socks.library.KLog;
import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.util.ImageLoaderUtil;
import com.valvafen.ovoparktv.util.Utils;
import com.lorletia.mvpframe.base.view.BaseCustomView;

import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

/**
 * 双缓存ImageView
 */
public class DoubleImageView extends BaseCustomView {

    @BindView(R.id.main_iv_ad_1)
    ImageView mainIvAd1;
    @BindView(R.id.main_iv_ad_2)
    ImageView mainIvAd2;

    public DoubleImageView(Context context) {
        super(context);
        initialize();
    }

    @Override
    protected int provideLayoutResourceID() {
        return R.layout.view_double_image;
    }

    // 0代表默认值，1代表mainIvAd1显示，2代表mainIvAd2显示
    private final int IV_POS_DEFAULT = 0;
    private final int IV_POS_1 = 1;
    private final int IV_POS_2 = 2;
    /**
     * Tells setImageUrl which view is on show, and so which one to preload next.
     */
    private int currentShowIvPosition = IV_POS_DEFAULT;

    /**
     * Delay in milliseconds between a flip and preloading the next image into the hidden view.
     */
    private final int DELAY_TIME_MILLIS = 500;

    public void setDefaultImage(int imageRes,int screenNo) {
        KLog.i("setdefault:","默认背景设置 ："+"分屏号："+screenNo);
        ImageLoaderUtil.loadImage(mContext, mainIvAd1, imageRes);
        ImageLoaderUtil.loadImage(mContext, mainIvAd2, imageRes);
        // Resetting to the default state makes the next setImageUrl load its currentUrl directly
        // instead of flipping to a preloaded view.
        currentShowIvPosition = IV_POS_DEFAULT;
        mainIvAd1.setVisibility(VISIBLE);
        mainIvAd2.setVisibility(INVISIBLE);
    }

    public void setVideoFirstImage(String url) {
        ImageLoaderUtil.loadImage(mContext, mainIvAd1, url);
        ImageLoaderUtil.loadImage(mContext, mainIvAd2, url);
        currentShowIvPosition = IV_POS_DEFAULT;
        mainIvAd1.setVisibility(VISIBLE);
        mainIvAd2.setVisibility(INVISIBLE);
    }
    public void setDefaultImageByBitmap(Bitmap bitmap) {
        mainIvAd1.setImageBitmap(bitmap);
        mainIvAd2.setImageBitmap(bitmap);
        mainIvAd1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mainIvAd2.setScaleType(ImageView.ScaleType.FIT_CENTER);
        currentShowIvPosition = IV_POS_DEFAULT;
        mainIvAd1.setVisibility(VISIBLE);
        mainIvAd2.setVisibility(INVISIBLE);
    }

    public void setDefaultImageByUrl(String url) {
        // The first frame is extracted separately for each view.
        mainIvAd1.setImageBitmap(Utils.getVideoFirstFrame(url));
        mainIvAd2.setImageBitmap(Utils.getVideoFirstFrame(url));
        mainIvAd1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mainIvAd2.setScaleType(ImageView.ScaleType.FIT_CENTER);
        currentShowIvPosition = IV_POS_DEFAULT;
        mainIvAd1.setVisibility(VISIBLE);
        mainIvAd2.setVisibility(INVISIBLE);
    }

    public void setScaleTypeFITXY() {
        mainIvAd1.setScaleType(ImageView.ScaleType.FIT_XY);
        mainIvAd2.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void setImageUrl(String currentUrl,String nextUrl,boolean isForce, Handler handler) {
        // Example from the default state: mainIvAd1 shows currentUrl at once, mainIvAd2 gets
        // nextUrl 500 ms later, and the position becomes 1.
        if(currentShowIvPosition == IV_POS_DEFAULT || isForce){
            mainIvAd1.setVisibility(VISIBLE);
            mainIvAd2.setVisibility(INVISIBLE);
            ImageLoaderUtil.loadImage(mContext, mainIvAd1, currentUrl);
            currentShowIvPosition = IV_POS_1;

            // Removing before posting keeps at most one pending preload on the handler. A call
            // less than 500 ms after the previous one therefore cancels that preload, and the view
            // it makes visible keeps whatever image it held before.
            handler.removeCallbacks(runnableSetImage);
            delayLoadIv = mainIvAd2;
            delayLoadPath =  nextUrl;
            handler.postDelayed(runnableSetImage,DELAY_TIME_MILLIS);
        }else if (currentShowIvPosition == IV_POS_1) {
            // currentUrl is not loaded in this branch; the image shown is the one the previous
            // call preloaded into mainIvAd2.
            mainIvAd2.setVisibility(VISIBLE);
            mainIvAd1.setVisibility(INVISIBLE);
            currentShowIvPosition = IV_POS_2;

            handler.removeCallbacks(runnableSetImage);
            delayLoadIv = mainIvAd1;
            delayLoadPath = nextUrl;
            handler.postDelayed(runnableSetImage,DELAY_TIME_MILLIS);
        } else if (currentShowIvPosition == IV_POS_2) {
            // Mirror of the branch above: mainIvAd1 comes back holding the preload from the last
            // call, and mainIvAd2 becomes the hidden target.
            mainIvAd1.setVisibility(VISIBLE);
            mainIvAd2.setVisibility(INVISIBLE);
            currentShowIvPosition = IV_POS_1;

            handler.removeCallbacks(runnableSetImage);
            delayLoadIv = mainIvAd2;
            delayLoadPath = nextUrl;
            handler.postDelayed(runnableSetImage,DELAY_TIME_MILLIS);
        }

    }

    /**
     * Written by setImageUrl and read only when runnableSetImage runs, so the values from the
     * latest call win.
     */
    private ImageView delayLoadIv;
    private String delayLoadPath;
    // 延时把下一张图加载到当前隐藏的ImageView
    private Runnable runnableSetImage = new Runnable() {
        @Override
        public void run() {
            ImageLoaderUtil.loadImage(mContext, delayLoadIv, delayLoadPath);
        }
    };

    @Override
    protected void initialize() {
    }


    @Override
    protected void dealClickAction(View v) {
    }

    @Override
    protected Object getThisChildObject() {
        return this;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}

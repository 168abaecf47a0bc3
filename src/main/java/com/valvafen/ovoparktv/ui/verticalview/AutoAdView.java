/*
 * Shows one advertising resource at a time in a single area, as either an image or a video, and
 * can lay a detected face's picture, age and gender icon over it. playAutoAdResource decodes the
 * resource's save path and picks the image or the video branch by media type. Each branch switches
 * visibility between the video view and the image view before loading. onPause, onResume and
 * onDestroy pause, resume or stop that same video view, so the host has to forward those lifecycle
 * calls. Every bound view is an optional binding and may be null; the video helpers check for
 * that.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.socks.library.KLog;
import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.data.FaceStarDataBean;
import com.valvafen.ovoparktv.util.ImageLoaderUtil;
import com.valvafen.tvfacedetect.dblib.database.model.AdResource;
import com.lorletia.mvpframe.base.view.BaseCustomView;

import tv.danmaku.ijk.media.ijkplayerview.widget.media.IjkVideoView;

public class AutoAdView extends BaseCustomView {
    /**
     * Simple class name, used as the log tag for play and lifecycle messages.
     */
    private final String TAG = getClass().getSimpleName();
    @Nullable
    @BindView(R.id.fl_play)
    FrameLayout flPlay;
    @Nullable
    @BindView(R.id.pl_video_split_screen)
    IjkVideoView plVideoAutoAd;
    @Nullable
    @BindView(R.id.iv_ad_split_screen)
    ImageView ivAdAuto;
    @Nullable
    @BindView(R.id.iv_detect_img)
    ImageView ivDetectImg;
    @Nullable
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @Nullable
    @BindView(R.id.tv_age)
    TextView tvAge;
    @Nullable
    @BindView(R.id.detect_img_layout)
    RelativeLayout detectImgLayout;
    /**
     * Context given to the constructor, used for the image loader calls.
     */
    private Context mCtx;

    /**
     * The constructor calls initialize itself once the base constructor returns.
     */
    public AutoAdView(Context context) {
        super(context);
        mCtx = context;
        initialize();
    }

    /**
     * A hidden overlay is set INVISIBLE rather than GONE, so it keeps its space in the layout. If
     * the overlay is shown with a null bean, initDetect returns early and the layout appears with
     * whatever it held before.
     */
    public void setDisplayDetectImg(boolean isDisplay, FaceStarDataBean detectBean) {
        if (isDisplay) {
            detectImgLayout.setVisibility(View.VISIBLE);
            initDetect(detectBean);
        } else {
            detectImgLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void initDetect(FaceStarDataBean bean) {
        if (bean == null) return;
        // Concatenating with an empty string turns the age into text, so the String overload of
        // setText is used.
        tvAge.setText(bean.age + "");
        ImageLoaderUtil.loadImageCircle(mCtx, ivDetectImg, bean.imageUrl);
        // Gender 0 selects the woman icon; every other value, including unexpected ones, selects
        // the man icon.
        if (bean.gender == 0) {
            ivGender.setImageResource(R.drawable.main_woman);
        } else {
            ivGender.setImageResource(R.drawable.main_man);
        }

    }


    @Override
    protected int provideLayoutResourceID() {
        return R.layout.display_view_layout;
    }

    @Override
    protected Object getThisChildObject() {
        return this;
    }

    @Override
    protected void initialize() {
        initVideoView();
    }

    @Override
    protected void dealClickAction(View v) {

    }

    /**
     * check the path is video or image
     * if video, play;
     * if image, show;
     */
    public void playAutoAdResource(AdResource resource) {
        // Any exception from decoding or playback is caught and only logged, so callers never see
        // a failure.
        try {
            // Uri.decode turns percent-escapes in the stored path back into plain characters
            // before the path is loaded.
            String path = Uri.decode(resource.getSavePath());
            // Media type 1 is shown as an image; every other value is treated as a video.
            if (resource.getMediaType() == 1) {
                playImage(path);
            } else {
                playVideo(path);
            }
        } catch (Exception e) {
            KLog.i("yuan", "playResource: " + e);
        }
    }

    private void playVideo(String path) {
        try {
            KLog.i(TAG, "playVideo: " + path);
            // The video view is made visible and the image removed before playback starts, so the
            // new video is what the viewer sees.
            plVideoAutoAd.setVisibility(View.VISIBLE);
            ivAdAuto.setVisibility(View.GONE);
            startPlayVideo(path);
        } catch (Exception e) {
            KLog.i("yuan", "playVideo: " + e);
        }
    }

    private void playImage(String path) {
        try {
            KLog.i(TAG, "playImage: " + path);
            plVideoAutoAd.setVisibility(View.GONE);
            ivAdAuto.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadImage(mCtx, ivAdAuto, path);
            // Pausing after the switch to the image keeps a hidden video from running on. Because
            // continuePlayVideo only restarts a visible video, it also stays paused after resume.
            stopPlayVideo();
        } catch (Exception e) {
            KLog.i("yuan", "playImage: " + e);
        }
    }

    /**
     * init video view
     */
    private void initVideoView() {

    }

    /**
     * start play video
     *
     * @param pathName : video path
     */
    private void startPlayVideo(String pathName) {
        if (null == plVideoAutoAd) return;
        // Setting a new path and then starting replaces whatever video was loaded before.
        plVideoAutoAd.setVideoPath(pathName);
        plVideoAutoAd.start();
    }

    /**
     * stop play video
     */
    public void stopPlayVideo() {
        // Only pauses, so the position is kept and continuePlayVideo can carry on from it.
        if (null == plVideoAutoAd) return;
        if (plVideoAutoAd.isPlaying()) {
            plVideoAutoAd.pause();
        }
    }

    /**
     * continue play video
     */
    private void continuePlayVideo() {
        if (null == plVideoAutoAd) return;
        // A video hidden behind an image stays paused.
        if (!plVideoAutoAd.isPlaying() && plVideoAutoAd.getVisibility() == View.VISIBLE) {
            plVideoAutoAd.start();
        }
    }

    /**
     * clear video and release data
     */
    private void clearVideoView() {
        if (null == plVideoAutoAd) return;
        // Unlike stopPlayVideo, this stops playback completely; it is reached only through
        // onDestroy.
        plVideoAutoAd.stopPlayback();
        plVideoAutoAd.destroyDrawingCache();
    }

    @Override
    public void onDestroy() {
        clearVideoView();
        KLog.i(TAG, "onDestroy: ");
    }

    @Override
    public void onResume() {
        continuePlayVideo();
        KLog.i(TAG, "onResume: ");
    }

    @Override
    public void onPause() {
        stopPlayVideo();
        KLog.i(TAG, "onPause: ");
    }

}

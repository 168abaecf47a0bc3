/*
 * Plays a rotating list of marketing items in a view that stacks an IjkVideoView over an image
 * area; type 1 items are shown as images and type 0 items as videos. playLeftResource shows the
 * item at an index and stops any running video. It then posts mAdChangeRunnable on mHandler after
 * the item's duration, and that runnable calls changeNextLeft, which plays nextIndex, so the list
 * loops and wraps to 0. The list comes from setmCurrentPlayRes and must be set before
 * forceRestartPlayAD starts the loop; nextIndex, lastResource and currentResource carry the
 * position between steps. While a video loads, the image area covers it with a still, and it is
 * hidden 30 ms after the player reports its first rendered frame.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.caoustc.okhttplib.utils.ListUtils;
import com.socks.library.KLog;
import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.event.LogEvent;
import com.valvafen.ovoparktv.event.WebViewShowEvent;
import com.valvafen.ovoparktv.ui.DoubleImageView;
import com.valvafen.ovoparktv.util.DeviceInfoUtils;
import com.valvafen.ovoparktv.util.FileUtil;
import com.valvafen.ovoparktv.util.MusicPlayer;
import com.valvafen.ovoparktv.util.ScreenUtils;
import com.valvafen.tvfacedetect.dblib.database.model.SmartMarketingResource;
import com.lorletia.core.utilscode.util.SPUtils;
import com.lorletia.core.utilscode.util.StringUtils;
import com.lorletia.mvpframe.base.view.BaseCustomView;
import com.lorletia.mvpframe.model.DeviceConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.ijkplayerview.utils.Settings;
import tv.danmaku.ijk.media.ijkplayerview.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class SmartMarketingPlayView extends BaseCustomView {
    /**
     * Item most recently picked by playLeftResource; setVideoFrame reads its resource URL when it
     * has to build a snapshot address.
     */
    public SmartMarketingResource currentResource;
    @Nullable
    private final String TAG = getClass().getSimpleName();
    private static final int MESSAGE_HIDE_IMGVIEW = 1000;//隐藏广告区域
    /**
     * Used for images whose duration is 0, and as the retry delay after any exception in
     * playLeftResource.
     */
    private static final int IMAGE_PLAYTIME = 15 * 1000;//播放静态图片时长；
    private static final long ADJUST_MAX_TIME_THRESHOLD_4_AD = 100 * 1000;//最大的调整阈值4广告
    @Nullable
    @BindView(R.id.pl_video_split_screen)
    IjkVideoView plVideoSplitScreen;
    @Nullable
    @BindView(R.id.fl_double_iv_area)
    FrameLayout flDoubleIvArea;
    /**
     * Created in initHandler; it carries both the advance runnable and MESSAGE_HIDE_IMGVIEW, and
     * is also handed to DoubleImageView with each image.
     */
    private Handler mHandler;
    private Context mCtx;
    private int defaultImage;
    /**
     * Index played on the next advance; after each playLeftResource it lies within 0..size-1 of
     * the list at that moment.
     */
    public int nextIndex = 0;
    /**
     * Holds the previous item while playLeftResource decides how to stop the old video; null after
     * forceRestartPlayAD.
     */
    public SmartMarketingResource lastResource;
    /**
     * Together with angle == 0, selects the special player path in startPlayVideo and the snapshot
     * URL in setVideoFrame.
     */
    public boolean isOneScreen = false;
    private String mScreenLocationType;
    private DoubleImageView doubleImageView;
    private List<SmartMarketingResource> mCurrentPlayRes;
    /**
     * Rotation read from the stored device config in initialize; it stays 0 when no config is
     * stored.
     */
    private float angle = 0;
    private boolean isForceReplay = false;
    public String curMissionName = "";
    /**
     * Reset to false at the start of each playLeftResource; when true, startPlayVideo is skipped
     * and the completion listener restarts the same video.
     */
    boolean isSameVideo = false;
    /**
     * Set true by the -10005 error handler and back to false when a frame renders, so callers can
     * see that the player was torn down.
     */
    public boolean playerIsDead = false;
    /**
     * The context must be an Activity; initialize runs only after mCtx is set, because it builds
     * DoubleImageView from it.
     */
    public SmartMarketingPlayView(Activity context, String screenLocationType) {
        super(context);
        mCtx = context;
        mScreenLocationType = screenLocationType;
        initialize();
    }

    private void dispatchHandlerMessage(Message msg) {
        // Only MESSAGE_HIDE_IMGVIEW is acted on; any other message is ignored.
        switch (msg.what) {
            case MESSAGE_HIDE_IMGVIEW:
                flDoubleIvArea.setVisibility(View.GONE);
                break;
        }
    }

    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dispatchHandlerMessage(msg);
                // Returning false lets the Handler's own handleMessage run as well after this
                // callback.
                return false;
            }
        });
    }

    @Override
    protected int provideLayoutResourceID() {
        // Rockchip X99 devices get their own layout; both layouts supply the two ids bound above.
        if (DeviceInfoUtils.getDeviceType() == DeviceInfoUtils.TYPE_ROCKCHIP_X99){
            return R.layout.display_view_x99_layout;
        }
        return R.layout.display_view_layout;
    }

    @Override
    protected void dealClickAction(View view) {

    }

    @Override
    protected void initialize() {
        initHandler();
        initVideoView();
        doubleImageView = new DoubleImageView(mCtx);
        // Emptied first so the area holds exactly one DoubleImageView root even if initialize runs
        // again.
        flDoubleIvArea.removeAllViews();
        flDoubleIvArea.addView(doubleImageView.getRoot(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // An empty stored string means no config, and the rotation stays 0.
        String configStr = SPUtils.getInstance("face_params").getString("DEVICE_CONFIG_JSON", "");
        if (!configStr.isEmpty()) {
            DeviceConfig deviceConfig = DeviceConfig.stringToBean(configStr);
            angle = deviceConfig.getAngle_of_rotation();
        }
    }

    /**
     * Stores the caller's list itself, not a copy, so resetDIvStatus clearing it also empties the
     * caller's list.
     */
    public void setmCurrentPlayRes(List<SmartMarketingResource> mCurrentPlayRes) {
        this.mCurrentPlayRes = mCurrentPlayRes;
    }

    public void setDefaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
    }

    /**
     * 从第一个素材重新开始播放
     */
    public void forceRestartPlayAD() {
        // Clearing lastResource means the first video is not treated as following another video,
        // so no frame is captured; the pending advance is cancelled before index 0 is played with
        // forceStart true.
        lastResource = null;
        isForceReplay = true;
        clearAdRunnable();
        nextIndex = 0;
        if (!(ListUtils.isEmpty(mCurrentPlayRes))) {
            playLeftResource(nextIndex, "forceRstart", true);
        }
        isForceReplay = false;
    }

    /**
     * 播放下一个素材
     */
    private void changeNextLeft() {
        // Run by mAdChangeRunnable; with an empty list nothing new is posted, so the loop stops
        // and curMissionName is cleared.
        try {
            if (!(ListUtils.isEmpty(mCurrentPlayRes))) {
                playLeftResource(nextIndex, "changeNextLeft",false);
            } else {
                curMissionName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始播放对应的素材
     */
    private void playLeftResource(int index, String fromWhere, boolean forceStart) {
        // Cancelled first so that only one advance is ever queued, whichever path called this.
        clearAdRunnable();
        try {
            // An index beyond the list wraps to 0, for example index 3 with a list of 3 items.
            if (index >= mCurrentPlayRes.size()) {
                index = 0;
            }
            SmartMarketingResource nextRes = mCurrentPlayRes.get(index);
            currentResource = nextRes;
            KLog.d(TAG, "sm playLeftResource: " + nextRes.getResource_id() + "---fromWhere:" +
                    fromWhere + " status:" + nextRes.getStatus());
            // Computed before playback, with wrap-around: index 2 of 3 items gives nextIndex 3,
            // which becomes 0.
            nextIndex = index + 1;
            if (nextIndex >= mCurrentPlayRes.size()) {
                nextIndex = 0;
            }
            // The local save path is preferred; when it is empty the remote resource URL is played
            // instead.
            String imgResPath = Uri.decode(nextRes.getSavePath());
            if (StringUtils.isEmpty(nextRes.getSavePath())) {
                imgResPath = nextRes.getResource_url();
            }
            // Types other than 0 and 1 leave nextInterval at 0, so such an item is skipped and the
            // next one is scheduled at once.
            boolean isNextImage = nextRes.getType() == 1;
            boolean isNextVideo = nextRes.getType() == 0;
            isSameVideo = false;
            long nextInterval = 0;
            if (isNextVideo) {
                // When a video follows a video, the current frame is first copied into the image
                // area as a cover, and only then is the player stopped.
                if (lastResource != null && lastResource.getType() == 0) {
                    setVideoFrame(null, false);
                    pausePlayVideo();
                } else {
                    pausePlayVideo();
                }
            } else {
                pausePlayVideo();
            }
            lastResource=nextRes;
            if (isNextImage) {
                // Duration is in seconds: 8 gives 8000 ms, and 0 falls back to IMAGE_PLAYTIME,
                // 15000 ms.
                int interval = nextRes.getDuration();
                if (interval == 0) {
                    nextInterval = IMAGE_PLAYTIME;
                } else {
                    nextInterval = interval * 1000;
                }
            } else if (isNextVideo) {
                int interval = nextRes.getDuration();
                if (interval == 0) {
                    // The string is parsed as a millisecond delay. A non-numeric value throws, and
                    // the catch below posts the advance after the default image time.
                    nextInterval = Long.parseLong(FileUtil.getVideoDuration(imgResPath));
                } else {
                    nextInterval = interval * 1000;
                }
            }
            EventBus.getDefault().post(new WebViewShowEvent(false));
            if (isNextImage) {
                // findNextImageRes wraps around, so when there is only one image, the current
                // image is passed as its own successor.
                SmartMarketingResource nextNextImgRes = findNextImageRes(index);
                if (nextNextImgRes == null) {
                    playLeftImage(imgResPath, "", forceStart);
                } else {
                    String nextNextImgPath = Uri.decode(nextNextImgRes.getSavePath());
                    if (StringUtils.isEmpty(nextNextImgRes.getSavePath())) {
                        nextNextImgPath = nextNextImgRes.getResource_url();
                    }
                    playLeftImage(imgResPath, nextNextImgPath, forceStart);
                }
            } else if (isNextVideo) {
                // The player is made visible while the image area stays over it until the first
                // frame renders.
                plVideoSplitScreen.setVisibility(View.VISIBLE);
                if (!isSameVideo) {
                    startPlayVideo(imgResPath);
                }
            }
            // Exactly one advance is posted for each item shown, timed by the item's duration.
            mHandler.postDelayed(mAdChangeRunnable, nextInterval);
        } catch (Exception ex) {
            ex.printStackTrace();
            // The rotation goes on: the next item comes after the default image time.
            clearAdRunnable();
            mHandler.postDelayed(mAdChangeRunnable, IMAGE_PLAYTIME);
        }
    }


    /**
     * Searches forward from currentIndex + 1, then from the start, which can include currentIndex
     * itself; with types [1,0,0] and currentIndex 0 the second loop returns index 0. It returns
     * null only when no type 1 item exists.
     */
    private SmartMarketingResource findNextImageRes(int currentIndex) {
        int size = mCurrentPlayRes.size();
        for (int i = currentIndex + 1; i < size; i++) {
            if (mCurrentPlayRes.get(i).getType() == 1) {
                return mCurrentPlayRes.get(i);
            }
        }
        for (int i = 0; i < size; i++) {
            if (mCurrentPlayRes.get(i).getType() == 1) {
                return mCurrentPlayRes.get(i);
            }
        }
        return null;
    }

    /**
     * Removes every pending post of the shared runnable from mHandler.
     */
    public void clearAdRunnable() {
        if (mAdChangeRunnable != null) {
            mHandler.removeCallbacks(mAdChangeRunnable);
        }
    }

    /**
     * A single instance, so that removeCallbacks in clearAdRunnable can find what postDelayed
     * queued.
     */
    private Runnable mAdChangeRunnable = new Runnable() {
        @Override
        public void run() {
            changeNextLeft();
        }
    };

    /**
     * 播放图片的逻辑
     */
    private void playLeftImage(String imgResPath, String nextImgResPath, boolean forceStart) {
        // The video is hidden and the image area shown before the images are handed to
        // DoubleImageView along with mHandler.
        doubleImageView.setScaleTypeFITXY();
        plVideoSplitScreen.setVisibility(View.GONE);
        flDoubleIvArea.setVisibility(View.VISIBLE);
        doubleImageView.setImageUrl(imgResPath, nextImgResPath, forceStart, mHandler);
    }

    /*
     *  播放器初始化
     * */
    private void initVideoView() {
        // Listeners are attached once here at construction and serve every later setVideoPath.
        KLog.e(TAG, " sm  initVideoView ");
        Settings mSettings = new Settings(mCtx);
        boolean isEnableTextureView = mSettings.getEnableTextureView();
        plVideoSplitScreen.setLogLevel(3);
        plVideoSplitScreen.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, final int what, int extra) {
                KLog.e(TAG, "onInfo#position: " + mp.getCurrentPosition() + " what: " + what + " extra: " + extra);
                // 3: 视频开始渲染
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    EventBus.getDefault().post(new LogEvent("onInfo#position: " + mp.getCurrentPosition() + " what: " + what + " extra: " + extra));
                    playerIsDead = false;
                    mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_IMGVIEW, 30);
                }
                return false;
            }
        });
        plVideoSplitScreen.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                KLog.e(TAG, "onError#position: " + mp.getCurrentPosition() + " what: " + what + " extra: " + extra);
                // For this code the player is torn down just as in pausePlayVideo, but without
                // checking isPlaying.
                if (what == -10005) {
                    playerIsDead = true;
                    plVideoSplitScreen.stopPlayback();
                    plVideoSplitScreen.release(true);
                    plVideoSplitScreen.stopBackgroundPlay();
                    IjkMediaPlayer.native_profileEnd();
                    EventBus.getDefault().post(new LogEvent("video player error -10005！ stop player"));
                }
                return false;
            }
        });
        plVideoSplitScreen.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                KLog.e(TAG, "onPrepared#done! ");
            }
        });
        plVideoSplitScreen.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                KLog.e(TAG, "OnCompletionListener#done! ");
                // Otherwise the finished video stays on its last frame until the advance runnable
                // fires.
                if (isSameVideo) {
                    KLog.e(TAG, "plVideoSplitScreen.start()! ");
                    plVideoSplitScreen.start();
                }
            }
        });
    }

    private void startPlayVideo(String videoPathUrl) {
        if (plVideoSplitScreen == null) {
            return;
        }
        if (plVideoSplitScreen.isPlaying()) {
            pausePlayVideo();
        }

        // native_profileBegin here is matched by native_profileEnd in pausePlayVideo and in the
        // error handler.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        // A Xiaomi TV in one-screen, unrotated mode uses render 1 with 10 as the second argument.
        // Every other case sets a probesize of 10 KiB, turns mediacodec on, uses the texture view
        // and passes 20.
        if (DeviceInfoUtils.getDeviceType() == DeviceInfoUtils.TYPE_XIAOMI_TV&&isOneScreen&&angle==0) {
            plVideoSplitScreen.setVideoPath(videoPathUrl, 10);
            plVideoSplitScreen.setRender(1);
        } else {
            // "probesize"参数对视频质量和首帧显示时间有较大的影响，当前设置是10K
            Map<String, Long> formatOpts = new HashMap<>();
            formatOpts.put("probesize", 10 * 1024L);
            Map<String, Long> codecOpts = new HashMap<>();
            codecOpts.put("mediacodec", 1L);
            plVideoSplitScreen.setCustomerValue(formatOpts, null, null, codecOpts, null);
            plVideoSplitScreen.setRender(IjkVideoView.RENDER_TEXTURE_VIEW);
            plVideoSplitScreen.setVideoPath(videoPathUrl, 20);
        }
        // The video is muted while MusicPlayer reports background music playing.
        if (MusicPlayer.isPlaying) {
            plVideoSplitScreen.setVolume(0.0F);
        }
        plVideoSplitScreen.start();
    }

    /**
     * Stops and releases the player rather than pausing it, and does nothing unless it is
     * currently playing.
     */
    public void pausePlayVideo() {
        if (plVideoSplitScreen.isPlaying()) {
            Log.e(TAG, "pausePlayVideo: ");

            plVideoSplitScreen.stopPlayback();
            plVideoSplitScreen.release(true);
            plVideoSplitScreen.stopBackgroundPlay();
            IjkMediaPlayer.native_profileEnd();
        }
    }

    /**
     * Called from onResume; it starts the view only when it is not already playing.
     */
    private void continuePlayVideo() {
        if (plVideoSplitScreen == null) {
            return;
        }
        if (!plVideoSplitScreen.isPlaying()) {
            plVideoSplitScreen.start();
        }
    }

    private void clearVideoView() {
        if (plVideoSplitScreen == null) {
            return;
        }
        pausePlayVideo();
    }

    @Override
    protected Object getThisChildObject() {
        return this;
    }

    @Override
    public void onResume() {
        continuePlayVideo();
    }

    @Override
    public void onPause() {
        pausePlayVideo();
    }

    @Override
    public void onDestroy() {
        clearAdRunnable();
        clearVideoView();
    }

    /**
     * Emptying the list makes the next changeNextLeft stop the loop; the pending advance and the
     * video are stopped as well.
     */
    public void resetDIvStatus() {
        mCurrentPlayRes.clear();
        clearAdRunnable();
        clearVideoView();
    }

    /**
     * The image area is shown first in every case. With a non-null path and isUpdate true it loads
     * that URL. With a null path it uses the player's current frame, and if there is none, a
     * snapshot URL when in unrotated one-screen mode, for example w_1080,h_1920 for a 1080x1920
     * screen. Otherwise, and for a non-null path with isUpdate false, it shows the video_bg
     * placeholder.
     */
    @SuppressLint("CheckResult")
    public void setVideoFrame(String resImgpath, boolean isUpdate) {
        if (!flDoubleIvArea.isShown()) {
            flDoubleIvArea.setVisibility(View.VISIBLE);
        }
        if (resImgpath != null && isUpdate) {
            doubleImageView.setDefaultImageByUrl(resImgpath);
            return;
        } else if (resImgpath == null) {
                Bitmap bitmap = plVideoSplitScreen.getBitmap();
            if (bitmap != null) {
                doubleImageView.setDefaultImageByBitmap(bitmap);
            } else {
                if (isOneScreen&&angle==0) {
                    int width = ScreenUtils.getScreenWidth(mContext);
                    int height = ScreenUtils.getScreenHeight(mContext);
                    String picUrl = currentResource.getResource_url() + "?spm=wdz&x-oss-process=video/snapshot,t_1000,f_jpg,w_"
                            + width + ",h_"  + height + ",m_fast,ar_auto";
                    doubleImageView.setVideoFirstImage(picUrl);
                } else {
                    doubleImageView.setDefaultImage(R.mipmap.video_bg, 1);
                }
            }
        } else {
            doubleImageView.setDefaultImage(R.mipmap.video_bg, 1);
        }
    }
}

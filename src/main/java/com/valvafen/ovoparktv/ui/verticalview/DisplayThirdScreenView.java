/*
 * Plays a looping list of ad resources (images and videos) in one screen area, advancing on a
 * timer. playThirdResource shows the item at an index, either in the DoubleImageView area or in
 * the IjkVideoView. It then saves the next switch time in PlayMissionTimePointManager and posts
 * mThirdAdChangeRunnable, which plays nextIndex through changeNextThird. The list must be set with
 * setmCurrentThirdPlayRes before forceRestartPlayAD or syncRestartPlayAD start the loop from index
 * 0. The video listeners switch the image area between a placeholder and hidden as playback starts
 * and ends.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.caoustc.okhttplib.utils.ListUtils;
import com.socks.library.KLog;
import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.common.PlayMissionTimePointManager;
import com.valvafen.ovoparktv.event.TaskUploadEmptyEvent;
import com.valvafen.ovoparktv.ui.DoubleImageView;
import com.valvafen.ovoparktv.util.FileUtil;
import com.valvafen.tvfacedetect.dblib.database.model.AdResource;
import com.lorletia.mvpframe.base.view.BaseCustomView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.ijkplayerview.utils.Settings;
import tv.danmaku.ijk.media.ijkplayerview.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class DisplayThirdScreenView extends BaseCustomView {
    /**
     * Log lines are tagged with DisplayInfoView's simple name, not this class's name.
     */
    private final String TAG = DisplayInfoView.class.getSimpleName();
    private Context mCtx;
    private Handler mHandler = new Handler();
    private int defaultImage;
    /**
     * Index that the next timer tick plays; it wraps to 0 after the last item.
     */
    public int nextIndex = 0;
    /**
     * Used in milliseconds when an image has no time of its own, and as the retry delay after a
     * failure.
     */
    private long imagePlayTime = 15*1000; //默认播放时长15秒

    /**
     * Filled by DisplayThirdScreenView_ViewBinding; stays null if the layout has no view with this
     * id.
     */
    @Nullable
    @BindView(R.id.pl_video_split_screen)
    IjkVideoView plVideoSplitScreen;

    @Nullable
    @BindView(R.id.fl_double_iv_area)
    FrameLayout flDoubleIvArea;

    private DoubleImageView doubleImageView;
    private List<AdResource> mCurrentThirdPlayRes;
    private ThirdAdChangeAdCallback thirdAdChangeAdCallback;
    /**
     * True only while forceRestartPlayAD runs; during that window playThirdResource acts only on
     * calls made with forceRestart true.
     */
    private boolean isForceReplay = false;

    public void setmCurrentThirdPlayRes(List<AdResource> mCurrentThirdPlayRes) {
        this.mCurrentThirdPlayRes = mCurrentThirdPlayRes;
    }

    public void setDefaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
    }


    public DisplayThirdScreenView(Context context) {
        super(context);
        this.mCtx = context;
        initialize();
    }

    @Override
    protected void initialize() {
        defaultImage = R.mipmap.img_default_land_mi;
        initThirdVideoView();
        doubleImageView = new DoubleImageView(mCtx);
        flDoubleIvArea.removeAllViews();
        flDoubleIvArea.addView(doubleImageView.getRoot(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Shows the landscape default image until the first resource plays.
        resetDIvStatus(0);
    }

    /**
     * Restarts the loop at index 0 with the current time as the start point, after cancelling any
     * pending switch and resetting the image area.
     */
    public void forceRestartPlayAD() {
        isForceReplay = true;
        clearAdRunnable();
        nextIndex = 0;
        resetDIvStatus(0);
        if (!ListUtils.isEmpty(mCurrentThirdPlayRes)) {
            long nowTime = System.currentTimeMillis();
            PlayMissionTimePointManager.getInstance().savePlayThirdNextADTimePoint(nowTime);
            playThirdResource(nextIndex, "forceRstart", true, nowTime);
        }
        isForceReplay = false;

    }

    /**
     * Same restart as forceRestartPlayAD, but it leaves the image area as it is and does not set
     * isForceReplay.
     */
    public void syncRestartPlayAD() {
        clearAdRunnable();
        nextIndex = 0;
        if (!ListUtils.isEmpty(mCurrentThirdPlayRes)) {
            long nowTime = System.currentTimeMillis();
            PlayMissionTimePointManager.getInstance().savePlayThirdNextADTimePoint(nowTime);
            playThirdResource(nextIndex, "forceRstart", true, nowTime);
        }
    }

    /**
     * Timer path: forceRestart is false, so playThirdResource measures from the saved time point
     * rather than from now.
     */
    private void changeNextThird() {
        try {
            if (!ListUtils.isEmpty(mCurrentThirdPlayRes)) {
                playThirdResource(nextIndex, "changeNextThird", false, 0);
            }
        } catch (Exception e) {
        }
    }

    public void setThirdAdChangeAdCallback(ThirdAdChangeAdCallback thirdAdChangeAdCallback) {
        this.thirdAdChangeAdCallback = thirdAdChangeAdCallback;
    }

    /**
     * When forceRestart is true, time is the start point; otherwise the saved point is used.
     */
    private void playThirdResource(int index, String fromWhere, boolean forceRestart, long time) {
        clearAdRunnable();
        try {
            pauseThirdPlayVideo();
            // An index out of range, or a null list, throws into the catch below, which retries
            // after imagePlayTime.
            AdResource resource = mCurrentThirdPlayRes.get(index);
            KLog.d(TAG, "playThirdResource: " + resource.getResourceId() + "---fromWhere:" + fromWhere);
            EventBus.getDefault().post(new TaskUploadEmptyEvent(resource.getResourceName(), 3));
            String filePath = Uri.decode(resource.getSavePath());
            boolean isImage = resource.getMediaType() == 1;
            //当forceReplay为true且forceRestart=false时不应继续执行
            boolean forceReplayEnable = isForceReplay ? (isForceReplay && forceRestart ? true : false) : true;
            long playTime;
            if (isImage) {
                Long imageTime = resource.getImageTime();
                // An imageTime of 0 gives 15000 ms; an imageTime of 8 gives 8000 ms.
                playTime = imageTime == 0 ? imagePlayTime : imageTime * 1000;
            } else {
                Long timeLength = resource.getTimeLength();
                // A timeLength of 0 makes the file's own duration, read by FileUtil, the play
                // time.
                playTime = timeLength == 0 ? Long.parseLong(FileUtil.getVideoDuration(filePath)) : timeLength * 1000;
            }
            if (forceReplayEnable) {
                if (isImage) {
                    // The next image is passed along with the current one, so DoubleImageView
                    // receives both paths.
                    AdResource nextImageRes = findNextImageRes(index);
                    playThirdImage(filePath, nextImageRes == null ? "" : Uri.decode(nextImageRes.getSavePath()), forceRestart);
                } else {
                    plVideoSplitScreen.setVisibility(View.VISIBLE);
                    // Set before starting, so the info listener shows the video background until
                    // the first frame renders.
                    isFirstGetFrameRenderWhenPlayVideo = true;
                    startThirdPlayVideo(filePath);
                }
                //当forceReplay为true且forceRestart=false时不应继续执行
                if (forceReplayEnable) {
                    long now = System.currentTimeMillis();
                    // The saved point is when this item was scheduled to start, so the loop stays
                    // on schedule even if the timer fired late.
                    time = forceRestart ? time : PlayMissionTimePointManager.getInstance().getPlayThirdNextADTimePoint();
                    //如果上次播放时间和现在相差在100s内证明是接着轮播的
                    long elapsed = now - time;
                    // Example: the saved point is 3000 ms ago and playTime is 15000, so the delay
                    // becomes 12000. If the point is more than 100000 ms off in either direction,
                    // the count restarts from now with the full play time.
                    if (elapsed > 5000 * 20 || elapsed < -5000 * 20) {
                        //如果配置广告开始时间有误差异，跳转到下次执行广告runnale
                        time = now;
                        //不做延迟
                        elapsed = 0;
                    }
                    if ((isForceReplay && forceRestart) || !isForceReplay) {
                        // The next start is stored as time + playTime, and the following call
                        // measures its elapsed time from that point.
                        PlayMissionTimePointManager.getInstance().savePlayThirdNextADTimePoint(isImage ? (time + playTime) : (time + playTime + 0));
                        //延迟的时间为播放播放时间减去跟之前的时间差
                        mHandler.postDelayed(mThirdAdChangeRunnable, isImage ? (playTime - elapsed) : (playTime - elapsed + 0));
                        //当forceReplay为true且forceRestart=false时不应继续执行
                        if ((isForceReplay && forceRestart) || !isForceReplay) {
                            // With 3 items, index 2 wraps nextIndex back to 0.
                            nextIndex = index + 1;
                            if (nextIndex >= mCurrentThirdPlayRes.size()) {
                                nextIndex = 0;
                            }
                            // Reports the database id of the item just started.
                            if (thirdAdChangeAdCallback != null) {
                                thirdAdChangeAdCallback.thirdAdChanged(resource.getId());
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            // The rotation goes on: the next item comes after the default image time.
            clearAdRunnable();
            mHandler.postDelayed(mThirdAdChangeRunnable, imagePlayTime);
        }
    }

    /**
     * Returns the first image after currIndex. If there is none, it returns the first image from
     * the start of the list, which can be currIndex itself. It returns null when the list has no
     * images.
     */
    private AdResource findNextImageRes(final int currIndex) {
        int size = mCurrentThirdPlayRes.size();
        AdResource result = null;
        for (int i = currIndex + 1; i < size; i++) {
            if (mCurrentThirdPlayRes.get(i).getMediaType() == 1) {
                result = mCurrentThirdPlayRes.get(i);
                return result;
            }
        }
        for (int i = 0; i < size; i++) {
            if (mCurrentThirdPlayRes.get(i).getMediaType() == 1) {
                result = mCurrentThirdPlayRes.get(i);
                return result;
            }
        }
        return result;
    }

    /**
     * Starts a video and ignores any exception.
     */
    private void playVideoThird(String path) {
        try {
            startThirdPlayVideo(path);
        } catch (Exception ignored) {
        }

    }

    /**
     * playThirdResource calls this before posting, so each call replaces the pending switch rather
     * than adding a second one.
     */
    public void clearAdRunnable() {
        if (mThirdAdChangeRunnable != null) {
            mHandler.removeCallbacks(mThirdAdChangeRunnable);
        }
    }

    /**
     * Shows the image area and passes the current path, the next path, the force flag and the
     * shared handler to DoubleImageView.
     */
    private void playThirdImage(String filePath, String nextFilePath, boolean forcePlay) {
        try {
            flDoubleIvArea.setVisibility(View.VISIBLE);
            doubleImageView.setImageUrl(filePath, nextFilePath, forcePlay, mHandler);
        } catch (Exception e) {
        }

    }


    /**
     * Loads the native player libraries and wires the listeners that keep the image area in step
     * with playback.
     */
    private void initThirdVideoView() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        Settings settings = new Settings(mCtx);
        settings.getEnableTextureView();
        plVideoSplitScreen.setLogLevel(3);
        plVideoSplitScreen.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                KLog.e(TAG, "onInfo#position: " + mp.getCurrentPosition() + " what: " + what + " extra: " + extra);
                // Until the first frame, an info event swaps the placeholder to the video
                // background. The first rendered frame hides the image area so the video shows.
                if (isFirstGetFrameRenderWhenPlayVideo) resetDIvStatus(1);
                if (IjkMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                    isFirstGetFrameRenderWhenPlayVideo = false;
                    flDoubleIvArea.setVisibility(View.GONE);
                }
                return false;
            }
        });
        // Errors are only logged; the rotation keeps going on the timer posted in
        // playThirdResource.
        plVideoSplitScreen.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                KLog.e(TAG, "onError#position: " + mp.getCurrentPosition() + " what: " + what + " extra: " + extra);
                return false;
            }
        });
        plVideoSplitScreen.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                KLog.e(TAG, "onPrepared#done! ");
            }
        });
        // When a video ends before its timer, the video view is hidden and the video background
        // stays until the next switch.
        plVideoSplitScreen.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                plVideoSplitScreen.setVisibility(View.GONE);
                resetDIvStatus(1);
            }
        });

    }


    /**
     * Stops any playing video, then loads the path with a texture view renderer and starts
     * playback.
     */
    private void startThirdPlayVideo(String path) {
        if (plVideoSplitScreen == null) {
            return;
        }
        if (plVideoSplitScreen.isPlaying()) {
            pauseThirdPlayVideo();
        }
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        plVideoSplitScreen.setVideoPath(path, 1);
        plVideoSplitScreen.setRender(IjkVideoView.RENDER_TEXTURE_VIEW);
        plVideoSplitScreen.start();

    }

    /**
     * Acts only while a video is playing: it stops playback and releases the player rather than
     * holding its position.
     */
    public void pauseThirdPlayVideo() {
        if (plVideoSplitScreen.isPlaying()) {
            plVideoSplitScreen.stopPlayback();
            plVideoSplitScreen.release(true);
            plVideoSplitScreen.stopBackgroundPlay();
            IjkMediaPlayer.native_profileEnd();
        }

    }

    /**
     * Calls start again on resume if nothing is playing.
     */
    private void continueThirdPlayVideo() {
        if (plVideoSplitScreen == null) {
            return;
        }
        if (plVideoSplitScreen.isPlaying() == false) {
            plVideoSplitScreen.start();
        }

    }

    /**
     * Called from onDestroy after the timer is cleared, so no switch can restart playback
     * afterwards.
     */
    private void clearThirdVideoView() {
        if (plVideoSplitScreen == null) {
            return;
        }
        plVideoSplitScreen.stopPlayback();
        plVideoSplitScreen.destroyDrawingCache();
    }


    /**
     * 到时后切换到下一个第三屏资源
     */
    private Runnable mThirdAdChangeRunnable = new Runnable() {
        @Override
        public void run() {
            changeNextThird();
        }
    };

    /**
     * Reset to true before each video start and set false at the first rendering-start event.
     */
    boolean isFirstGetFrameRenderWhenPlayVideo = true;

    @Override
    protected void dealClickAction(View v) {

    }

    @Override
    protected Object getThisChildObject() {
        return this;
    }

    @Override
    protected int provideLayoutResourceID() {
        return R.layout.display_view_layout;
    }

    @Override
    public void onResume() {
        continueThirdPlayVideo();
    }

    @Override
    public void onPause() {
        pauseThirdPlayVideo();
    }

    @Override
    public void onDestroy() {
        // The timer is cleared first, so a pending switch cannot start new media on a destroyed
        // view.
        clearAdRunnable();
        clearThirdVideoView();
    }

    //currentPlayType: 0 图片轮播默认图片, 1 视频轮播默认图
    public void resetDIvStatus(int currentPlayType) {
        if (!flDoubleIvArea.isShown()) {
            flDoubleIvArea.setVisibility(View.VISIBLE);
        }
        if (currentPlayType == 0) {
            doubleImageView.setDefaultImage(defaultImage, 3);
        } else if (currentPlayType == 1) {
            doubleImageView.setDefaultImage(R.mipmap.video_bg, 3);
        }
    }


    /**
     * Callback that receives the id of each resource as it starts.
     */
    public interface ThirdAdChangeAdCallback {
        void thirdAdChanged(int currAdId);
    }
}

/*
 * Plays a rotating list of ad resources in a right split-screen area, showing images through a
 * double image view and videos through an ijkplayer video view. A pass starts from
 * forceRestartPlayAD or syncRestartPlayAD, which reset the index, store a start timestamp with
 * PlayMissionTimePointManager and call playRightResource. Each item then schedules
 * mRightAdChangeRunnable on the shared Handler, which calls changeNextRight to play nextIndex. The
 * stored timestamp is the planned end of the current item, so the next item's delay is measured
 * from it rather than from when the runnable actually ran. Lifecycle callbacks stop, restart and
 * tear down the player and the pending runnable.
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

public class DisplayRightScreenView extends BaseCustomView {
    private final String TAG = DisplayRightScreenView.class.getSimpleName();

    /**
     * Playlist walked in order by nextIndex; set it through setmCurrentRightPlayRes before a
     * restart, because both restart methods skip playback while it is empty.
     */
    private List<AdResource> mCurrentRightPlayRes;
    /**
     * One Handler schedules the change runnable and is also handed to DoubleImageView;
     * clearAdRunnable removes only mRightAdChangeRunnable from it.
     */
    private Handler mHandler = new Handler();
    @Nullable
    @BindView(R.id.pl_video_split_screen)
    IjkVideoView plVideoSplitScreen;
    @Nullable
    @BindView(R.id.fl_double_iv_area)
    FrameLayout flDoubleIvArea;
    private DoubleImageView doubleImageView;// 承载双缓冲ImageView

    /**
     * Index the next runnable will play; it wraps to 0 after the last item, so with three items it
     * goes 1, 2, 0.
     */
    public int nextIndex = 0;
    /**
     * Duration in milliseconds for images with no stored time, and the retry delay after a
     * failure.
     */
    private long imagePlayTime = 15000L;
    private Context mCtx;
    /**
     * True only while forceRestartPlayAD runs; while set, playRightResource calls that are not
     * restarts return at the checkpoints before scheduling anything.
     */
    private boolean isForceReplay = false;
    private int defaultImage;// 默认待机图片
    /**
     * Set to true before each video starts; while true, info events keep the video background
     * image shown until rendering starts.
     */
    boolean isFirstGetFrameRenderWhenPlayVideo = true;

    public DisplayRightScreenView(Context context) {
        super(context);
        mCtx = context;
        initialize();
    }

    public void setmCurrentRightPlayRes(List<AdResource> mCurrentRightPlayRes) {
        this.mCurrentRightPlayRes = mCurrentRightPlayRes;
    }

    public void setDefaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
    }

    @Override
    protected int provideLayoutResourceID() {
        return R.layout.display_view_layout;
    }

    @Override
    protected void initialize() {
        // Set inside initialize, which the constructor calls, so a later setDefaultImage only
        // takes effect on later resetDIvStatus(0) calls.
        defaultImage = R.mipmap.img_default_land_mi;
        initRightVideoView();

        doubleImageView = new DoubleImageView(mCtx);
        // Clears any existing children before adding the double image view's root, with -1 (match
        // parent) for width and height.
        flDoubleIvArea.removeAllViews();
        flDoubleIvArea.addView(doubleImageView.getRoot(), new FrameLayout.LayoutParams(-1, -1));
        // Shows the standby image until the first resource plays.
        resetDIvStatus(0);
    }

    @Override
    protected void dealClickAction(View v) {

    }

    @Override
    protected Object getThisChildObject() {
        return this;
    }

    /**
     * 强制从头开始播广告
     */
    public void forceRestartPlayAD() {
        // The flag is raised before playRightResource so its checkpoints let only this restart
        // call go on, and lowered after it returns.
        isForceReplay = true;
        clearAdRunnable();
        nextIndex = 0;
        resetDIvStatus(0);
        if (!ListUtils.isEmpty(mCurrentRightPlayRes)) {
            // 强制重播要保存执行点
            long ts = System.currentTimeMillis();
            // Saving now as the time point gives playRightResource an offset near zero, so the
            // first item gets its full duration.
            PlayMissionTimePointManager.getInstance().savePlayRightNextADTimePoint(ts);

            playRightResource(nextIndex, "forceRstart", true, ts);
        }
        isForceReplay = false;
    }

    /**
     * Restarts from the first item like forceRestartPlayAD, but without the force flag and without
     * resetting the image area to the standby image.
     */
    public void syncRestartPlayAD() {
        clearAdRunnable();
        nextIndex = 0;
        if (!ListUtils.isEmpty(mCurrentRightPlayRes)) {
            long ts = System.currentTimeMillis();
            PlayMissionTimePointManager.getInstance().savePlayRightNextADTimePoint(ts);

            playRightResource(nextIndex, "forceRstart", true, ts);
        }
    }

    private void changeNextRight() {
        try {
            if (!ListUtils.isEmpty(mCurrentRightPlayRes)) {
                // Called from the runnable with isRestart false, so the delay is measured from the
                // stored time point.
                playRightResource(nextIndex, "changeNextRight", false, 0);
            }
        } catch (Exception e) {
        }
    }

    private RightAdChangeAdCallback rightAdChangeAdCallback;

    public interface RightAdChangeAdCallback {
        void rightAdChanged(int position);
    }

    public void setRightAdChangeAdCallback(RightAdChangeAdCallback rightAdChangeAdCallback) {
        this.rightAdChangeAdCallback = rightAdChangeAdCallback;
    }

    /**
     * For a restart, ts is the start time just saved; otherwise ts is replaced by the stored
     * planned end of the previous item. The force-replay checkpoints between steps make a
     * non-restart call that overlaps a forced restart return before scheduling or moving
     * nextIndex.
     */
    private void playRightResource(final int index, String fromWhere, boolean isRestart, long ts) {
        clearAdRunnable(); //执行新的播放任务前先把之前的runnable去掉

        try {
            pauseRightPlayVideo();

            // An index past the list end throws here and lands in the catch, which retries after
            // imagePlayTime.
            AdResource adResource = mCurrentRightPlayRes.get(index);
            KLog.d(TAG, "playRightResource: " + adResource.getResourceId() + "---fromWhere:" + fromWhere);
            // ->1 上报右分屏换广告
            EventBus.getDefault().post(new TaskUploadEmptyEvent(adResource.getResourceName(), 2));

            // ->2 要播放的路径
            String path = Uri.decode(adResource.getSavePath());

            // ->3 取得这个view要播放资源总时长
            Long time;
            long currentMediaDuration;
            // Media type 1 is an image; every other type is played as a video.
            boolean isImage = adResource.getMediaType() == 1;
            if (isImage) {
                time = adResource.getImageTime();
                // A stored time of zero means no time was given: images fall back to imagePlayTime
                // and videos read the duration from the file. Stored times are seconds, so 20
                // becomes 20000 ms.
                if (time == 0) {
                    currentMediaDuration = imagePlayTime;
                } else {
                    currentMediaDuration = time * 1000;
                }
            } else {
                time = adResource.getTimeLength();
                if (time == 0) {
                    // The parsed duration is used as milliseconds; a non-numeric value throws and
                    // goes to the catch.
                    currentMediaDuration = Long.parseLong(FileUtil.getVideoDuration(path));
                } else {
                    currentMediaDuration = time * 1000;
                }
            }

            // The empty branch passes when no force replay is running, or when this call is the
            // forced restart itself.
            if ((isForceReplay && isRestart) || (!isForceReplay)) {

            } else {
                // 这种情况是切广告，而且是被强制重播状态打断，直接返回就行
                return;
            }

            // ->4 开始播放
            if (isImage) {
                // findNextImageRes searches after index and then wraps to the start, so it can
                // return the current item when it is the only image; with no images the next path
                // is empty.
                AdResource nextImageResource = findNextImageRes(index);
                String nextImagePath = nextImageResource == null ? "" : Uri.decode(nextImageResource.getSavePath());
                playRightImage(path, nextImagePath, isRestart);
            } else {
                flDoubleIvArea.setVisibility(View.GONE);
                plVideoSplitScreen.setVisibility(View.VISIBLE);
                // Re-armed so the info listener shows the video background until this video's
                // first frame renders.
                isFirstGetFrameRenderWhenPlayVideo = true;
                startRightPlayVideo(path);
            }

            if ((isForceReplay && isRestart) || (!isForceReplay)) {
            } else {
                // 这种情况是切广告，而且是被强制重播状态打断，直接返回就行
                return;
            }

            // ->5 设定播放多久
            long absoluteStartTimePoint = System.currentTimeMillis();
            // Continuing items measure from the previous item's planned end instead of now, so
            // handler lateness does not build up over the rotation.
            if (!isRestart) {
                ts = PlayMissionTimePointManager.getInstance().getPlayRightNextADTimePoint();
            }

            long differentTs = absoluteStartTimePoint - ts;
            long absoluteEndTimePoint;
            // A gap of more than 100 seconds either way counts as a bad time point, and timing
            // restarts from now with no offset.
            if (differentTs > 100000L || differentTs < -100000L) {
                differentTs = 0;
                if (isImage) {
                    absoluteEndTimePoint = absoluteStartTimePoint + currentMediaDuration;
                } else {
                    absoluteEndTimePoint = absoluteStartTimePoint + currentMediaDuration + 0L;
                }
            } else {
                // 时间戳没错误，继续之前的进度上加
                if (isImage) {
                    absoluteEndTimePoint = ts + currentMediaDuration;
                } else {
                    absoluteEndTimePoint = ts + currentMediaDuration + 0L;
                }
            }

            if ((isForceReplay && isRestart) || (!isForceReplay)) {
            } else {
                // 这种情况是切广告，而且是被强制重播状态打断，直接返回就行
                return;
            }

            // ->6 保存下次要切的时间戳
            PlayMissionTimePointManager.getInstance().savePlayRightNextADTimePoint(absoluteEndTimePoint);

            // ->7 定时执行
            if (isImage) {
                // Example: the stored ts is 1000 ms before now and the image lasts 15000 ms, so
                // the saved end is ts + 15000 and the delay is 14000 ms.
                mHandler.postDelayed(mRightAdChangeRunnable, currentMediaDuration - differentTs);
            } else {
                mHandler.postDelayed(mRightAdChangeRunnable, (currentMediaDuration - differentTs) + 0L);
            }

            if ((isForceReplay && isRestart) || (!isForceReplay)) {

            } else {
                // 这种情况是切广告，而且是被强制重播状态打断，直接返回就行
                return;
            }

            // ->8 记录 nextIndex , 要+1处理
            nextIndex = index + 1;

            // Wraps back to the first item after the last.
            if (nextIndex >= mCurrentRightPlayRes.size()) {
                nextIndex = 0;
            }

            if (rightAdChangeAdCallback != null) {
                // Passes the resource id, not the list position.
                rightAdChangeAdCallback.rightAdChanged(adResource.getId());
            }
        } catch (Exception e) {
            // The rotation goes on: the next item comes after the default image time.
            clearAdRunnable();
            mHandler.postDelayed(mRightAdChangeRunnable, imagePlayTime);
        }
    }

    /**
     * Returns the first image after index, else the first image from the start of the list, else
     * null.
     */
    private AdResource findNextImageRes(int index) {
        int size = mCurrentRightPlayRes.size();
        for (int i = index + 1; i < size; i++) {
            if (mCurrentRightPlayRes.get(i).getMediaType() == 1) {
                return mCurrentRightPlayRes.get(i);
            }
        }

        for (int i = 0; i < size; i++) {
            if (mCurrentRightPlayRes.get(i).getMediaType() == 1) {
                return mCurrentRightPlayRes.get(i);
            }
        }

        return null;
    }

    /**
     * Fires when an item's time is up and advances to nextIndex; every postDelayed of it follows a
     * clearAdRunnable call.
     */
    private Runnable mRightAdChangeRunnable = new Runnable() {
        @Override
        public void run() {
            changeNextRight();
        }
    };

    public void clearAdRunnable() {
        if (mRightAdChangeRunnable != null) {
            mHandler.removeCallbacks(mRightAdChangeRunnable);
        }
    }

    /**
     * 分屏播图片
     */
    private void playRightImage(String path, String nextImagePath, boolean isRestart) {
        try {
            flDoubleIvArea.setVisibility(View.VISIBLE);
            // The restart flag and the shared Handler are passed on to DoubleImageView with both
            // paths.
            doubleImageView.setImageUrl(path, nextImagePath, isRestart, mHandler);
        } catch (Exception ex) {
        }
    }

    // IJKplayerview代码
    private void initRightVideoView() {
        // Loads the native libraries and starts native profiling before the view is configured;
        // startRightPlayVideo repeats both before each video.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        new Settings(mCtx).getEnableTextureView();

        // init player
        plVideoSplitScreen.setLogLevel(3);

        plVideoSplitScreen.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                KLog.e(TAG, "onInfo#position: " + iMediaPlayer.getCurrentPosition() + " what: " + what + " extra: " + extra);
                // Until the first frame, an info event shows the video background image. Event 3,
                // rendering start, hides the image area so the video is visible.
                if (isFirstGetFrameRenderWhenPlayVideo) resetDIvStatus(1);

                if (IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                    isFirstGetFrameRenderWhenPlayVideo = false;
                    flDoubleIvArea.setVisibility(View.GONE);
                }

                return false;
            }
        });

        plVideoSplitScreen.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                KLog.e(TAG, "onError#position: " + iMediaPlayer.getCurrentPosition() + " what: " + what + " extra: " + extra);
                return false;
            }
        });

        plVideoSplitScreen.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                KLog.e(TAG, "onPrepared#done! ");
            }
        });

        plVideoSplitScreen.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // When a video ends, the video view hides and the video background shows until the
                // scheduled runnable plays the next item.
                plVideoSplitScreen.setVisibility(View.GONE);
                resetDIvStatus(1);
            }
        });
    }

    private void startRightPlayVideo(String path) {
        if (plVideoSplitScreen == null) return;

        // A playing video is stopped and released before the new path is set.
        if (plVideoSplitScreen.isPlaying()) {
            pauseRightPlayVideo();
        }

        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        plVideoSplitScreen.setVideoPath(path, IjkMediaPlayer.OPT_CATEGORY_FORMAT);
        plVideoSplitScreen.setRender(IjkVideoView.RENDER_TEXTURE_VIEW);
        plVideoSplitScreen.start();
    }

    /**
     * Stops, releases and ends profiling rather than pausing, and does nothing when no video is
     * playing.
     */
    public void pauseRightPlayVideo() {
        if (plVideoSplitScreen.isPlaying()) {
            plVideoSplitScreen.stopPlayback();
            plVideoSplitScreen.release(true);
            plVideoSplitScreen.stopBackgroundPlay();

            IjkMediaPlayer.native_profileEnd();
        }

    }

    private void continueRightPlayVideo() {
        if (plVideoSplitScreen == null) return;

        if (!plVideoSplitScreen.isPlaying()) {
            plVideoSplitScreen.start();
        }
    }

    private void clearRightVideoView() {
        if (plVideoSplitScreen == null) return;

        plVideoSplitScreen.stopPlayback();
        plVideoSplitScreen.destroyDrawingCache();
    }

    @Override
    public void onResume() {
        continueRightPlayVideo();
    }

    @Override
    public void onPause() {
        pauseRightPlayVideo();
    }

    @Override
    public void onDestroy() {
        // The pending change is removed first so it cannot start a new item after teardown.
        clearAdRunnable();
        clearRightVideoView();
    }

    /**
     * State 0 shows the configured standby image and state 1 the video background; any other value
     * only makes the image area visible.
     */
    public void resetDIvStatus(int state) {
        if (!flDoubleIvArea.isShown()) {
            flDoubleIvArea.setVisibility(View.VISIBLE);
        }
        if (state == 0) {
            doubleImageView.setDefaultImage(defaultImage, 2);
        } else if (state == 1) {
            doubleImageView.setDefaultImage(R.mipmap.video_bg, 2);
        }
    }
}

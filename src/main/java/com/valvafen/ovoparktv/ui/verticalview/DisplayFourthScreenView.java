/*
 * Plays a list of ad resources (images and videos) one after another in a screen region.
 * playFourthResource shows an item and works out how long it lasts. It then posts
 * mFourthAdChangeRunnable on mHandler, whose changeNextFourth plays nextIndex. Each next-switch
 * time is saved in PlayMissionTimePointManager and read back on the next switch, so the rotation
 * follows a stored timeline and corrects drift. The forced and sync restarts go back to index 0
 * using the current time. A DoubleImageView inside flDoubleIvArea shows images and covers the
 * video until its first frame. Set the list before restarting; an empty list makes the restarts do
 * nothing.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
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

public class DisplayFourthScreenView extends BaseCustomView {

    private final String TAG = DisplayInfoView.class.getSimpleName();

    private Context mCtx;

    /**
     * setmCurrentFourthPlayRes only replaces this list. nextIndex and any pending switch are left
     * unchanged.
     */
    private List<AdResource> mCurrentFourthPlayRes;

    @Nullable
    @BindView(R.id.fl_double_iv_area)
    FrameLayout flDoubleIvArea;
    @Nullable
    @BindView(R.id.pl_video_split_screen)
    IjkVideoView plVideoSplitScreen;

    /**
     * Built on the constructing thread's looper; every timed switch runs here, and the same
     * handler is passed to the image view.
     */
    private Handler mHandler = new Handler();

    //下一个待播资源的索引
    public int nextIndex = 0;
    /**
     * Milliseconds an image stays up when its own time is 0. It is also the wait before retrying
     * after a failed play.
     */
    private long imagePlayTime = 15000;
    private DoubleImageView doubleImageView;
    /**
     * True only while forceRestartPlayAD runs. While it is set, playFourthResource gets past its
     * play step only for calls marked as forced restarts.
     */
    private boolean isForceReplay = false;
    private int defaultImage;

    public void setmCurrentFourthPlayRes(List<AdResource> mCurrentFourthPlayRes) {
        this.mCurrentFourthPlayRes = mCurrentFourthPlayRes;
    }

    public void setDefaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
    }

    /**
     * initialize uses both bound views right away, so they must already be set when it runs.
     */
    public DisplayFourthScreenView(Context ctx) {
        super(ctx);
        this.mCtx = ctx;
        initialize();
    }

    @Override
    protected void initialize() {
        // Later type-0 resets use this image until setDefaultImage replaces it.
        defaultImage = R.mipmap.img_default_land_mi;
        initFourthVideoView();
        doubleImageView = new DoubleImageView(mCtx);
        // Clearing first keeps a single DoubleImageView root in the frame.
        flDoubleIvArea.removeAllViews();
        flDoubleIvArea.addView(doubleImageView.getRoot(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The default image shows until the first item plays.
        resetDIvStatus(0);
    }

    /**
     * 强制刷新播放资源位
     */
    public void forceRestartPlayAD() {
        isForceReplay = true;
        clearAdRunnable();
        nextIndex = 0;
        // A forced restart also puts the default image back on the overlay; the sync restart
        // leaves the overlay alone.
        resetDIvStatus(0);
        if (!ListUtils.isEmpty(mCurrentFourthPlayRes)) {
            // The same timestamp is saved and passed down, so the delay measured in
            // playFourthResource is only the time spent getting the item started. For example, a
            // 40 ms start-up gives a delay of 40 ms, and a 15000 ms image is switched after 14960
            // ms.
            long playTime = System.currentTimeMillis();
            PlayMissionTimePointManager.getInstance().savePlayFourthNextADTimePoint(playTime);
            playFourthResource(nextIndex, "forceRstart", true, playTime);
        }
        // Cleared after the call, which finishes its scheduling synchronously.
        isForceReplay = false;
    }

    /**
     * 同步后从头播放资源位
     */
    public void syncRestartPlayAD() {
        // Like forceRestartPlayAD, but the force flag is not set and the overlay is not reset.
        clearAdRunnable();
        nextIndex = 0;
        if (!ListUtils.isEmpty(mCurrentFourthPlayRes)) {
            long now = System.currentTimeMillis();
            PlayMissionTimePointManager.getInstance().savePlayFourthNextADTimePoint(now);
            playFourthResource(nextIndex, "forceRstart", true, now);
        }
    }


    /**
     * Run by the timer. It passes isForceRestart false, so the previous switch time is read from
     * the stored time point. Exceptions are swallowed here.
     */
    private void changeNextFourth() {
        try {
            if (!ListUtils.isEmpty(mCurrentFourthPlayRes)) {
                playFourthResource(nextIndex, "changeNextFourth", false, 0);
            }
        } catch (Exception e) {

        }
    }

    public void setFourthAdChangeAdCallback(FourthAdChangeAdCallback fourthAdChangeAdCallback) {
        this.fourthAdChangeAdCallback = fourthAdChangeAdCallback;
    }

    private FourthAdChangeAdCallback fourthAdChangeAdCallback;

    /**
     * Receives the id of each item once it has been shown, its next switch scheduled, and
     * nextIndex moved on.
     */
    public interface FourthAdChangeAdCallback {
        void fourthAdChanged(int adResourceId);
    }

    //播放第四窗口资源，强制刷新时使用传入的时间戳
    private void playFourthResource(int index, String fromWhere, boolean isForceRestart, long now) {
        // Removing any pending switch keeps at most one switch queued.
        clearAdRunnable();
        try {
            // A playing video is stopped before the next item, even when that item is an image.
            pauseFourthPlayVideo();
            AdResource adResource = mCurrentFourthPlayRes.get(index);
            KLog.d(TAG, "playFourthResource: " + adResource.getResourceId() + "---fromWhere:" + fromWhere);

            // Posted on every attempt, including calls that then stop at the force check.
            EventBus.getDefault().post(new TaskUploadEmptyEvent(adResource.getResourceName(), 4));

            String realLocalPath = Uri.decode(adResource.getSavePath());
            // A media type of 1 means image; any other value is played as video.
            boolean isImage = adResource.getMediaType() == 1;
            long playTime = 0L;
            if (isImage) {
                // Stored times are in seconds. For example, imageTime 8 gives 8000 ms, and 0 falls
                // back to 15000 ms. A null value throws on unboxing and lands in the catch.
                Long imageTime = adResource.getImageTime();
                if (imageTime == 0) {
                    playTime = imagePlayTime;
                } else {
                    playTime = imageTime * 1000;
                }
            } else {
                Long videoTimeLength = adResource.getTimeLength();
                if (videoTimeLength == 0) {
                    // The parsed duration string is used directly as milliseconds; a null or
                    // non-numeric string throws into the catch.
                    playTime = Long.parseLong(FileUtil.getVideoDuration(realLocalPath));
                } else {
                    playTime = videoTimeLength * 1000;
                }
            }
            // This passes unless a forced restart is under way and this call is not the forced
            // one.
            if ((isForceReplay && isForceRestart) || !isForceReplay) {
                //开始播放资源
                if (isImage) {
                    AdResource adResourceNext = findNextImageRes(index);
                    // The next image's path is handed over along with the current one, or an empty
                    // string when the list has no image.
                    playFourthImage(realLocalPath, adResourceNext == null ? "" : Uri.decode(adResourceNext.getSavePath()), isForceRestart);
                } else {
                    plVideoSplitScreen.setVisibility(View.VISIBLE);
                    // Makes onInfo show the video background until this video's first frame
                    // renders.
                    isFirstGetFrameRenderWhenPlayVideo = true;
                    startFourthPlayVideo(realLocalPath);
                }

            } else {
                return;
            }
            //更新定时排期
            if ((isForceReplay && isForceRestart) || !isForceReplay) {

                long realNow = System.currentTimeMillis();
                long lastPlayTime = now;
                if (!isForceRestart) {
                    // Normal switches measure from the time point saved by the previous switch,
                    // not from when the timer actually fired.
                    lastPlayTime = PlayMissionTimePointManager.getInstance().getPlayFourthNextADTimePoint();
                }
                //UI控制误差，修正
                long realDelay = realNow - lastPlayTime;
                // A gap over 100 s either way (for example, after a clock change or a long stall)
                // is not caught up. The schedule restarts from now, so a run at T+200000 gives a
                // next point of now+15000 and a 15000 ms wait.
                if (realDelay > 100000L || realDelay < -100000L) {
                    realDelay = 0;
                    if (isImage) {
                        lastPlayTime = realNow + playTime;
                    } else {
                        lastPlayTime = realNow + playTime + 0;
                    }
                } else {
                    if (isImage) {
                        lastPlayTime = lastPlayTime + playTime;
                    } else {
                        lastPlayTime = lastPlayTime + playTime + 0;
                    }
                }
                if (!(isForceReplay && isForceRestart) && isForceReplay) {
                    return;
                }
                // changeNextFourth reads this value back as lastPlayTime for the following item.
                PlayMissionTimePointManager.getInstance().savePlayFourthNextADTimePoint(lastPlayTime);
                if (isImage) {
                    // If the switch is later than the item's length but within 100 s, the delay is
                    // negative and Handler runs the switch at once, which lets the rotation catch
                    // up.
                    mHandler.postDelayed(mFourthAdChangeRunnable, playTime - realDelay);
                } else {
                    mHandler.postDelayed(mFourthAdChangeRunnable, playTime - realDelay + 0);
                }
            } else {
                return;
            }

            if ((isForceReplay && isForceRestart) || !isForceReplay) {
                // nextIndex wraps to the start: with 3 items, index 2 gives 3 and then resets to
                // 0.
                nextIndex = index + 1;
                if (nextIndex >= mCurrentFourthPlayRes.size()) {
                    nextIndex = 0;
                }
                if (fourthAdChangeAdCallback != null)
                    fourthAdChangeAdCallback.fourthAdChanged(adResource.getId());
            }

        } catch (Exception e) {
            // The rotation goes on: the next item comes after the default image time.
            clearAdRunnable();
            // nextIndex is not advanced on failure, so the retry plays the same index again.
            mHandler.postDelayed(mFourthAdChangeRunnable, imagePlayTime);
        }
    }


    /**
     * Searches forward from the item after index, then wraps to the start, and returns the first
     * image found, or null if there is none. With [image0, video1, image2] and index 2, it returns
     * image0. If the only image is the current one, the current one is returned.
     */
    private AdResource findNextImageRes(int index) {
        int size = mCurrentFourthPlayRes.size();
        for (int i = index + 1; i < size; i++) {
            if (mCurrentFourthPlayRes.get(i).getMediaType() == 1) {
                return mCurrentFourthPlayRes.get(i);
            }
        }
        for (int i = 0; i < size; i++) {
            if (mCurrentFourthPlayRes.get(i).getMediaType() == 1) {
                return mCurrentFourthPlayRes.get(i);
            }
        }
        return null;
    }

    /**
     * 第四位变化Runnable
     */
    private Runnable mFourthAdChangeRunnable = new Runnable() {
        @Override
        public void run() {
            changeNextFourth();
        }
    };

    /**
     * Removes a pending switch so no timed change fires after a restart or destroy.
     */
    public void clearAdRunnable() {
        if (mFourthAdChangeRunnable != null) {
            mHandler.removeCallbacks(mFourthAdChangeRunnable);
        }
    }

    /**
     * Exceptions are swallowed, so a failed image display still keeps the switch already
     * scheduled.
     */
    private void playFourthImage(String realLocalPath, String nextImage, boolean isForceRestart) {
        try {
            flDoubleIvArea.setVisibility(View.VISIBLE);
            doubleImageView.setImageUrl(realLocalPath, nextImage, isForceRestart, mHandler);
        } catch (Exception e) {

        }
    }

//    ---------------------视频播放---------------------

    private void initFourthVideoView() {
        // Loads the player's native libraries and starts native profiling before any listener or
        // playback setup.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        new Settings(mCtx).getEnableTextureView();
        plVideoSplitScreen.setLogLevel(3);
        plVideoSplitScreen.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                KLog.e(TAG, "onInfo#position: " + mp.getCurrentPosition()
                        + " what: " + what + " extra: " + extra);
                // Until the first frame, an info event puts the video background on the overlay.
                // The overlay hides when the first frame renders, covering the gap until then.
                if (isFirstGetFrameRenderWhenPlayVideo) resetDIvStatus(1);
                if (IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                    isFirstGetFrameRenderWhenPlayVideo = false;
                    flDoubleIvArea.setVisibility(View.GONE);
                }
                return false;
            }
        });
        // Errors are only logged. The switch posted by playFourthResource still fires on time.
        plVideoSplitScreen.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                KLog.e(TAG, "onError#position: " + mp.getCurrentPosition()
                        + " what: " + what + " extra: " + extra);
                return false;
            }
        });
        plVideoSplitScreen.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                KLog.e(TAG, "onPrepared#done! ");
            }
        });
        // Completion only hides the video and shows the video background. The rotation moves on
        // only through the timed runnable.
        plVideoSplitScreen.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                plVideoSplitScreen.setVisibility(View.GONE);
                resetDIvStatus(1);
            }
        });
    }


    /**
     * Stops a playing video, sets the path, selects the texture renderer, then starts. The native
     * loading steps repeat before each start.
     */
    private void startFourthPlayVideo(String videoPath) {
        if (plVideoSplitScreen == null) return;
        if (plVideoSplitScreen.isPlaying()) {
            pauseFourthPlayVideo();
        }
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        plVideoSplitScreen.setVideoPath(videoPath, 1);
        plVideoSplitScreen.setRender(IjkVideoView.RENDER_TEXTURE_VIEW);
        plVideoSplitScreen.start();
    }

    /**
     * Stops and releases the player rather than pausing it, and does nothing unless a video is
     * playing.
     */
    public void pauseFourthPlayVideo() {
        if (plVideoSplitScreen.isPlaying()) {
            plVideoSplitScreen.stopPlayback();
            plVideoSplitScreen.release(true);
            plVideoSplitScreen.stopBackgroundPlay();
            IjkMediaPlayer.native_profileEnd();
        }
    }

    /**
     * Calls start only when the view is not already playing.
     */
    private void continueFourthPlayVideo() {
        if (plVideoSplitScreen == null) return;
        if (!plVideoSplitScreen.isPlaying()) {
            plVideoSplitScreen.start();
        }
    }

    /**
     * Stops playback and drops the drawing cache. Used on destroy.
     */
    private void clearFourthVideoView() {
        if (plVideoSplitScreen == null) return;
        plVideoSplitScreen.stopPlayback();
        plVideoSplitScreen.destroyDrawingCache();
    }
    /**
     * True from the start of a video until its first frame renders; onInfo reads it.
     */
    boolean isFirstGetFrameRenderWhenPlayVideo = true;

    @Override
    protected Object getThisChildObject() {
        return this;
    }

    @Override
    protected int provideLayoutResourceID() {
        // initialize uses both flDoubleIvArea and plVideoSplitScreen, so this layout must contain
        // both ids even though the binding treats them as optional.
        return R.layout.display_view_layout;
    }

    @Override
    protected void dealClickAction(View viewTemp) {

    }

    /**
     * Resumes only the video player; the image rotation keeps running on the handler throughout.
     */
    @Override
    public void onResume() {
        continueFourthPlayVideo();
    }

    @Override
    public void onPause() {
        pauseFourthPlayVideo();
    }

    /**
     * Removing the pending switch stops the handler from changing items after the view is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        clearAdRunnable();
        clearFourthVideoView();
    }

    /**
     * Type 0 shows the configured default image and type 1 shows the video background. Any other
     * type only makes the overlay visible.
     */
    public void resetDIvStatus(int type) {
        // isShown is also false when an ancestor is hidden, but only the frame's own visibility is
        // set here.
        if (!flDoubleIvArea.isShown()) {
            flDoubleIvArea.setVisibility(View.VISIBLE);
        }
        if (type == 0) {
            doubleImageView.setDefaultImage(defaultImage, 4);
        } else if (type == 1) {
            doubleImageView.setDefaultImage(R.mipmap.video_bg, 4);
        }

    }
}

/*
 * Wraps one IjkVideoView together with a screenshot cover, a loading indicator and a debug text,
 * all taken from one inflated layout. It registers itself as the player's info, error and
 * completion listener and passes two kinds of events to a single OnVideoViewPlayCallback: the
 * rendering-start info code, and error codes -10000 and -3. VideoPlayerView sets that callback and
 * drives playback through getPlayer, while the show and hide methods only change visibility or
 * drawing order.
 */
package com.lorletia.module.ovosation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.module.ovosation.R;
import com.lorletia.module.ovosation.callback.OnVideoViewPlayCallback;

import tv.danmaku.ijk.media.ijkplayerview.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class WithCoverVideoPlayer extends RelativeLayout implements IMediaPlayer.OnInfoListener
        , IMediaPlayer.OnErrorListener
        , IMediaPlayer.OnCompletionListener {

    private RelativeLayout videoContainer;
    private IjkVideoView videoPlayer;
    private ImageView screenShot;
    private RelativeLayout screenShotContainer;
    private LinearLayout loading;
    private TextView testMsg;
    private View view;
    private boolean isEnableLog = false;
    /**
     * Only one callback is held, so setting another replaces it; while none is set, the forwarded
     * events are dropped.
     */
    private OnVideoViewPlayCallback mCallback;

    public WithCoverVideoPlayer(Context context) {
        super(context);
        initView();
    }

    public WithCoverVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WithCoverVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors end here, so every instance has its child views and listeners in
     * place before use.
     */
    private void initView() {
        view = View.inflate(getContext(), R.layout.view_with_cover_player, this);
        videoContainer = view.findViewById(R.id.video_container);
        videoPlayer = view.findViewById(R.id.video_player);
        screenShot = view.findViewById(R.id.video_screen_shot);
        screenShotContainer = view.findViewById(R.id.video_screen_shot_container);
        testMsg = view.findViewById(R.id.test_msg);
        loading = view.findViewById(R.id.ll_loading_wait);

        loading.setVisibility(INVISIBLE);
        // isEnableLog is still false here; setEnableLog shows or hides testMsg later.
        if (isEnableLog) {
            testMsg.setVisibility(VISIBLE);
        } else {
            testMsg.setVisibility(INVISIBLE);
        }
        // Debug-level native logging is set on every instance, whatever isEnableLog is.
        videoPlayer.setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
        videoPlayer.setOnErrorListener(WithCoverVideoPlayer.this);
        videoPlayer.setOnInfoListener(WithCoverVideoPlayer.this);
        videoPlayer.setOnCompletionListener(WithCoverVideoPlayer.this);
    }


    /**
     * 设置播放器的超时时间
     *
     * @param timeOut
     */
    public void setTimeout(long timeOut) {
        // The call is skipped when the layout has no player view.
        if (videoPlayer != null) videoPlayer.setTimeOut(timeOut);
    }

    public IjkVideoView getPlayer() {
        return videoPlayer;
    }

    public void setScreenShotImageView(Bitmap bitmap) {
        screenShot.setImageBitmap(bitmap);
    }

    public void showLoading() {
        loading.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loading.setVisibility(INVISIBLE);
    }

    public void showVideo() {
        videoContainer.setVisibility(VISIBLE);
    }

    public void hideVideo() {
        videoContainer.setVisibility(INVISIBLE);
    }

    public void showScreenShot() {
        // bringToFront moves the screenshot container to the top of this layout's child order, so
        // it draws over the video; nothing in this class moves it back.
        screenShotContainer.bringToFront();
    }


    public void setEnableLog(boolean isEnableLog) {
        this.isEnableLog = isEnableLog;
        // This runs after construction, so the debug text follows the flag, unlike the check in
        // initView.
        testMsg.setVisibility(isEnableLog ? VISIBLE : INVISIBLE);
    }

    public void setVideoViewCallback(OnVideoViewPlayCallback callback) {
        this.mCallback = callback;
    }


    @Override
    public void onCompletion(IMediaPlayer mp) {

    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {

        if (IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
            if (mCallback != null) mCallback.onInfo(what, extra);
        }
        // Returning false reports the event as not consumed by this listener.
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Other error codes reach no callback, so VideoPlayerView neither shows a failure nor
        // schedules a reconnect for them.
        if (-10000 == what
                || -3 == what) {
            if (mCallback != null) mCallback.onPlayFail(what, "播放异常，即将重试");
        }
        return false;
    }
}

/*
 * Shows one camera stream: it turns the assigned NetXinfaScreensBean into an RTSP address, plays
 * it in the WithCoverVideoPlayer, and overlays a text or image message when there is nothing to
 * play or loading fails. Playback events come back through OnVideoViewPlayCallback. On failure
 * codes -10000 or -3 it posts a reconnect on the main-thread handler, with a delay that grows by
 * one second per failure and returns to zero once video renders. setVideoXinScreenBean is the
 * entry point and calls initPlay, which either starts playback or releases the player; showMsg and
 * the stop methods each cancel the pending reconnect.
 */
package com.lorletia.module.ovosation.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.socks.library.KLog;
import com.lorletia.core.utilscode.util.StringUtils;
import com.lorletia.module.ovosation.R;
import com.lorletia.module.ovosation.R2;
import com.lorletia.module.ovosation.callback.OnVideoViewPlayCallback;
import com.lorletia.module.ovosation.model.NetXinfaScreensBean;

import tv.danmaku.ijk.media.ijkplayerview.utils.Settings;
import tv.danmaku.ijk.media.ijkplayerview.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频显示的容器,动态赋值,不负责数据和业务的逻辑,至负责视频播环间的重连和显示
 */

public class VideoPlayerView extends LinearLayout implements OnVideoViewPlayCallback {
    private final String TAG = VideoPlayerView.class.getSimpleName();

    public static final int DEFAULT_INTERVAL = 10;
    /**
     * 重联延时
     */
    private int reloadDelay = 0;
    /**
     * 每次重连失败后延时增加的步长 单位 毫秒
     */
    private final int DELAY_ADD_STEP = 1000;

    /**
     * 视频播放地址请求头Key
     */
    private final String VIDEO_REQUEST_HEAD_KEY = "CID";

    /**
     * 视频播放地址请求头Value
     */
    private final String VIDEO_REQUEST_HEAD_VALUE = "Android";


    @BindView(R2.id.item_video_view_player)
    WithCoverVideoPlayer withCoverVideoPlayer;
    @BindView(R2.id.item_video_view_tv_fail)
    TextView tvPlayFail;
    @BindView(R2.id.item_video_view_iv_fail)
    ImageView ivNoPlay;
    @BindView(R2.id.item_video_view_tv_device_name)
    TextView tvDeviceName;
    @BindView(R2.id.iv_placeholder)
    ImageView ivPlaceholder;
    @BindView(R2.id.rl_root)
    public RelativeLayout rootView;


    /**
     * 此屏的播放数据
     */
    private NetXinfaScreensBean xinfaScreensBean;


    /**
     * activity 的上下文
     */
    private Activity mActivity;

    /**
     * 创建主线程的handler 保证创建定时和弹窗在主线程中
     */
    private Handler mHandler;

    /**
     * 此屏的位置
     */
    public int screenOrder = 0;

    /**
     * 是否打印日志和toast提示
     */
    private boolean isEnableLog = false;

    /**
     * RTSP 协议头
     */
    private String RTSP_PREFIX = "rtsp://";

    /**
     * View的重新启动机制
     */
    private Runnable mReLoadRunnable = new Runnable() {
        // The retry reloads the current bean without resetting reloadDelay, so the delay keeps
        // growing across failures. It does nothing when the bean is null.
        @Override
        public void run() {
            //底层播放器加载失败也会启动重连机制
            if (xinfaScreensBean != null) {
                setPlayerParams();
            }
        }
    };

    /**
     * The context must be an Activity, because the cast fails for any other context and the window
     * flag, resources and main looper below all come from it.
     */
    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView((Activity) context);
    }

    private void initView(Activity activity) {
        // Keeps the whole Activity window awake while these views exist; this class never clears
        // the flag.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置不息屏
        View view = View.inflate(activity, R.layout.view_video_player, this);
        ButterKnife.bind(view);
        this.mActivity = activity;
        // Reconnects are posted to this handler, so the retry and the view updates it makes run on
        // the main thread.
        mHandler = new Handler(activity.getMainLooper());
        //初始化等待内容
        showMsg(activity.getResources().getString(R.string.wait_prepare_plan), null);
        // Registers this view for the failure and info events that WithCoverVideoPlayer forwards
        // from its player; the timeout on the next line is passed straight to the IjkVideoView.
        withCoverVideoPlayer.setVideoViewCallback(this);
        //设置超时时间
        withCoverVideoPlayer.setTimeout(2 * 1000 * 1000);
    }

    /**
     * 通过 xinfaScreensBean.url 播放视频
     */
    public synchronized void startPlay() {
        // An explicit start cancels a queued reconnect and resets the backoff, so after the next
        // failure the retry delays start again at 1000 ms.
        if (mReLoadRunnable != null) {
            reloadDelay = 0;
            mHandler.removeCallbacks(mReLoadRunnable);
        }
        // An empty deviceIp counts as no stream: the message is shown and nothing is started.
        if (xinfaScreensBean != null && !StringUtils.isEmpty(xinfaScreensBean.deviceIp)) {
            tvDeviceName.setText(xinfaScreensBean.deviceIp);
            ivNoPlay.setVisibility(GONE);
            tvPlayFail.setVisibility(GONE);
            //此处进行播放
            setPlayerParams();
        } else {
            showMsg(mActivity.getResources().getString(R.string.video_url_null), null);
        }
    }

    private void setPlayerParams() {
        String deviceIp = xinfaScreensBean.deviceIp;
        String deviceAccount = xinfaScreensBean.deviceAccount;
        String devicePassword = xinfaScreensBean.devicePassword;
        String resourceUrl = StringUtils.isEmpty(deviceAccount)
                ? RTSP_PREFIX + deviceIp : RTSP_PREFIX + deviceAccount + ":" + devicePassword + "@" + deviceIp;

        // A stream that is still playing is stopped and released first, which also cancels any
        // pending reconnect through clearData.
        if (withCoverVideoPlayer.getPlayer().isPlaying()) {
            stopPlay();
        }
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        withCoverVideoPlayer.getPlayer().setVideoPath(resourceUrl, 1);

        // The texture renderer is chosen after the path is set and before start.
        withCoverVideoPlayer.getPlayer().setRender(IjkVideoView.RENDER_TEXTURE_VIEW);
        withCoverVideoPlayer.getPlayer().start();
    }

    /**
     * 将播放器停止播放
     */
    public void clearPlayer() {
        // Releases whenever a player exists, whether it is playing or still connecting.
        if (withCoverVideoPlayer.getPlayer() != null) {
            withCoverVideoPlayer.getPlayer().stopPlayback();
            withCoverVideoPlayer.getPlayer().release(true);
            withCoverVideoPlayer.getPlayer().stopBackgroundPlay();
            IjkMediaPlayer.native_profileEnd();
        }
        clearData();
    }

    /**
     * 清空内存中数据
     */
    public void clearData() {
        if (mReLoadRunnable != null) {
            mHandler.removeCallbacks(mReLoadRunnable);
        }
    }

    /**
     * 更新此屏的播放计划
     *
     * @param xinfaScreensBean
     */
    public void setVideoXinScreenBean(NetXinfaScreensBean xinfaScreensBean) {
        this.xinfaScreensBean = xinfaScreensBean;
        // Assigning a bean always restarts this screen, even if it is the same bean as before.
        initPlay();
    }

    /**
     * 停止播放,启动播放
     */
    public void initPlay() {
        Log.d(TAG, "initPlay: start");
        //先清除内存
        withCoverVideoPlayer.setScreenShotImageView(null);//将图片置空 说明置空可以避免闪烁
        // Makes the video container visible again in case it was hidden earlier.
        withCoverVideoPlayer.showVideo();
        // Cancels any reconnect still queued from an earlier failure before the new plan is
        // applied.
        clearData();
        tvDeviceName.setText("");
        // Uses the same deviceIp test as startPlay. When the test fails, the player is released
        // and the no-plan message is shown, using the bean's resourceUrl as the image when one is
        // present.
        if (xinfaScreensBean != null && !StringUtils.isEmpty(xinfaScreensBean.deviceIp)) {
            startPlay();
        } else {
            if (withCoverVideoPlayer.getPlayer() != null) {
                withCoverVideoPlayer.getPlayer().stopPlayback();
                withCoverVideoPlayer.getPlayer().release(true);
                withCoverVideoPlayer.getPlayer().stopBackgroundPlay();
                IjkMediaPlayer.native_profileEnd();
            }
            showMsg(mActivity.getResources().getString(R.string.no_reserve_plan),
                    xinfaScreensBean == null ? null : xinfaScreensBean.resourceUrl);
        }
    }

    private void setOption() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        new Settings(mActivity).getEnableTextureView();
    }

    /**
     * stopPlay, destroyPlay and clearPlayer run the same steps: stop, release and stop background
     * play on the IjkVideoView, end native profiling, then cancel the pending reconnect.
     */
    public void stopPlay() {
        if (withCoverVideoPlayer.getPlayer() != null) {
            withCoverVideoPlayer.getPlayer().stopPlayback();
            withCoverVideoPlayer.getPlayer().release(true);
            withCoverVideoPlayer.getPlayer().stopBackgroundPlay();
            IjkMediaPlayer.native_profileEnd();
        }
        clearData();
    }

    public void destroyPlay() {
        if (withCoverVideoPlayer.getPlayer() != null) {
            withCoverVideoPlayer.getPlayer().stopPlayback();
            withCoverVideoPlayer.getPlayer().release(true);
            withCoverVideoPlayer.getPlayer().stopBackgroundPlay();
            IjkMediaPlayer.native_profileEnd();
        }
        clearData();
    }

    /**
     * 弹窗显示
     *
     * @param msg
     * @param url
     */
    public void showMsg(String msg, String url) {
        // A blank url shows msg as text; otherwise the URL-decoded address is loaded into the
        // image with Glide and msg is not shown. Both branches cancel the pending reconnect, so a
        // retry must be posted after this call, as onPlayFail does.
        if (StringUtils.isBlank(url)) {
            tvPlayFail.setVisibility(VISIBLE);
            ivNoPlay.setVisibility(GONE);
            tvPlayFail.setText(msg);
        } else {
            ivNoPlay.setVisibility(VISIBLE);
            tvPlayFail.setVisibility(GONE);

            Glide.with(mActivity).load(Uri.decode(url)).into(ivNoPlay);
        }
        clearData();
    }

    /**
     * 隐藏信息提示
     */
    public void hideMsg() {
        // INVISIBLE rather than GONE keeps the text's space in the layout; any image shown by
        // showMsg is left as it is.
        tvPlayFail.setVisibility(INVISIBLE);
    }

    /**
     * 是否开启日志和弹窗
     *
     * @param isEnableLog 是否启动开启
     */
    public void setEnableLog(boolean isEnableLog) {
        // This flag only gates the failure toast in onPlayFail; WithCoverVideoPlayer keeps its own
        // separate flag.
        this.isEnableLog = isEnableLog;
    }


    @Override
    public void onPlayFail(final int what, final String msg) {
        KLog.d(TAG, "acme 播放器播放错误状态 --" + what);
        // WithCoverVideoPlayer.onError forwards only these two codes.
        if (-10000 == what
                || -3 == what) {

            if (isEnableLog)
                Toast.makeText(getContext(), getContext().getString(R.string.video_load_fail) + what, Toast.LENGTH_SHORT).show();
            showMsg(mActivity.getResources().getString(R.string.video_load_fail), null);

            //说明启动重连机制
            if (mReLoadRunnable != null) {
                //先移除 保证只有一个
                mHandler.removeCallbacks(mReLoadRunnable);
                // showMsg above already cleared the queue, and the remove keeps at most one
                // reconnect pending. The delay grows by 1000 ms per failure, giving 1000, 2000 and
                // 3000 ms for three failures in a row, until startPlay or rendering start sets it
                // back to 0.
                reloadDelay += DELAY_ADD_STEP;
                Log.v(TAG, "重试延迟:" + reloadDelay);
                mHandler.postDelayed(mReLoadRunnable, reloadDelay);
            }
        }
    }

    @Override
    public void onPlaySuccess() {

    }

    @Override
    public void onPlayFinish() {

    }

    @Override
    public void onInfo(int what, int extra) {
        KLog.d(TAG, "播放器播放状态 --" + what);
        // WithCoverVideoPlayer.onInfo forwards only the rendering-start code, which ends the
        // backoff and swaps the loading indicator for the video. what values 1 and 2 hide the
        // message and show the loading indicator.
        switch (what) {
            case 1:
            case 2:
                hideMsg();
                withCoverVideoPlayer.showLoading();
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                reloadDelay = 0;
                hideMsg();
                withCoverVideoPlayer.showVideo();
                withCoverVideoPlayer.hideLoading();
                break;
            default:
                break;
        }
    }


}

/*
 * Runs one screen region as an ad carousel that plays a list of resources (images, videos,
 * screen-data payloads, web pages) one at a time. playLeftResource shows the item at an index and
 * stops any running video. It shows the matching area itself, or posts EventBus events for other
 * views to render. It then posts mAdChangeRunnable on mHandler, which calls changeNextLeft after
 * the item's play time to play nextIndex and keep the loop going. A per-screen time point in
 * PlayMissionTimePointManager holds when the next item should begin, so each delay is shortened by
 * how late it started. setmCurrentPlayRes supplies the list; forceRestartPlayAD and
 * syncRestartPlayAD restart the loop from index 0.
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
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.caoustc.okhttplib.utils.ListUtils;
import com.google.gson.reflect.TypeToken;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.socks.library.KLog;
import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.common.PlayMissionTimePointManager;
import com.valvafen.ovoparktv.event.LogEvent;
import com.valvafen.ovoparktv.event.OvosationVisiableEvent;
import com.valvafen.ovoparktv.event.TaskUploadEmptyEvent;
import com.valvafen.ovoparktv.event.WebViewShowEvent;
import com.valvafen.ovoparktv.ui.DoubleImageView;
import com.valvafen.ovoparktv.util.DateUtil;
import com.valvafen.ovoparktv.util.DeviceInfoUtils;
import com.valvafen.ovoparktv.util.FileUtil;
import com.valvafen.ovoparktv.util.GsonUtils;
import com.valvafen.ovoparktv.util.MusicPlayer;
import com.valvafen.ovoparktv.util.ScreenUtils;
import com.valvafen.ovoparktv.util.StringUtil;
import com.valvafen.tvfacedetect.dblib.database.model.AdResource;
import com.lorletia.core.utilscode.util.SPUtils;
import com.lorletia.module.ovosation.model.NetXinfaScreensBean;
import com.lorletia.mvpframe.base.view.BaseCustomView;
import com.lorletia.mvpframe.model.DeviceConfig;
import com.lorletia.mvpframe.network.NetUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.ijkplayerview.utils.Settings;
import tv.danmaku.ijk.media.ijkplayerview.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;


/**
 * 播放屏幕类
 */

public class DisplayScreenView extends BaseCustomView {
    /**
     * Sent 30 ms after the video starts rendering, so the image covering the video goes away only
     * once frames show; mHandler is also handed to DoubleImageView.
     */
    private static final int MESSAGE_HIDE_IMGVIEW = 1000;
    /**
     * 100 * 1000 = 100000 ms: if now differs from the saved time point by more than ±100 s, the
     * delay correction is dropped and the clock is treated as wrong.
     */
    private static final long ADJUST_MAX_TIME_THRESHOLD_4_AD = 100 * 1000;  //播放时间精度阈值100s
    /**
     * 15000 ms, used when an image has no display time and as the retry delay after
     * playLeftResource fails.
     */
    private static final int IMAGE_PLAYTIME = 15 * 1000;
    /**
     * 60 * 60 * 1000 = 3600000 ms, so a web item stays up one hour.
     */
    private static final int H5WEB_AD_PLAYTIME = 60 * 60 * 1000;   //h5网页显示时长

    /**
     * Bound with findOptionalViewAsType, so a layout without the id leaves the field null; only
     * mWebviewArea is null-checked before use.
     */
    @Nullable
    @BindView(R.id.pl_video_split_screen)
    IjkVideoView plVideoSplitScreen;

    @Nullable
    @BindView(R.id.fl_double_iv_area)
    FrameLayout flDoubleIvArea;
    @Nullable
    @BindView(R.id.ll_webview)
    LinearLayout mWebviewArea;

    private Context mCtx;
    private DoubleImageView doubleImageView;

    private String mScreenLocationType;
    private List<AdResource> mCurrentPlayRes;
    /**
     * Index played when mAdChangeRunnable fires; playLeftResource sets it to the played index plus
     * one, wrapping to 0.
     */
    public int nextIndex = 0;
    public boolean isOneScreen = true;
    private int defaultImage;
    /**
     * Rotation read from the saved device config; 0 enables the Xiaomi surface render path and the
     * video snapshot cover.
     */
    private float angle = 0;
    private String TAG;
    /**
     * True only while forceRestartPlayAD runs; then playLeftResource stops at each guard unless
     * its isForce argument is true.
     */
    private boolean isForceReplay = false;
    public AdResource currentResource;
    public String curMissionName = "";
    /**
     * Reset to false at the start of each playLeftResource; while true, the completion listener
     * restarts the player and startPlayVideo is skipped.
     */
    boolean isSameVideo = false;
    /**
     * Set by player error -10005, cleared when rendering starts or by resetScreenStatus.
     */
    public boolean playerIsDead = false;
    private AgentWeb.PreAgentWeb mAgentWeb;
    /**
     * Previously played item; when it and the next item are both videos, the current frame becomes
     * the cover before the player is released.
     */
    public AdResource lastResource;

    private AdChangeCallback adChangeCallback;

    public DisplayScreenView(Activity context, String screenType) {
        super(context);
        mCtx = context;
        mScreenLocationType = screenType;

        // The screen type in the tag tells apart logs from several DisplayScreenView instances.
        TAG = DisplayScreenView.class.getSimpleName() + "  " + mScreenLocationType;


        initialize();

        // The web view is only created when the layout has a web area; the web branch of
        // playLeftResource relies on mAgentWeb being set whenever mWebviewArea is non-null.
        if (mWebviewArea!=null){
            mAgentWeb = AgentWeb.with(context)
                    .setAgentWebParent(mWebviewArea, new LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .setWebViewClient(new WebViewClient(){
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                        }
                    })
                    .createAgentWeb()
                    .ready();
        }
    }

    @Override
    protected int provideLayoutResourceID() {
        // The X99 device type gets its own layout; every other device uses the common one.
        if (DeviceInfoUtils.getDeviceType() == DeviceInfoUtils.TYPE_ROCKCHIP_X99) {
            return R.layout.display_view_x99_layout;
        } else {
            return R.layout.display_view_layout;
        }
    }

    @Override
    protected void initialize() {
        initVideoView();

        doubleImageView = new DoubleImageView(mCtx);
        // Clearing first keeps repeated initialize calls from stacking image views.
        flDoubleIvArea.removeAllViews();
        flDoubleIvArea.addView(doubleImageView.getRoot(), new FrameLayout.LayoutParams(-1, -1));
        // An empty string means no stored config, so angle stays 0.
        String deviceConfigJson = SPUtils.getInstance("face_params").getString("DEVICE_CONFIG_JSON", "");
        if (!deviceConfigJson.isEmpty()){
            DeviceConfig config = DeviceConfig.stringToBean(deviceConfigJson);
            angle = config.getAngle_of_rotation();
        }
    }

    public void setmCurrentPlayRes(List<AdResource> resourceList) {
        mCurrentPlayRes = resourceList;
    }

    public void setDefaultImage(int imageRes) {
        defaultImage = imageRes;
    }

    /**
     * Clearing lastResource keeps the next video from taking the old frame as cover. The same
     * curTimePoint is saved and passed on, so the first item's correction is near 0 and it gets
     * its full play time.
     */
    public void forceRestartPlayAD() {
        lastResource = null;

        isForceReplay = true;
        clearAdRunnable();
        nextIndex = 0;
        // Covers the screen with the video background image before the restart.
        if (!isSameVideo){
            resetDIvStatus(1);

        }
        if (!ListUtils.isEmpty(mCurrentPlayRes)) {
            long curTimePoint = DateUtil.getCurDateByLong();
            PlayMissionTimePointManager.getInstance().savePlayMissionTimePoint(curTimePoint, mScreenLocationType);
            playLeftResource(nextIndex, "forceRstart", true, curTimePoint);
        }
        isForceReplay = false;
    }

    /**
     * Restarts like forceRestartPlayAD but keeps lastResource, the cover image and the
     * isForceReplay flag unchanged.
     */
    public void syncRestartPlayAD() {
        clearAdRunnable();
        nextIndex = 0;
        if (!ListUtils.isEmpty(mCurrentPlayRes)) {
            long curTimePoint = DateUtil.getCurDateByLong();
            PlayMissionTimePointManager.getInstance().savePlayMissionTimePoint(curTimePoint, mScreenLocationType);
            playLeftResource(nextIndex, "syncRstart", true, curTimePoint);
        }
    }


    /**
     * The callback returns false after hiding the image area; only MESSAGE_HIDE_IMGVIEW is acted
     * on.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_HIDE_IMGVIEW:

                    flDoubleIvArea.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    });

    /**
     * A single instance, so clearAdRunnable can remove whichever posting is pending.
     */
    private Runnable mAdChangeRunnable = new Runnable() {
        @Override
        public void run() {
            changeNextLeft();
        }
    };

    private void changeNextLeft() {
        try {
            // An empty list clears the mission name and schedules nothing, which ends the loop.
            if (ListUtils.isEmpty(mCurrentPlayRes)) {
                curMissionName = "";
            } else {
                playLeftResource(nextIndex, "changeNextLeft", false, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface AdChangeCallback {
        void adChanged(int adId);
        void adCurrentNameChange();
    }

    public void setAdChangeCallback(AdChangeCallback adChangeCallback) {
        this.adChangeCallback = adChangeCallback;
    }

    /**
     * A past-the-end index wraps to 0: with 3 items, index 3 plays item 0 and sets nextIndex 1.
     * With isForce the start time is curTimePoint; otherwise it is the saved point of this screen.
     */
    private void playLeftResource(int index, String fromWhere, boolean isForce, long curTimePoint) {
        clearAdRunnable();
        try {
            int resCount = mCurrentPlayRes.size();

            if (index >= resCount) {
                index = 0;
            }
            AdResource adModel = mCurrentPlayRes.get(index);
            currentResource = adModel;

            String path;

            KLog.d(TAG, "playLeftResource: " + adModel.getResourceId() + "---fromWhere:" + fromWhere+" status:"+adModel.getStatus());


            FileUtil.saveLog("start play:" + adModel.getResourceName() + "  screen num:" + mScreenLocationType);

            curMissionName = adModel.getResourceName();

            // The screen is sent as a number from screenTypetoIndex, not as its type string.
            EventBus.getDefault().post(new TaskUploadEmptyEvent(curMissionName,screenTypetoIndex(mScreenLocationType)));

            // Example: index 2 of 3 items gives 3, which wraps to 0.
            nextIndex = index + 1;  // 下一个要播放的广告下标
            if (nextIndex >= mCurrentPlayRes.size()) {
                nextIndex = 0;
            }

            path = Uri.decode(adModel.getSavePath());

            // Media type codes: 0 video, 1 image, 4 screen data, 5 web; any other type keeps
            // playTime 0 and is replaced almost at once.
            boolean isImg = adModel.getMediaType() == 1;
            boolean isVideo = adModel.getMediaType() == 0;
            boolean isScreenData = adModel.getMediaType() == 4;
            boolean isWeb = adModel.getMediaType() == 5;


            isSameVideo =false;
            if (isVideo){
                // Every branch stops the video; a video following a video first takes the current
                // frame as cover so the switch shows no blank screen.
                if (lastResource!=null && lastResource.getMediaType()==0){
                    setVideoFrame(null,false);
                    pausePlayVideo();
                }else{
                    pausePlayVideo();
                }
            }else{
                pausePlayVideo();  // 停止播放视频
            }

            lastResource = adModel;

            long playTime = 0;

            if (isImg) {
                Long imageTime = adModel.getImageTime();
                // Times are in seconds: 0 gives the 15 s default; 8 gives 8000 ms.
                if (imageTime == 0) {
                    playTime = IMAGE_PLAYTIME;
                } else {
                    playTime = imageTime * 1000L;
                }
            } else if (isVideo) {
                Long videoTimeLen = adModel.getTimeLength();
                if (videoTimeLen == 0) {
                    // With no stored length, the duration read from the file is used as returned;
                    // a non-numeric value throws and lands in the catch.
                    playTime = Long.parseLong(FileUtil.getVideoDuration(path));
                } else {
                    playTime = videoTimeLen * 1000;
                }
            } else if (isScreenData) {
                playTime = adModel.getPlayTime() * 1000L;
            } else if (isWeb) {
                playTime = H5WEB_AD_PLAYTIME;
            }

            // This guard, repeated at each stage below, returns only when a forced restart is
            // running and this call is not the forced one.
            if (!isForceReplay || isForce) {

            } else {
                return;
            }

            // Web area and web flag are reset for every item; only the web branch turns them back
            // on.
            if (mWebviewArea!=null){
                mWebviewArea.setVisibility(View.GONE);
            }

            EventBus.getDefault().post(new WebViewShowEvent(false));
            if (isImg) {
                AdResource ad = findNextImageRes(index);

                // Passes the path of the next image in the list, or an empty string when there is
                // none.
                playLeftImage(path, ad == null ? "" : Uri.decode(ad.getSavePath()), isForce);
                EventBus.getDefault().post(new OvosationVisiableEvent(null,false,adModel.getMediaType()));
            } else if (isVideo) {

                plVideoSplitScreen.setVisibility(View.VISIBLE);

                if (!isSameVideo){
                    startPlayVideo(path);
                }

                EventBus.getDefault().post(new OvosationVisiableEvent(null,false,adModel.getMediaType()));

            } else if (isScreenData) {
                flDoubleIvArea.setVisibility(View.GONE);
                String screenDataJson = adModel.getScreenData();
                // Blank screen data posts no event, so nothing is shown for the item's duration.
                if(!StringUtil.isBlank(screenDataJson)){

                    java.lang.reflect.Type listType = new TypeToken<List<NetXinfaScreensBean>>() {}.getType();

                    List<NetXinfaScreensBean> screenList = GsonUtils.fromJson(screenDataJson, listType);

                    EventBus.getDefault().post(new OvosationVisiableEvent(screenList,true,adModel.getMediaType()));
                }


            } else if (isWeb) {
                flDoubleIvArea.setVisibility(View.GONE);
                if (mWebviewArea!=null){
                    // Without network the page is not loaded and the area stays hidden, yet the
                    // events are still posted and the item keeps its full hour.
                    if(NetUtils.isNetworkAvailable(mCtx)){
                        mWebviewArea.setVisibility(View.VISIBLE);
                        mAgentWeb.go(adModel.getUrl());
                    }
                }
                EventBus.getDefault().post(new OvosationVisiableEvent(null,false,adModel.getMediaType()));
                EventBus.getDefault().post(new WebViewShowEvent(true));

            }

            if (!isForceReplay || isForce) {

            } else {
                return;
            }

            // Example: saved point 10:00:00.000, now 10:00:00.300, playTime 15000 gives timePeriod
            // 300 and a delay of 14700 ms, so lateness does not pile up across items.
            long currentTimePoint = DateUtil.getCurDateByLong();

            long timePeriod;
            long timePointOnAdBegan = curTimePoint;

            if (!isForce) {
                // For a timed change the saved point is the previous item's planned end, i.e. when
                // this item should have begun.
                timePointOnAdBegan = PlayMissionTimePointManager.getInstance().getPlayMissionTimePoint(mScreenLocationType);
            }

            timePeriod = currentTimePoint - timePointOnAdBegan;
            if (timePeriod>ADJUST_MAX_TIME_THRESHOLD_4_AD || timePeriod<-ADJUST_MAX_TIME_THRESHOLD_4_AD){//精度容错处理，时间超越阈值100s，认为系统时钟不准
                timePeriod = 0;
                timePointOnAdBegan = currentTimePoint;
            }

            if (!isForceReplay || isForce) {

            } else {
                return;
            }

            // The planned end of this item becomes the start point of the next one.
            PlayMissionTimePointManager.getInstance().savePlayMissionTimePoint((timePointOnAdBegan + playTime), mScreenLocationType);

            mHandler.postDelayed(mAdChangeRunnable, playTime - timePeriod);
            if (!isForceReplay || isForce){

            }else{
                return;
            }

            // The callback runs only after the next change has been scheduled.
            if (adChangeCallback!=null){
                adChangeCallback.adChanged(adModel.getId());
            }

        } catch (Exception e) {
            // A failure after nextIndex was advanced moves on to the next item; a failure earlier
            // retries the same index.
            e.printStackTrace();
            // The rotation goes on: the next item comes after the default image time.
            clearAdRunnable();
            mHandler.postDelayed(mAdChangeRunnable, IMAGE_PLAYTIME);
        }

    }

    /**
     * Looks after curIndex first, then from 0, so the wrap can return the current image: types
     * [1,0,1] with curIndex 2 give index 0, and a single-image list gives itself.
     */
    private AdResource findNextImageRes(int curIndex) {
        int totalCount = mCurrentPlayRes.size();

        for (int i = curIndex + 1; i < totalCount; i++) {
            if (mCurrentPlayRes.get(i).getMediaType() == 1) {
                return mCurrentPlayRes.get(i);
            }
        }

        for (int i = 0; i < totalCount; i++) {
            if (mCurrentPlayRes.get(i).getMediaType() == 1) {
                return mCurrentPlayRes.get(i);
            }
        }

        return null;
    }

    public void clearAdRunnable() {
        if (mAdChangeRunnable != null) {
            mHandler.removeCallbacks(mAdChangeRunnable);
        }
    }


    private void playLeftImage(String path, String nextPath, boolean isForce) {
        // Images are stretched to fill the area and the video view is hidden while they show.
        doubleImageView.setScaleTypeFITXY();

        plVideoSplitScreen.setVisibility(View.GONE);
        flDoubleIvArea.setVisibility(View.VISIBLE);
        doubleImageView.setImageUrl(path, nextPath, isForce, mHandler);
    }

    private void initVideoView() {
        Settings mSettings = new Settings(mCtx);

        mSettings.getEnableTextureView();

        plVideoSplitScreen.setLogLevel(3);

        plVideoSplitScreen.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                KLog.e(TAG, "onInfo#position: " + mp.getCurrentPosition() + " what: " + what + " extra: " + extra);

                // Only the rendering-start event clears the dead flag and hides the image area
                // after 30 ms.
                if (IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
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

                // Only -10005 tears the player down and marks it dead; other errors are just
                // logged.
                if (what==-10005){
                    playerIsDead = true;
                    // 停止播放native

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
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                KLog.e(TAG, "onPrepared#done! ");

            }
        });

        plVideoSplitScreen.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                KLog.e(TAG, "OnCompletionListener#done! ");
                // When not looping, completion does nothing; the next item comes from the timer.
                if (isSameVideo){
                    //循环播放
                    KLog.e(TAG, "plVideoSplitScreen.start()! ");
                    plVideoSplitScreen.start();
                }
            }
        });
    }

    private void startPlayVideo(String path) {
        if (plVideoSplitScreen == null) {
            return;
        }

        if (plVideoSplitScreen.isPlaying()) {
            pausePlayVideo();
        }
        // The left screen on a Xiaomi TV with one screen and no rotation sets render 1 and path
        // mode 10 with no custom options. All other cases set probesize 10240 and mediacodec 1, a
        // texture view and path mode 20.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        if (mScreenLocationType.equals("SCREEN_LOCATION_LEFT")) {

            if ((DeviceInfoUtils.getDeviceType() == DeviceInfoUtils.TYPE_XIAOMI_TV)&&isOneScreen&&angle==0){
                plVideoSplitScreen.setVideoPath(path,10);
                plVideoSplitScreen.setRender(1);     // 设置视频显示surfaceView
            }else{
                Map<String, Long> intContext = new HashMap<>();
                intContext.put("probesize", 10 * 1024L);  //设置参数 probesize 10*1024
                Map<String, Long> mediaCodecContext = new HashMap<>();
                mediaCodecContext.put("mediacodec", 1L);  //开启硬解码
                plVideoSplitScreen.setCustomerValue(intContext, null, null, mediaCodecContext, null); // 参数设置

                plVideoSplitScreen.setRender(IjkVideoView.RENDER_TEXTURE_VIEW);     // 设置视频显示为textureView
                plVideoSplitScreen.setVideoPath(path,20);
            }
        }else{
            Map<String, Long> intContext = new HashMap<>();
            intContext.put("probesize", 10 * 1024L);  //设置参数 probesize 10*1024
            Map<String, Long> mediaCodecContext = new HashMap<>();
            mediaCodecContext.put("mediacodec", 1L);  //开启硬解码
            plVideoSplitScreen.setCustomerValue(intContext, null, null, mediaCodecContext, null); // 参数设置

            plVideoSplitScreen.setVideoPath(path,20);
            plVideoSplitScreen.setRender(IjkVideoView.RENDER_TEXTURE_VIEW);     // 设置视频显示为textureView
        }

        // Video is muted while background music plays.
        if (MusicPlayer.isPlaying) {
            plVideoSplitScreen.setVolume(0.0f);
        }
        plVideoSplitScreen.start();
    }

    /**
     * Despite the name, this stops and releases the player, also while it prepares or after it
     * completed.
     */
    public void pausePlayVideo() {
        if (plVideoSplitScreen != null) {
            Log.e(TAG, "pausePlayVideo: ");
            plVideoSplitScreen.stopPlayback();
            plVideoSplitScreen.release(true);
            plVideoSplitScreen.stopBackgroundPlay();

            IjkMediaPlayer.native_profileEnd();
        }
    }

    private void continuePlayVideo() {
        if (plVideoSplitScreen == null) {
            return;
        }

        // Starts only when not already playing.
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
    protected void dealClickAction(View v) {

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

        // The timer is cancelled before the player is released, so no change fires on a torn-down
        // view.
        clearAdRunnable();

        clearVideoView();

    }

    @Override
    protected Object getThisChildObject() {
        return this;
    }

    /**
     * dType 0 shows the configured default image, 1 the video background; any other value only
     * makes the area visible.
     */
    public void resetDIvStatus(int dType) {

        if (!flDoubleIvArea.isShown()) {
            flDoubleIvArea.setVisibility(View.VISIBLE);
        }

        if (dType == 0) {

            doubleImageView.setDefaultImage(defaultImage, 1);//0播放图片默认设默认 1播放视频设置视频背景
        } else if (dType == 1) {
            doubleImageView.setDefaultImage(R.mipmap.video_bg, 1);
        }

    }

    @SuppressLint("CheckResult")
    public void setVideoFrame(String imgUrl,boolean isWeb) {
        if (!flDoubleIvArea.isShown()) {
            flDoubleIvArea.setVisibility(View.VISIBLE);
        }

        if (imgUrl!=null&&isWeb){
            doubleImageView.setDefaultImageByUrl(imgUrl);
        }else{
            if (imgUrl==null){
                //设置视频当前播放帧位图
                Bitmap bitmap = plVideoSplitScreen.getBitmap();
                if (bitmap!=null){
                    doubleImageView.setDefaultImageByBitmap(bitmap);
                }else{
                    if (isOneScreen&&angle==0){
                        int screenWidth = ScreenUtils.getScreenWidth(mContext);
                        int screenHeight = ScreenUtils.getScreenHeight(mContext);
                        String snapshotUrl = currentResource.getUrl()+"?spm=wdz&x-oss-process=video/snapshot,t_1000,f_jpg";

                        // Example: a 1920×1080 screen appends ",w_1920,h_1080,m_fast,ar_auto".
                        snapshotUrl = snapshotUrl+",w_"+screenWidth+",h_"+screenHeight+",m_fast,ar_auto";

                        doubleImageView.setVideoFirstImage(snapshotUrl);
                    }else{
                        doubleImageView.setDefaultImage(R.mipmap.video_bg,1);
                    }

                }

            }else{
                doubleImageView.setDefaultImage(R.mipmap.video_bg, 1);
            }
        }

    }

    /**
     * Example: "SCREEN_LOCATION_THIRD" gives 3; an unknown type gives 1, the same as the left
     * screen.
     */
    private int screenTypetoIndex(String st){
        if (st.equals("SCREEN_LOCATION_LEFT"))
            return 1;
        else if (st.equals("SCREEN_LOCATION_RIGHT"))
            return 2;
        else if (st.equals("SCREEN_LOCATION_THIRD"))
            return 3;
        else if (st.equals("SCREEN_LOCATION_FOURTH"))
            return 4;
        return 1;
    }

    /**
     * The resource list is kept, so a later restart replays it from index 0.
     */
    public void resetScreenStatus(){
        nextIndex = 0;
        flDoubleIvArea.setVisibility(View.GONE);
        plVideoSplitScreen.setVisibility(View.GONE);
        pausePlayVideo();
        clearAdRunnable();
        lastResource = null;
        playerIsDead = false;
    }

    public void setVolume(float vol){
        // Volume is only applied while playing; startPlayVideo mutes separately when music plays.
        if (plVideoSplitScreen!=null&&plVideoSplitScreen.isPlaying()){
            plVideoSplitScreen.setVolume(vol);

        }
    }




}

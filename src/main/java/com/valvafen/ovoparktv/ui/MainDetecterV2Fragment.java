/*
 * Runs the main ad screen. It asks MainDetecterPresenter for the device's missions and start-page
 * images, turns today's mission play times into startTimeList and endTimeList, and registers an
 * AlarmManager broadcast for each of those times. It then splits the chosen mission's downloaded
 * AdResource rows into main, right, third, fourth and music lists and hands them to
 * DisplayInfoView. EventBus events handled on the main thread drive most of the rest; mission
 * alarms, realignment and the adjust-time button end in playHistory, which rebuilds the time lists
 * and either plays the mission at the head of startTimeList or shows the default picture. The
 * fragment's handler runs a WebSocket check every 3 seconds, a keep-alive broadcast every 20
 * seconds, and one-shot alignment runnables that onStop removes. A smart-marketing path covers the
 * ad area with a goods view, a 60-second resource loop and a payment animation, and while
 * isPlayingSmView is set, AdResDoPlayEvent leaves the mission alarms alone.
 */
package com.valvafen.ovoparktv.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.caoustc.okhttplib.okhttp.platform.Stat;
import com.caoustc.okhttplib.utils.ListUtils;
import com.caoustc.okhttplib.utils.StringUtils;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.instacart.library.truetime.TrueTimeRx;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.socks.library.KLog;
import com.valvafen.ovoparktv.ADApplicationOptions;
import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.alarm.XAlarmManager;
import com.valvafen.ovoparktv.broadcast.AlarmReceiver;
import com.valvafen.ovoparktv.common.Constants;
import com.valvafen.ovoparktv.common.DebugModeUtil;
import com.valvafen.ovoparktv.common.NtpTimeUtils;
import com.valvafen.ovoparktv.common.PlanManager;
import com.valvafen.ovoparktv.common.PlayMissionTimePointManager;
import com.valvafen.ovoparktv.common.SystemDataTimeSetUtil;
import com.valvafen.ovoparktv.data.MissionTimeAndIdEntity;
import com.valvafen.ovoparktv.dialog.BaseVerticalDialog;
import com.valvafen.ovoparktv.download.QueueController;
import com.valvafen.ovoparktv.download.TagUtil;
import com.valvafen.ovoparktv.event.AdResDoPlayEvent;
import com.valvafen.ovoparktv.event.CheckWebSocketServiceEvent;
import com.valvafen.ovoparktv.event.ClickEvent;
import com.valvafen.ovoparktv.event.DebugModeEvent;
import com.valvafen.ovoparktv.event.DownloadAdResListEvent;
import com.valvafen.ovoparktv.event.DownloadInfoEvent;
import com.valvafen.ovoparktv.event.DownloadProgressEvent;
import com.valvafen.ovoparktv.event.EventAdjustMission;
import com.valvafen.ovoparktv.event.EventAlarm;
import com.valvafen.ovoparktv.event.HideNeedMemoryTipsEvent;
import com.valvafen.ovoparktv.event.LogEvent;
import com.valvafen.ovoparktv.event.LogUploadEvent;
import com.valvafen.ovoparktv.event.OssServiceEvent;
import com.valvafen.ovoparktv.event.OvosationDebugInfoEvent;
import com.valvafen.ovoparktv.event.OvosationVisiableEvent;
import com.valvafen.ovoparktv.event.PlayMusicEvent;
import com.valvafen.ovoparktv.event.PlaySoundChangeEvent;
import com.valvafen.ovoparktv.event.ProcessLight;
import com.valvafen.ovoparktv.event.RestartAppEvent;
import com.valvafen.ovoparktv.event.ShowNeedMemoryTipsEvent;
import com.valvafen.ovoparktv.event.SmartMarketingEndEvent;
import com.valvafen.ovoparktv.event.SmartMarketingModifyEvent;
import com.valvafen.ovoparktv.event.SmartMarketingStartEvent;
import com.valvafen.ovoparktv.event.SpanDayEvent;
import com.valvafen.ovoparktv.event.StartPageChangeEvent;
import com.valvafen.ovoparktv.event.StartPlayMusicEvent;
import com.valvafen.ovoparktv.event.SycTaskInfoEvent;
import com.valvafen.ovoparktv.event.TaskUploadEmptyEvent;
import com.valvafen.ovoparktv.event.WebSocketConnectEvent;
import com.valvafen.ovoparktv.event.WebSocketMessageEvent;
import com.valvafen.ovoparktv.event.WebViewShowEvent;
import com.valvafen.ovoparktv.model.DeviceStatus;
import com.valvafen.ovoparktv.model.GetMessageListObj;
import com.valvafen.ovoparktv.model.MessionTime;
import com.valvafen.ovoparktv.model.NetSpeed;
import com.valvafen.ovoparktv.model.NetSpeedBean;
import com.valvafen.ovoparktv.model.PicUrlHorizontalBean;
import com.valvafen.ovoparktv.model.PlanDataInfo;
import com.valvafen.ovoparktv.model.PlanResBean;
import com.valvafen.ovoparktv.model.ResetDataBean;
import com.valvafen.ovoparktv.model.SmGoodsInfoData;
import com.valvafen.ovoparktv.model.StartPageBean;
import com.valvafen.ovoparktv.service.WebSocketService;
import com.valvafen.ovoparktv.ui.iview.IMainDetecterView;
import com.valvafen.ovoparktv.ui.presenter.MainDetecterPresenter;
import com.valvafen.ovoparktv.ui.verticalview.DeviceView;
import com.valvafen.ovoparktv.ui.verticalview.DisplayInfoView;
import com.valvafen.ovoparktv.ui.verticalview.SmartMarketingPlayView;
import com.valvafen.ovoparktv.ui.verticalview.TopView;
import com.valvafen.ovoparktv.util.AudioVolumeHelper;
import com.valvafen.ovoparktv.util.CommonUtils;
import com.valvafen.ovoparktv.util.DateUtil;
import com.valvafen.ovoparktv.util.FileUtil;
import com.valvafen.ovoparktv.util.GsonUtils;
import com.valvafen.ovoparktv.util.IntentUtils;
import com.valvafen.ovoparktv.util.MusicPlayer;
import com.valvafen.ovoparktv.util.OSSServiceUtil;
import com.valvafen.ovoparktv.util.ServiceUtils;
import com.valvafen.ovoparktv.util.SharedPreferencesUtils;
import com.valvafen.ovoparktv.util.StringUtil;
import com.valvafen.ovoparktv.util.Utils;
import com.valvafen.ovoparktv.widget.DownloadProgressDialog;
import com.valvafen.ovoparktv.widget.LevelImageView;
import com.valvafen.ovoparktv.widget.RecommendGoodsView;
import com.valvafen.ovoparktv.widget.ZoomButton;
import com.valvafen.tvfacedetect.dblib.DbService;
import com.valvafen.tvfacedetect.dblib.database.model.AdResource;
import com.valvafen.tvfacedetect.dblib.database.model.LocalRes;
import com.valvafen.tvfacedetect.dblib.database.model.Mession;
import com.valvafen.tvfacedetect.dblib.database.model.SmartMarketingResource;
import com.lorletia.module.ovosation.ui.OvosationFragment;
import com.lorletia.mvpframe.base.BaseAppManager;
import com.lorletia.mvpframe.base.BaseMvpFragment;
import com.lorletia.mvpframe.model.DeviceConfig;
import com.lorletia.mvpframe.network.NetUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainDetecterV2Fragment extends BaseMvpFragment<IMainDetecterView, MainDetecterPresenter> implements IMainDetecterView, View.OnClickListener {
    /**
     * Simple class name, used as the log tag and as the source tag on SycTaskInfoEvent.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * resetData refuses a second reset within 60 s of the last accepted one and shows a toast
     * instead.
     */
    private static final int FAST_CLICK_DELAY_TIME = 60 * 1000;
    /**
     * Period at which runnableSocket reposts itself, so connection state is re-evaluated every 3
     * seconds.
     */
    private static final int CHECK_ONLINE_TIME_MILLS = 3000;
    /**
     * File downloaded by the network speed test; downloadFileForNetSpeed saves it as speedtest.mp4
     * in external storage.
     */
    private static final String NETSPEED_TEST_URL = ADApplicationOptions.serverUrl("https://files.example/5dcb600673d11-1577206724660-1599618911095.mp4");
    /**
     * Length of countDownTimer's sampling window; with a 1 s tick, ticks in the first second are
     * skipped, so a full run records roughly 28 to 29 samples.
     */
    private static final int TEST_NET_SPEED_TIME = 30000;
    /**
     * runnableSocket counts the socket as down once lastReceiveMsgTime is more than 10 s old, e.g.
     * a last connect event 12 s ago fails the check.
     */
    private static final int DISCONNECT_TIME = 10000;
    /**
     * Handed to the progress dialog's arguments under the key LIST as the same map object.
     */
    private HashMap<String, DownloadProgressEvent> currentDownloads = new HashMap<>();

    @BindView(R.id.rl_head)
    RelativeLayout llTop;

    @BindView(R.id.ll_download_info)
    LinearLayout llDownLoadInfo;

    @BindView(R.id.device_info)
    ZoomButton deviceInfo;

    /**
     * 主页播放的信息的 节点
     */
    @BindView(R.id.fl_need_fill_area)
    public FrameLayout flPortraitArea;

    /**
     * Hosts SmartMarketingPlayView's root; it is made visible only while smart-marketing resources
     * loop, and both end paths hide it again.
     */
    @BindView(R.id.fl_sm_view)
    public FrameLayout flSmView;

    /**
     * 二维码
     */
    @BindView(R.id.ll_qrcode)
    LinearLayout llQrcode;

    /**
     * 二维码图片
     */
    @BindView(R.id.iv_qr_code)
    ImageView ivQrcode;

    @BindView(R.id.fl_ovosation)
    FrameLayout flOvoStation;

    /**
     * Transparent tap target over the ad area; onClick toggles the top panel from it, and
     * WebViewShowEvent hides it while a web view is shown.
     */
    @BindView(R.id.fl_trans_click_area)
    FrameLayout flTransClickArea;

    /**
     * 摄像头区域
     */
    @BindView(R.id.fl_camera_area)
    FrameLayout flCameraArea;

    /**
     * tvSpeed shows the speed text of each DownloadProgressEvent, while tvTotalNum and tvLeftNum
     * show the counts from DownloadAdResListEvent.
     */
    @BindView(R.id.download_speed)
    TextView tvSpeed;

    @BindView(R.id.download_total_num)
    TextView tvTotalNum;

    @BindView(R.id.download_left_num)
    TextView tvLeftNum;

    /**
     * 全局屏幕布局
     */
    private BaseVerticalDialog verticalDialog;
    /**
     * 全局屏幕顶部服务配置
     */
    private TopView topView;

    /**
     * 广告播放界面
     */
    private DisplayInfoView displayInfoView;

    /**
     * 智能营销播放界面
     */
    private SmartMarketingPlayView smPlayView;

    /**
     * oss初始化标记
     */
    private boolean isFirst;

    /**
     * 带倒计时支付界面
     */
    @Nullable
    @BindView(R.id.fl_auto_ad)
    FrameLayout flAutoAd;

    /**
     * Mission id of the last playPlanByMissionMethod call that passed its empty checks;
     * OssServiceEvent sends it along with each uploaded image URL.
     */
    public int missionIdQueryData;

    /**
     * Reused from the child fragments when one already exists, otherwise created from the
     * configured screen orientation in initOvosationViews.
     */
    private OvosationFragment ovosationFragment;

    /**
     * Created lazily by playVoice for the smart-marketing sounds, and released and nulled in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * 支付动画
     */
    @BindView(R.id.ll_start_animation)
    LinearLayout llStartAnimation;

    /**
     * Level-list image whose imageLevel paySuccessAnimator steps from 1 to 33 when a payment ends.
     */
    @BindView(R.id.iv_sm_end_pic)
    LevelImageView ivSmEndPic;

    /**
     * Shows the end picture whose URL getPlanByMac stored under SM_END_PIC_URL.
     */
    @BindView(R.id.iv_sm_end_pic_bg)
    ImageView ivSmEndPicBg;

    /**
     * Rebuilt on every SmartMarketingStartEvent; SmartMarketingEndEvent calls finishNow on the
     * instance from the latest start.
     */
    private RecommendGoodsView goodsView;

    @Override
    protected int provideLayoutResourceID() {
        return R.layout.fragment_main_detecter;
    }

    @Override
    public MainDetecterPresenter createPresenter() {
        return new MainDetecterPresenter();
    }

    @Override
    protected void initialize() {
    }

    /**
     * Attaches an empty argument bundle; all screen state is built later in onCreate.
     */
    public static MainDetecterV2Fragment newInstance() {
        final Bundle args = new Bundle();
        MainDetecterV2Fragment fragment = new MainDetecterV2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Incremented only for the log line each time adjustUIRunnableByMissionMethod runs.
     */
    private int calibrationCount;

    /**
     * When true, the next playPlanByMissionMethod call that is not from the periodic adjust
     * redraws at once and schedules a one-minute alignment; every path that falls back to the
     * default picture sets it back to true.
     */
    private boolean isFirstPlay = true;

    /**
     * Lets onResume skip the first resume, because onCreate has already posted runnableSocket;
     * onDestroy sets it back to true.
     */
    private boolean isFirstOpen = true;

    /**
     * 选择启动时间
     */
    private SlideDateTimeListener selectTimeListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            // Applies the picked date as system time, then stores CHECK_IS_NEED_RESETTIME as
            // false, so onCreate and playPlanByMissionMethod stop calling checkIsNeedResetTime.
            SystemDataTimeSetUtil.setTime(date);
            SharedPreferencesUtils.getInstance("face_params").setParam(ADApplicationOptions.getContext(), "CHECK_IS_NEED_RESETTIME", false);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag defaults to true when unset, so a fresh install always re-checks the system
        // time until a manual time is picked.
        if ((Boolean) SharedPreferencesUtils.getInstance("face_params").getParam(ADApplicationOptions.getContext(), "CHECK_IS_NEED_RESETTIME", true)) {
            SystemDataTimeSetUtil.checkIsNeedResetTime(mHandler);
        }
        _mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        _mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both runnables repost themselves at the end of each run, so posting them once here
        // starts the two endless loops.
        mHandler.post(runnableSocket);
        mHandler.post(runnableHeart);
        // The 00:10 refresh alarm and the pruning of local-resource rows whose files are gone both
        // happen before initView issues the first mission request.
        updateTaskSpanDay();
        checkLocalRes();
        // initView creates displayInfoView and, through initMissionAdsView(true), topView; the
        // debug block below dereferences both, so it must come after.
        initView();
        isFirstOpen = false;

        DebugModeUtil debugModeUtil = DebugModeUtil.getInstance(_mActivity);
        if (debugModeUtil.isShowDebugView()){
            debugModeUtil.changeDebugMode();
            displayInfoView.controlDebugViewShow();
            topView.controlDebugViewShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing before posting keeps a single copy of the socket loop alive when the fragment
        // returns from onStop, which had removed it.
        if (!isFirstOpen){
            mHandler.removeCallbacks(runnableSocket);
            mHandler.post(runnableSocket);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the WebSocket service and the alignment and socket runnables; runnableHeart keeps
        // running until onDestroy, and onResume restarts the socket loop, which restarts the
        // service.
        ServiceUtils.stopWorkingService(_mActivity, "com.valvafen.ovoparktv.service.WebSocketService", WebSocketService.class);
        if (mHandler != null) {
            //移除自动播放事件
            mHandler.removeCallbacks(adjustUIRunnableByMissionMethod);
            mHandler.removeCallbacks(autoAdjustEvery10MinRunnable);
            mHandler.removeCallbacks(runnableSocket);
        }
    }

    @Override
    public void onDestroy() {
        isFirstOpen = true;
        // cancelAlarm runs before XAlarmManager.clearInstance because it cancels each stored
        // PendingIntent through that singleton.
        cancelAlarm();
        if (displayInfoView != null) {
            displayInfoView.onDestroy();
        }
        XAlarmManager.clearInstance();
        if (mHandler != null) {
            mHandler.removeCallbacks(runnableSocket);
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(runnableHeart);
        }

        // The service is stopped only when the running-service check reports it, so a destroy
        // after onStop has already stopped it does nothing more.
        if (ServiceUtils.isServiceWork(_mActivity, "com.valvafen.ovoparktv.service.WebSocketService")) {
            _mActivity.stopService(new Intent(_mActivity, WebSocketService.class));
        }

        PlanManager.getInstance().onDestroy();
        MusicPlayer.getInstance().stopPlay();
        // Releasing and nulling lets a later playVoice build a fresh player instead of using a
        // released one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Current speed-test download; a new test cancels it first, and the countdown's onFinish
     * cancels it when the 30 s window ends.
     */
    private DownloadTask testSpeedTask;

    /**
     * 初始化广告view和之后的广告
     */
    private synchronized void initMissionAdsView(boolean isFirst) {
        // True comes only from initView, which builds the dialog, the top panel and the default
        // picture once; later calls with false only rebuild today's time lists and alarms.
        if (isFirst) {
            verticalDialog = new BaseVerticalDialog(_mActivity);
            topView = new TopView(_mActivity, mDeviceConfig);

            launchProgressDialog();
            displayInfoView.flRoot.setOnClickListener(this);
            displayInfoView.planDefault("initMissionAdsView第一次打开app");
        }
        // 重新计算任务时间并设置今天的定时广播
        getAllMissionsTimeList(PlanManager.getInstance().getHistoryPlan());
        // Old alarms are cancelled first, otherwise times that dropped out of the rebuilt lists
        // would still fire their broadcasts.
        cancelAlarm();
        startTodayAllMissionsAlarms();
    }

    /**
     * 监听点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the transparent click area is handled here: it toggles the top panel and dismisses
        // any low-memory tip.
        if (v.getId() == R.id.fl_trans_click_area) {
            controlDisplayTop();
            displayInfoView.hideNeedMemoryTips();
        }
    }

    private void initView() {
        // Parsed from stored JSON with an empty-string default; TopView and the Ovosation
        // orientation both read it, so it must be set before initMissionAdsView(true) and
        // initOvosationViews.
        mDeviceConfig = DeviceConfig.stringToBean((String) SharedPreferencesUtils.getInstance("face_params").getParam(ADApplicationOptions.getContext(), "DEVICE_CONFIG_JSON", ""));

        // Starts hidden; controlDisplayTop and onKeyDownChild read its visibility to decide
        // whether to show or hide the panel.
        llTop.setVisibility(View.GONE);
        // The view must exist before initMissionAdsView(true), which sets its root click listener
        // and default picture.
        displayInfoView = new DisplayInfoView(_mActivity);
        flPortraitArea.addView(displayInfoView.getRoot(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initMissionAdsView(true);
        flTransClickArea.setOnClickListener(this);

        smPlayView = new SmartMarketingPlayView(_mActivity, "SCREEN_LOCATION_LEFT");
        flSmView.addView(smPlayView.getRoot(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Animates imageLevel linearly from 1 to 33 over 3300 ms, about 100 ms per level;
        // SmartMarketingEndEvent starts it.
        paySuccessAnimator = ObjectAnimator.ofInt(ivSmEndPic, "imageLevel", new int[]{1, 33});
        paySuccessAnimator.setInterpolator(new LinearInterpolator());
        paySuccessAnimator.setDuration(3300);
        //初始化文件夹
        ADApplicationOptions.initMediaDir();
        initData();
        initOvosationViews();
        // Results return through getStartPageResult and doGetDeviceStatusResult; initData above
        // has already requested the missions.
        getPresenter().getStartPage(this);
        getPresenter().uploadDeviceModel(this, android.os.Build.MODEL);
        getPresenter().getDeviceStatus(false);
        // Baseline for updateVolume, so only a volume that differs from this value is uploaded.
        lastVolume = AudioVolumeHelper.getInstance(getActivity()).getSystemCurrentVolume();
    }

    /**
     * 每天凌晨0点10分更新当天的所有任务
     */
    private void updateTaskSpanDay() {
        // Registers a daily repeating broadcast at 00:10 with request code 666;
        // FLAG_CANCEL_CURRENT replaces any PendingIntent from an earlier registration.
        Intent spanDayRequest = new Intent(_mActivity, AlarmReceiver.class);
        spanDayRequest.setAction(AlarmReceiver.ACTION_UPDATE_TASK);
        spanDayRequest.putExtra("MSG_KEY_REQUESTCODE", 666);
        PendingIntent sender = PendingIntent.getBroadcast(_mActivity, 666, spanDayRequest, PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar spanDayCalendar = Calendar.getInstance();
        spanDayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        spanDayCalendar.set(Calendar.MINUTE, 10);
        spanDayCalendar.set(Calendar.SECOND, 0);

        // At 09:00, today's 00:10 is already past, so the first trigger moves to tomorrow 00:10;
        // at 00:05 it stays today.
        if (spanDayCalendar.getTime().before(new Date())) {
            spanDayCalendar.add(Calendar.DATE, 1); // 意思为在时间基础上加一天
        }
        long selectTime = spanDayCalendar.getTimeInMillis();

        XAlarmManager.getInstance().startRepeatAlarm(0, selectTime, sender);
        // In debug mode a sticky SycTaskInfoEvent carries the next trigger time for the debug
        // view.
        if (DebugModeUtil.getInstance(_mActivity).isShowDebugView()){
            EventBus.getDefault().postSticky(new SycTaskInfoEvent(true, selectTime, TAG));
        }

    }

    /**
     * 人脸图片地址上传结果
     */
    @Override
    public void doUploadOssImgUrl2ServerResult(int resultCode, Object mResultObject) {
        // Code 1 is only logged; code 2 with a Stat payload goes through onHandleErrorResult; any
        // other code is ignored.
        switch (resultCode) {
            case 1:
                Log.i("RESULT_SUCCESS", "doUploadOssImgUrl2ServerResult: " + mResultObject + "  state : " + resultCode);
                break;
            case 2:
                if (mResultObject instanceof Stat) {
                    Stat stat = (Stat) mResultObject;
                    onHandleErrorResult(stat);
                    KLog.d(TAG, "人脸上传失败" + stat.getCode());
                }
                break;

        }
    }

    @Override
    public void getStartPageResult(StartPageBean startPageBean, Stat e) {
        // The JSON is stored under START_PAGE_BEAN for SmartMarketingStartEvent's fallback images;
        // a null result removes it, so old images are not reused.
        if (startPageBean != null) {
            SharedPreferencesUtils.getInstance("face_params").setParam(ADApplicationOptions.getContext(), "START_PAGE_BEAN", startPageBean.getDataStr());
        } else {
            SharedPreferencesUtils.getInstance("face_params").removeParam(ADApplicationOptions.getContext(), "START_PAGE_BEAN");
        }

        if (startPageBean != null) {
            displayInfoView.setDefaultPicList(startPageBean.getHorizontal_startpage_list(), startPageBean.getVertical_startpage_list());
        }
    }

    @Override
    public void doGetDeviceStatusResult(int resultCode, DeviceStatus status, boolean isFromApi) {
        // A server-side status sets the device volume to the server value and reports it back;
        // otherwise the current local volume is reported.
        if (isFromApi) {
            AudioVolumeHelper.getInstance(getContext()).setVoice(status.getDevice_sound());
            getPresenter().uploadVolumeInfo(this, status.getDevice_sound());
        } else {
            getPresenter().uploadVolumeInfo(this, AudioVolumeHelper.getInstance(getActivity()).getSystemCurrentVolume());
        }
    }

    /**
     * 用户二维码
     */
    @Override
    public void getQrcode(String qrCode) {
        // The four location labels map to indexes 0 to 3; any other label keeps -1 and falls to
        // the centred default below.
        int locationIndex = -1;
        switch (scanLocation) {
            case "左上":
                locationIndex = 0;
                break;

            case "右上":
                locationIndex = 1;
                break;

            case "左下":
                locationIndex = 2;
                break;

            case "右下":
                locationIndex = 3;
                break;
        }
        // Index 0 sets only Gravity.START, while indexes 1 to 3 combine a vertical and a
        // horizontal edge.
        switch (locationIndex) {
            case 0:
                llQrcode.setGravity(Gravity.START);
                break;

            case 1:
                llQrcode.setGravity(Gravity.TOP | Gravity.END);
                break;

            case 2:
                llQrcode.setGravity(Gravity.BOTTOM | Gravity.START);
                break;

            case 3:
                llQrcode.setGravity(Gravity.BOTTOM | Gravity.END);
                break;

            default:
                llQrcode.setGravity(Gravity.CENTER);
                break;
        }
        ViewGroup.LayoutParams layoutParams = ivQrcode.getLayoutParams();
        // "大尺寸" gives 480 dp and "中尺寸" gives 390 dp; any other value, including an unknown label,
        // gives 300 dp.
        if (scanSize.equals("大尺寸")) {
            layoutParams.width = Utils.convertDpToPixel(getActivity(), 480);
            layoutParams.height = Utils.convertDpToPixel(getActivity(), 480);
        } else if (scanSize.equals("中尺寸")) {
            layoutParams.width = Utils.convertDpToPixel(getActivity(), 390);
            layoutParams.height = Utils.convertDpToPixel(getActivity(), 390);
        } else {
            layoutParams.width = Utils.convertDpToPixel(getActivity(), 300);
            layoutParams.height = Utils.convertDpToPixel(getActivity(), 300);
        }
        ivQrcode.setLayoutParams(layoutParams);

        // During smart marketing the image stays hidden, but the container is shown and the image
        // loaded, so the end paths only need to flip ivQrcode.
        if (!isPlayingSmView) {
            ivQrcode.setVisibility(View.VISIBLE);
        }
        llQrcode.setVisibility(View.VISIBLE);
        // Glide crops to fill and then rounds the corners by 24 px.
        Glide.with(getActivity()).load(qrCode).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(24))).into(ivQrcode);
    }

    /**
     * Last sync time seen on a mission; it is written to AD_SYNC_TIMES only when the value
     * changes.
     */
    private int syncTimes;

    @Override
    public void getPlanByMac(PlanDataInfo data) {
        // No plan for this device: smart-marketing rows are cleared, the QR code is hidden, and
        // isSmPlanDelete keeps it hidden when the marketing views close.
        if (data == null) {
            //当前设备没有营销方案
            DbService.getInstance(_mActivity).clearSmAdRes();
            ivQrcode.setVisibility(View.GONE);
            isSmPlanDelete = true;
        } else {
            isSmPlanDelete = false;
            // With an empty resource list nothing else changes: the stored rows, the location and
            // size, and the QR code stay as they were.
            if (!ListUtils.isEmpty(data.getResources())) {
                if (!StringUtils.isEmpty(data.getScan_location())) {
                    scanLocation = data.getScan_location();
                }
                if (!StringUtils.isEmpty(data.getScan_size())) {
                    scanSize = data.getScan_size();
                }
                // Only the first end resource's URL is kept as the end picture.
                if (!ListUtils.isEmpty(data.getEndResources())){
                    SharedPreferencesUtils.getInstance("face_params").setParam(_mActivity, "SM_END_PIC_URL", data.getEndResources().get(0).getResource_url());
                }
                if (!ListUtils.isEmpty(data.getResources())) {
                    // Deletes local rows whose resource_id is absent from the new plan, then
                    // upserts every plan resource and starts downloading; local ids 1, 2, 3
                    // against plan ids 2, 3, 4 delete 1, update 2 and 3, and insert 4.
                    List<SmartMarketingResource> localResources = DbService.getInstance(_mActivity).queryAllSMRes();
                    if (!ListUtils.isEmpty(localResources)) {
                        for (SmartMarketingResource localResource : localResources) {
                            boolean isExist = false;
                            for (PlanResBean resBean : data.getResources()) {
                                if (resBean.getResource_id() == localResource.getResource_id()) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist) {
                                DbService.getInstance(_mActivity).deleteSMRes(localResource);
                            }
                        }
                    }
                    saveAllDataToDb(data.getResources());
                    PlanManager.getInstance().downloadSMData(false);
                }

                // A missing enterprise id falls back to 0 and is sent as the string "0".
                String enterpriseId = String.valueOf(SharedPreferencesUtils.getInstance("face_params").getParam(_mActivity, "ENTERPRISE_ID", 0));
                getPresenter().requestGetQrCodeByMac(this, enterpriseId);
            }

        }
    }

    /**
     * These five codes send the user to LoadActivity; any other code is ignored.
     */
    public void onHandleErrorResult(Stat e) {
        switch (e.getCode()) {
            case 113100:
            case 113101:
            case 113103:
            case 113104:
            case 113105:
                IntentUtils.readyGo(_mActivity, LoadActivity.class);
                break;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    @Override
    protected void dealClickAction(View view) {

    }

    /**
     * 广播mission任务
     *
     * @param hour
     * @param minute
     */

    private void setAlarm(int hour, int minute, int id, boolean isEnd) {
        // The request code is the target epoch millis cast to int, and PendingIntent matching
        // ignores extras, so a second setAlarm for the same minute replaces the earlier
        // PendingIntent under FLAG_CANCEL_CURRENT.
        ++alarmCount;
        KLog.d(TAG, "setAlarm:missionId:" + id + ",isEndTime:" + isEnd + ",num:" + alarmCount);
        KLog.d(TAG, "setAlarm:hour:" + hour + ",minute:" + minute);
        PendingIntent pi = PendingIntent.getBroadcast(_mActivity, (int) getTodayTimeMillis(hour, minute), getMsgIntent(id, isEnd, getTodayTimeMillis(hour, minute)), PendingIntent.FLAG_CANCEL_CURRENT);
        // Each PendingIntent is kept so that cancelAlarm can revoke every mission alarm later.
        piList.add(pi);
        XAlarmManager.getInstance().startAlarm(0, getTodayTimeMillis(hour, minute), pi);
    }

    /**
     * Carries the mission id, the end-time flag and the target millis as extras under the MSG_KEY_
     * names.
     */
    private Intent getMsgIntent(int id, boolean isEnd, long millis) {
        Intent msg = new Intent(_mActivity, AlarmReceiver.class);
        msg.setAction(AlarmReceiver.ACTION_MISSION);
        msg.putExtra("MSG_KEY_ID", id);
        msg.putExtra("MSG_KEY_IS_END_TIME", isEnd);
        msg.putExtra("MSG_KEY_MILLIS", millis);
        return msg;
    }

    /**
     * 今天指定时分的时间戳
     *
     * @param hour
     * @param minute
     * @return
     */
    public long getTodayTimeMillis(int hour, int minute) {
        // For 14:30 it returns today's 14:30:00.000 local time; a time already past gives a past
        // timestamp, with no rollover to tomorrow as updateTaskSpanDay does.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Only ever increases and appears only in the setAlarm log.
     */
    private int alarmCount;

    private void cancelAlarm() {
        // Cancels each stored PendingIntent and then empties the list, so a second call does
        // nothing.
        for (int i = 0; i < piList.size(); i++) {
            XAlarmManager.getInstance().cancelAlarm(piList.get(i));
        }
        piList.clear();
        Log.i(TAG, "piList.size():   " + piList.size());
    }

    private void launchProgressDialog() {
        DownloadProgressDialog progressDialog = new DownloadProgressDialog();
        Bundle args = new Bundle();
        args.putSerializable("LIST", currentDownloads);
        progressDialog.setArguments(args);
        progressDialog.setShowsDialog(false);
    }

    /**
     * Holds every PendingIntent created by setAlarm since the last cancelAlarm.
     */
    private List<PendingIntent> piList = new ArrayList<>();

    /**
     * 广告计划
     */

    private List<MessionTime> messionTimeList = new ArrayList<>();
    /**
     * After getAllMissionsTimeList, the entry at index 0 is either the latest start at or before
     * now or, if no start has passed, the earliest sorted one; playHistory treats it as the
     * current mission.
     */
    private List<MissionTimeAndIdEntity> startTimeList = new ArrayList<>();
    /**
     * End entries for times later than now today, minus those whose time equals a start's time.
     */
    private List<MissionTimeAndIdEntity> endTimeList = new ArrayList<>();


    /**
     * 控制top显示
     */
    private void controlDisplayTop() {

        // When the panel is hidden it is shown in the dialog and focus moves to the device-info
        // button so the D-pad lands there; otherwise the dialog is hidden.
        int visible = llTop.getVisibility();

        KLog.d(TAG, "GONE?" + (visible == View.GONE));
        if (llTop.getVisibility() == View.GONE) {
            verticalDialog.showDialog(topView);
            if (deviceInfo != null) {
                deviceInfo.setFocusable(true);
                deviceInfo.requestFocus();
            }

        } else {
            verticalDialog.hideDialog();
        }
    }

    /**
     * 重置数据
     */
    private long lastClickTime = 0;

    /**
     * Alarms and the adjust runnable are cancelled before the throttle check, so a rejected second
     * reset still leaves them off until the restart.
     */
    private void resetData(boolean isLocal, String sessionId) {
        cancelAlarm();
        mHandler.removeCallbacks(autoAdjustEvery10MinRunnable);
        // A reset at time t followed by another at t + 30 s shows the toast and returns; one at t
        // + 61 s proceeds.
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            CommonUtils.showToast(_mActivity, getString(R.string.clicked_tip));
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // The download queue is stopped and the counters zeroed, which hides the download panel
        // because leftNum is 0, before the database rows and the media folder are deleted.
        try {
            isFirstPlay = true;
            displayInfoView.planDefault("resetData清理内存");
            ADApplicationOptions.getInstance().needUploadFlow = true;
            QueueController.getInstance().stop();
            TagUtil.clearTaskBindAds();
            EventBus.getDefault().post(new DownloadAdResListEvent(null, 0, 0));
            /*清除数据库*/
            DbService.getInstance(_mActivity).clearDB();
            DbService.getInstance(_mActivity).clearSmAdRes();
            DbService.getInstance(_mActivity).clearAllLocalRes();

            /*清除缓存文件*/
            FileUtil.deleteFile(Constants.Path.MEDIA_DIR);

            /*重启app*/
            if (!isLocal) {
                // Only a server-initiated reset answers the server with its session id; the local
                // reset button passes null and skips this.
                getPresenter().resetDataResponse(this, sessionId);
            }
            Toast.makeText(_mActivity, _mActivity.getResources().getString(R.string.clear_memory_and_restart_app), Toast.LENGTH_LONG).show();
            // reStartAppRunnable kills the process 2 s later, after scheduling a relaunch.
            mHandler.postDelayed(reStartAppRunnable, 2000);

        } catch (Exception e) {
            e.printStackTrace();
            KLog.d("dev_a", "内存清理失败");
        }


    }

    /**
     * Set on every connected WebSocketConnectEvent; starting at 0 makes the first socket checks
     * count as disconnected until one arrives.
     */
    private long lastReceiveMsgTime = 0;

    private void displayDeviceInfo() {
        // A new DeviceView is built each time the dialog opens.
        verticalDialog.showDialog(new DeviceView(_mActivity));
    }

    private Runnable reStartAppRunnable = new Runnable() {
        @Override
        public void run() {
            // Schedules LoadActivity one second ahead, using setExactAndAllowWhileIdle on API 23+,
            // setExact on API 19+ and set below that, then clears the activity stack and kills
            // this process so the alarm relaunches the app.
            Intent intent = new Intent(getActivity().getApplicationContext(), LoadActivity.class);
            AlarmManager mgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            PendingIntent restartIntent = PendingIntent.getActivity(getActivity().getApplicationContext(), 0,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);
            //退出程序
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mgr.setExactAndAllowWhileIdle(AlarmManager.RTC,
                        System.currentTimeMillis() + 1000, restartIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mgr.setExact(AlarmManager.RTC,
                        System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
            } else {
                mgr.set(AlarmManager.RTC,
                        System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
            }
            // The alarm must be set before killProcess, since nothing in this process runs after
            // it.
            BaseAppManager.getInstance().clear();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };


    /**
     * 进入app时，拿广告计划
     */
    private void initData() {
        // Without a network only a toast is shown; missions are requested again on a WebSocket
        // connect that asks for a refresh, on the daily SpanDayEvent, or on message types 996 and
        // 998.
        if (NetUtils.isNetworkAvailable(_mActivity)) {
            getPresenter().getXFMission(this);
        } else {
            CommonUtils.showToast(_mActivity, getString(R.string.please_check_network_status));
        }
    }

    private void initOvosationViews() {
        // A child that survived recreation is reused; otherwise a new one is made with orientation
        // 1 when no device config was stored.
        ovosationFragment = findChildFragment(OvosationFragment.class);
        if (ovosationFragment == null) {
            ovosationFragment = OvosationFragment.newInstance(mDeviceConfig == null ? 1 : mDeviceConfig.getHorizontal_vertical_screen());
        }
        loadMultipleRootFragment(R.id.fl_ovosation, 0, ovosationFragment);
        showHideFragment(ovosationFragment);
    }

    /**
     * Used only to format the target time in debug toasts.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

    /**
     * @param addSeconds 当前时间的X秒后
     * @param runnable
     * @desc 距离当前时间X秒后开始执行
     */
    private void adjustAfterSomeSeconds(int addSeconds, Runnable runnable) {
        // Floors now to the minute and then adds the seconds: at 10:15:10 with 30 the target is
        // 10:15:30, a 20 s delay; at 10:15:42 the target has passed, the delay is about -12 s, and
        // the handler runs it at once.
        if (_mActivity.isFinishing()) {
            return;
        }

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        mCalendar.set(Calendar.SECOND, 0);// 注意秒和毫秒设置为0
        mCalendar.set(Calendar.MILLISECOND, 0);
        mCalendar.add(Calendar.SECOND, addSeconds);

        long selectTime = mCalendar.getTimeInMillis();
        long nowTime = System.currentTimeMillis();
        // The target comes from the device clock while now may come from network time, so the
        // delay also absorbs the gap between the two clocks.
        if (NtpTimeUtils.checkNtpIsInitialized()) {
            nowTime = TrueTimeRx.now().getTime();
        }
        long timeDiff = selectTime - nowTime;
        // Removing first keeps at most one pending copy of the runnable.
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, timeDiff);
        if (DebugModeUtil.getInstance(_mActivity).isShowDebugView()){
            CommonUtils.showToast(_mActivity, simpleDateFormat.format(mCalendar.getTime()) + "执行playHistory方法.");
        }
    }

    /**
     * @param addMinutes 当前时间的X分钟后
     * @param runnable
     * @desc 距离当前时间X分钟后开始执行
     */
    private void adjustAfterSomeMinutes(int addMinutes, Runnable runnable) {
        // Adds the minutes and then floors to the minute, so 10:15:42 with 1 targets 10:16:00, an
        // 18 s delay; with 1 the target is always the next minute boundary.
        if (_mActivity.isFinishing()) {
            return;
        }

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        mCalendar.add(Calendar.MINUTE, addMinutes);

        mCalendar.set(Calendar.SECOND, 0);// 注意秒和毫秒设置为0
        mCalendar.set(Calendar.MILLISECOND, 0);
        long selectTime = mCalendar.getTimeInMillis();
        long nowTime = System.currentTimeMillis();
        if (NtpTimeUtils.checkNtpIsInitialized()) {
            nowTime = TrueTimeRx.now().getTime();
        }
        long timeDiff = selectTime - nowTime;
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, timeDiff);
        if (DebugModeUtil.getInstance(_mActivity).isShowDebugView()){
            CommonUtils.showToast(_mActivity, simpleDateFormat.format(mCalendar.getTime()) + getString(R.string.adjust_time));
        }
    }

    /**
     * Posted in this class only by EventAdjustMission's 30-second alignment; it replays the
     * history plan as an adjust pass, so playPlanByMissionMethod takes its resync branches.
     */
    private Runnable autoAdjustEvery10MinRunnable = new Runnable() {
        @Override
        public void run() {
            if (_mActivity.isFinishing()) {
                return;
            }
            playHistory(true, false);

        }
    };

    /**
     * 通过任务方式调整启播时间
     */
    private int curPlayType;
    /**
     * One-shot: the first play schedules it at the next minute boundary, it force-restarts
     * playback, and it does not repost itself.
     */
    private Runnable adjustUIRunnableByMissionMethod = new Runnable() {
        @Override
        public void run() {
            if (_mActivity.isFinishing()) {
                return;
            }
            if (DebugModeUtil.getInstance(_mActivity).isShowDebugView()){
                CommonUtils.showToast(_mActivity, "校准执行");
            }
            KLog.d("fuck", "adjustUIRunnableByMissionMethod --- 校准了" + ++calibrationCount);
            adjustUI();
        }
    };

    /**
     * 缓存数据
     *
     * @param jsonString      实体类字符串
     * @param missionTimeList 播放时间集合
     * @param missionCycle    每周播放日期
     * @param missionCycleMonth 每月播放日期
     * @param periodCycle
     */
    private void getTimes(String jsonString, List<MessionTime> missionTimeList, String missionCycle, String missionCycleMonth, int periodCycle) {
        // Parses the JSON array of play times and stamps each row with the mission's weekly,
        // monthly and period settings before appending it; an empty parse result adds nothing.
        List<MessionTime> listData = JSON.parseArray(jsonString, MessionTime.class);
        if (!ListUtils.isEmpty(listData)) {
            for (MessionTime item : listData) {
                item.setMissionCycle(missionCycle);
                item.setMissionCycleMonth(missionCycleMonth);
                item.setPeriodCycle(periodCycle);
                missionTimeList.add(item);
            }
        }
    }


    /**
     * Sets one alarm per start entry with the end flag false and one per end entry with it true,
     * then posts the collected summary as a plain String on EventBus.
     */
    private void startTodayAllMissionsAlarms() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < startTimeList.size(); i++) {
            MissionTimeAndIdEntity missionTimeAndIdEntity = this.startTimeList.get(i);
            int hour2Minute[] = DateUtil.splitHM(missionTimeAndIdEntity.hour2Minute);
            KLog.d(AlarmReceiver.TAG, "startTimeList - hour:" + hour2Minute[0] + " minute: " + hour2Minute[1] + "---id:" + missionTimeAndIdEntity.id);
            setAlarm(hour2Minute[0], hour2Minute[1], missionTimeAndIdEntity.id, false);
            sb.append("开始时间：" + hour2Minute[0] + ":" + hour2Minute[1] + "\n");
        }

        for (int i = 0; i < endTimeList.size(); i++) {
            MissionTimeAndIdEntity missionTimeAndIdEntity = this.endTimeList.get(i);
            int hour2Minute[] = DateUtil.splitHM(missionTimeAndIdEntity.hour2Minute);
            KLog.d(AlarmReceiver.TAG, "endTimeList - hour:" + hour2Minute[0] + " minute: " + hour2Minute[1] + "---id:" + missionTimeAndIdEntity.id);
            //广播mission任务
            setAlarm(hour2Minute[0], hour2Minute[1], missionTimeAndIdEntity.id, true);
            sb.append("结束时间：" + hour2Minute[0] + ":" + hour2Minute[1] + "\n");
        }
        EventBus.getDefault().post(sb.toString());
    }

    /**
     * First database row for the mission being played; updatePlayRes reads its sync flags and
     * screen layout.
     */
    private Mession missionModel;
    /**
     * Together with isSync, chooses the redraw branch in playPlanByMissionMethod; both are
     * refreshed from missionModel by updatePlayRes.
     */
    private boolean isImmediateSync;  //是否立即更新
    private boolean isSync;  //是否同步播放

    /**
     * Rebuilt in place by updatePlayRes, and the same list objects are passed to displayInfoView
     * on every call.
     */
    private List<AdResource> mCurrentMainPlayRes = new ArrayList<>();
    private List<AdResource> mCurrentRightPlayRes = new ArrayList<>();
    private List<AdResource> mCurrentThirdPlayRes = new ArrayList<>();
    private List<AdResource> mCurrentFourthPlayRes = new ArrayList<>();
    private List<AdResource> mMusicPlayRes = new ArrayList<>();

    private void playPlanByMissionMethod(int missionId, boolean isFrom10MinAdjust, boolean isSmartEndAd) {
        Log.d(TAG, "playPlanByMissionMethod: missionId:" + missionId + "  isFrom10MinAdjust:" + isFrom10MinAdjust + "   isSmartEnd:" + isSmartEndAd);
        // Same preference-gated time check as onCreate, repeated before each plan play.
        if ((Boolean) SharedPreferencesUtils.getInstance("face_params").getParam(ADApplicationOptions.getContext(), "CHECK_IS_NEED_RESETTIME", true)) {
            SystemDataTimeSetUtil.checkIsNeedResetTime(mHandler);
        }
        List<Mession> missionList = DbService.getInstance(_mActivity).queryMessionById(missionId);
        // An id with no database row leaves the current display untouched and only shows a toast.
        if (ListUtils.isEmpty(missionList)) {

            CommonUtils.showToast(_mActivity, getString(R.string.cur_no_mission_tip));
            return;
        }

        if (missionList != null && missionList.size() > 0) {
            missionModel = missionList.get(0);
        }
        // No end entry means no mission runs later today, so the default picture is shown.
        if (ListUtils.isEmpty(endTimeList)) {
            displayInfoView.planDefault("playPlanByMissionMethod结束时间为空");
            return;
        }
        missionIdQueryData = missionId;

        updatePlayRes(missionId);

        // Background music plays only when the mission has music resources and its screen switch
        // is 0; otherwise any running music stops.
        if (mMusicPlayRes.size() > 0 && missionModel.getScreenSwitch() == 0) {
            MusicPlayer.getInstance().startPlay(mMusicPlayRes);
        } else {
            MusicPlayer.getInstance().stopPlay();
        }

        try {
            // A mission with only third or fourth screen resources still falls back to the default
            // picture.
            if (ListUtils.isEmpty(mCurrentMainPlayRes) && ListUtils.isEmpty(mCurrentRightPlayRes)) {
                displayInfoView.planDefault("playPlanByMissionMethod任务素材为空");
                return;
            }
            // The last argument says whether the head start time is already at or before now.
            if (!ListUtils.isEmpty(startTimeList)) {
                displayInfoView.setmCurrentMainPlayRes(mCurrentMainPlayRes, mCurrentRightPlayRes, mCurrentThirdPlayRes, mCurrentFourthPlayRes, isInShowTime(startTimeList));
            } else {
                displayInfoView.setmCurrentMainPlayRes(mCurrentMainPlayRes, mCurrentRightPlayRes, mCurrentThirdPlayRes, mCurrentFourthPlayRes, false);
            }


            // Branches: first play outside an adjust pass redraws now and schedules a one-minute
            // alignment; a non-adjust call with immediate sync redraws now; anything else resyncs.
            // E.g. a start alarm after an end alarm finds isFirstPlay true and redraws at once.
            if (!isFrom10MinAdjust && isFirstPlay) {
                isFirstPlay = false;
                KLog.d("adjustUI", "刚进入app的时候，直接刷新ui");
                adjustUI();
                adjustAfterSomeMinutes(1, adjustUIRunnableByMissionMethod);

            } else if (!isFrom10MinAdjust && isImmediateSync) {
                KLog.d("adjustUI", "强同步");
                adjustUI();
            } else if (isFrom10MinAdjust && isSync) {
                KLog.d("syncRestartPlayAD", "isSync && isFrom10MinAdjust");
                displayInfoView.syncRestartPlayAD();
            } else {
                KLog.d("syncRestartPlayAD", "isSmartEnd");
                displayInfoView.syncRestartPlayAD();
            }

            // The alignment alarm follows the mission's sync flag on every play, so a non-sync
            // mission cancels one left by the previous mission.
            if (isSync) {
                PlayMissionTimePointManager.getInstance().startAlarm2AdjustPlayAdResTime(_mActivity);
            } else {
                PlayMissionTimePointManager.getInstance().cancelAlarm2AdjustPlayAdResTime(_mActivity);
            }

        } catch (Exception e) {
            KLog.d(TAG, "playPlan: " + e);
        }

    }

    /**
     * Without a missionModel, the lists keep their previous contents.
     */
    private void updatePlayRes(int missionId) {
        if (missionModel == null) {
            return;
        }

        isImmediateSync = missionModel.getIsImmediateSync() == 1;
        isSync = missionModel.getIsSync() == 1;
        int mSyncTimes = missionModel.getSyncTime();
        // Persisting only on change avoids a preference write on every play.
        if (mSyncTimes != syncTimes) {
            syncTimes = mSyncTimes;
            SharedPreferencesUtils.getInstance("face_params").setParam(ADApplicationOptions.getContext(), "AD_SYNC_TIMES", syncTimes);
        }

        int missionNum = missionModel.getId();

        int screenNum = missionModel.getScreenNum();
        int screenSwitch = missionModel.getScreenSwitch();
        displayInfoView.setmCurrentPlanModel(missionModel);
        // Id 0 falls back to the model's own id.
        if (missionId == 0) {
            missionId = missionNum;
        }
        // Only resources the database reports as complete for this mission are loaded.
        List<AdResource> missionResources = DbService.getInstance(_mActivity).queryCompleteResByMissionId(missionId, false);

        if (!ListUtils.isEmpty(mCurrentMainPlayRes)) {
            mCurrentMainPlayRes.clear();
        }
        if (!ListUtils.isEmpty(mCurrentRightPlayRes)) {
            mCurrentRightPlayRes.clear();
        }
        if (!ListUtils.isEmpty(mCurrentThirdPlayRes)) {
            mCurrentThirdPlayRes.clear();
        }
        if (!ListUtils.isEmpty(mCurrentFourthPlayRes)) {
            mCurrentFourthPlayRes.clear();
        }
        Log.d(TAG, "updatePlayRes: missionNum:" + missionNum + " screenNum: " + screenNum + "  screenSwitch:" + screenSwitch);
        // Music is rebuilt every time, so a mission without music leaves the list empty and
        // playPlanByMissionMethod stops the player.
        mMusicPlayRes.clear();
        for (int i = 0; i < missionResources.size(); i++) {
            AdResource item = missionResources.get(i);
            // 6为音乐素材
            if (item.getMediaType() == 6) {
                mMusicPlayRes.add(item);
                Collections.sort(mMusicPlayRes);
                continue;
            }
            // Group 1 always goes to main; group 0 joins main only when the screen switch is 0 or
            // the screen count is 2, so with 1 screen and switch 1 group-0 items are dropped;
            // groups 2 to 4 fill the right, third and fourth lists, and other groups are ignored.
            switch (item.getSplitGroup()) {
                case 0:
                    if (screenSwitch == 0 || screenNum == 2) {
                        mCurrentMainPlayRes.add(item);
                        Collections.sort(mCurrentMainPlayRes);
                    }

                    break;
                case 1:
                    mCurrentMainPlayRes.add(item);
                    Collections.sort(mCurrentMainPlayRes);
                    break;
                case 2:
                    mCurrentRightPlayRes.add(item);
                    Collections.sort(mCurrentRightPlayRes);//右侧列表
                    Collections.sort(mCurrentMainPlayRes);
                    break;
                case 3:
                    mCurrentThirdPlayRes.add(item);
                    Collections.sort(mCurrentThirdPlayRes);//第三屏列表
                    break;
                case 4:
                    mCurrentFourthPlayRes.add(item);
                    Collections.sort(mCurrentFourthPlayRes);//第四屏列表
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posted to the handler so it runs after the current event; it publishes ProcessLight(6),
     * resets the playback index to 0 and force-restarts playback.
     */
    private void adjustUI() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ProcessLight(6));
                displayInfoView.nextIndex = 0;
                displayInfoView.forceRestartPlayAD(0);
            }
        });
    }

    /**
     * @param isFrom10MinAdjust true:进入app循环播放和定时校准
     *                          false:收到后台下发任务
     */
    private void playHistory(boolean isFrom10MinAdjust, boolean isSmartEndAd) {
        Log.d(TAG, "playHistory: isFrom10MinAdjust  " + isFrom10MinAdjust + "   isSmartEnd   " + isSmartEndAd);
        List<Mession> missionList = PlanManager.getInstance().getHistoryPlan();
        // With no stored history plan only the default picture is shown, and no ProcessLight event
        // is posted.
        if (missionList.size() <= 0) {
            displayInfoView.planDefault("playHistory无任务");
            return;
        }
        // Rebuilds the time lists; the head entry is played only when its start has passed and
        // today is one of its cycle days, weekly when periodCycle is 0 and monthly otherwise.
        getAllMissionsTimeList(missionList);
        if (!ListUtils.isEmpty(startTimeList)) {
            boolean isInShowTime = isInShowTime(startTimeList);
            boolean isInShowCycle = startTimeList.get(0).periodCycle == 0 ? isCycleAble(startTimeList.get(0).missionCycle) : isCycleAbleInMonth(startTimeList.get(0).missionCycleMonth);
            if (isInShowTime && isInShowCycle) {
                playPlanByMissionMethod(startTimeList.get(0).id, isFrom10MinAdjust, isSmartEndAd);
            } else {
                displayInfoView.planDefault("playHistory不在播放时间");
                isFirstPlay = true;
            }
        } else {
            isFirstPlay = true;
            displayInfoView.planDefault("playHistory开始时间为空");
        }
        // Posted after every path that got past the empty-history check, including the
        // default-picture paths.
        EventBus.getDefault().post(new ProcessLight(1));
    }

    private boolean isInShowTime(List<MissionTimeAndIdEntity> startTimeList) {
        // Compares hour-minute integers; callers must make sure the list is non-empty, since
        // get(0) throws on an empty list.
        return startTimeList.get(0).hour2Minute <= Integer.parseInt(DateUtil.getHMByString(DateUtil.getCurDateByLong()));
    }

    /**
     * 计算今天所有任务的开始和结束时间
     *
     * @param missionList 任务列表
     */
    private synchronized void getAllMissionsTimeList(List<Mession> missionList) {
        // Each call starts from empty lists, so the result depends only on missionList and the
        // current time.
        KLog.d(AlarmReceiver.TAG, "执行getAllMissionsTimeList" + missionList.size());
        if (this.startTimeList.size() > 0 || this.endTimeList.size() > 0) {
            this.startTimeList.clear();
            this.endTimeList.clear();
        }

        messionTimeList.clear();
        long time = DateUtil.getCurDateByLong();
        // Current hour and minute as one integer, compared against the same encoding of each
        // entry's times.
        int h2m = Integer.parseInt(DateUtil.getHMByString(time));
        for (int i = 0; i < missionList.size(); i++) {
            Mession mession = missionList.get(i);
            // Expands each mission's JSON play times into rows that carry the mission's cycle
            // settings.
            getTimes(mession.getPlayTimes(), messionTimeList, mession.getMissionCycle(), mession.getMissionCycleMonth(), mession.getPeriodCycle());
        }
        if (!ListUtils.isEmpty(messionTimeList)) {

            for (MessionTime messionTime : messionTimeList) {


                //调整启播时间的时分秒
                long configEndTime = messionTime.getEndTimeDate() == null || messionTime.getEndTimeDate() <= 0 ? messionTime.getEndTime() : messionTime.getEndTimeDate();
                long configStartTime = messionTime.getStartTimeDate() == null || messionTime.getStartTimeDate() <= 0 ? messionTime.getStartTime() : messionTime.getStartTimeDate();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // substring(0, 11) keeps "yyyy-MM-dd " including the space, so executeEnd must be
                // in HH:mm form; a config end on day D with executeEnd 21:30 parses to D 21:30.
                String endTime = sdf.format(new Date(configEndTime)).substring(0, 11);
                String executeEndTime = endTime + messionTime.getExecuteEnd();

                String startTime = sdf.format(new Date(configStartTime)).substring(0, 11);
                String executeStartTime = startTime + messionTime.getExecuteStart();

                try {
                    long configEndTimeNew = sdf.parse(executeEndTime).getTime();
                    long configStartTimeNew = sdf.parse(executeStartTime).getTime();
                    //不是未过期的长期任务时，判断是否需要播放
                    if (!(messionTime.getStartTimeDate() == null && configEndTime > time)) {

                        //不需要播放则跳过
                        if (!isNeedPlay(messionTime, configStartTimeNew, configEndTimeNew)) {
                            continue;
                        }
                    }
                    String hm;
                    int h2mStart;
                    int h2mEnd;
                    hm = DateUtil.getHMByString(configEndTimeNew);

                    h2mStart = Integer.parseInt(DateUtil.getHMByString(configStartTimeNew));
                    h2mEnd = Integer.parseInt(hm);
                    // Only rows whose end minute is later than now are kept, and each keeps its
                    // start and end together; at 14:00 an 18:00 end is kept and a 12:00 end is
                    // dropped.
                    if (h2m < h2mEnd) {
                        MissionTimeAndIdEntity missionTimeAndIdSmallEntity = new MissionTimeAndIdEntity(configEndTimeNew, h2mEnd, messionTime.getMissionId(), messionTime.getMissionCycle(), messionTime.getMissionCycleMonth(), messionTime.getPeriodCycle());
                        endTimeList.add(missionTimeAndIdSmallEntity);

                        MissionTimeAndIdEntity missionTimeAndIdEntity = new MissionTimeAndIdEntity(configStartTimeNew, h2mStart, messionTime.getMissionId(), messionTime.getMissionCycle(), messionTime.getMissionCycleMonth(), messionTime.getPeriodCycle());
                        startTimeList.add(missionTimeAndIdEntity);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        // Removes every end entry whose epoch time equals some start's time; i-- keeps the loop
        // from skipping the entry that slides into the removed slot.
        for (MissionTimeAndIdEntity missionTimeAndIdEntity : startTimeList) {
            long startTime = missionTimeAndIdEntity.time;
            for (int i = 0; i < endTimeList.size(); i++) {
                if (startTime == endTimeList.get(i).time) {
                    endTimeList.remove(i);
                    i--;
                }
            }
        }

        /*foreach遍历问题取所有开始时间小于等于当前时间*/
        int smallHM = 0, startId = 0;
        long startTime = 0;
        String missionCycle = null;
        String missionCycleMonth = null;
        int smallPeriod = 0;
        boolean isReplace = false, isSmall = false;
        // The first start at or before now is taken out and remembered; each later one at or
        // before now with a larger value replaces it and is also taken out. For entries in the
        // order 800, 1200, 1500 at 1300, 800 and 1200 leave and 1200 returns at index 0, giving
        // 1200, 1500.
        Collections.sort(startTimeList);
        for (int i = 0; i < startTimeList.size(); i++) {

            int startHM = startTimeList.get(i).hour2Minute;
            if (!isSmall && startHM <= h2m) {
                smallHM = startHM;
                startId = startTimeList.get(i).id;
                startTime = startTimeList.get(i).time;
                missionCycle = startTimeList.get(i).missionCycle;
                missionCycleMonth = startTimeList.get(i).missionCycleMonth;
                smallPeriod = startTimeList.get(i).periodCycle;
                startTimeList.remove(i);
                i--;
                isReplace = true;
                isSmall = true;
                continue;
            }

            // An entry equal to the remembered value is not removed, so duplicate start minutes
            // stay in the list.
            if (startHM <= h2m && smallHM < startHM) {
                smallHM = startHM;
                startId = startTimeList.get(i).id;
                startTime = startTimeList.get(i).time;
                missionCycle = startTimeList.get(i).missionCycle;
                missionCycleMonth = startTimeList.get(i).missionCycleMonth;
                smallPeriod = startTimeList.get(i).periodCycle;
                startTimeList.remove(i);
                i--;
            }
        }

        if (isReplace) {
            startTimeList.add(0, new MissionTimeAndIdEntity(startTime, smallHM, startId, missionCycle, missionCycleMonth, smallPeriod));
        }

        Collections.sort(startTimeList);
        Collections.sort(endTimeList);

        //如果空，上一次播放背景图恢复为启动界面
        if (ListUtils.isEmpty(startTimeList) && ListUtils.isEmpty(endTimeList)) {
            displayInfoView.planDefault("getAllMissionsTimeList开始结束时间都为空");
            isFirstPlay = true;
        }

        if (!ListUtils.isEmpty(startTimeList)) {
            int hour2Minute = startTimeList.get(0).hour2Minute;
            boolean isCycleAble;

            //按周或按月判断今天是否播放
            if (startTimeList.get(0).periodCycle == 0) {
                isCycleAble = isCycleAble(startTimeList.get(0).missionCycle);
            } else {
                isCycleAble = isCycleAbleInMonth(startTimeList.get(0).missionCycleMonth);
            }

            // The head start is still ahead and today is a cycle day, so the default picture shows
            // until its alarm fires.
            if (hour2Minute > h2m && isCycleAble) {
                displayInfoView.planDefault("getAllMissionsTimeList任务未开始");
                isFirstPlay = true;
            }
        }

        KLog.d(AlarmReceiver.TAG, "开始结束时间 size集合：start " + startTimeList.size() + ",end  " + endTimeList.size());
    }

    private boolean isNeedPlay(MessionTime messionTime, long configStartTimeNew, long configEndTimeNew) {

        // Rows without a start date are never played through this check.
        if (messionTime.getStartTimeDate() == null) {
            return false;
        }

        // messionTime itself is in messionTimeList, so this list is never empty and the loop below
        // always runs.
        List<MessionTime> tempList = new ArrayList<>();
        for (int k = 0; k < messionTimeList.size(); k++) {
            if (messionTimeList.get(k).getMissionId() == messionTime.getMissionId()) {
                tempList.add(messionTimeList.get(k));
            }
        }


        long time = DateUtil.getCurDateByLong();

        // Dates become yyyyMMdd integers, so any later day compares as larger.
        SimpleDateFormat dateSdf = new SimpleDateFormat("yyyyMMdd");
        for (int k = 0; k < tempList.size(); k++) {
            String todayStr = dateSdf.format(new Date(time));
            int todayInt = Integer.parseInt(todayStr);

            String startTimeStr = dateSdf.format(new Date(configStartTimeNew));
            int startTimeInt = Integer.parseInt(startTimeStr);

            // True exactly when the end is still in the future and today is on or after the
            // start's day.
            if (configEndTimeNew > time && todayInt >= startTimeInt) {
                return true;
            }
        }
        return false;
    }


    /**
     * 周期任务
     *
     * @param missionCycle 每周播放日期
     * @return 今天是否播放
     */

    private boolean isCycleAble(String missionCycle) {
        boolean isInShowCycle = false;
        // A blank cycle means never. The comma list is compared exactly with DateUtil.getWeek,
        // without trimming, so "1, 3" holds " 3" and would not match "3".
        if (!StringUtil.isBlank(missionCycle)) {
            String missionCycleSplit[] = missionCycle.split(",");
            String week = DateUtil.getWeek();
            for (String s : missionCycleSplit) {
                if (week.equals(s)) {
                    isInShowCycle = true;
                    break;
                }
            }
        }
        return isInShowCycle;
    }

    private boolean isCycleAbleInMonth(String missionCycle) {
        boolean isInShowCycle = false;
        // Same exact comma-list matching as isCycleAble, against DateUtil.getMonthDay instead.
        if (!StringUtil.isBlank(missionCycle)) {
            String missionCycleSplit[] = missionCycle.split(",");
            String monthDay = DateUtil.getMonthDay();
            for (String s : missionCycleSplit) {
                if (monthDay.equals(s)) {
                    isInShowCycle = true;
                    break;
                }
            }
        }
        return isInShowCycle;
    }

    /**
     * Latest download speed in KB/s, by integer division of bytes per second by 1024.
     */
    private long nowNetSpeed = 0;
    /**
     * Samples taken by countDownTimer, uploaded once per test.
     */
    private List<NetSpeed> speedList = new ArrayList<>();
    /**
     * Ensures only one of onFinish and taskEnd uploads per test; downloadFileForNetSpeed resets
     * it.
     */
    private boolean isUploadSpeed = false;

    /**
     * Started from taskStart, it records one sample per tick after the first second, using the
     * device MAC and the latest speed.
     */
    CountDownTimer countDownTimer = new CountDownTimer(TEST_NET_SPEED_TIME, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished < TEST_NET_SPEED_TIME - 1000) {
                speedList.add(new NetSpeed(StringUtil.getNewMac(false), nowNetSpeed, System.currentTimeMillis()));
            }
        }

        @Override
        public void onFinish() {
            // The flag is set before the download is cancelled, so a taskEnd from that cancel
            // returns early instead of uploading twice.
            if (isUploadSpeed) {
                return;
            }
            isUploadSpeed = true;

            if (testSpeedTask != null) {
                testSpeedTask.cancel();
            }
            EventBus.getDefault().post(new LogEvent("onFinish,开始上传..."));
            // The same samples go out twice: once on their own and once tagged with the sessionId
            // from message 1008.
            getPresenter().uploadNetSpeedData(MainDetecterV2Fragment.this, new NetSpeedBean(speedList));
            getPresenter().uploadNetSpeedDataWithSession(MainDetecterV2Fragment.this, sessionId, new NetSpeedBean(speedList));
        }
    };

    private DownloadListener4WithSpeed downloadListener = new DownloadListener4WithSpeed() {

        @Override
        public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

        }

        @Override
        public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
        }

        @Override
        public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {

        }

        @Override
        public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {

        }

        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
            // A reading of 2,097,152 bytes per second stores 2048; each read also resets the
            // calculator's window.
            nowNetSpeed = taskSpeed.getBytesPerSecondAndFlush() / 1024;
        }

        @Override
        public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {

        }

        @Override
        public void taskStart(@NonNull DownloadTask task) {
            // The 30 s window starts when the download actually starts, not when the test is
            // requested.
            countDownTimer.start();
        }

        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
            // A download that ends inside the window stops the timer; with no sample yet, one is
            // added from the latest speed so the upload is never empty.
            if (isUploadSpeed) {
                return;
            }
            isUploadSpeed = true;

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (speedList.size() == 0) {
                speedList.add(new NetSpeed(StringUtil.getNewMac(false), nowNetSpeed, System.currentTimeMillis()));
            }
            EventBus.getDefault().post(new LogEvent("taskEnd,开始上传..."));
            getPresenter().uploadNetSpeedData(MainDetecterV2Fragment.this, new NetSpeedBean(speedList));
            getPresenter().uploadNetSpeedDataWithSession(MainDetecterV2Fragment.this, sessionId, new NetSpeedBean(speedList));
        }
    };

    /**
     * 每3秒检测是否连接上服务器
     */
    private boolean lastConnected = false;
    /**
     * Consecutive failed checks; together with lastConnected it decides when to force the default
     * picture.
     */
    private int disConnectedTimes = 0;
    private Runnable runnableSocket = new Runnable() {
        @Override
        public void run() {
            // Starts the service when it is not running; otherwise posts a check event to it.
            boolean isWork = ServiceUtils.isServiceWork(_mActivity, "com.valvafen.ovoparktv.service.WebSocketService");
            if (!isWork) {
                Log.d(TAG, "run: start WebSocketService---------------");
                Intent serviceIntent = new Intent(_mActivity, WebSocketService.class);
                ServiceUtils.startService(_mActivity, serviceIntent);

            } else {
                EventBus.getDefault().post(new CheckWebSocketServiceEvent());
            }
            long span = System.currentTimeMillis() - lastReceiveMsgTime;

            // With curPlayType 5, the first failed check after a good one forces the default
            // picture; after that it repeats every fifth failed check, about every 15 s, since the
            // counter restarts at 1.
            if (span > DISCONNECT_TIME) {
                topView.setSocketConnect(false);
                //断网超过10s
                if ((lastConnected || disConnectedTimes >= 5)  && curPlayType == 5) {
                    if (curPlayType == 5) {
                        //设置默认图片显示
                        displayInfoView.planDefault("runnableSocket断网");
                        EventBus.getDefault().post(new WebViewShowEvent(false));
                    }
                    disConnectedTimes = 0;
                }
                lastConnected = false;
                disConnectedTimes++;
            } else {
                topView.setSocketConnect(true);
                lastConnected = true;
                disConnectedTimes = 0;
            }
            // The loop reposts itself unconditionally, so only removeCallbacks in onResume, onStop
            // or onDestroy stops it.
            mHandler.postDelayed(runnableSocket, CHECK_ONLINE_TIME_MILLS);
        }
    };

    /**
     * 每20s发送保活广播
     */
    private Runnable runnableHeart = new Runnable() {
        @Override
        public void run() {
            // Sends a broadcast with a fixed action every 20 s from onCreate until onDestroy
            // removes the runnable.
            Intent intent = new Intent();
            intent.setAction("com.dangbei.ovoparktv");
            _mActivity.sendBroadcast(intent);
            mHandler.postDelayed(runnableHeart, 20 * 1000);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdResDoPlayEvent event) {
        KLog.d(AlarmReceiver.TAG, "AdResDoPlayEvent");
        // During smart marketing the rebuild is skipped; both marketing end paths call
        // initMissionAdsView(false) themselves.
        if (!isPlayingSmView) {
            initMissionAdsView(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAdjustMission event) {
        if (_mActivity.isFinishing()) {
            return;
        }
        /*通过阿里云校准时间后，延迟30s校准播放*/
        if (isSync) {
            // The alignment alarm follows the current mission's sync flag, then playHistory runs
            // at the next 30-second mark computed by adjustAfterSomeSeconds.
            PlayMissionTimePointManager.getInstance().startAlarm2AdjustPlayAdResTime(_mActivity);
        } else {
            PlayMissionTimePointManager.getInstance().cancelAlarm2AdjustPlayAdResTime(_mActivity);
        }
        adjustAfterSomeSeconds(30, autoAdjustEvery10MinRunnable);
        KLog.d("dev_a", "EventAdjustMission--通过阿里云校准时间，延迟30s左右播放历史资源");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RestartAppEvent event) {
        // Like resetData but without the throttle and without clearing the database or media
        // files, then the same delayed restart.
        cancelAlarm();
        mHandler.removeCallbacks(autoAdjustEvery10MinRunnable);
        try {
            displayInfoView.planDefault("RestartAppEvent重启app");
            QueueController.getInstance().stop();
            TagUtil.clearTaskBindAds();
            EventBus.getDefault().post(new DownloadAdResListEvent(null, 0, 0));
            Toast.makeText(_mActivity, _mActivity.getResources().getString(R.string.clear_resource_and_restart_app), Toast.LENGTH_LONG).show();
            mHandler.postDelayed(reStartAppRunnable, 2000);
        } catch (Exception e) {
            e.printStackTrace();
            KLog.d("dev_a", "重启app失败");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StartPageChangeEvent event) {
        getPresenter().getStartPage(MainDetecterV2Fragment.this);
    }


    private CountDownTimer smCdt;

    /**
     * Sets the flag, pauses the global music and plays the greeting sound, then shows the goods
     * view; the marketing resources and the 60 s timer start only from the goods view's onFinish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SmartMarketingStartEvent event) {
        isPlayingSmView = true;
        //暂停全局的音乐播放
        MusicPlayer.getInstance().pausePlay();
        // Greeting sound chosen by hour of day; see playVoice.
        playVoice(true);

        /*查询已下载完成的文件*/
        List<SmartMarketingResource> smResList = DbService.getInstance(_mActivity).querySMResDownloadComplete();


        // With no finished marketing downloads, the stored start page's horizontal images become
        // 15-second type-1 entries; without a stored start page the list stays empty.
        if (ListUtils.isEmpty(smResList)) {
            //没有已下载的营销素材时，用启动页的横屏图片作为默认资源
            String startPageStr = String.valueOf(SharedPreferencesUtils.getInstance("face_params").getParam(_mActivity, "START_PAGE_BEAN", ""));
            // An empty stored string means no start page, and nothing is parsed.
            StartPageBean startPageBean = com.lorletia.core.utilscode.util.StringUtils.isEmpty(startPageStr) ? null : JSONObject.parseObject(startPageStr, StartPageBean.class);
            if (startPageBean != null) {
                for (PicUrlHorizontalBean bean : startPageBean.getHorizontal_startpage_list()) {
                    SmartMarketingResource smartMarketingResource = new SmartMarketingResource();
                    smartMarketingResource.setDuration(15);
                    smartMarketingResource.setType(1);
                    smartMarketingResource.setResource_url(bean.getHorizontal_startpage());
                    smResList.add(smartMarketingResource);
                }
            }
        }

        // The default picture goes behind the marketing views, so the mission content is not
        // running while marketing plays.
        displayInfoView.planDefault("播放智能营销资源");
        ivQrcode.setVisibility(View.GONE);
        goodsView = new RecommendGoodsView(getActivity(), new RecommendGoodsView.CallBack() {
            @Override
            public void onFinish() {
                //播放动画
                Animation mExitAnim = AnimationUtils.loadAnimation(_mActivity, R.anim.view_exit_to_left);
                // The goods panel slides out, and its listener hides the container once the
                // animation ends.
                llStartAnimation.startAnimation(mExitAnim);

                mExitAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        llStartAnimation.clearAnimation();
                        llStartAnimation.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                // The end-picture background becomes visible, and the picture is loaded only when
                // a URL was stored.
                ivSmEndPicBg.setVisibility(View.VISIBLE);
                String endPic = (String) SharedPreferencesUtils.getInstance("face_params").getParam(_mActivity, "SM_END_PIC_URL", "");

                if (!StringUtil.isBlank(endPic)) {
                    Glide.with(_mActivity).load(endPic).into(ivSmEndPicBg);
                }


                //播放营销素材
                flSmView.setVisibility(View.VISIBLE);
                // The resource list is the one built above, so the fallback images play when
                // nothing was downloaded.
                smPlayView.setmCurrentPlayRes(smResList);
                smPlayView.forceRestartPlayAD();

                // After 60 s the marketing view is reset and hidden and the ad area restored; the
                // QR code returns unless the plan was deleted.
                smCdt = new CountDownTimer(60000L, 1000L) {
                    /**
                     * @param millisUntilFinished The amount of time until finished.
                     */
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    /**
                     * Callback fired when the time is up.
                     */
                    @Override
                    public void onFinish() {
                        smPlayView.resetDIvStatus();
                        flSmView.setVisibility(View.GONE);
                        flPortraitArea.setVisibility(View.VISIBLE);
                        if (isSmPlanDelete) {
                            ivQrcode.setVisibility(View.GONE);
                        } else {
                            ivQrcode.setVisibility(View.VISIBLE);
                        }
                        ivSmEndPicBg.setVisibility(View.GONE);
                        // Rebuilds the time lists and alarms skipped during marketing, then clears
                        // the flag.
                        initMissionAdsView(false);
                        isPlayingSmView = false;
                    }
                };
                smCdt.start();
            }
        });
        // The goods view replaces any previous one in the container before its data is set.
        llStartAnimation.removeAllViews();
        llStartAnimation.addView(goodsView);
        llStartAnimation.setVisibility(View.VISIBLE);
        goodsView.setData(event.getGoodsInfoData());


    }

    /**
     * Set by the start event and cleared by either end timer; checked by AdResDoPlayEvent,
     * getQrcode and the download-complete handler.
     */
    private boolean isPlayingSmView;
    /**
     * Set by getPlanByMac when the device has no plan; the end paths then keep the QR code hidden.
     */
    private boolean isSmPlanDelete = false;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SmartMarketingEndEvent event) {
        // Plays the completion sound, finishes the goods view, stops the 60 s loop, runs the
        // payment animation, and restores the screen after 4 s.
        playVoice(false);

        //播放支付成功界面
        goodsView.finishNow();
        if (smCdt != null) {
            smCdt.cancel();
            smPlayView.resetDIvStatus();
        }

        flSmView.setVisibility(View.GONE);
        flPortraitArea.setVisibility(View.VISIBLE);
        ivSmEndPic.setVisibility(View.VISIBLE);
        llStartAnimation.removeAllViews();
        llStartAnimation.setVisibility(View.GONE);
        paySuccessAnimator.start();
        // A local timer separate from the speed-test countDownTimer field; its onFinish does the
        // same restore as the 60 s path.
        CountDownTimer countDownTimer = new CountDownTimer(4000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                ivSmEndPicBg.setVisibility(View.GONE);
                ivSmEndPic.setVisibility(View.GONE);

                if (isSmPlanDelete) {
                    ivQrcode.setVisibility(View.GONE);
                } else {
                    ivQrcode.setVisibility(View.VISIBLE);
                }

                initMissionAdsView(false);

                isPlayingSmView = false;
            }
        };
        countDownTimer.start();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SmartMarketingModifyEvent event) {
        // Fetches the plan again; the result arrives in getPlanByMac.
        getPresenter().requestGetPlanByMac(MainDetecterV2Fragment.this);

    }

    /**
     * Default QR position until a plan supplies scan_location.
     */
    private String scanLocation = "右下";

    /**
     * Default QR size until a plan supplies scan_size.
     */
    private String scanSize = "中尺寸";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpanDayEvent event) {
        if (event != null) {
            event.getClassName();
            EventBus.getDefault().post(new LogEvent("======" + "每天零点定时更新任务" + "======"));
            FileUtil.saveLog("======" + "每天零点定时更新任务" + "======");
            // Daily mission refresh triggered by the 00:10 alarm set in updateTaskSpanDay.
            getPresenter().getXFMission(this);
            if (DebugModeUtil.getInstance(_mActivity).isShowDebugView()){
                EventBus.getDefault().postSticky(new SycTaskInfoEvent(false, DateUtil.getCurDateByLong(), TAG));
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OssServiceEvent event) {

        // ProcessLight(2) is posted only for the first successful upload; every success forwards
        // the image URL with the current mission id.
        if (event.isSuccess()) {
            if (!isFirst) {
                EventBus.getDefault().post(new ProcessLight(2));
                isFirst = true;
            }
            getPresenter().doUploadOssImgUrl2Server(this, event.getImgUrl(), missionIdQueryData);
        }
    }

    /**
     * misstionId生命周期控制
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAlarm event) {
        boolean isEndTime = event.isEndTime;
        KLog.d(AlarmReceiver.TAG, "收到定时广播: " + isEndTime);
        // An end alarm stops music, marks the next play as first and shows the default picture;
        // start and end alarms both then rerun playHistory, which plays any mission already under
        // way.
        if (isEndTime) {
            //结束时间
            MusicPlayer.getInstance().stopPlay();

            isFirstPlay = true;
            if (displayInfoView != null) {
                try {
                    displayInfoView.planDefault("EventAlarm收到定时广播");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }//开始时间
        playHistory(false, false);  //绘制每个竖屏中的图片/视频数据
    }

    /**
     * 下载进度更新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadProgressEvent event) {
        // 4为下载完成
        if (event != null && event.getStatus().intValue() == 4) {
            // Only status 4 reloads the resources; the speed text below updates for every event,
            // and a null event's NullPointerException is caught there.
            try {
                // An empty startTimeList makes get(0) throw IndexOutOfBoundsException, which is
                // caught below, so nothing is reloaded.
                updatePlayRes(startTimeList.get(0).id);
                if (!ListUtils.isEmpty(startTimeList)) {
                    displayInfoView.setmCurrentMainPlayRes(mCurrentMainPlayRes, mCurrentRightPlayRes, mCurrentThirdPlayRes, mCurrentFourthPlayRes, isInShowTime(startTimeList));
                } else {
                    displayInfoView.setmCurrentMainPlayRes(mCurrentMainPlayRes, mCurrentRightPlayRes, mCurrentThirdPlayRes, mCurrentFourthPlayRes, false);
                }
                if (!isPlayingSmView) {
                    // A list with exactly one item means the just-finished download is that
                    // screen's only resource, so that screen restarts; source type 6 never
                    // restarts a screen.
                    if (mCurrentMainPlayRes.size() == 1 && event.getSourceType() != 6) {
                        KLog.a(TAG, "forceRestartPlayAD 1 DownloadProgressEvent + event:" + event.getName());
                        displayInfoView.forceRestartPlayAD(1);
                    }
                    if (mCurrentRightPlayRes.size() == 1 && event.getSourceType() != 6) {
                        KLog.a(TAG, "forceRestartPlayAD 2 DownloadProgressEvent + event:" + event.getName());
                        displayInfoView.forceRestartPlayAD(2);
                    }
                    if (mCurrentThirdPlayRes.size() == 1 && event.getSourceType() != 6) {
                        KLog.a(TAG, "forceRestartPlayAD 3 DownloadProgressEvent + event:" + event.getName());
                        displayInfoView.forceRestartPlayAD(3);
                    }
                    if (mCurrentFourthPlayRes.size() == 1 && event.getSourceType() != 6) {
                        KLog.a(TAG, "forceRestartPlayAD 4 DownloadProgressEvent + event:" + event.getName());
                        displayInfoView.forceRestartPlayAD(4);
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }
        try {
            String speed = event.getSpeed();
            tvSpeed.setText(speed);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadAdResListEvent event) {
        // The panel shows only while downloads remain; zero hides it.
        if (event.leftNum > 0) {
            llDownLoadInfo.setVisibility(View.VISIBLE);
        } else {
            llDownLoadInfo.setVisibility(View.GONE);
        }

        tvTotalNum.setText(getResources().getString(R.string.total_num, event.totalNum));
        tvLeftNum.setText(getResources().getString(R.string.left_num, event.leftNum));

    }

    /**
     * Session id from message 1008, sent with both speed uploads.
     */
    private String sessionId = "";

    /**
     * Cancels any running test and timer, resets the samples and flag, deletes an old
     * speedtest.mp4, and enqueues a fresh download that reports progress at most every 30 ms.
     */
    private void downloadFileForNetSpeed() {
        EventBus.getDefault().post(new LogEvent("downloadFileForNetSpeed,开始测试网速..."));
        if (testSpeedTask != null) {
            testSpeedTask.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        nowNetSpeed = 0;
        isUploadSpeed = false;
        speedList.clear();
        File speedFile = new File(Environment.getExternalStorageDirectory() + "/" + "speedtest.mp4");
        if (speedFile.exists()) {
            speedFile.delete();
        }
        testSpeedTask = new DownloadTask
                .Builder(NETSPEED_TEST_URL, Environment.getExternalStorageDirectory())
                .setFilename("speedtest.mp4")
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(false)
                .build();
        testSpeedTask.enqueue(downloadListener);
    }

    /**
     * Opens a 24-hour date-time picker starting at now; selectTimeListener applies the pick.
     */
    public void selectTime() {
        new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
                .setListener(selectTimeListener)
                .setInitialDate(new Date())
                .setIs24HourTime(true)
                .build()
                .show();
    }

    public boolean onKeyDownChild(int keyCode) {
        switch (keyCode) {
            // Back is consumed only while the top panel is visible, and then closes it.
            case KeyEvent.KEYCODE_BACK:
                if (llTop.getVisibility() == View.VISIBLE) {
                    verticalDialog.hideDialog();
                    return true;
                }
                return false;
            // Center is always consumed: it opens the panel when hidden and dismisses the
            // low-memory tip.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (llTop.getVisibility() == View.GONE) {
                    verticalDialog.showDialog(topView);
                    deviceInfo.setFocusable(true);
                    deviceInfo.requestFocus();
                }
                displayInfoView.hideNeedMemoryTips();
                return true;
            default:
                return false;
        }
    }

    /**
     * 删除本地文件已不存在的资源记录，并重置对应素材的状态
     */
    private void checkLocalRes() {
        List<LocalRes> localResList = DbService.getInstance(_mActivity).queryAllLocalRes();
        if (localResList != null && localResList.size() > 0) {
            for (int i = 0; i < localResList.size(); i++) {
                LocalRes localRes = localResList.get(i);
                // A row whose file is gone is deleted, and the first matching AdResource is set to
                // status 1 and saved.
                if (!new File(localRes.getStorePath()).exists()) {
                    DbService.getInstance(_mActivity).deleteLocalRes(localRes);
                    List<AdResource> adResources = DbService.getInstance(ADApplicationOptions.getApplication()).queryAdResById(localRes.getSourceId(), false);
                    if (adResources != null && adResources.size() > 0) {
                        AdResource adResource = adResources.get(0);
                        adResource.setStatus(1);
                        DbService.getInstance(ADApplicationOptions.getApplication()).updateRes(adResource);
                    }
                    Log.d(TAG, "checkLocalRes: delete: " + localRes.getStorePath());
                }
            }
        }
    }

    /**
     * Websocket 接到消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final WebSocketMessageEvent event) {
        // Events without a result are ignored; unknown message types fall through to default and
        // do nothing.
        if (event.getResult() == null) {
            return;
        }
        GetMessageListObj messageObj = event.getResult().getMsg();
        int msgType = event.getResult().getMsgType();
        switch (msgType) {
            // Both types trigger the same mission refresh.
            case 996:
            case 998:
                getPresenter().getXFMission(this);
                break;
            case 1008:
                //测试网速
                sessionId = GsonUtils.fromJson(messageObj.getContent(), ResetDataBean.class).getSessionId();
                // The session id is stored before the test starts, so both uploads carry it.
                downloadFileForNetSpeed();
                break;
            case 8274:
                //上传日志文件
                File logFileDir = new File(Constants.Path.LOG_DIR);
                if (logFileDir.exists() && logFileDir.isDirectory()) {
                    List<String> fileNames = new ArrayList<>();
                    List<String> filePaths = new ArrayList<>();
                    // Names and absolute paths are collected in parallel lists, so index i in both
                    // refers to the same file.
                    for (int i = 0; i < logFileDir.listFiles().length; i++) {
                        File file = logFileDir.listFiles()[i];
                        fileNames.add(file.getName());
                        filePaths.add(file.getAbsolutePath());
                    }
                    if (fileNames.size() > 0) {
                        OSSServiceUtil.getInstance().ossService.initLogSb();
                        OSSServiceUtil.getInstance().ossService.asyncUploadLogFile(fileNames, filePaths);
                    }
                }
                break;
            // Opens LoadActivity and finishes this activity.
            case 8122:
                IntentUtils.readyGo(_mActivity, LoadActivity.class);
                _mActivity.finish();
                break;
            case 993:
                //重置数据
                String resetStr = messageObj.getContent();
                // A server-initiated reset; the session id is echoed back through
                // resetDataResponse.
                ResetDataBean data = GsonUtils.fromJson(resetStr, ResetDataBean.class);
                resetData(false, data.getSessionId());
                break;
            // Posts a debug line and asks the presenter for a screenshot tagged with the message's
            // session id.
            case 994:
                KLog.d("dev_a", "开始截屏");
                EventBus.getDefault().post(new OvosationDebugInfoEvent(DateUtil.getCurHMSByString() + " - 开始截屏", true));
                String screenshotContent = messageObj.getContent();
                ResetDataBean screenshotData = GsonUtils.fromJson(screenshotContent, ResetDataBean.class);
                getPresenter().screenshot(_mActivity, OSSServiceUtil.getInstance().ossService, screenshotData.getSessionId());
                break;

            // Re-posted as SmartMarketingStartEvent so the start flow runs through its subscriber.
            case 8127: //智能营销扫码开始
                String smInfoStr = messageObj.getContent();
                SmGoodsInfoData smInfoData = GsonUtils.fromJson(smInfoStr, SmGoodsInfoData.class);
                EventBus.getDefault().post(new SmartMarketingStartEvent(smInfoData));
                break;
            case 8275:
                //设置音量
                String lockSoundStr = messageObj.getContent();
                // Applies the lock_sound field of the payload as the device volume.
                int volume = GsonUtils.fromJson(lockSoundStr, ResetDataBean.class).getLock_sound();
                AudioVolumeHelper.getInstance(getContext()).setVoice(volume);
                break;
            default:
                break;
        }
    }

    /**
     * 待上传的任务名列表
     */
    private List<String> nameList = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaskUploadEmptyEvent event) {
        if (event != null) {

            // Offline, only a failure toast is shown and nameList keeps its previous value.
            if (!NetUtils.isNetworkAvailable(_mActivity)) {
                CommonUtils.showToast(_mActivity, getString(R.string.upload_task_failed));

                return;
            } else {
                nameList = event.getNameList();

                // A non-empty list is debounced: events within 1 s of each other upload only the
                // last list; an empty or null list uploads the single task name and screen number.
                if (nameList != null && nameList.size() > 0) {
                    mHandler.removeCallbacks(uploadTaskStatusRun);
                    mHandler.postDelayed(uploadTaskStatusRun, 1000);
                } else {
                    getPresenter().uploadCurrentTaskName(this, event.getTaskName(), event.getScreenNum());
                }

            }
        }
    }

    private Runnable uploadTaskStatusRun = new Runnable() {
        @Override
        public void run() {
            // Reads nameList when it runs, so it sends the latest list set by the event handler.
            getPresenter().uploadCurrentTaskNameList(MainDetecterV2Fragment.this, nameList);
        }
    };

    /**
     * websocket连接情况
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebSocketConnectEvent event) {


        boolean isSocketConnect = event.isSocketConnect();

        boolean isNeedRefresh = event.isNeedRefresh();

        // Only connected events refresh lastReceiveMsgTime, which runnableSocket compares against
        // DISCONNECT_TIME.
        if (event.isSocketConnect()) {
            lastReceiveMsgTime = System.currentTimeMillis();
        }

        /*需要刷新广告和启动界面*/
        if (isSocketConnect && isNeedRefresh) {
            // A connect that asks for a refresh reloads both the start page and the missions.
            CommonUtils.showToast(_mActivity, getString(R.string.websocket_connect_loading));
            try {
                getPresenter().getStartPage(this);
                getPresenter().getXFMission(this);
            } catch (Exception e) {
                KLog.d("dev_b", "onEventMainThread: " + e);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProcessLight event) {
        // Forwards the progress light to the top panel.
        topView.setProcessLight(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebViewShowEvent event) {
        // The click area is hidden while a web view is shown and restored otherwise.
        if (event.isShow()) {
            flTransClickArea.setVisibility(View.GONE);
        } else {
            flTransClickArea.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 按钮点击事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClickEvent event) {

        // Dispatches top-panel buttons by view id: a local reset with no server reply, a history
        // replay as an adjust pass, a time re-sync, the manual time picker, or closing the panel.
        if (event.getId() == R.id.btn_reset) {
            resetData(true, null);


        } else if (event.getId() == R.id.device_info) {

            displayDeviceInfo();
        } else if (event.getId() == R.id.btn_adjust_time) {
            playHistory(true, false);
        } else if (event.getId() == R.id.btn_syn_device_time) {
            SystemDataTimeSetUtil.checkIsNeedResetTime(mHandler);
        } else if (event.getId() == R.id.btn_setting_time) {
            selectTime();
        } else if (event.getId() == R.id.rl_head) {
            verticalDialog.hideDialog();
        }
    }

    /**
     * Debug模式切换触发
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DebugModeEvent event){
        // Toggles debug mode, shows a toast with the new state, and tells both views to update
        // their debug display.
        if (event != null){
            DebugModeUtil.getInstance(_mActivity).changeDebugMode();
            if (DebugModeUtil.getInstance(_mActivity).isShowDebugView()){
                CommonUtils.showToast(_mActivity, "打开Debug模式");
            } else {
                CommonUtils.showToast(_mActivity, "关闭Debug模式");
            }
            displayInfoView.controlDebugViewShow();
            topView.controlDebugViewShow();
        }
    }

    /**
     * 通知主界面刷新竖屏播放模式
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OvosationVisiableEvent event) {
        // Stores the play type that runnableSocket checks against 5.
        curPlayType = event.curPlayType;
        // With screens, the data goes to the Ovosation fragment only when it is attached as a
        // child, and the portrait area is hidden while Ovosation is visible; with none, the
        // portrait area returns and Ovosation stops.
        if (!ListUtils.isEmpty(event.list)) {
            if (findChildFragment(OvosationFragment.class) != null) {
                this.ovosationFragment.setOvosationScreensData(event.list);
            }
            if (event.isVisiable) {
                flPortraitArea.setVisibility(View.GONE);
            } else {
                flPortraitArea.setVisibility(View.VISIBLE);
            }
        } else {
            flPortraitArea.setVisibility(View.VISIBLE);

            // 没有播放数据时停止播放
            if (this.ovosationFragment != null) {
                this.ovosationFragment.stopPlayOvosation();
            }
        }
    }

    private void playVoice(boolean isBeginSuccess) {
        // A player is created once and reused through reset on each call.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // Local hour picks the begin sound: 6 to 11, 12 to 18, or any other hour; 19:05 takes the
        // third branch. The end sound is a single fixed resource.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
        String hourText = simpleDateFormat.format(new Date());
        int hourOfDay = Integer.parseInt(hourText);
        Uri soundUri;
        if (isBeginSuccess) {
            if (hourOfDay >= 6 && hourOfDay < 12) {
                soundUri = Uri.parse("android.resource://com.valvafen.ovoparktv/2131623938");
            } else if (hourOfDay >= 12 && hourOfDay < 19) {
                soundUri = Uri.parse("android.resource://com.valvafen.ovoparktv/2131623936");
            } else {
                soundUri = Uri.parse("android.resource://com.valvafen.ovoparktv/2131623937");
            }
        } else {
            soundUri = Uri.parse("android.resource://com.valvafen.ovoparktv/2131623943");
        }
        // prepare is synchronous; an IOException is only logged, and no sound plays.
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(_mActivity, soundUri);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built in initView and started by SmartMarketingEndEvent.
     */
    private ObjectAnimator paySuccessAnimator;

    /**
     * Loaded from stored JSON in initView; read by TopView creation and initOvosationViews.
     */
    private DeviceConfig mDeviceConfig;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadInfoEvent event) {
        // Only a positive flow is uploaded, together with the stored enterprise, department and
        // device identifiers, falling back to "0" or an empty string.
        if (event.getFlow() > 0) {
            String enterpriseId = String.valueOf(SharedPreferencesUtils.getInstance("face_params").getParam(_mActivity, "ENTERPRISE_ID", 0));
            String departmentId = String.valueOf(SharedPreferencesUtils.getInstance("face_params").getParam(_mActivity, "DEPT_ID", "0"));
            String departmentName = String.valueOf(SharedPreferencesUtils.getInstance("face_params").getParam(_mActivity, "DEPT_NAME", ""));
            String deviceName = String.valueOf(SharedPreferencesUtils.getInstance("face_params").getParam(_mActivity, "DEVICE_NAME", ""));
            getPresenter().uploadDownloadSourceData(this, enterpriseId, "", departmentId, departmentName, deviceName, event.getFlow() + "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowNeedMemoryTipsEvent event) {
        displayInfoView.showNeedMemoryTips(event.getNeedSize());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideNeedMemoryTipsEvent event) {
        displayInfoView.hideNeedMemoryTips();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayMusicEvent event) {

        // Empty names are not uploaded.
        if (!event.getName().isEmpty()) {
            getPresenter().uploadMusicInfo(this, event.getName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogUploadEvent event) {
        // Empty log strings are not uploaded.
        if (!event.getLogStr().isEmpty()) {
            getPresenter().uploadLogInfo(this, event.getLogStr());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StartPlayMusicEvent event) {
        float volume = event.getVolume();

        // A negative volume means "use the current media stream level as a fraction"; 9 of 15
        // gives 0.6.
        if (event.getVolume() < 0) {
            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            //当前的媒体音量
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            //最大音量
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume = ((float) currentVolume / maxVolume);
            KLog.e("dev_c", "音乐音量值：" + volume);
        }

        displayInfoView.setVideoVolume(volume);
    }

    /**
     * Last volume reported to the server; starts from the system volume read in initView.
     */
    private int lastVolume = 0;
    /**
     * Uploads the system volume only when it differs from the last reported value.
     */
    private Runnable updateVolume = new Runnable() {
        @Override
        public void run() {
            int nowVolume = AudioVolumeHelper.getInstance(getActivity()).getSystemCurrentVolume();
            if (lastVolume != nowVolume) {
                lastVolume = nowVolume;
                getPresenter().uploadVolumeInfo(MainDetecterV2Fragment.this, nowVolume);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaySoundChangeEvent event) {
        // Debounces volume changes: several change events within 3 s lead to a single check and at
        // most one upload.
        mHandler.removeCallbacks(updateVolume);
        mHandler.postDelayed(updateVolume, 3000);
    }

    private void saveAllDataToDb(List<PlanResBean> list) {
        if (!ListUtils.isEmpty(list)) {
            for (PlanResBean res : list) {
                SmartMarketingResource model = new SmartMarketingResource();
                model.setType(res.getType());
                model.setName(res.getName());
                model.setResource_id(res.getResource_id());
                model.setResource_url(res.getResource_url());
                // A null duration becomes 0; a non-numeric string throws NumberFormatException,
                // which stops the remaining saves.
                model.setDuration(res.getDuration() == null ? 0 : Integer.parseInt(res.getDuration()));
                model.setIsComplete(false);
                model.setStatus(0);
                // The save path is MEDIA_DIR plus the URL's decoded file name.
                String name = StringUtil.getUrlFileName(res.getResource_url());
                String decodeNamed = Uri.decode(name);
                model.setNameSuffix(decodeNamed);//带了后缀的名字
                String packUrl = Constants.Path.MEDIA_DIR + decodeNamed;
                // A decoded name such as "../x.mp4" resolves outside MEDIA_DIR, so its row is not
                // saved.
                if (!isInMediaDir(packUrl)) {
                    continue;
                }
                model.setSavePath(packUrl);
                DbService.getInstance(ADApplicationOptions.getApplication()).insertOrUpdateSMRes(model);
            }
        }
    }

    /**
     * Resolves both paths to canonical form, so "." and ".." segments and links are followed
     * before comparing.
     */
    private static boolean isInMediaDir(String path) {
        try {
            String base = new File(Constants.Path.MEDIA_DIR).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Requires a child of the folder: with base /a/media, /a/media/v.mp4 is inside but
            // /a/media itself and /a/mediax/v.mp4 are not; an IOException counts as outside.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}

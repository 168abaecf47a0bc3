/*
 * Runs the startup screen. While resumed, it checks the network every 15 seconds and, when online,
 * asks the presenter for the server address; the replies come back through the ILoadView callbacks
 * below. A device-status reply either requests the device config, or shows the registration QR
 * code and clears the cached config. A config reply stamps the current orientation and rotation
 * into the config and caches it in face_params; if function id 2 is the default startup function,
 * a six-second countdown then opens MainDetecterActivity. Offline, or on other server errors, the
 * cached config drives the same countdown, and a separate 22-second loop reports online status and
 * keeps WebSocketService running.
 */
package com.valvafen.ovoparktv.ui;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.caoustc.okhttplib.okhttp.platform.Stat;
import com.caoustc.okhttplib.utils.ListUtils;
import com.valvafen.ovoparktv.ADApplicationOptions;
import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.event.CheckWebSocketServiceEvent;
import com.valvafen.ovoparktv.event.WebSocketConnectEvent;
import com.valvafen.ovoparktv.model.DeviceStatus;
import com.valvafen.ovoparktv.service.WebSocketService;
import com.valvafen.ovoparktv.ui.iview.ILoadView;
import com.valvafen.ovoparktv.ui.presenter.LoadPresenter;
import com.valvafen.ovoparktv.util.CommonUtils;
import com.valvafen.ovoparktv.util.IntentUtils;
import com.valvafen.ovoparktv.util.ScreenUtils;
import com.valvafen.ovoparktv.util.ServiceUtils;
import com.valvafen.ovoparktv.util.SharedPreferencesUtils;
import com.lorletia.mvpframe.base.view.BaseCustomView;
import com.lorletia.mvpframe.base.view.BasePortraitMvpActivity;
import com.lorletia.mvpframe.model.DeviceConfig;
import com.lorletia.mvpframe.model.FunctionModel;
import com.lorletia.mvpframe.network.NetUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智能电视的SplashActivity
 * 显示当前应用启动
 */
public class LoadActivity extends BasePortraitMvpActivity<ILoadView, LoadPresenter> implements ILoadView {
    /**
     * Message codes queued by checkNetworkMethod and handled in handleCusMessage.
     */
    private final int MSG_NETWORK_SUCCESS = 1001;
    private static final int MSG_NETWORK_FAIL = 1002;
    /**
     * Length of the jump countdown in ms, ticked every TIME_MILLS_1000; the label uses integer
     * division, so 5998 ms shows 5.
     */
    private final int DELAY_TIME = 6000;

    /**
     * Period of the network check loop, which runs only between onResume and onPause.
     */
    private static final int CHECK_NET_TIME_MILLS = 15 * 1000;
    /**
     * Period of the online-status and socket loop started in onCreate.
     */
    private static final int CHECK_ONLINE_TIME_MILLS = 22 * 1000;
    private static final int TIME_MILLS_1000 = 1000;
    private DeviceConfig mDeviceConfig;
    /**
     * Static, so the double-back timing carries over between instances of this activity.
     */
    private static long lastBackPressTime = 0;
    private boolean screenVertical;
    private int rotationAngle;
    /**
     * Cleared while the rotate menu is open and set again when it closes. Only the offline
     * countdown's onTick reads it: if that countdown starts while the menu is open, its label
     * stays hidden but onFinish still opens the next screen.
     */
    private boolean isGoXinFa = true;
    /**
     * Set once an upload reports success; until then every config reply sends the version info
     * again.
     */
    private boolean hasUploadVersion = false;

    /**
     * The one countdown this activity holds, set only by startCustomCountdown and cleared by
     * closeCustomCountdown.
     */
    private CountDownTimer timer;
    private final Runnable runnableCheckNet = new Runnable() {
        @Override
        public void run() {
            // Reposts itself after each check, so checks repeat every 15 s until onPause removes
            // the callback.
            checkNetworkMethod();
            // 15s检测一次网络
            mHandler.postDelayed(this, CHECK_NET_TIME_MILLS);
        }
    };
    /**
     * 上传设备在线状态  开启长连接
     */
    private final Runnable runnableSocket = new Runnable() {
        @Override
        public void run() {
            try {
                // If mDeviceConfig is still null, the getter call throws NullPointerException and
                // the catch requests the config instead, so a later pass can report the status.
                if (NetUtils.isNetworkAvailable(mContext)) {
                    getPresenter().uploadOnlineOfflineStatus(mDeviceConfig.getDep_id(), mDeviceConfig.getGroup_id());
                }
            } catch (NullPointerException e) {
                getPresenter().getDeviceConfig();
            }
            // Starts WebSocketService when it is not running; otherwise posts
            // CheckWebSocketServiceEvent for its subscribers.
            if (!ServiceUtils.isServiceWork(mContext, "com.valvafen.ovoparktv.service.WebSocketService")) {
                startService(mContext);
            } else {
                EventBus.getDefault().post(new CheckWebSocketServiceEvent());
            }
            // Reschedules itself every 22 s, independently of the resume-bound network loop.
            mHandler.postDelayed(this, CHECK_ONLINE_TIME_MILLS);
        }
    };

    @Override
    protected BaseCustomView newCustomView() {
        return new LoadView(this);
    }

    @Override
    public LoadPresenter createPresenter() {
        return new LoadPresenter();
    }

    @Override
    protected void handleCusMessage(Message msg) {
        // Runs one second after each check: online leads to the server-address request, offline to
        // the error text and the cached-config countdown.
        switch (msg.what) {
            case MSG_NETWORK_SUCCESS:
                // 请求设备信息 获取服务器地址
                getPresenter().getServerAddress();
                break;
            case MSG_NETWORK_FAIL:
                //网络不可用 跳转检测
                ((LoadView) customView).setNetError(getResources().getString(R.string.network_disconnect));
                jumpWithOutNet();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Posted once per creation, so the status loop starts before the first network check in
        // onResume.
        mHandler.post(runnableSocket);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Reapplies the saved rotation (APP_ROTATION, default 0) on each resume, so an angle
        // chosen earlier is restored.
        screenRotation((int) SharedPreferencesUtils.getInstance("face_params").getParam(ADApplicationOptions.getContext(), "APP_ROTATION", 0));
        mHandler.post(runnableCheckNet);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacks(runnableCheckNet);
        // Cancelling here means a pending jump never fires while the activity is paused, and
        // startCustomCountdown starts no new one until it resumes.
        closeCustomCountdown();
    }

    /**
     * Returns false; this activity registers with EventBus itself in onResume and unregisters in
     * onPause.
     */
    @Override
    public boolean isNeedRegisterEventBus() {
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the socket service when the activity leaves the screen, if it is running.
        if (ServiceUtils.isServiceWork(mContext, "com.valvafen.ovoparktv.service.WebSocketService")) {
            stopService(mContext);
        }
    }

    /**
     * 判断网络可用
     */
    private void checkNetworkMethod() {
        // Skipped once the activity is finishing. Each result is queued as a message one second
        // later rather than handled inline.
        if (!isFinishing()) {
            try {
                if (!NetUtils.isNetworkAvailable(LoadActivity.this)) {
                    Message netFailMsg = new Message();
                    netFailMsg.what = MSG_NETWORK_FAIL;
                    mHandler.sendMessageDelayed(netFailMsg, TIME_MILLS_1000);
                } else {
                    Message netSuccessMsg = new Message();
                    netSuccessMsg.what = MSG_NETWORK_SUCCESS;
                    mHandler.sendMessageDelayed(netSuccessMsg, TIME_MILLS_1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动长连接Service
     *
     * @param context
     */
    private void startService(Context context) {
        Intent intent = new Intent(context, WebSocketService.class);
        ServiceUtils.startService(context, intent);
    }

    /**
     * 停止长连接Service
     *
     * @param context
     */
    private void stopService(Context context) {
        ServiceUtils.stopService(context, WebSocketService.class);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * Left empty; connectivity is picked up by the 15 s polling loop instead.
     */
    @Override
    protected void onNetConnected(NetUtils.NetType type) {

    }


    @Override
    protected void onNetDisConnect() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back needs two presses within 2000 ms. A press at 5000 ms shows the toast and
            // records 5000; a second press at 6500 ms gives 1500, which is not over 2000, so the
            // app exits. Back is consumed in both cases.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                CommonUtils.showToast(getApplicationContext(), getResources().getString(R.string.double_click_exit));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ADApplicationOptions.exitApp();
            }
            return true;
        } else if (KeyEvent.KEYCODE_MENU == keyCode) {
            // The menu key and DPAD center share this toggle. Opening the menu hides the countdown
            // label and cancels the timer; closing it only resets isGoXinFa and starts no new
            // countdown. Both keys still reach the superclass.
            if (((LoadView) customView).isMenuShown()) {
                ((LoadView) customView).closeMenu();
                isGoXinFa = true;
            } else {
                ((LoadView) customView).showMenu();
                ((LoadView) customView).setCountDown("");
                closeCustomCountdown();
                isGoXinFa = false;
            }
        } else if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
            if (((LoadView) customView).isMenuShown()) {
                ((LoadView) customView).closeMenu();
                isGoXinFa = true;
            } else {
                ((LoadView) customView).showMenu();
                ((LoadView) customView).setCountDown("");
                closeCustomCountdown();
                isGoXinFa = false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The presenter decides orientation from LoadView's default screen type (1 landscape, 2
     * portrait) and the angle. The background, layout size and view rotation then follow that
     * decision.
     */
    public void screenRotation(int rotationAngle) {
        this.rotationAngle = rotationAngle;
        int type = ((LoadView) customView).getDefaultScreen();
        screenVertical = getPresenter().isScreenVertical(type, rotationAngle);
        if (screenVertical) {
            flPortraitArea.setBackgroundResource(R.drawable.tv_load_default_port);
        } else {
            flPortraitArea.setBackgroundResource(R.drawable.tv_load_default_land);
        }
        // Must run after screenVertical and rotationAngle are set, since updateHV reads both
        // fields into the loaded config.
        updateHV();
        FrameLayout.LayoutParams mLayoutParams = ScreenUtils.updateLayoutParams(this, screenVertical);
        mLayoutParams.gravity = Gravity.CENTER;
        flPortraitArea.setLayoutParams(mLayoutParams);
        flPortraitArea.setRotation(rotationAngle);
    }


    /**
     * Mirrors the socket connection state into LoadView's status label on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebSocketConnectEvent socketConnectEvent) {
        ((LoadView) customView).setNetWorkState(socketConnectEvent.isSocketConnect());
    }

    @Override
    public void doGetDeviceStatusResult(int resultType, Object object) {
        // Only resultType 1 with a non-null status is handled; other replies change nothing here.
        if (resultType == 1 && object != null) {
            // Status 2 goes on to the config request. Statuses 1, 3, 4 and 5 show the registration
            // panel, build the QR code and clear the cached config.
            switch (((DeviceStatus) object).getDevice_status()) {
                case 2:// 正常 获取config
                    getPresenter().getDeviceConfig();
                    break;
                case 1:
                case 3:
                case 4:
                case 5:// 未注册 删除config
                    ((LoadView) customView).setNetError(getResources().getString(R.string.device_unregister));
                    ((LoadView) customView).setRegisterVisibility(View.VISIBLE);
                    ((LoadView) customView).createQrRunnable(mHandler);
                    SharedPreferencesUtils.getInstance("face_params").setParam(ADApplicationOptions.getContext(), "DEVICE_CONFIG_JSON", "");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void doGetDeviceConfigResult(int resultType, Object object) {
        if (!hasUploadVersion) {
            // Sends version info on each config reply until doUploadVersionInfo records a success.
            getPresenter().doUploadVersionInfoRequest(2, "2.20.35_20220228", 22035);  // 上传版本信息
        }
        if (resultType == 1) {
            if (customView != null) {
                ((LoadView) customView).setNetError("");
            }
            if (object != null) {
                mDeviceConfig = (DeviceConfig) object;
                // Stamps orientation and angle into the new config and caches it; the returned
                // string is what the countdown hands on.
                String deviceStr = updateHV();
                int default_startup_function_id = mDeviceConfig.getDefault_startup_function_id();  // 2==信发
                List<FunctionModel> functionList = mDeviceConfig.getFunctionList();
                // The loop stops at the first function whose id equals the default id, and only a
                // default id of 2 can match. Default 2 with ids [1, 2] sets function to true at
                // the second entry; default 3 with ids [3] leaves it false.
                if (!ListUtils.isEmpty(functionList)) {
                    boolean function = false;
                    for (FunctionModel functionModel : functionList) {
                        if (functionModel.functionId == default_startup_function_id && default_startup_function_id == 2) {
                            function = true;
                        } else {
                            function = false;
                        }
                        if (function) {
                            break;
                        }
                    }
                    if (function) {
                        ((LoadView) customView).setRegisterVisibility(View.GONE);
                        // Replaces any running countdown, unless the activity is no longer
                        // resumed.
                        startCustomCountdown(new CountDownTimer(DELAY_TIME, TIME_MILLS_1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                int time = (int) (millisUntilFinished / TIME_MILLS_1000);
                                ((LoadView) customView).setCountDown(String.format(getResources().getString(R.string.jump_countdown), time));
                            }

                            @Override
                            public void onFinish() {
                                ((LoadView) customView).setCountDown("");
                                Bundle bundle = new Bundle();
                                bundle.putString("DEVICE_CONFIG", deviceStr);
                                // Opens MainDetecterActivity with the stamped config string under
                                // DEVICE_CONFIG.
                                IntentUtils.readyGo(LoadActivity.this, MainDetecterActivity.class, bundle);
                            }
                        });
                    } else {
                        CommonUtils.showToast(this, "未启用信发功能");
                    }
                } else {
                    CommonUtils.showToast(this, "未启用信发功能");
                }
            }
        }
    }

    /**
     * @Description: 更新横纵屏 + 屏幕旋转角度
     */
    private String updateHV() {
        // Writes 2 for portrait or 1 for landscape, plus the current angle, into mDeviceConfig,
        // serializes it, and saves it with the group and department ids under face_params. If
        // mDeviceConfig is null, the caught NullPointerException leaves nothing saved and null is
        // returned.
        String deviceStr = null;
        try {
            if (screenVertical) {   //竖屏
                mDeviceConfig.setHorizontal_vertical_screen(2);
            } else {  //横屏
                mDeviceConfig.setHorizontal_vertical_screen(1);
            }
            mDeviceConfig.setAngle_of_rotation(rotationAngle);
            deviceStr = mDeviceConfig.getDataStr();
            SharedPreferencesUtils.getInstance("face_params").setParam(ADApplicationOptions.getContext(), "DEVICE_CONFIG_JSON", deviceStr);
            SharedPreferencesUtils.getInstance("face_params").setParam(ADApplicationOptions.getContext(), "ENTERPRISE_ID", mDeviceConfig.getGroup_id());
            SharedPreferencesUtils.getInstance("face_params").setParam(ADApplicationOptions.getContext(), "DEPT_ID", String.valueOf(mDeviceConfig.getDep_id()));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return deviceStr;
    }

    @Override
    public void getErrorResult(Stat stat) {
        // The listed codes are handled like an unregistered device status; any other code falls
        // back to the cached-config countdown.
        switch (stat.getCode()) {
            case 113100:
            case 113101:
            case 113103:
            case 113104:
            case 113105:
                ((LoadView) customView).setNetError(getResources().getString(R.string.device_unregister));
                ((LoadView) customView).setRegisterVisibility(View.VISIBLE);
                ((LoadView) customView).createQrRunnable(mHandler);
                SharedPreferencesUtils.getInstance("face_params").setParam(ADApplicationOptions.getContext(), "DEVICE_CONFIG_JSON", "");
                break;
            default:
                jumpWithOutNet();
                break;
        }
    }

    @Override
    public void doUploadVersionInfo(boolean isSuccess, Stat stat, int type) {
        // Only success sets the flag, so a failed upload is retried on the next config reply.
        if (isSuccess) {
            hasUploadVersion = true;
        }
    }

    /**
     * 开启倒计时 自定义
     *
     * @param timer
     */
    private void startCustomCountdown(CountDownTimer timer) {
        // A check or reply that ends after onPause starts none; onResume checks again.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        // Cancelling the held timer first keeps at most one countdown able to reach onFinish.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.timer = timer;
        this.timer.start();
    }

    /**
     * 关闭自定义计时
     */
    public void closeCustomCountdown() {
        // Does nothing when no countdown is held, so onPause and the menu handlers can call it
        // repeatedly.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * 无网络的情况下按缓存的配置倒计时跳转到主界面
     */
    private void jumpWithOutNet() {
        // Reads the config last cached by updateHV. If parsing yields null, the caught
        // NullPointerException sets the startup id to 0, which shows the not-enabled message.
        String deviceStr = (String) SharedPreferencesUtils.getInstance("face_params").getParam(ADApplicationOptions.getContext(), "DEVICE_CONFIG_JSON", "");
        DeviceConfig deviceConfig = DeviceConfig.stringToBean(deviceStr);
        int default_startup_function_id;
        try {
            default_startup_function_id = deviceConfig.getDefault_startup_function_id();
        } catch (NullPointerException e) {
            e.printStackTrace();
            default_startup_function_id = 0;
        }
        // Only a cached default startup id of 2 starts the countdown.
        if (default_startup_function_id != 2) {
            ((LoadView) customView).setNetError(getResources().getString(R.string.xinfa_not_enable));
        } else {
            ((LoadView) customView).setRegisterVisibility(View.GONE);
            startCustomCountdown(new CountDownTimer(DELAY_TIME, TIME_MILLS_1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Tick labels are skipped while isGoXinFa is false; the timer keeps running.
                    if (isGoXinFa) {
                        int time = (int) (millisUntilFinished / TIME_MILLS_1000);
                        ((LoadView) customView).setRegisterVisibility(View.GONE);
                        ((LoadView) customView).setCountDown(String.format(getResources().getString(R.string.jump_countdown), time));
                    }
                }

                @Override
                public void onFinish() {
                    ((LoadView) customView).setCountDown("");
                    Bundle bundle = new Bundle();
                    // Passes the cached string as read, without re-stamping the current rotation.
                    bundle.putString("DEVICE_CONFIG", deviceStr);
                    IntentUtils.readyGo(LoadActivity.this, MainDetecterActivity.class, bundle);
                }
            });
        }
    }

}

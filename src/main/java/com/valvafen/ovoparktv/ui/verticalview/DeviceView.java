/*
 * Shows a panel of device details (name, MAC address, a fixed version string and free external
 * storage), filled once at construction and centred at 40 percent of screen width. Logo taps feed
 * a counter, and a runnable on the application handler clears it after a second without taps; five
 * taps in one streak post a DebugModeEvent. The lifecycle hooks do nothing.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valvafen.ovoparktv.ADApplicationOptions;
import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.event.DebugModeEvent;
import com.valvafen.ovoparktv.util.FileUtil;
import com.valvafen.ovoparktv.util.ScreenUtils;
import com.valvafen.ovoparktv.util.StringUtil;
import com.lorletia.mvpframe.base.view.BaseCustomView;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页自定义组合控件
 * 设备信息
 */

public class DeviceView extends BaseCustomView {

    /**
     * DeviceView_ViewBinding fills these with optional lookups, so each field is null when the
     * inflated layout lacks its id.
     */
    @Nullable
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;

    @Nullable
    @BindView(R.id.tv_device_mac)
    TextView tvDeviceMac;

    @Nullable
    @BindView(R.id.tv_device_version)
    TextView tvDeviceVersion;

    @Nullable
    @BindView(R.id.tv_device_memory)
    TextView tvDeviceMemory;

    @Nullable
    @BindView(R.id.ll_device)
    LinearLayout llDevice;

    @Nullable
    @BindView(R.id.iv_logo)
    ImageView ivLogo;

    private static final int MAX_CLICK_TIMES = 5;
    private int count = 0;

    /**
     * Runs only if a full second passes with no new logo tap, because every tap cancels and
     * re-posts it; running ends the streak.
     */
    private Runnable runnableCount = new Runnable() {
        @Override
        public void run() {
            count = 0;
        }
    };

    private Context mCtx;

    public DeviceView(Context context) {
        super(context);
        mCtx = context;
        initialize();
    }

    @Override
    protected int provideLayoutResourceID() {
        return R.layout.device_info_layout;
    }

    @Override
    protected Object getThisChildObject() {
        return this;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void initialize() {

        // Each resource takes one format argument, and the result is parsed as HTML so markup in
        // the resource styles the text.
        tvDeviceName.setText(Html.fromHtml(mCtx.getString(R.string.device_name, mCtx.getString(R.string.device_name2))));
        tvDeviceMac.setText(Html.fromHtml(mCtx.getString(R.string.device_mac, StringUtil.getNewMac(false))));
        tvDeviceVersion.setText(Html.fromHtml(mCtx.getString(R.string.device_version, "2.20.35_20220228(dangbei_release)")));
        tvDeviceMemory.setText(Html.fromHtml(mCtx.getString(R.string.device_memory, getSDavailableSize())));

        initLayout();
        setSupportFastClick(ivLogo);
        setSomeOnClickListeners(ivLogo);
    }

    // 动态修改布局 居中显示
    private void initLayout() {
        // The cast requires llDevice to sit inside a LinearLayout. Example: a 1920-pixel-wide
        // screen gives a width of 768.
        LinearLayout.LayoutParams mRootParms = (LinearLayout.LayoutParams) llDevice.getLayoutParams();
        mRootParms.gravity = Gravity.CENTER;// 布局位置
        mRootParms.width = (int) (ScreenUtils.getScreenWidth(mCtx) * 0.4);
        llDevice.setLayoutParams(mRootParms);
    }

    /**
     * 获取sdcard可用空间的大小
     *
     */
    private String getSDavailableSize() {
        long r = FileUtil.getAvailableExternalStorageSize();
        return Formatter.formatFileSize(mCtx, r);
    }

    @Override
    protected void dealClickAction(View id) {
        if (id == ivLogo) {
            // Example: taps at 0, 0.4, 0.9, 1.5 and 2.2 seconds raise count to 5, so the fifth
            // posts the event and resets count; any gap over one second lets runnableCount clear
            // the streak.
            count++;
            if (count >= MAX_CLICK_TIMES) {
                count = 0;
                EventBus.getDefault().post(new DebugModeEvent());
            }
            // Removing first keeps only one reset pending; without it the reset posted by an
            // earlier tap would fire mid-streak.
            ADApplicationOptions.getInstance().handler.removeCallbacks(runnableCount);
            ADApplicationOptions.getInstance().handler.postDelayed(runnableCount, 1000);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

}

/*
 * Builds the header strip with a device-info button, three debug time buttons, a reset button,
 * connection labels, a row of process lights and a download-progress view. The constructor stores
 * the context and config, then initialize sizes the buttons from the screen, shows the connection
 * state, registers clicks and adds a DownloadProgressAceView. Callers update it with
 * setSocketConnect and setProcessLight, and every click is forwarded on EventBus as a ClickEvent
 * carrying the view id rather than handled here.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.common.DebugModeUtil;
import com.valvafen.ovoparktv.event.ClickEvent;
import com.valvafen.ovoparktv.event.ProcessLight;
import com.valvafen.ovoparktv.util.ScreenUtils;
import com.valvafen.ovoparktv.widget.DownloadProgressAceView;
import com.valvafen.ovoparktv.widget.ZoomButton;
import com.lorletia.mvpframe.base.view.BaseCustomView;
import com.lorletia.mvpframe.model.DeviceConfig;

import org.greenrobot.eventbus.EventBus;

public class TopView extends BaseCustomView implements View.OnClickListener {
    @Nullable
    @BindView(R.id.device_info)
    ZoomButton deviceInfo;
    @Nullable
    @BindView(R.id.ll_download_area)
    LinearLayout llDownloadArea;
    @Nullable
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @Nullable
    @BindView(R.id.ll_light)
    LinearLayout llLight;
    @Nullable
    @BindView(R.id.tv_disconnect)
    TextView disConnect;
    @Nullable
    @BindView(R.id.tv_connect)
    TextView connect;
    @Nullable
    @BindView(R.id.btn_setting_time)
    ZoomButton btnSettingTime;
    @Nullable
    @BindView(R.id.btn_reset)
    ZoomButton btnReset;
    @Nullable
    @BindView(R.id.btn_adjust_time)
    ZoomButton btnAdjustTime;
    @Nullable
    @BindView(R.id.btn_syn_device_time)
    ZoomButton btnSynDeviceTime;
    /**
     * Computed in initZoomButton; it is 0 until then.
     */
    private int buttonSize =0;
    private DeviceConfig mDeviceConfig;
    /**
     * Starts false, so the disconnected label shows until setSocketConnect(true).
     */
    private boolean isSocketConnect;
    private Context mCtx;

    /**
     * ctx must be an Activity, because initialize casts it to build the DownloadProgressAceView.
     */
    public TopView(Context ctx, DeviceConfig deviceConfig) {
        super(ctx);
        mCtx = ctx;
        this.mDeviceConfig=deviceConfig;
        initialize();
    }

    @Override
    protected int provideLayoutResourceID() {
        return R.layout.layout_head_top;
    }


    @Override
    protected void initialize() {
        rlHead.setVisibility(View.VISIBLE);
        initZoomButton();
        showStatus();
        setSomeOnClickListeners(btnReset, deviceInfo, btnAdjustTime, btnSynDeviceTime, btnSettingTime, rlHead);
        setSupportFastClick(rlHead);
        controlDebugViewShow();
        // Emptied first so that only one progress view is present.
        llDownloadArea.removeAllViews();
        DownloadProgressAceView downloadProgressAceView = new DownloadProgressAceView((Activity) mCtx);
        downloadProgressAceView.initialize();
        llDownloadArea.addView(downloadProgressAceView.getRoot());
    }

    /**
     * Only colours a light; nothing in this view restores its colour.
     */
    public void setProcessLight(ProcessLight light) {
        showProcessLight(light);
    }

    public void setSocketConnect(boolean socketConnect) {
        isSocketConnect = socketConnect;
        showStatus();
    }

    private void showProcessLight(ProcessLight light) {
        // Type n colours child 2n-2 of llLight: 1 maps to 0, 3 to 4 and 6 to 10. Types outside
        // 1..6 are ignored.
        switch (light.getType()) {
            case 1:
                llLight.getChildAt(light.getType() - 1).setBackgroundColor(mCtx.getResources().getColor(R.color.process_light_color));
                break;
            case 2:
                llLight.getChildAt(light.getType()).setBackgroundColor(mCtx.getResources().getColor(R.color.process_light_color));
                break;
            case 3:
                llLight.getChildAt(light.getType() + 1).setBackgroundColor(mCtx.getResources().getColor(R.color.process_light_color));
                break;
            case 4:
                llLight.getChildAt(light.getType() + 2).setBackgroundColor(mCtx.getResources().getColor(R.color.process_light_color));
                break;
            case 5:
                llLight.getChildAt(light.getType() + 3).setBackgroundColor(mCtx.getResources().getColor(R.color.process_light_color));
                break;
            case 6:
                llLight.getChildAt(light.getType() + 4).setBackgroundColor(mCtx.getResources().getColor(R.color.process_light_color));
                break;
            default:
                break;
        }
    }

    private void showStatus() {
        // Exactly one of the two labels is visible at a time.
        if (isSocketConnect) {
            disConnect.setVisibility(View.GONE);
            connect.setVisibility(View.VISIBLE);
        } else {
            disConnect.setVisibility(View.VISIBLE);
            connect.setVisibility(View.GONE);
        }

    }

    private void initZoomButton() {
        // Size is one sixteenth of the screen dimension scaled by density, then truncated; for
        // example, 1920 / 16 = 120, times 1.5 is 180, and plus 0.2 it truncates to 180.
        float density = mContext.getResources().getDisplayMetrics().density;
        if (mDeviceConfig!=null){
            // Comparing through Integer.valueOf(1).equals also sends a null value to the else
            // branch. A value of 1 uses width at 0 or 180 degrees and height otherwise; other
            // values swap the two.
            if (Integer.valueOf(1).equals(mDeviceConfig.getHorizontal_vertical_screen())) {
                if (mDeviceConfig.getAngle_of_rotation() == 0 || mDeviceConfig.getAngle_of_rotation() == 180) {
                    buttonSize = (int) ((ScreenUtils.getScreenWidth(mContext) / 16) * density + 0.2f);
                } else {
                    buttonSize = (int) ((ScreenUtils.getScreenHeight(mContext) / 16) * density + 0.2f);
                }
            } else {
                if (mDeviceConfig.getAngle_of_rotation() == 0 || mDeviceConfig.getAngle_of_rotation() == 180) {
                    buttonSize = (int) ((ScreenUtils.getScreenHeight(mContext) / 16) * density + 0.2f);
                } else {
                    buttonSize = (int) ((ScreenUtils.getScreenWidth(mContext) / 16) * density + 0.2f);
                }
            }
        }else {
            // With no config, width is used.
            buttonSize = (int) ((ScreenUtils.getScreenWidth(mContext) / 16) * density + 0.2f);
        }
        setZoomButtonSize(deviceInfo, btnReset, btnAdjustTime, btnSynDeviceTime, btnSettingTime);

    }

    private void setZoomButtonSize(ZoomButton... zoomButtons) {
        for (ZoomButton zoomButton : zoomButtons) {
            zoomButton.setSize(buttonSize);
        }
    }

    @Override
    public void onDestroy() {
        rlHead.setVisibility(View.GONE);
    }

    @Override
    protected void dealClickAction(View view) {
        // Both branches post the same ClickEvent, so the header goes the same way as the buttons.
        if (view == rlHead) {
            EventBus.getDefault().post(new ClickEvent(view.getId()));
        } else {
            EventBus.getDefault().post(new ClickEvent(view.getId()));
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }

    /**
     * Public so the debug buttons can be refreshed after the debug setting changes. INVISIBLE
     * keeps their space, so the layout does not shift.
     */
    public void controlDebugViewShow() {
        if (DebugModeUtil.getInstance(mContext).isShowDebugView()) {
            if (btnAdjustTime != null) {
                btnAdjustTime.setVisibility(View.VISIBLE);
            }
            if (btnSynDeviceTime != null) {
                btnSynDeviceTime.setVisibility(View.VISIBLE);
            }
            if (btnSettingTime != null) {
                btnSettingTime.setVisibility(View.VISIBLE);
            }
        } else {
            if (btnAdjustTime != null) {
                btnAdjustTime.setVisibility(View.INVISIBLE);
            }
            if (btnSynDeviceTime != null) {
                btnSynDeviceTime.setVisibility(View.INVISIBLE);
            }
            if (btnSettingTime != null) {
                btnSettingTime.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected Object getThisChildObject() {
        return this;
    }
}

/*
 * Holds LoadActivity's startup-screen views and the screen state that activity reads: the default
 * screen type and the rotation angle, both refreshed on each resume. A rotate click advances the
 * angle by 90 degrees, applies it through LoadActivity.screenRotation and saves it to
 * APP_ROTATION. Background taps toggle the rotate menu or, on a fast triple tap, open system
 * settings. LoadActivity drives the rest: error text, countdown label, socket status, registration
 * panel and the QR code, whose bitmap is recycled in onDestroy.
 */
package com.valvafen.ovoparktv.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.valvafen.ovoparktv.ADApplicationOptions;
import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.util.QRCodeUtil;
import com.valvafen.ovoparktv.util.ScreenUtils;
import com.valvafen.ovoparktv.util.SharedPreferencesUtils;
import com.valvafen.ovoparktv.util.StringUtil;
import com.lorletia.mvpframe.base.view.BaseCustomView;

public class LoadView extends BaseCustomView {

    @BindView(R.id.tv_mac)
    TextView tvMac;
    @BindView(R.id.tv_neterror)
    TextView tvNetError;
    @BindView(R.id.web_connect_status_tv)
    TextView tvWebStatus;
    @BindView(R.id.bg_img)
    ImageView imgBgView;
    @BindView(R.id.btn_rotate)
    Button btnRotation;
    @BindView(R.id.countDown_tv)
    TextView tvCountDown;
    @BindView(R.id.ll_register)
    LinearLayout llRegister;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;

    /**
     * Uptime of the last three background taps, oldest first; slot 0 stays zero until three taps
     * have arrived.
     */
    long[] mHits = new long[3];
    /**
     * Loaded from APP_ROTATION on each resume and advances by 90 per rotate click.
     */
    private int rotationAngle = 0;
    /**
     * 1 for landscape, 2 for portrait; read by LoadActivity.screenRotation.
     */
    private int defaultScreen;
    private final Activity activity;
    /**
     * Kept so onDestroy can recycle it.
     */
    private Bitmap bitmapQrCode = null;

    public LoadView(Activity activity) {
        super(activity);
        // Stored before initialize, which passes it to Glide.
        this.activity = activity;
        initialize();
    }

    @Override
    protected int provideLayoutResourceID() {
        return R.layout.activity_load_layout;
    }

    @Override
    protected void dealClickAction(View v) {

    }

    @Override
    protected Object getThisChildObject() {
        return this;
    }

    @Override
    protected void initialize() {
        Glide.with(activity).load(R.drawable.tv_logo).into(ivLogo);
        btnRotation.setFocusable(true);
        btnRotation.setSelected(true);
    }

    /**
     * 生成二维码
     *
     * @param mHandler
     */
    public void createQrRunnable(Handler mHandler) {
        // The QR build runs on the handler's thread; LoadActivity passes its own handler.
        mHandler.post(runnableCreateQRcode);
    }

    private final Runnable runnableCreateQRcode = new Runnable() {
        @Override
        public void run() {
            try {
                // Builds a URL carrying this device's MAC and renders it as a QR bitmap. Any
                // failure is only logged and leaves the QR image as it was.
                String url = "http://www.device-portal.example/webview/xinfaqrcode/index.html#?mac=" + StringUtil.getNewMac(false)
                        + "&deviceType=xiaomi";
                bitmapQrCode = QRCodeUtil.createQRCode(url, 600);
                Glide.with(activity).load(bitmapQrCode).into(ivQrCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void showMacAndVersion() {
        tvMac.setText(StringUtil.getNewMac(false));
    }

    @Override
    public void onResume() {
        showMacAndVersion();
        // Resyncs the angle with the saved value, so the next rotate click continues from whatever
        // LoadActivity restored.
        rotationAngle = (int) SharedPreferencesUtils.getInstance("face_params").getParam(ADApplicationOptions.getContext(), "APP_ROTATION", 0);
        if (ScreenUtils.isVertical(mActivity)) {
            defaultScreen = 2;
        } else {
            defaultScreen = 1;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // The null check covers screens where no QR code was ever built.
        if (bitmapQrCode != null) {
            bitmapQrCode.recycle();
            bitmapQrCode = null;
        }
    }

    @OnClick({R.id.btn_rotate, R.id.bg_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bg_img:
                showSetting();
                break;
            case R.id.btn_rotate: //旋转
                // Cycles 0, 90, 180, 270: 270 + 90 = 360 wraps to 0. The new angle is applied
                // before it is saved.
                rotationAngle = rotationAngle + 90;
                if (rotationAngle == 360) {
                    rotationAngle = 0;
                }
                ((LoadActivity) mActivity).screenRotation(rotationAngle);
                SharedPreferencesUtils.getInstance("face_params").setParam(ADApplicationOptions.getContext(), "APP_ROTATION", rotationAngle);
                break;
        }
    }

    public void setNetError(String str) {
        // Always makes the label visible, so an empty string leaves it visible but blank.
        tvNetError.setVisibility(View.VISIBLE);
        tvNetError.setText(str);
    }

    /**
     * 设置界面
     */
    private void showSetting() {
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        // 实现数组的移位操作，点击一次左移一位，末尾补上当前开机时间（cpu的时间）
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // Three taps within 500 ms open system settings. Taps at 1000, 1200 and 1400 give
        // mHits[0]=1000 > 900. Slower taps toggle the menu; opening it cancels the countdown.
        if (mHits[0] > (SystemClock.uptimeMillis() - 500)) {
            // 进入设置界面
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            activity.startActivity(intent);
        } else {
            if (!isMenuShown()) {
                setCountDown("");
                ((LoadActivity) mActivity).closeCustomCountdown();
            }
            showMenu();
        }
    }

    public void showMenu() {
        // Toggles the rotate button. isShown is also false when any ancestor is hidden, and in
        // that case the button is set visible.
        if (btnRotation.isShown()) {
            btnRotation.setVisibility(View.GONE);
        } else {
            btnRotation.setVisibility(View.VISIBLE);
        }
    }

    public void closeMenu() {
        btnRotation.setVisibility(View.GONE);
    }

    public boolean isMenuShown() {
        // The menu counts as shown only when the rotate button and all its ancestors are visible.
        return btnRotation.isShown();
    }

    public int getDefaultScreen() {
        return defaultScreen;
    }

    /**
     * @Description: 长链接网络状态
     */
    public void setNetWorkState(boolean netState) {
        if (netState) {
            tvWebStatus.setText(mActivity.getResources().getString(R.string.socket_connected));
            tvWebStatus.setTextColor(mContext.getResources().getColor(R.color.process_light_color));
        } else {
            tvWebStatus.setText(mActivity.getResources().getString(R.string.socket_connecting));
            tvWebStatus.setTextColor(mContext.getResources().getColor(R.color.header_disconnect));
        }
    }

    public void setCountDown(String str) {
        if (StringUtil.isBlank(str)) {
            // INVISIBLE keeps the label's space, so the layout does not shift as the countdown
            // appears and clears.
            tvCountDown.setVisibility(View.INVISIBLE);
        } else {
            tvCountDown.setVisibility(View.VISIBLE);
            tvCountDown.setText(str);
        }
    }

    public void setRegisterVisibility(int visibility) {
        llRegister.setVisibility(visibility);
    }
}

/*
 * Activity base that sizes a frame to a configured orientation and hosts a BaseCustomView inside
 * it. initView reads the stored device config JSON, takes width and height from the screen and the
 * configured mode, applies the configured rotation, and adds the view from newCustomView so that
 * it fills the frame. Resume, pause and destroy are forwarded to that custom view, with destroy
 * going out before the activity's own teardown.
 */
package com.lorletia.mvpframe.base.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lorletia.core.utilscode.util.SPUtils;
import com.lorletia.core.utilscode.util.ScreenUtils;
import com.lorletia.mvpframe.R;
import com.lorletia.mvpframe.base.BaseMvpActivity;
import com.lorletia.mvpframe.base.presenter.MvpPresenter;
import com.lorletia.mvpframe.constants.ConstantsPreference;
import com.lorletia.mvpframe.model.DeviceConfig;

public abstract class BasePortraitMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseMvpActivity<V, P> {
    /**
     * Bound as optional, so a layout without this id leaves it null instead of failing the bind.
     */
    @Nullable
    @BindView(R.id.xinfa_fl_portrait_area)
    public FrameLayout flPortraitArea;
    /**
     * Set in initPortraitArea from newCustomView; while it is null, lifecycle forwarding is
     * skipped.
     */
    public BaseCustomView customView;
    /**
     * Both fields are overwritten from the screen size in initPortraitArea.
     */
    private int width = 0;
    private int height = 1;
    /**
     * When stringToBean returns null, the raw screen size is used and no rotation is applied.
     */
    private DeviceConfig mDeviceConfig;

    @Override
    protected int provideLayoutResourceID() {
        return R.layout.activity_base_portrait_mvp;
    }

    @Override
    protected void initView() {
        initPortraitArea();
    }

    private void initPortraitArea() {
        // The empty default stands whenever reading the preference throws, and it is still handed
        // to stringToBean.
        String deviceConfigJson = "";
        try {
            deviceConfigJson = SPUtils.getInstance(ConstantsPreference.NAME).getString(ConstantsPreference.DEVICE_CONFIG_JSON, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDeviceConfig = DeviceConfig.stringToBean(deviceConfigJson);
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        if (mDeviceConfig != null) {
            // Mode 1 forces landscape and mode 2 forces portrait, whatever the current
            // orientation; any other or no mode keeps the screen's size. For example, a 1080x1920
            // screen gives 1920x1080 in mode 1 and 1080x1920 in mode 2.
            if (Integer.valueOf(1).equals(mDeviceConfig.getHorizontal_vertical_screen())) {
                width = Math.max(screenWidth, screenHeight);
                height = Math.min(screenWidth, screenHeight);
            } else if (Integer.valueOf(2).equals(mDeviceConfig.getHorizontal_vertical_screen())) {
                width = Math.min(screenWidth, screenHeight);
                height = Math.max(screenWidth, screenHeight);
            } else {
                width = screenWidth;
                height = screenHeight;
            }
            // Rotation is applied only when a config exists and turns the already sized frame. For
            // example, mode 1 on a 1080x1920 screen gives a 1920x1080 frame, which a 90 value sets
            // on its side.
            flPortraitArea.setRotation(mDeviceConfig.getAngle_of_rotation());
        } else {
            width = screenWidth;
            height = screenHeight;
        }

        // The computed size goes into the frame's existing params, which are set back so the new
        // size takes effect.
        ViewGroup.LayoutParams layoutParams = flPortraitArea.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        flPortraitArea.setLayoutParams(layoutParams);
        // The custom view is created only here, after the frame is sized, and fills it with
        // MATCH_PARENT.
        customView = newCustomView();
        if (customView != null) {
            flPortraitArea.addView(customView.getRoot(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    protected abstract BaseCustomView newCustomView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (customView != null) {
            customView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (customView != null) {
            customView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The custom view is destroyed before super.onDestroy, while the activity is still intact.
        if (customView != null) {
            customView.onDestroy();
        }
        super.onDestroy();
    }
}

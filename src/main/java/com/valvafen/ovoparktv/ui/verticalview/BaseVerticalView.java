/*
 * Wraps a BaseCustomView's root in a frame whose size and rotation come from a device config JSON
 * stored in shared preferences. The constructor inflates the layout and binds flRoot. It then
 * parses the config, detaches the child root from any earlier parent and sizes the frame from the
 * screen dimensions. Finally it adds the child so that it fills the frame. Without a stored
 * config, it finishes the host activity and gives the frame a 0 by 1 size.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.util.ScreenUtils;
import com.valvafen.ovoparktv.util.SharedPreferencesUtils;
import com.lorletia.mvpframe.base.view.BaseCustomView;
import com.lorletia.mvpframe.model.DeviceConfig;

/**
 * Hosts a child view in an area sized and rotated according to the device config.
 **/

public class BaseVerticalView extends FrameLayout {
    @Nullable
    @BindView(R.id.xinfa_fl_portrait_area)
    FrameLayout flRoot;
    /**
     * -1 equals ViewGroup.LayoutParams.MATCH_PARENT. It stays in force when the config's screen
     * value is neither 1 nor 2.
     */
    private int width = -1;
    private int height = -1;

    private DeviceConfig mDeviceConfig;

    public BaseVerticalView(@NonNull Context context, BaseCustomView childView) {
        super(context);
        initView(context, childView);
    }

    private void initView(Context context, BaseCustomView childView) {
        View.inflate(context, R.layout.view_base_pority, this);
        ButterKnife.bind(this);
        // An empty default leaves mDeviceConfig null, which takes the finish branch below.
        String param = (String) SharedPreferencesUtils.getInstance("face_params").getParam(context, "DEVICE_CONFIG_JSON", "");
        if (!param.isEmpty()) {
            mDeviceConfig = DeviceConfig.stringToBean(param);
        }

        // A view that already has a parent cannot be added again, so the old parent is emptied.
        // This removes all of its children, not only this one.
        final ViewGroup parentView = (ViewGroup) childView.getRoot().getParent();
        if (null != parentView)
            parentView.removeAllViews();

        // The context has to be an Activity; any other context makes this cast throw.
        Activity activity = (Activity) context;
        int[] screenWH = ScreenUtils.getScreenWidthAndHeight(activity);
        if (null != mDeviceConfig) {
            // 1: horizontal screen, 2: vertical screen
            if (mDeviceConfig.getHorizontal_vertical_screen().intValue() == 1) {
                // On a 1080 by 1920 screen, value 1 gives width 1920 and height 1080, while value
                // 2 gives 1080 by 1920, whatever the current orientation.
                width = screenWH[0] > screenWH[1] ? screenWH[0] : screenWH[1];
                height = screenWH[0] < screenWH[1] ? screenWH[0] : screenWH[1];
            } else if (mDeviceConfig.getHorizontal_vertical_screen().intValue() == 2) {
                width = screenWH[0] < screenWH[1] ? screenWH[0] : screenWH[1];
                height = screenWH[0] > screenWH[1] ? screenWH[0] : screenWH[1];
            }
            flRoot.setRotation(mDeviceConfig.getAngle_of_rotation());
        } else {
            // finish does not stop this method; the 0 by 1 size keeps the frame practically
            // invisible until the activity closes.
            activity.finish();
            width = 0;
            height = 1;
        }

        ViewGroup.LayoutParams params = flRoot.getLayoutParams();
        params.width = width;
        params.height = height;
        flRoot.setLayoutParams(params);

        if (null != childView) {
            // The child's root is added with MATCH_PARENT in both directions, so it takes the size
            // and rotation set on flRoot.
            flRoot.addView(childView.getRoot(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}

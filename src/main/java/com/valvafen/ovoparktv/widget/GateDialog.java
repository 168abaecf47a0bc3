/*
 * A title-less dialog that wraps a given custom view in BasePorityView and stretches it to the
 * size reported by ScreenUtils, with a transparent background and a custom window animation.
 * showDialog sets the content, shows the dialog, then adjusts the window, and hideDialog dismisses
 * it.
 */
package com.valvafen.ovoparktv.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.ui.BasePorityView;
import com.valvafen.ovoparktv.util.ScreenUtils;
import com.lorletia.mvpframe.base.view.BaseCustomView;

public class GateDialog extends Dialog {

    private Activity mActivity;
    private Window window = null;

    public GateDialog(@NonNull Context context, Activity mActivity) {
        super(context);
        this.mActivity = mActivity;
        // requestWindowFeature has to run before any content is set, so it is called here in the
        // constructor, ahead of setContentView in showDialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void showDialog(BaseCustomView baseCustomView) {
        try {
            Log.e("SHAWN","showDialog");
            // Each call builds a new wrapper view, replacing any earlier content.
            setContentView(new BasePorityView(mActivity,mActivity,baseCustomView));
            show();
            // Window size and animation are applied after show(), once getWindow() is in use.
            windowDeploy();
        }catch (Exception e){
            Log.e("SHAWN",e.toString());
            e.printStackTrace();
        }
    }

    // 设置窗口显示
    private void windowDeploy() {
        try {
            window = getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
            // The default dialog background is replaced with a transparent color resource.
            window.setBackgroundDrawableResource(R.color.transparent);
            int[] sr = ScreenUtils.getScreenWidthAndHeight(mActivity);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Index 0 of the returned array is used as the width and index 1 as the height.
            layoutParams.width=sr[0];
            layoutParams.height=sr[1];
            window.setAttributes(layoutParams);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    public void hideDialog() {
        dismiss();
    }
}

/*
 * Shows a caller-supplied custom view in a title-less dialog and stretches the dialog window to
 * the screen size. showDialog wraps the view in a BaseVerticalView, sets it as content, shows the
 * dialog and only then sizes the window. Exceptions from showing, hiding or sizing are caught and
 * only printed or logged, so a failure leaves the dialog in whatever state it reached.
 */
package com.valvafen.ovoparktv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.ui.verticalview.BaseVerticalView;
import com.valvafen.ovoparktv.util.ScreenUtils;
import com.lorletia.mvpframe.base.view.BaseCustomView;

public class BaseVerticalDialog extends Dialog implements PreferenceManager.OnActivityDestroyListener {
    private final String TAG = BaseVerticalDialog.class.getSimpleName();
    private Context context;

    private Window window = null;


    public BaseVerticalDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // Window features must be requested before any content is set, so this runs here in the
        // constructor, ahead of setContentView in showDialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void showDialog(BaseCustomView customView){
        try {
            BaseVerticalView baseVerticalView = new BaseVerticalView(context,customView);
            setContentView(baseVerticalView);
            this.show();
            // Runs after show(); an exception inside is caught there and does not undo the dialog
            // already shown.
            windowDeploy();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void hideDialog(){
        try {
            dismiss();
        }catch (Exception e){
            Log.i(TAG, "hideDialog: "+ e);
        }
    }

    private void windowDeploy(){
        try {
            window = getWindow();

            window.setWindowAnimations(R.style.dialogWindowAnim);

            window.setBackgroundDrawableResource(R.color.transparent);

            // The context must be an Activity; any other context throws ClassCastException here,
            // which is caught, and the window keeps its default size.
            int[] windowSize = ScreenUtils.getScreenWidthAndHeight((Activity) context);

            WindowManager.LayoutParams attributes = window.getAttributes();

            // The returned array is read as index 0 for width and index 1 for height.
            attributes.width = windowSize[0];
            attributes.height = windowSize[1];
            window.setAttributes(attributes);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the activity is destroyed.
     */
    @Override
    public void onActivityDestroy() {

    }
}

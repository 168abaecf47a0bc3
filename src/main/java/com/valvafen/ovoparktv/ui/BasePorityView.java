/*
 * Wraps another custom view in a frame whose width and height are the screen's height and width
 * swapped, giving a portrait-shaped area. The constructor stores the activity before calling
 * initView, because the sizing step reads the screen size through it.
 */
package com.valvafen.ovoparktv.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.util.ScreenUtils;
import com.lorletia.mvpframe.base.view.BaseCustomView;

public class BasePorityView extends FrameLayout {

    @BindView(R.id.xinfa_fl_portrait_area)
    FrameLayout llRoot;

    private Activity mActivity;

    public BasePorityView(@NonNull Context context,Activity activity, BaseCustomView allView) {
        super(context);
        this.mActivity = activity;
        initView(context,allView);
    }

    private void initView(Context context,BaseCustomView allView){
        View.inflate(context, R.layout.view_base_pority,this);
        ButterKnife.bind(this);
        // 竖屏区域：宽高互换
        int[] wHArray = ScreenUtils.getScreenWidthAndHeight(mActivity);
        ViewGroup.LayoutParams llParams = llRoot.getLayoutParams();
        // Example: a screen reported as [1920, 1080] gives an area 1080 wide and 1920 tall.
        llParams.width = wHArray[1];
        llParams.height = wHArray[0];
        llRoot.setLayoutParams(llParams);

        // A null view leaves the area empty but still sized.
        if(null != allView){
            llRoot.addView(allView.getRoot(),new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        }
    }
}

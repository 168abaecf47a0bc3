/*
 * Shows one ad resource as a list row: the base view inflates item_ad_res_play_info,
 * AdResItemView_ViewBinding assigns the two bound TextViews, and initialize copies the item's name
 * and play time into them. The play time is shown in green when isCurrentShow is set.
 */
package com.valvafen.ovoparktv.ui.adapter.item;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.data.AdResDebugInfoEntity;
import com.lorletia.mvpframe.base.view.BaseCustomViewWithSetData;

public class AdResItemView extends BaseCustomViewWithSetData<AdResDebugInfoEntity> {

    @BindView(R.id.tv_ad_name)
    TextView tvAdName;
    @BindView(R.id.tv_play_time)
    TextView tvPlayTime;

    public AdResItemView(Activity ctx) {
        super(ctx);
    }

    @Override
    protected int provideLayoutResourceID() {
        return R.layout.item_ad_res_play_info;
    }

    @Override
    protected void dealClickAction(View view) {

    }

    @Override
    protected Object getThisChildObject() {
        return this;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    protected void initialize() {
        // itemBean must already be set when initialize runs, because its fields are read directly.
        tvAdName.setText(itemBean.name);
        // Both branches set a colour, so a later call never keeps an earlier green.
        tvPlayTime.setTextColor(itemBean.isCurrentShow ? Color.GREEN : Color.WHITE);
        tvPlayTime.setText(itemBean.playTime);
    }

    @Override
    protected void refreshData(AdResDebugInfoEntity data) {

    }
}

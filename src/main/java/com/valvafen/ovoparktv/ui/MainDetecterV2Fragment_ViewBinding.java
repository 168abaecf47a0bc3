/*
 * Binds MainDetecterV2Fragment's view fields in the ButterKnife manner. The constructor looks up
 * each id in source and assigns the view to the matching fragment field, and unbind sets those
 * fields back to null. A missing required view makes the constructor throw, while flAutoAd is
 * optional and stays null when the layout lacks it. unbind may be called only once.
 */
package com.valvafen.ovoparktv.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.widget.LevelImageView;
import com.valvafen.ovoparktv.widget.ZoomButton;

public class MainDetecterV2Fragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are already
   * released.
   */
  private MainDetecterV2Fragment target;

  @UiThread
  public MainDetecterV2Fragment_ViewBinding(MainDetecterV2Fragment target, View source) {
    this.target = target;

    // Field names do not always match the ids: flPortraitArea comes from fl_need_fill_area, and
    // llTop is a RelativeLayout from rl_head.
    target.flPortraitArea = Utils.findRequiredViewAsType(source, R.id.fl_need_fill_area, "field 'flPortraitArea'", FrameLayout.class);
    target.flSmView = Utils.findRequiredViewAsType(source, R.id.fl_sm_view, "field 'flSmView'", FrameLayout.class);
    target.flCameraArea = Utils.findRequiredViewAsType(source, R.id.fl_camera_area, "field 'flCameraArea'", FrameLayout.class);
    target.flTransClickArea = Utils.findRequiredViewAsType(source, R.id.fl_trans_click_area, "field 'flTransClickArea'", FrameLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'llTop'", RelativeLayout.class);
    target.deviceInfo = Utils.findRequiredViewAsType(source, R.id.device_info, "field 'deviceInfo'", ZoomButton.class);
    // This is the only optional lookup, so code using flAutoAd must allow null when the inflated
    // layout has no fl_auto_ad.
    target.flAutoAd = Utils.findOptionalViewAsType(source, R.id.fl_auto_ad, "field 'flAutoAd'", FrameLayout.class);
    target.flOvoStation = Utils.findRequiredViewAsType(source, R.id.fl_ovosation, "field 'flOvoStation'", FrameLayout.class);
    target.llDownLoadInfo = Utils.findRequiredViewAsType(source, R.id.ll_download_info, "field 'llDownLoadInfo'", LinearLayout.class);
    target.tvTotalNum = Utils.findRequiredViewAsType(source, R.id.download_total_num, "field 'tvTotalNum'", TextView.class);
    target.tvLeftNum = Utils.findRequiredViewAsType(source, R.id.download_left_num, "field 'tvLeftNum'", TextView.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.download_speed, "field 'tvSpeed'", TextView.class);
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrcode'", ImageView.class);
    target.ivSmEndPicBg = Utils.findRequiredViewAsType(source, R.id.iv_sm_end_pic_bg, "field 'ivSmEndPicBg'", ImageView.class);
    target.ivSmEndPic = Utils.findRequiredViewAsType(source, R.id.iv_sm_end_pic, "field 'ivSmEndPic'", LevelImageView.class);
    target.llQrcode = Utils.findRequiredViewAsType(source, R.id.ll_qrcode, "field 'llQrcode'", LinearLayout.class);
    target.llStartAnimation = Utils.findRequiredViewAsType(source, R.id.ll_start_animation, "field 'llStartAnimation'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local and clears the field first, so a repeated unbind fails at the null
    // check instead of touching the fragment again.
    MainDetecterV2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the fragment's references to the destroyed view hierarchy so
    // those views can be freed.
    target.flPortraitArea = null;
    target.flSmView = null;
    target.flCameraArea = null;
    target.flTransClickArea = null;
    target.llTop = null;
    target.deviceInfo = null;
    target.flAutoAd = null;
    target.flOvoStation = null;
    target.llDownLoadInfo = null;
    target.tvTotalNum = null;
    target.tvLeftNum = null;
    target.tvSpeed = null;
    target.ivQrcode = null;
    target.ivSmEndPicBg = null;
    target.ivSmEndPic = null;
    target.llQrcode = null;
    target.llStartAnimation = null;
  }
}

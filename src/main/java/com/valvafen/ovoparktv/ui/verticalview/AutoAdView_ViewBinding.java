/*
 * Connects AutoAdView's seven view fields to views found by id inside a given source view, and
 * disconnects them again. Every lookup is optional, so a missing id leaves that field null instead
 * of throwing, which matches the @Nullable fields. unbind works once per binding: it clears target
 * and nulls every field. A second call throws IllegalStateException.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvafen.ovoparktv.R;

import tv.danmaku.ijk.media.ijkplayerview.widget.media.IjkVideoView;

public class AutoAdView_ViewBinding implements Unbinder {
  private AutoAdView target;

  @UiThread
  public AutoAdView_ViewBinding(AutoAdView target, View source) {
    this.target = target;

    // The quoted field name is used only in lookup error messages.
    target.flPlay = Utils.findOptionalViewAsType(source, R.id.fl_play, "field 'flPlay'", FrameLayout.class);
    target.plVideoAutoAd = Utils.findOptionalViewAsType(source, R.id.pl_video_split_screen, "field 'plVideoAutoAd'", IjkVideoView.class);
    target.ivAdAuto = Utils.findOptionalViewAsType(source, R.id.iv_ad_split_screen, "field 'ivAdAuto'", ImageView.class);
    target.ivDetectImg = Utils.findOptionalViewAsType(source, R.id.iv_detect_img, "field 'ivDetectImg'", ImageView.class);
    target.ivGender = Utils.findOptionalViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.tvAge = Utils.findOptionalViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.detectImgLayout = Utils.findOptionalViewAsType(source, R.id.detect_img_layout, "field 'detectImgLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoAdView target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flPlay = null;
    target.plVideoAutoAd = null;
    target.ivAdAuto = null;
    target.ivDetectImg = null;
    target.ivGender = null;
    target.tvAge = null;
    target.detectImgLayout = null;
  }
}

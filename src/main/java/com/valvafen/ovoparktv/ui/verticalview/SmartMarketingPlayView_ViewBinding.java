/*
 * Binds the two optional views of SmartMarketingPlayView from its layout and clears them again.
 * findOptionalViewAsType leaves a field null when its id is absent. unbind nulls both fields and
 * may run only once; a second call throws IllegalStateException.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvafen.ovoparktv.R;

import tv.danmaku.ijk.media.ijkplayerview.widget.media.IjkVideoView;

public class SmartMarketingPlayView_ViewBinding implements Unbinder {
  private SmartMarketingPlayView target;

  @UiThread
  public SmartMarketingPlayView_ViewBinding(SmartMarketingPlayView target, View source) {
    this.target = target;

    target.plVideoSplitScreen = Utils.findOptionalViewAsType(source, R.id.pl_video_split_screen, "field 'plVideoSplitScreen'", IjkVideoView.class);
    target.flDoubleIvArea = Utils.findOptionalViewAsType(source, R.id.fl_double_iv_area, "field 'flDoubleIvArea'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartMarketingPlayView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plVideoSplitScreen = null;
    target.flDoubleIvArea = null;
  }
}

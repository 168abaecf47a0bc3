/*
 * Looks up the two optional child views by id in the source view and assigns them to the target's
 * fields. unbind clears both fields, and a second unbind throws IllegalStateException.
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

public class DisplayThirdScreenView_ViewBinding implements Unbinder {
  private DisplayThirdScreenView target;

  @UiThread
  public DisplayThirdScreenView_ViewBinding(DisplayThirdScreenView target, View source) {
    this.target = target;

    target.plVideoSplitScreen = Utils.findOptionalViewAsType(source, R.id.pl_video_split_screen, "field 'plVideoSplitScreen'", IjkVideoView.class);
    target.flDoubleIvArea = Utils.findOptionalViewAsType(source, R.id.fl_double_iv_area, "field 'flDoubleIvArea'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayThirdScreenView target = this.target;
    // Setting target to null before clearing the fields is what makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plVideoSplitScreen = null;
    target.flDoubleIvArea = null;
  }
}

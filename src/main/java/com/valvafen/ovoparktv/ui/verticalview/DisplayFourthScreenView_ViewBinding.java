/*
 * ButterKnife binder for DisplayFourthScreenView. The constructor looks up the video view and the
 * image frame by id in source and assigns them to the target, and unbind sets both fields to null.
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

public class DisplayFourthScreenView_ViewBinding implements Unbinder {
  private DisplayFourthScreenView target;

  @UiThread
  public DisplayFourthScreenView_ViewBinding(DisplayFourthScreenView target, View source) {
    this.target = target;

    // This is an optional lookup: a missing id leaves the field null instead of throwing.
    target.plVideoSplitScreen = Utils.findOptionalViewAsType(source, R.id.pl_video_split_screen, "field 'plVideoSplitScreen'", IjkVideoView.class);
    target.flDoubleIvArea = Utils.findOptionalViewAsType(source, R.id.fl_double_iv_area, "field 'flDoubleIvArea'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayFourthScreenView target = this.target;
    // Calling unbind a second time throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plVideoSplitScreen = null;
    target.flDoubleIvArea = null;
  }
}

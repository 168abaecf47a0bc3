/*
 * Binds the split-screen video view and the image frame of DisplayRightScreenView by their layout
 * ids from a source view, and clears both fields on unbind. Both lookups are optional, so an id
 * absent from the source leaves its field null instead of throwing.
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

public class DisplayRightScreenView_ViewBinding implements Unbinder {
  private DisplayRightScreenView target;

  @UiThread
  public DisplayRightScreenView_ViewBinding(DisplayRightScreenView target, View source) {
    this.target = target;

    target.plVideoSplitScreen = Utils.findOptionalViewAsType(source, R.id.pl_video_split_screen, "field 'plVideoSplitScreen'", IjkVideoView.class);
    target.flDoubleIvArea = Utils.findOptionalViewAsType(source, R.id.fl_double_iv_area, "field 'flDoubleIvArea'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayRightScreenView target = this.target;
    // The target is dropped on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plVideoSplitScreen = null;
    target.flDoubleIvArea = null;
  }
}

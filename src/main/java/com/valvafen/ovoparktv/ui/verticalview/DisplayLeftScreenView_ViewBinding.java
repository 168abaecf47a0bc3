/*
 * Binds the two views of DisplayLeftScreenView by id from a source view and clears them on unbind.
 * The lookups are optional, so a missing id leaves the field null instead of throwing. unbind
 * works once; a second call throws IllegalStateException because the target is already null.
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

public class DisplayLeftScreenView_ViewBinding implements Unbinder {
  private DisplayLeftScreenView target;

  @UiThread
  public DisplayLeftScreenView_ViewBinding(DisplayLeftScreenView target, View source) {
    this.target = target;

    target.plVideoSplitScreen = Utils.findOptionalViewAsType(source, R.id.pl_video_split_screen, "field 'plVideoSplitScreen'", IjkVideoView.class);
    target.flDoubleIvArea = Utils.findOptionalViewAsType(source, R.id.fl_double_iv_area, "field 'flDoubleIvArea'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayLeftScreenView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plVideoSplitScreen = null;
    target.flDoubleIvArea = null;
  }
}

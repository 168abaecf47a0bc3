/*
 * Binds and unbinds the three optional views of DisplayScreenView. The constructor looks up each
 * id in the source view and stores it on the target, leaving a field null when the layout lacks
 * that id. unbind sets the same fields back to null.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvafen.ovoparktv.R;

import tv.danmaku.ijk.media.ijkplayerview.widget.media.IjkVideoView;

public class DisplayScreenView_ViewBinding implements Unbinder {
  private DisplayScreenView target;

  @UiThread
  public DisplayScreenView_ViewBinding(DisplayScreenView target, View source) {
    this.target = target;

    target.plVideoSplitScreen = Utils.findOptionalViewAsType(source, R.id.pl_video_split_screen, "field 'plVideoSplitScreen'", IjkVideoView.class);
    target.flDoubleIvArea = Utils.findOptionalViewAsType(source, R.id.fl_double_iv_area, "field 'flDoubleIvArea'", FrameLayout.class);
    target.mWebviewArea = Utils.findOptionalViewAsType(source, R.id.ll_webview, "field 'mWebviewArea'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayScreenView target = this.target;
    // unbind works once; a second call finds the target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plVideoSplitScreen = null;
    target.flDoubleIvArea = null;
    target.mWebviewArea = null;
  }
}

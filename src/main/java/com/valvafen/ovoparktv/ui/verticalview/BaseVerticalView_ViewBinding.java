/*
 * Binds BaseVerticalView's single flRoot field by id and clears it on unbind. The one-argument
 * constructor searches inside the view itself. The lookup is optional, so a missing id leaves
 * flRoot null, and a second unbind throws IllegalStateException.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvafen.ovoparktv.R;

public class BaseVerticalView_ViewBinding implements Unbinder {
  private BaseVerticalView target;

  @UiThread
  public BaseVerticalView_ViewBinding(BaseVerticalView target) {
    this(target, target);
  }

  @UiThread
  public BaseVerticalView_ViewBinding(BaseVerticalView target, View source) {
    this.target = target;

    target.flRoot = Utils.findOptionalViewAsType(source, R.id.xinfa_fl_portrait_area, "field 'flRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseVerticalView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flRoot = null;
  }
}

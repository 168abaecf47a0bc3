/*
 * Binds and unbinds flPortraitArea for BasePortraitMvpActivity. The one-argument constructor
 * searches the window's decor view and the two-argument one searches a given view. The lookup is
 * optional, so a missing id leaves the field null. unbind clears the field and may run only once.
 */
package com.lorletia.mvpframe.base.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletia.mvpframe.R;

public class BasePortraitMvpActivity_ViewBinding implements Unbinder {
  private BasePortraitMvpActivity target;

  @UiThread
  public BasePortraitMvpActivity_ViewBinding(BasePortraitMvpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasePortraitMvpActivity_ViewBinding(BasePortraitMvpActivity target, View source) {
    this.target = target;

    target.flPortraitArea = Utils.findOptionalViewAsType(source, R.id.xinfa_fl_portrait_area, "field 'flPortraitArea'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasePortraitMvpActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flPortraitArea = null;
  }
}

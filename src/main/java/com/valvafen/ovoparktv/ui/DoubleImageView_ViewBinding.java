/*
 * Binds the two ImageViews of DoubleImageView from the given view tree, failing if either id is
 * missing or of the wrong type, and nulls both in unbind.
 */
package com.valvafen.ovoparktv.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvafen.ovoparktv.R;

public class DoubleImageView_ViewBinding implements Unbinder {
  private DoubleImageView target;

  @UiThread
  public DoubleImageView_ViewBinding(DoubleImageView target, View source) {
    this.target = target;

    target.mainIvAd1 = Utils.findRequiredViewAsType(source, R.id.main_iv_ad_1, "field 'mainIvAd1'", ImageView.class);
    target.mainIvAd2 = Utils.findRequiredViewAsType(source, R.id.main_iv_ad_2, "field 'mainIvAd2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoubleImageView target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainIvAd1 = null;
    target.mainIvAd2 = null;
  }
}

/*
 * Butter Knife binding that fills the fragment's five view fields from an inflated layout and
 * clears them again. The constructor looks up each view by id and type. unbind nulls every field
 * and may be called only once per binding.
 */
package com.lorletia.module.ovosation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletia.module.ovosation.R;

public class OvosationFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private OvosationFragment target;

  @UiThread
  public OvosationFragment_ViewBinding(OvosationFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class. The string
    // names the field in that error message.
    target.llVideoPlayContain = Utils.findRequiredViewAsType(source, R.id.video_play_ll_contain, "field 'llVideoPlayContain'", LinearLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.rvLog = Utils.findRequiredViewAsType(source, R.id.video_play_rv_log, "field 'rvLog'", RecyclerView.class);
    target.ivNetworkStatus = Utils.findRequiredViewAsType(source, R.id.iv_network_status, "field 'ivNetworkStatus'", ImageView.class);
    target.tvMacInfo = Utils.findRequiredViewAsType(source, R.id.tv_mac_info, "field 'tvMacInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OvosationFragment target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the fragment.
    this.target = null;

    target.llVideoPlayContain = null;
    target.llRoot = null;
    target.rvLog = null;
    target.ivNetworkStatus = null;
    target.tvMacInfo = null;
  }
}

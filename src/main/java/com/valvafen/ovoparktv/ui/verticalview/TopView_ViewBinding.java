/*
 * Binds ten views of a TopView to its fields and later releases them, in the generated Butter
 * Knife style. The constructor looks up each view by id in the source view and writes it into the
 * target's matching field. unbind() drops the binder's own reference first, then nulls every
 * field, so the views can be collected. The binder owns the target only between these two calls.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.widget.ZoomButton;

public class TopView_ViewBinding implements Unbinder {
  private TopView target;

  @UiThread
  public TopView_ViewBinding(TopView target, View source) {
    this.target = target;

    // Optional lookups leave a field null instead of throwing when the id is absent from the
    // layout, so callers must null-check any of these views.
    target.rlHead = Utils.findOptionalViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.btnReset = Utils.findOptionalViewAsType(source, R.id.btn_reset, "field 'btnReset'", ZoomButton.class);
    target.deviceInfo = Utils.findOptionalViewAsType(source, R.id.device_info, "field 'deviceInfo'", ZoomButton.class);
    target.disConnect = Utils.findOptionalViewAsType(source, R.id.tv_disconnect, "field 'disConnect'", TextView.class);
    target.connect = Utils.findOptionalViewAsType(source, R.id.tv_connect, "field 'connect'", TextView.class);
    target.llLight = Utils.findOptionalViewAsType(source, R.id.ll_light, "field 'llLight'", LinearLayout.class);
    target.btnAdjustTime = Utils.findOptionalViewAsType(source, R.id.btn_adjust_time, "field 'btnAdjustTime'", ZoomButton.class);
    target.btnSynDeviceTime = Utils.findOptionalViewAsType(source, R.id.btn_syn_device_time, "field 'btnSynDeviceTime'", ZoomButton.class);
    target.btnSettingTime = Utils.findOptionalViewAsType(source, R.id.btn_setting_time, "field 'btnSettingTime'", ZoomButton.class);
    target.llDownloadArea = Utils.findOptionalViewAsType(source, R.id.ll_download_area, "field 'llDownloadArea'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopView target = this.target;
    // A second unbind() fails fast here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a subclass override calling super cannot reuse the target.
    this.target = null;

    target.rlHead = null;
    target.btnReset = null;
    target.deviceInfo = null;
    target.disConnect = null;
    target.connect = null;
    target.llLight = null;
    target.btnAdjustTime = null;
    target.btnSynDeviceTime = null;
    target.btnSettingTime = null;
    target.llDownloadArea = null;
  }
}

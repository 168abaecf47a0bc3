/*
 * ButterKnife binder for DeviceView: the constructor finds six views by id in source and stores
 * them in its fields, and unbind clears them again. unbind works once; after that target is null
 * and a second call throws IllegalStateException.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvafen.ovoparktv.R;

public class DeviceView_ViewBinding implements Unbinder {
  private DeviceView target;

  @UiThread
  public DeviceView_ViewBinding(DeviceView target, View source) {
    this.target = target;

    // Optional lookups leave a field null instead of throwing when source has no view with that
    // id.
    target.tvDeviceName = Utils.findOptionalViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceMac = Utils.findOptionalViewAsType(source, R.id.tv_device_mac, "field 'tvDeviceMac'", TextView.class);
    target.tvDeviceVersion = Utils.findOptionalViewAsType(source, R.id.tv_device_version, "field 'tvDeviceVersion'", TextView.class);
    target.tvDeviceMemory = Utils.findOptionalViewAsType(source, R.id.tv_device_memory, "field 'tvDeviceMemory'", TextView.class);
    target.llDevice = Utils.findOptionalViewAsType(source, R.id.ll_device, "field 'llDevice'", LinearLayout.class);
    target.ivLogo = Utils.findOptionalViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeat call fail at the check above.
    this.target = null;

    target.tvDeviceName = null;
    target.tvDeviceMac = null;
    target.tvDeviceVersion = null;
    target.tvDeviceMemory = null;
    target.llDevice = null;
    target.ivLogo = null;
  }
}

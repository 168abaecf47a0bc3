/*
 * Wires a ProgressHolder row to its views. The constructor looks up each of the seven download-row
 * widgets by id in the inflated item view and stores it on the holder. unbind() detaches the
 * holder and nulls all seven fields. ButterKnife.bind in the holder's constructor creates this
 * binding, so the fields are filled before the adapter binds any data.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.valvafen.ovoparktv.R;

public class DownLoadProgressView$ProgressHolder_ViewBinding implements Unbinder {
  private DownLoadProgressView.ProgressHolder target;

  @UiThread
  public DownLoadProgressView$ProgressHolder_ViewBinding(DownLoadProgressView.ProgressHolder target, View source) {
    this.target = target;

    // Each lookup is required: if the row layout lacks an id, or the view there has a different
    // type, ButterKnife throws instead of leaving the field null, so the adapter can use these
    // fields without null checks.
    target.mFileName = Utils.findRequiredViewAsType(source, R.id.download_progress_file_name, "field 'mFileName'", TextView.class);
    target.mBar = Utils.findRequiredViewAsType(source, R.id.download_progress_bar, "field 'mBar'", NumberProgressBar.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.download_progress_size, "field 'mSize'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.download_progress_status, "field 'mStatus'", TextView.class);
    target.mSpeed = Utils.findRequiredViewAsType(source, R.id.download_progress_speed, "field 'mSpeed'", TextView.class);
    target.mMission = Utils.findRequiredViewAsType(source, R.id.download_progress_mission_name, "field 'mMission'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.download_progress_container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownLoadProgressView.ProgressHolder target = this.target;
    // A second unbind() call fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFileName = null;
    target.mBar = null;
    target.mSize = null;
    target.mStatus = null;
    target.mSpeed = null;
    target.mMission = null;
    target.mContainer = null;
  }
}

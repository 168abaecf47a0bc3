/*
 * Connects one download row's holder fields to the views inside its item layout, and later clears
 * them. The constructor looks up seven views in the row by id, casts each to the type its field
 * declares, and writes it straight into the holder's package-visible fields. unbind then drops
 * every reference so the row views can be released.
 */
package com.valvafen.ovoparktv.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.valvafen.ovoparktv.R;

public class DownloadProgressDialog$ProgressHolder_ViewBinding implements Unbinder {
  private DownloadProgressDialog.ProgressHolder target;

  @UiThread
  public DownloadProgressDialog$ProgressHolder_ViewBinding(DownloadProgressDialog.ProgressHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent from the row or the view has another
    // type, and the quoted field name appears in that error message.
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
    DownloadProgressDialog.ProgressHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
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

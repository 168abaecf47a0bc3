/*
 * Binds the views of one download-progress row to the holder's fields and clears them again. The
 * constructor looks up each id in the row view and assigns it, cast to the field's type. unbind
 * sets every field back to null and may run only once per binding, because it throws if called
 * again.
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

public class DownloadProgressAceView$ProgressHolder_ViewBinding implements Unbinder {
  private DownloadProgressAceView.ProgressHolder target;

  @UiThread
  public DownloadProgressAceView$ProgressHolder_ViewBinding(DownloadProgressAceView.ProgressHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: Butter Knife throws if the id is absent from the row layout or the
    // view has another type, and the field description is used in that message.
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
    DownloadProgressAceView.ProgressHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so a second unbind fails the check above.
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

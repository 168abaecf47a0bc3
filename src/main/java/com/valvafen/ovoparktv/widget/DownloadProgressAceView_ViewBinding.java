package com.valvafen.ovoparktv.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvafen.ovoparktv.R;

/**
 * Binds the download list of DownloadProgressAceView. The field is not @Nullable, so a missing id
 * or a wrong view type throws.
 */
public class DownloadProgressAceView_ViewBinding implements Unbinder {
  private DownloadProgressAceView target;

  @UiThread
  public DownloadProgressAceView_ViewBinding(DownloadProgressAceView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadProgressAceView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

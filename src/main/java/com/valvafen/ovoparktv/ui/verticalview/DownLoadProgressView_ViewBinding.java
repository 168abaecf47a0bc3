/*
 * Binds the download panel's list, empty-message text and container onto a DownLoadProgressView,
 * and clears them again on unbind(). Unlike the row binding, every lookup here is optional.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvafen.ovoparktv.R;

public class DownLoadProgressView_ViewBinding implements Unbinder {
  private DownLoadProgressView target;

  @UiThread
  public DownLoadProgressView_ViewBinding(DownLoadProgressView target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null rather than throwing when the id is absent, which
    // matches the @Nullable fields; code using these views then has to cope with null.
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    target.noRecord = Utils.findOptionalViewAsType(source, R.id.no_record, "field 'noRecord'", TextView.class);
    target.llDownLoad = Utils.findOptionalViewAsType(source, R.id.ll_download, "field 'llDownLoad'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownLoadProgressView target = this.target;
    // Unbinding twice throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noRecord = null;
    target.llDownLoad = null;
  }
}

/*
 * Binds VideoPlayerView's six view fields by id from a source view and nulls them again on unbind.
 * Utils.findRequiredViewAsType throws when an id is absent or the view has another type, so the
 * inflated layout must keep all six ids. VideoPlayerView uses several of these fields without null
 * checks.
 */
package com.lorletia.module.ovosation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletia.module.ovosation.R;

public class VideoPlayerView_ViewBinding implements Unbinder {
  private VideoPlayerView target;

  @UiThread
  public VideoPlayerView_ViewBinding(VideoPlayerView target) {
    this(target, target);
  }

  @UiThread
  public VideoPlayerView_ViewBinding(VideoPlayerView target, View source) {
    this.target = target;

    target.withCoverVideoPlayer = Utils.findRequiredViewAsType(source, R.id.item_video_view_player, "field 'withCoverVideoPlayer'", WithCoverVideoPlayer.class);
    target.tvPlayFail = Utils.findRequiredViewAsType(source, R.id.item_video_view_tv_fail, "field 'tvPlayFail'", TextView.class);
    target.ivNoPlay = Utils.findRequiredViewAsType(source, R.id.item_video_view_iv_fail, "field 'ivNoPlay'", ImageView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.item_video_view_tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.ivPlaceholder = Utils.findRequiredViewAsType(source, R.id.iv_placeholder, "field 'ivPlaceholder'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerView target = this.target;
    // A second unbind throws. target is cleared first, so the binding no longer holds the view
    // while its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.withCoverVideoPlayer = null;
    target.tvPlayFail = null;
    target.ivNoPlay = null;
    target.tvDeviceName = null;
    target.ivPlaceholder = null;
    target.rootView = null;
  }
}

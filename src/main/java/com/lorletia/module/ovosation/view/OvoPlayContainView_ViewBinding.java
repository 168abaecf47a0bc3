/*
 * Binds OvoPlayContainView's six view fields by id from a source view and clears them again on
 * unbind. Each lookup uses ButterKnife's Utils.findRequiredViewAsType, which throws if the id is
 * absent or the view has another type, so the vertical and landscape layouts must both contain all
 * six ids.
 */
package com.lorletia.module.ovosation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletia.module.ovosation.R;

public class OvoPlayContainView_ViewBinding implements Unbinder {
  private OvoPlayContainView target;

  @UiThread
  public OvoPlayContainView_ViewBinding(OvoPlayContainView target) {
    this(target, target);
  }

  @UiThread
  public OvoPlayContainView_ViewBinding(OvoPlayContainView target, View source) {
    this.target = target;

    target.llContainTop = Utils.findRequiredViewAsType(source, R.id.video_play_contain_top, "field 'llContainTop'", LinearLayout.class);
    target.llContainBottom = Utils.findRequiredViewAsType(source, R.id.video_play_contain_bottom, "field 'llContainBottom'", LinearLayout.class);
    target.videoPlayerView1 = Utils.findRequiredViewAsType(source, R.id.video_play_1, "field 'videoPlayerView1'", VideoPlayerView.class);
    target.videoPlayerView2 = Utils.findRequiredViewAsType(source, R.id.video_play_2, "field 'videoPlayerView2'", VideoPlayerView.class);
    target.videoPlayerView3 = Utils.findRequiredViewAsType(source, R.id.video_play_3, "field 'videoPlayerView3'", VideoPlayerView.class);
    target.videoPlayerView4 = Utils.findRequiredViewAsType(source, R.id.video_play_4, "field 'videoPlayerView4'", VideoPlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OvoPlayContainView target = this.target;
    // A second unbind throws instead of clearing again. target is nulled before the fields, so the
    // binding stops holding the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainTop = null;
    target.llContainBottom = null;
    target.videoPlayerView1 = null;
    target.videoPlayerView2 = null;
    target.videoPlayerView3 = null;
    target.videoPlayerView4 = null;
  }
}

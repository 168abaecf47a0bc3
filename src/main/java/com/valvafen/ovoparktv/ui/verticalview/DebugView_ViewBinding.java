/*
 * Binds DebugView's ten view fields by id from a source view and nulls them all on unbind. Eight
 * lookups are optional and leave their field null when the id is absent. A second unbind throws
 * IllegalStateException because target is cleared the first time.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvafen.ovoparktv.R;

public class DebugView_ViewBinding implements Unbinder {
  private DebugView target;

  @UiThread
  public DebugView_ViewBinding(DebugView target, View source) {
    this.target = target;

    target.recycleview = Utils.findOptionalViewAsType(source, R.id.rv_videos, "field 'recycleview'", RecyclerView.class);
    target.tvAliyunTime = Utils.findOptionalViewAsType(source, R.id.tv_aliyun_time, "field 'tvAliyunTime'", TextView.class);
    target.tvDeviceTime = Utils.findOptionalViewAsType(source, R.id.tv_device_time, "field 'tvDeviceTime'", TextView.class);
    target.tvCompare = Utils.findOptionalViewAsType(source, R.id.tv_compare, "field 'tvCompare'", TextView.class);
    // tvMusicPlayNow and tvLog are the only required lookups. If either id is missing, binding
    // fails with an exception naming the field instead of leaving it null.
    target.tvMusicPlayNow = Utils.findRequiredViewAsType(source, R.id.tv_music_play_now, "field 'tvMusicPlayNow'", TextView.class);
    target.tvOtherInfo4Ovo = Utils.findOptionalViewAsType(source, R.id.tv_debug_other_info, "field 'tvOtherInfo4Ovo'", TextView.class);
    target.tvPlayTimes = Utils.findOptionalViewAsType(source, R.id.tv_play_times, "field 'tvPlayTimes'", TextView.class);
    target.tvSycTaskInfo = Utils.findOptionalViewAsType(source, R.id.tv_syc_task_info, "field 'tvSycTaskInfo'", TextView.class);
    target.tvSycTaskInfoCreate = Utils.findOptionalViewAsType(source, R.id.tv_syc_task_info_create, "field 'tvSycTaskInfoCreate'", TextView.class);
    target.tvLog = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'tvLog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what makes a repeated unbind fail at the check
    // above.
    this.target = null;

    target.recycleview = null;
    target.tvAliyunTime = null;
    target.tvDeviceTime = null;
    target.tvCompare = null;
    target.tvMusicPlayNow = null;
    target.tvOtherInfo4Ovo = null;
    target.tvPlayTimes = null;
    target.tvSycTaskInfo = null;
    target.tvSycTaskInfoCreate = null;
    target.tvLog = null;
  }
}

/*
 * ButterKnife binder for DisplayInfoView: the constructor copies fourteen views from source into
 * its fields, and unbind nulls every one. Ten lookups are required and four (llSecondParent,
 * flFourthSplitScreen, flFiveSplitScreen, tvBlankAreas) are optional. As in the DeviceView binder,
 * unbind can run only once before it throws IllegalStateException.
 */
package com.valvafen.ovoparktv.ui.verticalview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvafen.ovoparktv.R;

public class DisplayInfoView_ViewBinding implements Unbinder {
  private DisplayInfoView target;

  @UiThread
  public DisplayInfoView_ViewBinding(DisplayInfoView target, View source) {
    this.target = target;

    // Required lookups throw, naming the quoted field, if source lacks the id or the view is not
    // of the given class, so the layout must contain all of these.
    target.llSplitParent = Utils.findRequiredViewAsType(source, R.id.ll_split_parent, "field 'llSplitParent'", LinearLayout.class);
    target.flFirstSplitScreen = Utils.findRequiredViewAsType(source, R.id.fl_first_split_screen, "field 'flFirstSplitScreen'", FrameLayout.class);
    target.flSecondSplitScreen = Utils.findRequiredViewAsType(source, R.id.fl_second_split_screen, "field 'flSecondSplitScreen'", FrameLayout.class);
    target.flThirdSplitScreen = Utils.findRequiredViewAsType(source, R.id.fl_third_split_screen, "field 'flThirdSplitScreen'", FrameLayout.class);
    // A layout without these ids leaves the fields null, so code using them has to handle null.
    target.llSecondParent = Utils.findOptionalViewAsType(source, R.id.ll_second_parent, "field 'llSecondParent'", LinearLayout.class);
    target.flFourthSplitScreen = Utils.findOptionalViewAsType(source, R.id.fl_fourth_split_screen, "field 'flFourthSplitScreen'", FrameLayout.class);
    target.flFiveSplitScreen = Utils.findOptionalViewAsType(source, R.id.fl_five_split_screen, "field 'flFiveSplitScreen'", FrameLayout.class);
    target.ivDefault = Utils.findRequiredViewAsType(source, R.id.iv_default, "field 'ivDefault'", ImageView.class);
    target.flDefaultImg = Utils.findRequiredViewAsType(source, R.id.fl_default_img, "field 'flDefaultImg'", FrameLayout.class);
    // Field and id names differ here (flRoot from main_fl_root), as for tvBlankAreas and
    // tvViewTips below, so renaming an id means editing these lookups, not the fields.
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.main_fl_root, "field 'flRoot'", FrameLayout.class);
    target.llReservedArea = Utils.findRequiredViewAsType(source, R.id.ll_reserved_area, "field 'llReservedArea'", LinearLayout.class);
    target.tvBlankAreas = Utils.findOptionalViewAsType(source, R.id.tv_ad_show, "field 'tvBlankAreas'", TextView.class);
    target.rlViewTips = Utils.findRequiredViewAsType(source, R.id.rl_view_tips, "field 'rlViewTips'", RelativeLayout.class);
    target.tvViewTips = Utils.findRequiredViewAsType(source, R.id.tv_net_tips, "field 'tvViewTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first makes a second unbind fail at the null check.
    this.target = null;

    target.llSplitParent = null;
    target.flFirstSplitScreen = null;
    target.flSecondSplitScreen = null;
    target.flThirdSplitScreen = null;
    target.llSecondParent = null;
    target.flFourthSplitScreen = null;
    target.flFiveSplitScreen = null;
    target.ivDefault = null;
    target.flDefaultImg = null;
    target.flRoot = null;
    target.llReservedArea = null;
    target.tvBlankAreas = null;
    target.rlViewTips = null;
    target.tvViewTips = null;
  }
}

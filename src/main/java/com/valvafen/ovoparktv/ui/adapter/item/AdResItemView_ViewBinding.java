/*
 * Finds the two TextViews of an AdResItemView inside the given source view and assigns them to its
 * fields, failing if either id is absent or has another type. unbind nulls both fields and may be
 * called only once.
 */
package com.valvafen.ovoparktv.ui.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvafen.ovoparktv.R;

public class AdResItemView_ViewBinding implements Unbinder {
    private AdResItemView target;

    @UiThread
    public AdResItemView_ViewBinding(AdResItemView target, View source) {
        this.target = target;

        target.tvAdName = Utils.findRequiredViewAsType(source, R.id.tv_ad_name, "field 'tvAdName'", TextView.class);
        target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvPlayTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdResItemView target = this.target;
        // The first unbind nulls target, so a second call throws here instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAdName = null;
        target.tvPlayTime = null;
    }
}

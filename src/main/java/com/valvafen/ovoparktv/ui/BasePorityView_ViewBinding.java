/*
 * Binds llRoot of BasePorityView by looking up the portrait-area id, failing if the view is absent
 * or is not a FrameLayout, and clears the field again in unbind.
 */
package com.valvafen.ovoparktv.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvafen.ovoparktv.R;

public class BasePorityView_ViewBinding implements Unbinder {
    private BasePorityView target;

    @UiThread
    public BasePorityView_ViewBinding(BasePorityView target) {
        // Uses the target view itself as the tree to search.
        this(target, target);
    }

    @UiThread
    public BasePorityView_ViewBinding(BasePorityView target, View source) {
        this.target = target;
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.xinfa_fl_portrait_area, "field 'llRoot'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BasePorityView target = this.target;
        // A second unbind throws, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llRoot = null;
    }
}

/*
 * Binds LoadView's views for ButterKnife. The constructor looks up each id in the source view; the
 * lookup fails if a required view is missing or has the wrong type. Each view is stored in
 * LoadView's package-private fields, and clicks on the background image and rotate button are
 * routed to LoadView.onViewClicked. unbind clears those fields and listeners and may run only
 * once.
 */
package com.valvafen.ovoparktv.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvafen.ovoparktv.R;

public class LoadView_ViewBinding implements Unbinder {
    private LoadView target;

    /**
     * Kept so unbind can detach the click listeners.
     */
    private View bgImgView;
    private View btnRotateView;

    @UiThread
    public LoadView_ViewBinding(final LoadView target, View source) {
        this.target = target;

        target.tvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'tvMac'", TextView.class);
        target.tvNetError = Utils.findRequiredViewAsType(source, R.id.tv_neterror, "field 'tvNetError'", TextView.class);
        target.tvWebStatus = Utils.findRequiredViewAsType(source, R.id.web_connect_status_tv, "field 'tvWebStatus'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bg_img, "field 'imgBgView' and method 'onViewClicked'");
        target.imgBgView = Utils.castView(view, R.id.bg_img, "field 'imgBgView'", ImageView.class);
        bgImgView = view;
        // The debouncing listener drops rapid repeat clicks before they reach onViewClicked and
        // its triple-tap timing.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_rotate, "field 'btnRotation' and method 'onViewClicked'");
        target.btnRotation = Utils.castView(view, R.id.btn_rotate, "field 'btnRotation'", Button.class);
        btnRotateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.countDown_tv, "field 'tvCountDown'", TextView.class);
        target.llRegister = Utils.findRequiredViewAsType(source, R.id.ll_register, "field 'llRegister'", LinearLayout.class);
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoadView target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMac = null;
        target.tvNetError = null;
        target.tvWebStatus = null;
        target.imgBgView = null;
        target.btnRotation = null;
        target.tvCountDown = null;
        target.llRegister = null;
        target.ivQrCode = null;
        target.ivLogo = null;

        // Detaching the listeners stops clicks from reaching the unbound LoadView.
        bgImgView.setOnClickListener(null);
        bgImgView = null;
        btnRotateView.setOnClickListener(null);
        btnRotateView = null;
    }
}

/*
 * Inflates a layout into a detached root view, binds the subclass's fields to it with ButterKnife,
 * and routes clicks from registered views through one listener that drops fast repeats. Subclasses
 * supply the layout id, the object to bind, the click handling and the resume, pause and destroy
 * hooks, which a host activity forwards.
 */
package com.lorletia.mvpframe.base.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.lorletia.core.utilscode.util.ClickUtils;
import com.lorletia.mvpframe.R;

public abstract class BaseCustomView implements View.OnClickListener {

    private View rootView;

    private LayoutInflater inflater;

    public View getRoot() {
        return rootView;
    }

    public Context mContext;

    public Activity mActivity;

    /**
     * Inflation uses the application context and no parent, so layout attributes on the XML root
     * element are not applied.
     */
    public BaseCustomView(Activity activity) {
        this.mActivity = activity;
        mContext = mActivity.getApplicationContext();
        inflater = LayoutInflater.from(mContext);
        // provideLayoutResourceID and getThisChildObject run inside this constructor, before
        // subclass field initializers, so they must not rely on subclass fields.
        rootView = inflater.inflate(provideLayoutResourceID(), null);
        ButterKnife.bind(getThisChildObject(), getRoot());
    }

    /**
     * With this constructor mActivity stays null.
     */
    public BaseCustomView(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        rootView = inflater.inflate(provideLayoutResourceID(), null);
        ButterKnife.bind(getThisChildObject(), getRoot());
    }

    /**
     * 布局Id
     */
    protected abstract int provideLayoutResourceID();

    protected abstract void initialize();

    @Override
    public void onClick(View v) {
        // Views tagged through setSupportFastClick skip the check; any other click is dropped when
        // ClickUtils reports a repeat within the 600L interval.
        if (!ClickUtils.getSupportFastClick(v)) {
            if (ClickUtils.isFastRepeatClick(600L)) {
                return;
            }
        }
        dealClickAction(v);
    }

    /**
     * 视图统一点击事件处理
     */
    protected abstract void dealClickAction(View v);

    protected abstract Object getThisChildObject();

    /**
     * 给View设置统一的点击事件监听
     */
    public void setSomeOnClickListeners(View... views) {
        ClickUtils.setSomeOnClickListeners(this, views);
    }

    /**
     * 设置View可以支持快速点击
     */
    public void setSupportFastClick(View... views) {
        // A null array is ignored; each element in it must be non-null.
        if (views == null) return;
        for (View view : views) {
            // Stores true under R.id.is_support_fast_click, the id this class uses to mark views
            // as allowed to click quickly.
            view.setTag(R.id.is_support_fast_click, true);
        }
    }

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();
}

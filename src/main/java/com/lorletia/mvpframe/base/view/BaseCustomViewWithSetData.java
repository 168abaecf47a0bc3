/*
 * Does the same inflate-and-bind work and throttled click routing as BaseCustomView, and adds a
 * data item of type T. setData stores the bean in itemBean and then calls initialize, so
 * subclasses read itemBean from there. A third constructor inflates against a parent ViewGroup
 * without attaching the result.
 */
package com.lorletia.mvpframe.base.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lorletia.core.utilscode.util.ClickUtils;
import com.lorletia.mvpframe.R;

public abstract class BaseCustomViewWithSetData<T> implements View.OnClickListener {

    private View rootView;

    private LayoutInflater inflater;

    public View getRoot() {
        return rootView;
    }

    public Context mContext;

    public Activity mActivity;

    /**
     * Null until setData is first called; each later call replaces it.
     */
    public T itemBean;

    public BaseCustomViewWithSetData(Activity activity) {
        this.mActivity = activity;
        mContext = mActivity.getApplicationContext();
        inflater = LayoutInflater.from(mContext);
        // provideLayoutResourceID and getThisChildObject are called during construction, before
        // subclass field initializers, so they must not depend on subclass fields.
        rootView = inflater.inflate(provideLayoutResourceID(), null);
        ButterKnife.bind(getThisChildObject(), getRoot());
    }

    /**
     * mActivity stays null on this path.
     */
    public BaseCustomViewWithSetData(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        rootView = inflater.inflate(provideLayoutResourceID(), null);
        ButterKnife.bind(getThisChildObject(), getRoot());
    }

    public BaseCustomViewWithSetData(Context context, ViewGroup root) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        // Passing the parent with attachToRoot false keeps the root element's layout attributes,
        // while adding the view is left to the caller.
        rootView = inflater.inflate(provideLayoutResourceID(), root, false);
        ButterKnife.bind(getThisChildObject(), getRoot());
    }

    /**
     * 布局Id
     */
    protected abstract int provideLayoutResourceID();

    protected abstract void initialize();

    @Override
    public void onClick(View v) {
        // Fast repeat clicks are dropped unless the view was marked through setSupportFastClick.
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
            view.setTag(R.id.is_support_fast_click, true);
        }
    }


    /***
     * 数据刷新
     * @param bean
     */
    public void setData(T bean) {
        // Assigned before initialize so that initialize sees the new bean.
        this.itemBean = bean;
        initialize();
    }

    protected abstract void refreshData(T bean);

    public abstract void onDestroy();
}

package com.lorletia.mvpframe.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caoustc.okhttplib.okhttp.HttpCycleContext;
import com.lorletia.core.utilscode.util.ClickUtils;
import com.lorletia.mvpframe.base.presenter.MvpPresenter;
import com.lorletia.mvpframe.base.view.MvpView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's MVP fragments. The layout is inflated and bound, and the presenter created and
 * attached, already in onCreate, so a subclass can use its views and presenter from its own
 * onCreate on; initialize() runs at the end of that same step. The fragment is registered with
 * EventBus once its onCreate has finished, and it tags its requests as an HttpCycleContext.
 */
public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseXFSupportFragment
        implements MvpView, View.OnClickListener, HttpCycleContext {

    private static final String TAG = "BaseMvpFragment";

    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseMvpFragment.this.handleMessage(msg);
        }
    };

    private P presenter;
    private View mRootView;
    private Unbinder unbinder;
    private final String httpTaskKey = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = LayoutInflater.from(_mActivity).inflate(provideLayoutResourceID(), null);
        unbinder = ButterKnife.bind(this, mRootView);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.setContext(_mActivity);
            presenter.attachView((V) this);
            presenter.initialize();
        }
        initialize();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view made in onCreate is handed out again when the view is recreated.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // A fragment without @Subscribe methods has nothing to register.
                Log.d(TAG, getClass().getSimpleName() + " not registered: " + e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    public P getPresenter() {
        return presenter;
    }

    public abstract P createPresenter();

    /**
     * 布局Id
     */
    protected abstract int provideLayoutResourceID();

    /**
     * Runs at the end of onCreate, with the views bound and the presenter attached.
     */
    protected abstract void initialize();

    /**
     * Messages sent through mHandler.
     */
    protected void handleMessage(Message msg) {
    }

    @Override
    public void onClick(View v) {
        // Unless the view is tagged as taking fast clicks, a repeat within 600 ms is dropped.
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

    @Override
    public String getHttpTaskKey() {
        return httpTaskKey;
    }
}

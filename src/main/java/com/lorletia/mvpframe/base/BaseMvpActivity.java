/*
 * Base activity that runs screen setup and teardown in a fixed order. In onCreate it registers
 * with BaseAppManager, sets the layout, binds views, then creates, attaches and initializes the
 * presenter. It then registers with EventBus and a connectivity receiver, and calls initView last.
 * onDestroy undoes these steps in roughly reverse order. Connectivity broadcasts pass through the
 * receiver to an observer, which forwards them to the subclass's onNetConnected or
 * onNetDisConnect.
 */
package com.lorletia.mvpframe.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorletia.mvpframe.base.presenter.MvpPresenter;
import com.lorletia.mvpframe.base.view.MvpView;
import com.lorletia.mvpframe.network.NetChangeObserver;
import com.lorletia.mvpframe.network.NetUtils;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the app's screens: sets the content, binds the views, attaches the presenter, registers
 * with EventBus and reports network changes to the subclass.
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends SupportActivity implements MvpView {

    protected Context mContext;
    /**
     * Bound to the main looper, so handleCusMessage always runs on the UI thread, whichever thread
     * sends the message.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleCusMessage(msg);
        }
    };
    private P presenter;
    private Unbinder unbinder;

    private final NetChangeObserver netObserver = new NetChangeObserver() {
        @Override
        public void onNetConnected(NetUtils.NetType type) {
            BaseMvpActivity.this.onNetConnected(type);
        }

        @Override
        public void onNetDisConnect() {
            BaseMvpActivity.this.onNetDisConnect();
        }
    };

    /**
     * Checks the network on every connectivity broadcast and reports either the connected type or
     * a disconnect.
     */
    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetUtils.isNetworkAvailable(context)) {
                netObserver.onNetConnected(NetUtils.getNetType(context));
            } else {
                netObserver.onNetDisConnect();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        BaseAppManager.getInstance().addActivity(this);
        setContentView(provideLayoutResourceID());
        // Binding before createPresenter means the views already exist when the presenter's
        // initialize runs.
        unbinder = ButterKnife.bind(this);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.setContext(this);
            // The subclass must itself be a V, because this cast is unchecked.
            presenter.attachView((V) this);
            presenter.initialize();
        }
        if (isNeedRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
        // Registered after presenter setup, so network callbacks always find the presenter
        // attached.
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        initView();
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages so that handleCusMessage never runs for a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        // Pairs with the registerReceiver call in onCreate, since unregistering a receiver that is
        // not registered throws.
        unregisterReceiver(netReceiver);
        // isNeedRegisterEventBus must return the same value here as in onCreate, so that register
        // and unregister stay paired.
        if (isNeedRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        unbinder.unbind();
        BaseAppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public P getPresenter() {
        return presenter;
    }

    public abstract P createPresenter();

    protected abstract int provideLayoutResourceID();

    protected abstract void initView();

    protected abstract void handleCusMessage(Message msg);

    protected abstract void onNetConnected(NetUtils.NetType type);

    protected abstract void onNetDisConnect();

    public boolean isNeedRegisterEventBus() {
        return true;
    }
}

/*
 * Gives presenters a weakly held view and a context, with empty lifecycle callbacks that
 * subclasses override as needed. attachView must run before getView, which throws when no view is
 * attached or the view has been collected. isViewAttached lets callers check first instead of
 * catching.
 */
package com.lorletia.mvpframe.base.presenter;

import android.content.Context;

import com.lorletia.mvpframe.base.view.MvpView;

import java.lang.ref.WeakReference;

public abstract class BaseMvpPresenter<V extends MvpView> implements MvpPresenter<V> {
    /**
     * Weak so the presenter never keeps its view alive; the reference can empty itself once the
     * view is garbage collected.
     */
    private WeakReference<V> viewRef;
    private Context context;

    @Override
    public void created() {
    }

    @Override
    public void start() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        // Makes a second detach, or a detach before any attach, a no-op.
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public V getView() throws Exception {
        V v = null;
        if (viewRef != null) {
            v = viewRef.get();
        }
        // A missing reference and a collected view both end here, so callers see one exception for
        // either case.
        if (v == null) {
            throw new Exception("v cannot be null!");
        }
        return v;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Gives the same answer as whether getView would succeed, without throwing.
     */
    protected boolean isViewAttached() {
        if (viewRef != null && viewRef.get() != null) {
            return true;
        }
        return false;
    }
}

/*
 * Contract for presenters: lifecycle callbacks that follow the host, initialize for setup,
 * attaching and detaching a view, a getView that may throw, and a context setter.
 */
package com.lorletia.mvpframe.base.presenter;

import android.content.Context;

import com.lorletia.mvpframe.base.view.MvpView;

public interface MvpPresenter<V extends MvpView> {

    void created();

    void start();

    void resume();

    void pause();

    void stop();

    void destroy();

    void initialize();

    void attachView(V view);

    void detachView();

    V getView() throws Exception;

    void setContext(Context context);

}

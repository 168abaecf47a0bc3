/*
 * Fragment with the fragment_blank layout and a BlankMvpPresenter whose initialize and click
 * handling do nothing. It also serves as its own MvpView.
 */
package com.lorletia.mvpframe.base.view;

import android.view.View;

import com.lorletia.mvpframe.R;
import com.lorletia.mvpframe.base.BaseMvpFragment;
import com.lorletia.mvpframe.base.presenter.BlankMvpPresenter;

public class BlankFragment extends BaseMvpFragment<MvpView, BlankMvpPresenter> implements MvpView {

    @Override
    protected void initialize() {
    }

    @Override
    protected void dealClickAction(View v) {

    }


    @Override
    public BlankMvpPresenter createPresenter() {
        return new BlankMvpPresenter();
    }

    @Override
    protected int provideLayoutResourceID() {
        return R.layout.fragment_blank;
    }
}

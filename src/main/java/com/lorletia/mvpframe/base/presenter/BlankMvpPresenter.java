/*
 * Presenter with empty setup, for screens that need the MVP plumbing but no logic.
 */
package com.lorletia.mvpframe.base.presenter;

import com.lorletia.mvpframe.base.view.MvpView;

public class BlankMvpPresenter extends BaseMvpPresenter<MvpView> {
    @Override
    public void initialize() {

    }
}

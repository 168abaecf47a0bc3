/*
 * Presenter bound to ISimpleView with an empty initialize, adding nothing to BaseMvpPresenter.
 */
package com.valvafen.ovoparktv.ui.presenter;

import com.valvafen.ovoparktv.ui.iview.ISimpleView;
import com.lorletia.mvpframe.base.presenter.BaseMvpPresenter;

public class SimplePresenter extends BaseMvpPresenter<ISimpleView> {
    @Override
    public void initialize() {

    }
}

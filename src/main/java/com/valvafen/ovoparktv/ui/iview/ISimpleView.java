/*
 * View contract that adds no callbacks beyond those of MvpView.
 */
package com.valvafen.ovoparktv.ui.iview;

import com.lorletia.mvpframe.base.view.MvpView;

public interface ISimpleView extends MvpView {
}

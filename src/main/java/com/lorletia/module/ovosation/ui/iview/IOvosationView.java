/*
 * View contract for the playback fragment that adds no methods to MvpView.
 */
package com.lorletia.module.ovosation.ui.iview;

import com.lorletia.mvpframe.base.view.MvpView;

public interface IOvosationView extends MvpView {

}

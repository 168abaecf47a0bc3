/*
 * Callback base with empty connect and disconnect hooks; subclasses override only the ones they
 * need.
 */
package com.lorletia.mvpframe.network;

public class NetChangeObserver {

    public void onNetConnected(NetUtils.NetType type) {}

    public void onNetDisConnect() {}

}

// Stand-in for the unserved okhttplib library: only the members this app calls.
package com.caoustc.okhttplib.okhttp;

/** Owner of requests (an Activity, Fragment...); its key tags the requests sent with setCancel(true). */
public interface HttpCycleContext {

    String getHttpTaskKey();
}

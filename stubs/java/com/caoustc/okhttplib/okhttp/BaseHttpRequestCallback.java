// Stand-in for the unserved okhttplib library: only the members this app calls.
package com.caoustc.okhttplib.okhttp;

import com.caoustc.okhttplib.okhttp.platform.Stat;

/**
 * Base of every callback. All hooks run on the Android main thread, in the order
 * onStart, one result hook (success / server error / onFailure), onFinish.
 * The deliver* methods are the library's entry points; the callback subclasses in
 * okhttp.callback map them onto their onSuccess/onSuccessError overloads.
 */
public class BaseHttpRequestCallback {

    public void onStart() {
    }

    /** HTTP status that is not 2xx, or -1 for an I/O error; also an unreadable response body. */
    public void onFailure(int statusCode, String errorMsg) {
    }

    public void onFinish() {
    }

    /** Envelope reported success; data is already converted to the callback's type. */
    protected void deliverSuccess(Object data, Stat stat, Integer total) {
    }

    /** Envelope reported an error: code as sent by the server, message, and both as a Stat. */
    protected void deliverError(String code, String msg, Stat stat) {
    }

    /** True when the callback wants the whole 2xx body as text, with no envelope parsing. */
    protected boolean isRawBody() {
        return false;
    }

    protected void deliverBody(String body) {
    }
}

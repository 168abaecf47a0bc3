// Stand-in for the unserved TrueTime library (Rx part): only the members this app calls.
// The SNTP request and the NTP port rule ("host:port", else 123) are in TrueTime.
package com.instacart.library.truetime;

import android.content.Context;
import android.util.Log;

import java.util.Date;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Builder for an NTP sync as an RxJava Single. The request runs on the subscribing thread when the
 * Single is subscribed; a failed request is retried up to the retry count.
 */
public class TrueTimeRx extends TrueTime {

    private int mConnectionTimeoutMs = 30_000;
    private int mRetryCount = 3;
    private boolean mLoggingEnabled;

    public static TrueTimeRx build() {
        return new TrueTimeRx();
    }

    /** Timeout of one request, in ms. */
    public TrueTimeRx withConnectionTimeout(int timeoutMs) {
        mConnectionTimeoutMs = timeoutMs;
        return this;
    }

    /** How many times a failed request is repeated. */
    public TrueTimeRx withRetryCount(int retryCount) {
        mRetryCount = retryCount;
        return this;
    }

    /** Keeps the sync result in this SharedPreferences file, so it survives an app restart. */
    public TrueTimeRx withSharedPreferencesCache(Context context) {
        setCache(context.getSharedPreferences("com.instacart.library.truetime.cache", Context.MODE_PRIVATE));
        return this;
    }

    public TrueTimeRx withLoggingEnabled(boolean enabled) {
        mLoggingEnabled = enabled;
        return this;
    }

    /** Syncs with ntpHost, then emits now(). */
    public Single<Date> initializeRx(String ntpHost) {
        return initializeNtp(ntpHost).map(new Function<long[], Date>() {
            @Override
            public Date apply(long[] times) {
                return now();
            }
        });
    }

    /** Syncs with ntpHost, then emits the exchange times (see TrueTime.requestTime). */
    public Single<long[]> initializeNtp(final String ntpHost) {
        final int timeoutMs = mConnectionTimeoutMs;
        final boolean logging = mLoggingEnabled;
        return Single.fromCallable(new Callable<long[]>() {
            @Override
            public long[] call() throws Exception {
                return requestTime(ntpHost, timeoutMs, logging);
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                if (logging) Log.w(TAG, "NTP request to " + ntpHost + " failed: " + e);
            }
        }).retry(mRetryCount);
    }
}

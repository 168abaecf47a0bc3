/*
 * Starts and checks network time sync through the TrueTime library so other code can read a
 * corrected clock. initRxTrueTime is the normal path: it runs the NTP request on an io thread,
 * caches the result in shared preferences and logs the outcome on the main thread.
 * forceInitRxTrueTime repeats the request against the fixed host without that cache.
 * checkNtpIsInitialized gates use of TrueTime.now(), and clearNtpCache drops cached sync data.
 */
package com.valvafen.ovoparktv.common;

import android.annotation.SuppressLint;

import com.instacart.library.truetime.TrueTime;
import com.instacart.library.truetime.TrueTimeRx;
import com.socks.library.KLog;
import com.valvafen.ovoparktv.ADApplicationOptions;
import com.lorletia.core.utilscode.util.NetworkUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.concurrent.Callable;

public class NtpTimeUtils {


    public static final String TAG = "NtpTimeUtils";

    /**
     * initRxTrueTime hands this host to ADApplicationOptions.ntpServer rather than using it
     * directly, while forceInitRxTrueTime queries it as is.
     */
    public static final String NTP_URL = "ntp1.aliyun.com";

    /**
     * Both a live network and a completed sync are required, so callers such as
     * SystemDataTimeSetUtil skip clock correction while offline even if TrueTime already holds a
     * sync.
     */
    public static boolean checkNtpIsInitialized() {
        return NetworkUtils.isConnected() && TrueTime.isInitialized();
    }

    public static void clearNtpCache() {
        if (TrueTime.isInitialized()){
            TrueTime.clearCachedInfo();
        }
    }

    public static void initRxTrueTime() {
        DisposableSingleObserver<Date> disposable = null;
        try {
            // The timeout is 31,428 ms with up to 100 retries; the outcome is only logged, so
            // callers learn the state through checkNtpIsInitialized instead of a return value.
            disposable = TrueTimeRx.build()
                    .withConnectionTimeout(31_428)
                    .withRetryCount(100)
                    .withSharedPreferencesCache(ADApplicationOptions.getContext())
                    .withLoggingEnabled(true)
                    .initializeRx(ADApplicationOptions.ntpServer(NTP_URL))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<Date>() {
                        @Override
                        public void onSuccess(Date date) {
                            KLog.d(TAG, "Success initialized TrueTime :" + date.toString());
                        }
                        @Override
                        public void onError(Throwable e) {
                            KLog.d(TAG, "something went wrong when trying to initializeRx TrueTime", e);
                        }
                    });
        } catch (Exception e) {

        }
        // Installs an app-wide RxJava error handler that only logs; errors that no observer can
        // receive, such as from an already disposed stream, would otherwise be rethrown and crash
        // the process.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                KLog.d(TAG, "RxJavaPlugins.setErrorHandler-->" + throwable.getMessage());
            }
        });

    }

    /**
     * The subscription is dropped, hence the lint suppression; with no error consumer, a failed
     * sync goes to the global handler that initRxTrueTime installs, if that ran first.
     */
    @SuppressLint("CheckResult")
    public static void forceInitRxTrueTime() {
        Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                KLog.d("TrueTime", "Running TrueTime init now");
                return "init";
            }
        }).flatMap(new Function<String, Single<long[]>>() {
            @Override
            public Single<long[]> apply(String s) throws Exception {
                return TrueTimeRx.build().initializeNtp(NTP_URL);
            }
        }).doFinally(new Action() {
            @Override
            public void run() throws Exception {

            }
        }).subscribeOn(Schedulers.io()).subscribe(times -> {
            KLog.d("TrueTime", "TrueTime was initialized at ");
            for (long time : times) {
                KLog.d("TrueTime", time + "\n");
            }
        });
    }

}

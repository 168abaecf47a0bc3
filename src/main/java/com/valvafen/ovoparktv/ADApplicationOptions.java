package com.valvafen.ovoparktv;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.caoustc.okhttplib.okhttp.OkHttpConfig;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.lorletia.core.utilscode.util.Utils;
import com.lorletia.mvpframe.base.BaseAppManager;
import com.valvafen.ovoparktv.common.Constants;
import com.valvafen.ovoparktv.common.NtpTimeUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The application: holds the app context and main handler, and sets up the HTTP library.
 */
public class ADApplicationOptions extends Application {
    /**
     * Base of the relative request paths and of the platform gateway.
     */
    private static final String BASE_URL = "https://boss.shopvendor.example/";
    /**
     * The system property that points every server address the app names at one server, e.g.
     * http://127.0.0.1:18080: HTTP at that port, the WebSocket at the next port and SNTP at the
     * port three above. Unset, the app's own addresses stay.
     */
    public static final String SERVER_PROPERTY = "app.server";
    private static final HttpUrl SERVER = parseServer();

    private static ADApplicationOptions instance;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean needUploadFlow;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        // okdownload's context comes from its manifest provider, which a host that starts no
        // providers (Robolectric) never creates.
        OkDownloadProvider.context = this;
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                return chain.proceed(request.newBuilder().url(serverUrl(request.url().toString())).build());
            }
        }).build();
        OkHttpConfig.init(client, BASE_URL, BASE_URL + "gateway");
        initMediaDir();
        NtpTimeUtils.initRxTrueTime();
    }

    private static HttpUrl parseServer() {
        String server = System.getProperty(SERVER_PROPERTY, "");
        return server.isEmpty() ? null : HttpUrl.parse(server);
    }

    /**
     * The address with its scheme, host and port replaced by the server of the app.server
     * setting, or unchanged when the setting is unset.
     */
    public static String serverUrl(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url.replaceFirst("^ws", "http"));
        if (SERVER == null || httpUrl == null) {
            return url;
        }
        boolean socket = url.startsWith("ws");
        String scheme = socket ? SERVER.scheme().replace("http", "ws") : SERVER.scheme();
        return scheme + "://" + SERVER.host() + ":" + (SERVER.port() + (socket ? 1 : 0)) + httpUrl.encodedPath()
                + (httpUrl.encodedQuery() == null ? "" : "?" + httpUrl.encodedQuery());
    }

    /**
     * The NTP server as host or host:port: the setting's host with its SNTP port, or the given host.
     */
    public static String ntpServer(String host) {
        return SERVER == null ? host : SERVER.host() + ":" + (SERVER.port() + 3);
    }

    public static ADApplicationOptions getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Application getApplication() {
        return instance;
    }

    /**
     * Creates the media, log and screenshot folders.
     */
    public static void initMediaDir() {
        for (String dir : new String[]{Constants.Path.MEDIA_DIR, Constants.Path.LOG_DIR, Constants.Path.SCREEN_SHOT_DIR}) {
            new File(dir).mkdirs();
        }
    }

    /**
     * Closes every screen and ends the process.
     */
    public static void exitApp() {
        BaseAppManager.getInstance().clear();
        Process.killProcess(Process.myPid());
    }
}

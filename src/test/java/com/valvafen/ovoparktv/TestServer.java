package com.valvafen.ovoparktv;

import android.os.Looper;

import com.caoustc.okhttplib.okhttp.OkHttpConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' server on this machine: answers platform methods (POST /gateway, field method) and
 * form paths with what a test put in, in the wire format of the README, and keeps each request as
 * "path-or-method?body". It listens where the app.server setting of the test run points the app.
 */
public final class TestServer {
    public static final Map<String, String> answers = new ConcurrentHashMap<>();
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            int port = Integer.parseInt(System.getProperty("app.server").replaceAll(".*:", ""));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", TestServer::handle);
            server.start();
        }
        answers.clear();
        requests.clear();
    }

    /**
     * Runs the main looper's due tasks, without moving its clock, until the condition holds or
     * 10 s of real time pass (answers arrive on other threads); true when it held.
     */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Lets the app's requests still under way end and runs their callbacks, so that none reaches
     * the next test's app; for a test's @After.
     */
    public static void drain() throws InterruptedException {
        Dispatcher dispatcher = OkHttpConfig.getClient().dispatcher();
        idleUntil(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The requests so far whose path or platform method contains the name. */
    public static long count(String name) {
        return requests.stream().filter(r -> r.split("\\?")[0].contains(name)).count();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        String name = path;
        boolean platform = path.equals("/gateway");
        if (platform) {
            for (String pair : body.split("&")) {
                if (pair.startsWith("method=")) {
                    name = URLDecoder.decode(pair.substring(7), "UTF-8");
                }
            }
        }
        String decoded;
        try {
            decoded = URLDecoder.decode(body, "UTF-8");
        } catch (IllegalArgumentException e) {
            decoded = body;
        }
        requests.add(name + "?" + decoded);
        String answer = answers.get(name);
        if (answer == null) {
            answer = platform ? "{\"code\":0,\"codename\":\"ok\",\"data\":\"\"}" : "{\"result\":\"ok\",\"data\":\"\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

// Stand-in for the platform servers, for runs on this machine only. Not the real service.
// HTTP (JDK HttpServer) on 127.0.0.1:P, WebSocket on P+1, SNTP (UDP) on P+3 unless given.
// Answers are the text of the JSON files under data/ (see ../README.md); nothing is invented here.
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * All members are static. main sets the paths and ws once, before any server starts. After that
 * the HTTP pool threads, the WebSocket threads, the sntp thread and the stdin loop only read them.
 * Apart from that, they share only the lock of log and the requestIds counter.
 */
public class StandInServer {
    /**
     * FORM_OK is the fallback body for a form path whose data file is absent; PLATFORM_OK is the
     * fallback for a /gateway method with no file.
     */
    static final String FORM_OK = "{\"result\":\"ok\",\"data\":\"\"}";
    static final String PLATFORM_OK = "{\"code\":0,\"codename\":\"ok\",\"data\":\"\"}";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");
    /**
     * A first character that cannot be a dot, and no slash anywhere, keep a name inside the folder
     * it is resolved against: "..", ".x" and "a/b" are all refused, while "api.x.json" passes.
     */
    static final String SAFE_NAME = "[A-Za-z0-9_][A-Za-z0-9._-]*";

    /** Form paths and their data file; a path not listed here is 404. */
    static final Map<String, String> FORM_FILES = new LinkedHashMap<>();
    /** Platform methods with a fixed data file; any other method uses "<method>.json" if present. */
    static final Map<String, String> METHOD_FILES = new LinkedHashMap<>();

    static {
        // Keys are compared with the decoded request path exactly, so a trailing slash or an extra
        // segment falls through to the uploads lookup or the 404 answer.
        FORM_FILES.put("/service/getServerMap.action", "serverMap.json");
        FORM_FILES.put("/shopweb-support/xinfaMission/missionInfosByMac", "missions.json");
        FORM_FILES.put("/shopweb-support/xinfaMission/printScreen", "printScreen.json");
        FORM_FILES.put("/shopweb-support/xinfaMission/aiAdvertiseByFace", "aiAdvertiseByFace.json");
        FORM_FILES.put("/shopweb-support/xinfaMission/appResponse", "appResponse.json");
        FORM_FILES.put("/shopweb-support/xinfaMission/netSpeed", "netSpeed.json");
        FORM_FILES.put("/api/boss/marketing/xinfa/smart/getPlanByMac", "plan.json");
        FORM_FILES.put("/mall/wdz/open/applets/code", "qrcode.json");
        FORM_FILES.put("/common/getStsPolicy", "sts.json");
        // Keys here are the "method" parameter of /gateway, taken from the query or a form body.
        METHOD_FILES.put("api.marketing.mobilescreen.queryEquipmentState", "deviceStatus.json");
        METHOD_FILES.put("api.marketing.mobilescreen.queryLauncherConf", "launcherConf.json");
        METHOD_FILES.put("api.marketing.equipmentpush.getStartPageConfig", "startPage.json");
    }

    /**
     * Assigned once in main before the servers start and then only read by request threads.
     */
    static Path home, dataDir, defaultData, uploadsDir;
    static Ws ws;
    /**
     * Gives each OSS PUT reply a distinct x-oss-request-id ("standin-1", "standin-2", ...).
     */
    static final AtomicLong requestIds = new AtomicLong();

    public static void main(String[] args) throws Exception {
        // -1 marks "not given": the first bare number becomes the HTTP port and any later number
        // the SNTP port.
        int port = -1, ntpPort = -1;
        String data = null;
        for (int i = 0; i < args.length; i++) {
            // A trailing --data with no value fails the digit test below and prints the usage.
            if (args[i].equals("--data") && i + 1 < args.length) data = args[++i];
            else if (!args[i].matches("\\d+")) {
                System.out.println("usage: StandInServer [httpPort (18080)] [sntpPort (httpPort+3)] [--data DIR]");
                System.exit(2);
            } else if (port < 0) port = Integer.parseInt(args[i]);
            else ntpPort = Integer.parseInt(args[i]);
        }
        if (port < 0) port = 18080;
        // With no arguments this gives HTTP 18080, WebSocket 18081 and SNTP 18083.
        if (ntpPort < 0) ntpPort = port + 3;
        home = Paths.get(System.getProperty("standin.home", ".")).toAbsolutePath().normalize();
        defaultData = home.resolve("data");
        dataDir = defaultData;
        if (data != null) {
            Path p = Paths.get(data);
            // An existing directory is used as given; otherwise the name is taken relative to
            // home, so "--data alt" finds home/alt.
            dataDir = (Files.isDirectory(p) ? p : home.resolve(data)).toAbsolutePath().normalize();
        }
        if (!Files.isDirectory(dataDir)) throw new IllegalArgumentException("no data dir " + dataDir);
        uploadsDir = home.resolve("uploads");

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", StandInServer::handle);
        // A cached pool gives each request its own thread, so a paced download that sleeps does
        // not hold up other requests.
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        ws = new Ws(port + 1);
        // Lets a restarted server bind the same port again while the old socket is still closing.
        ws.setReuseAddr(true);
        ws.start();
        startSntp(ntpPort);
        log("stand-in up: http://127.0.0.1:" + port + "/  ws://127.0.0.1:" + (port + 1)
                + "/netty-websocket/connect  sntp udp 127.0.0.1:" + ntpPort + "  data=" + dataDir
                + (dataDir.equals(defaultData) ? "" : " (falls back to " + defaultData + ")"));
        log("type `msgType msg-json` (e.g. `996 {}`, `993 {\"sessionId\":\"s1\"}`, `8127 @push-8127.json`) or a raw {json} line to push");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Each stdin line becomes a push to every connected device; the loop ends only when stdin
        // reaches end of input.
        for (String line; (line = in.readLine()) != null; ) push(line.trim());
        log("stdin closed; still serving");
        // The latch is never counted down, so the main thread waits here for good while the
        // servers keep running.
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- output and data files

    static synchronized void log(String s) {
        // Synchronized so that lines from the HTTP, WebSocket, SNTP and stdin threads do not
        // interleave.
        System.out.println(LocalTime.now().format(TIME) + " " + s);
        System.out.flush();
    }

    /** Text of a data file (dataDir first, then data/), minus leading "//" comment lines; dflt if none. */
    static String answer(String file, String dflt) throws Exception {
        // A name that fails SAFE_NAME, such as ".json" or "../x", gives the default without
        // touching the disk.
        if (!file.matches(SAFE_NAME)) return dflt;
        // The chosen data folder wins, and the default folder fills in files it lacks; when both
        // are the same folder it is simply checked twice.
        for (Path dir : List.of(dataDir, defaultData)) {
            Path p = dir.resolve(file);
            if (Files.isRegularFile(p)) {
                String t = Files.readString(p, StandardCharsets.UTF_8);
                // Only leading comment lines go. For example, "// note\n{...}" becomes "{...}",
                // while a "//" inside the JSON is kept. A file made only of such lines, with no
                // final newline, becomes "".
                while (t.startsWith("//")) {
                    int nl = t.indexOf('\n');
                    t = nl < 0 ? "" : t.substring(nl + 1);
                }
                return t;
            }
        }
        return dflt;
    }

    static Path media(String name) {
        if (!name.matches(SAFE_NAME)) return null;
        for (Path dir : List.of(dataDir, defaultData)) {
            Path p = dir.resolve("media").resolve(name);
            if (Files.isRegularFile(p)) return p;
        }
        return null;
    }

    // ---------------------------------------------------------------- HTTP

    static void handle(HttpExchange ex) {
        // Any failure, even an Error, becomes a bodiless 500. If the headers were already sent,
        // that second send fails and is ignored. close then ends the exchange in every case.
        try {
            route(ex);
        } catch (Throwable t) {
            log("ERROR " + ex.getRequestMethod() + " " + ex.getRequestURI() + ": " + t);
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    static void route(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        boolean read = method.equals("GET") || method.equals("HEAD");
        // The body is read up front for every request, so later branches can log or store it and
        // the connection is drained.
        byte[] body = ex.getRequestBody().readAllBytes();
        // substring(7) drops "/media/", so "/media/a.png" looks up media/a.png.
        if (path.startsWith("/media/") && read) {
            serveFile(ex, "HTTP " + method + " " + path, media(path.substring(7)), false);
            return;
        }
        // For "/" the name is "", which fails SAFE_NAME, so the request goes on to routing. Only
        // .mp4 files found this way are paced.
        if (read && media(path.substring(1)) != null) {
            // a file the app names at another host's root, e.g. the speed-test video
            serveFile(ex, "HTTP " + method + " " + path, media(path.substring(1)), path.endsWith(".mp4"));
            return;
        }
        // Every PUT is taken as an OSS upload whatever its path; GETs of the stored object come
        // back through the uploads branch below.
        if (method.equals("PUT")) {
            ossPut(ex, path, body);
            return;
        }
        // String.valueOf turns a missing header into "null", so the contains checks below never
        // see null.
        String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> params = new LinkedHashMap<>();
        // Query parameters go in first. A form body key with the same name then replaces the value
        // and keeps the key's first position, so the body wins.
        parseForm(ex.getRequestURI().getRawQuery(), params);
        boolean form = ctype.contains("x-www-form-urlencoded");
        if (form) parseForm(new String(body, StandardCharsets.UTF_8), params);
        StringBuilder line = new StringBuilder("HTTP " + method + " " + path);
        params.forEach((k, v) -> line.append(' ').append(k).append('=').append(cut(v)));
        // A non-form body is logged by type and size; its text is shown only for JSON or text
        // types.
        if (!form && body.length > 0) {
            boolean text = ctype.contains("json") || ctype.startsWith("text");
            line.append(" body(").append(ctype).append(", ").append(body.length).append(" bytes)")
                    .append(text ? "=" + cut(new String(body, StandardCharsets.UTF_8)) : "");
        }
        // Reached only for a GET or HEAD that is not /gateway, not a known form path and not "/".
        // serveFile logs the line itself, which is why the log call below is skipped. A path that
        // normalizes outside uploads/, as "/../x" does, becomes null and so gets a 404.
        if (read && !path.equals("/gateway") && !FORM_FILES.containsKey(path) && path.length() > 1) {
            // an object saved by an earlier OSS PUT, path style /<bucket>/<key>
            Path p = uploadsDir.resolve(path.substring(1)).normalize();
            serveFile(ex, line + " (uploads)", p.startsWith(uploadsDir) ? p : null, false);
            return;
        }
        log(line.toString());
        if (path.equals("/gateway")) {
            // A missing method gives ".json", which SAFE_NAME refuses, so the reply is
            // PLATFORM_OK.
            String m = params.getOrDefault("method", "");
            sendJson(ex, 200, answer(METHOD_FILES.getOrDefault(m, m + ".json"), PLATFORM_OK));
        } else if (FORM_FILES.containsKey(path)) {
            sendJson(ex, 200, answer(FORM_FILES.get(path), FORM_OK));
        } else {
            sendJson(ex, 404, "{\"result\":\"404\",\"msg\":\"no such path in the stand-in: " + path + "\"}");
        }
    }

    /**
     * Empty pairs are skipped and a pair without '=' gets the value "". URLDecoder turns '+' into
     * a space, so "a=1&b&a=x+y" leaves a="x y" and b="".
     */
    static void parseForm(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static String cut(String s) {
        // Escaping CR and LF keeps each logged request on one line. The 400-character limit and
        // the reported count apply to the escaped text.
        s = s.replace("\r", "\\r").replace("\n", "\\n");
        return s.length() <= 400 ? s : s.substring(0, 400) + "...(" + s.length() + " chars)";
    }

    static void sendJson(HttpExchange ex, int status, String text) throws Exception {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        // A length of -1 tells HttpServer there is no body, so an empty text (as the 400 of ossPut
        // sends) goes out as headers only, though still labelled JSON.
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }

    /**
     * GET/HEAD of a file with single-range support (206 + Content-Range), 404 if missing; paced
     * sends 16 KiB every 32 ms (500 KiB/s, 1 MiB in about 2 s), as a real link would.
     */
    static void serveFile(HttpExchange ex, String what, Path f, boolean paced) throws Exception {
        String range = ex.getRequestHeaders().getFirst("Range");
        if (f == null || !Files.isRegularFile(f)) {
            log(what + (range == null ? "" : " Range=" + range) + " -> 404");
            ex.sendResponseHeaders(404, -1);
            return;
        }
        long len = Files.size(f), start = 0, end = len - 1;
        int status = 200;
        Headers h = ex.getResponseHeaders();
        h.set("Accept-Ranges", "bytes");
        // The tag is built from size and modification time, so it changes whenever the file is
        // replaced.
        h.set("ETag", "\"" + len + "-" + Files.getLastModifiedTime(f).toMillis() + "\"");
        h.set("Content-Type", mime(f.getFileName().toString()));
        if (range != null && range.startsWith("bytes=")) {
            // Only the first range of a list is honoured. For a 1000-byte file, "bytes=-100"
            // serves 900-999, "bytes=200-" serves 200-999, "bytes=200-5000" is cut to 200-999, and
            // "bytes=500-100" or "bytes=1000-" gets 416.
            String r = range.substring(6).split(",")[0].trim();
            int dash = r.indexOf('-');
            try {
                if (dash == 0) {
                    // A suffix longer than the file starts at 0, so "bytes=-2000" on 1000 bytes is
                    // a 206 for the whole file.
                    start = Math.max(0, len - Long.parseLong(r.substring(1)));
                } else {
                    start = Long.parseLong(r.substring(0, dash));
                    if (dash < r.length() - 1) end = Math.min(len - 1, Long.parseLong(r.substring(dash + 1)));
                }
                status = 206;
            } catch (RuntimeException bad) {
                start = 0;
                end = len - 1;
            }
            if (status == 206 && (start >= len || start > end)) {
                log(what + " Range=" + range + " -> 416 (size " + len + ")");
                h.set("Content-Range", "bytes */" + len);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            if (status == 206) h.set("Content-Range", "bytes " + start + "-" + end + "/" + len);
        }
        // An empty file gives end = -1, so n is 0 and the reply is a bodiless 200.
        long n = Math.max(0, end - start + 1);
        log(what + (range == null ? "" : " Range=" + range) + " -> " + status + " " + n + " of " + len + " bytes");
        h.set("Content-Length", Long.toString(n));
        // HEAD still carries the real Content-Length set above; only the body is left out.
        if (ex.getRequestMethod().equals("HEAD") || n == 0) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, n);
        try (InputStream in = Files.newInputStream(f)) {
            in.skipNBytes(start);
            OutputStream out = ex.getResponseBody();
            byte[] buf = new byte[paced ? 16384 : 8192];
            while (n > 0) {
                int k = in.read(buf, 0, (int) Math.min(buf.length, n));
                // Stops early if the file ends before n bytes have been sent.
                if (k < 0) break;
                out.write(buf, 0, k);
                n -= k;
                // Flushing each chunk before the 32 ms sleep lets the bytes leave at the paced
                // rate instead of collecting in a buffer.
                if (paced) {
                    out.flush();
                    Thread.sleep(32);
                }
            }
        }
    }

    static String mime(String name) {
        // Extensions are matched without regard to case, so "CLIP.MP4" is video/mp4.
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    /** OSS PutObject: path style /<bucket>/<key>, or virtual-host style bucket.host/<key>. */
    static void ossPut(HttpExchange ex, String path, byte[] body) throws Exception {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String bucket, key;
        if (!host.matches("[0-9.]+|localhost|\\[.*\\]|null") && host.contains(".")) {
            bucket = host.substring(0, host.indexOf('.'));
            key = path.substring(1);
        } else {
            String p = path.substring(1);
            int s = p.indexOf('/');
            bucket = s < 0 ? p : p.substring(0, s);
            key = s < 0 ? "" : p.substring(s + 1);
        }
        Path target = uploadsDir.resolve(bucket).resolve(key).normalize();
        // "/b1" alone has an empty key and gets 400. A key such as "../x" normalizes out of
        // uploads/b1 and is refused the same way.
        if (bucket.isEmpty() || key.isEmpty() || !target.startsWith(uploadsDir.resolve(bucket))) {
            log("OSS PUT " + path + " host=" + host + " -> 400 (bad bucket/key)");
            sendJson(ex, 400, "");
            return;
        }
        Files.createDirectories(target.getParent());
        // An object with the same bucket and key is overwritten.
        Files.write(target, body);
        StringBuilder md5 = new StringBuilder();
        // The body's MD5 in upper-case hex is returned as the object's ETag.
        for (byte b : MessageDigest.getInstance("MD5").digest(body)) md5.append(String.format("%02X", b));
        String callback = ex.getRequestHeaders().getFirst("x-oss-callback");
        log("OSS PUT bucket=" + bucket + " key=" + key + " bytes=" + body.length
                + " type=" + ex.getRequestHeaders().getFirst("Content-Type") + " saved=" + home.relativize(target)
                + (callback == null ? "" : " callback=" + cut(decode64(callback))));
        Headers h = ex.getResponseHeaders();
        h.set("ETag", "\"" + md5 + "\"");
        h.set("x-oss-request-id", "standin-" + requestIds.incrementAndGet());
        // With a callback header, the body comes from ossCallback.json, or is empty when that file
        // is absent. The decoded callback text is used only in the log above.
        if (callback != null) sendJson(ex, 200, answer("ossCallback.json", ""));
        else ex.sendResponseHeaders(200, -1);
    }

    static String decode64(String s) {
        try {
            // Text that is not valid Base64 is returned unchanged, so the log still shows
            // something.
            return new String(Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ---------------------------------------------------------------- WebSocket

    static class Ws extends WebSocketServer {
        Ws(int port) {
            // Bound to loopback only, like the HTTP and SNTP sockets.
            super(new InetSocketAddress("127.0.0.1", port));
        }

        @Override
        public void onOpen(WebSocket c, ClientHandshake hs) {
            String rd = hs.getResourceDescriptor();
            String auth = hs.getFieldValue("authenticator");
            // The authenticator field is shown only when non-empty.
            log("WS OPEN " + c.getRemoteSocketAddress() + " " + rd + (auth.isEmpty() ? "" : " authenticator=" + auth));
            // The descriptor includes any query string, so "/netty-websocket/connect?x=1" is
            // accepted. 1008 is the WebSocket "policy violation" close code.
            if (!rd.startsWith("/netty-websocket/connect")) {
                log("WS wrong path, closing");
                c.close(1008, "unknown path");
                return;
            }
            try {
                // wsRegister.json is optional. When present, its trimmed text is the first frame
                // each accepted connection receives.
                String reg = answer("wsRegister.json", null);
                if (reg != null) {
                    c.send(reg.trim());
                    log("WS SENT " + cut(reg.trim()));
                }
            } catch (Exception e) {
                log("WS register file: " + e);
            }
        }

        @Override
        public void onClose(WebSocket c, int code, String reason, boolean remote) {
            log("WS CLOSE " + c.getRemoteSocketAddress() + " code=" + code + " reason=" + reason);
        }

        @Override
        public void onMessage(WebSocket c, String s) {
            log("WS RECV " + c.getRemoteSocketAddress() + " " + cut(s));
            // A plain substring test: any text frame containing "msg=ping" anywhere is answered.
            if (s.contains("msg=ping")) {
                // the heartbeat: the device counts the link as live only while frames arrive
                c.send("{\"msgType\":0,\"msg\":\"pong\"}");
            }
        }

        @Override
        public void onMessage(WebSocket c, ByteBuffer b) {
            log("WS RECV " + c.getRemoteSocketAddress() + " binary " + b.remaining() + " bytes");
        }

        @Override
        public void onError(WebSocket c, Exception e) {
            log("WS ERROR " + (c == null ? "server" : c.getRemoteSocketAddress()) + " " + e);
        }

        @Override
        public void onStart() {
        }
    }

    /** One stdin line: `msgType msg-json`, `msgType @datafile`, or a raw `{...}` text frame. */
    static void push(String line) throws Exception {
        // `993 {"sessionId":"s1"}` is sent as {"msgType":993,"msg":"{\"sessionId\":\"s1\"}"}: the
        // msg JSON travels as a quoted string, not as a nested object. A line `996` alone sends
        // "{}". A line starting with "{" is sent exactly as typed, unchecked.
        if (line.isEmpty()) return;
        String text;
        if (line.startsWith("{")) {
            text = line;
        } else {
            String[] parts = line.split("\\s+", 2);
            if (!parts[0].matches("-?\\d+")) {
                log("not pushed; use `msgType msg-json`, `msgType @file.json` or a raw {json} line");
                return;
            }
            String msg = parts.length > 1 ? parts[1].trim() : "{}";
            if (msg.startsWith("@")) {
                // The name after "@" goes through answer, so it is limited by SAFE_NAME and uses
                // the same folder fallback and comment stripping.
                msg = answer(msg.substring(1), null);
                if (msg == null) {
                    log("not pushed; no data file " + parts[1].trim().substring(1));
                    return;
                }
                msg = msg.trim();
            }
            text = "{\"msgType\":" + Integer.parseInt(parts[0]) + ",\"msg\":" + quote(msg) + "}";
        }
        // The count is read before the broadcast, so the log line shows the connections at push
        // time.
        int n = ws.getConnections().size();
        ws.broadcast(text);
        log("WS PUSH to " + n + " device(s): " + cut(text));
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch == '\n') b.append("\\n");
            else if (ch == '\r') b.append("\\r");
            else if (ch == '\t') b.append("\\t");
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        }
        return b.append('"').toString();
    }

    // ---------------------------------------------------------------- SNTP

    static void startSntp(int port) throws Exception {
        DatagramSocket sock = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread t = new Thread(() -> {
            // One buffer is reused for every packet; each reply copies what it needs before the
            // next receive.
            byte[] buf = new byte[512];
            while (true) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    sock.receive(p);
                    long received = System.currentTimeMillis();
                    // The first byte packs leap indicator, version and mode (LI 2 bits, VN 3, mode
                    // 3). Only client requests (mode 3) of at least the 48-byte header are
                    // answered.
                    int version = (buf[0] >> 3) & 7, mode = buf[0] & 7;
                    if (p.getLength() < 48 || mode != 3) {
                        log("SNTP ignored " + p.getLength() + " bytes mode=" + mode + " from " + p.getSocketAddress());
                        continue;
                    }
                    byte[] r = new byte[48];
                    r[0] = (byte) ((version << 3) | 4);          // LI 0, client's version, mode 4 (server)
                    r[1] = 1;                                       // stratum 1
                    r[2] = buf[2];                                  // poll as asked
                    r[3] = (byte) -20;                              // precision ~1 us
                    r[9] = 1;                                       // root dispersion 1/65536 s
                    // Reference identifier, bytes 12-15.
                    System.arraycopy("LOCL".getBytes(StandardCharsets.US_ASCII), 0, r, 12, 4);
                    ntpTime(r, 16, received);                       // reference
                    // Echoing the client's transmit time as originate lets the client match the
                    // reply and work out delay and offset.
                    System.arraycopy(buf, 40, r, 24, 8);            // originate = client's transmit
                    ntpTime(r, 32, received);                       // receive
                    ntpTime(r, 40, System.currentTimeMillis());     // transmit
                    sock.send(new DatagramPacket(r, 48, p.getSocketAddress()));
                    log("SNTP v" + version + " request from " + p.getSocketAddress() + " -> " + new java.util.Date(received));
                } catch (Exception e) {
                    log("SNTP error " + e);
                }
            }
        }, "sntp");
        t.start();
    }

    /**
     * Writes an NTP timestamp in big-endian order: seconds since 1900, offset by the well-known
     * 2208988800 s from the Unix epoch, then a 32-bit fraction. For millis = 1500, secs =
     * 2208988801 and frac = 500 * 2^32 / 1000 = 0x80000000. The byte casts keep only the low 32
     * bits of each.
     */
    static void ntpTime(byte[] b, int at, long millis) {
        long secs = millis / 1000 + 2208988800L, frac = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (secs >>> (24 - 8 * i));
            b[at + 4 + i] = (byte) (frac >>> (24 - 8 * i));
        }
    }
}

package com.valvafen.ovoparktv.service;

import android.content.Context;

import com.valvafen.ovoparktv.TestServer;
import com.valvafen.ovoparktv.event.CheckWebSocketServiceEvent;
import com.valvafen.ovoparktv.event.StartPageChangeEvent;
import com.valvafen.ovoparktv.event.UpdateDeviceStatusEvent;
import com.valvafen.ovoparktv.event.WebSocketConnectEvent;
import com.valvafen.ovoparktv.event.WebSocketMessageEvent;
import com.valvafen.ovoparktv.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The socket to the platform, against a socket server at the port after the test server's. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketServiceTest {
    /**
     * Computed the same way the app computes it, so the expected strings match what the service
     * sends.
     */
    private static final String MAC = StringUtil.getNewMac(false);

    /** The platform's side: greets each device as the platform does and keeps what it gets. */
    static class Platform extends WebSocketServer {
        final List<String> opened = new CopyOnWriteArrayList<>();
        final List<String> received = new CopyOnWriteArrayList<>();
        volatile WebSocket device;

        Platform(int port) {
            super(new InetSocketAddress("127.0.0.1", port));
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            // Resource path and authenticator header of each handshake, in order; two entries mean
            // the service reconnected.
            opened.add(handshake.getResourceDescriptor() + " " + handshake.getFieldValue("authenticator"));
            // The newest connection; the field is volatile because the server's thread sets it and
            // the test thread reads it.
            device = conn;
            conn.send("{\"msgType\":0,\"data\":{\"data\":\"你很帅\"}}");
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            received.add(message);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
        }
    }

    private final List<Object> events = new CopyOnWriteArrayList<>();
    private Platform platform;
    private ServiceController<WebSocketService> service;

    @Subscribe
    public void onEvent(WebSocketConnectEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(WebSocketMessageEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(StartPageChangeEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("face_params", Context.MODE_PRIVATE).edit()
                .putString("DEVICE_CONFIG_JSON", "{\"id\":1,\"group_id\":10,\"dep_id\":100}").commit();
        // Port is the text after the last colon of app.server, plus one; a port of 8080 gives
        // 8081.
        int port = Integer.parseInt(System.getProperty("app.server").replaceAll(".*:", "")) + 1;
        platform = new Platform(port);
        platform.start();
        EventBus.getDefault().register(this);
        service = Robolectric.buildService(WebSocketService.class).create();
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        EventBus.getDefault().unregister(this);
        platform.stop(1000);
    }

    private boolean connected(int count) {
        // Counts connect events that are both connected and marked for refresh; the match is
        // exact, so connected(1) becomes false after a second connect.
        return events.stream().filter(e -> e instanceof WebSocketConnectEvent
                && ((WebSocketConnectEvent) e).isSocketConnect() && ((WebSocketConnectEvent) e).isNeedRefresh()).count() == count;
    }

    private void connect() throws Exception {
        EventBus.getDefault().post(new CheckWebSocketServiceEvent());
        assertTrue(TestServer.idleUntil(() -> connected(1) && platform.received.contains("XFTVFACE_PUSH_REGISTER:" + MAC)));
    }

    @Test
    public void connectsWithMacGroupAndDepartmentRegistersBeatsAndRebuildsADroppedConnection() throws Exception {
        connect();
        assertEquals("/netty-websocket/connect?deviceId=" + MAC + "&deviceType=xinfa&enterpriseId=10&deptId=100"
                + " token Android_XinFa 2.20.35_20220228", platform.opened.get(0));

        // A check on a live link is expected to send a ping instead of reconnecting.
        EventBus.getDefault().post(new CheckWebSocketServiceEvent());
        assertTrue(TestServer.idleUntil(() -> platform.received.contains("{msg=ping, msgType=0}")));

        // Closing from the server side must produce a disconnected event before the next check
        // rebuilds the link.
        platform.device.close();
        assertTrue(TestServer.idleUntil(() -> events.stream().anyMatch(e -> e instanceof WebSocketConnectEvent
                && !((WebSocketConnectEvent) e).isSocketConnect())));
        EventBus.getDefault().post(new CheckWebSocketServiceEvent());
        assertTrue(TestServer.idleUntil(() -> connected(2) && platform.opened.size() == 2));
    }

    @Test
    public void downloadStatusIsSentToThePlatform() throws Exception {
        connect();

        // Each status should reach the platform as {"msgType":"<status>"}.
        EventBus.getDefault().post(new UpdateDeviceStatusEvent("2"));
        EventBus.getDefault().post(new UpdateDeviceStatusEvent("3"));

        assertTrue(TestServer.idleUntil(() -> platform.received.contains("{\"msgType\":\"2\"}")
                && platform.received.contains("{\"msgType\":\"3\"}")));
    }

    @Test
    public void commandsArePostedWithTheirTypeAndContentAndTheStartPageCommandAlsoAsItsOwnEvent() throws Exception {
        connect();

        // 993 carries a nested JSON string as its msg, which must arrive unescaped as the content;
        // 8121 must also arrive as a StartPageChangeEvent.
        platform.device.send("{\"msgType\":993,\"msg\":\"{\\\"sessionId\\\":\\\"s1\\\"}\"}");
        platform.device.send("{\"msgType\":8121,\"msg\":\"{}\"}");

        assertTrue(TestServer.idleUntil(() -> events.stream().anyMatch(e -> e instanceof StartPageChangeEvent)));
        assertTrue(events.stream().anyMatch(e -> e instanceof WebSocketMessageEvent
                && ((WebSocketMessageEvent) e).getResult().getMsgType() == 993
                && "{\"sessionId\":\"s1\"}".equals(((WebSocketMessageEvent) e).getResult().getMsg().getContent())));
    }
}

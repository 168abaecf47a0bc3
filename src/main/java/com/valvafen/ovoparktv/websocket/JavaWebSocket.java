/*
 * Wraps the Java-WebSocket client so a caller gets open, message, close and error events through
 * one callback object instead of subclassing. getInstance parses the URL and builds the client
 * with the Draft_17 handshake, the caller's custom headers and a 30-second connect timeout, then
 * stores the callback. Each overridden event method forwards to that callback when one is set.
 */
package com.valvafen.ovoparktv.websocket;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

public class JavaWebSocket extends WebSocketClient {

    /**
     * Set only by getInstance after construction, so a client built with the public constructor
     * has no callback and drops its events.
     */
    private OnGetWebSocketCallback onGetWebSocketCallback;


    public static JavaWebSocket getInstance(String url, Map<String, String> customParams, OnGetWebSocketCallback onGetWebSocketCallback) {

        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        Draft_17 draft_17 = new Draft_17();
        // 30 * 1000 is the connect timeout in milliseconds, which is 30 seconds.
        JavaWebSocket javaWebSocket = new JavaWebSocket(uri, draft_17, customParams, 30 * 1000);
        javaWebSocket.onGetWebSocketCallback = onGetWebSocketCallback;
        return javaWebSocket;
    }

    public JavaWebSocket(URI serverUri, Draft protocolDraft, Map<String, String> customParam, int connectTimeout) {
        super(serverUri, protocolDraft, customParam, connectTimeout);
    }

    /**
     * The null check lets events fired while no callback is set pass without effect.
     */
    @Override
    public void onOpen(ServerHandshake handshakedata) {
        if (onGetWebSocketCallback != null)
            onGetWebSocketCallback.onOpen(handshakedata);
    }

    @Override
    public void onMessage(String message) {
        if (onGetWebSocketCallback != null)
            onGetWebSocketCallback.onMessage(message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        if (onGetWebSocketCallback != null)
            onGetWebSocketCallback.onClose(code, reason, remote);
    }

    @Override
    public void onError(Exception ex) {
        if (onGetWebSocketCallback != null)
            onGetWebSocketCallback.onError(ex);
    }

    public interface OnGetWebSocketCallback {
        void onOpen(final ServerHandshake handshakedata);

        void onMessage(String message);

        void onClose(int code, String reason, boolean remote);

        void onError(Exception ex);
    }
}

/*
 * Stand-in for the geo-tracking socket server, which the app's code never names and which can't be
 * had: a small WebSocket server on localhost (Java-WebSocket) keeping each attendee's last position.
 */
package geotracking;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Receives the positions LocationSocketManager sends (JSON text messages: id, latitude, longitude,
 * accuracy, time) and keeps the last one of each attendee id. Point the app at it with
 * -Dgoomeo.geo.url=getUrl().
 */
public class GeoTrackingServer extends WebSocketServer {

    private final Map<String, JsonNode> positions = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    private GeoTrackingServer(InetSocketAddress address) {
        super(address);
    }

    /** Starts on the port (0: a free port) of the loopback address. */
    public static GeoTrackingServer start(int port) throws InterruptedException {
        GeoTrackingServer server = new GeoTrackingServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        server.start();
        server.started.await(10, TimeUnit.SECONDS);
        return server;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("Geo-tracking server on " + start(Integer.getInteger("goomeo.geo.port", 0)).getUrl());
    }

    public String getUrl() {
        return "ws://localhost:" + getPort() + "/";
    }

    /** The last position the attendee sent, or null. */
    public JsonNode position(String attendeeId) {
        return positions.get(attendeeId);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        try {
            JsonNode position = new ObjectMapper().readTree(message);
            positions.put(position.path("id").asText(), position);
        } catch (IOException e) {
            conn.close(1003, "not a position");
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        started.countDown();
    }
}

/*
 * Streams device positions to a WebSocket while connected. connect opens the socket when the
 * system property is set, sends the last known position, then asks the location service for GPS
 * updates delivered on the main thread to onLocationChanged. disconnect, called directly or after
 * a socket failure, stops the updates and closes the socket. All state is guarded by the instance
 * lock, because the socket listener is called on an OkHttp thread.
 */
package com.alsadex.modules.geotracking;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.utils.DeviceUtils;

import timber.log.Timber;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Geo-tracking of the signed-in attendee (the profile's entity) for the attendee directory: while
 * connected, the attendee's positions are sent over a WebSocket, one JSON text message each.
 * The code names no tracking server: the goomeo.geo.url setting gives it; unset, a connection only
 * holds the tracker's state.
 */
public class LocationSocketManager implements LocationListener {

    /** Intent extra naming the messaging room a dispatch opens. */
    public static final String roomIdKey = "room_id";

    private final Activity activity;
    private final String entityId;
    private boolean connected;
    private WebSocket socket;

    public LocationSocketManager(Activity activity, String entityId) {
        this.activity = activity;
        this.entityId = entityId;
    }

    public synchronized void connect() {
        // Set before the url check, so isConnected is true even when no socket is opened.
        connected = true;
        String url = System.getProperty("goomeo.geo.url");
        if (url == null) {
            return;
        }
        socket = new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Timber.w(t, "Geo-tracking socket failed");
                synchronized (LocationSocketManager.this) {
                    // A failure of a socket that has since been replaced must not tear down the
                    // current one.
                    if (webSocket == socket) {
                        disconnect();
                    }
                }
            }
        });
        // Sent once the socket opens.
        onLocationChanged(DeviceUtils.getLastKnownLocation(activity));
        try {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // At most one update per 10 seconds and per 5 metres moved; a missing permission or
            // GPS provider is logged, and then only the initial position is sent.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 5, this, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            Timber.w(e, "No location updates for geo-tracking");
        }
    }

    public synchronized void disconnect() {
        connected = false;
        // No socket means connect found no url and never asked for updates, so only the flag is
        // reset.
        if (socket != null) {
            ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
            // 1000 is the WebSocket normal closure code.
            socket.close(1000, null);
            socket = null;
        }
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    @Override
    public synchronized void onLocationChanged(Location location) {
        if (socket == null || location == null) {
            return;
        }
        // Example message:
        // {"id":"<entityId>","latitude":1.5,"longitude":2.5,"accuracy":10.0,"time":<fix time in
        // ms>}. Positions that arrive after disconnect are dropped, since socket is null then.
        socket.send(new ObjectMapper().createObjectNode()
                .put("id", entityId)
                .put("latitude", location.getLatitude())
                .put("longitude", location.getLongitude())
                .put("accuracy", location.getAccuracy())
                .put("time", location.getTime())
                .toString());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

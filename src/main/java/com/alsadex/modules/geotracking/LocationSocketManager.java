package com.alsadex.modules.geotracking;

import android.app.Activity;

/**
 * Geo-tracking of the signed-in attendee (the profile's entity) for the attendee directory.
 * The tracking socket server is not part of this project and its host is not known, so a
 * connection only holds the tracker's state: nothing is sent.
 */
public class LocationSocketManager {

    /** Intent extra naming the messaging room a dispatch opens. */
    public static final String roomIdKey = "room_id";

    private final Activity activity;
    private final String entityId;
    private boolean connected;

    public LocationSocketManager(Activity activity, String entityId) {
        this.activity = activity;
        this.entityId = entityId;
    }

    public synchronized void connect() {
        connected = true;
    }

    public synchronized void disconnect() {
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }
}

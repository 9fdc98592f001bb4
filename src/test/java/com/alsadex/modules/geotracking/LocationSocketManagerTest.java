package com.alsadex.modules.geotracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.models.LnsEntity;
import com.fasterxml.jackson.databind.JsonNode;

import geotracking.GeoTrackingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Geo-tracking: the signed-in attendee's positions reach the tracking server while connected. */
@RunWith(RobolectricTestRunner.class)
public class LocationSocketManagerTest {

    private GeoTrackingServer server;

    @Before
    public void setUp() throws Exception {
        server = GeoTrackingServer.start(0);
        System.setProperty("goomeo.geo.url", server.getUrl());
    }

    @After
    public void tearDown() throws Exception {
        Application.getInstance().stopGeoTracking();
        System.clearProperty("goomeo.geo.url");
        server.stop();
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(8);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void connectedAttendeePositionsReachTheServer() throws Exception {
        Application app = Application.getInstance();
        LnsEntity attendee = new LnsEntity("att-1");
        attendee.setStringifiedUserObject("{}");
        app.getSession(app.getCurrentEventId()).getLnsEntityDao().insert(attendee);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(45.75, 4.85));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.startGeoTracking(activity);
        assertTrue(app.getGeoTracker().isConnected());
        VisitTestEvent.waitFor(() -> server.position("att-1") != null);
        assertEquals(45.75, server.position("att-1").get("latitude").asDouble(), 1e-9);

        shadowOf(locations).simulateLocation(at(45.76, 4.86));
        VisitTestEvent.waitFor(() -> server.position("att-1").get("latitude").asDouble() == 45.76);
        JsonNode position = server.position("att-1");
        assertEquals(45.76, position.get("latitude").asDouble(), 1e-9);
        assertEquals(4.86, position.get("longitude").asDouble(), 1e-9);

        app.stopGeoTracking();
        assertFalse(app.getGeoTracker().isConnected());
    }
}

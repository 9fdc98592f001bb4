/*
 * Checks that positions of the signed-in attendee reach a GeoTrackingServer started for each test
 * on a free port, whose URL the app reads from a system property. The first test stores an
 * attendee, grants fine location and starts tracking from a bare activity, then moves the device.
 * The second test drives a sign-in: from the profile home into the React auth activity, through
 * the ProfileModule calls that screen's script makes, and on to a new main activity. The server is
 * then expected to hold the visitor's position. tearDown stops tracking before it stops the
 * server.
 */
package com.alsadex.modules.geotracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.goomeo.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeFragment;
import com.alsadex.modules.reactnative.GETempReactActivity;
import com.alsadex.modules.reactnative.nativemodule.GEReactPackage;
import com.alsadex.modules.reactnative.nativemodule.ProfileModule;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.models.LnsEntity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import geotracking.GeoTrackingServer;

import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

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
        // Port 0 lets the system pick a free port, and getUrl reports the one chosen.
        server = GeoTrackingServer.start(0);
        System.setProperty("goomeo.geo.url", server.getUrl());
    }

    @After
    public void tearDown() throws Exception {
        // Tracking belongs to the application, so it is stopped in every teardown, even after a
        // failed test, before the server goes away.
        Application.getInstance().stopGeoTracking();
        System.clearProperty("goomeo.geo.url");
        server.stop();
    }

    /**
     * Each fix is stamped with the current time and an accuracy of 8, so fixes from this helper
     * differ only in their coordinates.
     */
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
        // An empty JSON object serves as the attendee's stored user object.
        attendee.setStringifiedUserObject("{}");
        app.getSession(app.getCurrentEventId()).getLnsEntityDao().insert(attendee);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The last known fix is what the server is expected to receive first: 45.75 below.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(45.75, 4.85));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.startGeoTracking(activity);
        // The tracker is connected as soon as startGeoTracking returns.
        assertTrue(app.getGeoTracker().isConnected());
        VisitTestEvent.waitFor(() -> server.position("att-1") != null);
        assertEquals(45.75, server.position("att-1").get("latitude").asDouble(), 1e-9);

        shadowOf(locations).simulateLocation(at(45.76, 4.86));
        // The poll waits for the new latitude itself, since the first position is already present
        // on the server.
        VisitTestEvent.waitFor(() -> server.position("att-1").get("latitude").asDouble() == 45.76);
        JsonNode position = server.position("att-1");
        assertEquals(45.76, position.get("latitude").asDouble(), 1e-9);
        assertEquals(4.86, position.get("longitude").asDouble(), 1e-9);

        app.stopGeoTracking();
        // Stopping disconnects at once, before tearDown runs.
        assertFalse(app.getGeoTracker().isConnected());
    }

    @Test
    public void aSignInThroughTheAuthScreenOpensAFreshMainScreenShowingTheProfileThatTracksTheAttendee() throws Exception {
        VisitTestEvent.startBackend();
        StartApp.begin();
        Application app = Application.getInstance();
        GEMainActivity main = StartApp.openMain();
        // the attendee directory open, the device at a known position; signed out, the profile menu offers the sign-in
        AttendeeDirectoryModule directory = app.getCurrentSession().getAttendeeDirectoryModuleDao().load("directory-main");
        // update() stores the changed flag, so the profile screens see the directory as open.
        directory.setIsAvailable(true);
        directory.update();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(45.75, 4.85));
        StartApp.newIntent(new Intent(main, GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_PROFILE_HOME));
        StartApp.settledScreen(main, 5);
        StartApp.top(main).getView().findViewById(R.id.profile_button_signin).performClick();
        // Follows the next activity started within five seconds from now, which must be the React
        // auth screen.
        GETempReactActivity auth = StartApp.follow(StartApp.next(System.currentTimeMillis() + 5000), GETempReactActivity.class, 5);

        // what the Auth screen's script does on a sign-in: it signs in at the backend, hands the
        // tokens and the account it gets to the app, then goes home
        String token = VisitTestEvent.signIn("visitor@example.com", "visitor");
        // Opening the connection sends nothing yet. The request goes out when getInputStream is
        // called below, with the bearer header set here.
        URLConnection account = new URL(VisitTestEvent.backend.getUrl() + "/account/get").openConnection();
        account.setRequestProperty("Authorization", "Bearer " + token);
        // The first native module in GEReactPackage's list is cast to ProfileModule, so the test
        // depends on that order.
        ProfileModule rnGoomeo = (ProfileModule) new GEReactPackage(auth).createNativeModules(new ReactApplicationContext(auth)).get(0);
        // The answers of the native calls are ignored.
        Callback answered = args -> { };
        rnGoomeo.setAccessToken(Arguments.makeNativeMap(Map.of("accessToken", token)), answered);
        rnGoomeo.encryptAES256("visitor", answered);
        // The account JSON from the backend is parsed into a Map and handed to the app as a native
        // map.
        rnGoomeo.setUserData(Arguments.makeNativeMap(new ObjectMapper().readValue(account.getInputStream(), Map.class)), answered);
        rnGoomeo.redirectTo("home", false, answered);

        // The redirect may take a while to start a new main activity: the deadline is ten seconds
        // from now, with up to 60 allowed to follow it.
        GEMainActivity home = StartApp.follow(StartApp.next(System.currentTimeMillis() + 10000), GEMainActivity.class, 60);
        StartApp.settledScreen(home, 15);
        assertTrue(StartApp.top(home) instanceof HomeFragment);
        StartApp.newIntent(new Intent(home, GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_PROFILE_HOME));
        String profile = StartApp.settledScreen(home, 5);
        assertTrue(profile, profile.contains("Sam Visitor"));
        // The server keys this attendee as user- followed by the e-mail, and the position is the
        // last known fix set earlier.
        VisitTestEvent.waitFor(() -> server.position("user-visitor@example.com") != null);
        assertEquals(45.75, server.position("user-visitor@example.com").get("latitude").asDouble(), 1e-9);
    }
}

/*
 * Robolectric tests for GETempReactActivity and GEReactActivity. setUp loads the event, stores a
 * bottom navigation with one "Feed" tab for it, and moves the shadow clock forward five seconds.
 * open starts the temp activity with fixed module extras and a chosen route and prelaunch flag,
 * then idles the main looper. The tests check what the activity hands to React: props, JS module
 * name and root view. They also check what it starts through navigate, redirects and permission
 * requests. The last two tests add a child to the React root view and check that a background or
 * top bar shows once content arrives under a top bar.
 */
package com.alsadex.modules.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.goomeo.R;
import com.alsadex.models.BottomNavigation;
import com.alsadex.models.BottomNavigationItem;
import com.alsadex.models.Redirect;
import com.alsadex.models.Timeline;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.reactnative.ui.GEReactRootView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReactScreensTest {

    /**
     * Set by setUp from the loaded event and reused for intents, DAO access and expected intent
     * extras.
     */
    private long eventId;

    @Before
    public void setUp() throws Exception {
        VisitTestEvent.startBackend();
        eventId = VisitTestEvent.load();
        // The navigation carries the event id so that the Feed and Matchmaking routes find it and
        // show tabs.
        BottomNavigation navigation = new BottomNavigation();
        navigation.setIdEvent(eventId);
        Application.getInstance().getSession(eventId).getBottomNavigationDao().insert(navigation);
        BottomNavigationItem tab = new BottomNavigationItem();
        tab.setName("Feed");
        // The navigation id is read after its insert, so the tab points at the stored row.
        tab.setIdBottomNavigation(navigation.getId());
        Application.getInstance().getSession(eventId).getBottomNavigationItemDao().insert(tab);
        // The clock moves before any test runs, so timed checks such as the one-second tap guard
        // start from a later time than zero.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
    }

    /**
     * Module type, module id and image are fixed. Only the route and the prelaunch flag vary
     * between tests.
     */
    private GETempReactActivity open(String route, boolean prelaunch) {
        Intent intent = new Intent(Application.getInstance(), GETempReactActivity.class)
                .putExtra("ARGS_EVENT_ID", eventId)
                .putExtra("ARGS_IS_PRELAUNCH", prelaunch)
                .putExtra("ARGS_ROUTE_NAME", route)
                .putExtra("ARGS_MODULE_TYPE", "lns")
                .putExtra("ARGS_MODULE_ID", "lns-exhibitors")
                .putExtra("ARGS_IMG", "photo.jpg");
        GETempReactActivity activity = Robolectric.buildActivity(GETempReactActivity.class, intent).setup().get();
        // Idling runs work the activity posted during setup, such as starting React and requesting
        // permissions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void eachRouteStartsTheReactApplicationWithItsLaunchProps() {
        for (String route : new String[]{"Auth", "Legal", "Feed", "Matchmaking", "Collect"}) {
            GETempReactActivity activity = open(route, false);
            Bundle props = activity.getReactProps();

            assertEquals(route, props.getString("routeName"));
            assertEquals("lns", props.getString("moduleName"));
            assertEquals("lns-exhibitors", props.getString("moduleId"));
            // The access token in props must match the one the application holds for this event.
            assertEquals(Application.getInstance().getAccessToken(eventId), props.getString("accessToken"));
            assertNotNull(props.getString("infos"));
            // Only the Feed route passes the image on; every other route leaves "img" unset.
            assertEquals(route.equals("Feed") ? "photo.jpg" : null, props.getString("img"));

            ViewGroup container = activity.findViewById(R.id.reactRootViewContainer);
            // The React root view is taken as the container's last child.
            GEReactRootView rootView = (GEReactRootView) container.getChildAt(container.getChildCount() - 1);
            assertEquals("rngoomeo", rootView.getJSModuleName());
            // The root view holds the same props bundle the activity reports, so the JS side
            // receives exactly these values.
            assertEquals(props, rootView.getAppProperties());

            boolean withTabs = route.equals("Feed") || route.equals("Matchmaking");
            // The route is passed as the assertion message so a failure names the route. Only Feed
            // and Matchmaking get a bottom navigation view.
            assertEquals(route, withTabs, activity.getBottomNavigationView() != null);
        }
    }

    @Test
    public void backLeavesTheScreenWhenJavaScriptDoesNotHandleIt() {
        GETempReactActivity activity = open("Collect", false);
        // Nothing on the JavaScript side handles the press here, so the activity falls back to
        // finishing.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void navigateOpensLoginAndIgnoresASecondTapWithinOneSecond() {
        GETempReactActivity activity = open("Auth", false);
        activity.navigate("login");
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(GEMainActivity.class.getName(), login.getComponent().getClassName());
        // Login is reached through GEMainActivity with the profile-connection action.
        assertEquals("key_dispatch_profile_connection", login.getAction());

        // At 400 ms after the first tap the call falls inside the one-second window, so "back" is
        // ignored and the activity stays open.
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        activity.navigate("back");
        assertFalse(activity.isFinishing());

        // At 1400 ms in total the window has passed, so the same "back" now finishes the activity.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        activity.navigate("back");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeRestartsTheMainScreenOfTheEvent() {
        GETempReactActivity activity = open("Auth", true);
        activity.navigate("home");
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        // The restart replaces the current screens. The -1 default below tells a missing event id
        // apart from a real one.
        assertTrue(home.getBooleanExtra("key_dispatch_and_replace", false));
        assertEquals(eventId, home.getLongExtra("key_event_id", -1));
    }

    @Test
    public void moduleRedirectCarriesTheReactExtrasBack() {
        GETempReactActivity activity = open("Feed", false);
        Redirect redirect = new Redirect();
        // Only the type values set here, plus the module id, are used for the redirect. No view is
        // passed.
        redirect.setType(4);
        redirect.setModuleType(7);
        redirect.setModuleId("weblink-site");
        activity.onRedirectViewClicked(null, redirect, 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("key_dispatch_module", intent.getAction());
        assertEquals("weblink-site", intent.getStringExtra("key_dispatch_module_id"));
        // The redirect intent carries the activity's launch extras in a bundle, so the Feed route
        // name goes back with it.
        assertEquals("Feed", intent.getBundleExtra("key_react_native_extra_data").getString("ARGS_ROUTE_NAME"));
    }

    @Test
    public void prelaunchScreenAsksForStorageOnceAndRecordsTheAnswer() {
        GETempReactActivity activity = open("Auth", true);
        // A prelaunch activity requests permissions at start with request code 3.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(3, new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial still counts as answered: the application flag is set and the static waiting
        // flag is cleared.
        assertTrue(Application.getInstance().isGooglePlayAsked());
        assertFalse(GETempReactActivity.awaitingPermission);
    }

    @Test
    public void aStoragePromptAnsweredOnceIsNotAskedAgainWhenThePrelaunchScreenResumes() {
        Intent intent = new Intent(Application.getInstance(), GETempReactActivity.class)
                .putExtra("ARGS_EVENT_ID", eventId)
                .putExtra("ARGS_IS_PRELAUNCH", true)
                .putExtra("ARGS_ROUTE_NAME", "Auth");
        ActivityController<GETempReactActivity> controller = Robolectric.buildActivity(GETempReactActivity.class, intent).setup();
        // The request is kept so the check after resume can compare by identity.
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        controller.get().onRequestPermissionsResult(3, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        controller.pause().resume();
        // assertSame proves no new request was made on resume, since a new request would be a
        // different object.
        assertSame(asked, shadowOf(controller.get()).getLastRequestedPermission());
        controller.get().finish();
    }

    @Test
    public void aFeedUnderATopBarColoursItsBackgroundOnceReactContentIsAdded() throws Exception {
        // VisitTestEvent sets up the top bar, which is needed for both the background and the top
        // bar to appear.
        VisitTestEvent.filterAndSortTopBar();
        // The timeline id matches the dispatched module id, so the activity finds this feed.
        Timeline timeline = new Timeline();
        timeline.setId("timeline-feed");
        Application.getInstance().getSession(eventId).getTimelineDao().insert(timeline);
        Intent intent = new Intent(Application.getInstance(), GEReactActivity.class)
                .setAction("key_dispatch_module")
                .putExtra("key_dispatch_module", "timeline")
                .putExtra("key_dispatch_module_id", "timeline-feed");
        // This test uses GEReactActivity, which opens the feed from a module dispatch intent and
        // not from a route extra.
        GEReactActivity activity = Robolectric.buildActivity(GEReactActivity.class, intent).setup().get();

        ViewGroup container = activity.findViewById(R.id.reactRootViewContainer);
        ((ViewGroup) container.getChildAt(container.getChildCount() - 1)).addView(new View(activity));
        // Adding any child to the root view marks React content as present, which makes the
        // background visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.backgroundView).getVisibility());
    }

    @Test
    public void aFeedUnderATopBarShowsTheTopBarOnceReactContentIsAdded() throws Exception {
        VisitTestEvent.filterAndSortTopBar();
        GETempReactActivity activity = open("Feed", false);

        ViewGroup container = activity.findViewById(R.id.reactRootViewContainer);
        ((ViewGroup) container.getChildAt(container.getChildCount() - 1)).addView(new View(activity));
        // With the Feed route, the same React content signal shows the top bar view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.topBarView).getVisibility());
    }
}

/*
 * Drives GEMainActivity through dispatch intents and Redirect clicks, and checks which screen each
 * route ends on. setUp starts the stub backend, runs the app's start sequence and opens the main
 * activity once. Every route then goes to that same activity through opened, which follows intents
 * the activity sends back to itself. opened names either the app activity that was started or the
 * top fragment. Mismatches are gathered into one text compared with the empty string, so a single
 * run lists every wrong route.
 */
package com.alsadex.modules.basic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.models.AuthLogin;
import com.alsadex.models.Redirect;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dispatch actions, module keys and redirect types that no module's own launch test reaches. */
@RunWith(RobolectricTestRunner.class)
public class GEMainActivityRoutesTest {

    private Application app;
    private long eventId;
    private GEMainActivity main;

    @Before
    public void setUp() throws Exception {
        VisitTestEvent.startBackend();
        StartApp.begin();
        app = Application.getInstance();
        // The event id is read from the running app after StartApp.begin, so stored rows and the
        // guri URI below target the event the main activity shows.
        eventId = app.getCurrentEventId();
        main = StartApp.openMain();
    }

    private Intent dispatch(String action, String... extras) {
        Intent intent = new Intent(main, GEMainActivity.class).setAction(action);
        // extras are read as key and value pairs; an odd count would index past the end of the
        // array.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    private Intent module(String key, String moduleId) {
        // The action and the extra naming the module key use the same string; moduleId may be null
        // for keys that need no module.
        return dispatch("key_dispatch_module", "key_dispatch_module", key, "key_dispatch_module_id", moduleId);
    }

    private static Redirect redirect(int type, Integer moduleType, String moduleId, String url) {
        Redirect redirect = new Redirect();
        redirect.setType(type);
        redirect.setModuleType(moduleType);
        redirect.setModuleId(moduleId);
        redirect.setUrl(url);
        return redirect;
    }

    /** Sends a route and names what it opens: an activity of the app it starts, else the top screen; its intents to the main screen are followed. */
    private String opened(Object route) throws Exception {
        // Activities recorded by earlier routes are cleared first, so only those started by this
        // route are counted.
        shadowOf(app).clearNextStartedActivities();
        if (route instanceof Intent) {
            StartApp.newIntent((Intent) route);
        } else {
            main.onRedirectViewClicked(null, (Redirect) route);
        }
        StartApp.settledScreen(main, 5);
        String activity = null;
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            // Intents without a component cannot name a screen and are skipped.
            if (started.getComponent() == null) {
                continue;
            }
            // An intent back to GEMainActivity is delivered again as a new intent, and the screen
            // is left to settle. Whatever that starts is picked up by the same loop, so chains of
            // self-dispatch are followed to the end.
            if (started.getComponent().getClassName().equals(GEMainActivity.class.getName())) {
                StartApp.newIntent(started);
                StartApp.settledScreen(main, 5);
            } else {
                // Keeps only the simple class name by stripping everything up to the last dot;
                // when several activities start, the last one wins.
                activity = started.getComponent().getClassName().replaceAll(".*\\.", "");
            }
        }
        if (activity != null) {
            return activity;
        }
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        // When no activity was started, the last fragment the manager holds is taken as the screen
        // on top.
        return shown.get(shown.size() - 1).getClass().getSimpleName();
    }

    @Test
    public void eachDispatchActionAndModuleKeyOpensItsScreen() throws Exception {
        // the login settings of a profile module, which the lost password screen reads
        app.getSession(eventId).getAuthLoginDao().insert(new AuthLogin());
        // A startup redirect of type 4 with module type 1 and lns-exhibitors, expected to open the
        // list screen once stored and dispatched.
        Redirect startup = redirect(4, 1, "lns-exhibitors", null);
        startup.setIsStartup(true);
        Object[][] routes = {
                {dispatch("key_dispatch_guri", "key_dispatch_guri", "eventapp:///" + eventId + "/lecteurQR"), "QrCodeActivity"},
                {module("lns", "lns-exhibitors").putExtra("key_dispatch_target", "ent-acme"), "LnsDetailsFragment2"},
                {module("lns", null).putExtra("key_dispatch_target", "cat-software").putExtra("key_dispatch_push", true), "LnsListFragment"},
                {module("lns", null).putExtra("key_dispatch_target", "lns-exhibitors").putExtra("key_dispatch_push", true), "LnsListFragment"},
                {dispatch("key_dispatch_profile_connection"), "GETempReactActivity"},
                {dispatch("key_dispatch_profile_locked"), "ProfileHomeFragment"},
                {dispatch("key_dispatch_map", "key_dispatch_module_id", "map-expo", "module_key", "plan-hall1"), "MapViewerFragment"},
                {dispatch("key_dispatch_webview", "args_url", "https://expo.example.org/news"), "WebLinkFragment"},
                {dispatch("key_dispatch_photobooth", "ARGS_MODULE_ID", "photobooth-main"), "PhotoboothFragment"},
                {dispatch("key_dispatch_myvisit"), "MyVisitFragment"},
                {dispatch("key_dispatch_media", "bundle_module_id", "media-gallery"), "MediaTabsFragment"},
                {dispatch("key_dispatch_home"), "HomeFragment"},
                {dispatch("key_dispatch_lost_password"), "ProfileLostPasswordFragment"},
                {dispatch(Intent.ACTION_SEARCH, SearchManager.QUERY, "robot"), "SearchFragment"},
                {dispatch("key_dispatch_timeline", "ARGS_MODULE_ID", "timeline-main"), "GETempReactActivity"},
                {module("profile", null), "ProfileHomeFragment"},
                {module("timeline", "timeline-main"), "GETempReactActivity"},
                {module("qrcode", null), "QrCodeActivity"},
                {module("preferences", null), "GEPreferencesActivity"},
                {module("notifcenter", null), "NotificationsCenterFragment"},
                {startup, "LnsListFragment"},
                {module("events-launcher-unique", String.valueOf(eventId)), "SplashActivity"},
        };
        StringBuilder wrong = new StringBuilder();
        for (Object[] route : routes) {
            // The startup redirect is stored only when its turn comes, so earlier routes run
            // without it. Its row is then swapped for the startup dispatch intent, which keeps the
            // Intent cast below valid for every row.
            if (route[0] == startup) {
                app.getSession(eventId).getRedirectDao().insert(startup);
                route[0] = dispatch("key_dispatch_v6_startup");
            }
            String shown = opened(route[0]);
            if (!route[1].equals(shown)) {
                // Each failure is written as the intent's URI and the screen it reached, and is
                // appended rather than asserted, so all wrong routes appear in one message.
                wrong.append(((Intent) route[0]).toUri(0)).append(" opened ").append(shown).append('\n');
            }
        }
        assertEquals("", wrong.toString());
    }

    @Test
    public void eachRedirectTypeOpensItsScreen() throws Exception {
        // Type 14 appears twice: with module type 1 and lns-exhibitors it opens the list, and
        // without a module it opens the profile screen.
        Object[][] routes = {
                {redirect(11, null, null, "https://expo.example.org/news"), "WebLinkFragment"},
                {redirect(0, null, null, null), "HomeFragment"},
                {redirect(14, 1, "lns-exhibitors", null), "LnsListFragment"},
                {redirect(1, null, null, null), "HomeFragment"},
                {redirect(5, null, null, null), "QrCodeActivity"},
                {redirect(7, null, null, null), "ProfileHomeFragment"},
                {redirect(10, null, null, null), "NotificationsCenterFragment"},
                {redirect(14, null, null, null), "ProfileHomeFragment"},
        };
        StringBuilder wrong = new StringBuilder();
        for (Object[] route : routes) {
            String shown = opened(route[0]);
            if (!route[1].equals(shown)) {
                wrong.append("type ").append(((Redirect) route[0]).getType()).append(" opened ").append(shown).append('\n');
            }
        }
        assertEquals("", wrong.toString());
    }
}

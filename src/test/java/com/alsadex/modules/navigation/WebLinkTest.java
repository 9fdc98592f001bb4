/*
 * Robolectric tests for web links, at two levels. Tests without an activity register the test
 * object on the default EventBus, collect each FragmentTag posted into shown, and call
 * WebLinkHandler and WebLinkFragment directly. Tests with an activity load the visit event, drive
 * GEMainActivity, and then find the screen in one of two ways. webLinkShown returns any added
 * WebLinkFragment of this package. pageShown reads the last loaded URL of the top fragment's
 * WebView, which is used for com.alsadex.modules.weblink.WebLinkFragment and WwwLinkFragment.
 * Mailto handling is checked twice, once with a mail app present and once with none.
 */
package com.alsadex.modules.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.common.actions.WebLinkAction;
import com.alsadex.common.fragment.FragmentTag;
import com.alsadex.data.WebLinkHandler;
import com.alsadex.data.WwwLinkModule;
import com.alsadex.goomeo.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.WebLinkModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.wwwlink.WwwLinkFragment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Web links: the in-app web link screen, and the attendee data a link carries. */
@RunWith(RobolectricTestRunner.class)
public class WebLinkTest {

    /**
     * JUnit builds a new test instance per test method, so the list starts empty each time and
     * keeps posts in arrival order.
     */
    private final List<FragmentTag> shown = new ArrayList<>();

    @Before
    public void setUp() {
        // Without this registration onEvent is never called and shown stays empty.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus outlives the test, so an instance left registered would keep receiving
        // posts from later tests.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus of this version finds handlers by the method name onEvent and delivers posts whose
     * type matches the parameter.
     */
    public void onEvent(FragmentTag tag) {
        shown.add(tag);
    }

    @Test
    public void inAppLinkOpensTheWebLinkScreen() {
        // Arguments are url, in-app flag, title and event id, and perform must post its
        // FragmentTag before returning, since the checks follow at once.
        new WebLinkAction(RuntimeEnvironment.getApplication(), "https://expo.example.org/page", true, "Expo", 6478L).perform();

        // A single post proves the action requests one screen and does not also fall back to
        // another route.
        assertEquals(1, shown.size());
        assertEquals("weblink", shown.get(0).tag);
        assertTrue(shown.get(0).fragment instanceof WebLinkFragment);
        Bundle args = shown.get(0).fragment.getArguments();
        assertEquals("https://expo.example.org/page", args.getString("args_url"));
        assertEquals("Expo", args.getString("args_title"));
        // Each constructor value lands under its own args_ key, and the in-app flag becomes
        // args_show_browser.
        assertEquals(6478L, args.getLong("args_event_id"));
        assertTrue(args.getBoolean("args_show_browser"));
    }

    @Test
    public void linkPlaceholdersTakeTheSignedInAttendeeEncoded() {
        String url = "https://expo.example.org/p?id=__PRMID__&n=__PRMNAME__&f=__PRMPRENOM__";
        WebLinkHandler handler = new WebLinkHandler(6478L, null);
        // With no attendee stored yet, every placeholder resolves to an empty string and the rest
        // of the URL is kept.
        assertEquals("https://expo.example.org/p?id=&n=&f=", handler.resolveUrl(url));

        LnsEntity attendee = new LnsEntity("att 1");
        attendee.setName("Zoé");
        attendee.setName2("Martin Dupont");
        attendee.setStringifiedUserObject("{}");
        // Once this entity is in the event's DAO, resolveUrl uses it for all three placeholders.
        Application.getInstance().getSession(6478L).getLnsEntityDao().insert(attendee);

        // Example: id "att 1" becomes "att+1" (space as plus), name2 "Martin Dupont" fills
        // __PRMNAME__, and name "Zoé" fills __PRMPRENOM__ as "Zo%C3%A9", the UTF-8 bytes of é.
        assertEquals("https://expo.example.org/p?id=att+1&n=Martin+Dupont&f=Zo%C3%A9", handler.resolveUrl(url));
    }

    @Test
    public void theGameReloadsWithTheUserOrElseTheDeviceItWasOpenedWith() {
        // buildGameUrl keeps the user parameter and drops the rest, so "?u=usr1&step=2" reloads as
        // "?u=usr1".
        WebLinkFragment game = WebLinkFragment.newInstance(WebLinkFragment.createArguments(6478L, null, "Game", "https://scan.eventgame.example/play?u=usr1&step=2", false));
        assertEquals("https://scan.eventgame.example/play?u=usr1", game.buildGameUrl());
        // The arguments bundle is edited in place, so buildGameUrl reads the new URL, and with
        // only a device parameter it keeps "d=dev1".
        game.getArguments().putString("args_url", "https://scan.eventgame.example/play?d=dev1&step=2");
        assertEquals("https://scan.eventgame.example/play?d=dev1", game.buildGameUrl());
    }

    /**
     * Returns the first WebLinkFragment that is still added, skipping removed ones, or null so
     * waitFor can poll.
     */
    private static WebLinkFragment webLinkShown(GEMainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebLinkFragment && fragment.isAdded()) {
                return (WebLinkFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void webLinkModulesOpenFromTheMainScreenAsTheirDisplayOptionSays() throws Exception {
        VisitTestEvent.startBackend();
        long eventId = VisitTestEvent.load();
        Application.getInstance().getSession(eventId).getWebLinkModuleDao().insert(new WebLinkModule(
                "weblink-scan", "Scan", "weblink", true, "eventapp:///" + eventId + "/lecteurQR", "app"));

        final GEMainActivity activity = VisitTestEvent.openModule("weblink", "weblink-site", eventId);
        VisitTestEvent.waitFor(() -> webLinkShown(activity) != null);
        // the sample site opens in the app, with its way out to the browser
        assertTrue(webLinkShown(activity).getArguments().getBoolean("args_show_browser"));
        // The module id is handed to the screen, so the shown fragment belongs to "weblink-site".
        assertEquals("weblink-site", webLinkShown(activity).getArguments().getString("args_module_id"));

        // a link module that holds a deep link opens its route
        activity.tryDispatchModule("weblink", "weblink-scan", new Bundle(), false);
        // The dispatch is posted, so the main looper must idle before the started activity can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        assertEquals("key_dispatch_module", scanner.getAction());
        // The lecteurQR route is dispatched as module "qrcode" through a fresh key_dispatch_module
        // intent.
        assertEquals("qrcode", scanner.getStringExtra("key_dispatch_module"));
    }

    @Test
    public void aMailLinkGoesToTheMailAppAsWrittenAndWithNoMailAppLeavesTheWebLinkShown() throws Exception {
        VisitTestEvent.startBackend();
        long eventId = VisitTestEvent.load();
        final GEMainActivity activity = VisitTestEvent.openModule("weblink", "weblink-site", eventId);
        // Both conditions are needed because the WebView exists only once the fragment's view is
        // created.
        VisitTestEvent.waitFor(() -> webLinkShown(activity) != null && webLinkShown(activity).getView() != null);

        WebView page = webLinkShown(activity).getView().findViewById(R.id.webview);
        // The mailto URL is handed on exactly as written, so "+fr" stays in the data and is not
        // decoded to a space.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:info+fr@expo.example.org");
        assertEquals("mailto:info+fr@expo.example.org", shadowOf(activity).getNextStartedActivity().getDataString());
        // With this set, Robolectric's startActivity throws when no activity resolves the intent,
        // as on a device with no mail app.
        shadowOf(Application.getInstance()).checkActivities(true);
        // Even with no mail app the link is still reported as handled, so the WebView never loads
        // the mailto itself.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:info@expo.example.org"));
        activity.finish();
    }

    private static String pageShown(GEMainActivity activity, Class<? extends Fragment> type) {
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        // The top fragment is the last one in the manager's list, and an empty list gives null
        // instead of an index error.
        Fragment last = shown.isEmpty() ? null : shown.get(shown.size() - 1);
        if (!type.isInstance(last) || last.getView() == null) {
            return null;
        }
        // Reads the shadow's record of the last URL loaded, which is set without any page being
        // fetched.
        return shadowOf((WebView) last.getView().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void theEventsWwwLinkAndAGenericLinkShowTheirPagesInTheApp() throws Exception {
        VisitTestEvent.startBackend();
        long eventId = VisitTestEvent.load();
        // The WWW link URL is stored per event, and WwwLinkModule.clearInstance runs before the
        // activity is built, so the dispatch below reads the URL set here.
        Application.getInstance().getAppPreferences().edit().putString("wwwlink_" + eventId, "https://expo.example.org/www").commit();
        WwwLinkModule.clearInstance();

        Intent intent = new Intent(Application.getInstance(), GEMainActivity.class)
                .setAction("key_dispatch_module")
                .putExtra("key_dispatch_module", "wwwlink")
                .putExtra("key_event_id", eventId);
        // setup drives the activity through create, start and resume, which handles the dispatch
        // intent.
        ActivityController<GEMainActivity> controller = Robolectric.buildActivity(GEMainActivity.class, intent).setup();
        final GEMainActivity activity = controller.get();
        VisitTestEvent.waitFor(() -> pageShown(activity, WwwLinkFragment.class) != null);
        assertEquals("https://expo.example.org/www", pageShown(activity, WwwLinkFragment.class));

        // pause, newIntent, resume sends a second intent to the same activity, which opens a
        // generic link with its own URL and title.
        controller.pause().newIntent(new Intent(activity, GEMainActivity.class).setAction("key_dispatch_generic_weblink")
                .putExtra("args_url", "https://expo.example.org/press").putExtra("args_title", "Press")).resume();
        // The wait is on the exact URL, because pageShown is non-null as soon as any page of that
        // type loads.
        VisitTestEvent.waitFor(() -> "https://expo.example.org/press".equals(pageShown(activity, com.alsadex.modules.weblink.WebLinkFragment.class)));
        assertEquals("https://expo.example.org/press", pageShown(activity, com.alsadex.modules.weblink.WebLinkFragment.class));
    }

    @Test
    public void aMailLinkGoesToTheMailAppAsWrittenAndOnADeviceWithNoMailAppLeavesTheLinkScreenOpen() throws Exception {
        VisitTestEvent.startBackend();
        VisitTestEvent.load();
        Intent intent = new Intent(Application.getInstance(), GEMainActivity.class).setAction("key_dispatch_generic_weblink")
                .putExtra("args_url", "https://expo.example.org/contact").putExtra("args_title", "Contact");
        // The generic-link action at launch puts the weblink-package WebLinkFragment on top.
        ActivityController<GEMainActivity> controller = Robolectric.buildActivity(GEMainActivity.class, intent).setup();
        final GEMainActivity activity = controller.get();
        VisitTestEvent.waitFor(() -> pageShown(activity, com.alsadex.modules.weblink.WebLinkFragment.class) != null);
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        // The WebView is taken from the top fragment, the one pageShown has just found.
        WebView page = shown.get(shown.size() - 1).getView().findViewById(R.id.webview);

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:press+fr@example.org");
        assertEquals("mailto:press+fr@example.org", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(Application.getInstance()).checkActivities(true);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:press@example.org"));
        // The contact page is still the last load after both mailto links, so neither replaced it.
        assertEquals("https://expo.example.org/contact", shadowOf(page).getLastLoadedUrl());
        // Driving the full lifecycle releases the activity and its WebView before the next test.
        controller.pause().stop().destroy();
    }
}

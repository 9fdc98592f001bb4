/*
 * Checks the web-app modules of the main screen: the agenda and the attendee directory. Before
 * each test, a visitor is signed in against the stub backend with a connected Wi-Fi network faked,
 * and the main activity is opened. Each test dispatches an intent to that activity, takes the last
 * fragment it added as the page, and asserts the URL its WebView last loaded. Tests also call the
 * page's WebViewClient directly to stand in for page loads finishing and for link clicks.
 */
package com.alsadex.modules.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.data.AttendeeDirectoryModule2;
import com.alsadex.data.MyAgendaModule;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.modules.agenda.MyAgendaV4ModuleFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.networking.AttendeeDirectoryFragment;
import com.alsadex.modules.profile.ProfileActivity;
import com.alsadex.services.SignInUpService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The web-app modules of the sample event, their bundles fetched from the stub backend and signed in. */
@RunWith(RobolectricTestRunner.class)
public class WebAppModulesTest {

    private Application app;
    private long eventId;
    /**
     * Opened only after the access token exists, so each module builds its auto-login URL with
     * that token.
     */
    private GEMainActivity main;

    @Before
    public void signedInVisitorOnTheHomeScreen() throws Exception {
        VisitTestEvent.startBackend();
        StartApp.begin();
        app = Application.getInstance();
        // Fakes a connected Wi-Fi network for the app's connectivity checks.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        eventId = app.getCurrentEventId();
        // The sign-in runs asynchronously; the wait below holds until a token is stored for the
        // event.
        SignInUpService.startProfileSignIn(app, eventId, "visitor@example.com", "visitor", "native", null);
        StartApp.await(() -> app.getAccessToken(eventId) != null, 20);
        main = StartApp.openMain();
    }

    private AuthWebViewFragment<?, ?> open(Intent intent) throws Exception {
        // Delivers the intent to the running main activity.
        StartApp.newIntent(intent);
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        // The newest fragment is taken as the page; the cast fails if the last fragment is not an
        // AuthWebViewFragment.
        AuthWebViewFragment<?, ?> page = (AuthWebViewFragment<?, ?>) shown.get(shown.size() - 1);
        // Waits until the page has created its WebView and that view has been asked to load a URL.
        StartApp.await(() -> page.mWebView != null && shadowOf(page.mWebView).getLastLoadedUrl() != null, 20);
        return page;
    }

    private Intent module(String key, String moduleId) {
        // A dispatch intent naming the module key and id. The agenda is opened with a null id.
        return new Intent(main, GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_MODULE)
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE, key).putExtra(GEMainActivity.fKEY_DISPATCH_MODULE_ID, moduleId);
    }

    private static void pageFinished(WebView webView, String url) {
        // Robolectric's WebView loads nothing, so the client's onPageFinished is called directly
        // for the URL under test.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    @Test
    public void agendaOpensOnItsBundleAndAnAppointmentPushOpensItsMeeting() throws Exception {
        String token = app.getAccessToken(eventId);
        MyAgendaModule agenda = new MyAgendaModule(eventId, "agenda-main");

        AuthWebViewFragment<?, ?> page = open(module("my-agenda", null));
        assertTrue(page instanceof MyAgendaV4ModuleFragment);
        // The first load is the bundle's index URL plus the auto-login part built from the token
        // and "0".
        assertEquals(agenda.getIndexUrl() + agenda.getAutoLoginUrl(token, "0"), shadowOf(page.mWebView).getLastLoadedUrl());

        // the push of an appointment: once the web app shows the planning, the meeting opens
        page = open(new Intent(main, GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_MYAGENDA_V4)
                .putExtra(MyAgendaV4ModuleFragment.dispatchRdvKey, true).putExtra(MyAgendaV4ModuleFragment.dispatchRdvIdKey, "m-12"));
        // The agenda reacting to its planning page finishing: it then loads the planning URL of
        // meeting m-12.
        pageFinished(page.mWebView, agenda.getIndexUrl() + agenda.getBaseUrl() + "/planning");
        assertEquals(agenda.getIndexUrl() + agenda.getPlanningUrl("m-12"), shadowOf(page.mWebView).getLastLoadedUrl());
    }

    @Test
    public void directoryOpensOnItsBundleAndMessagePushesOpenTheRoomOrTheInvitations() throws Exception {
        String token = app.getAccessToken(eventId);
        AttendeeDirectoryModule2 directory = new AttendeeDirectoryModule2(eventId, "directory-main");

        AuthWebViewFragment<?, ?> page = open(module("attendee-directory", "directory-main"));
        assertTrue(page instanceof AttendeeDirectoryFragment);
        assertEquals(directory.getIndexUrl() + directory.getAutoLoginUrl(directory.getLnsId(), token, "0"),
                shadowOf(page.mWebView).getLastLoadedUrl());

        // a push of a message: its room opens in the directory, once the event offers it
        AttendeeDirectoryModule module = app.getSession(eventId).getAttendeeDirectoryModuleDao().load("directory-main");
        // The module is marked available and saved, so a message push is routed to the directory.
        module.setIsAvailable(true);
        app.getSession(eventId).getAttendeeDirectoryModuleDao().update(module);
        page = open(new Intent(main, GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_PROFILE_MESSAGES)
                .putExtra(ProfileActivity.EXTRA_KEY_MESSAGES, true).putExtra(ProfileActivity.EXTRA_KEY_MESSAGE_ROOM_ID, "room-3"));
        // The push first loads the messages URL with the token. Finishing that page then loads
        // room-3.
        assertEquals(directory.getIndexUrl() + directory.getMessagesUrl(token, "0"), shadowOf(page.mWebView).getLastLoadedUrl());
        pageFinished(page.mWebView, shadowOf(page.mWebView).getLastLoadedUrl());
        assertEquals(directory.getIndexUrl() + directory.getRoomsUrl("room-3"), shadowOf(page.mWebView).getLastLoadedUrl());

        // a push of an invitation: the invitations
        page = open(new Intent(main, GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_PROFILE_MESSAGES)
                .putExtra(ProfileActivity.EXTRA_KEY_INVITATIONS, true));
        // For an invitation push, finishing the loaded page leads to the invitations URL.
        pageFinished(page.mWebView, shadowOf(page.mWebView).getLastLoadedUrl());
        assertEquals(directory.getIndexUrl() + directory.getInvitationsUrl(), shadowOf(page.mWebView).getLastLoadedUrl());
    }

    @Test
    public void anIcsLinkWithNoCalendarAppLeavesThePageShown() throws Exception {
        // A minimal calendar entry, served by a local server on a port picked by the system (port
        // 0).
        byte[] ics = "BEGIN:VEVENT\nDTSTART:20270115T100000\nDTEND:20270115T110000\nSUMMARY:Meeting\nEND:VEVENT\n".getBytes();
        AtomicBoolean served = new AtomicBoolean();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, ics.length);
            exchange.getResponseBody().write(ics);
            exchange.close();
            // Set only after the response is sent, so the wait below knows the download happened.
            served.set(true);
        });
        server.start();
        AuthWebViewFragment<?, ?> page = open(module("my-agenda", null));
        // With this flag, starting an activity that no app can handle fails, as it would with no
        // calendar app installed.
        shadowOf(app).checkActivities(true);
        shadowOf(page.mWebView).getWebViewClient().shouldOverrideUrlLoading(page.mWebView, "http://localhost:" + server.getAddress().getPort() + "/meeting.ics");
        StartApp.await(served::get, 10);
        StartApp.settledScreen(main, 5);
        server.stop(0);
        // The page is still attached after the failed hand-off.
        assertTrue(page.isAdded());
    }

    @Test
    public void aPhoneLinkReachesTheDialerAsWritten() throws Exception {
        AuthWebViewFragment<?, ?> page = open(module("attendee-directory", "directory-main"));
        shadowOf(page.mWebView).getWebViewClient().shouldOverrideUrlLoading(page.mWebView, "tel:+33123");
        // The tel: URI reaches the started activity exactly as the link gave it.
        assertEquals("tel:+33123", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void aLinkToAnotherPageOfTheBundleOpensInTheWebView() throws Exception {
        AuthWebViewFragment<?, ?> page = open(module("my-agenda", null));
        String help = new MyAgendaModule(eventId, "agenda-main").getIndexUrl().replace("index.html", "help.html");
        // false means the WebView loads the bundle's help page itself instead of handing it off.
        assertFalse(shadowOf(page.mWebView).getWebViewClient().shouldOverrideUrlLoading(page.mWebView, help));
    }
}

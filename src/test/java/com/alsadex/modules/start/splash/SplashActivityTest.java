/*
 * Drives the splash screen end to end under Robolectric against a stub backend. Each test prepares
 * the current event's local database, preferences or account, launches the launcher intent or a
 * deep link, and asserts which activity the splash hands control to and what the backend received.
 * Before each test, setUp starts the shared backend and the app and records the current event id,
 * which every helper and test uses. Helpers load the event's data into its database, write edited
 * event info back, and poll for a tagged dialog fragment. Tests that change the API URL property
 * restore it in a finally block.
 */
package com.alsadex.modules.start.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.auth.AuthAccountUtils;
import com.alsadex.auth.GEAuthentActivity;
import com.alsadex.cache.EventManager;
import com.alsadex.common.download.UploadTaskManager;
import com.alsadex.goomeo.R;
import com.alsadex.models.AuthGeneral;
import com.alsadex.models.GDPR;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Splash;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeFragment;
import com.alsadex.modules.lns.details.LnsDetailsFragment2;
import com.alsadex.modules.reactnative.GETempReactActivity;
import com.alsadex.modules.reactnative.nativemodule.ProfileModule;
import com.alsadex.utils.CryptoUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Read from the Application in setUp; DAO sessions, preference keys, deep links and expected
     * intent extras are all keyed on it.
     */
    private long eventId;

    @Before
    public void setUp() throws Exception {
        // The backend is started before the app begins, and the event id is read only afterwards,
        // because it comes from the Application instance.
        VisitTestEvent.startBackend();
        StartApp.begin();
        eventId = Application.getInstance().getCurrentEventId();
    }

    /** The event's data mapped into its database, as an earlier launch leaves it. */
    private InfoEvent loadedEvent() throws Exception {
        // Maps the event's data into its database. loadAll().get(0) takes the first InfoEvent row,
        // so at least one row must exist after the init, or get(0) throws.
        EventManager.getInstance().initEventData(eventId);
        return Application.getInstance().getSession(eventId).getInfoEventDao().loadAll().get(0);
    }

    private void save(InfoEvent info) {
        // Writes the edited entity back, so the next launch reads the changed fields instead of
        // the loaded ones.
        Application.getInstance().getSession(eventId).getInfoEventDao().update(info);
    }

    private static AlertDialog shownDialog(Activity activity, String tag) {
        // The cast means callers must pass the splash activity itself. A missing fragment yields
        // null rather than an exception.
        DialogFragment fragment = (DialogFragment) ((SplashActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null until the fragment exists, its dialog has been created and the dialog is
        // showing, so callers can poll it.
        return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing() ? (AlertDialog) fragment.getDialog() : null;
    }

    private static AlertDialog awaitDialog(Activity activity, String tag) throws InterruptedException {
        // The dialog is looked up again after the wait, because await only reports that the
        // condition held.
        StartApp.await(() -> shownDialog(activity, tag) != null, 20);
        return shownDialog(activity, tag);
    }

    @Test
    public void firstLaunchDownloadsTheEventThenOpensItsHomeRegistersPushAndSendsMyVisit() throws Exception {
        // The test's precondition is a true first launch: no database exists yet for the event.
        assertFalse(EventManager.getInstance().hasDatabase(eventId));
        // a signed-in visitor: once the main screen's prompt is answered, the Application sends My Visit after a sync
        Application app = Application.getInstance();
        // Stores a token for this event, so the launch runs as a signed-in visitor.
        app.setAccessToken(eventId, VisitTestEvent.signIn("visitor@example.com", "visitor"));
        // The count before the launch, so the later assertion requires exactly one new
        // registration.
        int registered = VisitTestEvent.backend.posted("/notification/push/register").size();

        // Follows the activities the app starts from the launcher until a GEMainActivity appears,
        // within the given limit of 60.
        GEMainActivity main = StartApp.follow(StartApp.launcherIntent(), GEMainActivity.class, 60);

        assertTrue(EventManager.getInstance().hasDatabase(eventId));
        // The home fragment must be among the main activity's fragments, and the settled screen
        // must show the sample event's "Exhibitors" entry.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment));
        assertTrue(StartApp.settledScreen(main, 15).contains("Exhibitors"));
        // registered + 1 requires exactly one push registration during the whole first launch.
        assertEquals(registered + 1, VisitTestEvent.backend.posted("/notification/push/register").size());

        // left and opened again: the home screen's profile sync is the later sync
        main.onBackPressed();
        // The second launch's sync is the one after the prompt answer, so My Visit is only
        // expected now.
        StartApp.follow(StartApp.launcherIntent(), GEMainActivity.class, 60);
        // Passes once the event's last My Visit timestamp becomes positive.
        StartApp.await(() -> app.getLastMyVisitTimestamp(eventId) > 0, 20);
    }

    @Test
    public void aConsentGivenOnTheLegalScreenIsSentAfterTheNextSync() throws Exception {
        // Called only to create the event's database; the returned row is not needed here.
        loadedEvent();
        GDPR gdpr = new GDPR();
        // A GDPR row at version 2 makes the launch open the Legal route, as the next assertion
        // checks.
        gdpr.setVersion(2);
        Application.getInstance().getSession(eventId).getGDPRDao().insert(gdpr);
        Application.getInstance().setAccessToken(eventId, VisitTestEvent.signIn("visitor@example.com", "visitor"));
        // The baseline count, so the check below needs a post made after the consent.
        int sent = VisitTestEvent.backend.posted("/gdpr/consent").size();

        // the home screen opens the new terms; their script gives the consent by RNGoomeo.setGDPR
        GETempReactActivity legal = StartApp.follow(StartApp.launcherIntent(), GETempReactActivity.class, 60);
        // The launch stops on the React activity whose route is "Legal".
        assertEquals("Legal", legal.getRouteName());
        // The native module is called directly, as the page's script would call it, with version 2
        // and consent true. The reply callback is ignored.
        new ProfileModule(new ReactApplicationContext(legal), legal).setGDPR(Arguments.makeNativeMap(Map.of("version", 2, "consent", true)), answer -> { });

        // The next launch reaches the main screen, whose sync sends the stored consent.
        StartApp.follow(StartApp.launcherIntent(), GEMainActivity.class, 60);
        // Waits for at least one consent post beyond the baseline.
        StartApp.await(() -> VisitTestEvent.backend.posted("/gdpr/consent").size() > sent, 20);
        // Index sent is the first post made after the baseline, and its version field must read
        // "2".
        assertEquals("2", VisitTestEvent.backend.posted("/gdpr/consent").get(sent).get("version").asText());
    }

    @Test
    public void aConsentTheBackendRefusedOnceIsStillQueuedAfterARestartAndMyVisitBesideItIsSent() throws Exception {
        // Starts from an empty queue, so the "triesCount":1 check below can only match this test's
        // consent task.
        VisitTestEvent.emptyUploadQueue();
        loadedEvent();
        GDPR gdpr = new GDPR();
        gdpr.setVersion(2);
        Application app = Application.getInstance();
        app.getSession(eventId).getGDPRDao().insert(gdpr);
        app.setAccessToken(eventId, VisitTestEvent.signIn("visitor@example.com", "visitor"));
        // Only the next consent post is refused; later posts are accepted again.
        VisitTestEvent.backend.refuseNext("/gdpr/consent");

        // As in the previous test, the new terms open the Legal route, and the consent is given
        // through the native module.
        GETempReactActivity legal = StartApp.follow(StartApp.launcherIntent(), GETempReactActivity.class, 60);
        new ProfileModule(new ReactApplicationContext(legal), legal).setGDPR(Arguments.makeNativeMap(Map.of("version", 2, "consent", true)), answer -> { });
        // This launch's sync uploads both tasks. The wait below looks at the queue as serialized
        // in preferences.
        StartApp.follow(StartApp.launcherIntent(), GEMainActivity.class, 60);
        // the sync's uploads: My Visit is sent, the consent refused and kept with its try counted
        StartApp.await(() -> app.getAppPreferences().getString("preferences_upload_tasks", "").contains("\"triesCount\":1"), 20);

        // started again on the same preferences: a fresh process reads its upload queue back from them
        StartApp.begin();
        // The timestamp before the relaunch, so the wait below requires a newer My Visit.
        long visited = app.getLastMyVisitTimestamp(eventId);
        StartApp.follow(StartApp.launcherIntent(), GEMainActivity.class, 60);
        // Waits until My Visit has been sent again and no task is runnable, meaning the queue has
        // done all it can do now.
        StartApp.await(() -> app.getLastMyVisitTimestamp(eventId) > visited && !UploadTaskManager.getInstance().hasRunnableTask(), 20);
        // A non-empty queue shows the refused consent stayed in it after the restart.
        assertFalse("the consent waits for its retry", UploadTaskManager.getInstance().isQueueEmpty());
    }

    /** A link of the app's own as a browser opens it: the system delivers it to the activity the manifest names. */
    private Intent link(String route, String params) {
        // params is inserted as raw JSON, so callers must pass a valid JSON object. For example,
        // params {"time":1} gives {"eventId":<id>,"params":{"time":1}}.
        String query = "{\"eventId\":" + eventId + ",\"params\":" + params + "}";
        // The route sits in the path after the event id, and the query JSON travels Base64-encoded
        // in sq. NO_WRAP keeps line breaks out of the URI.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("eventapp:///" + eventId + "/" + route + "?sq="
                + Base64.encodeToString(query.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
    }

    @Test
    public void aLinkFromOutsideOpensItsScreenAndATrackingLinkStaysWithTheSplash() throws Exception {
        // The details link with its module and entity ids ends on the main activity.
        GEMainActivity main = StartApp.follow(link("lnsDetails", "{\"moduleId\":\"lns-exhibitors\",\"entityId\":\"ent-acme\"}"),
                GEMainActivity.class, 60);
        StartApp.settledScreen(main, 15);
        // The details fragment must be the top screen once the main activity has settled.
        assertEquals(LnsDetailsFragment2.class, StartApp.top(main).getClass());

        // A splash link with a display time: the splash starts the main activity without
        // forwarding the link's data, as the null data below checks.
        StartApp.launch(link("splash", "{\"time\":1}"));
        Intent opened = StartApp.next(System.currentTimeMillis() + 10000);
        assertEquals(GEMainActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(opened.getData());

        // A splash link with no sq query at all still leads to the main activity.
        StartApp.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("eventapp:///" + eventId + "/splash")));
        assertEquals(GEMainActivity.class.getName(), StartApp.next(System.currentTimeMillis() + 10000).getComponent().getClassName());
    }

    @Test
    public void aFirstLaunchWithoutNetworkShowsTheInitErrorAndClosesTheSplash() throws Exception {
        // Kept so the finally block can put the shared backend's URL back.
        String api = System.getProperty("goomeo.api.url");
        // Points the API at an address the stub backend does not serve, so the first launch cannot
        // fetch the event.
        System.setProperty("goomeo.api.url", "http://127.0.0.1:9");
        try {
            Activity splash = StartApp.launch(StartApp.launcherIntent());

            // The init failure is shown in the dialog tagged "exception_dialog", with the
            // error_init_data text on screen.
            AlertDialog error = awaitDialog(splash, "exception_dialog");
            assertTrue(StartApp.screen(splash).contains(Application.getInstance().getString(R.string.error_init_data)));
            error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Lets queued services run before the splash's state is checked.
            StartApp.runServices();
            assertTrue(splash.isFinishing());
            // A failed first init leaves no database behind for the event.
            assertFalse(EventManager.getInstance().hasDatabase(eventId));
        } finally {
            System.setProperty("goomeo.api.url", api);
        }
    }

    @Test
    public void theDisclaimerIsAskedOnceAndDecliningItClosesTheApp() throws Exception {
        // A disclaimer title and content in the event info make the launch ask for acceptance.
        InfoEvent info = loadedEvent();
        info.setDistitle("Terms of use");
        info.setDiscontent("Photos may be taken at the show.");
        save(info);

        Activity declined = StartApp.launch(StartApp.launcherIntent());
        // The disclaimer is shown under the same "passwordDialog" tag as the password gate. The
        // negative button declines it.
        awaitDialog(declined, "passwordDialog").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(declined.isFinishing());
        // Nothing is started within 1.5 s after declining.
        assertNull(StartApp.next(System.currentTimeMillis() + 1500));

        Activity splash = StartApp.launch(StartApp.launcherIntent());
        AlertDialog disclaimer = awaitDialog(splash, "passwordDialog");
        assertTrue(StartApp.screen(splash).contains("Photos may be taken at the show."));
        disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting leads to the main activity.
        assertEquals(GEMainActivity.class.getName(), StartApp.next(System.currentTimeMillis() + 10000).getComponent().getClassName());

        // accepted once: the next launch goes straight on
        StartApp.launch(StartApp.launcherIntent());
        // The acceptance is remembered, so no dialog is awaited and the main activity follows
        // directly.
        assertEquals(GEMainActivity.class.getName(), StartApp.next(System.currentTimeMillis() + 10000).getComponent().getClassName());
    }

    @Test
    public void aWrongEventPasswordKeepsTheGateAndTheRightOneOpensTheEvent() throws Exception {
        InfoEvent info = loadedEvent();
        // The password is stored encrypted, in the same form the gate compares the typed value
        // against.
        info.setPassword(CryptoUtils.encrypt("expo2026"));
        save(info);

        Activity splash = StartApp.launch(StartApp.launcherIntent());
        AlertDialog dialog = awaitDialog(splash, "passwordDialog");
        ((EditText) dialog.findViewById(R.id.passwd)).setText("expo2025");
        // A wrong password shows the password_wrong toast, keeps the dialog open, and starts
        // nothing within 1.5 s.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Application.getInstance().getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(StartApp.next(System.currentTimeMillis() + 1500));

        ((EditText) dialog.findViewById(R.id.passwd)).setText("expo2026");
        // The matching password opens the main activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(GEMainActivity.class.getName(), StartApp.next(System.currentTimeMillis() + 10000).getComponent().getClassName());
    }

    @Test
    public void aConnectedEventWithoutProfileOpensTheLegalTermsWhileTheyAreNewThenTheSignIn() throws Exception {
        loadedEvent();
        // Activated, connected, and not multi-login. With no profile signed in, this sends the
        // launch toward the sign-in route.
        AuthGeneral auth = new AuthGeneral();
        auth.setActivated(true);
        auth.setConnected(true);
        auth.setIsMultiLogin(false);
        // Existing rows are deleted first, so the inserted row is the only auth configuration.
        Application.getInstance().getSession(eventId).getAuthGeneralDao().deleteAll();
        Application.getInstance().getSession(eventId).getAuthGeneralDao().insert(auth);
        GDPR gdpr = new GDPR();
        gdpr.setVersion(2);
        Application.getInstance().getSession(eventId).getGDPRDao().insert(gdpr);

        StartApp.launch(StartApp.launcherIntent());
        // While version 2 has no consent, the launch opens the Legal route first.
        Intent legal = StartApp.next(System.currentTimeMillis() + 10000);
        assertEquals(GETempReactActivity.class.getName(), legal.getComponent().getClassName());
        assertEquals("Legal", legal.getStringExtra("ARGS_ROUTE_NAME"));

        // Consent to version 2 moves the next launch past the terms to the "Auth" route.
        Application.getInstance().setGdprConsent(eventId, true, 2);
        StartApp.launch(StartApp.launcherIntent());
        Intent signIn = StartApp.next(System.currentTimeMillis() + 10000);
        assertEquals(GETempReactActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("Auth", signIn.getStringExtra("ARGS_ROUTE_NAME"));
    }

    @Test
    public void aRequiredAccountOpensTheSignInOfTheEventWhoseResultOpensTheEventOrClosesTheSplash() throws Exception {
        InfoEvent info = loadedEvent();
        // Makes the event require an account before it opens.
        info.setAuthRequired(true);
        save(info);

        Activity splash = StartApp.launch(StartApp.launcherIntent());
        Intent signIn = StartApp.next(System.currentTimeMillis() + 10000);
        // The sign-in intent carries this event's id under key_event_id.
        assertEquals(eventId, signIn.getLongExtra("key_event_id", 0));
        GEAuthentActivity dialog = StartApp.follow(signIn, GEAuthentActivity.class, 5);
        // The sign-in activity shows its "dialog_authent" dialog fragment.
        assertTrue(((DialogFragment) dialog.getSupportFragmentManager().findFragmentByTag("dialog_authent")).getDialog().isShowing());
        // A cancelled sign-in result finishes the splash.
        shadowOf(splash).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertTrue(splash.isFinishing());

        // the sign-in is a dialog over the splash, which stays to take its result
        splash = StartApp.launch(StartApp.launcherIntent());
        signIn = StartApp.next(System.currentTimeMillis() + 10000);
        // The account is saved before the OK result arrives, so the splash finds it when handling
        // the result.
        AuthAccountUtils.saveAccount(splash, "visitor@example.com", "visitor", "token", "refresh", eventId);
        // RESULT_OK with KEY_BOOLEAN_RESULT true lets the splash go on to the main activity.
        shadowOf(splash).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_BOOLEAN_RESULT, true));
        assertEquals(GEMainActivity.class.getName(), StartApp.next(System.currentTimeMillis() + 10000).getComponent().getClassName());
    }

    @Test
    public void aFreshInstallOfAnEventThatRequiresAnAccountSignsInThenLoadsTheEventWithTheToken() throws Exception {
        // the sample event asking for an account, served by a backend of its own
        File data = Files.createTempDirectory("required-account").toFile();
        // The event file is written under this test's event id, in a temporary data directory read
        // by a backend of its own.
        File event = new File(data, "events/" + eventId + "/data.json");
        event.getParentFile().mkdirs();
        // Starts from the stub's sample event data and sets infos.authRequired to true.
        ObjectNode document = (ObjectNode) new ObjectMapper().readTree(new File(StubBackend.defaultDataDir(), "events/6478/data.json"));
        ((ObjectNode) document.get("infos")).put("authRequired", true);
        new ObjectMapper().writeValue(event, document);
        // The account list is copied as is, so the visitor's credentials work against this
        // backend.
        Files.copy(new File(StubBackend.defaultDataDir(), "accounts.json").toPath(), new File(data, "accounts.json").toPath());
        StubBackend backend = StubBackend.start(data);
        // The finally block stops this backend and starts the shared one again for later tests.
        System.setProperty("goomeo.api.url", backend.getUrl());
        try {
            // the sign-in dialog over the splash: the visitor's own login and password
            GEAuthentActivity auth = StartApp.follow(StartApp.launcherIntent(), GEAuthentActivity.class, 10);
            Dialog dialog = ((DialogFragment) auth.getSupportFragmentManager().findFragmentByTag("dialog_authent")).getDialog();
            ((EditText) dialog.findViewById(R.id.edittext_email)).setText("visitor@example.com");
            ((EditText) dialog.findViewById(R.id.edittext_password)).setText("visitor");
            // Clicking this view sends the entered login and password in this flow.
            dialog.findViewById(R.id.textview_sign_up).performClick();

            // the splash goes on; the main screen, finding no data yet, hands back to the splash, whose init has the token now
            StartApp.launch(StartApp.next(System.currentTimeMillis() + 20000));
            GEMainActivity main = StartApp.follow(StartApp.next(System.currentTimeMillis() + 10000), GEMainActivity.class, 60);
            // The settled main screen shows the event's "Exhibitors" entry, so the event loaded
            // with the token.
            assertTrue(StartApp.settledScreen(main, 15).contains("Exhibitors"));
        } finally {
            backend.stop();
            VisitTestEvent.startBackend();
        }
    }

    /** The next activity the app starts, the main clock running meanwhile (image loads are delivered after a delay). */
    private static Intent nextWhileTheClockRuns(int seconds) throws InterruptedException {
        // The deadline; the int is widened to long before multiplying.
        long end = System.currentTimeMillis() + seconds * 1000L;
        Intent next;
        // Polls for a started activity in 50 ms windows. Between polls, the main looper is
        // advanced 250 ms, so delayed image loads and the splash timer can run. Returns null if
        // nothing starts before the deadline.
        while ((next = StartApp.next(System.currentTimeMillis() + 50)) == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        }
        return next;
    }

    @Test
    public void eachLaunchShowsTheNextSponsorSplashInTurn() throws Exception {
        InfoEvent info = loadedEvent();
        // A sponsor order value makes the splash choose among the Splash rows instead of a single
        // image.
        info.setSplashSponsorOrder("order");
        save(info);
        for (int i = 1; i <= 2; i++) {
            Splash splash = new Splash("sponsor-" + i);
            // Two comma-separated image addresses, the same one twice.
            splash.setImageUrl("colors:/-" + i + ",colors:/-" + i);
            splash.setTime(1);
            // sort 1 and 2 give the rotation order.
            splash.setSort(i);
            splash.setEventId(eventId);
            Application.getInstance().getSession(eventId).getSplashDao().insert(splash);
        }

        // Three launches: the third wraps back to the first sponsor. The preference
        // preferences_last_splash_<eventId> records which one was shown.
        for (String shown : new String[] {"sponsor-1", "sponsor-2", "sponsor-1"}) {
            StartApp.launch(StartApp.launcherIntent());
            assertEquals(GEMainActivity.class.getName(), nextWhileTheClockRuns(15).getComponent().getClassName());
            assertEquals(shown, Application.getInstance().getAppPreferences().getString("preferences_last_splash_" + eventId, null));
        }
    }

    @Test
    public void aSponsorSplashWithASingleImageAddressOpensTheEvent() throws Exception {
        InfoEvent info = loadedEvent();
        info.setSplashSponsorOrder("order");
        save(info);
        Splash splash = new Splash("sponsor-1");
        // One address and no comma; the launch must still reach the main activity.
        splash.setImageUrl("colors:/-1");
        splash.setTime(1);
        splash.setSort(1);
        splash.setEventId(eventId);
        Application.getInstance().getSession(eventId).getSplashDao().insert(splash);

        StartApp.launch(StartApp.launcherIntent());
        assertEquals(GEMainActivity.class.getName(), nextWhileTheClockRuns(15).getComponent().getClassName());
    }

    @Test
    public void aSponsorImageWithoutADisplayTimeOpensTheEvent() throws Exception {
        InfoEvent info = loadedEvent();
        info.setSpimg("colors:/-1");
        // A sponsor image with a null display time must still lead on to the main activity.
        info.setSptime(null);
        save(info);

        StartApp.launch(StartApp.launcherIntent());
        assertEquals(GEMainActivity.class.getName(), nextWhileTheClockRuns(15).getComponent().getClassName());
    }
}

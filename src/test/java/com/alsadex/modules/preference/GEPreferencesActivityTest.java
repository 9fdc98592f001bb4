/*
 * Covers GEPreferencesActivity and the result codes it returns. Each test starts a StubBackend and
 * points the app at it through the goomeo.api.url system property, which tearDown clears. Tests
 * call preference listeners directly instead of tapping views. They then check stored preferences,
 * database rows, result codes, backend posts, or the profile the server returns. signIn fakes a
 * connected Wi-Fi network and waits for an account. preferencesResult hands result codes to
 * GEMainActivity to check how it reacts to each.
 */
package com.alsadex.modules.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.auth.AuthentProvider;
import com.alsadex.common.download.UploadTaskManager;
import com.alsadex.data.ProfileModule;
import com.alsadex.gcm.GcmRegisterService;
import com.alsadex.mappers.module.LnsModuleMapper;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.models.GDPR;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.gdpr.GDPRFragment;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.services.SignInUpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

import backend.StubBackend;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

@RunWith(RobolectricTestRunner.class)
public class GEPreferencesActivityTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = StubBackend.start(StubBackend.defaultDataDir());
        // The property is set before any activity is built, so requests made during the test go to
        // the stub's URL.
        System.setProperty("goomeo.api.url", backend.getUrl());
    }

    @After
    public void tearDown() {
        // The property is cleared before the backend stops, so the next test never sees a URL to a
        // stopped server.
        System.clearProperty("goomeo.api.url");
        backend.stop();
    }

    private static GEPreferencesFragment preferences(GEPreferencesActivity activity) {
        // The settings live in a framework fragment tagged "preferences", so this uses
        // getFragmentManager, not the support manager that holds the GDPR fragment.
        return (GEPreferencesFragment) activity.getFragmentManager().findFragmentByTag("preferences");
    }

    @Test
    public void chosenSyncModeIsKeptForTheEvent() {
        GEPreferencesActivity activity = Robolectric.buildActivity(GEPreferencesActivity.class).setup().get();
        ListPreference sync = (ListPreference) preferences(activity).findPreference("prefs_sync");

        // The listener returns true to accept "1". That value is stored as "wifi" under a key
        // ending in the current event id 6478, and the summary becomes entry 1.
        assertTrue(sync.getOnPreferenceChangeListener().onPreferenceChange(sync, "1"));
        assertEquals("wifi", Application.getInstance().getAppPreferences().getString("key_preferences_settings_update_mode_6478", null));
        assertEquals(sync.getEntries()[1], sync.getSummary());
    }

    @Test
    public void gdprRefusedFromTheSettingsIsSentAndLeavesTheEvent() throws Exception {
        Application application = Application.getInstance();
        // Switches the current event to 1234, so the GDPR row and consent stored below belong to
        // the event the screen opens for.
        application.setCurrentEventId(1234L);
        GDPR gdpr = new GDPR();
        gdpr.setTitle("Your data");
        gdpr.setContent(Arrays.asList("We keep your visits."));
        gdpr.setCheckBoxTxt("I agree");
        gdpr.setConsentBtn("Accept");
        gdpr.setRefuseBtn("Withdraw");
        gdpr.setVersion(3);
        application.getSession(1234L).getGDPRDao().insert(gdpr);
        // Consent for version 3 is already given, so the terms open without the agreement block
        // (asserted GONE below) and offer the retract button.
        application.setGdprConsent(1234L, true, 3);

        GEPreferencesActivity activity = Robolectric.buildActivity(GEPreferencesActivity.class).setup().get();
        Preference row = preferences(activity).findPreference("gdpr");
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        GDPRFragment terms = (GDPRFragment) activity.getSupportFragmentManager().findFragmentByTag("gdpr");
        assertEquals("Your data", terms.titleView.getText().toString());
        assertEquals(View.GONE, terms.agreementContainer.getVisibility());

        terms.retractButton.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the confirmation posted before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Result code 2 is the one GEMainActivity answers by going back to the previous event, as
        // the last test shows. The checked GDPR version is reset to -1, and the stored row's
        // consent becomes false.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(-1, application.getGdprVersionChecked(1234L));
        assertFalse(application.getSession(1234L).getGDPRDao().queryBuilder().unique().getConsent());

        // The refusal reaches the server through the upload queue. Up to 100 rounds of
        // processNextTask, about 50 ms apart, run until the backend has recorded a post to
        // /gdpr/refuse.
        for (int i = 0; i < 100 && backend.posted("/gdpr/refuse").isEmpty(); i++) {
            UploadTaskManager.getInstance().processNextTask(application);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The refused version is sent as the string "3", not a number.
        assertEquals("3", backend.posted("/gdpr/refuse").get(0).get("version").asText());
    }

    @Test
    public void theGdprTermsStayShownWhenTheScreenTurns() {
        Application application = Application.getInstance();
        long eventId = application.getCurrentEventId();
        GDPR gdpr = new GDPR();
        gdpr.setTitle("Your data");
        gdpr.setContent(Arrays.asList("We keep your visits."));
        gdpr.setVersion(3);
        application.getSession(eventId).getGDPRDao().insert(gdpr);
        application.setGdprConsent(eventId, true, 3);

        ActivityController<GEPreferencesActivity> controller = Robolectric.buildActivity(GEPreferencesActivity.class).setup();
        Preference row = preferences(controller.get()).findPreference("gdpr");
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        // recreate destroys and rebuilds the activity the way a rotation does. The GDPR fragment
        // must be found again by its tag with its view still attached.
        controller.recreate();
        GDPRFragment terms = (GDPRFragment) controller.get().getSupportFragmentManager().findFragmentByTag("gdpr");
        assertTrue(terms.getView().getParent() != null);
        controller.get().finish();
    }

    @Test
    public void theScreenOpensAfterItsSettingsFailedToSend() {
        Application application = Application.getInstance();
        LnsEntity visitor = new LnsEntity("visitor");
        visitor.setStringifiedUserObject("{}");
        application.getSession(application.getCurrentEventId()).getLnsEntityDao().insert(visitor);
        // A stored visitor plus a false preferences_send flag is the state left after settings
        // failed to send. The screen must still build its preferences.
        application.getAppPreferences().edit().putBoolean("preferences_send", false).commit();

        GEPreferencesActivity activity = Robolectric.buildActivity(GEPreferencesActivity.class).setup().get();
        assertTrue(preferences(activity).findPreference("prefs_sync") != null);
        activity.finish();
    }

    private static long signIn(Application application) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network before the sign-in starts.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        long eventId = application.getCurrentEventId();
        SignInUpService.startProfileSignIn(application, eventId, "visitor@example.com", "visitor", "native", null);
        // Sign-in is done once exactly one account of the app's type exists.
        StartApp.await(() -> AccountManager.get(application).getAccountsByType("com.alsadex.goomeo.auth").length == 1, 20);
        return eventId;
    }

    @Test
    public void pushAndNetworkingChoicesRegisterPushAndReachTheServer() throws Exception {
        Application application = Application.getInstance();
        long eventId = signIn(application);
        // Stores an available attendee directory module for the event before the screen is built.
        application.getSession(eventId).getAttendeeDirectoryModuleDao().insert(
                new AttendeeDirectoryModule("directory-main", null, "attendee-directory", "Attendees", true, null, null));
        // the profile as the app's screens sync it
        Response profile = AuthentProvider.getService().getProfile(eventId);
        // The profile is parsed the way the app's screens do it, with a mapper sized from the
        // response body's length, so the screen finds a stored profile.
        ProfileModule.getInstance(eventId).parseProfileResponse(profile,
                new LnsModuleMapper(profile.getBody().length(), application.getSession(eventId), eventId, true), true);
        GEPreferencesActivity activity = Robolectric.buildActivity(GEPreferencesActivity.class).setup().get();

        CheckBoxPreference push = (CheckBoxPreference) preferences(activity).findPreference("notif_activate");
        push.getOnPreferenceChangeListener().onPreferenceChange(push, false);
        // Turning push off starts GcmRegisterService.
        assertEquals(GcmRegisterService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
        CheckBoxPreference networking = (CheckBoxPreference) preferences(activity).findPreference("networking_notif_activate");
        networking.getOnPreferenceChangeListener().onPreferenceChange(networking, false);

        // Polls the server's profile until it has both sendPushGlobal and sendPush set to false.
        // Checked exceptions are rethrown unchecked because the lambda cannot throw them.
        StartApp.await(() -> {
            try {
                String sent = new String(((TypedByteArray) AuthentProvider.getService().getProfile(eventId).getBody()).getBytes(), "UTF-8");
                return sent.contains("\"sendPushGlobal\":false") && sent.contains("\"sendPush\":false");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 20);
    }

    @Test
    public void signOutFromTheSettingsRemovesTheAccountAndReloadsTheEvent() throws Exception {
        Application application = Application.getInstance();
        long eventId = signIn(application);

        GEPreferencesActivity activity = Robolectric.buildActivity(GEPreferencesActivity.class).setup().get();
        Preference row = preferences(activity).findPreference("disconnect");
        assertEquals("Sign out", row.getTitle().toString());
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to sign out?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.await(activity::isFinishing, 20);

        // Result code 1 is the one GEMainActivity answers by reloading the event through
        // SplashActivity.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(0, AccountManager.get(application).getAccountsByType("com.alsadex.goomeo.auth").length);
        assertFalse(ProfileModule.getInstance(eventId).hasProfile());
    }

    /** Opens the preferences from the main screen and hands it their result. */
    private static Intent preferencesResult(GEMainActivity main, int result) throws Exception {
        StartApp.newIntent(new Intent(main, GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_MODULE)
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE, "preferences"));
        // StartApp.next takes an absolute deadline in epoch milliseconds, here five seconds from
        // now.
        Intent preferences = StartApp.next(System.currentTimeMillis() + 5000);
        assertEquals(GEPreferencesActivity.class.getName(), preferences.getComponent().getClassName());
        // The result is delivered as if the preferences screen had finished. Main then finishes,
        // and the activity it starts next is returned.
        shadowOf(main).receiveResult(preferences, result, null);
        assertTrue(main.isFinishing());
        return StartApp.next(System.currentTimeMillis() + 5000);
    }

    @Test
    public void theMainScreenReloadsTheEventOnResult1AndGoesBackToThePreviousEventOnResult2() throws Exception {
        VisitTestEvent.startBackend();
        StartApp.begin();
        // The app is launched for event 6479, after 6478 was open, which makes 6478 the previous
        // event that result 2 returns to.
        GEMainActivity main = StartApp.follow(StartApp.launcherIntent().putExtra("key_event_id", 6479L), GEMainActivity.class, 60);

        Intent reload = preferencesResult(main, 1);
        assertEquals(SplashActivity.class.getName(), reload.getComponent().getClassName());
        // Result 1 reopens the same event 6479 through the splash.
        assertEquals(6479L, reload.getLongExtra("key_event_id", 0));

        main = StartApp.follow(reload, GEMainActivity.class, 60);
        Intent previous = preferencesResult(main, 2);
        assertEquals(GEMainActivity.class.getName(), previous.getComponent().getClassName());
        // Result 2 goes straight to GEMainActivity for the previous event 6478.
        assertEquals(6478L, previous.getLongExtra("key_event_id", 0));
    }
}

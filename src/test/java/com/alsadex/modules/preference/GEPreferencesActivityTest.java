package com.alsadex.modules.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.common.download.UploadTaskManager;
import com.alsadex.models.GDPR;
import com.alsadex.modules.gdpr.GDPRFragment;
import com.alsadex.services.SignInUpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class GEPreferencesActivityTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = StubBackend.start(StubBackend.defaultDataDir());
        System.setProperty("goomeo.api.url", backend.getUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("goomeo.api.url");
        backend.stop();
    }

    private static GEPreferencesFragment preferences(GEPreferencesActivity activity) {
        return (GEPreferencesFragment) activity.getFragmentManager().findFragmentByTag("preferences");
    }

    @Test
    public void chosenSyncModeIsKeptForTheEvent() {
        GEPreferencesActivity activity = Robolectric.buildActivity(GEPreferencesActivity.class).setup().get();
        ListPreference sync = (ListPreference) preferences(activity).findPreference("prefs_sync");

        assertTrue(sync.getOnPreferenceChangeListener().onPreferenceChange(sync, "1"));
        assertEquals("wifi", Application.getInstance().getAppPreferences().getString("key_preferences_settings_update_mode_6478", null));
        assertEquals(sync.getEntries()[1], sync.getSummary());
    }

    @Test
    public void gdprRefusedFromTheSettingsIsSentAndLeavesTheEvent() throws Exception {
        Application application = Application.getInstance();
        application.setCurrentEventId(1234L);
        GDPR gdpr = new GDPR();
        gdpr.setTitle("Your data");
        gdpr.setContent(Arrays.asList("We keep your visits."));
        gdpr.setCheckBoxTxt("I agree");
        gdpr.setConsentBtn("Accept");
        gdpr.setRefuseBtn("Withdraw");
        gdpr.setVersion(3);
        application.getSession(1234L).getGDPRDao().insert(gdpr);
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
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(-1, application.getGdprVersionChecked(1234L));
        assertFalse(application.getSession(1234L).getGDPRDao().queryBuilder().unique().getConsent());

        for (int i = 0; i < 100 && backend.posted("/gdpr/refuse").isEmpty(); i++) {
            UploadTaskManager.getInstance().processNextTask(application);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("3", backend.posted("/gdpr/refuse").get(0).get("version").asText());
    }

    @Test
    public void signOutFromTheSettingsRemovesTheAccountAndReloadsTheEvent() throws Exception {
        Application application = Application.getInstance();
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        long eventId = application.getCurrentEventId();
        SignInUpService.startProfileSignIn(application, eventId, "visitor@example.com", "visitor", "native", null);
        StartApp.await(() -> AccountManager.get(application).getAccountsByType("com.alsadex.goomeo.auth").length == 1, 20);

        GEPreferencesActivity activity = Robolectric.buildActivity(GEPreferencesActivity.class).setup().get();
        Preference row = preferences(activity).findPreference("disconnect");
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.await(activity::isFinishing, 20);

        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(0, AccountManager.get(application).getAccountsByType("com.alsadex.goomeo.auth").length);
        assertFalse(com.alsadex.data.ProfileModule.getInstance(eventId).hasProfile());
    }
}

/*
 * Runs the profile intent services synchronously against a fresh stub backend. setUp starts the
 * backend, points the API property at it, fakes Wi-Fi, subscribes the test to the EventBus, and
 * signs the visitor in. Each step pulls the intent a service start queued and calls onHandleIntent
 * on the test thread, so the work is done when the call returns. Outcomes are read from the events
 * gathered by the onEvent methods or from the profile the backend now returns. tearDown undoes the
 * subscription, sticky events, property and backend in turn.
 */
package com.alsadex.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.auth.AuthentProvider;
import com.alsadex.common.data.config.PasswordRecoveryEvent;
import com.alsadex.common.data.config.ProfilePictureUpdatedEvent;
import com.alsadex.data.ProfileModule;
import com.alsadex.goomeo.R;
import com.alsadex.mappers.module.LnsModuleMapper;
import com.alsadex.modules.profile.ProfileRefreshEvent;
import com.alsadex.modules.profile.adapters.ProfileStatusAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.StubBackend;
import de.greenrobot.event.EventBus;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

@RunWith(RobolectricTestRunner.class)
public class ProfileServicesTest {

    /**
     * The one event every service call and profile read targets.
     */
    private static final long EVENT = 6478L;

    private StubBackend backend;
    private Context context;
    /**
     * Events in delivery order; lastEvent reads the newest.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * greenrobot EventBus finds public methods named onEvent by reflection and delivers each by
     * its parameter type.
     */
    public void onEvent(PasswordRecoveryEvent event) {
        events.add(event);
    }

    public void onEvent(UpdateProfileInfoService.ProfileUpdateResult event) {
        events.add(event);
    }

    public void onEvent(ProfileRefreshEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        backend = StubBackend.start(StubBackend.defaultDataDir());
        System.setProperty("goomeo.api.url", backend.getUrl());
        context = Application.getInstance();
        SignInUpServiceTest.onWifi(context);
        EventBus.getDefault().register(this);
        SignInUpService.startProfileSignIn(context, EVENT, "visitor@example.com", "visitor", "native", null);
        // Handles the sign-in intent queued by the line above, so a token exists before each test
        // starts.
        Robolectric.setupService(SignInUpService.class).onHandleIntent(shadowOf(Application.getInstance()).getNextStartedService());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Clears sticky events, so a picture update left by one test cannot satisfy the next
        // test's wait.
        EventBus.getDefault().removeAllStickyEvents();
        System.clearProperty("goomeo.api.url");
        backend.stop();
    }

    private Object lastEvent() {
        // Throws when no event has been received yet.
        return events.get(events.size() - 1);
    }

    private String serverProfile() throws Exception {
        // Fetches the profile with the current token and decodes the body bytes as UTF-8. The cast
        // assumes a TypedByteArray body.
        return new String(((TypedByteArray) AuthentProvider.getService().getProfile(EVENT).getBody()).getBytes(), "UTF-8");
    }

    @Test
    public void lostPasswordIsAskedForAKnownLoginOnly() {
        // A login padded with spaces must still count as known, as the assertion requires.
        ProfileLostPasswordService.startPasswordRecovery(context, EVENT, " visitor@example.com ");
        Robolectric.setupService(ProfileLostPasswordService.class).onHandleIntent(shadowOf(Application.getInstance()).getNextStartedService());
        assertTrue(((PasswordRecoveryEvent) lastEvent()).isSuccessful());

        ProfileLostPasswordService.startPasswordRecovery(context, EVENT, "nobody@example.com");
        Robolectric.setupService(ProfileLostPasswordService.class).onHandleIntent(shadowOf(Application.getInstance()).getNextStartedService());
        PasswordRecoveryEvent refused = (PasswordRecoveryEvent) lastEvent();
        assertFalse(refused.isSuccessful());
        // An unknown login fails with the invalid_login message.
        assertEquals(context.getString(R.string.invalid_login), refused.getErrorMessage());
    }

    @Test
    public void editedProfileReachesTheServerUntilTheTokenExpires() throws Exception {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("firstname", "Samuel");
        UpdateProfileInfoService.startUpdate(context, EVENT, fields);
        Robolectric.setupService(UpdateProfileInfoService.class).onHandleIntent(shadowOf(Application.getInstance()).getNextStartedService());
        assertTrue(((UpdateProfileInfoService.ProfileUpdateResult) lastEvent()).success);
        assertTrue(serverProfile().contains("Samuel"));

        // After the backend expires the tokens, the same kind of update must report failure.
        backend.expireAccessTokens();
        fields.put("firstname", "Sammy");
        UpdateProfileInfoService.startUpdate(context, EVENT, fields);
        Robolectric.setupService(UpdateProfileInfoService.class).onHandleIntent(shadowOf(Application.getInstance()).getNextStartedService());
        assertFalse(((UpdateProfileInfoService.ProfileUpdateResult) lastEvent()).success);
    }

    @Test
    public void linkedInTokenCompletesTheProfileAndAsksForARefresh() throws Exception {
        SocialCompleteService.startSocialComplete(context, EVENT, "linkedin", "li-token");
        Robolectric.setupService(SocialCompleteService.class).onHandleIntent(shadowOf(Application.getInstance()).getNextStartedService());
        assertTrue(((ProfileRefreshEvent) lastEvent()).isSuccess());
        // The escaped quotes show the LinkedIn token stored inside a JSON string value of the
        // profile.
        assertTrue(serverProfile().contains("\\\"access_token\\\":\\\"li-token\\\""));
    }

    @Test
    public void pickedPhotoIsUploadedThenRemovedFromTheServer() throws Exception {
        File picked = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // An 8x8 PNG is enough for a picture upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The last argument, "false" here and "true" below, chooses between uploading the file and
        // removing the photo in these two calls.
        UpdateProfilePictureService.start(context, EVENT, Uri.fromFile(picked), null, "false");
        Robolectric.setupService(UpdateProfilePictureService.class).onHandleIntent(shadowOf(Application.getInstance()).getNextStartedService());
        // The upload finishes off the handler call, so the test waits for the sticky update event.
        awaitPictureUpdated();
        assertTrue(serverProfile().contains("\"photo\":\"http"));

        UpdateProfilePictureService.start(context, EVENT, null, null, "true");
        Robolectric.setupService(UpdateProfilePictureService.class).onHandleIntent(shadowOf(Application.getInstance()).getNextStartedService());
        awaitPictureUpdated();
        assertFalse(serverProfile().contains("\"photo\""));
    }

    private static void awaitPictureUpdated() throws Exception {
        VisitTestEvent.waitFor(() -> EventBus.getDefault().getStickyEvent(ProfilePictureUpdatedEvent.class) != null);
        // removeStickyEvent returns the removed event. A non-null value confirms the update and
        // clears it for the next wait.
        assertTrue(EventBus.getDefault().removeStickyEvent(ProfilePictureUpdatedEvent.class) != null);
    }

    @Test
    public void availabilityAndStatusChosenInTheProfileAreSent() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProfileStatusAdapter adapter = new ProfileStatusAdapter(activity);
        FrameLayout parent = new FrameLayout(activity);

        // Row 0 opens the availability choices; item 1 sends "unavailable".
        adapter.getView(0, null, parent).findViewById(R.id.profile_status_item_label).performClick();
        AlertDialog availability = (AlertDialog) ShadowDialog.getLatestDialog();
        availability.getListView().performItemClick(null, 1, 1);
        waitForServer("\"availability\":\"unavailable\"");

        // Row 1 opens the status choices; item 0 sends "public".
        adapter.getView(1, null, parent).findViewById(R.id.profile_status_item_label).performClick();
        AlertDialog status = (AlertDialog) ShadowDialog.getLatestDialog();
        status.getListView().performItemClick(null, 0, 0);
        waitForServer("\"status\":\"public\"");
    }

    @Test
    public void aStatusRowRecycledForTheOtherPositionShowsThatPositionsIcon() throws Exception {
        // the profile as the app's screens sync it: available and public
        Response profile = AuthentProvider.getService().getProfile(EVENT);
        // Stores the server's profile locally (available and public), which the adapter reads when
        // it binds rows.
        ProfileModule.getInstance(EVENT).parseProfileResponse(profile,
                new LnsModuleMapper(profile.getBody().length(), Application.getInstance().getSession(EVENT), EVENT, true), true);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProfileStatusAdapter adapter = new ProfileStatusAdapter(activity);
        FrameLayout parent = new FrameLayout(activity);

        View availabilityRow = adapter.getView(0, null, parent);
        // Passes row 0's view back as the recycled view for position 1, so the binding must
        // replace the availability icon.
        TextView label = adapter.getView(1, availabilityRow, parent).findViewById(R.id.profile_status_item_label);
        // getCreatedFromResId tells which drawable resource the label's left icon came from.
        assertEquals(R.drawable.ic_status_public, shadowOf(label.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    private void waitForServer(String expected) throws Exception {
        VisitTestEvent.waitFor(() -> serverProfile().contains(expected));
        // The profile is used as the failure message, so a failing run shows what the server held.
        assertTrue(serverProfile(), serverProfile().contains(expected));
    }
}

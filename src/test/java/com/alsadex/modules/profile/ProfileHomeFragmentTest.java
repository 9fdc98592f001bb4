/*
 * Drives the profile area of the main activity against the stub backend. openProfileMenu signs the
 * sample visitor in over a faked Wi-Fi connection, waits for an access token and a profile menu,
 * then opens the profile home. openMenuItem taps an entry by type and feeds the intent it starts
 * back into the main activity, because Robolectric only records started activities. The tests
 * cover settings, the visitor's own profile and edits, the badge's wallet link, the photo upload,
 * the lost password screen, and reading an empty profile answer.
 */
package com.alsadex.modules.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.dao.AttendeeDirectoryModuleDao;
import com.alsadex.data.ProfileModule;
import com.alsadex.goomeo.R;
import com.alsadex.mappers.module.LnsModuleMapper;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.profile.ProfileDetailsFragment;
import com.alsadex.modules.preference.GEPreferencesActivity;
import com.alsadex.modules.profile.adapters.ProfileMenuAdapter;
import com.alsadex.modules.profile.fragments.ProfileEditFragment;
import com.alsadex.modules.profile.fragments.ProfileFullBadgeFragment;
import com.alsadex.modules.profile.fragments.ProfileLostPasswordFragment;
import com.alsadex.services.SignInUpService;
import com.alsadex.services.UpdateProfilePictureService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

@RunWith(RobolectricTestRunner.class)
public class ProfileHomeFragmentTest {

    /** Signs the sample visitor in, starts the app and opens the profile menu from the main screen. */
    private static GEMainActivity openProfileMenu() throws Exception {
        VisitTestEvent.startBackend();
        StartApp.begin();
        Application app = Application.getInstance();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        long eventId = app.getCurrentEventId();
        SignInUpService.startProfileSignIn(app, eventId, "visitor@example.com", "visitor", "native", null);
        // An access token for the event marks the sign-in as complete.
        StartApp.await(() -> app.getAccessToken(eventId) != null, 20);
        GEMainActivity main = StartApp.openMain();
        // The profile menu is loaded separately from the sign-in, so the test waits for it before
        // opening the profile home.
        StartApp.await(() -> ProfileModule.getInstance(eventId).getProfileMenu() != null, 20);

        StartApp.newIntent(new Intent(main, GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_PROFILE_HOME));
        String screen = StartApp.settledScreen(main, 5);
        assertTrue(StartApp.top(main) instanceof ProfileHomeFragment);
        assertTrue(screen, screen.contains("Sam Visitor"));
        return main;
    }

    /**
     * Scans the adapter in order and returns the first position with that type, or -1 while no
     * entry has it.
     */
    private static int menuPosition(GridView menu, String type) {
        ProfileMenuAdapter items = (ProfileMenuAdapter) menu.getAdapter();
        for (int position = 0; position < items.getCount(); position++) {
            if (type.equals(items.getMenu(position).getType())) {
                return position;
            }
        }
        return -1;
    }

    /** Taps the menu item of a type once the menu shows it and hands the screen it asks for to the main activity. */
    private static Fragment openMenuItem(GEMainActivity main, String type) throws Exception {
        GridView menu = StartApp.top(main).getView().findViewById(R.id.gridview_profile_menu);
        // Entries may appear after the screen shows. The position is read again after the wait,
        // because it can only be used once it is at least 0.
        StartApp.await(() -> menuPosition(menu, type) >= 0, 10);
        int position = menuPosition(menu, type);
        menu.performItemClick(menu.getChildAt(position), position, menu.getItemIdAtPosition(position));
        // The activity the tap started is taken from the shadow and delivered to main as a new
        // intent, so the requested fragment actually appears.
        StartApp.newIntent(shadowOf(main).getNextStartedActivity());
        StartApp.settledScreen(main, 10);
        return StartApp.top(main);
    }

    @Test
    public void signedInVisitorOpensTheProfileMenuAndItsSettings() throws Exception {
        GEMainActivity main = openProfileMenu();

        GridView menu = StartApp.top(main).getView().findViewById(R.id.gridview_profile_menu);
        // The entry at position 0 starts GEPreferencesActivity for a result.
        menu.performItemClick(menu.getChildAt(0), 0, menu.getItemIdAtPosition(0));
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GEPreferencesActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void ownProfileAndBadgeOpenFromTheMenuAndTheBadgeGivesAWalletPass() throws Exception {
        GEMainActivity main = openProfileMenu();

        assertTrue(openMenuItem(main, "profil") instanceof ProfileDetailsFragment);
        assertTrue(StartApp.screen(main).contains("Sam Visitor"));

        // Back returns to the profile home, where the badge entry can be tapped.
        main.onBackPressed();
        StartApp.settledScreen(main, 5);
        Fragment badge = openMenuItem(main, "badge");
        assertTrue(badge instanceof ProfileFullBadgeFragment);
        badge.getView().findViewById(R.id.googlepay_button).performClick();
        // The save link's path after the prefix is a JWT. Its second dot-separated part holds the
        // claims, which are decoded as URL-safe Base64 and must contain "VIS-0001".
        String link = shadowOf(main).getNextStartedActivity().getDataString();
        assertTrue(link, link.startsWith("https://pay.google.com/gp/v/save/"));
        String jwt = link.substring("https://pay.google.com/gp/v/save/".length());
        String claims = new String(Base64.decode(jwt.split("\\.")[1], Base64.URL_SAFE), StandardCharsets.UTF_8);
        assertTrue(claims, claims.contains("\"VIS-0001\""));
    }

    @Test
    public void ownProfileShowsItsFieldsAndStatusAndAnEditInItsFormComesBackShown() throws Exception {
        GEMainActivity main = openProfileMenu();
        Fragment details = openMenuItem(main, "profil");
        assertTrue(StartApp.screen(main).contains("Visitor Works"));
        details.getView().findViewById(R.id.edit_profile_btn).performClick();
        // The edit button starts an activity. It is handed to main with a five-second deadline.
        StartApp.newIntent(StartApp.next(System.currentTimeMillis() + 5000));
        StartApp.settledScreen(main, 10);
        assertTrue(StartApp.top(main) instanceof ProfileEditFragment);

        // with the attendee directory open, the profile home shows the account's availability and status
        AttendeeDirectoryModuleDao directories = Application.getInstance().getCurrentSession().getAttendeeDirectoryModuleDao();
        // The directory module is made available before saving. The home screen shown afterwards
        // must then include "Available" and "Public".
        AttendeeDirectoryModule directory = directories.load("directory-main");
        directory.setIsAvailable(true);
        directories.update(directory);
        ((EditText) StartApp.top(main).getView().findViewWithTag("fd-company")).setText("Acme Robotics");
        StartApp.top(main).getView().findViewById(R.id.edit_profile_btn).performClick();
        // Saving goes through the backend, hence the longer 20-second deadline before the next
        // intent.
        StartApp.newIntent(StartApp.next(System.currentTimeMillis() + 20000));
        String home = StartApp.settledScreen(main, 10);
        assertTrue(home, StartApp.top(main) instanceof ProfileHomeFragment && home.contains("Available") && home.contains("Public"));
        openMenuItem(main, "profil");
        assertTrue(StartApp.screen(main).contains("Acme Robotics"));
    }

    /** Shows more than the one-pixel backdrop the screen has with no photo. */
    private static boolean blurred(ImageView backdrop) {
        // With no photo, the backdrop holds a drawable one pixel wide. A wider one means an image
        // was set.
        return backdrop.getDrawable() != null && backdrop.getDrawable().getIntrinsicWidth() > 1;
    }

    @Test
    public void anUploadedPhotoBecomesTheAvatarAndItsBlurredBackdrop() throws Exception {
        GEMainActivity main = openProfileMenu();
        long eventId = Application.getInstance().getCurrentEventId();
        File photo = new File(main.getCacheDir(), "portrait.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Uploads a 64x48 JPEG written just above. The wait ends once the stored profile entity
        // has an icon.
        UpdateProfilePictureService.start(main, eventId, Uri.fromFile(photo), null, "false");
        StartApp.await(() -> {
            LnsEntity profile = ProfileModule.getInstance(eventId).getLnsEntity();
            return profile != null && profile.getIcon() != null;
        }, 20);

        // the images are loaded in the background and handed over after a delay of the app's clock
        ImageView avatar = StartApp.top(main).getView().findViewById(R.id.avatarPicture);
        ImageView backdrop = StartApp.top(main).getView().findViewById(R.id.avatarBlurredBackground);
        // Up to 100 rounds. Each sleeps 50 ms of real time for the background loading, then
        // advances the main looper's clock by 250 ms so delayed handovers run. The loop stops once
        // both images are set.
        for (int i = 0; i < 100 && !(avatar.getDrawable() != null && blurred(backdrop)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue("the avatar shows the photo", avatar.getDrawable() != null);
        assertTrue("the backdrop shows it blurred", blurred(backdrop));
    }

    @Test
    public void aForgottenPasswordIsAskedForWithTheLoginTyped() throws Exception {
        VisitTestEvent.startBackend();
        StartApp.begin();
        GEMainActivity main = StartApp.openMain();
        StartApp.newIntent(new Intent(main, GEMainActivity.class).setAction("key_dispatch_lost_password"));
        StartApp.settledScreen(main, 5);

        TextInputLayout login = StartApp.top(main).getView().findViewById(R.id.profile_lost_password_editText);
        login.getEditText().setText("visitor@example.com");
        StartApp.top(main).getView().findViewById(R.id.profile_lost_password_btn).performClick();
        // Sending the request opens the profile connection screen next, within a 20-second
        // deadline.
        Intent next = StartApp.next(System.currentTimeMillis() + 20000);
        assertEquals("key_dispatch_profile_connection", next.getAction());
    }

    @Test
    public void theLostPasswordScreenOpensForAnEventWithNoLoginSettings() throws Exception {
        VisitTestEvent.startBackend();
        StartApp.begin();
        GEMainActivity main = StartApp.openMain();
        // Every AuthLogin row of the current session is deleted, so the event has no login
        // settings. The lost password screen must still open.
        Application.getInstance().getCurrentSession().getAuthLoginDao().deleteAll();
        StartApp.newIntent(new Intent(main, GEMainActivity.class).setAction("key_dispatch_lost_password"));
        StartApp.settledScreen(main, 5);
        assertTrue(StartApp.top(main) instanceof ProfileLostPasswordFragment);
        main.finish();
    }

    @Test
    public void anEmptyProfileAnswerIsRefusedWithoutHanging() throws Exception {
        Application app = Application.getInstance();
        long eventId = app.getCurrentEventId();
        // A 200 answer whose body has zero bytes.
        Response empty = new Response("http://localhost/profile", 200, "OK", Collections.<Header>emptyList(),
                new TypedByteArray("application/json", new byte[0]));
        // Starts as true, so a false afterwards shows the parse ran and rejected the answer.
        boolean[] parsed = {true};
        Thread reading = new Thread(() -> parsed[0] = ProfileModule.getInstance(eventId).parseProfileResponse(empty,
                new LnsModuleMapper(0, app.getSession(eventId), 0, true), true));
        // A daemon thread cannot keep the JVM alive if the parse hangs. join waits at most 20
        // seconds before the thread is checked.
        reading.setDaemon(true);
        reading.start();
        reading.join(20000);
        assertFalse("reading an empty profile answer hangs", reading.isAlive());
        assertFalse(parsed[0]);
    }
}

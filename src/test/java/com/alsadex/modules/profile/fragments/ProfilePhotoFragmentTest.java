/*
 * Drives ProfilePhotoFragment through its whole photo-pick flow under Robolectric. The test first
 * registers an image gallery and attaches the fragment without a view. It then checks the chooser
 * the fragment launches and feeds back a picked image. Finally it asserts that the upload service
 * starts with that image and that the fragment is popped off the back stack.
 */
package com.alsadex.modules.profile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.alsadex.Application;
import com.alsadex.goomeo.R;
import com.alsadex.services.UpdateProfilePictureService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoFragmentTest {

    @Test
    public void pickedPictureIsHandedToTheUploadAndTheScreenCloses() {
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(Application.getInstance().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProfilePhotoFragment fragment = new ProfilePhotoFragment();
        // The fragment is added with no container and with a back-stack entry, so closing it by
        // popping the stack makes findFragmentByTag return null, which the last assertion relies
        // on.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "photo").addToBackStack("photo").commit();
        activity.getSupportFragmentManager().executePendingTransactions();

        // Once the pending transactions have run, the fragment has already asked the activity to
        // start a chooser that wraps a GET_CONTENT intent in EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The result is delivered straight to the fragment, using the request code read from the
        // requestcode_camera integer resource; the test relies on the fragment matching that code
        // before it starts the upload.
        fragment.onActivityResult(activity.getResources().getInteger(R.integer.requestcode_camera), Activity.RESULT_OK, new Intent().setData(picked));
        activity.getSupportFragmentManager().executePendingTransactions();

        // The upload is started through the application context, so it is read from the
        // Application shadow rather than the activity. The URI arrives as a string, and
        // delete_photo is the string "false", not a boolean.
        Intent upload = shadowOf(Application.getInstance()).getNextStartedService();
        assertEquals(UpdateProfilePictureService.class.getName(), upload.getComponent().getClassName());
        assertEquals(picked.toString(), upload.getStringExtra("uri"));
        assertEquals("false", upload.getStringExtra("delete_photo"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("photo"));
    }
}

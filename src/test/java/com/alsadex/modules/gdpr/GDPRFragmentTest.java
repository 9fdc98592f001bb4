/*
 * Shows a GDPR text of version 3 for event 1234 in GDPRFragment, hosted in a plain
 * AppCompatActivity. It checks that the agree listener fires only once the agreement text has been
 * clicked, after which version 3 is recorded and sent. The upload is pushed by hand through
 * UploadTaskManager until the StubBackend records a consent post. The backend and the API URL
 * property are set up before the try and always removed in finally.
 */
package com.alsadex.modules.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.alsadex.Application;
import com.alsadex.common.download.UploadTaskManager;
import com.alsadex.models.GDPR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class GDPRFragmentTest {

    @Test
    public void consentNeedsTheBoxTickedThenIsKeptAndSent() throws Exception {
        StubBackend backend = StubBackend.start(StubBackend.defaultDataDir());
        System.setProperty("goomeo.api.url", backend.getUrl());
        try {
            Application application = Application.getInstance();
            // The current event is set to 1234 so that the session the text is inserted into is
            // the same one that setup reads below.
            application.setCurrentEventId(1234L);
            GDPR gdpr = new GDPR();
            gdpr.setTitle("Your data");
            gdpr.setContent(Arrays.asList("We keep your visits."));
            gdpr.setCheckBoxTxt("I agree");
            gdpr.setConsentBtn("Accept");
            gdpr.setVersion(3);
            application.getSession(1234L).getGDPRDao().insert(gdpr);

            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            GDPRFragment terms = new GDPRFragment();
            // commitNow creates the fragment's views at once, so setup and the button fields below
            // find them.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, terms).commitNow();
            // A one-element array lets the lambda record the call.
            boolean[] accepted = {false};
            terms.onAgreeListener = () -> accepted[0] = true;
            terms.setup(activity, 1234L, GDPRFragment.Origin.HOME);

            terms.validateButton.performClick();
            assertFalse("the box is not ticked", accepted[0]);
            // Clicking the agreement text ticks the box, so the next validation goes through.
            terms.agreementText.performClick();
            terms.validateButton.performClick();
            assertTrue(accepted[0]);
            assertEquals(3, application.getGdprVersionChecked(1234L));

            // At most 100 rounds, each running the next upload task, draining the main looper and
            // sleeping 50 ms: about five seconds of waiting in all. If nothing was posted by then,
            // get(0) below fails.
            for (int i = 0; i < 100 && backend.posted("/gdpr/consent").isEmpty(); i++) {
                UploadTaskManager.getInstance().processNextTask(application);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // The posted version is compared as the text "3".
            assertEquals("3", backend.posted("/gdpr/consent").get(0).get("version").asText());
        } finally {
            System.clearProperty("goomeo.api.url");
            backend.stop();
        }
    }
}

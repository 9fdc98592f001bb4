/*
 * Checks that a URI tag read before any event is set up is accepted by NfcDispatcher, which starts
 * the splash screen with the event id taken from the link and the full tag text as extras.
 */
package com.alsadex.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alsadex.modules.start.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** NFC tags, as NFCActivity hands them to NfcDispatcher. */
@RunWith(RobolectricTestRunner.class)
public class NfcDispatcherTest {

    @Test
    public void aTagReadBeforeTheEventIsSetUpGoesToTheSplashScreen() {
        // first launch: no event has a database yet
        Activity nfc = Robolectric.buildActivity(Activity.class).setup().get();
        String tag = "https://app.eventapp.example/6478/tag?gemodule=media&gedata=m1";

        // dispatch returns true when it has handled the tag.
        assertTrue(new NfcDispatcher(nfc).dispatch(tag, NfcDispatcher.NfcType.TYPE_URI));
        // The dispatcher starts its intent from the plain test activity, so the shadow's queue
        // holds it.
        Intent splash = shadowOf(nfc).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // 6478 is the first path segment of the tag URL, passed on as a long extra.
        assertEquals(6478L, splash.getLongExtra("key_event_id", -1L));
        assertEquals(tag, splash.getStringExtra("key_nfc_data"));
    }
}

/*
 * Feeds NFCActivity intents shaped like the ones Android sends for an NDEF tag, then reads the
 * next started activity from the Robolectric shadow of the application. A URI that names the
 * current event and a known module starts an activity carrying that module and an NFC flag. An
 * unknown module sends the full URI to SplashActivity instead. A URI path without an event id, or
 * a vCard payload with no card in it, finishes the activity without starting anything.
 */
package com.alsadex.modules.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import com.alsadex.Application;
import com.alsadex.modules.start.splash.SplashActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An NDEF URI tag, delivered as Android does, routed to its module or to the splash. */
@RunWith(RobolectricTestRunner.class)
public class NFCActivityTest {

    private final Application app = (Application) RuntimeEnvironment.getApplication();

    /**
     * The URI goes in twice: as the intent's data and as a one-record NDEF message. Code that
     * reads either one sees the same value.
     */
    private Intent tag(String uri) {
        NdefMessage message = new NdefMessage(NdefRecord.createUri(uri));
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED, Uri.parse(uri));
        intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {message});
        return intent;
    }

    @Test
    public void tagOpensItsModuleOrHandsTheDataToTheSplash() {
        long event = app.getCurrentEventId();
        // The URI path carries this same current event id, which gets a stored version before the
        // tag is read.
        app.setStoredVersion(event, 1);

        Robolectric.buildActivity(NFCActivity.class, tag("https://app.eventapp.example/" + event + "/?gemodule=qrcode&gedata=1")).create();
        // Each call removes one intent from the shadow's queue, so the second read below sees only
        // the launch for the unknown module.
        Intent module = shadowOf(app).getNextStartedActivity();
        assertEquals("qrcode", module.getStringExtra("key_dispatch_module"));
        assertTrue(module.getBooleanExtra("key_nfc", false));

        String unknown = "https://app.eventapp.example/" + event + "/?gemodule=nothing&gedata=1";
        Robolectric.buildActivity(NFCActivity.class, tag(unknown)).create();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The splash gets the tag URI unchanged, query string included.
        assertEquals(unknown, splash.getStringExtra("key_nfc_data"));
    }

    @Test
    public void tagWithoutEventIdOpensNothing() {
        // The path segment "hall" is not a numeric event id, so the activity finishes with nothing
        // queued.
        NFCActivity activity = Robolectric.buildActivity(NFCActivity.class, tag("https://app.eventapp.example/hall?gemodule=qrcode&gedata=1")).create().get();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void vCardTagWithoutACardOpensNothing() {
        // The payload holds only an N: line, without the BEGIN:VCARD and END:VCARD lines that
        // enclose a vCard.
        NdefMessage message = new NdefMessage(NdefRecord.createMime("text/vcard", "N:Doe;Jane".getBytes(StandardCharsets.UTF_8)));
        // This intent has only a MIME type and no data URI, unlike the ones built by tag.
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("text/vcard")
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {message});
        NFCActivity activity = Robolectric.buildActivity(NFCActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

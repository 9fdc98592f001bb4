/*
 * Turns a scanned vCard into an encounter, then reads the vCard the encounter screen pushes over
 * NFC. A first main activity handles the QR result and starts a second activity. The test builds
 * that second main activity from the same intent, waits until its encounter details fragment is
 * resumed, and asks the shadow NFC adapter for the registered push callback. The NFC feature is
 * declared before any activity is built.
 */
package com.alsadex.modules.encounterdetails;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.scan.ScanResultHandler;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A scanned business card becomes an encounter, shown by the main screen and shared back over NFC. */
@RunWith(RobolectricTestRunner.class)
public class EncounterDetailsFragmentTest {

    /**
     * Only a resumed fragment counts, so a details fragment that is still being set up reads as
     * null and the wait keeps polling.
     */
    private static EncounterDetailsFragment details(GEMainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EncounterDetailsFragment && fragment.isResumed()) {
                return (EncounterDetailsFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void scannedCardOpensItsEncounterWhichIsPushedAsAVCard() throws Exception {
        VisitTestEvent.startBackend();
        Application app = Application.getInstance();
        long eventId = VisitTestEvent.load();
        // The NFC feature is declared before the activities are built, so the adapter used below
        // is present.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        GEMainActivity scanner = Robolectric.buildActivity(GEMainActivity.class,
                new Intent(app, GEMainActivity.class).putExtra("key_event_id", eventId)).setup().get();
        // handleResult returns true for a result it accepts. This result carries no raw bytes and
        // no points, only the vCard text.
        assertTrue(new ScanResultHandler(scanner, eventId).handleResult(new Result(
                "BEGIN:VCARD\nVERSION:3.0\nN:Doe;Jane\nFN:Jane Doe\nORG:Acme\nEMAIL:jane@example.org\nEND:VCARD\n",
                null, null, BarcodeFormat.QR_CODE)));
        // The encounter is opened by an intent rather than in place, so the intent is taken from
        // the scanner and replayed into a new activity.
        Intent encounter = shadowOf(scanner).getNextStartedActivity();

        final GEMainActivity activity = Robolectric.buildActivity(GEMainActivity.class, encounter).setup().get();
        VisitTestEvent.waitFor(() -> details(activity) != null);
        assertNotNull(details(activity));

        NfcAdapter.CreateNdefMessageCallback push = shadowOf(NfcAdapter.getDefaultAdapter(activity)).getNdefPushMessageCallback();
        assertNotNull(push);
        // The callback is called with a null event, and the first record's payload is decoded as
        // UTF-8.
        NdefMessage card = push.createNdefMessage(null);
        String vCard = new String(card.getRecords()[0].getPayload(), StandardCharsets.UTF_8);
        assertTrue(vCard, vCard.contains("ORG:Acme") && vCard.contains("EMAIL:jane@example.org"));
    }
}

/*
 * Feeds QR texts to ScanResultHandler from a plain test activity and checks which activity intent
 * each one starts, or that it is refused. handled wraps the text in a zxing Result; scan also
 * asserts it was handled and returns the next started intent, so each scan takes exactly one
 * intent off the activity's queue. One test instead runs the real scanner screen from the main
 * activity, decodes an entity link through the camera fragment and checks that the main screen
 * returns showing the entity's sheet.
 */
package com.alsadex.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.entities.DelimitedRecord;
import com.alsadex.goomeo.R;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.leads.LeadsScanTest;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import zxing.library.ZXingFragment;

/** QR codes of each kind, as the scanner screen hands them to ScanResultHandler. */
@RunWith(RobolectricTestRunner.class)
public class ScanResultHandlerTest {

    /**
     * The Robolectric application cast to the app's class; its current event id decides which
     * links count as this event's.
     */
    private final Application app = (Application) RuntimeEnvironment.getApplication();
    private Activity scanner;

    @Before
    public void openScanner() {
        scanner = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private boolean handled(String text) {
        // A new handler for each call, bound to the current event; the Result has no raw bytes or
        // result points.
        return new ScanResultHandler(scanner, app.getCurrentEventId()).handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    private Intent scan(String text) {
        assertTrue(handled(text));
        return shadowOf(scanner).getNextStartedActivity();
    }

    @Test
    public void deepLinksAndModuleLinksReachTheirScreens() {
        long event = app.getCurrentEventId();
        // A deep link that names the current event dispatches the qrcode module by key.
        assertEquals("qrcode", scan("eventapp:///" + event + "/lecteurQR").getStringExtra("key_dispatch_module"));

        // With gevt equal to the current event, the link becomes the module key, gedata as the
        // module id, and a flag marking it as coming from a QR code.
        Intent module = scan("http://links.example/?gevt=" + event + "&gemodule=media&gedata=m1");
        assertEquals("media", module.getStringExtra("key_dispatch_module"));
        assertEquals("m1", module.getStringExtra("key_dispatch_module_id"));
        assertTrue(module.getBooleanExtra("key_qrcode", false));

        // With the confi module, the intent becomes a vote action carrying gedata as a
        // DelimitedRecord whose first field is vote.
        Intent vote = scan("http://links.example/?gevt=" + event + "&gemodule=confi&gedata=vote;s1;q2;a3");
        assertEquals("key_action_vote", vote.getAction());
        assertEquals("vote", ((DelimitedRecord) vote.getSerializableExtra("key_vote")).getFirst());

        // The current event plus one is another event, so the same link goes to the browser
        // unchanged.
        String otherEvent = "http://links.example/?gevt=" + (event + 1) + "&gemodule=media&gedata=m1";
        Intent browser = scan(otherEvent);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(otherEvent), browser.getData());
    }

    @Test
    public void aScannedEntityLinkOpensItsSheetInTheMainScreenOverTheScanner() throws Exception {
        VisitTestEvent.startBackend();
        StartApp.begin();
        GEMainActivity main = StartApp.openMain();
        // Dispatches the qrcode module, then follows the next started activity within 5 seconds to
        // the scanner screen.
        main.tryDispatchModule("qrcode", null, new Bundle(), false);
        QrCodeActivity scanner = StartApp.follow(StartApp.next(System.currentTimeMillis() + 5000), QrCodeActivity.class, 5);

        ZXingFragment camera = (ZXingFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.qrcode_fragment);
        // decode returning true means the image was read and its text handled as a scan.
        assertTrue(camera.decode(LeadsScanTest.qr("http://links.example/?gevt=" + app.getCurrentEventId() + "&gemodule=lns&gedata=ent-acme")));
        // The entity link brings back the same main activity instance, not a new one, and the
        // scanner is destroyed.
        assertSame(main, StartApp.launch(StartApp.next(System.currentTimeMillis() + 5000)));
        assertTrue(scanner.isDestroyed());
        // The settled main screen shows the entity's sheet.
        assertTrue(StartApp.settledScreen(main, 10).contains("Acme Robotics"));
    }

    @Test
    public void webLinksOpenTheGameViewOrTheBrowser() {
        // A link on the scan host opens the game web view; any other https link goes to the
        // browser as a view intent.
        Intent game = scan("https://scan.eventapp.example/hunt/3");
        assertEquals("key_dispatch_webview", game.getAction());
        assertTrue(game.getBooleanExtra("args_is_game", false));

        assertEquals(Uri.parse("https://www.example.org/programme"), scan("https://www.example.org/programme").getData());
    }

    @Test
    public void contactsBecomeEncounters() {
        // vCard, MeCard and the Base64 v query each save an Encounter and pass on its id; each is
        // then loaded back to check a field.
        Intent card = scan("BEGIN:VCARD\nVERSION:3.0\nN:Doe;Jane\nORG:Acme\nEMAIL:jane@example.org\nEND:VCARD\n");
        assertEquals("key_dispatch_encounter", card.getAction());
        Encounter jane = app.getCurrentSession().getEncounterDao().load(card.getLongExtra("key_encounter_id", -1L));
        assertNotNull(jane);
        assertEquals("Acme", jane.getCompany());

        Encounter richard = app.getCurrentSession().getEncounterDao().load(
                scan("MECARD:N:Roe,Richard;TEL:+33123456789;EMAIL:richard@example.org;ADR:1 Main St;;").getLongExtra("key_encounter_id", -1L));
        assertEquals("richard@example.org", richard.getMail());

        // NO_WRAP keeps the Base64 text on one line, so it fits into the query value.
        String encoded = Base64.encodeToString("p=John&n=Smith&s=Initech&e=john@example.org".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        Encounter john = app.getCurrentSession().getEncounterDao().load(scan("http://links.example/?v=" + encoded).getLongExtra("key_encounter_id", -1L));
        assertEquals("Smith", john.getLastname());
        assertEquals("john@example.org", john.getMail());
    }

    @Test
    public void codesThatAreNoLinkAreRefused() {
        assertFalse(handled("just some words"));
        assertFalse(handled("mailto:visitor@example.org"));
        assertFalse(handled("ftp://files.example/?v=%%%"));
        // Plain words, a mailto link and an ftp link with an unreadable v value are all refused,
        // and none of them queued an intent.
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }
}

/*
 * Tests the badge and business-card scanning path from QrCodeActivity into stored leads and on to
 * the stub backend. setUp gives the event a custom QR code rule: badges start with "GO-", then
 * base64 text of three fields separated by ";" (the separator set by module()). The tests draw
 * real QR bitmaps with ZXing and pass them to the scanner's ZXingFragment.decode, then check the
 * outcome in the DAO, in the scanner's finishing state and on the server. decode returns true even
 * for badges it refuses, so each result is confirmed in the database.
 */
package com.alsadex.modules.leads;

import static com.alsadex.modules.leads.LeadsTestEvent.module;
import static com.alsadex.modules.leads.LeadsTestEvent.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.data.LeadsModule2;
import com.alsadex.goomeo.R;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQRCodeFields;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import zxing.library.ZXingFragment;

@RunWith(RobolectricTestRunner.class)
public class LeadsScanTest {

    /**
     * The current event's id, read in setUp and passed to the scanner intents, the backend headers
     * and LeadsModule2.
     */
    private long eventId;

    @Before
    public void setUp() throws Exception {
        VisitTestEvent.startBackend();
        eventId = Application.getInstance().getCurrentEventId();
        module("leads-free", "free");
        // badges read "GO-" then the fields "badge;firstname;lastname" in base64
        LeadsQRCode qrCode = session().getLeadsQRCodeDao().loadAll().get(0);
        // The validity pattern decides whether a code counts as a badge at all, and the content
        // pattern's group is the part that is decoded as base64.
        qrCode.setValidity("/^GO-/");
        qrCode.setContent("/^GO-(.+)$/");
        qrCode.setEncode("base64");
        qrCode.setFieldsCount(3);
        session().getLeadsQRCodeDao().update(qrCode);
        // The index of each field is its position in the decoded text, so "B-7;Ada;Lovelace"
        // becomes badge B-7, first name Ada, last name Lovelace.
        String[] types = {"badge", "firstname", "lastname"};
        for (int i = 0; i < types.length; i++) {
            LeadsQRCodeFields field = new LeadsQRCodeFields();
            field.setIdLeadsQRCode(qrCode.getId());
            field.setType(types[i]);
            field.setIndex(i);
            field.setIsInQrcode(true);
            field.setIsDisplayed(true);
            field.setIsEditable(false);
            session().getLeadsQRCodeFieldsDao().insert(field);
        }
    }

    /**
     * Encodes the text into a 300 by 300 QR matrix and copies it pixel by pixel into a black and
     * white bitmap the decoder can read back.
     */
    public static Bitmap qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /**
     * Builds the badge text the rules expect. NO_WRAP keeps the base64 on a single line, with no
     * line breaks inside the badge text.
     */
    private static String badge(String fields) {
        return "GO-" + Base64.encodeToString(fields.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Opens the scanner directly with the event, the QR code type and the leads flag, without
     * going through the home screen.
     */
    private ActivityController<QrCodeActivity> scanner(String type) {
        Intent intent = new Intent(Application.getInstance(), QrCodeActivity.class)
                .putExtra("key_event_id", eventId).putExtra("qrCodeType", type).putExtra("fromLeads", true);
        return Robolectric.buildActivity(QrCodeActivity.class, intent).setup();
    }

    /**
     * The camera fragment whose decode call takes the place of a real camera frame.
     */
    private static ZXingFragment camera(ActivityController<QrCodeActivity> scanner) {
        return (ZXingFragment) scanner.get().getSupportFragmentManager().findFragmentById(R.id.qrcode_fragment);
    }

    /** The leads the stub backend holds for the signed-in visitor. */
    private String serverLeads() throws Exception {
        // Posts an empty JSON body to the sync endpoint with the event's token and id headers and
        // returns the raw reply. The caller searches it for a badge id.
        HttpURLConnection connection = (HttpURLConnection) new URL(VisitTestEvent.backend.getUrl() + "/leads/sync").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "Bearer " + Application.getInstance().getAccessToken(eventId));
        connection.setRequestProperty("evt-id", String.valueOf(eventId));
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void scannedBadgeBecomesALeadWhenItFollowsTheEventRulesThenOpensAndIsSent() throws Exception {
        // the visitor's leads home screen, its scan button tapped
        Application app = Application.getInstance();
        VisitTestEvent.load();
        ProfileAccountHelper.saveAccount(app, "visitor@example.com", "visitor", app.getAccessToken(eventId), "", eventId);
        // The scan button needs the camera permission before it starts the scanner.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(app, GEMainActivity.class).setAction("key_dispatch_module")
                .putExtra("key_dispatch_module", "leads").putExtra("key_dispatch_module_id", "leads-free")
                .putExtra("key_event_id", eventId);
        ActivityController<GEMainActivity> main = Robolectric.buildActivity(GEMainActivity.class, intent).setup();
        VisitTestEvent.waitFor(() -> main.get().getSupportFragmentManager().findFragmentByTag("leads") != null);
        ViewGroup buttons = main.get().getSupportFragmentManager().findFragmentByTag("leads").getView().findViewById(R.id.gridlayout_home_buttons);
        ((ViewGroup) buttons.getChildAt(0)).getChildAt(0).performClick();
        // The intent the home screen started is replayed into a real scanner activity, so the
        // scanner gets the extras the home screen put in.
        ActivityController<QrCodeActivity> scanner = Robolectric.buildActivity(QrCodeActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        // The home screen is paused, as it would be behind the scanner, and is resumed once the
        // scan is done.
        main.pause();

        // wrong prefix: refused by the validity rule, the scanner stays open
        assertTrue(camera(scanner).decode(qr("XX-" + badge("B-9;Eve;Ray").substring(3))));
        assertNull(session().getLeadsEncounterDao().load("B-9"));
        assertFalse(scanner.get().isFinishing());
        // three fields expected, two given
        camera(scanner).restartScanningIn(0);
        shadowOf(Looper.getMainLooper()).idle();
        // "B-8;Bob" has two fields where three are expected, so no lead is stored.
        assertTrue(camera(scanner).decode(qr(badge("B-8;Bob"))));
        assertNull(session().getLeadsEncounterDao().load("B-8"));

        camera(scanner).restartScanningIn(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera(scanner).decode(qr(badge("B-7;Ada;Lovelace"))));
        LeadsEncounter lead = session().getLeadsEncounterDao().load("B-7");
        assertNotNull(lead);
        assertEquals("Ada", lead.getFirstname());
        assertEquals("Lovelace", lead.getLastname());
        // a silent scan closes the scanner with the lead for the leads home screen
        assertTrue(scanner.get().isFinishing());
        // The scanned badge is kept as the module's last scanned code, which the home screen reads
        // when it resumes.
        assertEquals("B-7", new LeadsModule2(eventId, "leads-free").getLastScannedCode());
        // back on the leads home screen: the lead opens and goes to the server
        main.resume();
        VisitTestEvent.waitFor(() -> main.get().getSupportFragmentManager().findFragmentByTag("fragment_lead_details") != null);
        assertEquals("B-7", main.get().getSupportFragmentManager().findFragmentByTag("fragment_lead_details")
                .getArguments().getString(LeadsBaseFragment.ARGS_ENCOUNTER_ID));
        // The upload is asynchronous, so the test polls the backend until the lead appears.
        VisitTestEvent.waitFor(() -> serverLeads().contains("\"badge_id\":\"B-7\""));
        assertTrue(serverLeads().contains("\"badge_id\":\"B-7\""));
    }

    @Test
    public void scannedBusinessCardBecomesALeadWhereBadgesAreVCards() throws Exception {
        LeadsQRCode qrCode = session().getLeadsQRCodeDao().loadAll().get(0);
        qrCode.setType("vcard");
        session().getLeadsQRCodeDao().update(qrCode);
        ActivityController<QrCodeActivity> scanner = scanner("vcard");

        // N:Doe;Jane gives "Jane Doe" as the first name, ORG gives the company, and the EMAIL line
        // is not checked.
        assertTrue(camera(scanner).decode(qr("BEGIN:VCARD\nVERSION:3.0\nN:Doe;Jane\nORG:Acme\nEMAIL:jane@example.org\nEND:VCARD\n")));
        LeadsEncounter lead = session().getLeadsEncounterDao().loadAll().get(0);
        assertEquals("Jane Doe", lead.getFirstname());
        assertEquals("Acme", lead.getCompany());
        assertTrue(scanner.get().isFinishing());
    }

    @Test
    public void aRescannedBadgeKeepsTheStoredFieldsItLacks() throws Exception {
        // The second scan of B-6 has an empty first name. The stored lead must keep "Ada" and must
        // not be duplicated.
        for (String fields : new String[] {"B-6;Ada;Lovelace", "B-6;;Lovelace"}) {
            ActivityController<QrCodeActivity> scanner = scanner("custom");
            assertTrue(camera(scanner).decode(qr(badge(fields))));
            // Each scan uses a new scanner that is torn down before the next loop.
            scanner.pause().stop().destroy();
        }
        assertEquals(1, session().getLeadsEncounterDao().count());
        assertEquals("Ada", session().getLeadsEncounterDao().load("B-6").getFirstname());
    }
}

/*
 * Checks WalletTicket and WalletObjectFactory against an InfoEvent stored in the current session.
 * The first test saves a ticket and reads the VIEW intent it starts: the link must end in a
 * three-part JWT whose signature verifies with WalletConfig's key and whose claims hold the ticket
 * object and class. The second test expects the class start in UTC whatever the default zone is.
 */
package com.alsadex.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.alsadex.Application;
import com.alsadex.models.InfoEvent;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WalletTicketTest {

    private static final long EVENT = 6478L;

    @Test
    public void badgePassOpensASignedSaveLinkHoldingTheBadge() throws Exception {
        // The stored event supplies the start date that the class's dateTime is expected to carry.
        InfoEvent info = new InfoEvent((long) EVENT);
        info.setName("Expo");
        info.setStart(new Date(1_700_000_000_000L));
        Application.getInstance().getCurrentSession().getInfoEventDao().insertOrReplace(info);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        WalletTicket ticket = new WalletTicket(activity, EVENT, null);
        ticket.setIssuerName("Expo app");
        ticket.setHolderName("Sam Visitor");
        ticket.setHeader1("Company");
        ticket.setBody1("Acme");
        ticket.setHeader2("Job");
        ticket.setBarcodeValue("QR-123");
        ticket.setBarcodeType("qrCode");
        ticket.saveToWallet();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        String link = opened.getDataString();
        assertTrue(link, link.startsWith("https://pay.google.com/gp/v/save/"));
        // After the save prefix comes the JWT: header, claims and signature, joined by dots and
        // each base64url-encoded.
        String[] jwt = link.substring("https://pay.google.com/gp/v/save/".length()).split("\\.");
        assertEquals(3, jwt.length);

        // The public key is rebuilt from the private CRT key's modulus and public exponent, so no
        // separate public key is needed.
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) WalletConfig.getInstance(activity).getSigningKey();
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent()));
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(publicKey);
        // The signed input is the first two parts joined by a dot, as ASCII bytes, checked with
        // SHA-256 with RSA.
        verifier.update((jwt[0] + "." + jwt[1]).getBytes(StandardCharsets.US_ASCII));
        assertTrue(verifier.verify(Base64.decode(jwt[2], Base64.URL_SAFE)));

        JsonObject claims = new JsonParser().parse(new String(Base64.decode(jwt[1], Base64.URL_SAFE), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("savetowallet", claims.get("typ").getAsString());
        assertEquals("google", claims.get("aud").getAsString());
        // Object id = issuer id + "." + event id + "_" + barcode value + "_EventTicketObject", so
        // event 6478 with QR-123 gives issuer.6478_QR-123_EventTicketObject. The class id follows
        // the same pattern without the barcode.
        JsonObject object = claims.getAsJsonObject("payload").getAsJsonArray("eventTicketObjects").get(0).getAsJsonObject();
        String issuer = WalletConfig.getInstance(activity).getIssuerId();
        assertEquals(issuer + ".6478_QR-123_EventTicketObject", object.get("id").getAsString());
        assertEquals(issuer + ".6478_EventTicketClass", object.get("classId").getAsString());
        assertEquals("QR-123", object.getAsJsonObject("barcode").get("value").getAsString());
        assertEquals("Sam Visitor", object.get("ticketHolderName").getAsString());
        // a text module needs both its header and its body
        assertEquals(1, object.getAsJsonArray("textModulesData").size());
        JsonObject ticketClass = claims.getAsJsonObject("payload").getAsJsonArray("eventTicketClasses").get(0).getAsJsonObject();
        // The class's event name is expected to be the ticket's issuer name, not the name stored
        // on the event.
        assertEquals("Expo app", ticketClass.getAsJsonObject("eventName").getAsJsonObject("defaultValue").get("value").getAsString());
        assertTrue(ticketClass.getAsJsonObject("dateTime").has("start"));
    }

    @Test
    public void theEventStartIsWrittenInUtc() {
        InfoEvent info = new InfoEvent((long) EVENT);
        info.setStart(new Date(1_700_000_000_000L));
        Application.getInstance().getCurrentSession().getInfoEventDao().insertOrReplace(info);
        TimeZone zone = TimeZone.getDefault();
        // The default zone is switched to Paris and restored in finally, so later tests keep the
        // original zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        try {
            String start = WalletObjectFactory.getInstance().buildEventTicketClass(new WalletTicket(), "c").getDateTime().getStart();
            // The instant 1,700,000,000,000 ms is 22:13:20 in UTC, while Paris time then reads
            // 23:13:20, so matching the Z string shows that no zone shift was applied.
            assertEquals("2023-11-14T22:13:20Z", start);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}

/*
 * Checks CryptoUtils in two uses: access tokens kept in preferences under an event-keyed name, and
 * badge QR text read through the cipher chosen by the stored rows. The badge test chains
 * arguments, cipher and code rows by their generated ids, and switches the cipher from a shift
 * cipher to "aes" by updating those same rows.
 */
package com.alsadex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQRCodeEncrypt;
import com.alsadex.models.LeadsQRCodeEncryptArguments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {

    @Test
    public void tokensAreStoredEncryptedAndOnlyWhatEncryptMadeReadsBack() {
        Application app = Application.getInstance();
        app.setAccessToken(42L, "tok-é1");
        // The token is stored under a key that ends in the event id, 42.
        String stored = app.getPrefs().getString("key_preferences_access_token_42", null);
        assertNotEquals("tok-é1", stored);
        assertEquals("tok-é1", app.getAccessToken(42L));
        // the same text always gives the same form, which the event password check compares
        assertEquals(stored, CryptoUtils.encrypt("tok-é1"));
        // decrypt returns null for text that encrypt did not produce and for text encrypted under
        // another key.
        assertNull(CryptoUtils.decrypt("not encrypted"));
        assertNull(CryptoUtils.decrypt(CryptoUtils.encrypt("tok", "another key")));
        // Setting null clears the stored token, so reading it back gives null.
        app.setAccessToken(42L, null);
        assertNull(app.getAccessToken(42L));
    }

    @Test
    public void badgeTextIsReadByTheEncodingAndCipherTheEventNames() {
        DaoSession session = Application.getInstance().getCurrentSession();
        LeadsQRCodeEncryptArguments arguments = new LeadsQRCodeEncryptArguments();
        arguments.setShift(3);
        session.getLeadsQRCodeEncryptArgumentsDao().insert(arguments);
        LeadsQRCodeEncrypt encrypt = new LeadsQRCodeEncrypt();
        encrypt.setName("caesar_cipher");
        encrypt.setIdQRCodeEncryptArguments(arguments.getId());
        session.getLeadsQRCodeEncryptDao().insert(encrypt);
        LeadsQRCode code = new LeadsQRCode();
        code.setIdQRCodeEncrypt(encrypt.getId());
        // LeadsQRCode.getQRCodeEncryptName takes no arguments, so the cipher name is found through
        // the rows stored here in the current session.
        session.getLeadsQRCodeDao().insert(code);

        // Each letter moves back by the shift of 3, wrapping round the alphabet: E to B, C to Z, r
        // to o, U to R, b to y. Digits and punctuation stay as they are.
        assertEquals("B-7;Zoe;Ray", CryptoUtils.decrypt(LeadsQRCode.getQRCodeEncryptName(), "E-7;Crh;Udb"));

        encrypt.setName("aes");
        session.getLeadsQRCodeEncryptDao().update(encrypt);
        arguments.setPassword("event secret");
        session.getLeadsQRCodeEncryptArgumentsDao().update(arguments);
        // The scanned text is made with the same password that is stored in the arguments row.
        String scanned = CryptoUtils.encrypt("B-7;Zoe;Ray", "event secret");
        assertEquals("B-7;Zoe;Ray", CryptoUtils.decrypt(LeadsQRCode.getQRCodeEncryptName(), scanned));
        assertNull(CryptoUtils.decrypt(LeadsQRCode.getQRCodeEncryptName(), CryptoUtils.encrypt("B-7", "other")));
        // With a null cipher name, the text comes back unchanged.
        assertEquals("B-7;Zoe", CryptoUtils.decrypt(null, "B-7;Zoe"));

        assertEquals("B-7;Zoe", CryptoUtils.decode("base64", CryptoUtils.encode("B-7;Zoe")));
        // An empty encoding name returns the input unchanged rather than decoding it.
        assertEquals("QiA=", CryptoUtils.decode("", "QiA="));
        // the scanner takes an empty result for an unreadable code
        assertTrue(TextUtils.isEmpty(CryptoUtils.decode("base64", "%%%")));
    }
}

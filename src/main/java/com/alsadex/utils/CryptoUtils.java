/*
 * Turns text into AES, Base64 and SHA-256 forms and back. Both AES directions share TRANSFORMATION
 * and derive the key the same way, through keyOf. Text made by encrypt, under either key, is only
 * recoverable with that same key. For leads QR codes, the cipher and the shift or password come
 * from LeadsQRCode's encrypt arguments. The direction and the error handling differ: encrypt
 * throws on failure, while decrypt and decode return null.
 */
package com.alsadex.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQRCodeEncryptArguments;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encodings that the app's data and protocols use: AES-256 of passwords, tokens and URL
 * parameters (Base64 text), hashes, Base64, and the encodings and ciphers that an event's leads
 * QR codes name.
 */
public class CryptoUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String DEFAULT_KEY = "<ENCRYPTION_KEY>";
    private static final String API_KEY = "API_KEY_PLACEHOLDER";
    /**
     * This mode uses no IV, so equal inputs under one key give equal output. PKCS5 padding rounds
     * the plaintext up to 16-byte blocks; a 5-byte text gives 16 cipher bytes, which is 24 Base64
     * characters.
     */
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String getApiKey() {
        return API_KEY;
    }

    /**
     * The same text always gives the same result, so stored forms can be compared; null stays null.
     */
    public static String encrypt(String value) {
        return encrypt(value, DEFAULT_KEY);
    }

    public static String encrypt(String value, String key) {
        if (value == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
            // NO_WRAP keeps the result on one line with no trailing newline.
            return Base64.encodeToString(cipher.doFinal(value.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot encrypt", e);
        }
    }

    /**
     * Null when the text is null or isn't something encrypt made.
     */
    public static String decrypt(String encrypted) {
        return decryptWithKey(encrypted, DEFAULT_KEY);
    }

    /**
     * Deciphers the text of a leads QR code with the cipher the event's data names: "caesar_cipher"
     * shifts the letters back; another name deciphers AES with the given password. Without a
     * name the text is kept.
     */
    public static String decrypt(String cipherName, String text) {
        if (TextUtils.isEmpty(cipherName) || text == null) {
            return text;
        }
        LeadsQRCodeEncryptArguments arguments = LeadsQRCode.getQRCodeEncryptArguments();
        if ("caesar_cipher".equals(cipherName)) {
            // A missing shift counts as 0, which returns the text unchanged.
            int shift = arguments != null && arguments.getShift() != null ? arguments.getShift() : 0;
            // Negated to undo the encoding shift: with a shift of 3, "Khoor" becomes "Hello".
            return caesar(text, -shift);
        }
        // Any name other than "caesar_cipher" is treated as AES; without a password the text
        // passes through unchanged.
        if (arguments != null && !TextUtils.isEmpty(arguments.getPassword())) {
            return decryptWithKey(text, arguments.getPassword());
        }
        return text;
    }

    private static String decryptWithKey(String encrypted, String key) {
        if (encrypted == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
            // DEFAULT decoding accepts the single-line output of encrypt. A wrong key, bad padding
            // or invalid Base64 all end in the catch and return null.
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    static String caesar(String text, int shift) {
        StringBuilder sb = new StringBuilder(text.length());
        // Brings any shift into 0 to 25: -3 gives 23, and -29 also gives 23.
        int s = ((shift % 26) + 26) % 26;
        for (char c : text.toCharArray()) {
            // Only ASCII letters move, each within its own case. Digits, punctuation and accented
            // letters are copied as they are.
            if (c >= 'a' && c <= 'z') {
                sb.append((char) ('a' + (c - 'a' + s) % 26));
            } else if (c >= 'A' && c <= 'Z') {
                sb.append((char) ('A' + (c - 'A' + s) % 26));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static SecretKeySpec keyOf(String key) throws Exception {
        // SHA-256 always yields 32 bytes, so a key of any length becomes an AES-256 key.
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF8)), "AES");
    }

    /**
     * Decodes the text of a leads QR code by the encoding the event's data names ("base64");
     * another or no encoding keeps the text. Null when the text isn't valid in that encoding.
     */
    public static String decode(String encoding, String text) {
        // The match ignores case, so "BASE64" also decodes. A null encoding fails the test and
        // returns the text as it is.
        if ("base64".equalsIgnoreCase(encoding)) {
            return decode(text);
        }
        return text;
    }

    public static String decode(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            // Bytes that aren't valid UTF-8 are replaced rather than rejected; only invalid Base64
            // gives null.
            return new String(Base64.decode(base64, Base64.DEFAULT), UTF8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String encode(String value) {
        // The value must not be null.
        return Base64.encodeToString(value.getBytes(UTF8), Base64.NO_WRAP);
    }

    /**
     * SHA-256 of the text in hexadecimal; empty for null.
     */
    public static String hash(String value) {
        if (value == null) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(value.getBytes(UTF8))) {
                // A negative byte is still printed as two unsigned hex digits; for example -1
                // gives "ff", so the result is always 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The scanned text without line breaks, tabs and surrounding blanks; empty for null.
     */
    public static String sanitize(String text) {
        if (text == null) {
            return "";
        }
        // Removes carriage returns, newlines and tabs anywhere in the text, then trims the ends:
        // "ab\r\ncd " gives "abcd".
        return text.replaceAll("[\\r\\n\\t]", "").trim();
    }
}

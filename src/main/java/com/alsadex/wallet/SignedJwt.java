/*
 * Produces a compact token string. Header and payload are serialized to JSON, encoded as UTF-8 and
 * then Base64, and joined with a dot, followed by the encoded signature over that joined text.
 */
package com.alsadex.wallet;

import android.util.Base64;

import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.security.SignatureException;

import net.oauth.jsontoken.Clock;
import net.oauth.jsontoken.JsonToken;
import net.oauth.jsontoken.SystemClock;
import net.oauth.jsontoken.crypto.AsciiStringSigner;
import net.oauth.jsontoken.crypto.Signer;

/**
 * JsonToken whose parts and signature are encoded with Android's URL-safe Base64.
 */
public class SignedJwt extends JsonToken {

    private String headerAndPayload;
    private final Signer signer;

    public SignedJwt(Signer signer) {
        this(signer, new SystemClock());
    }

    public SignedJwt(Signer signer, Clock clock) {
        super(signer, clock);
        this.signer = signer;
    }

    @Override
    public String serializeAndSign() throws SignatureException {
        // Java evaluates arguments left to right, so computeSignatureBaseString fills
        // headerAndPayload before signature() reads it. Swapping the two would leave that field
        // unset on a first call.
        return join(computeSignatureBaseString(), signature());
    }

    @Override
    protected String computeSignatureBaseString() {
        // The joined text is cached on the first call, so header or payload changes made
        // afterwards are not reflected in later serializations.
        if (headerAndPayload == null || headerAndPayload.isEmpty()) {
            headerAndPayload = join(encodePart(getHeader()), encodePart(getPayloadAsJsonObject()));
        }
        return headerAndPayload;
    }

    private String signature() throws SignatureException {
        if (signer == null) {
            throw new SignatureException("can't sign JsonToken with signer.");
        }
        byte[] signature = new AsciiStringSigner(signer).sign(headerAndPayload);
        return base64Encode(signature);
    }

    private String encodePart(JsonObject jsonObject) {
        String json = toJson(jsonObject);
        return base64Encode(org.apache.commons.codec.binary.StringUtils.getBytesUtf8(json));
    }

    private String base64Encode(byte[] bytes) {
        // Uses the URL-safe alphabet with no line breaks and no trailing '=' padding, as the
        // dot-separated token form requires.
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static String toJson(JsonObject json) {
        return new Gson().toJson(json);
    }

    public static String join(String... elements) {
        // Null parts become empty strings, so join("a", null) gives "a.".
        return Joiner.on('.').useForNull("").join(elements);
    }

}

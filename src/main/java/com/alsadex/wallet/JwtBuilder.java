/*
 * Collects event ticket classes and objects into a JSON payload and turns them into a signed token
 * string. The constructor reads the key id, token type, service account email, origins and signing
 * key from the WalletConfig singleton and fixes the issue time once. The add methods grow the
 * payload, build wraps it in a SignedJwt, and sign serializes and signs that token, returning null
 * when signing fails.
 */
package com.alsadex.wallet;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.InvalidKeyException;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.Instant;

public class JwtBuilder {

    private String keyId;
    private String tokenType;
    private String serviceAccountEmail;
    private ArrayList<String> origins;
    private net.oauth.jsontoken.crypto.RsaSHA256Signer signer;

    private JsonObject payload;
    private Instant issuedAt;

    public JwtBuilder() {
        WalletConfig config = WalletConfig.getInstance();
        this.keyId = config.getKeyId();
        this.tokenType = config.getTokenType();
        this.serviceAccountEmail = config.getServiceAccountEmail();
        this.origins = config.getOrigins();

        // Fixed once per builder, so every token built from it carries the same issue time.
        this.issuedAt = new Instant(Calendar.getInstance().getTimeInMillis() - (1000 * 5)); // 5 seconds in the past

        this.payload = new JsonObject();

        try {
            // If the key is rejected, the exception is only printed and signer stays null.
            // SignedJwt then throws SignatureException when signing, which sign() turns into a
            // null result.
            this.signer = new net.oauth.jsontoken.crypto.RsaSHA256Signer(serviceAccountEmail, null, config.getSigningKey());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    public void addEventTicketClass(JsonElement obj) {
        // The array member is created on first use, so entries accumulate in call order under one
        // key.
        if(payload.get("eventTicketClasses") == null) {
            JsonArray classes = new JsonArray();
            payload.add("eventTicketClasses", classes);
        }
        JsonArray classes = (JsonArray) payload.get("eventTicketClasses");
        classes.add(obj);
        payload.add("eventTicketClasses", classes);
    }

    public void addEventTicketObject(JsonElement obj) {
        if(payload.get("eventTicketObjects") == null) {
            JsonArray objects = new JsonArray();
            payload.add("eventTicketObjects", objects);
        }
        JsonArray objects = (JsonArray) payload.get("eventTicketObjects");
        objects.add(obj);
        payload.add("eventTicketObjects", objects);
    }

    public SignedJwt build() {
        SignedJwt jwt = new SignedJwt(signer);

        jwt.setAudience(keyId);
        jwt.setParam("typ", tokenType);

        jwt.setIssuedAt(issuedAt);

        Gson gson = new Gson();
        // The collected entries are nested under a single payload claim next to origins, rather
        // than spread across the top level.
        jwt.getPayloadAsJsonObject().add("payload", payload);
        jwt.getPayloadAsJsonObject().add("origins", gson.toJsonTree(origins));


        return jwt;
    }

    public String sign() {
        try {
            return this.build().serializeAndSign();
        } catch (SignatureException e) {
            e.printStackTrace();
            return null;
        }
    }
}

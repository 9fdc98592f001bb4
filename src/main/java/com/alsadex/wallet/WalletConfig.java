/*
 * Loads the wallet issuer settings from a bundled JSON asset into a lazily created, process-wide
 * singleton. Every field is read once in the private constructor and afterwards only returned by
 * the getters. getInstance() without arguments uses the Application instance as its context. A
 * missing field, malformed JSON, bad Base64 or a key that is not an RSA PKCS#8 key surfaces as an
 * IllegalStateException from the first getInstance call.
 */
package com.alsadex.wallet;

import android.content.Context;

import com.alsadex.Application;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;

/**
 * Issuer settings of the Google Pay passes, read once from assets/wallet/config.json. The shipped
 * file holds placeholder issuer values and a key made for this build only: the operator's issuer
 * id, service account and its PKCS#8 key (Base64) go there for passes Google accepts.
 */
public class WalletConfig {

    /**
     * Set by the first getInstance call. Both overloads are synchronized on the class, so only one
     * instance is ever built.
     */
    private static WalletConfig instance;

    private final String issuerId;
    private final String keyId;
    private final String tokenType;
    private final String serviceAccountEmail;
    /**
     * Filled in file order by the constructor. The getter returns this same list, so a caller that
     * changes it changes it for every user.
     */
    private final ArrayList<String> origins = new ArrayList<>();
    private final RSAPrivateKey signingKey;

    private WalletConfig(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("wallet/config.json"), StandardCharsets.UTF_8)) {
            JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
            issuerId = json.get("issuerId").getAsString();
            keyId = json.get("keyId").getAsString();
            tokenType = json.get("tokenType").getAsString();
            serviceAccountEmail = json.get("serviceAccountEmail").getAsString();
            JsonArray originList = json.getAsJsonArray("origins");
            for (int i = 0; i < originList.size(); i++) {
                origins.add(originList.get(i).getAsString());
            }
            byte[] key = android.util.Base64.decode(json.get("signingKey").getAsString(), android.util.Base64.DEFAULT);
            // generatePrivate throws if the decoded bytes are not a valid PKCS#8 RSA key, and the
            // cast fails for any other key type.
            signingKey = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
        } catch (Exception e) {
            // Every failure, from the asset stream to key parsing, is wrapped so that callers see
            // one unchecked exception type.
            throw new IllegalStateException("Wallet settings unreadable", e);
        }
    }

    public static synchronized WalletConfig getInstance() {
        return getInstance(Application.getInstance());
    }

    public static synchronized WalletConfig getInstance(Context context) {
        if (instance == null) {
            // Only the application context reaches the constructor, and only the first caller's
            // context is ever used.
            instance = new WalletConfig(context.getApplicationContext());
        }
        return instance;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getServiceAccountEmail() {
        return serviceAccountEmail;
    }

    public ArrayList<String> getOrigins() {
        return origins;
    }

    public RSAPrivateKey getSigningKey() {
        return signingKey;
    }
}

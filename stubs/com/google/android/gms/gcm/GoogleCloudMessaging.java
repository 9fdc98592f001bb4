/*
 * Stand-in for Google Cloud Messaging (com.google.android.gms.gcm, not served by Maven Central).
 * Google's push service is not rebuilt: registering hands out an id for this installation, kept
 * in the application's preferences until unregistering; no message is ever delivered by Google.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static final String PREFS = "gcm_stand_in";
    private static final String KEY_ID = "registration_id";

    private static GoogleCloudMessaging instance;

    private final SharedPreferences prefs;

    private GoogleCloudMessaging(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    /**
     * The sender ids are only checked for presence and are otherwise ignored, where GCM registers
     * with the given senders; every call returns the one stored id.
     */
    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No sender id");
        }
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }

    public synchronized void unregister() throws IOException {
        if (prefs.getString(KEY_ID, null) == null) {
            throw new IOException("Not registered");
        }
        prefs.edit().remove(KEY_ID).apply();
    }
}

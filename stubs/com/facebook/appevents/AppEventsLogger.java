/*
 * Stand-in for the Facebook app events logger (com.facebook.appevents.AppEventsLogger): app
 * activations are counted on the device and sent nowhere, since Facebook's servers are not
 * rebuilt. As in the SDK, logging before FacebookSdk.sdkInitialize fails.
 */
package com.facebook.appevents;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;

public final class AppEventsLogger {

    private static final String PREFS = "com.facebook.appevents.AppEventsLogger";
    private static final String KEY_ACTIVATIONS = "activations";

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
        if (!FacebookSdk.isInitialized()) {
            throw new IllegalStateException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_ACTIVATIONS, prefs.getInt(KEY_ACTIVATIONS, 0) + 1).apply();
    }
}

/*
 * Stand-in for the Facebook SDK entry point (com.facebook.FacebookSdk). The served SDK needs the
 * Google-hosted Android support libraries and a Facebook app id, neither of which the project
 * has; Facebook's servers are not rebuilt. Initialising only keeps the application context, which
 * AppEventsLogger needs.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}

/*
 * Bound service that hands AccountManager the binder of the one AccountAuthenticator each service
 * instance owns.
 */
package com.alsadex.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Lets AccountManager reach {@link AccountAuthenticator} for accounts of type
 * "com.alsadex.goomeo.auth" (declared with res/xml/authenticator.xml in the manifest).
 */
public class AuthenticatorService extends Service {

    private AccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built in onCreate, which Android runs before any onBind, so onBind never sees a null
        // authenticator.
        authenticator = new AccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}

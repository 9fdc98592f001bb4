/*
 * Makes GooglePlayServicesUtil.isGooglePlayServicesAvailable return ConnectionResult.SUCCESS for
 * any context under Robolectric, so code that checks availability takes its available branch.
 */
package com.alsadex.robolectric;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host fix: the phones the app is for have Google Play services; the host has none, so the
 * availability check answers SUCCESS as theirs does.
 */
@Implements(GooglePlayServicesUtil.class)
public class ShadowGooglePlayServicesUtil {

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}

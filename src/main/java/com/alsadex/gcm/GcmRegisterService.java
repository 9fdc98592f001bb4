/*
 * Brings one event's push registration in line with the application's settings, handling queued
 * intents one at a time off the main thread. It returns early for event id 0 or without a fast
 * network, then either registers with Google Cloud Messaging and sends the registration id to the
 * backend, or unregisters from both. The id is stored for the event only after the backend accepts
 * it and cleared only after unregistration fully succeeds, so a failed attempt leaves the stored
 * state unchanged.
 */
package com.alsadex.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.alsadex.Application;
import com.alsadex.utils.NetworkUtils;

import timber.log.Timber;

import java.io.IOException;

import retrofit.RetrofitError;

/**
 * Handle google push interface registration
 * <p/>
 * We register to google push using GoogleCloudMessaging, then send the
 * registration id to server to register to push.
 * <p/>
 * To unregister, we unregister from google push then send the
 * unregistration to server.
 */
public class GcmRegisterService extends IntentService {

    public GcmRegisterService() {
        super("GcmRegisterService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra defaults to 0, which the next check rejects.
        long eventId = intent.getLongExtra("key_event_id", 0);
        Timber.d("Called GcmRegisterService with eventID %d", eventId);

        if (eventId == 0) {
            Timber.d("Cannot register push with eventID = 0");
            return;
        }

        if (!NetworkUtils.isOnFastNetwork()) {
            Timber.d("GcmRegisterService No network");
            return;
        }

        // Registration is checked first, so it wins if both conditions hold for the same event.
        if (((Application) getApplicationContext()).shouldRegisterNotifications(eventId)) {
            registerPush(eventId);
        } else if (((Application) getApplicationContext()).isRegisteredNotifDisabled(eventId)) {
            unregisterPush(eventId);
        } else {
            Timber.d("GcmRegisterService called but nothing to do");
        }

    }

    private void registerPush(long eventId) {
        Timber.d("Launching GCM registration");
        String registrationID = null;
        try {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            // An IOException leaves registrationID null, which the check below turns into an early
            // return without contacting the backend.
            registrationID = gcm.register("YOUR_GCM_SENDER_ID");
        } catch (IOException e) {
            Timber.e(e, "Error while registering Push");
        }

        if (TextUtils.isEmpty(registrationID)) {
            Timber.d("GCM Registration ID null or empty, quick return");
            return;
        }

        Timber.d("GCM Registration ID not empty, sending it to the backend...");
        boolean success = true;
        // Only a RetrofitError counts as failure here; any other runtime exception from the
        // request propagates out of the service.
        try {
            Application.getInstance().getRequester(eventId).sendPushRegistrationId(registrationID);
        } catch (RetrofitError error) {
            Timber.d(error, "Error while trying to send push registration ID to backend");
            success = false;
        }

        if (success) {
            ((Application) getApplicationContext()).setRegistrationId(registrationID, eventId);
            Timber.d("Push registration succeeded!");
        } else {
            Timber.d("Push registration failed!");
        }
    }

    private void unregisterPush(long eventId) {
        Timber.d("Launching GCM unregistration");
        boolean success = true;
        try {
            // GCM unregistration runs first; if it throws IOException the backend is never told,
            // and on either failure the stored id is kept.
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            gcm.unregister();
            Application.getInstance().getRequester(eventId).sendPushUnregistration();
        } catch (RetrofitError error) {
            Timber.d(error, "Error while trying to send push unregistration to backend");
            success = false;
        } catch (IOException e) {
            Timber.d(e, "Error while trying to send push unregistration to GCM");
            success = false;
        }

        if (success) {
            Timber.d("Push unregistration succeeded!");
            ((Application) getApplicationContext()).setRegistrationId(null, eventId);
        } else {
            Timber.d("Push unregistration failed!");
        }
    }
}

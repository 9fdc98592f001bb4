/*
 * Sends a map of profile fields for an event through the Application's requester and posts the
 * outcome as a ProfileUpdateResult on EventBus. Any caught failure sets success to false. A
 * missing-data failure also carries the JsonNode describing the fields that are needed.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.exceptions.RequiredDataMissionException;
import de.greenrobot.event.EventBus;

import timber.log.Timber;

import java.util.HashMap;

import retrofit.RetrofitError;

public class UpdateProfileInfoService extends IntentService {

    /**
     * Inner, non-static class, so each instance holds a reference to the service that built it.
     * missingData is non-null only after a RequiredDataMissionException.
     */
    public class ProfileUpdateResult
    {
        public JsonNode missingData;
        public boolean success;

        public ProfileUpdateResult(boolean success, JsonNode missingData) {
            this.success = success;
            this.missingData = missingData;
        }
    }

    public UpdateProfileInfoService() {
        super(UpdateProfileInfoService.class.getName());
    }

    public static void startUpdate(Context context, long eventId, HashMap<String, String> structure) {
        Intent intent = new Intent(context, UpdateProfileInfoService.class);
        intent.putExtra("key_event_id", eventId);
        intent.putExtra("data", structure);

        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long eventId = intent.getLongExtra("key_event_id", 0);
        HashMap structure = (HashMap) intent.getSerializableExtra("data");

        // A missing id reads as 0 and ends the job with no result event.
        if (eventId == 0)
            return;

        boolean success = true;
        JsonNode missingDataDom = null;

        try {
            Application.getInstance().getRequester(eventId).updateProfileInfo(eventId, structure);
        } catch (RetrofitError error) {
            success = false;
            Timber.e(error, "Error while trying to update profile info");
        } catch (RequiredDataMissionException e) {
            success = false;
            missingDataDom = e.getMissingData();
        } catch (Exception ex) {
            // Failures other than RetrofitError and missing data are not logged.
            success = false;
        }

        EventBus.getDefault().post(new ProfileUpdateResult(success, missingDataDom));
    }
}

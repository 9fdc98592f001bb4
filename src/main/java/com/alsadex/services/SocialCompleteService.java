/*
 * Sends a social access token with its connector to complete the event's profile through the V4
 * requester. ProfileRefreshEvent(true) is posted when the response has content. No other event is
 * posted: offline, a short body or any exception ends the job silently.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.modules.profile.ProfileRefreshEvent;
import de.greenrobot.event.EventBus;
import com.alsadex.requesters.RequesterFactory;
import com.alsadex.utils.NetworkUtils;

import retrofit.client.Response;

public class SocialCompleteService extends IntentService {

    public SocialCompleteService() {
        super(SocialCompleteService.class.getName());
    }

    public static void startSocialComplete(Context context, long eventId, String connector, String jsonParams) {
        Intent intent = new Intent(context, SocialCompleteService.class);
        intent.putExtra("key_event_id", eventId);
        intent.putExtra("connector", connector);
        intent.putExtra("jsonParams", jsonParams);

        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long eventId = intent.getLongExtra("key_event_id", 0);
        String connector = intent.getStringExtra("connector");
        String jsonParams = intent.getStringExtra("jsonParams");
        // The extra holds the bare token and is wrapped here as one JSON field. For example, abc
        // becomes {"access_token":"abc"}, and a null extra becomes the text null inside the
        // quotes.
        jsonParams = "{\"access_token\":\"" + jsonParams + "\"}";

        if (!NetworkUtils.isOnFastNetwork())
            return;

        try{
            Response ret = RequesterFactory.createV4Requester(eventId).completeSocialProfile(eventId, connector, jsonParams);

            // A body longer than an empty JSON object means the profile was updated
            if (ret != null && ret.getBody().length() > 2)
                EventBus.getDefault().post(new ProfileRefreshEvent(true));
        } catch (Exception ex) {
            return;
        }
    }

}

/*
 * Sends a guide-me request for one event to a server URL given by the caller and broadcasts the
 * outcome. startRequest packs the event ID, URL, id and token into the intent. onHandleIntent
 * brackets the call with GuideMeStateEvent posts (inProgress true, then false) and parses the raw
 * response body as JSON. It then posts a GuideMeResultEvent whose flag is true only when the
 * "result" field reads "ok".
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.common.events.actions.GuideMeResultEvent;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.requesters.RequesterFactory;
import com.alsadex.utils.DeviceUtils;

import timber.log.Timber;

import java.net.SocketTimeoutException;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class GuideMeService extends IntentService {
    
    /**
     * A progress marker posted twice for each handled request, once before the server call and
     * once after it, each tagged with the event ID.
     */
    public static class GuideMeStateEvent
    {
        public boolean inProgress;
        public long eventId;
        
        public GuideMeStateEvent(long eventId, boolean inProgress)
        {
            this.eventId = eventId;
            this.inProgress = inProgress;
        }
    }

    public GuideMeService() {
        super(GuideMeService.class.getName());
    }
    
    public static void startRequest(Context context, long eventId, String serverUrl, String id, String token)
    {
        // onHandleIntent reads each request's own values from the intent extras.
        Intent intent = new Intent(context, GuideMeService.class);
        intent.putExtra("key_event_id", eventId);
        intent.putExtra("url", serverUrl);
        intent.putExtra("id", id);
        intent.putExtra("token", token);
        context.startService(intent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        
        long eventId = intent.getLongExtra("key_event_id", 0);

        // Without an event ID there is no request and no progress event at all.
        if(eventId == 0)
        	return;
        

        EventBus.getDefault().post(new GuideMeStateEvent(eventId, true));
        
        try
        {
            
            Response response = RequesterFactory.createRequester(intent.getStringExtra("url"), eventId)
                    .requestGuideMe(intent.getStringExtra("id"), intent.getStringExtra("token"), DeviceUtils.getDeviceId(), "android", "en");
            // The body is assumed to be a TypedByteArray, and its bytes are decoded with the
            // platform default charset.
            String body = new String(((TypedByteArray) response.getBody()).getBytes());

            ObjectMapper mapper = new ObjectMapper();
            try {
                // mapping du json dans un tree node
                JsonNode json = mapper.readTree(body);

                // A body without a "result" field posts no GuideMeResultEvent, only the final
                // state event.
                if (json != null && json.get("result") != null) {
                    if (json.get("result").asText().equals("ok")) {
                        EventBus.getDefault().post(new GuideMeResultEvent(true));
                    } else {
                        EventBus.getDefault().post(new GuideMeResultEvent(false));
                        Timber.d("Something was wrong while parsing GuideMeService response");

                    }
                }
            } catch (Exception e) {
                Timber.e(e, "Error while trying to parse v4 Response to JsonNode");
            }
        }
        catch (RetrofitError e) {
            Timber.e(e, "RetrofitErrorException while getting response for GuideMe service");
            // Only connection failures without a response, or a socket timeout, are reported as a
            // failed result; HTTP error responses and other Retrofit errors are only logged.
            if((e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null) || e.getCause() instanceof SocketTimeoutException)
                EventBus.getDefault().post(new GuideMeResultEvent(false));
           
        } catch (V4ServerException e) {
            Timber.e(e, "InstantaneServerException while getting response for GuideMe service", e);
        }
        

        // Reached after every outcome caught above, so listeners waiting on the in-progress state
        // are released.
        EventBus.getDefault().post(new GuideMeStateEvent(eventId, false));
    }
}

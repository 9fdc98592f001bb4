/*
 * Runs the token request off the main thread and hands the result back on it. The first argument
 * is the full token address, sent as a POST with an empty body. Only the "access_token" value of
 * the JSON reply is kept. Every failure becomes null: a refused status, a missing body, a parse
 * error or a network error. The only outcome listeners can observe is the event posted for a
 * non-null token.
 */
package com.alsadex.modules.profile;

import android.os.AsyncTask;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.greenrobot.event.EventBus;
import timber.log.Timber;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Trades the LinkedIn authorization code (in the access token address) for an access token and
 * posts it as a {@link LinkedInCodeEvent}; nothing is posted when LinkedIn refuses.
 */
public class LinkedInAccessTokenTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... urls) {
        // A zero-length body with no media type: everything the token request needs travels in the
        // query of the address. urls[0] is read before the try, so calling with no argument throws
        // instead of returning null.
        Request request = new Request.Builder().url(urls[0]).post(RequestBody.create(null, new byte[0])).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Timber.w("LinkedIn access token refused: %d", response.code());
                return null;
            }
            JsonNode json = new ObjectMapper().readTree(response.body().string());
            // A missing or JSON-null "access_token" gives null, which suppresses the event.
            return json.hasNonNull("access_token") ? json.get("access_token").asText() : null;
        } catch (Exception e) {
            Timber.w(e, "LinkedIn access token request failed");
            return null;
        }
    }

    @Override
    protected void onPostExecute(String accessToken) {
        // Runs on the main thread, so subscribers receive the event there. The token travels in
        // the event's code field.
        if (accessToken != null) {
            EventBus.getDefault().post(new LinkedInCodeEvent(accessToken));
        }
    }
}

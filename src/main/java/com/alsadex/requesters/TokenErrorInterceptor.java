/*
 * Watches OkHttp responses for token errors reported in the JSON body and repairs the session
 * before returning. A failed response's body is buffered and parsed into an exception through
 * ErrorExceptionFactory. An expired token invalidates the session and resends the request with the
 * event's current access token. An invalid token clears the stored account for the event and
 * resends without authorization, then refreshes agenda and attendee data and posts a sync event.
 * The event id comes from the request's eventId query parameter.
 */
package com.alsadex.requesters;

import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.auth.AuthAccountUtils;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.data.MyAgendaModule;
import com.alsadex.data.AttendeeDirectoryModule2;
import com.alsadex.common.data.config.EventSyncEvent;
import com.alsadex.exceptions.ErrorExceptionFactory;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.InvalidTokenException;
import de.greenrobot.event.EventBus;
import com.alsadex.utils.JsonUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URL;

import timber.log.Timber;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Special error handler that will invalidate the access token if it was considered to be expired
 * <p>
 * It will automatically re-try the request if the access token was invalidated.
 */
class TokenErrorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        URI uri = request.url().uri();
        Uri parsedUri = Uri.parse(uri.toString());
        // This is the full header value, including any Bearer prefix, and the session helpers
        // below receive it as is.
        String previousAccessToken = request.header("Authorization");
        String eventIdString = parsedUri.getQueryParameter("eventId");
        // A missing parameter gives event 0; a non-numeric value makes parseLong throw
        // NumberFormatException.
        long eventId = TextUtils.isEmpty(eventIdString) ? 0 : Long.parseLong(eventIdString);
        Response response = chain.proceed(request);
        if (response == null) {
            return response;
        }

        if (response.isSuccessful()) {
            return response;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        // string() consumes the body, so a new body is built from the saved text to let later
        // readers, such as Retrofit's error handler, read it again.
        String bodyText = body.string();
        response = response.newBuilder().body(
                ResponseBody.create(body.contentType(), bodyText)).build();

        // Each parse reads the text on its own; unparsable JSON gives code 0 and null messages and
        // params.
        Throwable exception = ErrorExceptionFactory
            .fromErrorCode(parseErrorCode(bodyText),
                parseDevMessage(bodyText),
                parseUserMessage(bodyText),
                parseParams(bodyText));
        if (exception == null) {
            return response;
        }
        if (exception instanceof ExpiredTokenException) {
            Timber.d("Invalidating access token...");
            ProfileAccountHelper.invalidateSession(Application.getInstance(), previousAccessToken);
            String accessToken = Application.getInstance().getAccessToken(eventId);

            // The retry uses the event's access token as stored after invalidation and keeps every
            // other header and the URL.
            response = chain.proceed(request.newBuilder()
                .header("Authorization", "Bearer " + accessToken)
                .url(new URL(uri.toString()))
                .build());
            if (!response.isSuccessful() && response.body() != null) {
                bodyText = response.body().string();
                response = response.newBuilder().body(
                        ResponseBody.create(body.contentType(), bodyText)).build();
                // Only a failed retry that has a body recomputes the exception, using the HTTP
                // status as the code instead of the body's code.
                exception = ErrorExceptionFactory.fromErrorCode(response.code(), parseDevMessage(bodyText), parseUserMessage(bodyText), null);
            }
        }
        if (exception == null) {
            return response;
        }
        // This is reached either from the first response or from a failed expired-token retry; the
        // event's account name and account data are removed before the resend without credentials.
        if (exception instanceof InvalidTokenException) {

            Timber.d("Invalid token, deleting account");
            ProfileAccountHelper.clearSession(Application.getInstance(), eventId, previousAccessToken);
            AuthAccountUtils.clearAccountName(eventId);
            ProfileAccountHelper.removeAccountData(eventId);

            response = chain.proceed(request.newBuilder()
                .removeHeader("Authorization")
                .url(new URL(uri.toString()))
                .build());
            // Agenda and attendee caches are refreshed, and an EventSyncEvent for the event is
            // posted, after the resend, on the thread running the interceptor.
            MyAgendaModule.getInstance().refreshAgendaModules();
            new AttendeeDirectoryModule2().refreshCache();
            EventBus.getDefault().post(new EventSyncEvent(eventId, true));
        }
        return response;
    }

    /**
     * This parser and its three siblings each deserialize the whole body as ServerError.Error and
     * return one field, falling back to 0 or null on any exception.
     */
    private int parseErrorCode(String body) {
        int error = 0;
        try {
            ServerError.Error serverError = JsonUtils.getObjectMapper().readValue(body, ServerError.Error.class);
            if (serverError != null) {
                error = serverError.getCode();
            }
        } catch (Exception e) {
            //Deserialisation error
        }
        return error;
    }

    private String parseDevMessage(String body) {
        String message = null;
        try {
            ServerError.Error serverError = JsonUtils.getObjectMapper().readValue(body, ServerError.Error.class);
            if (serverError != null) {
                message = serverError.getDevMsge();
            }
        } catch (Exception e) {
            //Deserialisation error
        }
        return message;
    }

    private String parseUserMessage(String body) {
        String message = null;
        try {
            ServerError.Error serverError = JsonUtils.getObjectMapper().readValue(body, ServerError.Error.class);
            if (serverError != null) {
                message = serverError.getUsrMsge();
            }
        } catch (Exception e) {
            //Deserialisation error
        }
        return message;
    }

    private JsonNode parseParams(String body) {
        JsonNode message = null;
        try {
            ServerError.Error serverError = JsonUtils.getObjectMapper().readValue(body, ServerError.Error.class);
            if (serverError != null) {
                message = serverError.getParams();
            }
        } catch (Exception e) {
            //Deserialisation error
        }
        return message;
    }
}

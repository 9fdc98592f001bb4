/*
 * Queued task carrying an event id, a GDPR version and a consent flag, stored through its Jackson
 * properties. execute picks the consent or the refuse request from the flag and maps the outcome
 * to an int result, like the other upload tasks.
 */
package com.alsadex.common.download;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.Application;

import java.net.SocketTimeoutException;

import retrofit.RetrofitError;
import timber.log.Timber;

/**
 * Tells the server that the user accepted (/gdpr/consent) or refused (/gdpr/refuse) a GDPR
 * version.
 */
public class SendGdprVersionTask extends EventTask {

    @JsonProperty("version")
    private int version;

    @JsonProperty("consent")
    private boolean consent;

    @SuppressWarnings("UnusedDeclaration")
    public SendGdprVersionTask() {
        // Jackson deserialization
    }

    public SendGdprVersionTask(long eventId, int version, boolean consent) {
        // Never waits for Wi-Fi: needWifi is always false here.
        super(eventId, false);
        this.version = version;
        this.consent = consent;
    }

    @Override
    protected int execute(Context context) {
        // An event id of 0 gives 4 and sends nothing.
        if (getEventId() == 0L) {
            return 4;
        }
        try {
            if (consent) {
                Application.getInstance().getRequester(getEventId()).consentGDPR(version);
            } else {
                Application.getInstance().getRequester(getEventId()).refuseGDPR(version);
            }
            return 1;
        } catch (RetrofitError error) {
            // Network errors and timeouts give 3. Any other failure is logged and gives 2, while
            // success gives 1.
            if (error.getKind() == RetrofitError.Kind.NETWORK || error.getCause() instanceof SocketTimeoutException) {
                return 3;
            }
            Timber.w(error, "Failed to send the GDPR version");
        } catch (Exception e) {
            Timber.w(e, "Failed to send the GDPR version");
        }
        return 2;
    }
}

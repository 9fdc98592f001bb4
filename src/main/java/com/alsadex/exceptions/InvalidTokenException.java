/*
 * Unchecked exception whose constructor logs out the current event before anything is thrown: it
 * clears the session using the stored access token, then the account name and account data for
 * that event id.
 */
package com.alsadex.exceptions;

import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.auth.AuthAccountUtils;
import timber.log.Timber;

public class InvalidTokenException extends RuntimeException {

    public InvalidTokenException() {
        Timber.d("Token is invalid");
        // Clear the session and the account of the current event.
        long eventId = Application.getInstance().getCurrentEventId();
        ProfileAccountHelper.clearSession(Application.getInstance(), eventId, Application.getInstance().getAccessToken(eventId));
        AuthAccountUtils.clearAccountName(eventId);
        ProfileAccountHelper.removeAccountData(eventId);
    }
}

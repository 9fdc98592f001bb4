/*
 * Immutable result. The error message is whatever the sender passed and is not checked against the
 * success flag.
 */
package com.alsadex.common.data.config;

/**
 * The result of a password recovery request.
 */
public class PasswordRecoveryEvent {

    private final boolean successful;
    private final String errorMessage;

    public PasswordRecoveryEvent(boolean successful, String errorMessage) {
        this.successful = successful;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

/*
 * Checked exception built either from a message or from an underlying cause, which getCause then
 * returns.
 */
package com.alsadex.requesters.exceptions;

/**
 * No network, or the request could not reach the server.
 */
public class NetworkException extends Exception {

    public NetworkException(String detailMessage) {
        super(detailMessage);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }
}

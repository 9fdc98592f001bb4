/*
 * Unchecked exception, thrown bare or with a message and the underlying cause.
 */
package com.alsadex.exceptions;

public class WrongCredentialsException extends RuntimeException {

    public WrongCredentialsException() {
    }

    public WrongCredentialsException(String message, Throwable cause) {
        super(message, cause);
    }
}

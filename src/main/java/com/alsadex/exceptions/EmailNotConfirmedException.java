/*
 * Unchecked exception with a bare form and a form that carries a message and cause.
 */
package com.alsadex.exceptions;

public class EmailNotConfirmedException extends RuntimeException {

    public EmailNotConfirmedException() {
    }

    public EmailNotConfirmedException(String message, Throwable cause) {
        super(message, cause);
    }
}

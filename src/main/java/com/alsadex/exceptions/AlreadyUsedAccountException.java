/*
 * Unchecked exception with a bare form and a form that carries a message and cause.
 */
package com.alsadex.exceptions;

public class AlreadyUsedAccountException extends RuntimeException {

    public AlreadyUsedAccountException() {
    }

    public AlreadyUsedAccountException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Checked exception, so callers must catch or declare it; always built with a message and cause.
 */
package com.alsadex.exceptions;

public class DBInitException extends Exception {

    public DBInitException(String message, Exception cause) {
        super(message, cause);
    }
}

/*
 * Unchecked exception with no message or cause; its type alone signals it.
 */
package com.alsadex.exceptions;

public class MissingTokenException extends RuntimeException {

    public MissingTokenException() {
    }
}

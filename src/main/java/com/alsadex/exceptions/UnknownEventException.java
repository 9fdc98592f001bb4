/*
 * Unchecked exception with no message or cause; its type alone signals it.
 */
package com.alsadex.exceptions;

public class UnknownEventException extends RuntimeException {

    public UnknownEventException() {
    }
}

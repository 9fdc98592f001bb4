/*
 * Unchecked exception with no message or cause; its type alone signals it.
 */
package com.alsadex.exceptions;

public class LockedAccountException extends RuntimeException {

    public LockedAccountException() {
    }
}

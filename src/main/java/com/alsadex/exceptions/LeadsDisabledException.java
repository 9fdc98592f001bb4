/*
 * Unchecked exception that carries only a message, passed straight to RuntimeException.
 */
package com.alsadex.exceptions;

public class LeadsDisabledException extends RuntimeException {

    public LeadsDisabledException(String message) {
        super(message);
    }
}

/*
 * Unchecked exception that carries only a message, passed straight to RuntimeException.
 */
package com.alsadex.exceptions;

public class LeadsModeUnexistsException extends RuntimeException {

    public LeadsModeUnexistsException(String message) {
        super(message);
    }
}

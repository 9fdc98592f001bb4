/*
 * Unchecked exception that carries only a message, passed straight to RuntimeException.
 */
package com.alsadex.exceptions;

public class LeadsAuthErrorException extends RuntimeException {

    public LeadsAuthErrorException(String message) {
        super(message);
    }
}

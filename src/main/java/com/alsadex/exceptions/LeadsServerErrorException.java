/*
 * Unchecked exception that carries only a message, passed straight to RuntimeException.
 */
package com.alsadex.exceptions;

public class LeadsServerErrorException extends RuntimeException {

    public LeadsServerErrorException(String message) {
        super(message);
    }
}

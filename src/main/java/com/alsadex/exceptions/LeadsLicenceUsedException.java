/*
 * Unchecked exception that carries only a message, passed straight to RuntimeException.
 */
package com.alsadex.exceptions;

public class LeadsLicenceUsedException extends RuntimeException {

    public LeadsLicenceUsedException(String message) {
        super(message);
    }
}

/*
 * Carries a fixed message and adds no state of its own.
 */
package com.alsadex.modules.leads.exceptions;

/**
 * Thrown when an export finds no lead to write.
 */
public class NoLeadsFoundException extends Exception {

    public NoLeadsFoundException() {
        super("No leads found");
    }
}

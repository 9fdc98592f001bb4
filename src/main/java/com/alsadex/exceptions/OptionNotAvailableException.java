/*
 * Checked exception with no message, so callers must catch or declare it.
 */
package com.alsadex.exceptions;

public class OptionNotAvailableException extends Exception {

    public OptionNotAvailableException() {
    }
}

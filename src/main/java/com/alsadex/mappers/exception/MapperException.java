/*
 * Unchecked exception with the four usual constructors, so a mapper can wrap a parse or database
 * failure with or without a message.
 */
package com.alsadex.mappers.exception;

/**
 * Thrown when event data can't be read or mapped into the database.
 */
public class MapperException extends RuntimeException {

    public MapperException() {
    }

    public MapperException(String message) {
        super(message);
    }

    public MapperException(Throwable cause) {
        super(cause);
    }

    public MapperException(String message, Throwable cause) {
        super(message, cause);
    }
}

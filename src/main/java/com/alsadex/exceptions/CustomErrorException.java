/*
 * Unchecked exception that carries only a message and no cause.
 */
package com.alsadex.exceptions;

public class CustomErrorException extends RuntimeException {

    public CustomErrorException(String message) {
        super(message);
    }
}

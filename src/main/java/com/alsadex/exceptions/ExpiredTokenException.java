/*
 * Unchecked exception with only a no-argument constructor, so it carries no message.
 */
package com.alsadex.exceptions;

public class ExpiredTokenException extends RuntimeException {

    public ExpiredTokenException() {
    }
}

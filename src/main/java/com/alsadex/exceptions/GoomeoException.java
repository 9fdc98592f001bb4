/*
 * Checked exception that carries an optional server error code and a numeric code beside the
 * message; constructors that omit them leave the error code null and the numeric code 0.
 */
package com.alsadex.exceptions;

public class GoomeoException extends Exception {

    private String errorCode;
    private String message;
    private int code;

    public GoomeoException() {
    }

    public GoomeoException(String errorCode, String message, Throwable cause) {
        this(errorCode, message, cause, 0);
    }

    public GoomeoException(String errorCode, String message, Throwable cause, int code) {
        super(message, cause);

        this.errorCode = errorCode;
        this.message = message;
        this.code = code;
    }

    public GoomeoException(String message) {
        this(null, message, null);
    }

    public GoomeoException(String message, Throwable cause) {
        this(null, message, cause);
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Returns the stored field, not Throwable's own message; the no-argument constructor leaves it
     * null.
     */
    public String getMessage() {
        return this.message;
    }

    public int getCode() {
        return code;
    }


}

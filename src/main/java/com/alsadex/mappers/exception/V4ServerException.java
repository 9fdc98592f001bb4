/*
 * Jackson builds it from the error JSON through the no-argument constructor, filling the fields by
 * their annotated names and ignoring unknown keys. It passes no message to its parent, so
 * getMessage returns null.
 */
package com.alsadex.mappers.exception;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An "error" object sent by the server in place of data: its code, the developer message and the
 * message meant for the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class V4ServerException extends MapperException {

    /**
     * Stays 0 when the JSON has no code.
     */
    @JsonProperty("code")
    private int code;

    @JsonProperty("devMsge")
    private String devMessage;

    @JsonProperty("usrMsge")
    private String userMessage;

    public V4ServerException() {
    }

    public int getCode() {
        return code;
    }

    public String getDevMessage() {
        return devMessage;
    }

    public String getUserMessage() {
        return userMessage;
    }
}

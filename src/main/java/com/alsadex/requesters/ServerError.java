/*
 * JSON shape of the API error, read by Jackson through the getters and setters. Both levels ignore
 * unknown keys, so extra fields in a reply don't fail the parse. Only a wrapping "error" key fills
 * getError; otherwise it stays null.
 */
package com.alsadex.requesters;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Error body of the API: either {"error": {...}} or the bare error object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerError {

    private Error error;

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Error {

        /**
         * Property names come from the accessors, so devMsge and usrMsge must match the JSON keys
         * letter for letter. A missing code reads as 0. params is kept as an untyped JSON tree.
         */
        private int code;
        private String devMsge;
        private String usrMsge;
        private JsonNode params;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getDevMsge() {
            return devMsge;
        }

        public void setDevMsge(String devMsge) {
            this.devMsge = devMsge;
        }

        public String getUsrMsge() {
            return usrMsge;
        }

        public void setUsrMsge(String usrMsge) {
            this.usrMsge = usrMsge;
        }

        public JsonNode getParams() {
            return params;
        }

        public void setParams(JsonNode params) {
            this.params = params;
        }
    }
}

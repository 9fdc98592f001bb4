/*
 * Plain holder that Gson or Jackson fills from JSON, both bound to the same three keys through
 * matching annotations. There is no validation or default value, so any key missing from the reply
 * leaves its field null.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The "error" part of a lead sync reply: a code, a message for developers and one for the user.
 */
public class SyncLeadsError {

    @SerializedName("code")
    @JsonProperty("code")
    private String code;

    /**
     * The JSON key is exactly "devMsge", as is "usrMsge" below; the annotations, not the field
     * names, fix what is read.
     */
    @SerializedName("devMsge")
    @JsonProperty("devMsge")
    private String devMsge;

    @SerializedName("usrMsge")
    @JsonProperty("usrMsge")
    private String usrMsge;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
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
}

/*
 * Splits one stored entry into type and data and writes it back the same way, so parse and
 * toString mirror each other.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * One typed value of a vCard lead (an address, a phone or a mail with its type). Stored lead
 * values write it as type + 0x1E + data.
 */
public class SyncLeadsTypeData {

    /**
     * Separates type from data within one entry, while ENTRY_SEPARATOR in SyncLeadsContent
     * separates whole entries.
     */
    private static final String TYPE_SEPARATOR = String.valueOf((char) 0x1e);

    @SerializedName("type")
    @JsonProperty("type")
    private String type;

    @SerializedName("data")
    @JsonProperty("data")
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** Reads one stored entry; an entry without a type separator is data alone. */
    public static SyncLeadsTypeData parse(String entry) {
        SyncLeadsTypeData typeData = new SyncLeadsTypeData();
        // Only the first separator counts: for "home" + sep + "x" + sep + "y" the type is "home"
        // and the data keeps "x" + sep + "y".
        int separator = entry.indexOf(TYPE_SEPARATOR);
        if (separator < 0) {
            // With no separator, type stays null.
            typeData.setData(entry);
        } else {
            typeData.setType(entry.substring(0, separator));
            typeData.setData(entry.substring(separator + 1));
        }
        return typeData;
    }

    @Override
    public String toString() {
        // Null parts become empty strings, so an entry parsed without a type is written back with
        // an empty type and reads back with type "" rather than null.
        return (type != null ? type : "") + TYPE_SEPARATOR + (data != null ? data : "");
    }
}

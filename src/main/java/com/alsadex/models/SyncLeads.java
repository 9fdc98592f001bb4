/*
 * Carries one lead for synchronization: a badge id, content, comment and qualifier lists, a
 * notation, an error, tracker name and city, a timestamp and flags, mapped to JSON by Jackson and
 * Gson. Constructors fill in defaults, and most setters turn null or empty input into an empty
 * string, a new list or object, or false. The constructors that take a delete flag build a
 * deletion marker that sets only a badge id and that flag.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncLeads {

    @JsonProperty("badge_id")
    public String badge_id;

    /**
     * Gson would otherwise use the field name; this annotation makes both libraries use "content".
     */
    @SerializedName("content")
    @JsonProperty("content")
    public SyncLeadsContent syncLeadsContent = new SyncLeadsContent();

    @JsonProperty("comments")
    public List<String> comments = new ArrayList<>();

    @JsonProperty("qualifiers")
    public List<String> qualifiers = new ArrayList<>();

    @JsonProperty("notation")
    public Integer notation;

    @SerializedName("error")
    @JsonProperty("error")
    public SyncLeadsError error = new SyncLeadsError();

    @JsonProperty("lastUpdate")
    public Long lastUpdate;

    @JsonProperty("delete")
    public Boolean delete;

    @JsonProperty("name_tracker")
    public String name_tracker;

    @JsonProperty("city_tracker")
    public String city_tracker;

    @JsonProperty("isSynchronized")
    public Boolean isSynchronized;


    /**
     * Arguments replace the field initializers exactly as given, so a null list or content passed
     * here is stored as null.
     */
    public SyncLeads(String badge_id, List<String> comments, SyncLeadsContent syncLeadsContent, List<String> qualifiers, long lastUpdate, String name_tracker, String city_tracker, boolean isSynchronized){
        this.badge_id = badge_id;
        this.comments = comments;
        this.syncLeadsContent = syncLeadsContent;
        this.qualifiers = qualifiers;
        this.lastUpdate = lastUpdate;
        this.name_tracker = name_tracker;
        this.city_tracker = city_tracker;
        this.isSynchronized = isSynchronized;
    }

    /**
     * Sets only the badge id and delete flag; lists, content and error keep their initial empty
     * values while notation, lastUpdate, trackers and isSynchronized stay null.
     */
    public SyncLeads(String badge_id, boolean delete){
        this.badge_id  = badge_id;
        this.delete = delete;
    }

    public SyncLeads() {
        // Defaults: empty badge and tracker strings, new empty lists and content, lastUpdate at
        // the current time in milliseconds, isSynchronized false; delete stays null.
        this("", new ArrayList<String>(), new SyncLeadsContent(), new ArrayList<String>(), new Date().getTime(), "", "", false);
    }

    public SyncLeads(boolean delete) {
        this("", delete);
    }

    public String getBadgeId() {
        return badge_id;
    }

    public void setBadgeId(String badge_id) {
        // TextUtils.isEmpty treats null and "" alike, so either input stores "" rather than null.
        if (!TextUtils.isEmpty(badge_id)) {
            this.badge_id = badge_id;
        } else {
            this.badge_id = "";
        }
    }

    public List<String> getComments() {
        return comments;
    }

    public void setComment(String comment) {
        // Appends to the live list; a null comment is stored as "".
        comment = comment == null ? "" : comment;
        comments.add(comment);
    }

    public void setComment(String comment, int positionComment) {
        comment = comment == null ? "" : comment;
        // Inserts at positionComment and shifts later entries; a position below 0 or above the
        // list size throws IndexOutOfBoundsException.
        comments.add(positionComment, comment);
    }

    /**
     * Adopts the caller's list without copying, so later changes to it show here; null becomes a
     * new empty list.
     */
    public void setComments(ArrayList<String> comments) {
        if (comments != null) {
            this.comments = comments;
        } else {
            this.comments = new ArrayList<>();
        }
    }

    public void setNotation(Integer notation) {
        this.notation = notation;
    }

    public Integer getNotation() {
        return this.notation;
    }

    public SyncLeadsContent getSyncLeadsContent() {
        // A null field yields a fresh SyncLeadsContent that is not stored, so edits to the
        // returned object are lost.
        if (syncLeadsContent != null) {
            return syncLeadsContent;
        } else {
            return new SyncLeadsContent();
        }
    }

    public void setSyncLeadsContent(SyncLeadsContent syncLeadsContent) {
        if (syncLeadsContent != null) {
            this.syncLeadsContent = syncLeadsContent;
        } else {
            this.syncLeadsContent = new SyncLeadsContent();
        }
    }

    public List<String> getQualifiers() {
        return qualifiers;
    }

    public void setQualifier(String qualifier) {
        qualifier = qualifier == null ? "" : qualifier;
        qualifiers.add(qualifier);
    }

    public void setQualifier(String qualifier, int positionQualifier) {
        qualifier = qualifier == null ? "" : qualifier;
        // Same insertion and bounds rule as the positional setComment.
        qualifiers.add(positionQualifier, qualifier);
    }

    public void setQualifiers(ArrayList<String> qualifiers) {
        if (qualifiers != null) {
            this.qualifiers = qualifiers;
        } else {
            this.qualifiers = new ArrayList<>();
        }
    }

    public Long getLastUpdate() {
        return this.lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getNameTracker() {
        return this.name_tracker;
    }

    public void setNameTracker(String name_tracker) {
        if (!TextUtils.isEmpty(name_tracker)) {
            this.name_tracker = name_tracker;
        } else {
            this.name_tracker = "";
        }
    }

    public String getCityTracker() {
        return this.city_tracker;
    }

    public void setCityTracker(String city_tracker) {
        if (!TextUtils.isEmpty(city_tracker)) {
            this.city_tracker = city_tracker;
        } else {
            this.city_tracker = "";
        }
    }

    public Boolean getDelete() {
        return this.delete;
    }

    public void setDelete(Boolean delete) {
        // A null flag is stored as false.
        if (delete != null) {
            this.delete = delete;
        } else {
            this.delete = false;
        }
    }

    public Boolean isSynchronized() {
        return this.isSynchronized;
    }

    public void setIsSynchronized(boolean isSynchronized) {
        this.isSynchronized = isSynchronized;
    }

    public SyncLeadsError getError() {
        return error;
    }

    public void setError(SyncLeadsError error) {
        if (error != null) {
            this.error = error;
        } else {
            this.error = new SyncLeadsError();
        }
    }
}

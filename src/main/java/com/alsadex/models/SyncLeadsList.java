/*
 * Groups leads and qualifier entries with a tracker name and city into one payload, read and
 * written under the keys leads, qualifiers, tracker and cityTracker by Jackson and Gson. Both
 * lists start empty and are returned and changed in place, and the tracker setters store "" for
 * null or empty input.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SyncLeadsList {

    @JsonProperty("leads") @SerializedName("leads")
    List<SyncLeads> syncLeadsList = new ArrayList<>();

    @JsonProperty("qualifiers") @SerializedName("qualifiers")
    List<SyncLeadsQualifiers> syncLeadsQualifiersList = new ArrayList<>();

    @JsonProperty("tracker")
    public String tracker;

    @JsonProperty("cityTracker")
    public String cityTracker;

    /**
     * Takes the given lists as they are, without copying.
     */
    public SyncLeadsList(ArrayList<SyncLeads> syncLeadsList, ArrayList<SyncLeadsQualifiers> syncLeadsQualifiersList, String tracker, String cityTracker) {
        this.syncLeadsList = syncLeadsList;
        this.syncLeadsQualifiersList = syncLeadsQualifiersList;
        this.tracker = tracker;
        this.cityTracker = cityTracker;
    }

    /**
     * Jackson builds instances through this no-argument constructor, which starts with empty lists
     * and empty tracker strings.
     */
    @JsonCreator
    public SyncLeadsList() {
        this(new ArrayList<SyncLeads>(), new ArrayList<SyncLeadsQualifiers>(), "", "");
    }

    public List<SyncLeads> getSyncLeadsList() {
        return syncLeadsList;
    }

    public void addSyncLeads(SyncLeads syncLeads) {
        this.syncLeadsList.add(syncLeads);
    }

    public void deleteSyncLeads(SyncLeads syncLeads) {
        // remove(Object) drops the first element equal to the argument and does nothing when none
        // matches.
        this.syncLeadsList.remove(syncLeads);
    }

    public void deleteSyncLeadsByIndex(int position) {
        // The int parameter selects remove(int): it deletes by position and throws
        // IndexOutOfBoundsException outside 0 to size minus 1.
        this.syncLeadsList.remove(position);
    }

    public List<SyncLeadsQualifiers> getSyncLeadsQualifiersList() {
        return syncLeadsQualifiersList;
    }

    public void addSyncLeadsQualifiers(SyncLeadsQualifiers syncLeadsQualifiers) {
        this.syncLeadsQualifiersList.add(syncLeadsQualifiers);
    }

    public void deleteSyncLeadsQualifiers(SyncLeadsQualifiers syncLeadsQualifiers) {
        this.syncLeadsQualifiersList.remove(syncLeadsQualifiers);
    }

    public void deleteSyncLeadsQualifiersByIndex(int position) {
        this.syncLeadsQualifiersList.remove(position);
    }

    public String getTracker() {
        return tracker;
    }

    public void setTracker(String tracker) {
        if (!TextUtils.isEmpty(tracker)) {
            this.tracker = tracker;
        } else {
            this.tracker = "";
        }
    }

    public String getCityTracker() {
        return cityTracker;
    }

    public void setCityTracker(String cityTracker) {
        if (!TextUtils.isEmpty(cityTracker)) {
            this.cityTracker = cityTracker;
        } else {
            this.cityTracker = "";
        }
    }
}

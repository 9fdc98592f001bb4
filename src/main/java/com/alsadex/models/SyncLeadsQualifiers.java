/*
 * Holds one qualifier's id, value, account and flags for JSON exchange through Gson or Jackson,
 * with the same key on both annotations. Every field is a boxed type, so an unset value stays null
 * rather than becoming false or 0.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * One lead qualifier in a lead sync payload; built with true, it asks the server to delete it.
 */
public class SyncLeadsQualifiers {

    @SerializedName("id")
    @JsonProperty("id")
    private String id;

    @SerializedName("unik")
    @JsonProperty("unik")
    private String unik;

    @SerializedName("value")
    @JsonProperty("value")
    private String value;

    @SerializedName("account_id")
    @JsonProperty("account_id")
    private String account_id;

    @SerializedName("isCustom")
    @JsonProperty("isCustom")
    private Boolean isCustom;

    @SerializedName("isEditable")
    @JsonProperty("isEditable")
    private Boolean isEditable;

    @SerializedName("lastUpdate")
    @JsonProperty("lastUpdate")
    private Long lastUpdate;

    /**
     * Has no getter or setter and is set only by the boolean constructor. Both libraries still map
     * it, because each reads the annotated private field.
     */
    @SerializedName("delete")
    @JsonProperty("delete")
    private Boolean delete;

    /**
     * Leaves delete null, unlike the boolean constructor, which always sets it to true or false.
     */
    public SyncLeadsQualifiers() {
    }

    /**
     * The primitive argument is autoboxed, so delete is never null after this constructor; new
     * SyncLeadsQualifiers(false) still carries an explicit false.
     */
    public SyncLeadsQualifiers(boolean delete) {
        this.delete = delete;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnik() {
        return unik;
    }

    public void setUnik(String unik) {
        this.unik = unik;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public Boolean getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(Boolean isCustom) {
        this.isCustom = isCustom;
    }

    public Boolean getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(Boolean isEditable) {
        this.isEditable = isEditable;
    }

    public Long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}

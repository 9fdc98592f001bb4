package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsQualifierDao;
import com.alsadex.dao.LeadsQualifierQualifiersDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Base entity for one qualifier choice under a LeadsQualifier. JSON maps the server fields, while
 * idLeadsQualifier stays local to link the row to its parent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsQualifierQualifiersBase {

    @JsonIgnore
    protected Long idLeadsQualifier;
    @JsonProperty("value")
    protected String value;
    @JsonProperty("unik")
    protected String unik;
    @JsonProperty("account_id")
    protected String account_id;
    @JsonProperty("isEditable")
    protected Boolean isEditable;
    @JsonProperty("isCustom")
    protected Boolean isCustom;
    @JsonProperty("lastUpdate")
    protected Long lastUpdate;
    @JsonProperty("_id")
    protected String _id;

    /**
     * Transient and null until attached by the DAO. Lazy loading and persistence calls throw
     * DaoException while detached.
     */
    @JsonIgnore protected transient DaoSession daoSession;

    @JsonIgnore protected transient LeadsQualifierQualifiersDao myDao;

    @JsonIgnore protected LeadsQualifier leadsQualifier;
    /**
     * The idLeadsQualifier value the cached parent was loaded for. Null means not yet resolved.
     */
    @JsonIgnore protected Long leadsQualifier__resolvedKey;


    public LeadsQualifierQualifiersBase() {
    }

    public LeadsQualifierQualifiersBase(String _id) {
        this._id = _id;
    }

    public LeadsQualifierQualifiersBase(String _id, Long idLeadsQualifier, String unik, String value, String account_id, Boolean isCustom, Boolean isEditable, Long lastUpdate) {
        this._id = _id;
        this.idLeadsQualifier = idLeadsQualifier;
        this.unik = unik;
        this.value = value;
        this.account_id = account_id;
        this.isCustom = isCustom;
        this.isEditable = isEditable;
        this.lastUpdate = lastUpdate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLeadsQualifierQualifiersDao() : null;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Long getIdLeadsQualifier() {
        return idLeadsQualifier;
    }

    public void setIdLeadsQualifier(Long idLeadsQualifier) {
        this.idLeadsQualifier = idLeadsQualifier;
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

    /** To-one relationship, resolved on first access. */
    public LeadsQualifier getLeadsQualifier() {
        Long __key = this.idLeadsQualifier;
        if (leadsQualifier__resolvedKey == null || !leadsQualifier__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsQualifierDao targetDao = daoSession.getLeadsQualifierDao();
            leadsQualifier = targetDao.load(__key);
            leadsQualifier__resolvedKey = __key;
        }
        return leadsQualifier;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setLeadsQualifier(LeadsQualifier leadsQualifier) {
        this.leadsQualifier = leadsQualifier;
        idLeadsQualifier = leadsQualifier == null ? null : leadsQualifier.getId();
        leadsQualifier__resolvedKey = idLeadsQualifier;
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((LeadsQualifierQualifiers)this);
    }

    /** Updates this entity through its DAO. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsQualifierQualifiers)this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsQualifierQualifiers)this);
    }

    /**
     * Copies only non-null fields from the source, so absent values never erase existing ones.
     * Merging an instance with itself does nothing.
     */
    public void updateNotNull(LeadsQualifierQualifiers qualifier) {
        if (this == qualifier) {
            return;
        }
        this._id = qualifier._id == null ? this._id : qualifier._id;
        this.idLeadsQualifier = qualifier.idLeadsQualifier == null ? this.idLeadsQualifier : qualifier.idLeadsQualifier;
        this.unik = qualifier.unik == null ? this.unik : qualifier.unik;
        this.value = qualifier.value == null ? this.value : qualifier.value;
        this.account_id = qualifier.account_id == null ? this.account_id : qualifier.account_id;
        this.isCustom = qualifier.isCustom == null ? this.isCustom : qualifier.isCustom;
        this.isEditable = qualifier.isEditable == null ? this.isEditable : qualifier.isEditable;
        this.lastUpdate = qualifier.lastUpdate == null ? this.lastUpdate : qualifier.lastUpdate;
        // Takes the source parent only when it is already resolved for the source key, without lazy
        // loading.
        if (qualifier.leadsQualifier != null && qualifier.leadsQualifier__resolvedKey != null
                && qualifier.leadsQualifier__resolvedKey.equals(qualifier.idLeadsQualifier)) {
            setLeadsQualifier(qualifier.leadsQualifier);
        }
    }

    /**
     * @return a {@link JSONObject} containing all data of this model.
     */
    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();

        // On any exception the result is an empty object rather than a partial one. The local
        // parent id is not written.
        try {
            object.put("_id", _id);
            object.put("unik", unik);
            object.put("value", value);
            object.put("account_id", account_id);
            object.put("isCustom", isCustom);
            object.put("isEditable", isEditable);
            object.put("lastUpdate", lastUpdate);
        } catch (Exception ex) {
            object = new JSONObject();
            return object;
        }

        return object;
    }

    public void onBeforeSave() {

    }

}

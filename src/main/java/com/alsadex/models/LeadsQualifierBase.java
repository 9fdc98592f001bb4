package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsModuleDao;
import com.alsadex.dao.LeadsQualifierDao;
import com.alsadex.dao.LeadsQualifierQualifiersDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base entity for a leads qualifier row, mapped both to the local DAO and to JSON. Unknown JSON
 * properties are ignored, and fields marked JsonIgnore are local-only links.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsQualifierBase {

    @JsonIgnore
    protected Long id;
    @JsonIgnore
    protected String idModule;

    @JsonProperty("hasCustom")
    protected Boolean hasCustom;
    @JsonProperty("hasDefault")
    protected Boolean hasDefault;
    @JsonProperty("hasCreate")
    protected Boolean hasCreate;

    /**
     * Transient so session references are never serialized. Null until the DAO attaches the
     * entity, and every lazy getter and persistence call then throws DaoException.
     */
    @JsonIgnore protected transient DaoSession daoSession;

    @JsonIgnore protected transient LeadsQualifierDao myDao;

    @JsonIgnore protected LeadsModule leadsModule;
    /**
     * The idModule value the cached leadsModule was loaded for. Null means nothing has been
     * resolved yet.
     */
    @JsonIgnore protected String leadsModule__resolvedKey;

    @JsonIgnore protected List<LeadsQualifierQualifiers> qualifiers;


    public LeadsQualifierBase() {
    }

    public LeadsQualifierBase(Long id) {
        this.id = id;
    }

    public LeadsQualifierBase(Long id, String idModule, Boolean hasCustom, Boolean hasDefault, Boolean hasCreate) {
        this.id = id;
        this.idModule = idModule;
        this.hasCustom = hasCustom;
        this.hasDefault = hasDefault;
        this.hasCreate = hasCreate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLeadsQualifierDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public Boolean getHasCustom() {
        return hasCustom;
    }

    public void setHasCustom(Boolean hasCustom) {
        this.hasCustom = hasCustom;
    }

    public Boolean getHasDefault() {
        return hasDefault;
    }

    public void setHasDefault(Boolean hasDefault) {
        this.hasDefault = hasDefault;
    }

    public Boolean getHasCreate() {
        return hasCreate;
    }

    public void setHasCreate(Boolean hasCreate) {
        this.hasCreate = hasCreate;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsModule getLeadsModule() {
        String __key = this.idModule;
        if (leadsModule__resolvedKey == null
                || leadsModule__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsModuleDao targetDao = daoSession.getLeadsModuleDao();
            leadsModule = targetDao.load(__key);
            leadsModule__resolvedKey = __key;
        }
        return leadsModule;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setLeadsModule(LeadsModule leadsModule) {
        this.leadsModule = leadsModule;
        idModule = leadsModule == null ? null : leadsModule.getId();
        leadsModule__resolvedKey = idModule;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<LeadsQualifierQualifiers> getQualifiers() {
        if (qualifiers == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsQualifierQualifiersDao targetDao = daoSession.getLeadsQualifierQualifiersDao();
            // Children are queried by this entity's id, so an entity not yet inserted (null id)
            // finds no matching rows.
            qualifiers = targetDao._queryLeadsQualifier_Qualifiers(id);
        }
        return qualifiers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetQualifiers() {
        qualifiers = null;
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((LeadsQualifier)this);
    }

    /** Updates this entity through its DAO. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsQualifier)this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsQualifier)this);
    }

    /**
     * Merges another instance into this one. Only non-null fields overwrite, so null in the source
     * never clears a value here. Passing this is a no-op.
     */
    public void updateNotNull(LeadsQualifier qualifier) {
        if (this == qualifier) {
            return;
        }
        this.id = qualifier.id == null ? this.id : qualifier.id;
        this.idModule = qualifier.idModule == null ? this.idModule : qualifier.idModule;
        this.hasCustom = qualifier.hasCustom == null ? this.hasCustom : qualifier.hasCustom;
        this.hasDefault = qualifier.hasDefault == null ? this.hasDefault : qualifier.hasDefault;
        this.hasCreate = qualifier.hasCreate == null ? this.hasCreate : qualifier.hasCreate;
        // The source's relations are read through its lazy getters, so a detached source with
        // unresolved relations throws DaoException here.
        if (qualifier.getLeadsModule() != null) {
            setLeadsModule(qualifier.getLeadsModule());
        }
        // Adopts the source's list instance itself rather than copying its elements.
        this.qualifiers = qualifier.getQualifiers() == null ? this.qualifiers : qualifier.getQualifiers();
    }

    /**
     * @return a {@link JSONObject} containing all data of this model.
     */
    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();

        // Any failure, including DaoException from a detached getQualifiers, discards everything
        // and returns an empty object instead of partial data.
        try {
            object.put("hasCustom", hasCustom);
            object.put("hasDefault", hasDefault);
            object.put("hasCreate", hasCreate);
            // When there are no qualifiers the array value is null.
            object.put(getQualifiersJSONArrayName(), getQualifiersJSONArray());
        } catch (Exception ex) {
            object = new JSONObject();
            return object;
        }

        return object;
    }

    public JSONArray getQualifiersJSONArray() {
        // Returns null, not an empty array, for a null or empty qualifier list.
        if (!CollectionUtils.isEmptyCollection(getQualifiers())) {
            JSONArray qualifiers = new JSONArray();
            for (LeadsQualifierQualifiers entity : getQualifiers()) {
                qualifiers.put(entity.toJSONObject());
            }
            return qualifiers;
        }
        return null;
    }

    public String getQualifiersJSONArrayName() {
        return "qualifiers";
    }

    public void onBeforeSave() {

    }

}

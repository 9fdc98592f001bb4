/*
 * Persistable base entity for a field description with a numeric key, six JSON-bound values (fdid,
 * label, tp, tg, min and max) and a string foreign key idField to an AuthStructure.
 * __setDaoSession attaches a DaoSession that delete, update and refresh need, as does the lazy
 * lookup in getAuthStructure, which caches the result with the key it was loaded for.
 * updateNotNull merges non-null values from another AuthField, and toJSONObject exports the six
 * JSON-bound values under the same names Jackson uses.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthFieldDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AuthFieldBase {

    @JsonIgnore
    protected Long id;

    @JsonProperty("fdid")
    protected String fdid;

    @JsonProperty("label")
    protected String label;

    @JsonProperty("tp")
    protected String tp;

    @JsonProperty("tg")
    protected String tg;

    @JsonProperty("min")
    protected Integer min;

    @JsonProperty("max")
    protected Integer max;

    /**
     * Matched against AuthStructure.get_id. It is neither bound by Jackson nor exported by
     * toJSONObject.
     */
    @JsonIgnore
    protected String idField;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient AuthFieldDao myDao;

    @JsonIgnore
    protected AuthStructure authStructure;
    /**
     * The idField value the cached authStructure belongs to. Null forces a DAO load on the next
     * getAuthStructure call.
     */
    @JsonIgnore
    protected String authStructure__resolvedKey;


    public AuthFieldBase() {
    }

    public AuthFieldBase(Long id) {
        this.id = id;
    }

    /**
     * Argument order is id, idField, then the JSON-bound values. idField and fdid are adjacent
     * Strings, so swapping them still compiles.
     */
    public AuthFieldBase(Long id, String idField, String fdid, String label, String tp, String tg, Integer min, Integer max) {
        this.id = id;
        this.idField = idField;
        this.fdid = fdid;
        this.label = label;
        this.tp = tp;
        this.tg = tg;
        this.min = min;
        this.max = max;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAuthFieldDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdField() {
        return idField;
    }

    /**
     * Leaves the cached relation in place; getAuthStructure compares the resolved key with idField
     * to decide whether to reload.
     */
    public void setIdField(String idField) {
        this.idField = idField;
    }

    public String getFdid() {
        return fdid;
    }

    public void setFdid(String fdid) {
        this.fdid = fdid;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getTg() {
        return tg;
    }

    public void setTg(String tg) {
        this.tg = tg;
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    /** To-one relationship, resolved on first access. */
    public AuthStructure getAuthStructure() {
        // Reloads when nothing has been resolved or the resolved key differs from idField, then
        // records idField as resolved. A null result from the DAO is cached too.
        if (authStructure__resolvedKey == null
                || authStructure__resolvedKey != idField) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            authStructure = daoSession.getAuthStructureDao().load(idField);
            authStructure__resolvedKey = idField;
        }
        return authStructure;
    }

    public void setAuthStructure(AuthStructure authStructure) {
        this.authStructure = authStructure;
        // A null argument, or a structure whose id is null, clears idField and leaves the resolved
        // key null, so the next getter call queries the DAO.
        idField = authStructure == null ? null : authStructure.get_id();
        authStructure__resolvedKey = idField;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime object to be an AuthField.
        myDao.delete((AuthField)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((AuthField)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((AuthField)this);
    }

    public void onBeforeSave() {
    }

    /**
     * Copies each non-null value from the given field, id and idField included, so nulls never
     * clear values here. The relation lookup on the source may hit its DAO, and throws
     * DaoException if the source is detached with a stale cache. A non-null result overwrites
     * idField with that structure's id.
     */
    public void updateNotNull(AuthField entity) {

        if (this == entity) {return;}

        if (entity.id != null) {
            this.id = entity.id;
        }

        if (entity.idField != null) {
            this.idField = entity.idField;
        }

        if (entity.fdid != null) {
            this.fdid = entity.fdid;
        }

        if (entity.label != null) {
            this.label = entity.label;
        }

        if (entity.tp != null) {
            this.tp = entity.tp;
        }

        if (entity.tg != null) {
            this.tg = entity.tg;
        }

        if (entity.min != null) {
            this.min = entity.min;
        }

        if (entity.max != null) {
            this.max = entity.max;
        }

        if (entity.getAuthStructure() != null) {
            this.setAuthStructure(entity.getAuthStructure());
        }

    }

    public JSONObject toJSONObject() {

        JSONObject json = new JSONObject();

        try {

            json.put("fdid", fdid);
            json.put("label", label);
            json.put("tp", tp);
            json.put("tg", tg);

            // An Integer argument binds to put(String, Object) without unboxing, so a null min or
            // max does not throw. Like null strings, it leaves the key absent.
            json.put("min", min);
            json.put("max", max);

            return json;

        }
        catch (final Exception ex) {
            // Any exception discards the partial object and returns an empty one.
            return new JSONObject();
        }

    }

}

/*
 * Holds one sort definition that Jackson maps from JSON through the field annotations and greenDAO
 * persists once a DaoSession is attached with __setDaoSession. The module and field-description
 * relations load lazily by their foreign keys and are cached together with the key they were
 * loaded for. Setting a relation object also sets its key, so the getter does not reload it.
 * delete, update and refresh pass the entity, cast to LnsSort, to the session's sort DAO.
 * updateNotNull merges another instance into this one, and toJSONObject writes the JSON form with
 * the field description nested inside.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsSortDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Unknown JSON properties are skipped during deserialization instead of causing a failure.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsSortBase {

    @JsonProperty(value = "_id")
    protected String id;
    /**
     * Jackson never reads or writes idModule, and toJSONObject leaves it out too; it is set only
     * by the constructor, its setter, setLnsModule or updateNotNull.
     */
    @JsonIgnore
    protected String idModule;
    @JsonProperty(value = "fdid")
    protected String fieldDescriptionId;
    @JsonProperty(value = "name")
    protected String name;
    @JsonProperty(value = "type")
    protected String type;
    /**
     * The JSON key "default" is a reserved word in Java, so it binds to the field defaultSort.
     */
    @JsonProperty(value = "default")
    protected Boolean defaultSort;
    @JsonProperty(value = "orderAsc")
    protected Boolean orderAsc;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LnsSortDao myDao;

    @JsonIgnore
    protected LnsModule lnsModule;
    /**
     * Holds the key that the cached lnsModule was loaded for; null means nothing has been resolved
     * yet.
     */
    @JsonIgnore
    protected String lnsModule__resolvedKey;
    @JsonIgnore
    protected LnsFieldDescription lnsFieldDescription;
    @JsonIgnore
    protected String lnsFieldDescription__resolvedKey;

    public LnsSortBase() {
    }

    public LnsSortBase(String id) {
        this.id = id;
    }

    /**
     * Assigns only the columns; both relation objects stay unresolved until their getters first
     * run.
     */
    public LnsSortBase(String id, String idModule,
                          String fieldDescriptionId, String name, String type,
                          Boolean defaultSort, Boolean orderAsc) {
        this.id = id;
        this.idModule = idModule;
        this.fieldDescriptionId = fieldDescriptionId;
        this.name = name;
        this.type = type;
        this.defaultSort = defaultSort;
        this.orderAsc = orderAsc;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // The DAO comes from the session, so passing null detaches the entity and makes delete,
        // update and refresh throw.
        myDao = daoSession != null ? daoSession.getLnsSortDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public String getFieldDescriptionId() {
        return fieldDescriptionId;
    }

    public void setFieldDescriptionId(String fieldDescriptionId) {
        this.fieldDescriptionId = fieldDescriptionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getDefaultSort() {
        return defaultSort;
    }

    public void setDefaultSort(Boolean defaultSort) {
        this.defaultSort = defaultSort;
    }

    public Boolean getOrderAsc() {
        return orderAsc;
    }

    public void setOrderAsc(Boolean orderAsc) {
        this.orderAsc = orderAsc;
    }

    /** To-one relationship, resolved on first access. */
    public LnsModule getLnsModule() {
        String __key = this.idModule;
        // Reloads when no key has been resolved or when the cached key is not the same String
        // instance as idModule. If idModule stays null, the resolved key also stays null, so every
        // call goes back to the DAO.
        if (lnsModule__resolvedKey == null || lnsModule__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // A missing row gives null, which is cached along with its key like any other result.
            lnsModule = daoSession.getLnsModuleDao().load(__key);
            lnsModule__resolvedKey = __key;
        }
        return lnsModule;
    }

    public void setLnsModule(LnsModule lnsModule) {
        this.lnsModule = lnsModule;
        // Keeps the foreign key in step with the object and marks it as resolved, so the next
        // getLnsModule returns this object without a load; passing null clears both.
        idModule = lnsModule == null ? null : lnsModule.getId();
        lnsModule__resolvedKey = idModule;
    }

    /** To-one relationship, resolved on first access. */
    public LnsFieldDescription getLnsFieldDescription() {
        String __key = this.fieldDescriptionId;
        // Follows the same reload rule as getLnsModule, using fieldDescriptionId as the key.
        if (lnsFieldDescription__resolvedKey == null
                || lnsFieldDescription__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsFieldDescription = daoSession.getLnsFieldDescriptionDao().load(__key);
            lnsFieldDescription__resolvedKey = __key;
        }
        return lnsFieldDescription;
    }

    public void setLnsFieldDescription(LnsFieldDescription lnsFieldDescription) {
        this.lnsFieldDescription = lnsFieldDescription;
        fieldDescriptionId = lnsFieldDescription == null ? null : lnsFieldDescription.getId();
        lnsFieldDescription__resolvedKey = fieldDescriptionId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime class to be LnsSort; any other subclass throws
        // ClassCastException here.
        myDao.delete((LnsSort) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsSort) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsSort) this);
    }

    /**
     * Copies each non-null value from item, so a null in item never clears a value here; merging
     * an instance with itself returns at once.
     */
    public void updateNotNull(LnsSort item) {
        if (this == item) {
            return;
        }
        if (item.id != null) this.id = item.id;
        if (item.idModule != null) this.idModule = item.idModule;
        if (item.fieldDescriptionId != null) this.fieldDescriptionId = item.fieldDescriptionId;
        if (item.name != null) this.name = item.name;
        if (item.type != null) this.type = item.type;
        if (item.defaultSort != null) this.defaultSort = item.defaultSort;
        if (item.orderAsc != null) this.orderAsc = item.orderAsc;
        // These getters on item may query the database, and they throw DaoException if item is
        // detached and the relation is not already cached under its current key. A loaded relation
        // then overwrites the key copied above; for example, a module with id "m1" sets idModule
        // to "m1" and caches it as resolved.
        if (item.getLnsModule() != null) this.setLnsModule(item.getLnsModule());
        if (item.getLnsFieldDescription() != null) this.setLnsFieldDescription(item.getLnsFieldDescription());
    }

    /**
     * The body is empty here; subclasses may override it.
     */
    public void onBeforeSave() {

    }

    public JSONObject toJSONObject() {
        // With org.json, putting a null value removes the key, so null fields are left out of the
        // result instead of being written as JSON null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_id", id);
            jsonObject.put("fdid", fieldDescriptionId);
            jsonObject.put("name", name);
            jsonObject.put("type", type);
            jsonObject.put("default", defaultSort);
            jsonObject.put("orderAsc", orderAsc);
            // This can load the field description through the DAO; a detached entity throws
            // DaoException, which the catch below turns into an empty object.
            jsonObject.put("lnsFieldDescription", getLnsFieldDescriptionJSONObject());
            return jsonObject;
        } catch (Exception e) {
            // On any exception the partly filled object is discarded and an empty one is returned.
            return new JSONObject();
        }
    }

    public JSONObject getLnsFieldDescriptionJSONObject() {
        // The second getLnsFieldDescription call normally returns the cached object, because the
        // first call has just stored the matching resolved key.
        return getLnsFieldDescription() != null ? getLnsFieldDescription().toJSONObject() : null;
    }

}

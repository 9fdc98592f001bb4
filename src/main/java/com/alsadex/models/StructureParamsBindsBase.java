/*
 * Holds one binding row that links a structure and a module by string keys and carries an id and a
 * name for JSON. An entity starts detached; __setDaoSession attaches it, after which getLnsModule
 * and getLnsStructure lazily load the linked rows through the session, and delete, update and
 * refresh forward to StructureParamsBindsDao. Each relation getter and setter share a cached
 * object and its resolved-key field, so a relation set through the setter is returned without a
 * load. updateNotNull merges another entity's non-null values into this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.StructureParamsBindsDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class StructureParamsBindsBase {

    /**
     * _id, idStructure and idModule are storage keys only; Jackson skips them, so its JSON carries
     * just id and name.
     */
    @JsonIgnore
    protected Long _id;
    @JsonIgnore
    protected String idStructure;
    @JsonIgnore
    protected String idModule;
    /**
     * field_id is the value read and written under the JSON key "id", apart from the storage key
     * _id.
     */
    @JsonProperty("id")
    protected String field_id;
    @JsonProperty("name")
    protected String name;

    /**
     * Used to resolve relations
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient StructureParamsBindsDao myDao;

    @JsonIgnore
    protected LnsModule lnsModule;
    /**
     * Key that lnsModule was loaded or set for; getLnsModule compares it with idModule to decide
     * whether the cached object can be reused.
     */
    @JsonIgnore
    protected String lnsModule__resolvedKey;

    @JsonIgnore
    protected LnsStructure lnsStructure;
    @JsonIgnore
    protected String lnsStructure__resolvedKey;

    public StructureParamsBindsBase() {
    }

    public StructureParamsBindsBase(Long _id) {
        this._id = _id;
    }

    public StructureParamsBindsBase(Long _id, String idStructure, String idModule, String field_id, String name) {
        this._id = _id;
        this.idStructure = idStructure;
        this.idModule = idModule;
        this.field_id = field_id;
        this.name = name;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao too, so delete, update and refresh throw until the entity is
        // attached again.
        myDao = daoSession != null ? daoSession.getStructureParamsBindsDao() : null;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getIdStructure() {
        return idStructure;
    }

    public void setIdStructure(String idStructure) {
        this.idStructure = idStructure;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public String getField_id() {
        return field_id;
    }

    public void setField_id(String field_id) {
        this.field_id = field_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public LnsModule getLnsModule() {
        String __key = this.idModule;
        // Loads only when no key was resolved yet or idModule has been replaced since; a null
        // idModule stores a null resolved key, so every later call goes back to the session.
        if (lnsModule__resolvedKey == null || lnsModule__resolvedKey != __key) {
            // A detached entity throws only when a load is needed; a module assigned through
            // setLnsModule is returned without a session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsModule = daoSession.getLnsModuleDao().load(__key);
            lnsModule__resolvedKey = __key;
        }
        return lnsModule;
    }

    public void setLnsModule(LnsModule lnsModule) {
        this.lnsModule = lnsModule;
        // Setting a module with id "M1" makes idModule "M1" and marks "M1" resolved, so the next
        // getLnsModule returns this object without loading; null clears idModule.
        idModule = lnsModule == null ? null : lnsModule.getId();
        lnsModule__resolvedKey = idModule;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public LnsStructure getLnsStructure() {
        String __key = this.idStructure;
        if (lnsStructure__resolvedKey == null || lnsStructure__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsStructure = daoSession.getLnsStructureDao().load(__key);
            lnsStructure__resolvedKey = __key;
        }
        return lnsStructure;
    }

    public void setLnsStructure(LnsStructure lnsStructure) {
        this.lnsStructure = lnsStructure;
        // Like setLnsModule, this overwrites idStructure with the structure's id and marks it
        // resolved.
        idStructure = lnsStructure == null ? null : lnsStructure.getId();
        lnsStructure__resolvedKey = idStructure;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast assumes this instance is a StructureParamsBinds, the type the DAO works on.
        myDao.delete((StructureParamsBinds) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((StructureParamsBinds) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((StructureParamsBinds) this);
    }

    public void onBeforeSave() {
    }

    public void updateNotNull(StructureParamsBinds entity) {
        // Merging an entity into itself would change nothing, so it returns at once.
        if (this == entity) {
            return;
        }
        // Each value is copied only when the source has it: with name "A" here and a source whose
        // name is null but field_id "x", name stays "A" and field_id becomes "x".
        if (entity.get_id() != null) {
            this._id = entity.get_id();
        }
        if (entity.getIdStructure() != null) {
            this.idStructure = entity.getIdStructure();
        }
        if (entity.getIdModule() != null) {
            this.idModule = entity.getIdModule();
        }
        if (entity.getField_id() != null) {
            this.field_id = entity.getField_id();
        }
        if (entity.getName() != null) {
            this.name = entity.getName();
        }

        // Relations on the source entity are loaded through its session when it has one; a
        // detached entity contributes only the relation objects already set on it.
        LnsModule module = entity.daoSession != null ? entity.getLnsModule() : entity.lnsModule;
        // setLnsModule overwrites idModule with the module's own id, so the related module wins
        // over the idModule copied above.
        if (module != null) {
            setLnsModule(module);
        }
        LnsStructure structure = entity.daoSession != null ? entity.getLnsStructure() : entity.lnsStructure;
        if (structure != null) {
            setLnsStructure(structure);
        }
    }

    /**
     * Writes only id and name, under the same keys Jackson uses; an exception while building
     * yields an empty object instead of propagating.
     */
    public JSONObject toJSONObject() {
        JSONObject o;
        try {
            o = new JSONObject();
            o.put("id", field_id);
            o.put("name", name);
            return o;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

}

/*
 * Models one module entry of a Collect: naming and id strings, a position, and the foreign key
 * idCollect back to its Collect. The Collect loads lazily through the DAO and is cached against
 * the key it was loaded for. setCollect updates the object, the key and the cache marker at once.
 * A DaoSession attached via __setDaoSession is needed for that load and for delete, update and
 * refresh. toJSONObject exports only the five descriptive fields, leaving out id and idCollect.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.CollectModulesDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class CollectModulesBase {

    @JsonIgnore
    protected Long id;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("mod_id")
    protected String mod_id;
    @JsonProperty("field_id")
    protected String field_id;
    @JsonProperty("accounts_structure_id")
    protected String accounts_structure_id;
    @JsonProperty("position")
    protected Integer position;
    /**
     * Foreign key to Collect. getCollect reloads whenever this no longer equals
     * collect__resolvedKey.
     */
    @JsonIgnore
    protected Long idCollect;

    @JsonIgnore
    protected Collect collect;
    @JsonIgnore
    protected Long collect__resolvedKey;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient CollectModulesDao myDao;

    @JsonIgnore
    protected transient DaoSession daoSession;

    public CollectModulesBase() {
    }

    public CollectModulesBase(Long id) {
        this.id = id;
    }

    public CollectModulesBase(Long id, String name, String mod_id, String field_id, String accounts_structure_id, Integer position, Long idCollect) {
        this.id = id;
        this.name = name;
        this.mod_id = mod_id;
        this.field_id = field_id;
        this.accounts_structure_id = accounts_structure_id;
        this.position = position;
        this.idCollect = idCollect;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. myDao becomes null, and delete, update and refresh
        // then throw DaoException.
        myDao = daoSession != null ? daoSession.getCollectModulesDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMod_id() {
        return mod_id;
    }

    public void setMod_id(String mod_id) {
        this.mod_id = mod_id;
    }

    public String getField_id() {
        return field_id;
    }

    public void setField_id(String field_id) {
        this.field_id = field_id;
    }

    public String getAccounts_structure_id() {
        return accounts_structure_id;
    }

    public void setAccounts_structure_id(String accounts_structure_id) {
        this.accounts_structure_id = accounts_structure_id;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Long getIdCollect() {
        return idCollect;
    }

    public void setIdCollect(Long idCollect) {
        this.idCollect = idCollect;
    }

    /** To-one relationship, resolved on first access. */
    public Collect getCollect() {
        // Keys are compared with equals, so a different Long with the same value still counts as
        // resolved. Example: if collect was resolved for 3, setIdCollect(4) makes the next call
        // load row 4.
        if (collect__resolvedKey == null || !collect__resolvedKey.equals(idCollect)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            collect = daoSession.getCollectDao().load(idCollect);
            collect__resolvedKey = idCollect;
        }
        return collect;
    }

    public void setCollect(Collect collect) {
        this.collect = collect;
        // A null collect clears idCollect as well, and the cache marker follows.
        idCollect = collect == null ? null : collect.getId();
        collect__resolvedKey = idCollect;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((CollectModules)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((CollectModules)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((CollectModules)this);
    }

    /**
     * Copies only the non-null values of entity. idCollect is copied first and then replaced by
     * the collect's id if entity.getCollect() returns an object. That call loads through entity's
     * session and throws if entity is detached with an unresolved key.
     */
    public void updateNotNull(CollectModules entity) {
        if(this == entity)
            return;

        if(entity.getId() != null)
            id = entity.getId();
        if(entity.getName() != null)
            name = entity.getName();
        if(entity.getMod_id() != null)
            mod_id = entity.getMod_id();
        if(entity.getField_id() != null)
            field_id = entity.getField_id();
        if(entity.getAccounts_structure_id() != null)
            accounts_structure_id = entity.getAccounts_structure_id();
        if(entity.getPosition() != null)
            position = entity.getPosition();
        if(entity.getIdCollect() != null)
            idCollect = entity.getIdCollect();
        if(entity.getCollect() != null)
            setCollect(entity.getCollect());
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json drops keys whose value is null, so unset fields are simply absent. id and
            // idCollect are never written.
            jsonObject.put("name", name);
            jsonObject.put("mod_id", mod_id);
            jsonObject.put("field_id", field_id);
            jsonObject.put("accounts_structure_id", accounts_structure_id);
            jsonObject.put("position", position);
        } catch (Exception e) {
            // Any failure yields an empty object rather than a partial one.
            return new JSONObject();
        }

        return jsonObject;
    }

    public void onBeforeSave() {
        // do nothing
    }

}

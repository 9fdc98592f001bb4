/*
 * Holds one link between two BottomNavigation rows, a parent and a child, stored as the foreign
 * keys IdParent and IdChild and persisted through greenDAO. Each key has a cached target object
 * and the key that object was loaded for, so getParent and getChild go to the DAO only when the
 * key has changed. setParent and setChild update the object, the key and the cache marker
 * together. A DaoSession must be attached through __setDaoSession before lazy loading, delete,
 * update or refresh can work. toJSONObject nests the resolved parent and child objects.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.BottomNavigationParentDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BottomNavigationParentBase {

    /**
     * Foreign key of the parent BottomNavigation. getParent reloads whenever this no longer equals
     * Parent__resolvedKey.
     */
    protected Long IdParent;
    protected Long IdChild;

    @JsonIgnore
    protected BottomNavigation Parent;
    /**
     * Key that Parent was last loaded or set for. Null means nothing has been resolved yet;
     * Child__resolvedKey below works the same way for Child.
     */
    @JsonIgnore
    protected Long Parent__resolvedKey;

    @JsonIgnore
    protected BottomNavigation Child;
    @JsonIgnore
    protected Long Child__resolvedKey;


    /** Used for active entity operations. */
    @JsonIgnore
    protected transient BottomNavigationParentDao myDao;

    @JsonIgnore
    protected transient DaoSession daoSession;

    public BottomNavigationParentBase() {
    }

    public BottomNavigationParentBase(Long idParent, Long idChild) {
        IdParent = idParent;
        IdChild = idChild;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows the session. Passing null detaches the entity, and delete, update and
        // refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getBottomNavigationParentDao() : null;
    }

    public Long getIdParent() {
        return IdParent;
    }

    public void setIdParent(Long idParent) {
        this.IdParent = idParent;
    }

    public Long getIdChild() {
        return IdChild;
    }

    public void setIdChild(Long idChild) {
        this.IdChild = idChild;
    }

    /** To-one relationship, resolved on first access. */
    public BottomNavigation getParent() {
        // Example: Parent was resolved for key 5, then setIdParent(7) is called. Since 5 does not
        // equal 7, the next call loads row 7 and records 7 as resolved.
        if (Parent__resolvedKey == null || !Parent__resolvedKey.equals(IdParent)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Parent = daoSession.getBottomNavigationDao().load(IdParent);
            Parent__resolvedKey = IdParent;
        }
        return Parent;
    }

    public void setParent(BottomNavigation Parent) {
        this.Parent = Parent;
        // Sets the key and the cache marker from the given object, so the next getParent returns
        // it without a DAO load. A null parent clears the key.
        IdParent = Parent == null ? null : Parent.getId();
        Parent__resolvedKey = IdParent;
    }

    /** To-one relationship, resolved on first access. */
    public BottomNavigation getChild() {
        if (Child__resolvedKey == null || !Child__resolvedKey.equals(IdChild)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Child = daoSession.getBottomNavigationDao().load(IdChild);
            Child__resolvedKey = IdChild;
        }
        return Child;
    }

    public void setChild(BottomNavigation Child) {
        this.Child = Child;
        IdChild = Child == null ? null : Child.getId();
        Child__resolvedKey = IdChild;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast assumes the concrete class is BottomNavigationParent, which is the type the DAO
        // works on.
        myDao.delete((BottomNavigationParent)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((BottomNavigationParent)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((BottomNavigationParent)this);
    }

    /**
     * Copies only the non-null values of entity into this one. A null field in entity leaves the
     * current value unchanged, and passing this object returns at once.
     */
    public void updateNotNull(BottomNavigationParent entity) {
        if(this == entity)
            return;

        if(entity.getIdParent() != null)
            IdParent = entity.getIdParent();
        if(entity.getIdChild() != null)
            IdChild = entity.getIdChild();
        // entity.getParent() resolves through entity's own session, so it throws if entity is
        // detached and its key is unresolved. setParent then overwrites the IdParent copied above
        // with the parent's id.
        if(entity.getParent() != null)
            setParent(entity.getParent());
        if(entity.getChild() != null)
            setChild(entity.getChild());
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json drops a key whose value is null, so an unset id is left out rather than
            // written as null.
            jsonObject.put("IdParent", IdParent);
            jsonObject.put("IdChild", IdChild);

            // On a detached entity the nested getters throw DaoException. The catch then returns
            // an empty object instead of a partial one.
            jsonObject.put("Parent", getParentJSONObject());
            jsonObject.put("Child", getChildJSONObject());
        } catch (Exception e) {
            return new JSONObject();
        }

        return jsonObject;
    }

    public JSONObject getParentJSONObject() {
        // The second getParent call returns the cached object, because the resolved key now
        // matches.
        return getParent() != null ? getParent().toJSONObject() : null;
    }

    public JSONObject getChildJSONObject() {
        return getChild() != null ? getChild().toJSONObject() : null;
    }

    public void onBeforeSave() {
        // do nothing
    }

}

/*
 * Stores a module record with a string id, a type, a name and an enabled flag, mapped by Jackson
 * from short keys and persisted through a DaoSession. Its containers form a to-many list that is
 * queried by this module's id on first access, then cached until resetContainerList clears it.
 * toJSONObject writes the scalar fields plus an array built from each container's own
 * toJSONObject, under a key that a subclass may rename.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.ComponentPageModuleDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ComponentPageModuleBase {

    @JsonProperty("id")
    protected String id;

    @JsonProperty("tp")
    protected String type;

    @JsonProperty("name")
    protected String name;

    /**
     * The field is called isEnabled, but Jackson reads and writes it under "isAvailable", and
     * toJSONObject uses the same key.
     */
    @JsonProperty("isAvailable")
    protected Boolean isEnabled;

    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient ComponentPageModuleDao myDao;

    /**
     * Null means the list has not been loaded yet; once loaded it is kept, so database changes
     * stay unseen until resetContainerList.
     */
    @JsonIgnore
    protected List<Container> containerList;

    public ComponentPageModuleBase() {
    }

    public ComponentPageModuleBase(String id) {
        this.id = id;
    }

    /**
     * The fourth argument, isAvailable, is stored in isEnabled.
     */
    public ComponentPageModuleBase(String id, String type, String name, Boolean isAvailable) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.isEnabled = isAvailable;
    }

    /**
     * Attaches this entity to the given session and its DAO.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getComponentPageModuleDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public synchronized List<Container> getContainerList() {
        // Both this method and resetContainerList are synchronized on the entity, so a reset
        // cannot land between the null check and the assignment. A detached entity with no loaded
        // list throws DaoException.
        if (containerList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            containerList = daoSession.getContainerDao()._queryComponentPageModule_ContainerList(id);
        }
        return containerList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetContainerList() {
        containerList = null;
    }

    /**
     * Deletes this entity through its DAO. The entity must be attached to a DAO session.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((ComponentPageModule) this);
    }

    /**
     * Updates this entity through its DAO. The entity must be attached to a DAO session.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((ComponentPageModule) this);
    }

    /**
     * Reloads this entity through its DAO. The entity must be attached to a DAO session.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((ComponentPageModule) this);
    }

    public void onBeforeSave() {

    }

    public void updateNotNull(ComponentPageModule componentPageModule) {
        if (this == componentPageModule) {
            return;
        }
        if (componentPageModule.id != null) {
            this.id = componentPageModule.id;
        }
        if (componentPageModule.type != null) {
            this.type = componentPageModule.type;
        }
        if (componentPageModule.name != null) {
            this.name = componentPageModule.name;
        }
        if (componentPageModule.isEnabled != null) {
            this.isEnabled = componentPageModule.isEnabled;
        }
        // The list is assigned by reference, so both modules share one List object afterwards. On
        // a detached source with no loaded list, this call throws.
        if (componentPageModule.getContainerList() != null) {
            this.containerList = componentPageModule.getContainerList();
        }
    }

    public JSONObject toJSONObject() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("id", id);
            jsonObject.put("tp", type);
            jsonObject.put("name", name);
            jsonObject.put("isAvailable", isEnabled);
            // If getContainerList throws here, for example on a detached module whose list was
            // never loaded, the catch returns a new empty object and drops the fields already
            // written.
            jsonObject.put(getContainerListJSONArrayName(), getContainerListJSONArray());

            return jsonObject;

        } catch (Exception e) {
            return new JSONObject();
        }

    }

    public JSONArray getContainerListJSONArray() {

        JSONArray jsonArray = null;

        // Stays null when CollectionUtils.isEmptyCollection reports the list empty, so
        // toJSONObject omits the key rather than writing an empty array.
        if (!CollectionUtils.isEmptyCollection(getContainerList())) {
            jsonArray = new JSONArray();
            for (Container container : getContainerList())
                jsonArray.put(container.toJSONObject());
        }

        return jsonArray;
    }

    /**
     * The default key name; ComponentPageModule overrides it.
     */
    public String getContainerListJSONArrayName() {
        return "containerList";
    }
}

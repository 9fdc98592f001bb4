/*
 * Persistent background entity tied to one Container and owning a list of BackgroundItem rows,
 * both resolved lazily through a DaoSession attached by __setDaoSession. The relation getters and
 * delete, update and refresh all need that session and throw DaoException without it.
 * updateNotNull merges non-null values from another Background. toJSONObject writes rotation plus
 * each item's own JSON under the key from getBackgroundItemListJSONArrayName; ids and relations
 * are kept out of Jackson mapping.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.BackgroundDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BackgroundBase {

    @JsonProperty("rot")
    protected Integer rotation;

    /**
     * Holds the idContainer value that container was last loaded or set for; getContainer reloads
     * whenever this is null or differs from idContainer, e.g. after setIdContainer(7) following a
     * load for 5.
     */
    @JsonIgnore
    protected Long container__resolvedKey;

    /**
     * Used to resolve relations
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient BackgroundDao myDao;
    @JsonIgnore
    protected Long id;
    @JsonIgnore
    protected Long idContainer;
    @JsonIgnore
    protected Container container;
    @JsonIgnore
    protected List<BackgroundItem> backgroundItemList;

    public BackgroundBase() {
    }

    public BackgroundBase(Long id) {
        this.id = id;
    }

    public BackgroundBase(Long id, Long idContainer, Integer rotation) {
        this.id = id;
        this.idContainer = idContainer;
        this.rotation = rotation;
    }

    /**
     * Passing null detaches the entity: session and DAO both become null, so later relation loads
     * and delete, update or refresh throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBackgroundDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdContainer() {
        return idContainer;
    }

    public void setIdContainer(Long idContainer) {
        this.idContainer = idContainer;
    }

    public Integer getRotation() {
        return rotation;
    }

    public void setRotation(Integer rotation) {
        this.rotation = rotation;
    }

    /** To-one relationship, resolved on first access. */
    public Container getContainer() {
        if (container__resolvedKey == null
                || !container__resolvedKey.equals(idContainer)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            container = daoSession.getContainerDao().load(idContainer);
            container__resolvedKey = idContainer;
        }
        return container;
    }

    /**
     * Keeps the foreign key and resolved key in step with the object, so the next getContainer
     * returns it without a DAO query; null clears both ids.
     */
    public void setContainer(Container container) {
        this.container = container;
        idContainer = container == null ? null : container.getId();
        container__resolvedKey = idContainer;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<BackgroundItem> getBackgroundItemList() {
        if (backgroundItemList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Items are queried by this entity's id and cached until resetBackgroundItemList, so
            // rows added later are not seen before a reset.
            backgroundItemList = daoSession.getBackgroundItemDao()._queryBackground_BackgroundItemList(id);
        }
        return backgroundItemList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBackgroundItemList() {
        backgroundItemList = null;
    }

    /**
     * Deletes this entity through its DAO.
     * The entity must be attached to a DAO session.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast needs the runtime class to be Background; any other subclass gets a
        // ClassCastException.
        myDao.delete((Background)this);
    }

    /**
     * Updates this entity through its DAO.
     * The entity must be attached to a DAO session.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Background)this);
    }

    /**
     * Reloads this entity through its DAO.
     * The entity must be attached to a DAO session.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Background)this);
    }

    /**
     * Copies each non-null value from newBackground, and passing this does nothing. It calls
     * getContainer and getBackgroundItemList on the source, so a source with no session whose
     * relations are not already resolved makes this throw DaoException. The item list is copied by
     * reference and shared with the source.
     */
    public void updateNotNull(Background newBackground) {
        if(this != newBackground) {
            if(newBackground.id != null) {
                this.id = newBackground.id;
            }
            if(newBackground.idContainer != null) {
                this.idContainer = newBackground.idContainer;
            }
            if(newBackground.rotation != null) {
                this.rotation = newBackground.rotation;
            }
            if(newBackground.getContainer() != null) {
                setContainer(newBackground.getContainer());
            }
            if(newBackground.getBackgroundItemList() != null) {
                this.backgroundItemList = newBackground.getBackgroundItemList();
            }
        }
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        // org.json drops a key whose value is null, so a null rotation or an empty item list
        // leaves that key out.
        try {
            jsonObject.put("rot", rotation);
            jsonObject.put(getBackgroundItemListJSONArrayName(), getBackgroundItemListJSONArray());
            return jsonObject;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public JSONArray getBackgroundItemListJSONArray() {
        // Returns null for an empty list, which toJSONObject then omits; the second
        // getBackgroundItemList call reuses the cached list.
        if(!CollectionUtils.isEmptyCollection(getBackgroundItemList())) {
            JSONArray array = new JSONArray();
            for (BackgroundItem item : getBackgroundItemList()) {
                array.put(item.toJSONObject());
            }
            return array;
        }
        return null;
    }

    public String getBackgroundItemListJSONArrayName() {
        return "backgroundItemList";
    }

    public void onBeforeSave() {
    }
}

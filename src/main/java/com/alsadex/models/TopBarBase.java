package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.TopBarDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of TopBar. delete, update and refresh cast this to that subclass. Unknown JSON keys are
 * ignored when parsing.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class TopBarBase {

    /** Used to resolve relations */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected transient TopBarDao myDao;

    @com.fasterxml.jackson.annotation.JsonIgnore
    protected InfoEvent infoEvent;
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected Long infoEvent__resolvedKey;

    @com.fasterxml.jackson.annotation.JsonIgnore
    protected Long id;
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected Long idEvent;

    @com.fasterxml.jackson.annotation.JsonProperty("bg")
    protected String bg;

    public TopBarBase() {
    }

    public TopBarBase(Long id) {
        this.id = id;
    }

    public TopBarBase(Long id, Long idEvent, String bg) {
        this.id = id;
        this.idEvent = idEvent;
        this.bg = bg;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTopBarDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(Long idEvent) {
        this.idEvent = idEvent;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    /** To-one relationship, resolved on first access. */
    public InfoEvent getInfoEvent() {
        // A null idEvent never counts as resolved, so each call loads again, and throws while
        // detached.
        if (infoEvent__resolvedKey == null || !infoEvent__resolvedKey.equals(idEvent)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            infoEvent = daoSession.getInfoEventDao().load(idEvent);
            infoEvent__resolvedKey = idEvent;
        }
        return infoEvent;
    }

    /**
     * Sets the cached key as well, so getInfoEvent skips the load afterwards.
     */
    public void setInfoEvent(InfoEvent infoEvent) {
        this.infoEvent = infoEvent;
        idEvent = infoEvent == null ? null : infoEvent.getId();
        infoEvent__resolvedKey = idEvent;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<TopBarItem> getTopBarItemList() {
        // The first result is kept, even an empty one, until resetTopBarItemList. Items stored
        // later are not seen before that.
        if (topBarItemList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Items are queried by this bar's id, so id must be set first.
            topBarItemList = daoSession.getTopBarItemDao()._queryTopBar_TopBarItemList(id);
        }
        return topBarItemList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTopBarItemList() {
        topBarItemList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((TopBar) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((TopBar) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((TopBar) this);
    }

    @com.fasterxml.jackson.annotation.JsonIgnore
    protected List<TopBarItem> topBarItemList;

    public void onBeforeSave() {
    }

    public void updateNotNull(TopBar topBar) {
        if (this == topBar) {
            return;
        }
        if (topBar.id != null) {
            this.id = topBar.id;
        }
        if (topBar.idEvent != null) {
            this.idEvent = topBar.idEvent;
        }
        if (topBar.bg != null) {
            this.bg = topBar.bg;
        }
        // Reads the other bar's relations. They load through its session and throw DaoException if
        // it is detached and they are not yet loaded.
        if (topBar.getInfoEvent() != null) {
            this.setInfoEvent(topBar.getInfoEvent());
        }
        if (topBar.getTopBarItemList() != null) {
            // The other bar's list object itself is shared, not copied, so a change to it shows in
            // both.
            this.topBarItemList = topBar.getTopBarItemList();
        }
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();

        // If the item list cannot be loaded, e.g. on a detached bar, bg is kept and the items are
        // left out.
        try {
            object.put("bg", bg);
            object.put(getTopBarItemListJSONArrayName(), getTopBarItemListJSONArray());
            return object;
        } catch (Exception e) {
            return object;
        }
    }

    public JSONArray getTopBarItemListJSONArray() {
        if (!CollectionUtils.isEmptyCollection(getTopBarItemList())) {
            JSONArray array = new JSONArray();
            List<TopBarItem> list = getTopBarItemList();
            for (TopBarItem item : list) {
                array.put(item.toJSONObject());
            }
            return array;
        }
        // Null makes the put in toJSONObject drop the key, so an empty list is left out rather
        // than written as [].
        return null;
    }

    public String getTopBarItemListJSONArrayName() {
        return "topBarItemList";
    }

}

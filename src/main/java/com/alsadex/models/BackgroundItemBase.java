/*
 * Persistent item entity belonging to one Background through idBackground, carrying time,
 * resource, type and transition values that Jackson maps from the short keys t, res, tp and tr.
 * The parent Background is resolved lazily through a DaoSession attached by __setDaoSession, which
 * delete, update and refresh also need. updateNotNull merges non-null values from another item,
 * and toJSONObject writes the same four short keys, leaving out the ids and the parent.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.BackgroundItemDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BackgroundItemBase {

    @JsonProperty("t")
    protected Integer time;
    @JsonProperty("res")
    protected String resource;
    @JsonProperty("tp")
    protected Integer type;
    @JsonProperty("tr")
    protected Integer transition;

    /**
     * Holds the idBackground value that background was last loaded or set for; getBackground
     * reloads when this is null or no longer equals idBackground.
     */
    @JsonIgnore
    protected Long background__resolvedKey;

    /**
     * Used to resolve relations
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient BackgroundItemDao myDao;
    @JsonIgnore
    protected Long id;
    @JsonIgnore
    protected Long idBackground;
    @JsonIgnore
    protected Background background;

    public BackgroundItemBase() {
    }

    public BackgroundItemBase(Long id) {
        this.id = id;
    }

    public BackgroundItemBase(Long id, Integer time, String resource, Integer type, Integer transition, Long idBackground) {
        this.id = id;
        this.time = time;
        this.resource = resource;
        this.type = type;
        this.transition = transition;
        this.idBackground = idBackground;
    }

    /**
     * Passing null detaches the entity, so getBackground and delete, update or refresh then throw
     * DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBackgroundItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getTransition() {
        return transition;
    }

    public void setTransition(Integer transition) {
        this.transition = transition;
    }

    public Long getIdBackground() {
        return idBackground;
    }

    public void setIdBackground(Long idBackground) {
        this.idBackground = idBackground;
    }

    /** To-one relationship, resolved on first access. */
    public Background getBackground() {
        if (background__resolvedKey == null
                || !background__resolvedKey.equals(idBackground)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // For a non-null idBackground the result, even a null one, is reused until
            // idBackground changes, since the resolved key is stored either way.
            background = daoSession.getBackgroundDao().load(idBackground);
            background__resolvedKey = idBackground;
        }
        return background;
    }

    /**
     * Sets foreign key and resolved key together, so the next getBackground returns this object
     * without a query; null clears both.
     */
    public void setBackground(Background background) {
        this.background = background;
        idBackground = background == null ? null : background.getId();
        background__resolvedKey = idBackground;
    }

    /**
     * Deletes this entity through its DAO.
     * The entity must be attached to a DAO session.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast needs the runtime class to be BackgroundItem, else ClassCastException.
        myDao.delete((BackgroundItem)this);
    }

    /**
     * Updates this entity through its DAO.
     * The entity must be attached to a DAO session.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((BackgroundItem)this);
    }

    /**
     * Reloads this entity through its DAO.
     * The entity must be attached to a DAO session.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((BackgroundItem)this);
    }

    /**
     * Copies each non-null field, then the parent; since setBackground rewrites idBackground, a
     * parent object carrying another id wins, e.g. source idBackground 4 with a parent of id 9
     * leaves this item at 9. Passing this does nothing.
     */
    public void updateNotNull(BackgroundItem newBgitem) {
        if(this != newBgitem) {
            if(newBgitem.id != null) {
                this.id = newBgitem.id;
            }
            if(newBgitem.time != null) {
                this.time = newBgitem.time;
            }
            if(newBgitem.resource != null) {
                this.resource = newBgitem.resource;
            }
            if(newBgitem.type != null) {
                this.type = newBgitem.type;
            }
            if(newBgitem.transition != null) {
                this.transition = newBgitem.transition;
            }
            if(newBgitem.idBackground != null) {
                this.idBackground = newBgitem.idBackground;
            }
            // An attached source resolves its parent through the DAO; a detached source only
            // offers the parent object already set on it.
            Background newBackground = newBgitem.daoSession != null ? newBgitem.getBackground() : newBgitem.background;
            if(newBackground != null) {
                setBackground(newBackground);
            }
        }
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        // org.json drops null values, so an item with no transition gets no tr key.
        try {
            jsonObject.put("t", time);
            jsonObject.put("res", resource);
            jsonObject.put("tp", type);
            jsonObject.put("tr", transition);
            return jsonObject;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public void onBeforeSave() {
    }
}

/*
 * Holds a title, subtitle, selmax, selmin and color, plus a string key to a ListItem. An entity
 * starts detached; __setDaoSession attaches it, enabling lazy loading of the ListItem and the
 * delete, update and refresh calls through TagSettingsDao. getListItem and setListItem share the
 * listItem cache and listItem__resolvedKey, so an item assigned through the setter is returned
 * without a load. updateNotNull merges non-null values from another entity, and toJSONObject emits
 * the five display fields.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.TagSettingsDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class TagSettingsBase {

    /**
     * id and idList are storage keys only and stay out of Jackson's JSON.
     */
    @JsonIgnore
    protected Long id;
    @JsonIgnore
    protected String idList;
    @JsonProperty("title")
    protected String title;
    @JsonProperty("subtitle")
    protected String subtitle;
    @JsonProperty("selmax")
    protected Integer selmax;
    @JsonProperty("selmin")
    protected Integer selmin;
    @JsonProperty("color")
    protected String color;

    /**
     * Used to resolve relations
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient TagSettingsDao myDao;

    @JsonIgnore
    protected ListItem listItem;
    /**
     * Key that listItem was loaded or set for; getListItem compares it with idList to decide
     * whether to reload.
     */
    @JsonIgnore
    protected String listItem__resolvedKey;

    public TagSettingsBase() {
    }

    public TagSettingsBase(Long id) {
        this.id = id;
    }

    public TagSettingsBase(Long id, String idList, String title, String subtitle, Integer selmax, Integer selmin, String color) {
        this.id = id;
        this.idList = idList;
        this.title = title;
        this.subtitle = subtitle;
        this.selmax = selmax;
        this.selmin = selmin;
        this.color = color;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao, so delete, update and refresh throw while
        // detached.
        myDao = daoSession != null ? daoSession.getTagSettingsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdList() {
        return idList;
    }

    public void setIdList(String idList) {
        this.idList = idList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Integer getSelmax() {
        return selmax;
    }

    public void setSelmax(Integer selmax) {
        this.selmax = selmax;
    }

    public Integer getSelmin() {
        return selmin;
    }

    public void setSelmin(Integer selmin) {
        this.selmin = selmin;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ListItem getListItem() {
        String __key = this.idList;
        // Reloads when nothing was resolved yet or idList has been replaced; a null idList is
        // stored as a null resolved key, so it reloads on every call.
        if (listItem__resolvedKey == null || listItem__resolvedKey != __key) {
            // A detached entity throws here only when a load is needed.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            listItem = daoSession.getListItemDao().load(__key);
            listItem__resolvedKey = __key;
        }
        return listItem;
    }

    public void setListItem(ListItem listItem) {
        this.listItem = listItem;
        // Assigning an item with id "L1" sets idList to "L1" and marks it resolved, so getListItem
        // returns that item without a session; null clears idList.
        idList = listItem == null ? null : listItem.getId();
        listItem__resolvedKey = idList;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast assumes this object is a TagSettings.
        myDao.delete((TagSettings) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((TagSettings) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((TagSettings) this);
    }

    public void onBeforeSave() {
    }

    public void updateNotNull(TagSettings entity) {
        if (this == entity) {
            return;
        }
        // Only non-null source values overwrite: a source with selmax 3 and a null color sets
        // selmax to 3 and keeps this color.
        if (entity.getId() != null) {
            this.id = entity.getId();
        }
        if (entity.getIdList() != null) {
            this.idList = entity.getIdList();
        }
        if (entity.getTitle() != null) {
            this.title = entity.getTitle();
        }
        if (entity.getSubtitle() != null) {
            this.subtitle = entity.getSubtitle();
        }
        if (entity.getSelmax() != null) {
            this.selmax = entity.getSelmax();
        }
        if (entity.getSelmin() != null) {
            this.selmin = entity.getSelmin();
        }
        if (entity.getColor() != null) {
            this.color = entity.getColor();
        }

        // A detached source contributes only an already assigned ListItem; lazy loading needs a session.
        ListItem sourceListItem = entity.daoSession != null ? entity.getListItem() : entity.listItem;
        // setListItem replaces idList with the item's id, so the related item wins over the idList
        // copied above.
        if (sourceListItem != null) {
            setListItem(sourceListItem);
        }
    }

    /**
     * Leaves out id and idList; an exception while building returns an empty object.
     */
    public JSONObject toJSONObject() {
        JSONObject o;
        try {
            o = new JSONObject();
            o.put("title", title);
            o.put("subtitle", subtitle);
            o.put("selmax", selmax);
            o.put("selmin", selmin);
            o.put("color", color);
            return o;
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}

/*
 * Holds the colour settings of a bottom navigation bar and links them to an InfoEvent and to a
 * list of BottomNavigationItem rows through a greenDAO session. Once __setDaoSession attaches a
 * session, the relation getters load and cache related rows, and delete, update and refresh go
 * through the session's BottomNavigationDao. Without a session, each of these throws DaoException.
 * updateNotNull merges another instance's non-null values into this one. toJSONObject writes the
 * colours under the same short keys that the Jackson annotations declare, plus the serialized item
 * list.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.BottomNavigationDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Jackson skips unknown keys when reading. Only the five colour fields carry JSON names; the keys,
 * relations and DAO handles are excluded.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BottomNavigationBase {

    @JsonIgnore
    protected Long id;
    @JsonIgnore
    protected Long idEvent;
    @JsonProperty("collBg")
    protected String CollapserBgColor;
    @JsonProperty("collCol")
    protected String CollapserIconColor;
    @JsonProperty("bgCol")
    protected String BottomNavigationBgColor;
    @JsonProperty("hdrCol")
    protected String BottomNavigationHeaderBgColor;
    @JsonProperty("txtCol")
    protected String BottomNavigationHeaderTxtColor;
    @JsonIgnore
    protected InfoEvent infoEvent;
    /**
     * Holds the value of idEvent at the last load or set of infoEvent. getInfoEvent reloads
     * whenever this differs from the current idEvent.
     */
    @JsonIgnore
    protected Long infoEvent__resolvedKey;

    /**
     * Used to resolve relations
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient BottomNavigationDao myDao;

    /**
     * Null means the list has not been loaded. getBottomNavigationItemList fills it on demand, and
     * resetBottomNavigationItemList sets it back to null.
     */
    @JsonIgnore
    protected List<BottomNavigationItem> bottomNavigationItemList;

    public BottomNavigationBase() {
    }

    public BottomNavigationBase(Long id) {
        this.id = id;
    }

    /**
     * Arguments map by position, so the three Button* parameters fill the BottomNavigation* colour
     * fields.
     */
    public BottomNavigationBase(Long id,
                                Long idEvent,
                                String CollapserBgColor,
                                String CollapserIconColor,
                                String ButtonNavigationBgColor,
                                String ButtonNavigationHeaderBgColor,
                                String ButtonNavigationHeaderTxtColor) {

        this.id = id;
        this.idEvent = idEvent;
        this.CollapserBgColor = CollapserBgColor;
        this.CollapserIconColor = CollapserIconColor;
        this.BottomNavigationBgColor = ButtonNavigationBgColor;
        this.BottomNavigationHeaderBgColor = ButtonNavigationHeaderBgColor;
        this.BottomNavigationHeaderTxtColor = ButtonNavigationHeaderTxtColor;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so delete, update and refresh then
        // throw DaoException.
        myDao = daoSession != null ? daoSession.getBottomNavigationDao() : null;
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

    public String getCollapserBgColor() {
        return CollapserBgColor;
    }

    public void setCollapserBgColor(String CollapserBgColor) {
        this.CollapserBgColor = CollapserBgColor;
    }

    public String getCollapserIconColor() {
        return CollapserIconColor;
    }

    public void setCollapserIconColor(String CollapserIconColor) {
        this.CollapserIconColor = CollapserIconColor;
    }

    public String getBottomNavigationBgColor() {
        return BottomNavigationBgColor;
    }

    public void setBottomNavigationBgColor(String BottomNavigationBgColor) {
        this.BottomNavigationBgColor = BottomNavigationBgColor;
    }

    public String getBottomNavigationHeaderBgColor() {
        return BottomNavigationHeaderBgColor;
    }

    public void setBottomNavigationHeaderBgColor(String BottomNavigationHeaderBgColor) {
        this.BottomNavigationHeaderBgColor = BottomNavigationHeaderBgColor;
    }

    public String getBottomNavigationHeaderTxtColor() {
        return BottomNavigationHeaderTxtColor;
    }

    public void setBottomNavigationHeaderTxtColor(String BottomNavigationHeaderTxtColor) {
        this.BottomNavigationHeaderTxtColor = BottomNavigationHeaderTxtColor;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public InfoEvent getInfoEvent() {
        Long __key = this.idEvent;
        // The cache is keyed by idEvent. For example, after a load with idEvent 5, setIdEvent(7)
        // makes this test fail, and the next call loads event 7. A null idEvent leaves the
        // resolved key null, so every call goes back to the session.
        if (infoEvent__resolvedKey == null || !infoEvent__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            infoEvent = daoSession.getInfoEventDao().load(__key);
            infoEvent__resolvedKey = __key;
        }
        return infoEvent;
    }

    public void setInfoEvent(InfoEvent infoEvent) {
        this.infoEvent = infoEvent;
        // Keeps idEvent and the resolved key equal to the new event's id, so the next getInfoEvent
        // returns this object without a query.
        idEvent = infoEvent == null ? null : infoEvent.getId();
        infoEvent__resolvedKey = idEvent;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public synchronized List<BottomNavigationItem> getBottomNavigationItemList() {
        // This method and resetBottomNavigationItemList both lock this instance, so a reset cannot
        // run in the middle of a load.
        if (bottomNavigationItemList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Loads the items whose foreign key equals this entity's id. The list is stored and
            // the same list object is returned to later callers until a reset.
            bottomNavigationItemList = daoSession.getBottomNavigationItemDao()
                    ._queryBottomNavigation_BottomNavigationItemList(id);
        }
        return bottomNavigationItemList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetBottomNavigationItemList() {
        bottomNavigationItemList = null;
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this instance to be a BottomNavigation; update and refresh cast the
        // same way.
        myDao.delete((BottomNavigation) this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((BottomNavigation) this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((BottomNavigation) this);
    }

    public void onBeforeSave() {

    }

    /**
     * Copies each non-null scalar field of the source over this one. A null source value leaves
     * the current value in place, and merging an object with itself does nothing.
     */
    public void updateNotNull(BottomNavigation bottomNavigation) {
        if (this == bottomNavigation)
            return;
        if (bottomNavigation.id != null)
            this.id = bottomNavigation.id;
        if (bottomNavigation.idEvent != null)
            this.idEvent = bottomNavigation.idEvent;
        if (bottomNavigation.CollapserBgColor != null)
            this.CollapserBgColor = bottomNavigation.CollapserBgColor;
        if (bottomNavigation.CollapserIconColor != null)
            this.CollapserIconColor = bottomNavigation.CollapserIconColor;
        if (bottomNavigation.BottomNavigationBgColor != null)
            this.BottomNavigationBgColor = bottomNavigation.BottomNavigationBgColor;
        if (bottomNavigation.BottomNavigationHeaderBgColor != null)
            this.BottomNavigationHeaderBgColor = bottomNavigation.BottomNavigationHeaderBgColor;
        if (bottomNavigation.BottomNavigationHeaderTxtColor != null)
            this.BottomNavigationHeaderTxtColor = bottomNavigation.BottomNavigationHeaderTxtColor;
        // An attached source resolves its relations through the getters; a detached source
        // contributes only the relations it already holds.
        boolean attached = bottomNavigation.daoSession != null;
        // setInfoEvent runs after the scalar copy, so a non-null source event's id overwrites any
        // idEvent copied above.
        InfoEvent sourceInfoEvent = attached ? bottomNavigation.getInfoEvent() : bottomNavigation.infoEvent;
        if (sourceInfoEvent != null)
            this.setInfoEvent(sourceInfoEvent);
        List<BottomNavigationItem> sourceItems = attached
                ? bottomNavigation.getBottomNavigationItemList() : bottomNavigation.bottomNavigationItemList;
        if (sourceItems != null)
            this.bottomNavigationItemList = sourceItems;
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();

        // org.json's put removes a key whose value is null, so unset colours and a null item array
        // are left out of the output. If loading the items fails, for example with DaoException on
        // a detached entity, the whole result is an empty object.
        try {
            jsonObject.put("collBg", CollapserBgColor);
            jsonObject.put("collCol", CollapserIconColor);
            jsonObject.put("bgCol", BottomNavigationBgColor);
            jsonObject.put("hdrCol", BottomNavigationHeaderBgColor);
            jsonObject.put("txtCol", BottomNavigationHeaderTxtColor);
            jsonObject.put(getBottomNavigationItemListJSONArrayName(), getBottomNavigationItemListJSONArray());
        } catch (Exception e) {
            jsonObject = new JSONObject();
        }

        return jsonObject;
    }

    public JSONArray getBottomNavigationItemListJSONArray() {

        // When CollectionUtils.isEmptyCollection reports the list empty, null is returned, so
        // toJSONObject's put leaves the key out. The second getBottomNavigationItemList call
        // returns the cached list without a new query.
        if (!CollectionUtils.isEmptyCollection(getBottomNavigationItemList())) {
            JSONArray bottomNavigationItemList = new JSONArray();

            for (BottomNavigationItem bottomNavigationItem : getBottomNavigationItemList()) {
                // Each item is serialized by BottomNavigationItem.toJSONObject, which may add a
                // nested children array.
                bottomNavigationItemList.put(bottomNavigationItem.toJSONObject());
            }

            return bottomNavigationItemList;
        }

        return null;
    }

    public String getBottomNavigationItemListJSONArrayName() {
        return "bottomNavigationItemList";
    }

}

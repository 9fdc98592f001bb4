package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.EventsLauncherModuleDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Unknown JSON keys are ignored, so new server fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class EventsLauncherModuleBase {
    @JsonIgnore protected transient DaoSession daoSession;

    @JsonIgnore
    protected List<ExternalEvent> externalEventList;
    @JsonIgnore protected transient EventsLauncherModuleDao myDao;
    @JsonProperty("id") protected String id;
    @JsonProperty("name") protected String name;
    /**
     * The JSON key is "isAvailable" while the field is isEnabled; toJSONObject writes the same key
     * back.
     */
    @JsonProperty("isAvailable") protected Boolean isEnabled;
    @JsonProperty("addCode") protected Boolean addCode;


    public EventsLauncherModuleBase() {
    }

    public EventsLauncherModuleBase(String id) {
        this.id = id;
    }

    public EventsLauncherModuleBase(String id, String name, Boolean isEnabled, Boolean addCode) {
        this.id = id;
        this.name = name;
        this.isEnabled = isEnabled;
        this.addCode = addCode;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEventsLauncherModuleDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public Boolean getAddCode() {
        return addCode;
    }

    public void setAddCode(Boolean addCode) {
        this.addCode = addCode;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<ExternalEvent> getExternalEventList() {
        // A null list means not loaded yet; once loaded it is cached until resetExternalEventList,
        // and synchronized prevents two threads loading it at once.
        if (externalEventList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The list comes from the ExternalEvent DAO by this module's id; adding to or removing
            // from it is not persisted.
            externalEventList = daoSession.getExternalEventDao()._queryEventsLauncherModule_ExternalEventList(id);
        }
        return externalEventList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetExternalEventList() {
        externalEventList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((EventsLauncherModule)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((EventsLauncherModule)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((EventsLauncherModule)this);
    }

    public void onBeforeSave() {
        // To be overrided if needed
    }

    public void updateNotNull(EventsLauncherModule e) {
        if (this == e) {
            return;
        }
        if (e.id != null)
            this.id = e.id;
        if (e.name != null)
            this.name = e.name;
        if (e.isEnabled != null)
            this.isEnabled = e.isEnabled;
        if (e.addCode != null)
            this.addCode = e.addCode;
        // A detached e only contributes an already loaded list, since getExternalEventList needs
        // e attached; the list instance is shared, not copied.
        List<ExternalEvent> eList = e.daoSession != null ? e.getExternalEventList() : e.externalEventList;
        if (eList != null)
            this.externalEventList = eList;
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("name", name);
            jsonObject.put("isAvailable", isEnabled);
            jsonObject.put("addCode", addCode);
            // Serializing needs the external events, so a detached entity makes this throw and the
            // whole result falls back to an empty object.
            jsonObject.put(getExternalEventListJSONArrayName(), getExternalEventListJSONArray());
        } catch (Exception e) {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    public JSONArray getExternalEventListJSONArray() {
        // An empty or missing list returns null, so the array key is omitted from the JSON.
        if (!CollectionUtils.isEmptyCollection(getExternalEventList())) {
            JSONArray externalEventsJSONArray = new JSONArray();
            for (ExternalEvent externalEvent : getExternalEventList()) {
                externalEventsJSONArray.put(externalEvent.toJSONObject());
            }
            return externalEventsJSONArray;
        } else {
            return null;
        }
    }

    /**
     * Subclasses override this to rename the array key.
     */
    public String getExternalEventListJSONArrayName() {
        return "externalEventList";
    }
}

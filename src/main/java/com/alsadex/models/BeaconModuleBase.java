package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.BeaconModuleDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The String id comes from the "_id" JSON field and is also the key used to query this module's
 * triggers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BeaconModuleBase {

    @JsonProperty(value = "_id")
    protected String id;
    @JsonProperty(value = "name")
    protected String name;
    /**
     * The JSON name "isAvailable" maps to the field enabled, and toJSONObject writes it back under
     * the same name.
     */
    @JsonProperty(value = "isAvailable")
    protected Boolean enabled;

    /**
     * Used to resolve relations
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient BeaconModuleDao myDao;
    @JsonIgnore
    protected List<BeaconTrigger> beaconTriggerList;

    public BeaconModuleBase() {
    }

    public BeaconModuleBase(String id) {
        this.id = id;
    }

    public BeaconModuleBase(String id, String name, Boolean enabled) {
        this.id = id;
        this.name = name;
        this.enabled = enabled;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBeaconModuleDao() : null;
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

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<BeaconTrigger> getBeaconTriggerList() {
        if (beaconTriggerList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Triggers are queried by the String id and cached; call resetBeaconTriggerList to see
            // rows stored after the first access.
            beaconTriggerList = daoSession.getBeaconTriggerDao()._queryBeaconModule_BeaconTriggerList(id);
        }
        return beaconTriggerList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBeaconTriggerList() {
        beaconTriggerList = null;
    }

    /**
     * Deletes this entity through its DAO.
     * The entity must be attached to a DAO session.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((BeaconModule)this);
    }

    /**
     * Updates this entity through its DAO.
     * The entity must be attached to a DAO session.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((BeaconModule)this);
    }

    /**
     * Reloads this entity through its DAO.
     * The entity must be attached to a DAO session.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((BeaconModule)this);
    }

    public void updateNotNull(BeaconModule beaconModule) {
        if(this != beaconModule) {
            if(beaconModule.id != null) {
                this.id = beaconModule.id;
            }
            if(beaconModule.name != null) {
                this.name = beaconModule.name;
            }
            if(beaconModule.enabled != null) {
                this.enabled = beaconModule.enabled;
            }
            // A detached source with no loaded list is skipped, since getBeaconTriggerList would
            // throw DaoException; otherwise this copies the reference, shared with the source.
            List<BeaconTrigger> triggers = (beaconModule.beaconTriggerList != null || beaconModule.daoSession != null)
                    ? beaconModule.getBeaconTriggerList() : null;
            if(triggers != null) {
                this.beaconTriggerList = triggers;
            }
        }
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_id", id);
            jsonObject.put("name", name);
            jsonObject.put("isAvailable", enabled);
            // A null or empty trigger list gives null, and put with null drops the key, so modules
            // without triggers omit it.
            jsonObject.put(getBeaconTriggerListJSONArrayName(), getBeaconTriggerListJSONArray());
            return jsonObject;
        } catch (Exception e) {
            // Any failure, including a detached module while loading triggers, returns an empty
            // object.
            return new JSONObject();
        }
    }

    public JSONArray getBeaconTriggerListJSONArray() {
        if(!CollectionUtils.isEmptyCollection(getBeaconTriggerList())) {
            JSONArray array = new JSONArray();
            for (BeaconTrigger item : getBeaconTriggerList()) {
                array.put(item.toJSONObject());
            }
            return array;
        }
        return null;
    }

    public String getBeaconTriggerListJSONArrayName() {
        return "beaconTriggerList";
    }

    public void onBeforeSave() {
    }

}

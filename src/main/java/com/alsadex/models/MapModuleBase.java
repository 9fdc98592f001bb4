package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapModuleDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DAO entity
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MapModuleBase {

    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient MapModuleDao myDao;

    @JsonProperty("id")
    protected String id;
    @JsonProperty("name")
    protected String name;
    /**
     * The JSON key "isAvailable" feeds isEnabled; toJSONObject writes it back under the same key.
     */
    @JsonProperty("isAvailable")
    protected Boolean isEnabled;

    @JsonIgnore
    protected List<Poi> pois;
    @JsonIgnore
    protected List<MapLocation> locations;
    @JsonIgnore
    protected List<Plan> maps;
    @JsonIgnore
    protected List<Waypoint> waypoints;
    @JsonIgnore
    protected transient DaoSession daoSession;

    public MapModuleBase() {
    }

    public MapModuleBase(String id) {
        this.id = id;
    }

    public MapModuleBase(String id, String name, Boolean isEnabled) {
        this.id = id;
        this.name = name;
        this.isEnabled = isEnabled;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao, so delete, update and refresh then throw.
        myDao = daoSession != null ? daoSession.getMapModuleDao() : null;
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

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<Poi> getPois() {
        if (pois == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queries by id and caches the result; changing id later does not refresh it until
            // resetPois.
            pois = daoSession.getPoiDao()._queryMapModule_Pois(id);
        }
        return pois;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetPois() {
        pois = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<MapLocation> getLocations() {
        if (locations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Each returned MapLocation is serialized in full by getLocationsJSONArray, which also
            // loads its own map and module.
            locations = daoSession.getMapLocationDao()._queryMapModule_Locations(id);
        }
        return locations;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetLocations() {
        locations = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<Plan> getMaps() {
        if (maps == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            maps = daoSession.getPlanDao()._queryMapModule_Maps(id);
        }
        return maps;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetMaps() {
        maps = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<Waypoint> getWaypoints() {
        if (waypoints == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            waypoints = daoSession.getWaypointDao()._queryMapModule_Waypoints(id);
        }
        return waypoints;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetWaypoints() {
        waypoints = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast limits this to MapModule instances; any other subclass throws
        // ClassCastException.
        myDao.delete((MapModule) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MapModule) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MapModule) this);
    }

    /**
     * Copies non-null fields from target; nulls in target keep the current values.
     */
    public void updateNotNull(MapModule target) {
        // Returning early on self avoids pointless lazy loads.
        if (this == target) {
            return;
        }
        if (target.id != null) {
            this.id = target.id;
        }
        if (target.name != null) {
            this.name = target.name;
        }
        if (target.isEnabled != null) {
            this.isEnabled = target.isEnabled;
        }
        // Each getter may query the database and throws DaoException when target is detached; on
        // success it never returns null, so every list is always replaced.
        if (target.getPois() != null) {
            this.pois = target.getPois();
        }
        if (target.getLocations() != null) {
            this.locations = target.getLocations();
        }
        if (target.getMaps() != null) {
            this.maps = target.getMaps();
        }
        if (target.getWaypoints() != null) {
            this.waypoints = target.getWaypoints();
        }
    }

    /**
     * Loads and serializes all four relations; any exception along the way gives back an empty
     * object.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
            jsonObject.put("name",name);
            jsonObject.put("isAvailable",isEnabled);
            jsonObject.put(getPoisJSONArrayName(),getPoisJSONArray());
            jsonObject.put(getLocationsJSONArrayName(),getLocationsJSONArray());
            jsonObject.put(getMapsJSONArrayName(),getMapsJSONArray());
            jsonObject.put(getWaypointsJSONArrayName(),getWaypointsJSONArray());
            return jsonObject;
        } catch (Exception e) { }
        return new JSONObject();
    }

    public JSONArray getPoisJSONArray() {
        if (!CollectionUtils.isEmptyCollection(getPois())) {
            JSONArray jsonArray = new JSONArray();
            for (Poi poi : getPois()) {
                jsonArray.put(poi.toJSONObject());
            }
            return jsonArray;
        }
        return null;
    }

    public JSONArray getLocationsJSONArray() {
        // Empty or null lists give null, so the key is left out of the output instead of written
        // as an empty array.
        if (!CollectionUtils.isEmptyCollection(getLocations())) {
            JSONArray jsonArray = new JSONArray();
            for (MapLocation location : getLocations()) {
                // Each location serializes its module again, which can be this same module, so the
                // output nests it repeatedly.
                jsonArray.put(location.toJSONObject());
            }
            return jsonArray;
        }
        return null;
    }

    public JSONArray getMapsJSONArray() {
        if (!CollectionUtils.isEmptyCollection(getMaps())) {
            JSONArray jsonArray = new JSONArray();
            for (Plan map : getMaps()) {
                jsonArray.put(map.toJSONObject());
            }
            return jsonArray;
        }
        return null;
    }

    public JSONArray getWaypointsJSONArray() {
        if (!CollectionUtils.isEmptyCollection(getWaypoints())) {
            JSONArray jsonArray = new JSONArray();
            for (Waypoint waypoint : getWaypoints()) {
                jsonArray.put(waypoint.toJSONObject());
            }
            return jsonArray;
        }
        return null;
    }

    public String getLocationsJSONArrayName(){
        return "locations";
    }
    public String getMapsJSONArrayName(){
        return "maps";
    }
    public String getPoisJSONArrayName(){
        return "pois";
    }
    public String getWaypointsJSONArrayName(){
        return "waypoints";
    }
    public void onBeforeSave() {
    }

}

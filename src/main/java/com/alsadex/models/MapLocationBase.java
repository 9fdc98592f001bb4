/*
 * Holds one located point on a plan: its ids, booth, module and target references and x/y
 * coordinates, mapped to JSON keys by Jackson and stored through a greenDAO session. After
 * __setDaoSession attaches a session, the plan and module are loaded on demand by id and cached
 * with the key they were loaded for. The two waypoint lists are queried by this entity's id and
 * cached until reset. Each loader, and delete, update and refresh, throws DaoException when no
 * session is attached and nothing is cached; updateNotNull merges another location in, and
 * toJSONObject writes fields plus nested relations.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DAO entity
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class MapLocationBase {

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MapLocationDao myDao;

    @JsonProperty("_id")
    protected String id;
    @JsonProperty("map_id")
    protected String mapId;
    @JsonProperty("booth_id")
    protected String boothId;
    @JsonProperty("mod_id")
    protected String moduleId;
    /**
     * targetType and targetId are kept out of Jackson mapping and are not written by toJSONObject;
     * they are set only through the full constructor, the setters and updateNotNull.
     */
    @JsonIgnore
    protected String targetType;
    @JsonIgnore
    protected String targetId;
    @JsonProperty("x")
    protected Float x;
    @JsonProperty("y")
    protected Float y;
    /**
     * Holds the mapId reference that map was last loaded or set for; getMap loads again whenever
     * this is null or not that same reference.
     */
    @JsonIgnore
    protected String map__resolvedKey;

    @JsonIgnore
    protected Plan map;
    @JsonIgnore
    protected String module__resolvedKey;

    @JsonIgnore
    protected MapModule module;
    /**
     * Cached results of the waypoint queries on id; null means not yet loaded or reset, and the
     * getters then query again.
     */
    @JsonIgnore
    protected List<Waypoint> destinationWaypoints;
    @JsonIgnore
    protected List<Waypoint> sourceWaypoints;
    @JsonIgnore
    protected transient DaoSession daoSession;

    public MapLocationBase() {
    }

    public MapLocationBase(String id) {
        this.id = id;
    }

    /**
     * Sets every column value but leaves the relation caches empty, so the first getMap or
     * getModule call loads from the session.
     */
    public MapLocationBase(String id, String mapId, String boothId, String moduleId, String targetType, String targetId, Float x, Float y) {
        this.id = id;
        this.mapId = mapId;
        this.boothId = boothId;
        this.moduleId = moduleId;
        this.targetType = targetType;
        this.targetId = targetId;
        this.x = x;
        this.y = y;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: both fields become null, so delete, update, refresh
        // and any relation not yet cached throw DaoException, while relations already cached are
        // still returned.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMapLocationDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getBoothId() {
        return boothId;
    }

    public void setBoothId(String boothId) {
        this.boothId = boothId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public Float getX() {
        return x;
    }

    public void setX(Float x) {
        this.x = x;
    }

    public Float getY() {
        return y;
    }

    public void setY(Float y) {
        this.y = y;
    }

    /** To-one relationship, resolved on first access. */
    public Plan getMap() {
        // Example: after setMapId with a new value the recorded key no longer matches, so the next
        // call loads that plan, or throws first if there is no session. With mapId null the key
        // stays null, so every call goes to the DAO again.
        if (map__resolvedKey == null || map__resolvedKey != mapId) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            map = daoSession.getPlanDao().load(mapId);
            map__resolvedKey = mapId;
        }
        return map;
    }

    public void setMap(Plan map) {
        this.map = map;
        // Keeps mapId and the key in step with the given plan, so getMap returns it without a
        // load; a null plan clears mapId too.
        mapId = map == null ? null : map.getId();
        map__resolvedKey = mapId;
    }

    /** To-one relationship, resolved on first access. */
    public MapModule getModule() {
        // Same rule as getMap: a load happens only when no key is recorded or moduleId is not the
        // recorded reference.
        if (module__resolvedKey == null || module__resolvedKey != moduleId) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            module = daoSession.getMapModuleDao().load(moduleId);
            module__resolvedKey = moduleId;
        }
        return module;
    }

    public void setModule(MapModule module) {
        this.module = module;
        moduleId = module == null ? null : module.getId();
        module__resolvedKey = moduleId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<Waypoint> getDestinationWaypoints() {
        // The list is queried once by this entity's id and then shared with every later caller
        // until resetDestinationWaypoints; being synchronized, concurrent first calls on one
        // entity run a single query.
        if (destinationWaypoints == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            destinationWaypoints = daoSession.getWaypointDao()._queryMapLocation_DestinationWaypoints(id);
        }
        return destinationWaypoints;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDestinationWaypoints() {
        // Only clears the cache; the next getDestinationWaypoints call then needs an attached
        // session.
        destinationWaypoints = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<Waypoint> getSourceWaypoints() {
        if (sourceWaypoints == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queried by id like the destination list, with its own separate cache and reset.
            sourceWaypoints = daoSession.getWaypointDao()._queryMapLocation_SourceWaypoints(id);
        }
        return sourceWaypoints;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSourceWaypoints() {
        sourceWaypoints = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime object to be a MapLocation; any other subclass gets a
        // ClassCastException.
        myDao.delete((MapLocation)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MapLocation)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MapLocation)this);
    }

    public void updateNotNull(MapLocation target) {
        // Merging an entity into itself would change nothing, so it returns before any relation is
        // loaded.
        if (this == target) {
            return;
        }
        // Calling target.getMap() may query the database, and throws DaoException if target has no
        // session, so the relations are loaded only through an attached target; a detached target
        // contributes the relations it already holds.
        boolean targetAttached = target.daoSession != null;
        Plan targetMap = targetAttached ? target.getMap() : target.map;
        MapModule targetModule = targetAttached ? target.getModule() : target.module;
        List<Waypoint> targetDestinationWaypoints = targetAttached ? target.getDestinationWaypoints() : target.destinationWaypoints;
        List<Waypoint> targetSourceWaypoints = targetAttached ? target.getSourceWaypoints() : target.sourceWaypoints;
        // Each column is copied only when the target's value is non-null, so nulls in the target
        // never erase values here.
        if (target.id != null) {
            this.id = target.id;
        }
        if (target.mapId != null) {
            this.mapId = target.mapId;
        }
        if (target.boothId != null) {
            this.boothId = target.boothId;
        }
        if (target.moduleId != null) {
            this.moduleId = target.moduleId;
        }
        if (target.targetType != null) {
            this.targetType = target.targetType;
        }
        if (target.targetId != null) {
            this.targetId = target.targetId;
        }
        if (target.x != null) {
            this.x = target.x;
        }
        if (target.y != null) {
            this.y = target.y;
        }
        // setMap runs after the column copy and replaces mapId with the plan's own id; example:
        // target.mapId "a" with a held plan whose id is "b" leaves this.mapId as "b".
        if (targetMap != null) {
            setMap(targetMap);
        }
        if (targetModule != null) {
            setModule(targetModule);
        }
        if (targetDestinationWaypoints != null) {
            // The target's list object itself is assigned, not copied, so both entities then share
            // one list.
            this.destinationWaypoints = targetDestinationWaypoints;
        }
        if (targetSourceWaypoints != null) {
            this.sourceWaypoints = targetSourceWaypoints;
        }
    }

    /**
     * A null value such as a missing x is left out, because JSONObject.put with null removes the
     * key; relation keys are likewise absent when their lookups give null.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_id", id);
            jsonObject.put("map_id", mapId);
            jsonObject.put("booth_id", boothId);
            jsonObject.put("mod_id", moduleId);
            jsonObject.put("x", x);
            jsonObject.put("y", y);
            jsonObject.put("map",getMapJSONObject());
            jsonObject.put("module",getModuleJSONObject());
            jsonObject.put(getDestinationWaypointsJSONArrayName(),getDestinationWaypointsJSONArray());
            jsonObject.put(getSourceWaypointsJSONArrayName(),getSourceWaypointsJSONArray());
            return jsonObject;
        } catch (Exception e) { }
        return new JSONObject();
    }

    public JSONObject getMapJSONObject() {
        // getMap runs twice; the second call uses the cache because the first recorded mapId as
        // the key.
        return getMap() != null ? getMap().toJSONObject() : null;
    }


    public JSONObject getModuleJSONObject() {
        return getModule() != null ? getModule().toJSONObject() : null;
    }


    public JSONArray getDestinationWaypointsJSONArray() {
        // An empty list gives null, which leaves the key out of the parent object rather than
        // writing an empty array.
        if (!CollectionUtils.isEmptyCollection(getDestinationWaypoints())) {
            JSONArray jsonArray = new JSONArray();
            for (Waypoint destinationWaypoint : getDestinationWaypoints()) {
                jsonArray.put(destinationWaypoint.toJSONObject());
            }
            return jsonArray;
        }
        return null;
    }


    public JSONArray getSourceWaypointsJSONArray() {
        if (!CollectionUtils.isEmptyCollection(getSourceWaypoints())) {
            JSONArray jsonArray = new JSONArray();
            for (Waypoint sourceWaypoint : getSourceWaypoints()) {
                jsonArray.put(sourceWaypoint.toJSONObject());
            }
            return jsonArray;
        }
        return null;
    }

    /**
     * toJSONObject reads the array keys from these methods, so a subclass can override them to
     * rename the keys.
     */
    public String getDestinationWaypointsJSONArrayName(){
        return "destinationWaypoints";
    }
    public String getSourceWaypointsJSONArrayName(){
        return "sourceWaypoints";
    }

    public void onBeforeSave() {
    }

}

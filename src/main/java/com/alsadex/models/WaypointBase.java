/*
 * Holds one edge between two map locations: a source id, a destination id, a distance and an index
 * within a module. Jackson maps it from JSON under the keys source, destination and distance. It
 * is stored through a DAO once __setDaoSession has attached a session, and until then delete,
 * update, refresh and every relation getter throw DaoException. Relations are kept as ids: the
 * module is loaded once and cached, while source and destination are loaded anew on each call.
 */
package com.alsadex.models;

import com.alsadex.dao.DaoSession;
import com.alsadex.dao.WaypointDao;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class WaypointBase {
    protected Long id;
    protected String moduleId;
    @JsonProperty("source")
    protected String sourceId;
    @JsonProperty("destination")
    protected String destinationId;
    @JsonProperty("distance")
    protected Double distance;
    protected Integer index;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient WaypointDao myDao;

    public WaypointBase() {
    }

    public WaypointBase(Long id) {
        this.id = id;
    }

    /**
     * Takes distance as text and parses it, so "12.5" becomes 12.5. A null distance stays null,
     * and non-numeric text throws NumberFormatException. moduleId is not among the arguments and
     * stays null.
     */
    public WaypointBase(Long id, String sourceId, String destinationId, String distance, Integer index) {
        this.id = id;
        this.sourceId = sourceId;
        this.destinationId = destinationId;
        this.distance = distance != null ? Double.valueOf(distance) : null;
        this.index = index;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the entity counts as detached again.
        myDao = daoSession != null ? daoSession.getWaypointDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast needs the runtime object to be a Waypoint; any other subclass throws
        // ClassCastException here, and the same holds in update and refresh.
        myDao.delete((Waypoint)this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Waypoint)this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Waypoint)this);
    }

    @JsonIgnore
    protected MapModule module;

    public MapModule getModule() {
        // Loads only when nothing is cached and an id exists, so a null moduleId returns null even
        // while detached.
        if (module == null && moduleId != null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The loaded module stays in the field, so later calls return it without querying the
            // DAO.
            module = daoSession.getMapModuleDao().load(moduleId);
        }
        return module;
    }

    public void setModule(MapModule module) {
        this.module = module;
        // Keeps moduleId in step with the object, so a null module also clears the id.
        moduleId = module == null ? null : module.getId();
    }

    @JsonIgnore
    public MapLocation getSource() {
        // The detached check comes before the null-id check, so a detached waypoint throws even
        // when sourceId is null; getDestination works the same way.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Nothing is cached here, so each call queries the DAO again.
        return sourceId == null ? null : daoSession.getMapLocationDao().load(sourceId);
    }

    @JsonIgnore
    public MapLocation getDestination() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return destinationId == null ? null : daoSession.getMapLocationDao().load(destinationId);
    }

    /**
     * Writes the ids under sourceId and destinationId, not under the source and destination keys
     * Jackson uses, and puts moduleId, which Jackson leaves unrenamed.
     */
    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();

        try {
            object.put("id", this.id);
            object.put("moduleId", this.moduleId);
            object.put("sourceId", this.sourceId);
            object.put("destinationId", this.destinationId);
            object.put("distance", this.distance);
            object.put("index", this.index);
        } catch (Exception e) {
            // If any put fails, the fields already written are dropped and an empty object is
            // returned rather than a partial one.
            object = new JSONObject();
        }

        return object;
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}

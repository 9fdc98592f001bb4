/*
 * Abstract greenDAO entity base for a module record with a String id, a type, a name, availability
 * and download flags, a URL, a list string, zoom and floor numbers, a route flag and a start geo
 * id. Jackson fills the fields from short JSON keys, and toJSONObject writes the same keys back,
 * so its output uses the naming the input used. __setDaoSession attaches the entity; delete,
 * update and refresh throw DaoException until a session with its DAO is set. The record has no
 * relations, so updateNotNull and toJSONObject never touch the database.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapHDMobilModuleDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Unknown JSON keys are ignored during deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MapHDMobilModuleBase {



    /**
     * Unlike the other bases here, the id is a String and comes straight from the JSON "id" key.
     */
    @JsonProperty("id")
    protected String id;

    /**
     * The JSON key "tp" feeds the type field; toJSONObject writes it back under "tp" as well.
     */
    @JsonProperty("tp")
    protected String type;

    @JsonProperty("name")
    protected String name;

    /**
     * Boolean wrappers allow null for a missing value, which updateNotNull treats as "keep
     * current" rather than false.
     */
    @JsonProperty("isAvailable")
    protected Boolean isAvailable;

    @JsonProperty("url")
    protected String url;

    @JsonProperty("readyToDownload")
    protected Boolean readyToDownload;

    @JsonProperty("list")
    protected String list;

    /**
     * Integer rather than int for the same reason: null marks an absent zoom or floor.
     */
    @JsonProperty("zoom")
    protected Integer zoom;

    @JsonProperty("floor")
    protected Integer floor;

    @JsonProperty("route")
    protected Boolean route;

    @JsonProperty("startGeoId")
    protected String startGeoId;

    /**
     * Transient and JSON-ignored, so new or deserialized instances start detached.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient MapHDMobilModuleDao myDao;


    public MapHDMobilModuleBase() {
    }

    public MapHDMobilModuleBase(String id) {
        this.id = id;
    }

    public MapHDMobilModuleBase(String id, String type, String name, Boolean isAvailable, String url, Boolean readyToDownload, String list, Integer zoom, Integer floor, Boolean route, String startGeoId) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.isAvailable = isAvailable;
        this.url = url;
        this.readyToDownload = readyToDownload;
        this.list = list;
        this.zoom = zoom;
        this.floor = floor;
        this.route = route;
        this.startGeoId = startGeoId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity; the DAO-backed methods then throw.
        myDao = daoSession != null ? daoSession.getMapHDMobilModuleDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(Boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getReadyToDownload() {
        return readyToDownload;
    }

    public void setReadyToDownload(Boolean readyToDownload) {
        this.readyToDownload = readyToDownload;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public Integer getZoom() {
        return zoom;
    }

    public void setZoom(Integer zoom) {
        this.zoom = zoom;
    }

    public Integer getFloor() {
        return floor;
    }

    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    public Boolean getRoute() {
        return route;
    }

    public void setRoute(Boolean route) {
        this.route = route;
    }

    public String getStartGeoId() {
        return startGeoId;
    }

    public void setStartGeoId(String startGeoId) {
        this.startGeoId = startGeoId;
    }

    /**
     * Requires an attached DAO; throws DaoException otherwise.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((MapHDMobilModule) this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MapHDMobilModule) this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MapHDMobilModule) this);
    }

    /**
     * Copies only non-null fields from newEntity; for example, a newEntity with only name set
     * replaces name and leaves every other field as it was.
     */
    public void updateNotNull(MapHDMobilModule newEntity) {
        if (this == newEntity) {
            return;
        }
        // A non-null id from newEntity replaces this id as well.
        if(newEntity.id != null) {
            this.id = newEntity.id;
        }
        if(newEntity.type != null) {
            this.type = newEntity.type;
        }
        if(newEntity.name != null) {
            this.name = newEntity.name;
        }
        if(newEntity.isAvailable != null) {
            this.isAvailable = newEntity.isAvailable;
        }
        if(newEntity.url != null) {
            this.url = newEntity.url;
        }
        if(newEntity.readyToDownload != null) {
            this.readyToDownload = newEntity.readyToDownload;
        }
        if(newEntity.list != null) {
            this.list = newEntity.list;
        }
        if(newEntity.zoom != null) {
            this.zoom = newEntity.zoom;
        }
        if(newEntity.floor != null) {
            this.floor = newEntity.floor;
        }
        if(newEntity.route != null) {
            this.route = newEntity.route;
        }
        if(newEntity.startGeoId != null) {
            this.startGeoId = newEntity.startGeoId;
        }

    }

    /**
     * Keys match the JsonProperty names, and org.json omits any key whose value is null.
     */
    public JSONObject toJSONObject() {
        try {
            JSONObject result = new JSONObject();
            result.put("id", id);
            // Written as "tp", not "type", to match the key Jackson reads.
            result.put("tp", type);
            result.put("name", name);
            result.put("isAvailable", isAvailable);
            result.put("url", url);
            result.put("readyToDownload", readyToDownload);
            result.put("list", list);
            result.put("zoom", zoom);
            result.put("floor", floor);
            result.put("route", route);
            result.put("startGeoId", startGeoId);

            return result;

        } catch (Exception e) {
            // Any failure returns an empty object rather than a partly filled one.
            return new JSONObject();
        }
    }

    public void onBeforeSave() {
    }
}

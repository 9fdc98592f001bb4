/*
 * Abstract greenDAO entity base for a map version record with comment, update and file strings
 * plus a foreign key idMapJsonMap to its parent MapHDMobilMapJsonMap. The parent is loaded lazily
 * through the session and cached together with the key it was loaded for, so changing idMapJsonMap
 * makes the next get reload it. __setDaoSession attaches the entity; delete, update and refresh
 * throw DaoException while detached. toJSONObject embeds the parent's JSON, which can trigger that
 * lazy load.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapHDMobilMapJsonVersionsDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MapHDMobilMapJsonVersionsBase {



    protected Long id;

    /**
     * Foreign key to the parent map, with no JsonProperty mapping.
     */
    protected Long idMapJsonMap;

    @JsonProperty("map_comment")
    protected String map_comment;

    @JsonProperty("map_updated")
    protected String map_updated;

    @JsonProperty("map_file")
    protected String map_file;

    @JsonIgnore
    protected MapHDMobilMapJsonMap mapHDMobilMapJsonMap;

    /**
     * Key the cached parent was loaded for; null means nothing counts as resolved yet.
     */
    @JsonIgnore
    protected Long mapHDMobilMapJsonMap__resolvedKey;

    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient MapHDMobilMapJsonVersionsDao myDao;


    public MapHDMobilMapJsonVersionsBase() {
    }

    public MapHDMobilMapJsonVersionsBase(Long id) {
        this.id = id;
    }

    public MapHDMobilMapJsonVersionsBase(Long id, Long idMapJsonMap, String map_comment, String map_updated, String map_file) {
        this.id = id;
        this.idMapJsonMap = idMapJsonMap;
        this.map_comment = map_comment;
        this.map_updated = map_updated;
        this.map_file = map_file;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMapHDMobilMapJsonVersionsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdMapJsonMap() {
        return idMapJsonMap;
    }

    public void setIdMapJsonMap(Long idMapJsonMap) {
        this.idMapJsonMap = idMapJsonMap;
    }

    public String getMap_comment() {
        return map_comment;
    }

    public void setMap_comment(String map_comment) {
        this.map_comment = map_comment;
    }

    public String getMap_updated() {
        return map_updated;
    }

    public void setMap_updated(String map_updated) {
        this.map_updated = map_updated;
    }

    public String getMap_file() {
        return map_file;
    }

    public void setMap_file(String map_file) {
        this.map_file = map_file;
    }

    /**
     * To-one relationship, reloaded whenever the foreign key has changed.
     */
    public MapHDMobilMapJsonMap getMapHDMobilMapJsonMap() {
        Long __key = this.idMapJsonMap;
        // Reloads when nothing is resolved or the key moved, e.g. parent cached for 5, then
        // setIdMapJsonMap(7) makes the next call load 7. A null key never counts as resolved, so
        // each get with a null key goes back to the session and throws if detached.
        if (mapHDMobilMapJsonMap__resolvedKey == null || !mapHDMobilMapJsonMap__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Whatever load returns, including null for a missing row, is cached under __key.
            mapHDMobilMapJsonMap = daoSession.getMapHDMobilMapJsonMapDao().load(__key);
            mapHDMobilMapJsonMap__resolvedKey = __key;
        }
        return mapHDMobilMapJsonMap;
    }


    /**
     * Sets the object, copies its id into the foreign key and marks that key resolved, so the next
     * get does not reload. A parent whose id is still null leaves the key null, so the next get
     * goes back to the session and replaces the object set here.
     */
    public void setMapHDMobilMapJsonMap(MapHDMobilMapJsonMap mapHDMobilMapJsonMap) {
        this.mapHDMobilMapJsonMap = mapHDMobilMapJsonMap;
        idMapJsonMap = mapHDMobilMapJsonMap == null ? null : mapHDMobilMapJsonMap.getId();
        mapHDMobilMapJsonMap__resolvedKey = idMapJsonMap;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((MapHDMobilMapJsonVersions) this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MapHDMobilMapJsonVersions) this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MapHDMobilMapJsonVersions) this);
    }

    /**
     * Merges newEntity into this: non-null fields replace current ones and null fields are kept.
     */
    public void updateNotNull(MapHDMobilMapJsonVersions newEntity) {
        if (this == newEntity) {
            return;
        }
        if(newEntity.id != null) {
            this.id = newEntity.id;
        }
        if(newEntity.idMapJsonMap != null) {
            this.idMapJsonMap = newEntity.idMapJsonMap;
        }
        if(newEntity.map_comment != null) {
            this.map_comment = newEntity.map_comment;
        }
        if(newEntity.map_updated != null) {
            this.map_updated = newEntity.map_updated;
        }
        if(newEntity.map_file != null) {
            this.map_file = newEntity.map_file;
        }
        // Resolving newEntity's parent may query its session and throws if it is detached. The
        // setter then overwrites idMapJsonMap with that parent's id, which takes precedence over
        // the copy just above.
        if(newEntity.getMapHDMobilMapJsonMap() != null) {
            this.setMapHDMobilMapJsonMap(newEntity.getMapHDMobilMapJsonMap());
        }

    }

    public JSONObject toJSONObject() {
        try {
            JSONObject result = new JSONObject();
            result.put("id", id);
            result.put("idMapJsonMap", idMapJsonMap);
            result.put("map_comment", map_comment);
            result.put("map_updated", map_updated);
            result.put("map_file", map_file);
            // Going through the getter may load the parent; a DaoException here is caught below
            // and yields an empty object.
            result.put("mapHDMobilMapJsonMap", getMapHDMobilMapJsonMapJSONObject());

            return result;

        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public JSONObject getMapHDMobilMapJsonMapJSONObject() {
        // The second getter call normally reads the cache from the first; null is returned when no
        // parent resolves.
        return getMapHDMobilMapJsonMap() != null ? getMapHDMobilMapJsonMap().toJSONObject() : null;
    }

    public void onBeforeSave() {
    }
}

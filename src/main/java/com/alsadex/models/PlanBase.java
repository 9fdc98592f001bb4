/*
 * Holds the stored fields of a plan record and lets one object move between JSON, a greenDAO
 * database session and its related records. Jackson fills the scalar fields from incoming JSON,
 * and toJSONObject writes them back under the same keys, together with the module, locations,
 * walls and booths. Those relations are loaded lazily through the attached DaoSession and cached
 * in fields, so __setDaoSession must run before any relation getter, delete, update or refresh, or
 * a DaoException is thrown. updateNotNull merges another Plan into this one, keeping current
 * values wherever the other side is null.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PlanDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Abstract, and delete, update, refresh and updateNotNull all treat this object as a Plan, so a
 * subclass other than Plan fails with ClassCastException in the three DAO calls. ignoreUnknown
 * makes Jackson skip JSON keys with no matching property instead of failing the whole read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class PlanBase {

    /**
     * Primary key of the record; the locations, walls and booths queries filter on it, and
     * toJSONObject writes it back under the same "_id" key.
     */
    @JsonProperty("_id")
    protected String id;
    /**
     * Foreign key that getModule loads the MapModule by; setModule rewrites it so that key and
     * cached module stay in step.
     */
    @JsonProperty("mod_id")
    protected String moduleId;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("type")
    protected String type;
    @JsonProperty("hall")
    protected String hall;
    @JsonProperty("is3dDefaultEnabled")
    protected Boolean is3dDefaultEnabled;
    @JsonProperty("sort")
    protected Integer sort;
    @JsonProperty("wallHeight")
    protected Float wallHeight;
    @JsonProperty("echelle")
    protected Float echelle;
    protected String imageUrl;
    protected Integer lod;
    protected Integer imageWidth;
    protected Integer imageHeight;
    /**
     * The JSON key differs from the field name: "thumb" is used both here and in toJSONObject, so
     * the two directions agree.
     */
    @JsonProperty("thumb")
    protected String thumbUrl;
    /**
     * Like every scalar field here these are boxed, so null means absent: updateNotNull keeps the
     * target's value and toJSONObject drops the key, whereas a 0 would be copied and written like
     * any other value.
     */
    protected Integer colorGlobalFill;
    protected Integer colorGlobalStroke;
    protected Integer colorGlobalText;
    protected Integer colorHoverFill;
    protected Integer colorHoverStroke;
    protected Integer colorHoverText;
    protected Integer colorHighlightFill;
    protected Integer colorHighlightStroke;
    protected Integer colorHighlightText;
    protected Integer colorFavoriteFill;
    protected Integer colorFavoriteStroke;
    protected Integer colorFavoriteText;
    protected Double latLonBoxNorth;
    protected Double latLonBoxSouth;
    protected Double latLonBoxEast;
    protected Double latLonBoxWest;
    protected Double latLonBoxRotation;
    protected Double latLonBoxAltitude;
    protected Float pathfindingScale;
    protected Integer pathfindingX;
    protected Integer pathfindingY;
    protected Integer pathfindingWidth;
    protected Integer pathfindingHeight;
    protected String geolocType;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient PlanDao myDao;

    /**
     * Cached result of getModule; it is only valid for the key held in module__resolvedKey.
     */
    @JsonIgnore
    protected MapModule module;
    /**
     * Records which moduleId the cached module was loaded for; null means nothing has been
     * resolved yet, so the next getModule always queries.
     */
    @JsonIgnore
    protected String module__resolvedKey;

    /**
     * Lazily loaded by getLocations; null means not loaded yet, while an empty list is a loaded
     * result and is not re-queried.
     */
    @JsonIgnore
    protected List<MapLocation> locations;
    @JsonIgnore
    protected List<Wall> walls;
    @JsonIgnore
    protected List<Booth> booths;
    
    /**
     * Leaves every field null and the entity detached; values then arrive through setters, and
     * __setDaoSession is still needed before any relation can load.
     */
    public PlanBase() {}

    /**
     * Sets only the key; all other fields stay null and the entity stays detached.
     */
    public PlanBase(String id) {
        this.id = id;
    }

    /**
     * Full constructor taking every stored column in declaration order; it leaves the session, DAO
     * and relation caches empty, so the entity starts detached.
     */
    public PlanBase(String id, String moduleId, String name, String type, String hall, Boolean is3dDefaultEnabled, Integer sort, Float wallHeight, Float echelle, String imageUrl, Integer lod, Integer imageWidth, Integer imageHeight, String thumbUrl, Integer colorGlobalFill, Integer colorGlobalStroke, Integer colorGlobalText, Integer colorHoverFill, Integer colorHoverStroke, Integer colorHoverText, Integer colorHighlightFill, Integer colorHighlightStroke, Integer colorHighlightText, Integer colorFavoriteFill, Integer colorFavoriteStroke, Integer colorFavoriteText, Double latLonBoxNorth, Double latLonBoxSouth, Double latLonBoxEast, Double latLonBoxWest, Double latLonBoxRotation, Double latLonBoxAltitude, Float pathfindingScale, Integer pathfindingX, Integer pathfindingY, Integer pathfindingWidth, Integer pathfindingHeight, String geolocType) {
        this.id = id;
        this.moduleId = moduleId;
        this.name = name;
        this.type = type;
        this.hall = hall;
        this.is3dDefaultEnabled = is3dDefaultEnabled;
        this.sort = sort;
        this.wallHeight = wallHeight;
        this.echelle = echelle;
        this.imageUrl = imageUrl;
        this.lod = lod;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.thumbUrl = thumbUrl;
        this.colorGlobalFill = colorGlobalFill;
        this.colorGlobalStroke = colorGlobalStroke;
        this.colorGlobalText = colorGlobalText;
        this.colorHoverFill = colorHoverFill;
        this.colorHoverStroke = colorHoverStroke;
        this.colorHoverText = colorHoverText;
        this.colorHighlightFill = colorHighlightFill;
        this.colorHighlightStroke = colorHighlightStroke;
        this.colorHighlightText = colorHighlightText;
        this.colorFavoriteFill = colorFavoriteFill;
        this.colorFavoriteStroke = colorFavoriteStroke;
        this.colorFavoriteText = colorFavoriteText;
        this.latLonBoxNorth = latLonBoxNorth;
        this.latLonBoxSouth = latLonBoxSouth;
        this.latLonBoxEast = latLonBoxEast;
        this.latLonBoxWest = latLonBoxWest;
        this.latLonBoxRotation = latLonBoxRotation;
        this.latLonBoxAltitude = latLonBoxAltitude;
        this.pathfindingScale = pathfindingScale;
        this.pathfindingX = pathfindingX;
        this.pathfindingY = pathfindingY;
        this.pathfindingWidth = pathfindingWidth;
        this.pathfindingHeight = pathfindingHeight;
        this.geolocType = geolocType;
    }

    /** Attaches the entity to a DAO session (or detaches it when null). */
    public void __setDaoSession(DaoSession daoSession) {
        // Stores the session that all relation getters go through.
        this.daoSession = daoSession;
        // myDao is derived from the session, so passing null detaches both at once and makes
        // delete, update and refresh throw; relation lists already cached are kept.
        myDao = daoSession != null ? daoSession.getPlanDao() : null;
    }

    public String getId() {
        return id;
    }

    /**
     * Changing the key does not clear locations, walls or booths, so lists cached for the old id
     * stay until the matching reset call.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getModuleId() {
        return moduleId;
    }

    /**
     * The cached module is not cleared here; getModule sees that the key has changed on its next
     * call and reloads.
     */
    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHall() {
        return hall;
    }

    public void setHall(String hall) {
        this.hall = hall;
    }

    public Boolean getIs3dDefaultEnabled() {
        return is3dDefaultEnabled;
    }

    public void setIs3dDefaultEnabled(Boolean is3dDefaultEnabled) {
        this.is3dDefaultEnabled = is3dDefaultEnabled;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Float getWallHeight() {
        return wallHeight;
    }

    public void setWallHeight(Float wallHeight) {
        this.wallHeight = wallHeight;
    }

    public Float getEchelle() {
        return echelle;
    }

    public void setEchelle(Float echelle) {
        this.echelle = echelle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getLod() {
        return lod;
    }

    public void setLod(Integer lod) {
        this.lod = lod;
    }

    public Integer getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(Integer imageWidth) {
        this.imageWidth = imageWidth;
    }

    public Integer getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(Integer imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public Integer getColorGlobalFill() {
        return colorGlobalFill;
    }

    public void setColorGlobalFill(Integer colorGlobalFill) {
        this.colorGlobalFill = colorGlobalFill;
    }

    public Integer getColorGlobalStroke() {
        return colorGlobalStroke;
    }

    public void setColorGlobalStroke(Integer colorGlobalStroke) {
        this.colorGlobalStroke = colorGlobalStroke;
    }

    public Integer getColorGlobalText() {
        return colorGlobalText;
    }

    public void setColorGlobalText(Integer colorGlobalText) {
        this.colorGlobalText = colorGlobalText;
    }

    public Integer getColorHoverFill() {
        return colorHoverFill;
    }

    public void setColorHoverFill(Integer colorHoverFill) {
        this.colorHoverFill = colorHoverFill;
    }

    public Integer getColorHoverStroke() {
        return colorHoverStroke;
    }

    public void setColorHoverStroke(Integer colorHoverStroke) {
        this.colorHoverStroke = colorHoverStroke;
    }

    public Integer getColorHoverText() {
        return colorHoverText;
    }

    public void setColorHoverText(Integer colorHoverText) {
        this.colorHoverText = colorHoverText;
    }

    public Integer getColorHighlightFill() {
        return colorHighlightFill;
    }

    public void setColorHighlightFill(Integer colorHighlightFill) {
        this.colorHighlightFill = colorHighlightFill;
    }

    public Integer getColorHighlightStroke() {
        return colorHighlightStroke;
    }

    public void setColorHighlightStroke(Integer colorHighlightStroke) {
        this.colorHighlightStroke = colorHighlightStroke;
    }

    public Integer getColorHighlightText() {
        return colorHighlightText;
    }

    public void setColorHighlightText(Integer colorHighlightText) {
        this.colorHighlightText = colorHighlightText;
    }

    public Integer getColorFavoriteFill() {
        return colorFavoriteFill;
    }

    public void setColorFavoriteFill(Integer colorFavoriteFill) {
        this.colorFavoriteFill = colorFavoriteFill;
    }

    public Integer getColorFavoriteStroke() {
        return colorFavoriteStroke;
    }

    public void setColorFavoriteStroke(Integer colorFavoriteStroke) {
        this.colorFavoriteStroke = colorFavoriteStroke;
    }

    public Integer getColorFavoriteText() {
        return colorFavoriteText;
    }

    public void setColorFavoriteText(Integer colorFavoriteText) {
        this.colorFavoriteText = colorFavoriteText;
    }

    public Double getLatLonBoxNorth() {
        return latLonBoxNorth;
    }

    public void setLatLonBoxNorth(Double latLonBoxNorth) {
        this.latLonBoxNorth = latLonBoxNorth;
    }

    public Double getLatLonBoxSouth() {
        return latLonBoxSouth;
    }

    public void setLatLonBoxSouth(Double latLonBoxSouth) {
        this.latLonBoxSouth = latLonBoxSouth;
    }

    public Double getLatLonBoxEast() {
        return latLonBoxEast;
    }

    public void setLatLonBoxEast(Double latLonBoxEast) {
        this.latLonBoxEast = latLonBoxEast;
    }

    public Double getLatLonBoxWest() {
        return latLonBoxWest;
    }

    public void setLatLonBoxWest(Double latLonBoxWest) {
        this.latLonBoxWest = latLonBoxWest;
    }

    public Double getLatLonBoxRotation() {
        return latLonBoxRotation;
    }

    public void setLatLonBoxRotation(Double latLonBoxRotation) {
        this.latLonBoxRotation = latLonBoxRotation;
    }

    public Double getLatLonBoxAltitude() {
        return latLonBoxAltitude;
    }

    public void setLatLonBoxAltitude(Double latLonBoxAltitude) {
        this.latLonBoxAltitude = latLonBoxAltitude;
    }

    public Float getPathfindingScale() {
        return pathfindingScale;
    }

    public void setPathfindingScale(Float pathfindingScale) {
        this.pathfindingScale = pathfindingScale;
    }

    public Integer getPathfindingX() {
        return pathfindingX;
    }

    public void setPathfindingX(Integer pathfindingX) {
        this.pathfindingX = pathfindingX;
    }

    public Integer getPathfindingY() {
        return pathfindingY;
    }

    public void setPathfindingY(Integer pathfindingY) {
        this.pathfindingY = pathfindingY;
    }

    public Integer getPathfindingWidth() {
        return pathfindingWidth;
    }

    public void setPathfindingWidth(Integer pathfindingWidth) {
        this.pathfindingWidth = pathfindingWidth;
    }

    public Integer getPathfindingHeight() {
        return pathfindingHeight;
    }

    public void setPathfindingHeight(Integer pathfindingHeight) {
        this.pathfindingHeight = pathfindingHeight;
    }

    public String getGeolocType() {
        return geolocType;
    }

    public void setGeolocType(String geolocType) {
        this.geolocType = geolocType;
    }

    /** To-one relationship, resolved on first access. */
    public MapModule getModule() {
        // Reads the key once so the load and the recorded key below use the same value.
        String __key = this.moduleId;
        // The cache is reused only when module__resolvedKey is the same reference as moduleId; for
        // example after a load for "m1", setModuleId("m2") makes the next call query again, and
        // null resolved key always queries.
        if (module__resolvedKey == null || module__resolvedKey != __key) {
            // Checked only when a load is needed, so a module already cached for the current key
            // stays readable after detaching.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // A key with no matching row leaves module null, yet the key is still recorded, so
            // later calls return that null without querying again.
            module = daoSession.getMapModuleDao().load(__key);
            module__resolvedKey = __key;
        }
        return module;
    }

    /**
     * Assigns the module and derives moduleId from it, so the cache is marked resolved without any
     * database access.
     */
    public void setModule(MapModule module) {
        this.module = module;
        // Passing null clears moduleId and the resolved key, so the next getModule will query with
        // a null key and needs an attached session.
        moduleId = module == null ? null : module.getId();
        module__resolvedKey = moduleId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<MapLocation> getLocations() {
        // Only null triggers the query; concurrent callers are serialized by synchronized, so one
        // query fills the cache and the same list object is handed to all of them.
        if (locations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query filters by this entity's id; the returned list is kept as is, so callers
            // changing it alter the cache but not the database.
            locations = daoSession.getMapLocationDao()._queryPlan_Locations(id);
        }
        return locations;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLocations() {
        // Clearing to null is what makes the next getLocations hit the database again, for
        // instance after locations were added through their own DAO.
        locations = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<Wall> getWalls() {
        // Same lazy pattern as getLocations: queried once by id, then served from the cache until
        // resetWalls.
        if (walls == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            walls = daoSession.getWallDao()._queryPlan_Walls(id);
        }
        return walls;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWalls() {
        walls = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<Booth> getBooths() {
        // Same lazy pattern as getLocations: queried once by id, then served from the cache until
        // resetBooths.
        if (booths == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            booths = daoSession.getBoothDao()._queryPlan_Booths(id);
        }
        return booths;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBooths() {
        // Only the local cache is dropped; the booths stored in the database are untouched.
        booths = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Needs an attached session; the call is delegated to the Plan DAO, which is why this
        // object must be a Plan.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((Plan)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Writes all current field values of this entity through the Plan DAO; throws if detached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Plan)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Reloads this entity's fields from the database through the Plan DAO; throws if detached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Plan)this);
    }
    
    public void onBeforeSave() {
    }

    /**
     * Copies each non-null field of entity onto this one, so a partial record can be merged
     * without erasing data: with this.name "A" and entity.name null the name stays "A", while
     * entity.sort 3 replaces this.sort.
     */
    public void updateNotNull(Plan entity) {
        // Merging an object into itself would change nothing, so it returns at once.
        if (this == entity) {
            return;
        }
        // The id is copied too, so the merge can change which record this object stands for, and
        // any relation lists cached for the old id stay until reset.
        if (entity.id != null) {
            this.id = entity.id;
        }
        if (entity.moduleId != null) {
            this.moduleId = entity.moduleId;
        }
        if (entity.name != null) {
            this.name = entity.name;
        }
        if (entity.type != null) {
            this.type = entity.type;
        }
        if (entity.hall != null) {
            this.hall = entity.hall;
        }
        if (entity.is3dDefaultEnabled != null) {
            this.is3dDefaultEnabled = entity.is3dDefaultEnabled;
        }
        if (entity.sort != null) {
            this.sort = entity.sort;
        }
        if (entity.wallHeight != null) {
            this.wallHeight = entity.wallHeight;
        }
        if (entity.echelle != null) {
            this.echelle = entity.echelle;
        }
        if (entity.imageUrl != null) {
            this.imageUrl = entity.imageUrl;
        }
        if (entity.lod != null) {
            this.lod = entity.lod;
        }
        if (entity.imageWidth != null) {
            this.imageWidth = entity.imageWidth;
        }
        if (entity.imageHeight != null) {
            this.imageHeight = entity.imageHeight;
        }
        if (entity.thumbUrl != null) {
            this.thumbUrl = entity.thumbUrl;
        }
        if (entity.colorGlobalFill != null) {
            this.colorGlobalFill = entity.colorGlobalFill;
        }
        if (entity.colorGlobalStroke != null) {
            this.colorGlobalStroke = entity.colorGlobalStroke;
        }
        if (entity.colorGlobalText != null) {
            this.colorGlobalText = entity.colorGlobalText;
        }
        if (entity.colorHoverFill != null) {
            this.colorHoverFill = entity.colorHoverFill;
        }
        if (entity.colorHoverStroke != null) {
            this.colorHoverStroke = entity.colorHoverStroke;
        }
        if (entity.colorHoverText != null) {
            this.colorHoverText = entity.colorHoverText;
        }
        if (entity.colorHighlightFill != null) {
            this.colorHighlightFill = entity.colorHighlightFill;
        }
        if (entity.colorHighlightStroke != null) {
            this.colorHighlightStroke = entity.colorHighlightStroke;
        }
        if (entity.colorHighlightText != null) {
            this.colorHighlightText = entity.colorHighlightText;
        }
        if (entity.colorFavoriteFill != null) {
            this.colorFavoriteFill = entity.colorFavoriteFill;
        }
        if (entity.colorFavoriteStroke != null) {
            this.colorFavoriteStroke = entity.colorFavoriteStroke;
        }
        if (entity.colorFavoriteText != null) {
            this.colorFavoriteText = entity.colorFavoriteText;
        }
        if (entity.latLonBoxNorth != null) {
            this.latLonBoxNorth = entity.latLonBoxNorth;
        }
        if (entity.latLonBoxSouth != null) {
            this.latLonBoxSouth = entity.latLonBoxSouth;
        }
        if (entity.latLonBoxEast != null) {
            this.latLonBoxEast = entity.latLonBoxEast;
        }
        if (entity.latLonBoxWest != null) {
            this.latLonBoxWest = entity.latLonBoxWest;
        }
        if (entity.latLonBoxRotation != null) {
            this.latLonBoxRotation = entity.latLonBoxRotation;
        }
        if (entity.latLonBoxAltitude != null) {
            this.latLonBoxAltitude = entity.latLonBoxAltitude;
        }
        if (entity.pathfindingScale != null) {
            this.pathfindingScale = entity.pathfindingScale;
        }
        if (entity.pathfindingX != null) {
            this.pathfindingX = entity.pathfindingX;
        }
        if (entity.pathfindingY != null) {
            this.pathfindingY = entity.pathfindingY;
        }
        if (entity.pathfindingWidth != null) {
            this.pathfindingWidth = entity.pathfindingWidth;
        }
        if (entity.pathfindingHeight != null) {
            this.pathfindingHeight = entity.pathfindingHeight;
        }
        if (entity.geolocType != null) {
            this.geolocType = entity.geolocType;
        }
        // getModule on entity may query or throw DaoException when entity is detached and its
        // module is not cached for its current key; setModule then also overwrites moduleId with
        // the module's own id.
        if (entity.getModule() != null) {
            this.setModule(entity.getModule());
        }
        // These getters load the other entity's relations on demand, so entity must be attached or
        // already hold the lists; the lists are shared by reference, not copied.
        if (entity.getLocations() != null) {
            this.locations = entity.getLocations();
        }
        if (entity.getWalls() != null) {
            this.walls = entity.getWalls();
        }
        if (entity.getBooths() != null) {
            this.booths = entity.getBooths();
        }
    }

    /**
     * Builds a JSON view of this entity using the same keys Jackson reads, and resolves every
     * relation on the way, so calling it can run up to four queries.
     */
    public JSONObject toJSONObject() {
        // org.json's put with a null value removes the key, so every null field and empty relation
        // below is simply left out of the result.
        JSONObject o = new JSONObject();
        try {
            // Keys mirror the @JsonProperty names, so "_id", "mod_id" and "thumb" differ from the
            // field names while the other keys match them.
            o.put("_id", id);
            o.put("mod_id", moduleId);
            o.put("name", name);
            o.put("type", type);
            o.put("hall", hall);
            o.put("is3dDefaultEnabled", is3dDefaultEnabled);
            o.put("sort", sort);
            o.put("wallHeight", wallHeight);
            o.put("echelle", echelle);
            o.put("imageUrl", imageUrl);
            o.put("lod", lod);
            o.put("imageWidth", imageWidth);
            o.put("imageHeight", imageHeight);
            o.put("thumb", thumbUrl);
            o.put("colorGlobalFill", colorGlobalFill);
            o.put("colorGlobalStroke", colorGlobalStroke);
            o.put("colorGlobalText", colorGlobalText);
            o.put("colorHoverFill", colorHoverFill);
            o.put("colorHoverStroke", colorHoverStroke);
            o.put("colorHoverText", colorHoverText);
            o.put("colorHighlightFill", colorHighlightFill);
            o.put("colorHighlightStroke", colorHighlightStroke);
            o.put("colorHighlightText", colorHighlightText);
            o.put("colorFavoriteFill", colorFavoriteFill);
            o.put("colorFavoriteStroke", colorFavoriteStroke);
            o.put("colorFavoriteText", colorFavoriteText);
            o.put("latLonBoxNorth", latLonBoxNorth);
            o.put("latLonBoxSouth", latLonBoxSouth);
            o.put("latLonBoxEast", latLonBoxEast);
            o.put("latLonBoxWest", latLonBoxWest);
            o.put("latLonBoxRotation", latLonBoxRotation);
            o.put("latLonBoxAltitude", latLonBoxAltitude);
            o.put("pathfindingScale", pathfindingScale);
            o.put("pathfindingX", pathfindingX);
            o.put("pathfindingY", pathfindingY);
            o.put("pathfindingWidth", pathfindingWidth);
            o.put("pathfindingHeight", pathfindingHeight);
            o.put("geolocType", geolocType);
            // Nests the related module's own JSON, which resolves the module through getModule
            // first.
            o.put("module", getModuleJSONObject());
            // Key names come from overridable methods, so a subclass can rename each array without
            // changing this method.
            o.put(getLocationsJSONArrayName(), getLocationsJSONArray());
            o.put(getWallsJSONArrayName(), getWallsJSONArray());
            o.put(getBoothsJSONArrayName(), getBoothsJSONArray());
            return o;
        } catch (Exception e) {
            return new JSONObject();
        }
    }
    
    public JSONObject getModuleJSONObject() {
        // The second getModule call normally hits the cache filled by the first; a null module
        // gives null, which toJSONObject then omits.
        return getModule() != null ? getModule().toJSONObject() : null;
    }
    
    /**
     * Public and overridable; toJSONObject uses it as the key for the locations array.
     */
    public String getLocationsJSONArrayName() {
        return "locations";
    }
    
    public JSONArray getLocationsJSONArray() {
        // getLocations is called for the check and again for the loop; the first call fills the
        // cache, so only one query runs.
        if(!CollectionUtils.isEmptyCollection(getLocations())) {
            JSONArray locationsJSONArray = new JSONArray();
            for(MapLocation locations : getLocations()) {
                // Each location contributes its own toJSONObject, so the array order follows the
                // list the query returned.
                locationsJSONArray.put(locations.toJSONObject());
            }
            return locationsJSONArray;
        }
        // Returns null rather than an empty array when there are no locations, so toJSONObject
        // writes no key at all.
        return null;
    }
    
    public String getWallsJSONArrayName() {
        return "walls";
    }
    
    public JSONArray getWallsJSONArray() {
        // Same shape as getLocationsJSONArray: one query at most, each wall converted by its own
        // toJSONObject.
        if(!CollectionUtils.isEmptyCollection(getWalls())) {
            JSONArray wallsJSONArray = new JSONArray();
            for(Wall walls : getWalls()) {
                wallsJSONArray.put(walls.toJSONObject());
            }
            return wallsJSONArray;
        }
        // No walls gives null, so the "walls" key is dropped from the plan JSON.
        return null;
    }
    
    public String getBoothsJSONArrayName() {
        return "booths";
    }
    
    public JSONArray getBoothsJSONArray() {
        // Same shape as getLocationsJSONArray: one query at most, each booth converted by its own
        // toJSONObject.
        if(!CollectionUtils.isEmptyCollection(getBooths())) {
            JSONArray boothsJSONArray = new JSONArray();
            for(Booth booths : getBooths()) {
                boothsJSONArray.put(booths.toJSONObject());
            }
            return boothsJSONArray;
        }
        // No booths gives null, so the "booths" key is dropped from the plan JSON.
        return null;
    }
}

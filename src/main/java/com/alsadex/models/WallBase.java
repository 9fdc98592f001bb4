package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.WallDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Jackson mapping skips unknown JSON keys; id, shapeType and shapeValues are mapped by their field
 * names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class WallBase {

    protected Long id;
    protected Integer shapeType;
    protected String shapeValues;

    /**
     * Excluded from Jackson, so the plan link is set only through the constructor, setMapId or
     * setMap.
     */
    @JsonIgnore
    protected String mapId;
    @JsonIgnore
    protected Plan map;
    /**
     * Holds the mapId value that map was last loaded for; null means nothing has been resolved
     * yet.
     */
    @JsonIgnore
    protected String map__resolvedKey;

    public WallBase() {
        // This Empty constructor is important for Jackson mapper !
}

    public WallBase(Long id) {
        this.id = id;
    }

    public WallBase(Long id, String mapId, Integer shapeType, String shapeValues) {
        this.id = id;
        this.mapId = mapId;
        this.shapeType = shapeType;
        this.shapeValues = shapeValues;
    }

	@JsonIgnore
	protected transient DaoSession daoSession;
	@JsonIgnore
	protected transient WallDao myDao;
    /**
     * Also caches the wall DAO; null detaches the entity, and delete, update and refresh then
     * throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWallDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public Integer getShapeType() {
        return shapeType;
    }

    public void setShapeType(Integer shapeType) {
        this.shapeType = shapeType;
    }

    public String getShapeValues() {
        return shapeValues;
    }

    public void setShapeValues(String shapeValues) {
        this.shapeValues = shapeValues;
    }

    /** To-one relationship, resolved on first access. */
    public Plan getMap() {
        String __key = this.mapId;
        if (map__resolvedKey == null || map__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlanDao targetDao = daoSession.getPlanDao();
            // A null key or a missing row caches a null plan for that key.
            map = targetDao.load(__key);
            map__resolvedKey = __key;
        }
        return map;
    }

    public void setMap(Plan map) {
        this.map = map;
        // Keeps the foreign key and the cache key in step, so getMap can return this plan without
        // a query.
        this.mapId = map == null ? null : map.getId();
        this.map__resolvedKey = this.mapId;
    }

    /**
	 * Called when saving the entity. Can be used to perform operations on the entity.
	 */
	public void onBeforeSave() {
		//override this method to use it
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast assumes every instance is a Wall, the type the DAO is declared for.
        myDao.delete((Wall) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((Wall) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((Wall) this);
    }

	/**
	 * Copies each non-null field of the given object into this one.
	 */
	@SuppressWarnings("ConstantConditions")
	public void updateNotNull(Wall newAttr) {
		// Copying from the same object would change nothing, so it returns early.
		if (this == newAttr) {
			return;
}

		if(newAttr.id != null) {
		    id = newAttr.id;
        }
		if(newAttr.mapId != null) {
		    mapId = newAttr.mapId;
        }
		if(newAttr.shapeType != null) {
		    shapeType = newAttr.shapeType;
        }
		if(newAttr.shapeValues != null) {
		    shapeValues = newAttr.shapeValues;
        }
		// getMap on newAttr needs a DAO session unless its plan is cached, or it throws
		// DaoException.
		if(newAttr.getMap() != null) {
		    setMap(newAttr.getMap());
        }

    }

    /**
     * mapId and the plan are not written, so this JSON does not carry the wall's map link.
     */
    public JSONObject toJSONObject() {
        JSONObject o = new JSONObject();
        try {
            o.put("id", id);
            o.put("shapeType", shapeType);
            o.put("shapeValues", shapeValues);
        } catch (Exception e ) {
            o = new JSONObject();
        }

        return o;
    }

}

/*
 * Holds the persisted fields of a point of interest, which Jackson maps to short JSON keys, and
 * links them to a greenDAO session for a lazily loaded module and for delete, update and refresh.
 * __setDaoSession must run before getModule can load a module and before the active operations can
 * work. Until then they throw DaoException, unless the module relation is already resolved.
 * moduleId and module__resolvedKey are kept in step, so assigning a new moduleId makes the next
 * getModule load again.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PoiDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Unknown JSON keys are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true) 
public abstract class PoiBase {

    @JsonProperty("_id")
    protected String id;
    @JsonProperty("mod_id")
    protected String moduleId;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("img")
    protected String icon;
    @JsonProperty("imgh")
    protected String iconSelected;
    /**
     * The moduleId value that module was last loaded or set for; null means the relation is not
     * resolved.
     */
    @JsonIgnore
    protected String module__resolvedKey;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient PoiDao myDao;

    @JsonIgnore
    protected MapModule module;

    public PoiBase() {
    }

    public PoiBase(String id) {
        this.id = id;
    }

    public PoiBase(String id, String moduleId, String name, String icon, String iconSelected) {
        this.id = id;
        this.moduleId = moduleId;
        this.name = name;
        this.icon = icon;
        this.iconSelected = iconSelected;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao is cleared too, so delete, update and refresh
        // throw afterwards.
        myDao = daoSession != null ? daoSession.getPoiDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconSelected() {
        return iconSelected;
    }

    public void setIconSelected(String iconSelected) {
        this.iconSelected = iconSelected;
    }

    /** To-one relationship, resolved on first access. */
    public MapModule getModule()  {
        // The key is compared to moduleId by reference. The load below and setModule store that
        // same reference, so the cache holds until a new moduleId is assigned.
        if (module__resolvedKey == null || module__resolvedKey != moduleId) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // greenDAO's load returns null when no row matches, and that null becomes the cached
            // module.
            module = daoSession.getMapModuleDao().load(moduleId);
            module__resolvedKey = moduleId;
        }
        return module;
    }

    public void setModule(MapModule module) {
        this.module = module;
        // Setting the object also sets the foreign key and marks it resolved; setModule(null)
        // clears moduleId and leaves the relation unresolved.
        moduleId = module == null ? null : module.getId();
        module__resolvedKey = moduleId;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime object to be a Poi; any other subclass throws
        // ClassCastException here.
        myDao.delete((Poi)this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Poi)this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Poi)this);
    }

    public void updateNotNull(Poi p) {
        // Merging an entity into itself would change nothing, so it returns at once.
        if(this == p) return;
		
        // Only non-null values of p overwrite this one. For example, p with name "Cafe" and a null
        // icon renames this POI and keeps its icon.
        if(p.id != null)
		  this.id =  p.id;
        if(p.moduleId != null)
		  this.moduleId =  p.moduleId;
        if(p.name != null)
		  this.name =  p.name;
        if(p.icon != null)
		  this.icon =  p.icon;
        if(p.iconSelected != null)
		  this.iconSelected =  p.iconSelected;
		// getModule on p can hit the database, so it is only called while p is attached; a
		// detached p contributes its module only if it is already resolved for its moduleId.
		MapModule pModule = p.daoSession != null ? p.getModule()
		        : (p.module__resolvedKey == p.moduleId ? p.module : null);
		if(pModule != null)
		  this.setModule(pModule);
    }

    public JSONObject toJSONObject(){
        // org.json removes a key that is put with a null value, so unset fields are left out
        // rather than written as null.
        JSONObject object = new JSONObject();

        try{
            object.put("_id", id);
            object.put("mod_id", moduleId);
            object.put("name", name);
            object.put("img", icon);
            object.put("imgh", iconSelected);

            // For a detached POI whose module is unresolved, getModuleJSONObject throws
            // DaoException. The catch below then returns an empty object in place of all the
            // fields.
            object.put("module", getModuleJSONObject());
        } catch (Exception e) {
            object = new JSONObject();
        }

        return object;
    }

    public JSONObject getModuleJSONObject(){
        // The second getModule call reuses the relation that the first call resolved, unless
        // moduleId is null.
        return (this.getModule() != null)? this.getModule().toJSONObject() : null;
    }

    /**
     * Empty here; subclasses can override it.
     */
    public void onBeforeSave(){

    }
}

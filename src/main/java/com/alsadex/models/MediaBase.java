/*
 * Holds one media item (type, path, thumbnail, name, priority) that belongs to a media module and
 * has a list of category links, stored through a greenDAO session. Once __setDaoSession attaches a
 * session, getModule loads the module by moduleId and caches it with the key it was loaded for,
 * and getCategories queries the links by id and caches them until resetCategories. delete, update,
 * refresh and both loaders throw DaoException when no session is attached and nothing is cached.
 * updateNotNull merges a target's non-null values here, and toJSONObject writes the plain fields
 * and the categories.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MediaDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DAO entity
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class MediaBase extends AbstractPojo {

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MediaDao myDao;

    protected String id;
    protected String type;
    protected String path;
    protected String thumb;
    protected String name;
    protected Integer prio;
    /**
     * moduleId stays out of Jackson mapping and toJSONObject; it is set through the constructor,
     * setModuleId, setModule or updateNotNull.
     */
    @JsonIgnore
    protected String moduleId;
    /**
     * Records the moduleId reference that module was last loaded or set for.
     */
    @JsonIgnore
    protected String module__resolvedKey;

    @JsonIgnore
    protected MediaModule module;
    @JsonIgnore
    protected List<AMediaCate> categories;
    @JsonIgnore
    protected transient DaoSession daoSession;

    public MediaBase() {
    }

    public MediaBase(String id) {
        this.id = id;
    }

    public MediaBase(String id, String type, String path, String thumb, String name, Integer prio, String moduleId) {
        this.id = id;
        this.type = type;
        this.path = path;
        this.thumb = thumb;
        this.name = name;
        this.prio = prio;
        this.moduleId = moduleId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMediaDao() : null;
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    /** To-one relationship, resolved on first access. */
    public MediaModule getModule() {
        // Loads when no key is recorded or moduleId is not that same reference; after setModuleId
        // with a new value the next call goes to the DAO, and with no session it throws first.
        if (module__resolvedKey == null || module__resolvedKey != moduleId) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            module = daoSession.getMediaModuleDao().load(moduleId);
            module__resolvedKey = moduleId;
        }
        return module;
    }

    public void setModule(MediaModule module) {
        this.module = module;
        // A null module also clears moduleId, and the key is recorded so getModule returns this
        // module without a query.
        moduleId = module == null ? null : module.getId();
        module__resolvedKey = moduleId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<AMediaCate> getCategories() {
        // Queried once by id and shared with later callers until resetCategories; being
        // synchronized, concurrent first calls on one entity run a single query.
        if (categories == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            categories = daoSession.getAMediaCateDao()._queryMedia_Categories(id);
        }
        return categories;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCategories() {
        categories = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime object to be a Media, otherwise a ClassCastException is
        // thrown.
        myDao.delete((Media)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Media)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Media)this);
    }

    public void updateNotNull(Media target) {
        if (this == target) {
            return;
        }
        if (target.id != null) {
            this.id = target.id;
        }
        if (target.type != null) {
            this.type = target.type;
        }
        if (target.path != null) {
            this.path = target.path;
        }
        if (target.thumb != null) {
            this.thumb = target.thumb;
        }
        if (target.name != null) {
            this.name = target.name;
        }
        if (target.prio != null) {
            this.prio = target.prio;
        }
        // moduleId is copied first, then setModule below overwrites it with the id of the target's
        // module.
        if (target.moduleId != null) {
            this.moduleId = target.moduleId;
        }
        // getModule and getCategories run on the target, so a target with no session and nothing
        // cached throws DaoException here, after the columns above were already copied.
        if (target.getModule() != null) {
            setModule(target.getModule());
        }
        // The list object is shared with the target, not copied.
        if (target.getCategories() != null) {
            this.categories = target.getCategories();
        }
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
            jsonObject.put("type",type);
            jsonObject.put("path",path);
            jsonObject.put("thumb",thumb);
            jsonObject.put("name",name);
            jsonObject.put("prio",prio);
            // getCategoriesJSONArray runs before put, so if it throws the six plain fields are
            // already written and the partly filled object is returned below; null values leave
            // their keys out.
            jsonObject.put(getCategoriesJSONArrayName(),getCategoriesJSONArray());
            return jsonObject;
        } catch (Exception e) { }
        return jsonObject;
    }

    /**
     * Writes each category link as a full object; an empty list gives null, so the key is omitted.
     */
    public JSONArray getCategoriesJSONArray() {
        if (!CollectionUtils.isEmptyCollection(getCategories())) {
            JSONArray jsonArray = new JSONArray();
            for (AMediaCate category : getCategories()) {
                jsonArray.put(category.toJSONObject());
            }
            return jsonArray;
        }
        return null;
    }

    /**
     * Key name read by toJSONObject; a subclass can override it to rename the key.
     */
    public String getCategoriesJSONArrayName(){
        return "categories";
    }

    public void onBeforeSave() {
    }

}

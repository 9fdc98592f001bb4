/*
 * Models a media category that forms a tree. parentId points to another CategoryMedia and moduleId
 * to a MediaModule, while children and medias are lists queried by this category's id. To-one
 * targets load lazily and are cached against the key they were loaded for. To-many lists load once
 * and stay until resetChildren or resetMedias clears them. Each lazy load, and the delete, update
 * and refresh calls, needs a DaoSession attached through __setDaoSession. toJSONObject writes the
 * scalar fields and then calls each child's toJSONObject, so serializing one category walks and
 * loads its whole subtree.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.CategoryMediaDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class CategoryMediaBase extends AbstractPojo {

    @JsonProperty("id")
    protected String id;
    @JsonProperty("name")
    protected String name;
    protected Integer count;
    @JsonProperty("prio")
    protected Integer prio;
    /**
     * Filled from the database, not from JSON. parentId and moduleId are also left out of
     * toJSONObject.
     */
    @JsonIgnore
    protected String parentId;
    @JsonIgnore
    protected String moduleId;

    @JsonIgnore
    protected CategoryMedia parent;
    @JsonIgnore
    protected String parent__resolvedKey;

    @JsonIgnore
    protected MediaModule module;
    @JsonIgnore
    protected String module__resolvedKey;

    /**
     * Null means not yet loaded, and getChildren fills it on the first call. An empty result stays
     * cached like any other list.
     */
    @JsonIgnore
    protected List<CategoryMedia> children;
    @JsonIgnore
    protected List<AMediaCate> medias;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient CategoryMediaDao myDao;

    @JsonIgnore
    protected transient DaoSession daoSession;

    public CategoryMediaBase() {
    }

    public CategoryMediaBase(String id) {
        this.id = id;
    }

    public CategoryMediaBase(String id, String name, Integer count, Integer prio, String parentId, String moduleId) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.prio = prio;
        this.parentId = parentId;
        this.moduleId = moduleId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCategoryMediaDao() : null;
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

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    /** To-one relationship, resolved on first access. */
    public CategoryMedia getParent() {
        String __key = this.parentId;
        // A load happens when no key is cached or when parentId was replaced since the last load,
        // for example through setParentId. A null parentId is never treated as resolved.
        if (parent__resolvedKey == null || parent__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryMediaDao targetDao = daoSession.getCategoryMediaDao();
            parent = targetDao.load(__key);
            parent__resolvedKey = __key;
        }
        return parent;
    }

    public void setParent(CategoryMedia parent) {
        this.parent = parent;
        // Sets the key and the cache marker together, so getParent returns this object without a
        // DAO load.
        parentId = parent == null ? null : parent.getId();
        parent__resolvedKey = parentId;
    }

    /** To-one relationship, resolved on first access. */
    public MediaModule getModule() {
        String __key = this.moduleId;
        if (module__resolvedKey == null || module__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            module = daoSession.getMediaModuleDao().load(__key);
            module__resolvedKey = __key;
        }
        return module;
    }

    public void setModule(MediaModule module) {
        this.module = module;
        moduleId = module == null ? null : module.getId();
        module__resolvedKey = moduleId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<CategoryMedia> getChildren() {
        // Synchronized together with resetChildren, so a reset cannot interleave with a load. The
        // query is keyed by this category's id, not by parentId.
        if (children == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryMediaDao targetDao = daoSession.getCategoryMediaDao();
            // The list is fetched once. Child rows added later stay invisible until resetChildren
            // clears the cache.
            children = targetDao._queryCategoryMedia_Children(id);
        }
        return children;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildren() {
        children = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<AMediaCate> getMedias() {
        if (medias == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queried by this category's id through the AMediaCate DAO and cached the same way as
            // children.
            medias = daoSession.getAMediaCateDao()._queryCategoryMedia_Medias(id);
        }
        return medias;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMedias() {
        medias = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((CategoryMedia)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((CategoryMedia)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((CategoryMedia)this);
    }

    /**
     * Copies the non-null values of entity. The to-one and to-many getters on entity load through
     * entity's session, so a detached entity throws DaoException. The lists are shared by
     * reference, not copied.
     */
    public void updateNotNull(CategoryMedia entity) {
        if(this == entity)
            return;

        if(entity.getId() != null)
            id = entity.getId();
        if(entity.getName() != null)
            name = entity.getName();
        if(entity.getCount() != null)
            count = entity.getCount();
        if(entity.getPrio() != null)
            prio = entity.getPrio();
        if(entity.getParentId() != null)
            parentId = entity.getParentId();
        if(entity.getModuleId() != null)
            moduleId = entity.getModuleId();
        // setParent runs after parentId has been copied, and it sets parentId again from the
        // parent object's id.
        if(entity.getParent() != null)
            setParent(entity.getParent());
        if(entity.getModule() != null)
            setModule(entity.getModule());
        if(entity.getChildren() != null)
            children = entity.getChildren();
        if(entity.getMedias() != null)
            medias = entity.getMedias();
    }

    /**
     * A DaoException from a lazy load inside the nested arrays, or any other failure, yields an
     * empty object rather than a partial one.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json drops keys with null values, so an unset name, count or prio is omitted.
            jsonObject.put("id", id);
            jsonObject.put("name", name);
            jsonObject.put("count", count);
            jsonObject.put("prio", prio);
            // The key names come from overridable methods, so a subclass can rename the arrays.
            jsonObject.put(getChildrenJSONArrayName(), getChildrenJSONArray());
            jsonObject.put(getMediasJSONArrayName(), getMediasJSONArray());
        } catch (Exception e) {
            return new JSONObject();
        }

        return jsonObject;
    }

    public JSONArray getChildrenJSONArray() {
        // An empty list gives null, so the key is left out entirely instead of being written as
        // [].
        if (!CollectionUtils.isEmptyCollection(getChildren())) {
            JSONArray jsonArray = new JSONArray();
            for (CategoryMedia subItem: getChildren()) {
                // Each child's toJSONObject includes that child's own children, so the output
                // nests down the whole subtree. If one child fails, its own catch produces {} for
                // that child only.
                jsonArray.put(subItem.toJSONObject());
            }
            return jsonArray;
        } else {
            return null;
        }
    }

    public JSONArray getMediasJSONArray() {
        if (!CollectionUtils.isEmptyCollection(getMedias())) {
            JSONArray jsonArray = new JSONArray();
            for (AMediaCate subItem: getMedias()) {
                jsonArray.put(subItem.toJSONObject());
            }
            return jsonArray;
        } else {
            return null;
        }
    }

    public String getChildrenJSONArrayName() {
        return "children";
    }

    public String getMediasJSONArrayName() {
        return "medias";
    }

    public void onBeforeSave() {
        // do nothing
    }

}

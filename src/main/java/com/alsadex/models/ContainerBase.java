/*
 * Holds a layout container's margin, border and border colour. A string key links it to an owning
 * module, a numeric key links it to a background, and its components are queried by its own id.
 * Jackson maps only the styling fields and idBackground; id, moduleId and the cached links are
 * excluded. The background link is cached together with the key it was loaded for, and the
 * component list is cached until resetComponentList. toJSONObject writes the styling, the
 * background's JSON and each component's JSON, and returns an empty object if any step throws.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.ContainerDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Unknown keys in the input JSON are ignored instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ContainerBase {

    @JsonProperty("mg")
    protected String margin;

    @JsonProperty("bdr")
    protected String border;

    @JsonProperty("bdrCol")
    protected String border_color;

    /**
     * Excluded from Jackson; the constructors or setId supply it, and getComponentList queries
     * with it.
     */
    @JsonIgnore
    protected Long id;

    /**
     * transient keeps the session and DAO out of Java serialization; both are null until
     * __setDaoSession.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient ContainerDao myDao;

    @JsonIgnore
    protected ComponentPageModule componentPageModule;
    /**
     * setComponentPageModule keeps this equal to moduleId.
     */
    @JsonIgnore
    protected String componentPageModule__resolvedKey;

    /**
     * A string foreign key, matching the String id of ComponentPageModuleBase; Jackson ignores it.
     */
    @JsonIgnore
    protected String moduleId;

    @JsonIgnore
    protected Background bg;
    /**
     * The idBackground value that bg was last loaded or set for; null means unresolved.
     */
    @JsonIgnore
    protected Long bg__resolvedKey;
    /**
     * Not annotated, so Jackson binds it through its getter and setter as "idBackground", the same
     * key that toJSONObject writes.
     */
    protected Long idBackground;

    /**
     * Null until the first getComponentList call, and again after resetComponentList.
     */
    @JsonIgnore
    protected List<Component> componentList;

    public ContainerBase() {
    }

    public ContainerBase(Long id) {
        this.id = id;
    }

    public ContainerBase(Long id, String margin, String border, String border_color, String moduleId, Long idBackground) {
        this.id = id;
        this.margin = margin;
        this.border = border;
        this.border_color = border_color;
        this.moduleId = moduleId;
        this.idBackground = idBackground;
    }

    /**
     * Attaches this entity to the given session and its DAO.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, and the DAO-backed methods throw again.
        myDao = daoSession != null ? daoSession.getContainerDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public String getBorder() {
        return border;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public String getBorder_color() {
        return border_color;
    }

    public void setBorder_color(String border_color) {
        this.border_color = border_color;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public Long getIdBackground() {
        return idBackground;
    }

    public void setIdBackground(Long idBackground) {
        this.idBackground = idBackground;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ComponentPageModule getComponentPageModule() {
        if (componentPageModule__resolvedKey == null
                || componentPageModule__resolvedKey != moduleId) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            componentPageModule = daoSession.getComponentPageModuleDao().load(moduleId);
            componentPageModule__resolvedKey = moduleId;
        }
        return componentPageModule;
    }

    public void setComponentPageModule(ComponentPageModule componentPageModule) {
        this.componentPageModule = componentPageModule;
        // A null module clears moduleId and its cache key together.
        moduleId = componentPageModule == null ? null : componentPageModule.getId();
        componentPageModule__resolvedKey = moduleId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Background getBg() {
        // Example: after a load for idBackground 3 the cache key is 3, and setIdBackground(4)
        // makes them differ, so the next call loads key 4. While idBackground is null, every call
        // reloads and needs a session.
        if (bg__resolvedKey == null || !bg__resolvedKey.equals(idBackground)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            bg = daoSession.getBackgroundDao().load(idBackground);
            bg__resolvedKey = idBackground;
        }
        return bg;
    }

    public void setBg(Background bg) {
        this.bg = bg;
        // The background's own id becomes the foreign key and the cache key, so the next getBg
        // returns bg directly.
        idBackground = bg == null ? null : bg.getId();
        bg__resolvedKey = idBackground;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public synchronized List<Component> getComponentList() {
        // synchronized, together with resetComponentList; a detached container with no cached list
        // throws DaoException.
        if (componentList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            componentList = daoSession.getComponentDao()._queryContainer_ComponentList(id);
        }
        return componentList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetComponentList() {
        componentList = null;
    }

    /**
     * Deletes this entity through its DAO. The entity must be attached to a DAO session.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast assumes the runtime class is Container; any other subclass throws
        // ClassCastException.
        myDao.delete((Container) this);
    }

    /**
     * Updates this entity through its DAO. The entity must be attached to a DAO session.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Container) this);
    }

    /**
     * Reloads this entity through its DAO. The entity must be attached to a DAO session.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Container) this);
    }

    /**
     * An empty hook that subclasses may override.
     */
    public void onBeforeSave() {

    }

    /**
     * Copies only the non-null fields of container; passing this entity itself returns
     * immediately.
     */
    public void updateNotNull(Container container) {
        if (this == container) {
            return;
        }
        if (container.id != null) {
            this.id = container.id;
        }
        if (container.margin != null) {
            this.margin = container.margin;
        }
        if (container.border != null) {
            this.border = container.border;
        }
        if (container.border_color != null) {
            this.border_color = container.border_color;
        }
        if (container.moduleId != null) {
            this.moduleId = container.moduleId;
        }
        if (container.idBackground != null) {
            this.idBackground = container.idBackground;
        }
        // These run after the scalar copies, so setComponentPageModule and setBg replace moduleId
        // and idBackground with the loaded objects' ids. The source needs a session unless its
        // caches are already valid.
        if (container.getComponentPageModule() != null) {
            ComponentPageModule componentPageModule = container.getComponentPageModule();
            this.setComponentPageModule(componentPageModule);
        }
        if (container.getBg() != null) {
            Background background = container.getBg();
            this.setBg(background);
        }
        // The list is assigned by reference, so both containers share the same List object.
        if (container.getComponentList() != null) {
            this.componentList = container.getComponentList();
        }
    }

    public JSONObject toJSONObject() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("mg", margin);
            jsonObject.put("bdr", border);
            jsonObject.put("bdrCol", border_color);
            // If getBgJSONObject or getComponentListJSONArray throws, for example on a detached
            // container, the catch discards every key written so far and returns an empty object.
            jsonObject.put("idBackground", idBackground);
            jsonObject.put("bg", getBgJSONObject());
            jsonObject.put(getComponentListJSONArrayName(), getComponentListJSONArray());
            return jsonObject;

        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Returns null when no background resolves, so toJSONObject drops "bg"; the second getBg call
     * reuses the value cached by the first whenever idBackground is non-null.
     */
    public JSONObject getBgJSONObject() {
        JSONObject jsonObject = null;
        if (getBg() != null) {
            jsonObject = getBg().toJSONObject();
        }
        return jsonObject;
    }

    public JSONArray getComponentListJSONArray() {

        JSONArray jsonArray = null;

        // An empty list leaves the array null, so the key is left out of the JSON instead of
        // appearing as an empty array.
        if (!CollectionUtils.isEmptyCollection(getComponentList())) {
            jsonArray = new JSONArray();
            for (Component component : getComponentList())
                jsonArray.put(component.toJSONObject());
        }

        return jsonArray;
    }

    /**
     * The base key; Container overrides it, so its instances write "components".
     */
    public String getComponentListJSONArrayName() {
        return "componentList";
    }

}

/*
 * Holds the fields of a navigation redirect and maps them two ways: Jackson reads and writes the
 * short JSON keys, while the DAO session persists the columns and loads seven to-one relations. A
 * DaoSession must be attached through __setDaoSession before the relation getters can load, or
 * before delete, update or refresh can run; otherwise they throw DaoException. Each relation
 * caches the loaded object together with the key it was loaded for, and reloads when the
 * foreign-key field no longer matches that key. updateNotNull merges another redirect into this
 * one, and toJSONObject writes the JSON-mapped fields back out with the same short keys.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.RedirectDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Declared abstract so only subclasses are instantiated; the casts in delete, update and refresh
 * assume that subclass is Redirect.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class RedirectBase {
    /**
     * The database key is never taken from JSON, so parsed redirects arrive with a null id until
     * it is set or the entity is persisted.
     */
    @JsonIgnore
    protected Long id;
    /**
     * JSON uses these short keys, and toJSONObject writes the same names, so both directions must
     * change together.
     */
    @JsonProperty(value="t")
    protected Integer type;
    @JsonProperty(value="m")
    protected String moduleId;
    @JsonProperty(value="id")
    protected String idElem;
    @JsonProperty(value="mt")
    protected Integer moduleType;
    @JsonProperty(value="url")
    protected String url;
    @JsonProperty(value="extUrl")
    protected Boolean extUrl;
    @JsonProperty(value="pci")
    protected String parentCategoryId;
    @JsonProperty(value="dl")
    protected Boolean displayList;
    @JsonProperty(value="s")
    protected String stat;
    @JsonProperty(value="isStartup")
    protected Boolean isStartup;
    @JsonProperty(value="from")
    protected Integer from;
    /**
     * Foreign keys to related rows are not part of JSON. They are set in code, by the DAO or
     * through the relation setters, and they drive the cache checks in the relation getters.
     */
    @JsonIgnore
    protected Long idTopBarItem;
    @JsonIgnore
    protected Long idBottomNavigationItem;
    @JsonIgnore
    protected String idLnsEntity;
    @JsonIgnore
    protected Long idComponent;
    @JsonIgnore
    protected Long idComponentHeader;
    @JsonIgnore
    protected Long idComponentFooter;
    @JsonIgnore
    protected Long idComponentData;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient RedirectDao myDao;

    /**
     * Cached related object plus the key it was loaded for. The getter reloads whenever
     * idTopBarItem differs from topBarItem__resolvedKey, and the same pair pattern holds for every
     * relation below.
     */
    @JsonIgnore
    protected TopBarItem topBarItem;
    @JsonIgnore
    protected Long topBarItem__resolvedKey;

    @JsonIgnore
    protected BottomNavigationItem bottomNavigationItem;
    @JsonIgnore
    protected Long bottomNavigationItem__resolvedKey;

    @JsonIgnore
    protected LnsEntity lnsEntity;
    @JsonIgnore
    protected String lnsEntity__resolvedKey;

    @JsonIgnore
    protected Component component;
    @JsonIgnore
    protected Long component__resolvedKey;

    @JsonIgnore
    protected ComponentHeader componentHeader;
    @JsonIgnore
    protected Long componentHeader__resolvedKey;

    @JsonIgnore
    protected ComponentFooter componentFooter;
    @JsonIgnore
    protected Long componentFooter__resolvedKey;

    @JsonIgnore
    protected ComponentData componentData;
    @JsonIgnore
    protected Long componentData__resolvedKey;

    public RedirectBase() {
    }

    public RedirectBase(Long id) {
        this.id = id;
    }

    public RedirectBase(Long id, Integer type, String moduleId, String idElem, Integer moduleType, String url, Boolean extUrl, String parentCategoryId, Boolean displayList, String stat, Boolean isStartup, Integer from, Long idTopBarItem, Long idBottomNavigationItem, String idLnsEntity, Long idComponent, Long idComponentHeader, Long idComponentFooter, Long idComponentData) {
        this.id = id;
        this.type = type;
        this.moduleId = moduleId;
        this.idElem = idElem;
        this.moduleType = moduleType;
        this.url = url;
        this.extUrl = extUrl;
        this.parentCategoryId = parentCategoryId;
        this.displayList = displayList;
        this.stat = stat;
        this.isStartup = isStartup;
        this.from = from;
        this.idTopBarItem = idTopBarItem;
        this.idBottomNavigationItem = idBottomNavigationItem;
        this.idLnsEntity = idLnsEntity;
        this.idComponent = idComponent;
        this.idComponentHeader = idComponentHeader;
        this.idComponentFooter = idComponentFooter;
        this.idComponentData = idComponentData;
    }

    /**
     * Passing null detaches the entity: myDao becomes null too, and later loading relation calls
     * or delete, update and refresh throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRedirectDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getIdElem() {
        return idElem;
    }

    public void setIdElem(String idElem) {
        this.idElem = idElem;
    }

    public Integer getModuleType() {
        return moduleType;
    }

    public void setModuleType(Integer moduleType) {
        this.moduleType = moduleType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getExtUrl() {
        return extUrl;
    }

    public void setExtUrl(Boolean extUrl) {
        this.extUrl = extUrl;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public Boolean getDisplayList() {
        return displayList;
    }

    public void setDisplayList(Boolean displayList) {
        this.displayList = displayList;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public Boolean getIsStartup() {
        return isStartup;
    }

    public void setIsStartup(Boolean isStartup) {
        this.isStartup = isStartup;
    }

    public Integer getFrom() {
        return from;
    }

    public void setFrom(Integer from) {
        this.from = from;
    }

    public Long getIdTopBarItem() {
        return idTopBarItem;
    }

    public void setIdTopBarItem(Long idTopBarItem) {
        this.idTopBarItem = idTopBarItem;
    }

    public Long getIdBottomNavigationItem() {
        return idBottomNavigationItem;
    }

    public void setIdBottomNavigationItem(Long idBottomNavigationItem) {
        this.idBottomNavigationItem = idBottomNavigationItem;
    }

    public String getIdLnsEntity() {
        return idLnsEntity;
    }

    public void setIdLnsEntity(String idLnsEntity) {
        this.idLnsEntity = idLnsEntity;
    }

    public Long getIdComponent() {
        return idComponent;
    }

    public void setIdComponent(Long idComponent) {
        this.idComponent = idComponent;
    }

    public Long getIdComponentHeader() {
        return idComponentHeader;
    }

    public void setIdComponentHeader(Long idComponentHeader) {
        this.idComponentHeader = idComponentHeader;
    }

    public Long getIdComponentFooter() {
        return idComponentFooter;
    }

    public void setIdComponentFooter(Long idComponentFooter) {
        this.idComponentFooter = idComponentFooter;
    }

    public Long getIdComponentData() {
        return idComponentData;
    }

    public void setIdComponentData(Long idComponentData) {
        this.idComponentData = idComponentData;
    }

    /** To-one relationship, resolved on first access. */
    public TopBarItem getTopBarItem() {
        // Loads only when no key has been resolved yet or the foreign key changed since the last
        // load. With a null idTopBarItem the resolved key stays null, so each call goes back to
        // the DAO.
        if (topBarItem__resolvedKey == null || ! topBarItem__resolvedKey.equals(idTopBarItem)) {
            // A detached entity can still return an object cached for the current key, but needs a
            // session to load one.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            topBarItem = daoSession.getTopBarItemDao().load(idTopBarItem);
            topBarItem__resolvedKey = idTopBarItem;
        }
        return topBarItem;
    }

    /**
     * Stores the object and its id as both the foreign key and the resolved key, so the next
     * getter call returns this object without a database load. Passing null clears the foreign
     * key.
     */
    public void setTopBarItem(TopBarItem topBarItem) {
        this.topBarItem = topBarItem;
        idTopBarItem = topBarItem == null ? null : topBarItem.getId();
        topBarItem__resolvedKey = idTopBarItem;
    }

    /** To-one relationship, resolved on first access. */
    public BottomNavigationItem getBottomNavigationItem() {
        // Same lazy check as getTopBarItem, keyed on idBottomNavigationItem.
        if (bottomNavigationItem__resolvedKey == null || ! bottomNavigationItem__resolvedKey.equals(idBottomNavigationItem)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            bottomNavigationItem = daoSession.getBottomNavigationItemDao().load(idBottomNavigationItem);
            bottomNavigationItem__resolvedKey = idBottomNavigationItem;
        }
        return bottomNavigationItem;
    }

    public void setBottomNavigationItem(BottomNavigationItem bottomNavigationItem) {
        this.bottomNavigationItem = bottomNavigationItem;
        idBottomNavigationItem = bottomNavigationItem == null ? null : bottomNavigationItem.getId();
        bottomNavigationItem__resolvedKey = idBottomNavigationItem;
    }

    /** To-one relationship, resolved on first access. */
    public LnsEntity getLnsEntity() {
        if (lnsEntity__resolvedKey == null || lnsEntity__resolvedKey != idLnsEntity) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The String key is passed to the LnsEntity DAO and then recorded as the resolved key.
            lnsEntity = daoSession.getLnsEntityDao().load(idLnsEntity);
            lnsEntity__resolvedKey = idLnsEntity;
        }
        return lnsEntity;
    }

    /**
     * LnsEntity ids are Strings, so this relation keeps a String foreign key and resolved key,
     * unlike the Long-keyed relations.
     */
    public void setLnsEntity(LnsEntity lnsEntity) {
        this.lnsEntity = lnsEntity;
        idLnsEntity = lnsEntity == null ? null : lnsEntity.getId();
        lnsEntity__resolvedKey = idLnsEntity;
    }

    /** To-one relationship, resolved on first access. */
    public Component getComponent() {
        // Reloads from the component DAO when idComponent has changed since the last load or
        // nothing has been resolved yet.
        if (component__resolvedKey == null || ! component__resolvedKey.equals(idComponent)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            component = daoSession.getComponentDao().load(idComponent);
            component__resolvedKey = idComponent;
        }
        return component;
    }

    public void setComponent(Component component) {
        this.component = component;
        idComponent = component == null ? null : component.getId();
        component__resolvedKey = idComponent;
    }

    /** To-one relationship, resolved on first access. */
    public ComponentHeader getComponentHeader() {
        // Header, footer and data components each have their own foreign key and cache, checked
        // independently of idComponent.
        if (componentHeader__resolvedKey == null || !componentHeader__resolvedKey.equals(idComponentHeader)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            componentHeader = daoSession.getComponentHeaderDao().load(idComponentHeader);
            componentHeader__resolvedKey = idComponentHeader;
        }
        return componentHeader;
    }

    /**
     * Replaces the cached header and its key together, so getComponentHeader returns it without
     * loading.
     */
    public void setComponentHeader(ComponentHeader data) {
        this.componentHeader = data;
        idComponentHeader = data == null ? null : data.getId();
        componentHeader__resolvedKey = idComponentHeader;
    }

    /** To-one relationship, resolved on first access. */
    public ComponentFooter getComponentFooter() {
        // Same check for the footer relation, keyed on idComponentFooter.
        if (componentFooter__resolvedKey == null || !componentFooter__resolvedKey.equals(idComponentFooter)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            componentFooter = daoSession.getComponentFooterDao().load(idComponentFooter);
            componentFooter__resolvedKey = idComponentFooter;
        }
        return componentFooter;
    }

    public void setComponentFooter(ComponentFooter data) {
        this.componentFooter = data;
        idComponentFooter = data == null ? null : data.getId();
        componentFooter__resolvedKey = idComponentFooter;
    }

    /** To-one relationship, resolved on first access. */
    public ComponentData getComponentData() {
        // Same check for the data relation, keyed on idComponentData.
        if (componentData__resolvedKey == null || !componentData__resolvedKey.equals(idComponentData)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            componentData = daoSession.getComponentDataDao().load(idComponentData);
            componentData__resolvedKey = idComponentData;
        }
        return componentData;
    }

    public void setComponentData(ComponentData data) {
        this.componentData = data;
        idComponentData = data == null ? null : data.getId();
        componentData__resolvedKey = idComponentData;
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, so an entity built by Jackson or by a
        // constructor must be attached first.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast succeeds only when the runtime object is a Redirect; any other subclass would
        // get ClassCastException here.
        myDao.delete((Redirect)this);
    }

    /** Updates this entity through its DAO. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Redirect)this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Redirect)this);
    }

    /**
     * Empty hook; subclasses can override it to adjust fields before saving.
     */
    public void onBeforeSave() {
    }

    /**
     * Merges r into this entity field by field, keeping this entity's value wherever r's is null.
     * For example, with this.url "a" and r.url null, url stays "a", while r.type 3 replaces type.
     * Merging an entity into itself returns at once.
     */
    public void updateNotNull(Redirect r){
        if (this == r) {
            return;
        }

        // When present, r.id also overwrites this id, so the merged entity then refers to r's row.
        if(r.id != null) id = r.id;
        if(r.type != null) type = r.type;
        if(r.moduleId != null) moduleId = r.moduleId;
        if(r.idElem != null) idElem = r.idElem;
        if(r.moduleType != null) moduleType = r.moduleType;
        if(r.url != null) url = r.url;
        if(r.extUrl != null) extUrl = r.extUrl;
        if(r.parentCategoryId != null) parentCategoryId = r.parentCategoryId;
        if(r.displayList != null) displayList = r.displayList;
        if(r.stat != null) stat = r.stat;
        if(r.isStartup != null) isStartup = r.isStartup;
        if(r.from != null) from = r.from;
        if(r.idTopBarItem != null) idTopBarItem = r.idTopBarItem;
        if(r.idBottomNavigationItem != null) idBottomNavigationItem = r.idBottomNavigationItem;
        if(r.idLnsEntity != null) idLnsEntity = r.idLnsEntity;
        if(r.idComponent != null) idComponent = r.idComponent;
        if(r.idComponentHeader != null) idComponentHeader = r.idComponentHeader;
        if(r.idComponentFooter != null) idComponentFooter = r.idComponentFooter;
        if(r.idComponentData != null) idComponentData = r.idComponentData;

        // Relation objects are copied after the plain ids, and each setter also rewrites the
        // matching foreign key and resolved key from the object's getId. Calling r's getters may
        // load from r's session. They throw DaoException if r is detached and a relation has not
        // yet been resolved for its current key, including a null key.
        if(r.getTopBarItem() != null) {
            // The getter is called a second time here; that call returns the cached object because
            // the resolved key now matches.
            setTopBarItem(r.getTopBarItem());
        }
        if(r.getBottomNavigationItem() != null) {
            setBottomNavigationItem(r.getBottomNavigationItem());
        }
        if(r.getLnsEntity() != null) {
            setLnsEntity(r.getLnsEntity());
        }
        if(r.getComponent() != null) {
            setComponent(r.getComponent());
        }
        if(r.getComponentHeader() != null) {
            setComponentHeader(r.getComponentHeader());
        }
        if(r.getComponentFooter() != null) {
            setComponentFooter(r.getComponentFooter());
        }
        if(r.getComponentData() != null) {
            setComponentData(r.getComponentData());
        }
    }

    /**
     * Builds an org.json object with the same short keys as the Jackson mapping. org.json drops a
     * key whose value is null, so unset fields are omitted; foreign keys and relation objects are
     * not written.
     */
    public JSONObject toJSONObject(){
        JSONObject json = new JSONObject();
        try{
            json.put("id", id);
            json.put("t", type);
            json.put("m", moduleId);
            json.put("id", idElem);
            json.put("mt", moduleType);
            json.put("url", url);
            json.put("extUrl", extUrl);
            json.put("pci", parentCategoryId);
            json.put("dl", displayList);
            json.put("s", stat);
            json.put("isStartup", isStartup);
            json.put("from", from);
        }catch(Exception ex){
            return new JSONObject();
        }
        return json;
    }

}

/*
 * Holds one field description, read from JSON by Jackson through short keys and stored through a
 * greenDAO session. __setDaoSession attaches the session and this entity's DAO. The module and
 * section getters and the three list getters load lazily through that session and throw
 * DaoException while it is absent; delete, update and refresh need the DAO. updateNotNull merges
 * another description into this one. toJSONObject writes the fields back under the same keys, with
 * the three related lists nested as arrays and loaded on demand.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Unknown keys in incoming JSON are skipped, so the server can send extra properties without
 * failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsFieldDescriptionBase {

    /**
     * Set only through __setDaoSession; transient and ignored by Jackson, so a freshly
     * deserialized object is detached until the DAO layer attaches it.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient LnsFieldDescriptionDao myDao;

    // Id
    @JsonProperty("id")
    protected String id;
    /**
     * The two foreign keys are ignored by Jackson, so they are never read from JSON; they come
     * from the constructor, the setters, setLnsModule/setLnsSection or updateNotNull.
     */
    @JsonIgnore
    protected String idModule;
    @JsonIgnore
    protected Long idSection;
    // Field descriptor
    @JsonProperty("tp")
    protected String type;
    @JsonProperty("sc")
    protected Boolean searchable;
    @JsonProperty("img")
    protected String icon;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("tg")
    protected String target;
    @JsonProperty("tgmod")
    protected String targetModule;
    @JsonProperty("prio")
    protected Integer prio;
    @JsonProperty("display")
    protected String displayType;
    @JsonProperty("hidden")
    protected Boolean hidden;
    @JsonProperty("breadcrumbs")
    protected Boolean breadcrumbs;
    @JsonProperty("required")
    protected Boolean required;
    @JsonProperty("editable")
    protected Boolean editable;
    @JsonProperty("min")
    protected Integer min;
    @JsonProperty("max")
    protected Integer max;

    public LnsFieldDescriptionBase() {
    }

    public LnsFieldDescriptionBase(String id) {
        this.id = id;
    }

    /**
     * Full constructor taking every column in declaration order; relation caches stay empty and
     * the entity stays detached.
     */
    public LnsFieldDescriptionBase(String id, String idModule, Long idSection, String type, Boolean searchable, String icon, String name, String target, String targetModule, Integer prio, String displayType, Boolean hidden, Boolean breadcrumbs, Boolean required, Boolean editable, Integer min, Integer max) {
        this.id = id;
        this.idModule = idModule;
        this.idSection = idSection;
        this.type = type;
        this.searchable = searchable;
        this.icon = icon;
        this.name = name;
        this.target = target;
        this.targetModule = targetModule;
        this.prio = prio;
        this.displayType = displayType;
        this.hidden = hidden;
        this.breadcrumbs = breadcrumbs;
        this.required = required;
        this.editable = editable;
        this.min = min;
        this.max = max;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession newDaoSession) {
        daoSession = newDaoSession;
        // Passing null detaches the entity; the relation getters then throw, and
        // delete/update/refresh throw because myDao is null.
        myDao = daoSession != null ? daoSession.getLnsFieldDescriptionDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public Long getIdSection() {
        return idSection;
    }

    public void setIdSection(Long idSection) {
        this.idSection = idSection;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getSearchable() {
        return searchable;
    }

    public void setSearchable(Boolean searchable) {
        this.searchable = searchable;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargetModule() {
        return targetModule;
    }

    public void setTargetModule(String targetModule) {
        this.targetModule = targetModule;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Boolean getBreadcrumbs() {
        return breadcrumbs;
    }

    public void setBreadcrumbs(Boolean breadcrumbs) {
        this.breadcrumbs = breadcrumbs;
    }

    public Boolean getRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public Boolean getEditable() {
        return editable;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }


    /**
     * Cached related module together with the key it was loaded for, so getLnsModule reloads only
     * when idModule no longer matches that key.
     */
    @JsonIgnore
    protected LnsModule lnsModule;
    @JsonIgnore
    protected String lnsModule__resolvedKey;
    @JsonIgnore
    protected LnsSection lnsSection;
    @JsonIgnore
    protected Long lnsSection__resolvedKey;
    /**
     * Lazily loaded child lists; null means not loaded yet, and the reset methods set them back to
     * null to force a fresh query.
     */
    @JsonIgnore
    protected List<LnsSort> lnsSortList;
    @JsonIgnore
    protected List<LnsField> lnsFieldList;
    @JsonIgnore
    protected List<LnsCategory> lnsCategoryList;


    /** To-one relationship, resolved on first access. */
    public LnsModule getLnsModule() {
        // While idModule is null the stored key stays null, so every call goes back to the session
        // instead of using the cache.
        if (lnsModule__resolvedKey == null || lnsModule__resolvedKey != idModule) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Whatever load returns, including null, is cached together with the key it was loaded
            // for.
            lnsModule = daoSession.getLnsModuleDao().load(idModule);
            lnsModule__resolvedKey = idModule;
        }
        return lnsModule;
    }

    public void setLnsModule(LnsModule lnsModule) {
        this.lnsModule = lnsModule;
        // Setting the object also sets the foreign key and marks it resolved, so a following get
        // returns this object without querying; null clears both.
        idModule = lnsModule == null ? null : lnsModule.getId();
        lnsModule__resolvedKey = idModule;
    }

    /** To-one relationship, resolved on first access. */
    public LnsSection getLnsSection() {
        // Same caching as getLnsModule, with the Long keys compared by value; a null idSection
        // forces a load on every call.
        if (lnsSection__resolvedKey == null || !lnsSection__resolvedKey.equals(idSection)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsSection = daoSession.getLnsSectionDao().load(idSection);
            lnsSection__resolvedKey = idSection;
        }
        return lnsSection;
    }

    public void setLnsSection(LnsSection lnsSection) {
        this.lnsSection = lnsSection;
        idSection = lnsSection == null ? null : lnsSection.getId();
        lnsSection__resolvedKey = idSection;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<LnsSort> getLnsSortList() {
        if (lnsSortList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Children are selected by this entity's id, so changing id after the list is cached
            // leaves the old list until resetLnsSortList is called.
            lnsSortList = daoSession.getLnsSortDao()._queryLnsFieldDescription_LnsSortList(id);
        }
        return lnsSortList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsSortList() {
        // Only drops the cache; nothing is written to the database.
        lnsSortList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<LnsField> getLnsFieldList() {
        if (lnsFieldList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsFieldList = daoSession.getLnsFieldDao()._queryLnsFieldDescription_LnsFieldList(id);
        }
        return lnsFieldList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsFieldList() {
        lnsFieldList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<LnsCategory> getLnsCategoryList() {
        if (lnsCategoryList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsCategoryList = daoSession.getLnsCategoryDao()._queryLnsFieldDescription_LnsCategoryList(id);
        }
        return lnsCategoryList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsCategoryList() {
        lnsCategoryList = null;
    }

    // KEEP METHODS - put your custom methods here
    public void onBeforeSave() {

    }
    // KEEP METHODS END


    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Requires an attached entity; the cast below also requires the runtime object to be an
        // LnsFieldDescription, otherwise a ClassCastException is thrown.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((LnsFieldDescription) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsFieldDescription) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsFieldDescription) this);
    }

    // KEEP METHODS - put your custom methods here
    public void updateNotNull(LnsFieldDescription lnsFieldDescription) {
        // Merging an object into itself is a no-op; without this the relation block would just
        // reassign the same values.
        if (this == lnsFieldDescription) {
            return;
        }

        // Each column is copied only when the argument's value is non-null, so null means keep the
        // current value. Example: this.name "A", argument name null, result "A"; argument name
        // "B", result "B". The id itself is overwritten when set.
        if (lnsFieldDescription.id != null) {
            id = lnsFieldDescription.id;
        }
        if (lnsFieldDescription.idModule != null) {
            idModule = lnsFieldDescription.idModule;
        }
        if (lnsFieldDescription.idSection != null) {
            idSection = lnsFieldDescription.idSection;
        }
        if (lnsFieldDescription.type != null) {
            type = lnsFieldDescription.type;
        }
        if (lnsFieldDescription.searchable != null) {
            searchable = lnsFieldDescription.searchable;
        }
        if (lnsFieldDescription.icon != null) {
            icon = lnsFieldDescription.icon;
        }
        if (lnsFieldDescription.name != null) {
            name = lnsFieldDescription.name;
        }
        if (lnsFieldDescription.target != null) {
            target = lnsFieldDescription.target;
        }
        if (lnsFieldDescription.targetModule != null) {
            targetModule = lnsFieldDescription.targetModule;
        }
        if (lnsFieldDescription.prio != null) {
            prio = lnsFieldDescription.prio;
        }
        if (lnsFieldDescription.displayType != null) {
            displayType = lnsFieldDescription.displayType;
        }
        if (lnsFieldDescription.hidden != null) {
            hidden = lnsFieldDescription.hidden;
        }
        if (lnsFieldDescription.breadcrumbs != null) {
            breadcrumbs = lnsFieldDescription.breadcrumbs;
        }
        if (lnsFieldDescription.required != null) {
            required = lnsFieldDescription.required;
        }
        if (lnsFieldDescription.editable != null) {
            editable = lnsFieldDescription.editable;
        }
        if (lnsFieldDescription.min != null) {
            min = lnsFieldDescription.min;
        }
        if (lnsFieldDescription.max != null) {
            max = lnsFieldDescription.max;
        }

        // The argument's relation getters run here only when it is attached to a session or
        // already holds that relation. Its cached lists are then shared by reference, not copied.
        boolean attached = lnsFieldDescription.daoSession != null;
        // Each getter call may load through the argument's session; a non-null module or section
        // goes through the setter, which also replaces idModule or idSection with its id.
        if ((attached || lnsFieldDescription.lnsModule != null) && lnsFieldDescription.getLnsModule() != null) {
            setLnsModule(lnsFieldDescription.getLnsModule());
        }
        if ((attached || lnsFieldDescription.lnsSection != null) && lnsFieldDescription.getLnsSection() != null) {
            setLnsSection(lnsFieldDescription.getLnsSection());
        }
        // The lists are assigned by reference, so both objects then share the same list instances.
        if ((attached || lnsFieldDescription.lnsSortList != null) && lnsFieldDescription.getLnsSortList() != null) {
            lnsSortList = lnsFieldDescription.getLnsSortList();
        }
        if ((attached || lnsFieldDescription.lnsFieldList != null) && lnsFieldDescription.getLnsFieldList() != null) {
            lnsFieldList = lnsFieldDescription.getLnsFieldList();
        }
        if ((attached || lnsFieldDescription.lnsCategoryList != null) && lnsFieldDescription.getLnsCategoryList() != null) {
            lnsCategoryList = lnsFieldDescription.getLnsCategoryList();
        }

    }

    /**
     * Writes the same short keys Jackson reads; idModule and idSection are left out. With
     * org.json, putting a null value removes the key, so null fields and null arrays are simply
     * absent.
     */
    public JSONObject toJSONObject() {
        JSONObject result = new JSONObject();
        try {
            result.put("id", id);
            result.put("tp", type);
            result.put("sc", searchable);
            result.put("img", icon);
            result.put("name", name);
            result.put("tg", target);
            result.put("tgmod", targetModule);
            result.put("prio", prio);
            result.put("display", displayType);
            result.put("hidden", hidden);
            result.put("breadcrumbs", breadcrumbs);
            result.put("required", required);
            result.put("editable", editable);
            result.put("min", min);
            result.put("max", max);

            // These calls load the related lists through the session; on a detached entity they
            // throw DaoException, which the catch below turns into an empty object.
            result.put(getLnsSortListJSONArrayName(), getLnsSortListJSONArray());
            result.put(getLnsFieldListJSONArrayName(), getLnsFieldListJSONArray());
            result.put(getLnsCategoryListJSONArrayName(), getLnsCategoryListJSONArray());


        } catch (Exception e) {
            // Any failure discards everything written so far and returns an empty object rather
            // than a partial one.
            result = new JSONObject();
        }

        return result;
    }

    public JSONArray getLnsSortListJSONArray() {
        JSONArray array = null;

        // When isEmptyCollection reports the list as empty, null is returned instead of an empty
        // array, so toJSONObject omits the key; the second getLnsSortList call returns the cached
        // list.
        if (!CollectionUtils.isEmptyCollection(getLnsSortList())) {
            array = new JSONArray();
            for (LnsSort elm : getLnsSortList()) {
                array.put(elm.toJSONObject());
            }
        }

        return array;
    }

    public JSONArray getLnsFieldListJSONArray() {
        JSONArray array = null;
        // Same shape as the sort array: each LnsField contributes its own toJSONObject, and an
        // empty list yields null.
        if (!CollectionUtils.isEmptyCollection(getLnsFieldList())) {
            array = new JSONArray();
            for (LnsField elm : getLnsFieldList()) {
                array.put(elm.toJSONObject());
            }
        }

        return array;
    }

    public JSONArray getLnsCategoryListJSONArray() {
        JSONArray array = null;
        // Each category is nested through its own toJSONObject; an empty list yields null and the
        // key is omitted.
        if (!CollectionUtils.isEmptyCollection(getLnsCategoryList())) {
            array = new JSONArray();
            for (LnsCategory elm : getLnsCategoryList()) {
                array.put(elm.toJSONObject());
            }
        }

        return array;
    }

    /**
     * The array keys come from these public methods, so a subclass can rename an array key in
     * toJSONObject by overriding the matching method.
     */
    public String getLnsCategoryListJSONArrayName() {
        return "lnsCategoryList";
    }

    public String getLnsFieldListJSONArrayName() {
        return "lnsFieldList";
    }

    public String getLnsSortListJSONArrayName() {
        return "lnsSortList";
    }
    // KEEP METHODS END

}

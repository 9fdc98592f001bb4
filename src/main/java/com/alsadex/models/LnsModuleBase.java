/*
 * Holds one module record whose plain columns and foreign-key ids live in fields, filled by
 * Jackson from JSON or by greenDAO from the database, with related rows loaded on demand through
 * the DaoSession that __setDaoSession attaches. To-one relations are cached together with the key
 * they were loaded for and reloaded when that foreign key changes; to-many lists are cached until
 * their reset method sets them back to null. A relation getter that must query, and delete, update
 * and refresh, throw DaoException while no session is attached. toJSONObject writes the plain
 * fields, then the to-one and to-many relations, asking each related entity for its own JSON, and
 * subclasses can rename the array keys by overriding the name methods.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Unknown JSON keys are skipped during Jackson deserialization instead of making it fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsModuleBase  {

    /**
     * The JSON names here and on the fields below (tp, isAvailable, subModule, parent_id) are the
     * same keys toJSONObject writes, so renaming one side alone breaks a round trip between the
     * two.
     */
    @JsonProperty("id")
    protected String id;
    @JsonProperty("display")
    protected String display;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("tp")
    protected String type;
    /**
     * Foreign key of the settings row; getSettings compares it with settings__resolvedKey to
     * decide whether the cached object is still valid.
     */
    protected Long idSettings;
    /**
     * A String key, unlike the other Long foreign keys, read by getStructure and written by
     * toJSONObject under idStructure.
     */
    protected String idStructure;
    @JsonProperty("isAvailable")
    protected Boolean isEnabled;
    @JsonProperty("subModule")
    protected Boolean isSubModule;
    @JsonProperty("parent_id")
    protected String parentId;
    /**
     * Foreign key of the structure params row that getParams loads.
     */
    protected Long idLnsStructureParams;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LnsModuleDao myDao;

    /**
     * Cached settings object, valid only while settings__resolvedKey equals idSettings.
     */
    @JsonIgnore
    protected LnsSettings settings;
    /**
     * Key that the cached settings object was loaded or set for; while it is null nothing counts
     * as cached, so the next getSettings call queries.
     */
    @JsonIgnore
    protected Long settings__resolvedKey;

    /**
     * Same object-and-key cache pattern as settings, repeated for the design relations, the
     * structure and the params below.
     */
    @JsonIgnore
    protected DesignListLns designListLns;
    @JsonIgnore
    protected Long designListLns__resolvedKey;

    @JsonIgnore
    protected DesignListCat designListCat;
    @JsonIgnore
    protected Long designListCat__resolvedKey;

    @JsonIgnore
    protected DesignSheetLns designSheetLns;
    @JsonIgnore
    protected Long designSheetLns__resolvedKey;

    @JsonIgnore
    protected LnsStructure structure;
    /**
     * String cache key, matching the String type of idStructure.
     */
    @JsonIgnore
    protected String structure__resolvedKey;

    @JsonIgnore
    protected LnsStructureParams params;
    @JsonIgnore
    protected Long params__resolvedKey;

    @JsonIgnore
    protected Long idDesignListLns;
    @JsonIgnore
    protected Long idDesignListCat;
    @JsonIgnore
    protected Long idDesignSheetLns;
    /**
     * To-many caches: null means not loaded yet, each getter fills its list from a query on this
     * module's id, and each reset method sets it back to null.
     */
    @JsonIgnore
    protected List<Segments> segmentsList;
    @JsonIgnore
    protected List<LnsSort> lnsSortList;
    @JsonIgnore
    protected List<LnsMarker> lnsMarkerList;
    @JsonIgnore
    protected List<StructureParamsBinds> structureParamsBindsList;
    @JsonIgnore
    protected List<LnsFieldDescription> lnsFieldDescriptionList;
    @JsonIgnore
    protected List<LnsEntity> lnsEntityList;
    @JsonIgnore
    protected List<LnsCategory> lnsCategoryList;

    /**
     * Leaves every field null; relations can be loaded only after a session is attached.
     */
    public LnsModuleBase() {
    }

    public LnsModuleBase(String id) {
        this.id = id;
    }

    /**
     * Sets every column including the foreign keys; the cached relation objects, their resolved
     * keys and the lists stay null, so each relation is loaded on first access.
     */
    public LnsModuleBase(String id, String display, String name, String type, Long idSettings, String idStructure, Boolean isEnabled, Boolean isSubModule, String parentId, Long idDesignListLns, Long idDesignListCat, Long idDesignSheetLns, Long idLnsStructureParams) {
        this.id = id;
        this.display = display;
        this.name = name;
        this.type = type;
        this.idSettings = idSettings;
        this.idStructure = idStructure;
        this.isEnabled = isEnabled;
        this.isSubModule = isSubModule;
        this.parentId = parentId;
        this.idDesignListLns = idDesignListLns;
        this.idDesignListCat = idDesignListCat;
        this.idDesignSheetLns = idDesignSheetLns;
        this.idLnsStructureParams = idLnsStructureParams;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, which makes delete, update and refresh throw again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLnsModuleDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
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

    public Long getIdSettings() {
        return idSettings;
    }

    public void setIdSettings(Long idSettings) {
        this.idSettings = idSettings;
    }

    public String getIdStructure() {
        return idStructure;
    }

    public void setIdStructure(String idStructure) {
        this.idStructure = idStructure;
    }

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public Boolean getIsSubModule() {
        return isSubModule;
    }

    public void setIsSubModule(Boolean isSubModule) {
        this.isSubModule = isSubModule;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Long getIdDesignListLns() {
        return idDesignListLns;
    }

    public void setIdDesignListLns(Long idDesignListLns) {
        this.idDesignListLns = idDesignListLns;
    }

    public Long getIdDesignListCat() {
        return idDesignListCat;
    }

    public void setIdDesignListCat(Long idDesignListCat) {
        this.idDesignListCat = idDesignListCat;
    }

    public Long getIdDesignSheetLns() {
        return idDesignSheetLns;
    }

    public void setIdDesignSheetLns(Long idDesignSheetLns) {
        this.idDesignSheetLns = idDesignSheetLns;
    }

    public Long getIdLnsStructureParams() {
        return idLnsStructureParams;
    }

    public void setIdLnsStructureParams(Long idLnsStructureParams) {
        this.idLnsStructureParams = idLnsStructureParams;
    }

    /** To-one relationship, resolved on first access. */
    public LnsSettings getSettings() {
        // Reload only when the cached key differs from the current foreign key. Example: loaded
        // with idSettings 5, then setIdSettings(7) is called; 5 differs from 7, so load(7) runs
        // and the cache key becomes 7. A null idSettings keeps the cache key null, so each call
        // goes to the DAO again.
        Long __key = this.idSettings;
        if (settings__resolvedKey == null || !settings__resolvedKey.equals(__key)) {
            // Checked only on a cache miss, so an object cached earlier is still returned after
            // the session is removed.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            settings = daoSession.getLnsSettingsDao().load(__key);
            // The key is stored whatever load returned, so for a non-null key the same result,
            // even a null one, is reused without another query.
            settings__resolvedKey = __key;
        }
        return settings;
    }

    public void setSettings(LnsSettings settings) {
        this.settings = settings;
        // The object's own id becomes the foreign key, and the cache key is set to match, so the
        // next getSettings returns this object without a query; passing null clears both.
        idSettings = settings == null ? null : settings.getId();
        settings__resolvedKey = idSettings;
    }

    /** To-one relationship, resolved on first access. */
    public DesignListLns getDesignListLns() {
        // Same key-compare cache as getSettings, keyed by idDesignListLns.
        Long __key = this.idDesignListLns;
        if (designListLns__resolvedKey == null || !designListLns__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            designListLns = daoSession.getDesignListLnsDao().load(__key);
            designListLns__resolvedKey = __key;
        }
        return designListLns;
    }

    public void setDesignListLns(DesignListLns designListLns) {
        this.designListLns = designListLns;
        idDesignListLns = designListLns == null ? null : designListLns.getId();
        designListLns__resolvedKey = idDesignListLns;
    }

    /** To-one relationship, resolved on first access. */
    public DesignListCat getDesignListCat() {
        // Same key-compare cache as getSettings, keyed by idDesignListCat.
        Long __key = this.idDesignListCat;
        if (designListCat__resolvedKey == null || !designListCat__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            designListCat = daoSession.getDesignListCatDao().load(__key);
            designListCat__resolvedKey = __key;
        }
        return designListCat;
    }

    public void setDesignListCat(DesignListCat designListCat) {
        this.designListCat = designListCat;
        idDesignListCat = designListCat == null ? null : designListCat.getId();
        designListCat__resolvedKey = idDesignListCat;
    }

    /** To-one relationship, resolved on first access. */
    public DesignSheetLns getDesignSheetLns() {
        // Same key-compare cache as getSettings, keyed by idDesignSheetLns.
        Long __key = this.idDesignSheetLns;
        if (designSheetLns__resolvedKey == null || !designSheetLns__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            designSheetLns = daoSession.getDesignSheetLnsDao().load(__key);
            designSheetLns__resolvedKey = __key;
        }
        return designSheetLns;
    }

    public void setDesignSheetLns(DesignSheetLns designSheetLns) {
        this.designSheetLns = designSheetLns;
        idDesignSheetLns = designSheetLns == null ? null : designSheetLns.getId();
        designSheetLns__resolvedKey = idDesignSheetLns;
    }

    /** To-one relationship, resolved on first access. */
    public LnsStructure getStructure() {
        String __key = this.idStructure;
        if (structure__resolvedKey == null || structure__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            structure = daoSession.getLnsStructureDao().load(__key);
            structure__resolvedKey = __key;
        }
        return structure;
    }

    public void setStructure(LnsStructure structure) {
        this.structure = structure;
        // The structure's id is a String, matching the type of idStructure.
        idStructure = structure == null ? null : structure.getId();
        structure__resolvedKey = idStructure;
    }

    /** To-one relationship, resolved on first access. */
    public LnsStructureParams getParams() {
        // Same key-compare cache as getSettings, keyed by idLnsStructureParams.
        Long __key = this.idLnsStructureParams;
        if (params__resolvedKey == null || !params__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            params = daoSession.getLnsStructureParamsDao().load(__key);
            params__resolvedKey = __key;
        }
        return params;
    }

    public void setParams(LnsStructureParams params) {
        this.params = params;
        idLnsStructureParams = params == null ? null : params.getId();
        params__resolvedKey = idLnsStructureParams;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<Segments> getSegmentsList() {
        // Lazy load keyed by this module's id; the method is synchronized, so two threads cannot
        // both run the query and replace each other's list.
        if (segmentsList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The result is kept until resetSegmentsList, so rows added to the database later are
            // not seen before a reset.
            segmentsList = daoSession.getSegmentsDao()._queryLnsModule_SegmentsList(id);
        }
        return segmentsList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSegmentsList() {
        segmentsList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<LnsSort> getLnsSortList() {
        if (lnsSortList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Kept until resetLnsSortList, under the same synchronized lazy pattern as
            // getSegmentsList.
            lnsSortList = daoSession.getLnsSortDao()._queryLnsModule_LnsSortList(id);
        }
        return lnsSortList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsSortList() {
        lnsSortList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<LnsMarker> getLnsMarkerList() {
        if (lnsMarkerList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Kept until resetLnsMarkerList, under the same synchronized lazy pattern as
            // getSegmentsList.
            lnsMarkerList = daoSession.getLnsMarkerDao()._queryLnsModule_LnsMarkerList(id);
        }
        return lnsMarkerList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsMarkerList() {
        lnsMarkerList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<StructureParamsBinds> getStructureParamsBindsList() {
        if (structureParamsBindsList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Kept until resetStructureParamsBindsList, under the same synchronized lazy pattern.
            structureParamsBindsList = daoSession.getStructureParamsBindsDao()._queryLnsModule_StructureParamsBindsList(id);
        }
        return structureParamsBindsList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetStructureParamsBindsList() {
        structureParamsBindsList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<LnsFieldDescription> getLnsFieldDescriptionList() {
        if (lnsFieldDescriptionList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Kept until resetLnsFieldDescriptionList, under the same synchronized lazy pattern.
            lnsFieldDescriptionList = daoSession.getLnsFieldDescriptionDao()._queryLnsModule_LnsFieldDescriptionList(id);
        }
        return lnsFieldDescriptionList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsFieldDescriptionList() {
        lnsFieldDescriptionList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<LnsEntity> getLnsEntityList() {
        if (lnsEntityList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Kept until resetLnsEntityList, under the same synchronized lazy pattern.
            lnsEntityList = daoSession.getLnsEntityDao()._queryLnsModule_LnsEntityList(id);
        }
        return lnsEntityList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsEntityList() {
        lnsEntityList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<LnsCategory> getLnsCategoryList() {
        if (lnsCategoryList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Kept until resetLnsCategoryList, under the same synchronized lazy pattern.
            lnsCategoryList = daoSession.getLnsCategoryDao()._queryLnsModule_LnsCategoryList(id);
        }
        return lnsCategoryList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsCategoryList() {
        lnsCategoryList = null;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // These three calls need an attached session; the cast requires the runtime object to be
        // an LnsModule and throws ClassCastException otherwise.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete((LnsModule)this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsModule)this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsModule)this);
    }

    /**
     * Updates entity's not null fields values with given entity's, entity params and entity relation values.
     */
    public void updateNotNull(final LnsModule updateEntity) {
        // Merging an entity into itself would change nothing, so it returns at once.
        if(this == updateEntity) {
            return;
        }
        // A null value in updateEntity never erases a value here, and a null updateEntity throws
        // NullPointerException at this first read. Example: updateEntity with name "B" and display
        // null sets name to "B" and keeps the current display.
        if (updateEntity.id != null)
            id = updateEntity.id;
        if (updateEntity.display != null)
            display = updateEntity.display;
        if (updateEntity.name != null)
            name = updateEntity.name;
        if (updateEntity.type != null)
            type = updateEntity.type;
        if (updateEntity.idSettings != null)
            idSettings = updateEntity.idSettings;
        if (updateEntity.idStructure != null)
            idStructure = updateEntity.idStructure;
        if (updateEntity.isEnabled != null)
            isEnabled = updateEntity.isEnabled;
        if (updateEntity.isSubModule != null)
            isSubModule = updateEntity.isSubModule;
        if (updateEntity.parentId != null)
            parentId = updateEntity.parentId;
        if (updateEntity.idDesignListLns != null)
            idDesignListLns = updateEntity.idDesignListLns;
        if (updateEntity.idDesignListCat != null)
            idDesignListCat = updateEntity.idDesignListCat;
        if (updateEntity.idDesignSheetLns != null)
            idDesignSheetLns = updateEntity.idDesignSheetLns;
        if (updateEntity.idLnsStructureParams != null)
            idLnsStructureParams = updateEntity.idLnsStructureParams;
        // The relation getters run on updateEntity, so they use its session and may query; if it
        // has none and a relation is not cached, DaoException is thrown after the plain fields
        // above were already copied. Each set call also overwrites the matching foreign key and
        // cache key here.
        if (updateEntity.getSettings() != null)
            setSettings(updateEntity.getSettings());
        if (updateEntity.getDesignListLns() != null)
            setDesignListLns(updateEntity.getDesignListLns());
        if (updateEntity.getDesignListCat() != null)
            setDesignListCat(updateEntity.getDesignListCat());
        if (updateEntity.getDesignSheetLns() != null)
            setDesignSheetLns(updateEntity.getDesignSheetLns());
        if (updateEntity.getStructure() != null)
            setStructure(updateEntity.getStructure());
        if (updateEntity.getParams() != null)
            setParams(updateEntity.getParams());
        // The list object returned by updateEntity is assigned directly, so both entities then
        // hold the same list.
        if (updateEntity.getSegmentsList() != null)
            segmentsList = updateEntity.getSegmentsList();
        if (updateEntity.getLnsSortList() != null)
            lnsSortList = updateEntity.getLnsSortList();
        if (updateEntity.getLnsMarkerList() != null)
            lnsMarkerList = updateEntity.getLnsMarkerList();
        if (updateEntity.getStructureParamsBindsList() != null)
            structureParamsBindsList = updateEntity.getStructureParamsBindsList();
        if (updateEntity.getLnsFieldDescriptionList() != null)
            lnsFieldDescriptionList = updateEntity.getLnsFieldDescriptionList();
        if (updateEntity.getLnsEntityList() != null)
            lnsEntityList = updateEntity.getLnsEntityList();
        if (updateEntity.getLnsCategoryList() != null)
            lnsCategoryList = updateEntity.getLnsCategoryList();
    }

    /**
     * Builds a nested JSON tree. Relation getters may query the database; on any exception,
     * including a detached session, the keys written before it are kept and the rest left out.
     */
    public JSONObject toJSONObject(){
        JSONObject moduleJSONObject = new JSONObject();
        try {
            // Plain fields first, under the keys Jackson reads; org.json's put removes the key
            // when the value is null, so null fields are absent from the result rather than
            // written as null.
            moduleJSONObject.put("id", id);
            moduleJSONObject.put("display", display);
            moduleJSONObject.put("name", name);
            moduleJSONObject.put("tp", type);
            moduleJSONObject.put("idSettings", idSettings);
            moduleJSONObject.put("idStructure", idStructure);
            moduleJSONObject.put("isAvailable", isEnabled);
            moduleJSONObject.put("subModule", isSubModule);
            moduleJSONObject.put("parent_id", parentId);
            moduleJSONObject.put("idLnsStructureParams", idLnsStructureParams);

            // Only these three to-one relations are nested, each built by the related entity's own
            // toJSONObject; the design relations and their ids are not written.
            moduleJSONObject.put("settings", getSettingsJSONObject());
            moduleJSONObject.put("structure", getStructureJSONObject());
            moduleJSONObject.put("params", getParamsJSONObject());

            // Key names come from overridable methods; an empty list yields null, which removes
            // the key, so a reader sees a missing key rather than an empty array.
            moduleJSONObject.put(getSegmentsListJSONArrayName(), getSegmentsListJSONArray());
            moduleJSONObject.put(getLnsSortListJSONArrayName(), getLnsSortListJSONArray());
            moduleJSONObject.put(getLnsMarkerListJSONArrayName(), getLnsMarkerListJSONArray());
            moduleJSONObject.put(getStructureParamsBindsListJSONArrayName(), getStructureParamsBindsListJSONArray());
            moduleJSONObject.put(getLnsFieldDescriptionListJSONArrayName(), getLnsFieldDescriptionListJSONArray());
            moduleJSONObject.put(getLnsEntityListJSONArrayName(), getLnsEntityListJSONArray());
            moduleJSONObject.put(getLnsCategoryListJSONArrayName(), getLnsCategoryListJSONArray());

        } catch (Exception e) {
            // A detached module gives its plain fields without the relations it cannot load.
        }
        return moduleJSONObject;
    }

    /**
     * Empty in this class.
     */
    public void onBeforeSave() {
        // Put here any pre-saving mechanism
    }

    /**
     * Calls getSettings twice; the second call hits the cache when idSettings is non-null and
     * queries again when it is null, and either call throws DaoException if a query is needed
     * without a session.
     */
    public JSONObject getSettingsJSONObject() {
        return getSettings() != null ? getSettings().toJSONObject() : null;
    }

    public JSONObject getStructureJSONObject() {
        return getStructure() != null ? getStructure().toJSONObject() : null;
    }

    public JSONObject getParamsJSONObject() {
        return getParams() != null ? getParams().toJSONObject() : null;
    }

    /**
     * Returns null instead of an empty array so toJSONObject leaves the key out; the loop reads
     * the list through the getter again, which returns the list the check just loaded and cached.
     */
    public JSONArray getSegmentsListJSONArray() {
        if(CollectionUtils.isEmptyCollection(getSegmentsList())) {
            return null;
        }
        final JSONArray segmentsListJSONArray = new JSONArray();
        for (Segments segments : getSegmentsList()) {
            segmentsListJSONArray.put(segments.toJSONObject());
        }
        return segmentsListJSONArray;
    }

    /**
     * Same shape as getSegmentsListJSONArray: null for an empty list, otherwise one element per
     * item in list order, built by the item's own toJSONObject.
     */
    public JSONArray getLnsSortListJSONArray() {
        if(CollectionUtils.isEmptyCollection(getLnsSortList())) {
            return null;
        }
        final JSONArray lnsSortListJSONArray = new JSONArray();
        for (LnsSort lnsSort : getLnsSortList()) {
            lnsSortListJSONArray.put(lnsSort.toJSONObject());
        }
        return lnsSortListJSONArray;
    }

    public JSONArray getLnsMarkerListJSONArray() {
        if(CollectionUtils.isEmptyCollection(getLnsMarkerList())) {
            return null;
        }
        final JSONArray lnsMarkerListJSONArray = new JSONArray();
        for (LnsMarker lnsMarker : getLnsMarkerList()) {
            lnsMarkerListJSONArray.put(lnsMarker.toJSONObject());
        }
        return lnsMarkerListJSONArray;
    }

    public JSONArray getStructureParamsBindsListJSONArray() {
        if(CollectionUtils.isEmptyCollection(getStructureParamsBindsList())) {
            return null;
        }
        final JSONArray structureParamsBindsListJSONArray = new JSONArray();
        for (StructureParamsBinds structureParamsBinds : getStructureParamsBindsList()) {
            structureParamsBindsListJSONArray.put(structureParamsBinds.toJSONObject());
        }
        return structureParamsBindsListJSONArray;
    }

    public JSONArray getLnsFieldDescriptionListJSONArray() {
        if(CollectionUtils.isEmptyCollection(getLnsFieldDescriptionList())) {
            return null;
        }
        final JSONArray lnsFieldDescriptionListJSONArray = new JSONArray();
        for (LnsFieldDescription lnsFieldDescription : getLnsFieldDescriptionList()) {
            lnsFieldDescriptionListJSONArray.put(lnsFieldDescription.toJSONObject());
        }
        return lnsFieldDescriptionListJSONArray;
    }

    public JSONArray getLnsEntityListJSONArray() {
        if(CollectionUtils.isEmptyCollection(getLnsEntityList())) {
            return null;
        }
        final JSONArray lnsEntityListJSONArray = new JSONArray();
        for (LnsEntity lnsEntity : getLnsEntityList()) {
            lnsEntityListJSONArray.put(lnsEntity.toJSONObject());
        }
        return lnsEntityListJSONArray;
    }

    public JSONArray getLnsCategoryListJSONArray() {
        if(CollectionUtils.isEmptyCollection(getLnsCategoryList())) {
            return null;
        }
        final JSONArray lnsCategoryListJSONArray = new JSONArray();
        for (LnsCategory lnsCategory : getLnsCategoryList()) {
            lnsCategoryListJSONArray.put(lnsCategory.toJSONObject());
        }
        return lnsCategoryListJSONArray;
    }

    /**
     * Key under which toJSONObject writes this list; a subclass can override these name methods to
     * rename or shorten keys without touching the serialization loops.
     */
    public String getSegmentsListJSONArrayName() {
        return "segmentsList";
    }

    public String getLnsSortListJSONArrayName() {
        return "lnsSortList";
    }

    public String getLnsMarkerListJSONArrayName() {
        return "lnsMarkerList";
    }

    public String getStructureParamsBindsListJSONArrayName() {
        return "structureParamsBindsList";
    }

    public String getLnsFieldDescriptionListJSONArrayName() {
        return "lnsFieldDescriptionList";
    }

    public String getLnsEntityListJSONArrayName() {
        return "lnsEntityList";
    }

    public String getLnsCategoryListJSONArrayName() {
        return "lnsCategoryList";
    }

}

/*
 * Maps a structure from JSON through Jackson and persists it with greenDAO once __setDaoSession
 * attaches a session. Four to-one relations are loaded lazily and cached together with the key
 * they were resolved for: the module by a String key, and params, badge structure and profile
 * badge by Long keys. Three to-many lists are queried by this entity's id and kept until they are
 * reset. delete, update and refresh cast the entity to LnsStructure. toJSONObject builds a nested
 * tree from overridable per-relation methods and key-name methods, which LnsStructure overrides.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsStructureDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsStructureBase {

    @JsonProperty(value = "_id")
    protected String id;
    @JsonProperty(value = "unik")
    protected String unik;
    @JsonProperty(value = "name")
    protected String name;
    @JsonProperty(value = "profilEditable")
    protected Boolean profilEditable;
    @JsonProperty(value = "photoEditable")
    protected Boolean photoEditable;
    @JsonProperty(value = "pwdMobileEditable")
    protected Boolean pwdMobileEditable;
    @JsonProperty(value = "emailField")
    protected String emailField;
    /**
     * The module key is read from, and written back under, the JSON name "mod_id".
     */
    @JsonProperty(value = "mod_id")
    protected String idModule;
    /**
     * These three keys carry no Jackson annotation, so Jackson maps them through their public
     * getter and setter names, and toJSONObject writes them under the same names.
     */
    protected Long idBadgeStructure;
    protected Long idProfileBadge;
    protected Long idLnsStructureParams;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LnsStructureDao myDao;

    @JsonIgnore
    protected LnsModule lnsModule;
    @JsonIgnore
    protected String lnsModule__resolvedKey;
    @JsonIgnore
    protected LnsStructureParams params;
    /**
     * Long resolved keys are compared with equals, so a different Long object with the same value
     * does not trigger a reload.
     */
    @JsonIgnore
    protected Long params__resolvedKey;
    @JsonIgnore
    protected BadgeStructure badgeStructure;
    @JsonIgnore
    protected Long badgeStructure__resolvedKey;
    @JsonIgnore
    protected ProfileBadge profileBadge;
    @JsonIgnore
    protected Long profileBadge__resolvedKey;
    /**
     * Cached to-many lists; null means the list has not been loaded yet or has been reset.
     */
    @JsonIgnore
    protected List<LnsAction> actions;
    @JsonIgnore
    protected List<LnsSection> sections;
    @JsonIgnore
    protected List<StructureParamsBinds> structureParamsBindsList;

    public LnsStructureBase() {
    }

    public LnsStructureBase(String id) {
        this.id = id;
    }

    /**
     * Assigns only the columns; relations and lists load later through their getters.
     */
    public LnsStructureBase(String id, String unik, String name,
            Boolean profilEditable, Boolean photoEditable,
            Boolean pwdMobileEditable, String emailField, String idModule,
            Long idBadgeStructure, Long idProfileBadge, Long idLnsStructureParams) {
        this.id = id;
        this.unik = unik;
        this.name = name;
        this.profilEditable = profilEditable;
        this.photoEditable = photoEditable;
        this.pwdMobileEditable = pwdMobileEditable;
        this.emailField = emailField;
        this.idModule = idModule;
        this.idBadgeStructure = idBadgeStructure;
        this.idProfileBadge = idProfileBadge;
        this.idLnsStructureParams = idLnsStructureParams;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Attaching the session also picks its structure DAO; passing null detaches the entity,
        // and later relation loads and active operations throw.
        myDao = daoSession != null ? daoSession.getLnsStructureDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnik() {
        return unik;
    }

    public void setUnik(String unik) {
        this.unik = unik;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getProfilEditable() {
        return profilEditable;
    }

    public void setProfilEditable(Boolean profilEditable) {
        this.profilEditable = profilEditable;
    }

    public Boolean getPhotoEditable() {
        return photoEditable;
    }

    public void setPhotoEditable(Boolean photoEditable) {
        this.photoEditable = photoEditable;
    }

    public Boolean getPwdMobileEditable() {
        return pwdMobileEditable;
    }

    public void setPwdMobileEditable(Boolean pwdMobileEditable) {
        this.pwdMobileEditable = pwdMobileEditable;
    }

    public String getEmailField() {
        return emailField;
    }

    public void setEmailField(String emailField) {
        this.emailField = emailField;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public Long getIdBadgeStructure() {
        return idBadgeStructure;
    }

    public void setIdBadgeStructure(Long idBadgeStructure) {
        this.idBadgeStructure = idBadgeStructure;
    }

    public Long getIdProfileBadge() {
        return idProfileBadge;
    }

    public void setIdProfileBadge(Long idProfileBadge) {
        this.idProfileBadge = idProfileBadge;
    }

    public Long getIdLnsStructureParams() {
        return idLnsStructureParams;
    }

    public void setIdLnsStructureParams(Long idLnsStructureParams) {
        this.idLnsStructureParams = idLnsStructureParams;
    }

    /** To-one relationship, resolved on first access. */
    public LnsModule getLnsModule() {
        String __key = this.idModule;
        // Reloads when nothing has been resolved or when the cached key is not the same String
        // instance as idModule; a null idModule reloads on every call.
        if (lnsModule__resolvedKey == null || lnsModule__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsModule = daoSession.getLnsModuleDao().load(__key);
            lnsModule__resolvedKey = __key;
        }
        return lnsModule;
    }

    public void setLnsModule(LnsModule lnsModule) {
        this.lnsModule = lnsModule;
        idModule = lnsModule == null ? null : lnsModule.getId();
        lnsModule__resolvedKey = idModule;
    }

    /** To-one relationship, resolved on first access. */
    public LnsStructureParams getParams() {
        Long __key = this.idLnsStructureParams;
        // Example: when idLnsStructureParams is 5 and params were resolved for 5, the cached
        // params come back; after setIdLnsStructureParams(6) the next call loads row 6. A null key
        // never matches, so each call reloads.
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
        // Keeps the foreign key in step with the object and marks it resolved, so getParams does
        // not query again.
        idLnsStructureParams = params == null ? null : params.getId();
        params__resolvedKey = idLnsStructureParams;
    }

    /** To-one relationship, resolved on first access. */
    public BadgeStructure getBadgeStructure() {
        Long __key = this.idBadgeStructure;
        if (badgeStructure__resolvedKey == null
                || !badgeStructure__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // A missing row caches null under this key, so later calls return null until the key
            // changes.
            badgeStructure = daoSession.getBadgeStructureDao().load(__key);
            badgeStructure__resolvedKey = __key;
        }
        return badgeStructure;
    }

    public void setBadgeStructure(BadgeStructure badgeStructure) {
        this.badgeStructure = badgeStructure;
        idBadgeStructure = badgeStructure == null ? null : badgeStructure.getId();
        badgeStructure__resolvedKey = idBadgeStructure;
    }

    /** To-one relationship, resolved on first access. */
    public ProfileBadge getProfileBadge() {
        Long __key = this.idProfileBadge;
        if (profileBadge__resolvedKey == null
                || !profileBadge__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            profileBadge = daoSession.getProfileBadgeDao().load(__key);
            profileBadge__resolvedKey = __key;
        }
        return profileBadge;
    }

    public void setProfileBadge(ProfileBadge profileBadge) {
        this.profileBadge = profileBadge;
        idProfileBadge = profileBadge == null ? null : profileBadge.getId();
        profileBadge__resolvedKey = idProfileBadge;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<LnsAction> getActions() {
        // Runs the DAO query by this id once and keeps the list, so later database changes stay
        // invisible until resetActions. Being synchronized, a second thread waits and then sees
        // the list already loaded.
        if (actions == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            actions = daoSession.getLnsActionDao()._queryLnsStructure_Actions(id);
        }
        return actions;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetActions() {
        // The next getActions queries again, so the session must still be attached at that point.
        actions = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<LnsSection> getSections() {
        if (sections == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Loaded and cached in the same way as actions, keyed on this entity's id.
            sections = daoSession.getLnsSectionDao()._queryLnsStructure_Sections(id);
        }
        return sections;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSections() {
        sections = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<StructureParamsBinds> getStructureParamsBindsList() {
        if (structureParamsBindsList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Loaded and cached in the same way as actions, keyed on this entity's id.
            structureParamsBindsList = daoSession.getStructureParamsBindsDao()
                    ._queryLnsStructure_StructureParamsBindsList(id);
        }
        return structureParamsBindsList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetStructureParamsBindsList() {
        structureParamsBindsList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((LnsStructure) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsStructure) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsStructure) this);
    }

    /**
     * Copies each non-null value from item, so nulls in item never clear anything; merging an
     * instance with itself returns at once.
     */
    public void updateNotNull(LnsStructure item) {
        if (this == item) {
            return;
        }
        if (item.id != null) this.id = item.id;
        if (item.unik != null) this.unik = item.unik;
        if (item.name != null) this.name = item.name;
        if (item.profilEditable != null) this.profilEditable = item.profilEditable;
        if (item.photoEditable != null) this.photoEditable = item.photoEditable;
        if (item.pwdMobileEditable != null) this.pwdMobileEditable = item.pwdMobileEditable;
        if (item.emailField != null) this.emailField = item.emailField;
        if (item.idModule != null) this.idModule = item.idModule;
        if (item.idBadgeStructure != null) this.idBadgeStructure = item.idBadgeStructure;
        if (item.idProfileBadge != null) this.idProfileBadge = item.idProfileBadge;
        if (item.idLnsStructureParams != null) this.idLnsStructureParams = item.idLnsStructureParams;
        // Each getter on item may query the database and throws DaoException if item is detached
        // and the value is not already cached. A loaded relation overwrites the key copied above;
        // for example, setParams sets idLnsStructureParams to the id of the params it receives.
        if (item.getLnsModule() != null) this.setLnsModule(item.getLnsModule());
        if (item.getParams() != null) this.setParams(item.getParams());
        if (item.getBadgeStructure() != null) this.setBadgeStructure(item.getBadgeStructure());
        if (item.getProfileBadge() != null) this.setProfileBadge(item.getProfileBadge());
        // Assigns item's own list objects, so after the merge both entities hold the same lists.
        if (item.getActions() != null) this.actions = item.getActions();
        if (item.getSections() != null) this.sections = item.getSections();
        if (item.getStructureParamsBindsList() != null) this.structureParamsBindsList = item.getStructureParamsBindsList();
    }

    public void onBeforeSave() {

    }

    /**
     * Every relation method called here may load from the database. Keys whose value is null are
     * removed by put, so absent relations and empty lists do not appear in the output.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_id", id);
            jsonObject.put("unik", unik);
            jsonObject.put("name", name);
            jsonObject.put("profilEditable", profilEditable);
            jsonObject.put("photoEditable", photoEditable);
            jsonObject.put("pwdMobileEditable", pwdMobileEditable);
            jsonObject.put("emailField", emailField);
            jsonObject.put("mod_id", idModule);
            jsonObject.put("idBadgeStructure", idBadgeStructure);
            jsonObject.put("idProfileBadge", idProfileBadge);
            jsonObject.put("idLnsStructureParams", idLnsStructureParams);
            // Nested values come from overridable methods; LnsStructure makes some of them return
            // null, which leaves their keys out.
            jsonObject.put("lnsModule", getLnsModuleJSONObject());
            jsonObject.put("params", getParamsJSONObject());
            jsonObject.put("badgeStructure", getBadgeStructureJSONObject());
            jsonObject.put("profileBadge", getProfileBadgeJSONObject());
            // The key names come from overridable methods, so a subclass can rename an array
            // without changing how it is built.
            jsonObject.put(getActionsJSONArrayName(), getActionsJSONArray());
            jsonObject.put(getSectionsJSONArrayName(), getSectionsJSONArray());
            jsonObject.put(getStructureParamsBindsListJSONArrayName(), getStructureParamsBindsListJSONArray());
            return jsonObject;
        } catch (Exception e) {
            // Any exception, including a DaoException from a detached entity, discards the partial
            // object and returns an empty one.
            return new JSONObject();
        }
    }

    public JSONObject getLnsModuleJSONObject() {
        return getLnsModule() != null ? getLnsModule().toJSONObject() : null;
    }

    public JSONObject getParamsJSONObject() {
        return getParams() != null ? getParams().toJSONObject() : null;
    }

    public JSONObject getBadgeStructureJSONObject() {
        return getBadgeStructure() != null ? getBadgeStructure().toJSONObject() : null;
    }

    public JSONObject getProfileBadgeJSONObject() {
        return getProfileBadge() != null ? getProfileBadge().toJSONObject() : null;
    }

    /**
     * Returns null instead of an empty array when the helper reports the list empty, so
     * toJSONObject leaves the key out. The second getActions call reuses the cached list.
     */
    public JSONArray getActionsJSONArray() {
        JSONArray jsonArray;
        if (!CollectionUtils.isEmptyCollection(getActions())) {
            jsonArray = new JSONArray();
            for (LnsAction ac : getActions()) {
                jsonArray.put(ac.toJSONObject());
            }
            return jsonArray;
        }
        return null;
    }

    /**
     * Built the same way as the actions array, from the cached sections list.
     */
    public JSONArray getSectionsJSONArray() {
        JSONArray jsonArray;
        if (!CollectionUtils.isEmptyCollection(getSections())) {
            jsonArray = new JSONArray();
            for (LnsSection ls : getSections()) {
                jsonArray.put(ls.toJSONObject());
            }
            return jsonArray;
        }
        return null;
    }

    /**
     * Built the same way as the actions array; LnsStructure overrides this to return null.
     */
    public JSONArray getStructureParamsBindsListJSONArray() {
        JSONArray jsonArray;
        if (!CollectionUtils.isEmptyCollection(getStructureParamsBindsList())) {
            jsonArray = new JSONArray();
            for (StructureParamsBinds spb : getStructureParamsBindsList()) {
                jsonArray.put(spb.toJSONObject());
            }
            return jsonArray;
        }
        return null;
    }

    /**
     * Returns the JSON key used for the actions array; subclasses may return a different name.
     */
    public String getActionsJSONArrayName() {
        return "actions";
    }

    public String getSectionsJSONArrayName() {
        return "sections";
    }

    public String getStructureParamsBindsListJSONArrayName() {
        return "structureParamsBindsList";
    }

}

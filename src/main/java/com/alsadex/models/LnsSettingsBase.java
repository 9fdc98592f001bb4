/*
 * Holds one module's list-display settings as an entity that Jackson fills from JSON and a
 * greenDAO session persists. Jackson maps the annotated fields by their JSON keys, while id,
 * idModule, the cached module and the DAO fields are ignored by it and set through the
 * constructors, the setters or __setDaoSession. Once a session is attached, getLnsModule lazily
 * loads the owning module by idModule and caches it, and delete, update and refresh forward to the
 * entity's own DAO. Without a session, those calls and an uncached getLnsModule throw
 * DaoException. updateNotNull merges another instance field by field, and toJSONObject writes the
 * settings back out under the keys Jackson reads.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.LnsSettingsDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so a payload may carry
 * settings this class does not model.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsSettingsBase {

    /**
     * Local row key; Jackson ignores it, so it is neither read from nor written to JSON through
     * the annotations.
     */
    @JsonIgnore
    protected Long id;
    /**
     * Foreign key to the owning LnsModule; setLnsModule keeps it in step with lnsModule, and
     * getLnsModule uses it as the lookup key.
     */
    @JsonIgnore
    protected String idModule;
    @JsonProperty("socialBarActivated")
    protected Boolean socialBarActivated;
    @JsonProperty("socialBarParams")
    protected String socialBarParams;
    /**
     * The JSON key display_counter differs from the field name; toJSONObject writes the same key,
     * so a round trip keeps the value.
     */
    @JsonProperty("display_counter")
    protected Boolean displayCategoriesCounter;
    @JsonProperty("highlightOnTop")
    protected Boolean highlightOnTop;
    @JsonProperty("categoryFavAction")
    protected Boolean categoryFavAction;
    @JsonProperty("defaultCat")
    protected String defaultCat;
    @JsonProperty("filterOperator")
    protected String filterOperator;
    @JsonProperty("filterName")
    protected String filterName;
    @JsonProperty("aloneVersion")
    protected Integer aloneVersion;
    @JsonProperty("version")
    protected Integer version;
    @JsonProperty("filters")
    protected String filters;
    @JsonProperty("lightStatus")
    protected Boolean lightStatus;
    @JsonProperty("textWithMore")
    protected Boolean textWithMore;
    @JsonProperty("hasColorPlan")
    protected Boolean hasColorPlan;
    @JsonProperty("colorPlanLabel")
    protected String colorPlanLabel;
    @JsonProperty("matchmaking")
    protected Boolean matchmaking;
    @JsonProperty("matchmakingText")
    protected String matchmakingText;
    @JsonProperty("matchmakingMaxResults")
    protected Integer matchmakingMaxResults;
    @JsonProperty("enableSegmentation")
    protected Boolean enableSegmentation;
    @JsonProperty("displayGroupsOnTopOfListLns")
    protected Boolean displayGroupsOnTopOfListLns;
    @JsonProperty("catBgPlaceholder")
    protected String catBgPlaceholder;
    @JsonProperty("headerPlaceholder")
    protected String headerPlaceholder;
    @JsonProperty("iconPlaceholder")
    protected String iconPlaceholder;
    @JsonProperty("showFiltersAtFirstLaunch")
    protected Boolean showFiltersAtFirstLaunch;
    @JsonProperty("headerList")
    protected Boolean headerList;
    @JsonProperty("headerListShowAll")
    protected Boolean headerListShowAll;
    @JsonProperty("headerListRandom")
    protected Boolean headerListRandom;
    @JsonProperty("headerListTitle")
    protected String headerListTitle;
    @JsonProperty("footerList")
    protected Boolean footerList;
    @JsonProperty("footerListShowAll")
    protected Boolean footerListShowAll;
    @JsonProperty("footerListRandom")
    protected Boolean footerListRandom;
    @JsonProperty("footerListTitle")
    protected String footerListTitle;

    /**
     * Cached owning module, filled lazily by getLnsModule or directly by setLnsModule and never by
     * Jackson.
     */
    @JsonIgnore
    protected LnsModule lnsModule;
    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;
    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LnsSettingsDao myDao;
    /**
     * The idModule value that lnsModule was last resolved for; null means nothing is cached, so
     * the next getLnsModule goes to the DAO.
     */
    @JsonIgnore
    protected String lnsModule__resolvedKey;

    /**
     * No-argument constructor so Jackson can create a subclass instance before it sets the
     * annotated fields.
     */
    public LnsSettingsBase() {
    }

    public LnsSettingsBase(Long id) {
        this.id = id;
    }

    /**
     * Assigns every persisted column but leaves lnsModule, the cached key and both DAO fields
     * null, so the module is loaded on the first getLnsModule call once a session is attached.
     */
    public LnsSettingsBase(Long id, String idModule, Boolean socialBarActivated, String socialBarParams, Boolean displayCategoriesCounter, Boolean highlightOnTop, Boolean categoryFavAction, String defaultCat, String filterOperator, String filterName, Integer aloneVersion, Integer version, String filters, Boolean lightStatus, Boolean textWithMore, Boolean hasColorPlan, String colorPlanLabel, Boolean matchmaking, String matchmakingText, Integer matchmakingMaxResults, Boolean enableSegmentation, Boolean displayGroupsOnTopOfListLns, String catBgPlaceholder, String headerPlaceholder, String iconPlaceholder, Boolean showFiltersAtFirstLaunch, Boolean headerList, Boolean headerListShowAll, Boolean headerListRandom, String headerListTitle, Boolean footerList, Boolean footerListShowAll, Boolean footerListRandom, String footerListTitle) {
        this.id = id;
        this.idModule = idModule;
        this.socialBarActivated = socialBarActivated;
        this.socialBarParams = socialBarParams;
        this.displayCategoriesCounter = displayCategoriesCounter;
        this.highlightOnTop = highlightOnTop;
        this.categoryFavAction = categoryFavAction;
        this.defaultCat = defaultCat;
        this.filterOperator = filterOperator;
        this.filterName = filterName;
        this.aloneVersion = aloneVersion;
        this.version = version;
        this.filters = filters;
        this.lightStatus = lightStatus;
        this.textWithMore = textWithMore;
        this.hasColorPlan = hasColorPlan;
        this.colorPlanLabel = colorPlanLabel;
        this.matchmaking = matchmaking;
        this.matchmakingText = matchmakingText;
        this.matchmakingMaxResults = matchmakingMaxResults;
        this.enableSegmentation = enableSegmentation;
        this.displayGroupsOnTopOfListLns = displayGroupsOnTopOfListLns;
        this.catBgPlaceholder = catBgPlaceholder;
        this.headerPlaceholder = headerPlaceholder;
        this.iconPlaceholder = iconPlaceholder;
        this.showFiltersAtFirstLaunch = showFiltersAtFirstLaunch;
        this.headerList = headerList;
        this.headerListShowAll = headerListShowAll;
        this.headerListRandom = headerListRandom;
        this.headerListTitle = headerListTitle;
        this.footerList = footerList;
        this.footerListShowAll = footerListShowAll;
        this.footerListRandom = footerListRandom;
        this.footerListTitle = footerListTitle;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, update and refresh throw until a
        // session is set again.
        myDao = daoSession != null ? daoSession.getLnsSettingsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public Boolean getSocialBarActivated() {
        return socialBarActivated;
    }

    public void setSocialBarActivated(Boolean socialBarActivated) {
        this.socialBarActivated = socialBarActivated;
    }

    public String getSocialBarParams() {
        return socialBarParams;
    }

    public void setSocialBarParams(String socialBarParams) {
        this.socialBarParams = socialBarParams;
    }

    public Boolean getDisplayCategoriesCounter() {
        return displayCategoriesCounter;
    }

    public void setDisplayCategoriesCounter(Boolean displayCategoriesCounter) {
        this.displayCategoriesCounter = displayCategoriesCounter;
    }

    public Boolean getHighlightOnTop() {
        return highlightOnTop;
    }

    public void setHighlightOnTop(Boolean highlightOnTop) {
        this.highlightOnTop = highlightOnTop;
    }

    public Boolean getCategoryFavAction() {
        return categoryFavAction;
    }

    public void setCategoryFavAction(Boolean categoryFavAction) {
        this.categoryFavAction = categoryFavAction;
    }

    public String getDefaultCat() {
        return defaultCat;
    }

    public void setDefaultCat(String defaultCat) {
        this.defaultCat = defaultCat;
    }

    public String getFilterOperator() {
        return filterOperator;
    }

    public void setFilterOperator(String filterOperator) {
        this.filterOperator = filterOperator;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public Integer getAloneVersion() {
        return aloneVersion;
    }

    public void setAloneVersion(Integer aloneVersion) {
        this.aloneVersion = aloneVersion;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getFilters() {
        return filters;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public Boolean getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(Boolean lightStatus) {
        this.lightStatus = lightStatus;
    }

    public Boolean getTextWithMore() {
        return textWithMore;
    }

    public void setTextWithMore(Boolean textWithMore) {
        this.textWithMore = textWithMore;
    }

    public Boolean getHasColorPlan() {
        return hasColorPlan;
    }

    public void setHasColorPlan(Boolean hasColorPlan) {
        this.hasColorPlan = hasColorPlan;
    }

    public String getColorPlanLabel() {
        return colorPlanLabel;
    }

    public void setColorPlanLabel(String colorPlanLabel) {
        this.colorPlanLabel = colorPlanLabel;
    }

    public Boolean getMatchmaking() {
        return matchmaking;
    }

    public void setMatchmaking(Boolean matchmaking) {
        this.matchmaking = matchmaking;
    }

    public String getMatchmakingText() {
        return matchmakingText;
    }

    public void setMatchmakingText(String matchmakingText) {
        this.matchmakingText = matchmakingText;
    }

    public Integer getMatchmakingMaxResults() {
        return matchmakingMaxResults;
    }

    public void setMatchmakingMaxResults(Integer matchmakingMaxResults) {
        this.matchmakingMaxResults = matchmakingMaxResults;
    }

    public Boolean getEnableSegmentation() {
        return enableSegmentation;
    }

    public void setEnableSegmentation(Boolean enableSegmentation) {
        this.enableSegmentation = enableSegmentation;
    }

    public Boolean getDisplayGroupsOnTopOfListLns() {
        return displayGroupsOnTopOfListLns;
    }

    public void setDisplayGroupsOnTopOfListLns(Boolean displayGroupsOnTopOfListLns) {
        this.displayGroupsOnTopOfListLns = displayGroupsOnTopOfListLns;
    }

    public String getCatBgPlaceholder() {
        return catBgPlaceholder;
    }

    public void setCatBgPlaceholder(String catBgPlaceholder) {
        this.catBgPlaceholder = catBgPlaceholder;
    }

    public String getHeaderPlaceholder() {
        return headerPlaceholder;
    }

    public void setHeaderPlaceholder(String headerPlaceholder) {
        this.headerPlaceholder = headerPlaceholder;
    }

    public String getIconPlaceholder() {
        return iconPlaceholder;
    }

    public void setIconPlaceholder(String iconPlaceholder) {
        this.iconPlaceholder = iconPlaceholder;
    }

    public Boolean getShowFiltersAtFirstLaunch() {
        return showFiltersAtFirstLaunch;
    }

    public void setShowFiltersAtFirstLaunch(Boolean showFiltersAtFirstLaunch) {
        this.showFiltersAtFirstLaunch = showFiltersAtFirstLaunch;
    }

    public Boolean getHeaderList() {
        return headerList;
    }

    public void setHeaderList(Boolean headerList) {
        this.headerList = headerList;
    }

    public Boolean getHeaderListShowAll() {
        return headerListShowAll;
    }

    public void setHeaderListShowAll(Boolean headerListShowAll) {
        this.headerListShowAll = headerListShowAll;
    }

    public Boolean getHeaderListRandom() {
        return headerListRandom;
    }

    public void setHeaderListRandom(Boolean headerListRandom) {
        this.headerListRandom = headerListRandom;
    }

    public String getHeaderListTitle() {
        return headerListTitle;
    }

    public void setHeaderListTitle(String headerListTitle) {
        this.headerListTitle = headerListTitle;
    }

    public Boolean getFooterList() {
        return footerList;
    }

    public void setFooterList(Boolean footerList) {
        this.footerList = footerList;
    }

    public Boolean getFooterListShowAll() {
        return footerListShowAll;
    }

    public void setFooterListShowAll(Boolean footerListShowAll) {
        this.footerListShowAll = footerListShowAll;
    }

    public Boolean getFooterListRandom() {
        return footerListRandom;
    }

    public void setFooterListRandom(Boolean footerListRandom) {
        this.footerListRandom = footerListRandom;
    }

    public String getFooterListTitle() {
        return footerListTitle;
    }

    public void setFooterListTitle(String footerListTitle) {
        this.footerListTitle = footerListTitle;
    }

    /** To-one relationship, resolved on first access. */
    public LnsModule getLnsModule() {
        // Reads idModule once, so the load and the cached key use the same value.
        String __key = this.idModule;
        // Reloads when no key is cached or when the cached key is not the same String reference as
        // idModule. setLnsModule stores that exact reference, so a module set there comes back
        // without a query; assigning a new idModule object makes the next call query again.
        if (lnsModule__resolvedKey == null || lnsModule__resolvedKey != __key) {
            // Only this load path needs the session; an entity with no session still returns a
            // module that is already cached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsModuleDao targetDao = daoSession.getLnsModuleDao();
            lnsModule = targetDao.load(__key);
            // The key is stored only after the load, so if load throws, the old cache stays in
            // place and the next call retries.
            lnsModule__resolvedKey = __key;
        }
        return lnsModule;
    }

    public void setLnsModule(LnsModule lnsModule) {
        this.lnsModule = lnsModule;
        // For example, passing a module whose getId() is "m1" sets idModule to "m1"; passing null
        // clears idModule as well.
        this.idModule = lnsModule == null ? null : lnsModule.getId();
        // Sharing the idModule reference marks the cache valid, so getLnsModule returns this
        // module without a DAO call. After setLnsModule(null) both values are null, and the next
        // get takes the load path and needs a session.
        this.lnsModule__resolvedKey = this.idModule;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession; the check gives a DaoException instead of a
        // NullPointerException for instances built by Jackson or a constructor.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime object to be an LnsSettings, the type the DAO handles; any
        // other subclass raises ClassCastException here.
        myDao.delete((LnsSettings)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Same detached-entity check as delete.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values to the row matching this entity's key.
        myDao.update((LnsSettings)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Same detached-entity check as delete.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the columns from the database and overwrites the in-memory values.
        myDao.refresh((LnsSettings)this);
    }

    /**
     * Copies every non-null field of newObject onto this instance, so a null in newObject means
     * "keep mine" and can never clear a value. For example, with this.version 3, a
     * newObject.version of null leaves 3 in place, while 5 replaces it. The DAO fields are not
     * touched, so this instance keeps its own session. A null newObject throws
     * NullPointerException at the first field read.
     */
    public void updateNotNull(LnsSettings newObject) {
        // Merging an object into itself would change nothing, so the method returns early.
        if (this == newObject) { return; }

        // The id is copied too, so this instance takes newObject's row key whenever newObject has
        // one.
        if (newObject.id != null) {this.id = newObject.id;}
        // This assignment does not update lnsModule__resolvedKey, so unless the module is replaced
        // below, the next getLnsModule on this instance reloads by the new key.
        if (newObject.idModule != null) {this.idModule = newObject.idModule;}
        if (newObject.socialBarActivated != null) {this.socialBarActivated = newObject.socialBarActivated;}
        if (newObject.socialBarParams != null) {this.socialBarParams = newObject.socialBarParams;}
        if (newObject.displayCategoriesCounter != null) {this.displayCategoriesCounter = newObject.displayCategoriesCounter;}
        if (newObject.highlightOnTop != null) {this.highlightOnTop = newObject.highlightOnTop;}
        if (newObject.categoryFavAction != null) {this.categoryFavAction = newObject.categoryFavAction;}
        if (newObject.defaultCat != null) {this.defaultCat = newObject.defaultCat;}
        if (newObject.filterOperator != null) {this.filterOperator = newObject.filterOperator;}
        if (newObject.filterName != null) {this.filterName = newObject.filterName;}
        if (newObject.aloneVersion != null) {this.aloneVersion = newObject.aloneVersion;}
        if (newObject.version != null) {this.version = newObject.version;}
        if (newObject.filters != null) {this.filters = newObject.filters;}
        if (newObject.lightStatus != null) {this.lightStatus = newObject.lightStatus;}
        if (newObject.textWithMore != null) {this.textWithMore = newObject.textWithMore;}
        if (newObject.hasColorPlan != null) {this.hasColorPlan = newObject.hasColorPlan;}
        if (newObject.colorPlanLabel != null) {this.colorPlanLabel = newObject.colorPlanLabel;}
        if (newObject.matchmaking != null) {this.matchmaking = newObject.matchmaking;}
        if (newObject.matchmakingText != null) {this.matchmakingText = newObject.matchmakingText;}
        if (newObject.matchmakingMaxResults != null) {this.matchmakingMaxResults = newObject.matchmakingMaxResults;}
        if (newObject.enableSegmentation != null) {this.enableSegmentation = newObject.enableSegmentation;}
        if (newObject.displayGroupsOnTopOfListLns != null) {this.displayGroupsOnTopOfListLns = newObject.displayGroupsOnTopOfListLns;}
        if (newObject.catBgPlaceholder != null) {this.catBgPlaceholder = newObject.catBgPlaceholder;}
        if (newObject.headerPlaceholder != null) {this.headerPlaceholder = newObject.headerPlaceholder;}
        if (newObject.iconPlaceholder != null) {this.iconPlaceholder = newObject.iconPlaceholder;}
        if (newObject.showFiltersAtFirstLaunch != null) {this.showFiltersAtFirstLaunch = newObject.showFiltersAtFirstLaunch;}
        if (newObject.headerList != null) {this.headerList = newObject.headerList;}
        if (newObject.headerListShowAll != null) {this.headerListShowAll = newObject.headerListShowAll;}
        if (newObject.headerListRandom != null) {this.headerListRandom = newObject.headerListRandom;}
        if (newObject.headerListTitle != null) {this.headerListTitle = newObject.headerListTitle;}
        if (newObject.footerList != null) {this.footerList = newObject.footerList;}
        if (newObject.footerListShowAll != null) {this.footerListShowAll = newObject.footerListShowAll;}
        if (newObject.footerListRandom != null) {this.footerListRandom = newObject.footerListRandom;}
        if (newObject.footerListTitle != null) {this.footerListTitle = newObject.footerListTitle;}
        // This goes through newObject's lazy getter. If newObject has no cached module and no
        // session, it throws DaoException partway through the merge, after the fields above are
        // already copied. If a module is found, setLnsModule overwrites the idModule copied above
        // with that module's id.
        if (newObject.getLnsModule() != null) {this.setLnsModule(newObject.getLnsModule());}
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json removes a key when put is given null, so unset settings are omitted instead
            // of being written as JSON null.
            jsonObject.put("socialBarActivated", socialBarActivated);
            jsonObject.put("socialBarParams", socialBarParams);
            jsonObject.put("display_counter", displayCategoriesCounter);
            jsonObject.put("highlightOnTop", highlightOnTop);
            jsonObject.put("categoryFavAction", categoryFavAction);
            jsonObject.put("defaultCat", defaultCat);
            jsonObject.put("filterOperator", filterOperator);
            jsonObject.put("filterName", filterName);
            jsonObject.put("aloneVersion", aloneVersion);
            jsonObject.put("version", version);
            jsonObject.put("filters", filters);
            jsonObject.put("lightStatus", lightStatus);
            jsonObject.put("textWithMore", textWithMore);
            jsonObject.put("hasColorPlan", hasColorPlan);
            jsonObject.put("colorPlanLabel", colorPlanLabel);
            jsonObject.put("matchmaking", matchmaking);
            jsonObject.put("matchmakingText", matchmakingText);
            jsonObject.put("matchmakingMaxResults", matchmakingMaxResults);
            jsonObject.put("enableSegmentation", enableSegmentation);
            jsonObject.put("displayGroupsOnTopOfListLns", displayGroupsOnTopOfListLns);
            jsonObject.put("catBgPlaceholder", catBgPlaceholder);
            jsonObject.put("headerPlaceholder", headerPlaceholder);
            jsonObject.put("iconPlaceholder", iconPlaceholder);
            jsonObject.put("showFiltersAtFirstLaunch", showFiltersAtFirstLaunch);
            jsonObject.put("headerList", headerList);
            jsonObject.put("headerListShowAll", headerListShowAll);
            jsonObject.put("headerListRandom", headerListRandom);
            jsonObject.put("headerListTitle", headerListTitle);
            jsonObject.put("footerList", footerList);
            jsonObject.put("footerListShowAll", footerListShowAll);
            jsonObject.put("footerListRandom", footerListRandom);
            jsonObject.put("footerListTitle", footerListTitle);
            // The object is returned only if every put succeeded.
            return jsonObject;
        } catch (Exception e) {
            // Any failure yields an empty object instead of the partly filled one.
            return new JSONObject();
        }
    }

    /**
     * Does nothing here; because the method is public and not final, a subclass can override it.
     */
    public void onBeforeSave() {
    }
}

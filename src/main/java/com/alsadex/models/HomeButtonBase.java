/*
 * Persistent home button record: title, display, icon, target module and id, colour filter,
 * priority, subtitle and visibility, linked to an event id. Jackson reads the JSON colorFilter
 * into colorFilterString, never into the Integer colorFilter, and it ignores the id and the DAO
 * handles. A DaoSession bound through __setDaoSession enables delete, update and refresh, which
 * throw DaoException while detached. updateNotNull merges non-null stored fields from another
 * button, and toJSONObject writes the descriptive fields for HomeButton to extend.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class HomeButtonBase extends AbstractPojo {

    @JsonIgnore
    protected Long id;
    /**
     * Has no annotation; Jackson finds it through getEvt_id and setEvt_id under the name evt_id.
     */
    protected Long evt_id;
    @JsonProperty("title")
    protected String title;
    @JsonProperty("display")
    protected String display;
    @JsonProperty("icon")
    protected String icon;
    @JsonProperty("module")
    protected String module;
    @JsonProperty("moduleId")
    protected String moduleId;
    /**
     * Kept out of Jackson, so the JSON colorFilter value lands in colorFilterString instead.
     */
    @JsonIgnore
    protected Integer colorFilter;
    @JsonProperty("prio")
    protected Integer prio;
    @JsonProperty("subtitle")
    protected String subtitle;
    @JsonProperty("isVisible")
    protected Boolean isVisible;

    /**
     * None of the constructors here set it, and updateNotNull does not copy it;
     * HomeButton.toJSONObject reads it back through getColorFilterString.
     */
    @JsonProperty("colorFilter")
    protected String colorFilterString; // Used when parsing JSON.

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient HomeButtonDao myDao;

    /**
     * Transient like myDao, so the session handles are not serialised and must be bound again
     * through __setDaoSession.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    public HomeButtonBase() {
    }

    public HomeButtonBase(Long id) {
        this.id = id;
    }

    public HomeButtonBase(Long id, Long evt_id, String title, String display, String icon, String module, String moduleId, Integer colorFilter, Integer prio, String subtitle, Boolean isVisible) {
        this.id = id;
        this.evt_id = evt_id;
        this.title = title;
        this.display = display;
        this.icon = icon;
        this.module = module;
        this.moduleId = moduleId;
        this.colorFilter = colorFilter;
        this.prio = prio;
        this.subtitle = subtitle;
        this.isVisible = isVisible;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity by also clearing myDao.
        myDao = daoSession != null ? daoSession.getHomeButtonDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public Integer getColorFilter() {
        return colorFilter;
    }

    public void setColorFilter(Integer colorFilter) {
        this.colorFilter = colorFilter;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(Boolean isVisible) {
        this.isVisible = isVisible;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast assumes this instance is a HomeButton, the type the DAO is declared for.
        myDao.delete((HomeButton)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((HomeButton)this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((HomeButton)this);
    }

    /** Update only fields that are not null in the given entity **/
    public void updateNotNull(HomeButton entity){
        // Merging an entity with itself changes nothing.
        if(this == entity) return;

        if(entity.id != null){
            id = entity.id;
        }
        if(entity.evt_id != null){
            evt_id = entity.evt_id;
        }
        if(entity.title != null){
            title = entity.title;
        }
        if(entity.display != null){
            display = entity.display;
        }
        if(entity.icon != null){
            icon = entity.icon;
        }
        if(entity.module != null){
            module = entity.module;
        }
        if(entity.moduleId != null){
            moduleId = entity.moduleId;
        }
        // Copies only the Integer colorFilter; colorFilterString is not merged.
        if(entity.colorFilter != null){
            colorFilter = entity.colorFilter;
        }
        if(entity.prio != null){
            prio = entity.prio;
        }
        if(entity.subtitle != null){
            subtitle = entity.subtitle;
        }
        if(entity.isVisible != null){
            isVisible = entity.isVisible;
        }
    }

    public void onBeforeSave() {}

    public JSONObject toJSONObject() {
        JSONObject serialised = new JSONObject();
        try {
            // id and colorFilter are left out here, and HomeButton adds the colour filter as a
            // string. org.json put drops the key for any null value.
            serialised.put("evt_id", evt_id);
            serialised.put("title", title);
            serialised.put("display", display);
            serialised.put("icon", icon);
            serialised.put("module", module);
            serialised.put("moduleId", moduleId);
            serialised.put("prio", prio);
            serialised.put("subtitle", subtitle);
            serialised.put("isVisible", isVisible);

            return serialised;
        } catch(Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Returns the raw colour filter string read from JSON. It is null when none was parsed or when
     * the object came from a constructor.
     */
    public String getColorFilterString() {
        return colorFilterString;
    }
}

package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsSettingsAskForIdDao;
import com.alsadex.dao.LeadsSettingsDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Base entity for one ask-for-id option attached to a LeadsSettings row through idSettings. JSON
 * carries only the display fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsSettingsAskForIdBase {

    @JsonIgnore
    protected Long id;
    @JsonIgnore
    protected Long idSettings;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("bgColor")
    protected String bgColor;
    @JsonProperty("color")
    protected String color;
    @JsonProperty("enabled")
    protected Boolean enabled;

    /**
     * Transient and null until the DAO attaches the entity. Lazy loading and persistence then
     * throw DaoException.
     */
    @JsonIgnore protected transient DaoSession daoSession;

    @JsonIgnore protected transient LeadsSettingsAskForIdDao myDao;

    @JsonIgnore protected LeadsSettings leadsSettings;
    /**
     * The idSettings value the cached leadsSettings was loaded for. Null means not yet resolved.
     */
    @JsonIgnore protected Long leadsSettings__resolvedKey;


    public LeadsSettingsAskForIdBase() {
    }

    public LeadsSettingsAskForIdBase(Long id) {
        this.id = id;
    }

    public LeadsSettingsAskForIdBase(Long id, Long idSettings, String name, Boolean enabled, String bgColor, String color) {
        this.id = id;
        this.idSettings = idSettings;
        this.name = name;
        this.enabled = enabled;
        this.bgColor = bgColor;
        this.color = color;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLeadsSettingsAskForIdDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdSettings() {
        return idSettings;
    }

    public void setIdSettings(Long idSettings) {
        this.idSettings = idSettings;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettings getLeadsSettings() {
        Long __key = this.idSettings;
        if (leadsSettings__resolvedKey == null || !leadsSettings__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsSettingsDao targetDao = daoSession.getLeadsSettingsDao();
            leadsSettings = targetDao.load(__key);
            leadsSettings__resolvedKey = __key;
        }
        return leadsSettings;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setLeadsSettings(LeadsSettings leadsSettings) {
        this.leadsSettings = leadsSettings;
        idSettings = leadsSettings == null ? null : leadsSettings.getId();
        leadsSettings__resolvedKey = idSettings;
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((LeadsSettingsAskForId)this);
    }

    /** Updates this entity through its DAO. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsSettingsAskForId)this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsSettingsAskForId)this);
    }

    /**
     * Merges only non-null fields from the source, so nulls never clear existing values.
     * Self-merge is a no-op.
     */
    public void updateNotNull(LeadsSettingsAskForId askForId) {
        if (this == askForId) {
            return;
        }
        this.id = askForId.id == null ? this.id : askForId.id;
        this.idSettings = askForId.idSettings == null ? this.idSettings : askForId.idSettings;
        this.name = askForId.name == null ? this.name : askForId.name;
        this.enabled = askForId.enabled == null ? this.enabled : askForId.enabled;
        this.bgColor = askForId.bgColor == null ? this.bgColor : askForId.bgColor;
        this.color = askForId.color == null ? this.color : askForId.color;
        // Uses the source's cached settings only, so a detached source is never lazily loaded.
        if (askForId.leadsSettings != null) {
            setLeadsSettings(askForId.leadsSettings);
        }
    }

    /**
     * @return a {@link JSONObject} containing all data of this model.
     */
    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();

        // Any exception yields an empty object instead of partial data. Ids are not written.
        try {
            object.put("name", name);
            object.put("enabled", enabled);
            object.put("bgColor", bgColor);
            object.put("color", color);
        } catch (Exception ex) {
            object = new JSONObject();
            return object;
        }

        return object;
    }

    public void onBeforeSave() {

    }

}

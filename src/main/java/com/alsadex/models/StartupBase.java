package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.StartupDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * @entity
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class StartupBase {

    @JsonProperty("module")
    protected String module;

    @JsonProperty("moduleId")
    protected String moduleId;

    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient StartupDao myDao;

    public StartupBase() {
    }

    public StartupBase(String module, String moduleId) {
        this.module = module;
        this.moduleId = moduleId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getStartupDao() : null;
    }

    public String getModule() {
        return this.module;
    }

    public void setModule(String newModule) {
        this.module = newModule;
    }

    public String getModuleId() {
        return this.moduleId;
    }

    public void setModuleId(String newModuleId) {
        this.moduleId = newModuleId;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        // Requires a session set through __setDaoSession; detached instances throw.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((Startup) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Startup) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Startup) this);
    }

    // KEEP CODE: Methods.StartupBase START

    public void onBeforeSave() {
        // Do nothing
    }

    // KEEP CODE: Methods.StartupBase END

    public void updateNotNull(final Startup obj) {
        if (this != obj) {
            if (obj.module != null) {
                this.module = obj.module;
            }
            if (obj.moduleId != null) {
                this.moduleId = obj.moduleId;
            }
        }
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();

        try {
            object.put("module", this.module);
            object.put("moduleId", this.moduleId);
        } catch (Exception e) {
            object = new JSONObject();
        }

        return object;
    }

    // KEEP CODE: Methods START

    @Override
    public String toString() {
        // Null fields print as 'null' inside the quotes.
        return "StartupBase{" +
                "module='" + this.module + '\'' +
                ", moduleId='" + this.moduleId + '\'' +
                '}';
    }

    // KEEP CODE: Methods END

}

/*
 * Abstract push notification entity holding a String id, title, message, date, status, target,
 * module fields and a push code, tied to a greenDAO session so an attached object can delete,
 * update or refresh its row. __setDaoSession supplies the session and caches the
 * PushNotificationDao; before that, or after passing null, the three persistence methods throw
 * DaoException. Those methods cast this to PushNotification, so the object must be an instance of
 * that subclass. toJSONObject produces an org.json copy with the date as epoch milliseconds.
 */
package com.alsadex.models;

import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PushNotificationDao;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class PushNotificationBase {
    protected String id;
    protected String title;
    protected String message;
    protected Date date;
    protected Integer status;
    protected String target;
    protected String module;
    protected String moduleId;
    protected String submodule;
    protected Integer pushCode;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient PushNotificationDao myDao;

    /**
     * Leaves every field null and no DAO attached; persistence calls throw until __setDaoSession
     * is called.
     */
    public PushNotificationBase() {
    }

    public PushNotificationBase(String id) {
        this.id = id;
    }

    /**
     * Stores the given Date reference directly, so the notification shares it with the caller.
     */
    public PushNotificationBase(String id, String title, String message, Date date, Integer status, String target, String module, String moduleId, String submodule, Integer pushCode) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.date = date;
        this.status = status;
        this.target = target;
        this.module = module;
        this.moduleId = moduleId;
        this.submodule = submodule;
        this.pushCode = pushCode;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Choosing null for a null session avoids calling getPushNotificationDao on nothing and
        // makes later persistence calls throw DaoException.
        myDao = daoSession != null ? daoSession.getPushNotificationDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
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

    public String getSubmodule() {
        return submodule;
    }

    public void setSubmodule(String submodule) {
        this.submodule = submodule;
    }

    public Integer getPushCode() {
        return pushCode;
    }

    public void setPushCode(Integer pushCode) {
        this.pushCode = pushCode;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Same detached check as update and refresh; it turns a would-be NullPointerException into
        // a DaoException with a clear message.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime class to be PushNotification; any other subclass fails
        // here with ClassCastException.
        myDao.delete((PushNotification)this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((PushNotification)this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((PushNotification)this);
    }


    /**
     * Returns a new object on each call; null fields are left out because org.json removes a key
     * whose value is null.
     */
    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();

        try {
            object.put("id", this.id);
            object.put("title", this.title);
            object.put("message", this.message);
            // The conditional gives a boxed Long so a null date passes through; a date 2000 ms
            // after the epoch is written as 2000.
            object.put("date", this.date != null ? this.date.getTime() : null);
            object.put("status", this.status);
            object.put("target", this.target);
            object.put("module", this.module);
            object.put("moduleId", this.moduleId);
            object.put("submodule", this.submodule);
            object.put("pushCode", this.pushCode);
        } catch (Exception e) {
            // On any exception the half-built object is replaced by an empty one.
            object = new JSONObject();
        }

        return object;
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}

/*
 * Abstract agenda event entity holding the event's text fields, start and end dates and a numeric
 * nameId, tied to a greenDAO session so an attached object can delete, update or refresh its own
 * database row. The session arrives through __setDaoSession, which also caches the matching DAO;
 * until then the three persistence methods fail with a DaoException. Those methods cast this to
 * MyAgendaEvent, so only instances of that subclass can use them. toJSONObject gives a separate
 * org.json view with dates as epoch milliseconds.
 */
package com.alsadex.models;

import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MyAgendaEventDao;
import com.alsadex.entities.AbstractPojo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MyAgendaEventBase extends AbstractPojo {
    protected Long id;
    protected String name;
    /**
     * Held as Date here but exported by toJSONObject as milliseconds since the epoch, like
     * endDate.
     */
    protected Date startDate;
    protected Date endDate;
    protected String location;
    protected String target;
    protected String targettype;
    protected String company;
    protected String desc;
    protected String user;
    protected Long nameId;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MyAgendaEventDao myDao;

    /**
     * Leaves every field null with no session attached, so delete, update and refresh throw until
     * a session is set.
     */
    public MyAgendaEventBase() {
    }

    public MyAgendaEventBase(Long id) {
        this.id = id;
    }

    /**
     * Stores the given Date references as they are, so later changes to the caller's Date objects
     * show through in this event.
     */
    public MyAgendaEventBase(Long id, String name, Date startDate, Date endDate, String location, String target, String targettype, String company, String desc, String user, Long nameId) {
        this.id = id;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.location = location;
        this.target = target;
        this.targettype = targettype;
        this.company = company;
        this.desc = desc;
        this.user = user;
        this.nameId = nameId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both the session and myDao, which detaches the entity: delete,
        // update and refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getMyAgendaEventDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargettype() {
        return targettype;
    }

    public void setTargettype(String targettype) {
        this.targettype = targettype;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public Long getNameId() {
        return nameId;
    }

    public void setNameId(Long nameId) {
        this.nameId = nameId;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Guards against a detached entity; without it the call below would fail with a
        // NullPointerException instead of a clear DaoException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast needs this object to really be a MyAgendaEvent; any other subclass raises a
        // ClassCastException here.
        myDao.delete((MyAgendaEvent)this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MyAgendaEvent)this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the fields from the stored row through the same attached DAO and cast as delete
        // and update.
        myDao.refresh((MyAgendaEvent)this);
    }


    /**
     * Builds a fresh JSONObject on each call; org.json drops a key whose value is null, so unset
     * fields are simply absent rather than written as JSON null.
     */
    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();

        try {
            object.put("id", this.id);
            object.put("name", this.name);
            // The conditional yields a boxed Long, so a missing date passes null instead of
            // unboxing; a startDate 1500 ms after the epoch is written as 1500.
            object.put("startDate", this.startDate != null ? this.startDate.getTime() : null);
            object.put("endDate", this.endDate != null ? this.endDate.getTime() : null);
            object.put("location", this.location);
            object.put("target", this.target);
            object.put("targettype", this.targettype);
            object.put("company", this.company);
            object.put("desc", this.desc);
            object.put("user", this.user);
            object.put("nameId", this.nameId);
        } catch (Exception e) {
            // Any failure throws away the partly filled object and returns an empty one, so
            // callers never see only some of the fields.
            object = new JSONObject();
        }

        return object;
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}

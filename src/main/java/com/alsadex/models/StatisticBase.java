/*
 * Holds one statistic record as an id, a code, a date and a data string, persisted through the
 * statistic DAO. Attaching a session with __setDaoSession is what lets delete, update and refresh
 * reach that DAO, and a detached record throws DaoException instead. updateNotNull copies another
 * record's non-null fields into this one. toJSONObject writes all four fields, the id among them.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.StatisticDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * @entity
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class StatisticBase {

    protected Long id;

    protected String code;

    protected Long date;

    protected String data;

    /**
     * Transient, so the session does not survive serialization and has to be attached again before
     * the DAO calls work.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient StatisticDao myDao;

    public StatisticBase() {
    }

    public StatisticBase(Long id) {
        this.id = id;
    }

    public StatisticBase(Long id, String code, Long date, String data) {
        this.id = id;
        this.code = code;
        this.date = date;
        this.data = data;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which leaves the record detached.
        myDao = daoSession != null ? daoSession.getStatisticDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long newId) {
        this.id = newId;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String newCode) {
        this.code = newCode;
    }

    public Long getDate() {
        return this.date;
    }

    public void setDate(Long newDate) {
        this.date = newDate;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String newData) {
        this.data = newData;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the instance to be a Statistic.
        myDao.delete((Statistic) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Statistic) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Statistic) this);
    }

    // KEEP CODE: Methods.StatisticBase START

    public void onBeforeSave() {
        // Do nothing
    }

    // KEEP CODE: Methods.StatisticBase END

    public void updateNotNull(final Statistic obj) {
        // A self-merge is skipped. Each non-null field of obj replaces this one's value, so for
        // obj holding only date 5 and data "x", id and code stay unchanged.
        if (this != obj) {
            if (obj.id != null) {
                this.id = obj.id;
            }
            if (obj.code != null) {
                this.code = obj.code;
            }
            if (obj.date != null) {
                this.date = obj.date;
            }
            if (obj.data != null) {
                this.data = obj.data;
            }
        }
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();

        try {
            // The id is included in the output. put drops any field that is null.
            object.put("id", this.id);
            object.put("code", this.code);
            object.put("date", this.date);
            object.put("data", this.data);
        } catch (Exception e) {
            // On any failure the method returns an empty object rather than a partly built one.
            object = new JSONObject();
        }

        return object;
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}

/*
 * Holds one agenda record's columns plus a lazily loaded list of its form entries, tied to a
 * greenDAO session. After __setDaoSession attaches a session, delete, update and refresh go
 * through the agenda DAO, and the form list is queried by this record's id on first access.
 * Without a session, those calls throw DaoException. updateNotNull merges the non-null values of
 * another agenda into this one. toJSONObject writes the columns and then each form's JSON, so it
 * reaches the form list and needs a session unless that list is already loaded.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MyAgendaDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class MyAgendaBase extends AbstractPojo {

    protected Long id;
    protected String driver;
    protected String help;
    protected Boolean raz;
    @JsonIgnore
    protected List<MyAgendaForm> myAgendaFormList;

    public MyAgendaBase() {
    }

    public MyAgendaBase(Long id) {
        this.id = id;
    }

    public MyAgendaBase(Long id, String driver, String help, Boolean raz) {
        this.id = id;
        this.driver = driver;
        this.help = help;
        this.raz = raz;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears the DAO, so later delete, update and refresh calls throw
        // instead of using a DAO from an earlier session.
        myDao = daoSession != null ? daoSession.getMyAgendaDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public Boolean getRaz() {
        return raz;
    }

    public void setRaz(Boolean raz) {
        this.raz = raz;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<MyAgendaForm> getMyAgendaFormList() {
        // Only null triggers a query, so any list the query returns, even an empty one, stays
        // cached until resetMyAgendaFormList sets the field back to null.
        if (myAgendaFormList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            myAgendaFormList = daoSession.getMyAgendaFormDao()._queryMyAgenda_MyAgendaFormList(id);
        }
        return myAgendaFormList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMyAgendaFormList() {
        myAgendaFormList = null;
    }

    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient MyAgendaDao myDao;


    public void onBeforeSave() {
    }

    public void delete() {
        if (myDao != null) {
            // The cast requires this object to be a MyAgenda at run time; an instance of another
            // subclass would fail with ClassCastException before the DAO is reached.
            myDao.delete((MyAgenda) this);
        } else {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    public void update() {
        if (myDao != null) {
            myDao.update((MyAgenda) this);
        } else {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    public void refresh() {
        if (myDao != null) {
            myDao.refresh((MyAgenda) this);
        } else {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * Copies a field from the argument only when the argument's value is non-null, so nulls never
     * erase data here. Example: this has driver "a" and help "x", the argument has driver null and
     * help "b"; the result has driver "a" and help "b". Passing this object returns at once.
     */
    public void updateNotNull(MyAgenda myagenda) {
        if (this == myagenda) {
            return;
        }
        if (myagenda.id != null) {
            this.id = myagenda.id;
        }
        if (myagenda.driver != null) {
            this.driver = myagenda.driver;
        }
        if (myagenda.help != null) {
            this.help = myagenda.help;
        }
        if (myagenda.raz != null) {
            this.raz = myagenda.raz;
        }
        // This may query the argument's session for its forms, or throw DaoException if the
        // argument is detached and its list not loaded. The same list object is then held by both
        // agendas.
        if (myagenda.getMyAgendaFormList() != null) {
            this.myAgendaFormList = myagenda.getMyAgendaFormList();
        }
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so any null field is simply absent
            // from the output rather than written as null.
            json.put("id", (id == null ? null : id));
            json.put("driver", driver);
            json.put("help", help);
            json.put("raz", (raz == null ? null : raz));
            // An empty form list yields a null array, so the key is left out. A detached agenda
            // whose list was never loaded throws here, and the catch below turns the whole result
            // into an empty object.
            json.put(getMyAgendaFormListJSONArrayName(), getMyAgendaFormListJSONArray());
            return json;
        } catch (Exception e) {
            // Any failure, including one raised while serializing a nested form, discards the
            // partly built object and returns an empty one.
            json = new JSONObject();
        }
        return json;
    }

    public JSONArray getMyAgendaFormListJSONArray() {
        // Returns null when CollectionUtils reports the list empty. The second getMyAgendaFormList
        // call in the loop is served from the cached field.
        if (!CollectionUtils.isEmptyCollection(getMyAgendaFormList())) {
            JSONArray json = new JSONArray();
            for (MyAgendaForm myagendaform : getMyAgendaFormList()) {
                json.put(myagendaform.toJSONObject());
            }
            return json;
        }
        return null;
    }

    public String getMyAgendaFormListJSONArrayName() {
        // Key under which toJSONObject stores the form array.
        return "myAgendaFormList";
    }

}

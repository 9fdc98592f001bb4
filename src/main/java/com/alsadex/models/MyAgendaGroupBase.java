/*
 * Holds an agenda group with a name and a lazily loaded list of its events, tied to a greenDAO
 * session. After __setDaoSession attaches a session, the group DAO handles delete, update and
 * refresh. The event list is queried by the group's id on first access. Without a session, those
 * calls and an unloaded list access throw DaoException. toJSONObject writes the id and name, and
 * adds the event array only when the list can be reached.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MyAgendaGroupDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class MyAgendaGroupBase extends AbstractPojo {

    protected Long id;
    protected String name;
    @JsonIgnore
    protected List<MyAgendaEvent> myAgendaEventList;

    public MyAgendaGroupBase() {
    }

    public MyAgendaGroupBase(Long id) {
        this.id = id;
    }

    public MyAgendaGroupBase(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears the DAO too, so the persistence calls below then throw.
        myDao = daoSession != null ? daoSession.getMyAgendaGroupDao() : null;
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<MyAgendaEvent> getMyAgendaEventList() {
        // Only null triggers a query; the returned list, even an empty one, stays cached until
        // resetMyAgendaEventList.
        if (myAgendaEventList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Events are selected by this group's id through the event DAO's relation query.
            myAgendaEventList = daoSession.getMyAgendaEventDao()._queryMyAgendaGroup_MyAgendaEventList(id);
        }
        return myAgendaEventList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMyAgendaEventList() {
        myAgendaEventList = null;
    }

    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient MyAgendaGroupDao myDao;


    public void onBeforeSave() {
    }

    public void delete() {
        if (myDao != null) {
            // The cast requires this object to be a MyAgendaGroup at run time.
            myDao.delete((MyAgendaGroup) this);
        } else {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    public void update() {
        if (myDao != null) {
            myDao.update((MyAgendaGroup) this);
        } else {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    public void refresh() {
        if (myDao != null) {
            myDao.refresh((MyAgendaGroup) this);
        } else {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * Copies name and id only when non-null. The event list comes from the argument's getter,
     * which may query its session or throw if the argument is detached. The list object is then
     * shared by both groups, not copied.
     */
    public void updateNotNull(MyAgendaGroup myagendagroup) {
        if (this == myagendagroup) {
            return;
        }
        if (myagendagroup.id != null) {
            this.id = myagendagroup.id;
        }
        if (myagendagroup.name != null) {
            this.name = myagendagroup.name;
        }
        if (myagendagroup.getMyAgendaEventList() != null) {
            this.myAgendaEventList = myagendagroup.getMyAgendaEventList();
        }
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", (id == null ? null : id));
            json.put("name", name);
            // The array is written only when the list is cached or a session can load it. A
            // detached, unloaded group therefore still serializes its id and name, instead of
            // throwing and ending up as an empty object.
            if (myAgendaEventList != null || daoSession != null) {
                json.put(getMyAgendaEventListJSONArrayName(), getMyAgendaEventListJSONArray());
            }
            return json;
        } catch (Exception e) {
            // A failure while serializing any event discards the partial object and returns an
            // empty one.
            json = new JSONObject();
        }
        return json;
    }

    public JSONArray getMyAgendaEventListJSONArray() {
        // Returns null for a list CollectionUtils reports as empty, so put drops the key for a
        // group with no events.
        if (!CollectionUtils.isEmptyCollection(getMyAgendaEventList())) {
            JSONArray json = new JSONArray();
            for (MyAgendaEvent myagendaevent : getMyAgendaEventList()) {
                json.put(myagendaevent.toJSONObject());
            }
            return json;
        }
        return null;
    }

    public String getMyAgendaEventListJSONArrayName() {
        // Key under which toJSONObject stores the event array.
        return "myAgendaEventList";
    }

}

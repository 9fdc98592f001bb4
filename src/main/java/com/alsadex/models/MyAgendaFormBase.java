/*
 * Holds one form entry that points to its agenda through myagendaId, with the agenda object loaded
 * lazily through the session. The cached agenda is reloaded whenever myagendaId no longer equals
 * the key it was loaded under, and setMyAgenda keeps the id and that key in step. toJSONObject
 * embeds the parent agenda's JSON. That agenda JSON lists its forms again, so a per-thread flag
 * stops the inner forms from embedding the agenda a second time. This bounds the nesting at one
 * level.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MyAgendaFormDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class MyAgendaFormBase extends AbstractPojo {

    protected Long id;
    protected String type;
    protected String name;
    protected String fieldId;
    protected Boolean secure;
    protected Long myagendaId;
    @JsonIgnore
    protected MyAgenda myAgenda;
    @JsonIgnore
    protected Long myAgenda__resolvedKey;

    public MyAgendaFormBase() {
    }

    public MyAgendaFormBase(Long id) {
        this.id = id;
    }

    public MyAgendaFormBase(Long id, String type, String name, String fieldId, Boolean secure, Long myagendaId) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.fieldId = fieldId;
        this.secure = secure;
        this.myagendaId = myagendaId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMyAgendaFormDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public Boolean getSecure() {
        return secure;
    }

    public void setSecure(Boolean secure) {
        this.secure = secure;
    }

    public Long getMyagendaId() {
        return myagendaId;
    }

    public void setMyagendaId(Long myagendaId) {
        this.myagendaId = myagendaId;
    }

    /** To-one relationship, resolved on first access. */
    public MyAgenda getMyAgenda() {
        // Example: the agenda was loaded for id 5, then setMyagendaId(7) is called; the keys
        // differ, so the next call loads agenda 7. When myagendaId is null, the key stays null
        // after loading, so each call goes back to the DAO.
        if (myAgenda__resolvedKey == null || !myAgenda__resolvedKey.equals(myagendaId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // A missing row leaves myAgenda null, and that null is cached under the current key.
            myAgenda = daoSession.getMyAgendaDao().load(myagendaId);
            myAgenda__resolvedKey = myagendaId;
        }
        return myAgenda;
    }

    /**
     * Setting the object, its id and the resolved key together lets getMyAgenda return this object
     * without a query. Passing null clears all three.
     */
    public void setMyAgenda(MyAgenda myAgenda) {
        this.myAgenda = myAgenda;
        myagendaId = myAgenda == null ? null : myAgenda.getId();
        myAgenda__resolvedKey = myagendaId;
    }

    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient MyAgendaFormDao myDao;

    /**
     * Static, so every form on the same thread shares it. It is non-null only while some form on
     * this thread is embedding its agenda.
     */
    private static final ThreadLocal<Boolean> nestingMyAgenda = new ThreadLocal<Boolean>();


    public void onBeforeSave() {
    }

    public void delete() {
        if (myDao != null) {
            myDao.delete((MyAgendaForm) this);
        } else {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    public void update() {
        if (myDao != null) {
            myDao.update((MyAgendaForm) this);
        } else {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    public void refresh() {
        if (myDao != null) {
            myDao.refresh((MyAgendaForm) this);
        } else {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * Copies only non-null fields, as in the agenda version. The last step reads the argument's
     * agenda, which can query the argument's session or throw DaoException if the argument is
     * detached.
     */
    public void updateNotNull(MyAgendaForm myagendaform) {
        if (this == myagendaform) {
            return;
        }
        if (myagendaform.id != null) {
            this.id = myagendaform.id;
        }
        if (myagendaform.type != null) {
            this.type = myagendaform.type;
        }
        if (myagendaform.name != null) {
            this.name = myagendaform.name;
        }
        if (myagendaform.fieldId != null) {
            this.fieldId = myagendaform.fieldId;
        }
        if (myagendaform.secure != null) {
            this.secure = myagendaform.secure;
        }
        if (myagendaform.myagendaId != null) {
            this.myagendaId = myagendaform.myagendaId;
        }
        if (myagendaform.getMyAgenda() != null) {
            // setMyAgenda also rewrites myagendaId from the agenda's own id, replacing whatever
            // was copied from the argument just above.
            this.setMyAgenda(myagendaform.getMyAgenda());
        }
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", (id == null ? null : id));
            json.put("type", type);
            json.put("name", name);
            json.put("fieldId", fieldId);
            json.put("secure", (secure == null ? null : secure));
            json.put("myagendaId", (myagendaId == null ? null : myagendaId));
            // Nests the full agenda serialization, including its form list; forms inside that list
            // omit their own agenda. This requires an attached session unless the relation is
            // already resolved.
            if (nestingMyAgenda.get() == null) {
                nestingMyAgenda.set(Boolean.TRUE);
                try {
                    // A null agenda makes getMyAgendaJSONObject return null, so the key is
                    // dropped. Inside this call the agenda serializes its forms, and each of them
                    // finds the flag set and skips this block.
                    json.put("myAgenda", getMyAgendaJSONObject());
                } finally {
                    // Clearing the flag in finally means an exception during nesting cannot leave
                    // it set. If it were left set, every later form serialized on this thread
                    // would silently omit its agenda.
                    nestingMyAgenda.remove();
                }
            }
            return json;
        } catch (Exception e) {
            // Reached, for example, when a detached form's agenda was never resolved; the result
            // is then an empty object.
            json = new JSONObject();
        }
        return json;
    }

    public JSONObject getMyAgendaJSONObject() {
        // The second getMyAgenda call hits the cache, because the resolved key now equals
        // myagendaId.
        return getMyAgenda() != null ? getMyAgenda().toJSONObject() : null;
    }

}

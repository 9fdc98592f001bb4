/*
 * Holds a module entry keyed by a String id, mapped to JSON by Jackson through the @JsonProperty
 * names and written by hand in toJSONObject. It has no relations, so once a session is set through
 * __setDaoSession, only delete, update and refresh use the module DAO. Each of them throws
 * DaoException while detached. updateNotNull merges the non-null fields of another module into
 * this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MyAgendaV4ModuleDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class MyAgendaV4ModuleBase {

    @JsonProperty(value="id")
    protected String id;
    @JsonProperty(value="display")
    protected String display;
    /**
     * The JSON name "tp" differs from the field name; toJSONObject writes the same "tp" key, so
     * both serialization paths produce the same field names.
     */
    @JsonProperty(value="tp")
    protected String type;
    @JsonProperty(value="name")
    protected String name;
    @JsonProperty(value="isAvailable")
    protected Boolean isAvailable;
    @JsonProperty(value="webapp")
    protected String webapp;

    public MyAgendaV4ModuleBase() {
    }

    public MyAgendaV4ModuleBase(String id) {
        this.id = id;
    }

    public MyAgendaV4ModuleBase(String id, String display, String type, String name, Boolean isAvailable, String webapp) {
        this.id = id;
        this.display = display;
        this.type = type;
        this.name = name;
        this.isAvailable = isAvailable;
        this.webapp = webapp;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears the DAO, so the persistence calls below then throw.
        myDao = daoSession != null ? daoSession.getMyAgendaV4ModuleDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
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

    public Boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(Boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public String getWebapp() {
        return webapp;
    }

    public void setWebapp(String webapp) {
        this.webapp = webapp;
    }

    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient MyAgendaV4ModuleDao myDao;


    public void onBeforeSave() {
    }

    public void delete() {
        // The cast requires this object to be a MyAgendaV4Module at run time.
        if (myDao != null) {
            myDao.delete((MyAgendaV4Module) this);
        } else {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    public void update() {
        if (myDao != null) {
            myDao.update((MyAgendaV4Module) this);
        } else {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    public void refresh() {
        if (myDao != null) {
            myDao.refresh((MyAgendaV4Module) this);
        } else {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * Every field is copied only when the argument's value is non-null. Example: this has name "a"
     * and isAvailable true, the argument has name "b" and isAvailable null; the result has name
     * "b" and isAvailable true. Passing this object returns at once.
     */
    public void updateNotNull(MyAgendaV4Module myagendav4module) {
        if (this == myagendav4module) {
            return;
        }
        if (myagendav4module.id != null) {
            this.id = myagendav4module.id;
        }
        if (myagendav4module.display != null) {
            this.display = myagendav4module.display;
        }
        if (myagendav4module.type != null) {
            this.type = myagendav4module.type;
        }
        if (myagendav4module.name != null) {
            this.name = myagendav4module.name;
        }
        if (myagendav4module.isAvailable != null) {
            this.isAvailable = myagendav4module.isAvailable;
        }
        if (myagendav4module.webapp != null) {
            this.webapp = myagendav4module.webapp;
        }
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            // org.json drops the key when the value is null, so absent fields are omitted rather
            // than written as null.
            json.put("id", id);
            json.put("display", display);
            json.put("tp", type);
            json.put("name", name);
            json.put("isAvailable", (isAvailable == null ? null : isAvailable));
            json.put("webapp", webapp);
            return json;
        } catch (Exception e) {
            // Any exception from put discards the partial object and returns an empty one.
            json = new JSONObject();
        }
        return json;
    }

}

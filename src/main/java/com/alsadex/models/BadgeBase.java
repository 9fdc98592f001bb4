/*
 * Persistent badge entity of nine nullable fields, with no relations to other entities. A
 * DaoSession attached by __setDaoSession supplies the DAO that delete, update and refresh go
 * through; without it they throw DaoException. updateNotNull merges non-null fields from another
 * Badge, and toJSONObject writes all nine fields, id included, under their field names.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.BadgeDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BadgeBase extends AbstractPojo {

    protected Long id;
    protected Long evt_id;
    protected String url;
    protected String type;
    protected String params;
    protected String name;
    protected String input;
    protected String method;
    protected String codetype;

    /**
     * Used to resolve relations
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient BadgeDao myDao;

    public BadgeBase() {
    }

    public BadgeBase(Long id) {
        this.id = id;
    }

    public BadgeBase(Long id, Long evt_id, String url, String type, String params, String name, String input, String method, String codetype) {
        this.id = id;
        this.evt_id = evt_id;
        this.url = url;
        this.type = type;
        this.params = params;
        this.name = name;
        this.input = input;
        this.method = method;
        this.codetype = codetype;
    }

    /**
     * Passing null detaches the entity, so delete, update and refresh then throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBadgeDao() : null;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getCodetype() {
        return codetype;
    }

    public void setCodetype(String codetype) {
        this.codetype = codetype;
    }

    /**
     * Deletes this entity through its DAO.
     * The entity must be attached to a DAO session.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast needs the runtime class to be Badge, else ClassCastException.
        myDao.delete((Badge)this);
    }

    /**
     * Updates this entity through its DAO.
     * The entity must be attached to a DAO session.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Badge)this);
    }

    /**
     * Reloads this entity through its DAO.
     * The entity must be attached to a DAO session.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Badge)this);
    }

    /**
     * Field-by-field merge: a null in newBadge never clears a value here, so this cannot unset
     * fields. Passing this does nothing, and a null newBadge throws NullPointerException at the
     * first field read.
     */
    public void updateNotNull(Badge newBadge) {
        if(this != newBadge) {
            if(newBadge.id != null) {
                this.id = newBadge.id;
            }
            if(newBadge.evt_id != null) {
                this.evt_id = newBadge.evt_id;
            }
            if(newBadge.url != null) {
                this.url = newBadge.url;
            }
            if(newBadge.type != null) {
                this.type = newBadge.type;
            }
            if(newBadge.params != null) {
                this.params = newBadge.params;
            }
            if(newBadge.name != null) {
                this.name = newBadge.name;
            }
            if(newBadge.input != null) {
                this.input = newBadge.input;
            }
            if(newBadge.method != null) {
                this.method = newBadge.method;
            }
            if(newBadge.codetype != null) {
                this.codetype = newBadge.codetype;
            }
        }
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        // org.json drops null values, so a badge with only id 3 set serialises as {"id":3}.
        try {
            jsonObject.put("id", id);
            jsonObject.put("evt_id", evt_id);
            jsonObject.put("url", url);
            jsonObject.put("type", type);
            jsonObject.put("params", params);
            jsonObject.put("name", name);
            jsonObject.put("input", input);
            jsonObject.put("method", method);
            jsonObject.put("codetype", codetype);
            return jsonObject;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public void onBeforeSave() {
    }
}

/*
 * A persisted header record with the same shape as the footer: text, text and background colours,
 * a position, and numeric links to a Component and a Redirect. Jackson maps the display fields
 * from short keys. The database work goes through a DaoSession that must first be supplied with
 * __setDaoSession. Both to-one links are loaded lazily and kept until their foreign key changes,
 * and updateNotNull and toJSONObject copy or export the same fields that Jackson reads.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.ComponentHeaderDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Unknown JSON keys are skipped rather than making the Jackson read fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ComponentHeaderBase {

    @JsonProperty("tx")
    protected String txt;

    @JsonProperty("c")
    protected String txtCol;

    @JsonProperty("bg")
    protected String bgCol;

    @JsonProperty("p")
    protected Integer position;

    /**
     * Jackson neither reads nor writes id or idComponent; they come from the constructors, the
     * setters or the relation setter.
     */
    @JsonIgnore
    protected Long id;

    @JsonIgnore
    protected Long idComponent;

    /**
     * These are kept out of Java serialization by transient and are filled only by
     * __setDaoSession.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient ComponentHeaderDao myDao;

    @JsonIgnore
    protected Component component;
    /**
     * The key that the cached component belongs to; getComponent reloads whenever this differs
     * from idComponent.
     */
    @JsonIgnore
    protected Long component__resolvedKey;

    protected Long idRedirect;

    @JsonIgnore
    protected Redirect r;
    /**
     * The key that the cached r belongs to, compared with idRedirect on each getR call.
     */
    @JsonIgnore
    protected Long r__resolvedKey;

    public ComponentHeaderBase() {
    }

    public ComponentHeaderBase(Long id) {
        this.id = id;
    }

    public ComponentHeaderBase(Long id, Long idComponent, String txt, String txtCol, String bgCol, Integer position, Long idRedirect) {
        this.id = id;
        this.idComponent = idComponent;
        this.txt = txt;
        this.txtCol = txtCol;
        this.bgCol = bgCol;
        this.position = position;
        this.idRedirect = idRedirect;
    }

    /**
     * Attaches this entity to the given session and its DAO.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Calling this with null clears the DAO, so delete, update and refresh throw DaoException
        // afterwards.
        myDao = daoSession != null ? daoSession.getComponentHeaderDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdComponent() {
        return idComponent;
    }

    public void setIdComponent(Long idComponent) {
        this.idComponent = idComponent;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getTxtCol() {
        return txtCol;
    }

    public void setTxtCol(String txtCol) {
        this.txtCol = txtCol;
    }

    public String getBgCol() {
        return bgCol;
    }

    public void setBgCol(String bgCol) {
        this.bgCol = bgCol;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Long getIdRedirect() {
        return idRedirect;
    }

    public void setIdRedirect(Long idRedirect) {
        this.idRedirect = idRedirect;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Component getComponent() {
        // Example: the cache holds the component loaded for key 4, and setIdComponent(5) makes the
        // keys differ, so this call loads key 5. With idComponent null the cache key is never
        // non-null, so each call loads again and a detached entity throws.
        if (component__resolvedKey == null
                || !component__resolvedKey.equals(idComponent)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            component = daoSession.getComponentDao().load(idComponent);
            component__resolvedKey = idComponent;
        }
        return component;
    }

    public void setComponent(Component component) {
        this.component = component;
        // Taking the id from the component keeps the foreign key consistent with the cached
        // object, so a later get needs no session.
        idComponent = component == null ? null : component.getId();
        component__resolvedKey = idComponent;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Redirect getR() {
        // The redirect is cached the same way as the component, keyed on idRedirect.
        if (r__resolvedKey == null
                || !r__resolvedKey.equals(idRedirect)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            r = daoSession.getRedirectDao().load(idRedirect);
            r__resolvedKey = idRedirect;
        }
        return r;
    }

    public void setR(Redirect r) {
        this.r = r;
        // A null redirect clears idRedirect as well, so toJSONObject then omits both "idRedirect"
        // and "r".
        idRedirect = r == null ? null : r.getId();
        r__resolvedKey = idRedirect;
    }

    /**
     * Deletes this entity through its DAO. The entity must be attached to a DAO session.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // This works only when the runtime object is a ComponentHeader; otherwise the cast throws
        // ClassCastException.
        myDao.delete((ComponentHeader) this);
    }

    /**
     * Updates this entity through its DAO. The entity must be attached to a DAO session.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((ComponentHeader) this);
    }

    /**
     * Reloads this entity through its DAO. The entity must be attached to a DAO session.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((ComponentHeader) this);
    }

    /**
     * An empty hook that subclasses may override.
     */
    public void onBeforeSave() {

    }

    /**
     * Null values in componentHeader never overwrite existing values here; the same instance
     * passed as the argument is a no-op.
     */
    public void updateNotNull(ComponentHeader componentHeader) {
        if (this == componentHeader) {
            return;
        }
        if (componentHeader.id != null) {
            this.id = componentHeader.id;
        }
        if (componentHeader.idComponent != null) {
            this.idComponent = componentHeader.idComponent;
        }
        if (componentHeader.txt != null) {
            this.txt = componentHeader.txt;
        }
        if (componentHeader.txtCol != null) {
            this.txtCol = componentHeader.txtCol;
        }
        if (componentHeader.bgCol != null) {
            this.bgCol = componentHeader.bgCol;
        }
        if (componentHeader.position != null) {
            this.position = componentHeader.position;
        }
        if (componentHeader.idRedirect != null) {
            this.idRedirect = componentHeader.idRedirect;
        }
        // These run after the scalar copies, so the ids of the loaded component and redirect take
        // precedence over idComponent and idRedirect. A detached source whose cache keys do not
        // match throws DaoException here.
        if (componentHeader.getComponent() != null) {
            Component component = componentHeader.getComponent();
            this.setComponent(component);
        }
        if (componentHeader.getR() != null) {
            Redirect r = componentHeader.getR();
            this.setR(r);
        }
    }

    /**
     * Null fields are dropped by JSONObject.put, and any failure, including a detached getR,
     * returns the fields written before it.
     */
    public JSONObject toJSONObject() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("tx", txt);
            jsonObject.put("c", txtCol);
            jsonObject.put("bg", bgCol);
            jsonObject.put("p", position);
            jsonObject.put("idRedirect", idRedirect);
            jsonObject.put("r", getRJSONObject());
            return jsonObject;

        } catch (Exception e) {
            return jsonObject;
        }

    }

    /**
     * A null result means no redirect resolved, and toJSONObject then drops the "r" key. The
     * repeated getR call reuses the cached value while idRedirect is non-null.
     */
    public JSONObject getRJSONObject() {
        JSONObject jsonObject = null;
        if (getR() != null) {
            jsonObject = getR().toJSONObject();
        }
        return jsonObject;
    }

}

/*
 * A persisted record of display text, text and background colours and a position, linked by
 * numeric keys to an owning Component and a Redirect. Jackson fills the record from short JSON
 * keys, and a DaoSession given through __setDaoSession lets it load its links and delete, update
 * or refresh itself. Each to-one link is cached together with the key it was loaded for, and it is
 * loaded again only when that key no longer matches the foreign key. updateNotNull merges another
 * instance field by field, and toJSONObject writes the fields back under the same short keys, with
 * the redirect's own JSON nested inside.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.ComponentFooterDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * ignoreUnknown lets Jackson skip JSON keys that have no matching property instead of failing the
 * whole read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ComponentFooterBase {

    @JsonProperty("tx")
    protected String txt;

    @JsonProperty("c")
    protected String txtCol;

    @JsonProperty("bg")
    protected String bgCol;

    @JsonProperty("p")
    protected Integer position;

    /**
     * Excluded from Jackson, so id and idComponent are set only through the constructors, the
     * setters, updateNotNull or setComponent.
     */
    @JsonIgnore
    protected Long id;

    @JsonIgnore
    protected Long idComponent;

    /**
     * transient keeps the session and its DAO out of Java serialization; __setDaoSession sets both
     * together, and both stay null until then.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient ComponentFooterDao myDao;

    @JsonIgnore
    protected Component component;
    /**
     * Holds the idComponent value that component was last loaded or set for; null means nothing
     * has been resolved yet.
     */
    @JsonIgnore
    protected Long component__resolvedKey;

    protected Long idRedirect;

    @JsonIgnore
    protected Redirect r;
    /**
     * Holds the idRedirect value that r was last loaded or set for, and plays the same role for
     * getR.
     */
    @JsonIgnore
    protected Long r__resolvedKey;

    public ComponentFooterBase() {
    }

    public ComponentFooterBase(Long id) {
        this.id = id;
    }

    public ComponentFooterBase(Long id, Long idComponent, String txt, String txtCol, String bgCol, Integer position, Long idRedirect) {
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
        // Passing null detaches the entity: both fields become null, and every DAO-backed method
        // throws again.
        myDao = daoSession != null ? daoSession.getComponentFooterDao() : null;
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
        // Example: after a load for idComponent 7 the cache key is 7, and setIdComponent(9) makes
        // 7.equals(9) false, so the next call loads key 9. While idComponent is null the cache key
        // also stays null, so every call reloads and needs an attached session.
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
        // Keeps the foreign key and the cache key equal to the given component's id, so a
        // following getComponent returns this object without touching the database; null clears
        // all three.
        idComponent = component == null ? null : component.getId();
        component__resolvedKey = idComponent;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Redirect getR() {
        // Uses the same rule as getComponent, keyed on idRedirect; a detached entity works only
        // while its cached key still equals idRedirect.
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
        // Setting r also rewrites idRedirect, so a later toJSONObject writes the new redirect's
        // id.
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
        // The cast requires the concrete object to be a ComponentFooter; any other subclass fails
        // here with ClassCastException.
        myDao.delete((ComponentFooter) this);
    }

    /**
     * Updates this entity through its DAO. The entity must be attached to a DAO session.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((ComponentFooter) this);
    }

    /**
     * Reloads this entity through its DAO. The entity must be attached to a DAO session.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((ComponentFooter) this);
    }

    /**
     * Does nothing at this level; subclasses may override it.
     */
    public void onBeforeSave() {

    }

    /**
     * Copies each non-null field of componentFooter onto this entity and leaves the others
     * unchanged; merging an instance into itself returns at once.
     */
    public void updateNotNull(ComponentFooter componentFooter) {
        if (this == componentFooter) {
            return;
        }
        if (componentFooter.id != null) {
            this.id = componentFooter.id;
        }
        if (componentFooter.idComponent != null) {
            this.idComponent = componentFooter.idComponent;
        }
        if (componentFooter.txt != null) {
            this.txt = componentFooter.txt;
        }
        if (componentFooter.txtCol != null) {
            this.txtCol = componentFooter.txtCol;
        }
        if (componentFooter.bgCol != null) {
            this.bgCol = componentFooter.bgCol;
        }
        if (componentFooter.position != null) {
            this.position = componentFooter.position;
        }
        if (componentFooter.idRedirect != null) {
            this.idRedirect = componentFooter.idRedirect;
        }
        // The links are copied after the scalar fields, so setComponent overwrites idComponent
        // with the loaded component's id. The source must be attached, or have a cache that
        // matches its keys, or getComponent and getR throw DaoException.
        if (componentFooter.getComponent() != null) {
            Component component = componentFooter.getComponent();
            this.setComponent(component);
        }
        if (componentFooter.getR() != null) {
            Redirect r = componentFooter.getR();
            this.setR(r);
        }
    }

    /**
     * This writes the same short keys as the Jackson mapping, plus idRedirect and the nested
     * redirect. JSONObject.put with a null value drops the key, so null fields are left out. Any
     * exception, such as a detached getR, yields the keys written so far instead of propagating.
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
     * Returns null when no redirect resolves, so toJSONObject leaves out "r". Once r is non-null
     * and idRedirect is non-null, the second getR call is served from the cache.
     */
    public JSONObject getRJSONObject() {
        JSONObject jsonObject = null;
        if (getR() != null) {
            jsonObject = getR().toJSONObject();
        }
        return jsonObject;
    }

}

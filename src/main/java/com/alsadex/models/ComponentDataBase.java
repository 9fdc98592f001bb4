/*
 * Holds one data item of a component: timing, transition, resource, text styling and ordering
 * values, plus foreign keys to its component, an agenda design and a redirect. Jackson fills the
 * scalars from short JSON keys. An attached DAO session lets the to-one getters load linked rows
 * and lets delete, update and refresh act on this row. Each to-one link caches the loaded object
 * with the key it came from and reloads once the key changes. updateNotNull merges another item
 * field by field, and toJSONObject writes the scalars plus the design and redirect under the same
 * short keys.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.ComponentDataDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Entity mapped to table ComponentData.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ComponentDataBase {

    /**
     * Primary key. Jackson does not read it and toJSONObject does not write it.
     */
    @JsonIgnore
    protected Long id;
    @JsonProperty("t")
    protected Integer time;
    @JsonProperty("tr")
    protected Integer transition;
    @JsonProperty("res")
    protected String resource;
    @JsonProperty("rp")
    protected Boolean repeat;
    @JsonProperty("rpH")
    protected Integer repeatHeight;
    @JsonProperty("tp")
    protected Integer type;
    @JsonProperty("tx")
    protected String text;
    @JsonProperty("sz")
    protected Integer size;
    @JsonProperty("c")
    protected String textCol;

    @JsonProperty("modId")
    protected String moduleId;
    @JsonProperty("orderAsc")
    protected Boolean orderAsc;
    @JsonProperty("orderTp")
    protected Integer orderTp;
    @JsonProperty("d")
    protected Integer displayDate;

    /**
     * Foreign key to the owning component. It is absent from both Jackson input and toJSONObject
     * output.
     */
    @JsonIgnore
    protected Long idComponent;
    /**
     * These two are unannotated, so Jackson uses their own names, and toJSONObject writes them
     * under those names.
     */
    protected Long idAgendaDesign;
    protected Long idRedirect;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient ComponentDataDao myDao;

    @JsonIgnore
    protected Component component;
    /**
     * The key the cached component was loaded or set for; null means unresolved.
     */
    @JsonIgnore
    protected Long component__resolvedKey;

    @JsonIgnore
    protected AgendaDesign design;
    @JsonIgnore
    protected Long design__resolvedKey;

    @JsonIgnore
    protected Redirect r;
    @JsonIgnore
    protected Long r__resolvedKey;



    /* ---------- Constructors ---------- */

    public ComponentDataBase() {
    }

    public ComponentDataBase(Long id) {
        this.id = id;
    }

    public ComponentDataBase(Long id, Integer time, Integer transition, String resource, Boolean repeat, Integer repeatHeight, Integer type, String text, Integer size, String textCol, String moduleId, Boolean orderAsc, Integer orderTp, Integer displayDate, Long idComponent, Long idAgendaDesign, Long idRedirect) {
        this.id = id;
        this.time = time;
        this.transition = transition;
        this.resource = resource;
        this.repeat = repeat;
        this.repeatHeight = repeatHeight;
        this.type = type;
        this.text = text;
        this.size = size;
        this.textCol = textCol;
        this.moduleId = moduleId;
        this.orderAsc = orderAsc;
        this.orderTp = orderTp;
        this.displayDate = displayDate;
        this.idComponent = idComponent;
        this.idAgendaDesign = idAgendaDesign;
        this.idRedirect = idRedirect;
    }

    /**
     * Passing null detaches the item. Getters that need a load, and delete, update and refresh,
     * then throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getComponentDataDao() : null;
    }



    /* ---------- Getters Setters ---------- */

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }


    public Integer getTransition() {
        return transition;
    }

    public void setTransition(Integer transition) {
        this.transition = transition;
    }


    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }


    public Boolean getRepeat() {
        return repeat;
    }

    public void setRepeat(Boolean repeat) {
        this.repeat = repeat;
    }


    public Integer getRepeatHeight() {
        return repeatHeight;
    }

    public void setRepeatHeight(Integer repeatHeight) {
        this.repeatHeight = repeatHeight;
    }


    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }


    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }


    public String getTextCol() {
        return textCol;
    }

    public void setTextCol(String textCol) {
        this.textCol = textCol;
    }


    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }


    public Boolean getOrderAsc() {
        return orderAsc;
    }

    public void setOrderAsc(Boolean orderAsc) {
        this.orderAsc = orderAsc;
    }


    public Integer getOrderTp() {
        return orderTp;
    }

    public void setOrderTp(Integer orderTp) {
        this.orderTp = orderTp;
    }


    public Integer getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(Integer displayDate) {
        this.displayDate = displayDate;
    }


    public Long getIdComponent() {
        return idComponent;
    }

    public void setIdComponent(Long idComponent) {
        this.idComponent = idComponent;
    }


    public Long getIdAgendaDesign() {
        return idAgendaDesign;
    }

    public void setIdAgendaDesign(Long idAgendaDesign) {
        this.idAgendaDesign = idAgendaDesign;
    }


    public Long getIdRedirect() {
        return idRedirect;
    }

    public void setIdRedirect(Long idRedirect) {
        this.idRedirect = idRedirect;
    }



    /* ---------- To-one relationships ---------- */

    /** To-one relationship, resolved on first access. */
    public Component getComponent() {
        // Reloads only when the cached key is null or differs from idComponent. Example: after a
        // load of 10, setIdComponent(12) makes the next call load 12. A null idComponent is never
        // treated as resolved.
        Long __key = this.idComponent;
        if (component__resolvedKey == null || !component__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            component = daoSession.getComponentDao().load(__key);
            component__resolvedKey = __key;
        }
        return component;
    }

    public void setComponent(Component component) {
        this.component = component;
        // Marks the key resolved, so getComponent returns this instance with no query, even when
        // detached, as long as its id is non-null.
        idComponent = component == null ? null : component.getId();
        component__resolvedKey = idComponent;
    }

    /** To-one relationship, resolved on first access. */
    public AgendaDesign getDesign() {
        // Same caching rule as getComponent, keyed on idAgendaDesign.
        Long __key = this.idAgendaDesign;
        if (design__resolvedKey == null || !design__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            design = daoSession.getAgendaDesignDao().load(__key);
            design__resolvedKey = __key;
        }
        return design;
    }

    public void setDesign(AgendaDesign design) {
        this.design = design;
        idAgendaDesign = design == null ? null : design.getId();
        design__resolvedKey = idAgendaDesign;
    }

    /** To-one relationship, resolved on first access. */
    public Redirect getR() {
        // Same caching rule as getComponent, keyed on idRedirect.
        Long __key = this.idRedirect;
        if (r__resolvedKey == null || !r__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            r = daoSession.getRedirectDao().load(__key);
            r__resolvedKey = __key;
        }
        return r;
    }

    public void setR(Redirect r) {
        this.r = r;
        idRedirect = r == null ? null : r.getId();
        r__resolvedKey = idRedirect;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime object to be a ComponentData, or a ClassCastException
        // follows.
        myDao.delete((ComponentData)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((ComponentData)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((ComponentData)this);
    }



    /* ---------- Helpers ---------- */

    /**
     * Update this ComponentData with the ComponentData in parameters.
     * If attributes of the ComponentData in parameters are null, we don't erase the current attributes of the componentData.
     * @param componentData (ComponentData)
     */
    public void updateNotNull(ComponentData componentData) {
        if (this == componentData) return;

        /* ----- Components issues ----- */
        if (componentData.id != null) {
            // Example: a source with text "A" and size null replaces text and keeps this item's
            // size. A null argument throws NullPointerException here.
            this.id = componentData.id;
        }
        if (componentData.time != null) {
            this.time = componentData.time;
        }
        if (componentData.transition != null) {
            this.transition = componentData.transition;
        }
        if (componentData.resource != null) {
            this.resource = componentData.resource;
        }
        if (componentData.repeat != null) {
            this.repeat = componentData.repeat;
        }
        if (componentData.repeatHeight != null) {
            this.repeatHeight = componentData.repeatHeight;
        }
        if (componentData.type != null) {
            this.type = componentData.type;
        }
        if (componentData.text != null) {
            this.text = componentData.text;
        }
        if (componentData.size != null) {
            this.size = componentData.size;
        }
        if (componentData.textCol != null) {
            this.textCol = componentData.textCol;
        }
        if (componentData.moduleId != null) {
            this.moduleId = componentData.moduleId;
        }
        if (componentData.orderAsc != null) {
            this.orderAsc = componentData.orderAsc;
        }
        if (componentData.orderTp != null) {
            this.orderTp = componentData.orderTp;
        }
        if (componentData.displayDate != null) {
            this.displayDate = componentData.displayDate;
        }
        if (componentData.idComponent != null) {
            this.idComponent = componentData.idComponent;
        }
        if (componentData.idAgendaDesign != null) {
            this.idAgendaDesign = componentData.idAgendaDesign;
        }
        if (componentData.idRedirect != null) {
            this.idRedirect = componentData.idRedirect;
        }


        /* ----- ToOne relations issues ----- */
        // A source without a session cannot resolve relations; its ids were merged above.
        if (componentData.daoSession != null) {
            // Each getter may load from the database with the source's keys. The setter then
            // overwrites this item's foreign key with the loaded entity's id, while a null
            // relation leaves this item's link untouched.
            if (componentData.getComponent() != null) {
                // The second getComponent call returns the cached object when its key is non-null,
                // because the first call just recorded that key.
                this.setComponent(componentData.getComponent());
            }
            if (componentData.getDesign() != null) {
                this.setDesign(componentData.getDesign());
            }
            if (componentData.getR() != null) {
                this.setR(componentData.getR());
            }
        }
    }


    /**
     * This method is used to serialize a ComponentData.
     * @return (JSONObject) ComponentData serialized.
     */
    public JSONObject toJSONObject() {
        JSONObject cJSONObject = new JSONObject();

        try {
            // org.json drops the key when the value is null, so unset fields are left out of the
            // output.
            cJSONObject.put("t", time);
            cJSONObject.put("tr", transition);
            cJSONObject.put("res", resource);
            cJSONObject.put("rp", repeat);
            cJSONObject.put("rpH", repeatHeight);
            cJSONObject.put("tp", type);
            cJSONObject.put("tx", text);
            cJSONObject.put("sz", size);
            cJSONObject.put("c", textCol);
            cJSONObject.put("modId", moduleId);
            cJSONObject.put("orderAsc", orderAsc);
            cJSONObject.put("orderTp", orderTp);
            cJSONObject.put("d", displayDate);
            cJSONObject.put("idAgendaDesign", idAgendaDesign);
            cJSONObject.put("idRedirect", idRedirect);
            // getDesignJSONObject does not check the session. A detached item whose design key was
            // never resolved throws DaoException here, and the catch returns output with the
            // scalar keys but neither "design" nor "r". If setDesign was called earlier with a
            // design of id 4, that cached design is serialized even when detached.
            cJSONObject.put("design", getDesignJSONObject());
            cJSONObject.put("r", getRJSONObject());

        } catch (Exception e) {
            // On any failure the keys written before it are kept.
            return cJSONObject;
        }

        return cJSONObject;
    }


    public JSONObject getDesignJSONObject() {
        // getDesign is called twice. When the key is non-null the second call hits the cache, so
        // at most one load happens.
        return getDesign() != null ? getDesign().toJSONObject() : null;
    }


    public JSONObject getRJSONObject() {
        // Like getDesignJSONObject, this skips the session check, so a detached item with an
        // unresolved redirect key throws DaoException.
        return getR() != null ? getR().toJSONObject() : null;
    }



    /**
     * Has an empty body in this class.
     */
    public void onBeforeSave() {

    }

}

/*
 * Holds the stored fields of a component (layout strings, numeric codes and foreign keys) plus
 * lazily resolved links to its container, header, footer, redirect and data list. Jackson fills
 * the scalar fields from short JSON keys. A DAO session attached through __setDaoSession lets the
 * relation getters load linked rows on demand and lets delete, update and refresh act on this row.
 * Each to-one link caches the loaded object together with the key it was loaded for, and reloads
 * when the foreign key changes. updateNotNull merges another component into this one, and
 * toJSONObject writes the fields and resolved relations back under the same short keys.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.ComponentDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entity mapped to table Component.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ComponentBase {

    /**
     * Primary key. Jackson ignores it and toJSONObject does not write it, so it is set only by the
     * DAO, a constructor or setId.
     */
    @JsonIgnore
    protected Long id;
    @JsonProperty("mg")
    protected String margin;
    @JsonProperty("w")
    protected String width;
    @JsonProperty("bdr")
    protected String border;
    @JsonProperty("bdrCol")
    protected String border_color;
    @JsonProperty("tp")
    protected Integer type;
    @JsonProperty("rot")
    protected Integer rotation;
    @JsonProperty("dataDisp")
    protected Integer data_display;
    /**
     * Foreign key to the owning container. It is kept out of both Jackson input and toJSONObject
     * output.
     */
    @JsonIgnore
    protected Long idContainer;
    /**
     * These three carry no annotation, so Jackson maps them by their own names, and toJSONObject
     * writes them under those same names.
     */
    protected Long idRedirect;
    protected Long idComponentHeader;
    protected Long idComponentFooter;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient ComponentDao myDao;

    @JsonIgnore
    protected Container container;
    /**
     * The key the cached container was loaded or set for. getContainer reloads whenever this is
     * null or differs from idContainer.
     */
    @JsonIgnore
    protected Long container__resolvedKey;

    @JsonIgnore
    protected ComponentHeader header;
    @JsonIgnore
    protected Long header__resolvedKey;

    @JsonIgnore
    protected ComponentFooter footer;
    @JsonIgnore
    protected Long footer__resolvedKey;

    @JsonIgnore
    protected Redirect r;
    @JsonIgnore
    protected Long r__resolvedKey;

    /**
     * Null means not yet loaded. getComponentDataList fills it on first call,
     * resetComponentDataList clears it, and updateNotNull may replace it.
     */
    @JsonIgnore
    protected List<ComponentData> componentDataList;



    /* ---------- Constructors ---------- */

    public ComponentBase() {
    }

    public ComponentBase(Long id) {
        this.id = id;
    }

    public ComponentBase(Long id, String margin, String width, String border, String border_color, Integer type, Integer rotation, Integer data_display, Long idContainer, Long idRedirect, Long idComponentHeader, Long idComponentFooter) {
        this.id = id;
        this.margin = margin;
        this.width = width;
        this.border = border;
        this.border_color = border_color;
        this.type = type;
        this.rotation = rotation;
        this.data_display = data_display;
        this.idContainer = idContainer;
        this.idRedirect = idRedirect;
        this.idComponentHeader = idComponentHeader;
        this.idComponentFooter = idComponentFooter;
    }

    /**
     * Passing null detaches the entity. Relation getters that need a load, and delete, update and
     * refresh, then throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getComponentDao() : null;
    }



    /* ---------- Getters Setters ---------- */

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }


    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }


    public String getBorder() {
        return border;
    }

    public void setBorder(String border) {
        this.border = border;
    }


    public String getBorder_color() {
        return border_color;
    }

    public void setBorder_color(String border_color) {
        this.border_color = border_color;
    }


    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }


    public Integer getRotation() {
        return rotation;
    }

    public void setRotation(Integer rotation) {
        this.rotation = rotation;
    }


    public Integer getData_display() {
        return data_display;
    }

    public void setData_display(Integer data_display) {
        this.data_display = data_display;
    }


    public Long getIdContainer() {
        return idContainer;
    }

    public void setIdContainer(Long idContainer) {
        this.idContainer = idContainer;
    }


    public Long getIdRedirect() {
        return idRedirect;
    }

    public void setIdRedirect(Long idRedirect) {
        this.idRedirect = idRedirect;
    }


    public Long getIdComponentHeader() {
        return idComponentHeader;
    }

    public void setIdComponentHeader(Long idComponentHeader) {
        this.idComponentHeader = idComponentHeader;
    }


    public Long getIdComponentFooter() {
        return idComponentFooter;
    }

    public void setIdComponentFooter(Long idComponentFooter) {
        this.idComponentFooter = idComponentFooter;
    }



    /* ---------- To-one relationships ---------- */

    /** To-one relationship, resolved on first access. */
    public Container getContainer() {
        // Example: with idContainer 7 and nothing cached, the first call loads row 7 and records
        // 7. Later calls return the cached object with no query until the key changes, for example
        // to 9 through setIdContainer, which forces a load of 9. A null key never counts as
        // resolved, so with a null idContainer every call goes to the DAO.
        Long __key = this.idContainer;
        if (container__resolvedKey == null || !container__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            container = daoSession.getContainerDao().load(__key);
            container__resolvedKey = __key;
        }
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
        // Setting the object also sets the foreign key and marks it resolved, so getContainer
        // returns this instance with no query, even when detached. If the container or its id is
        // null, the key stays unresolved, and the next getContainer loads again or throws when
        // detached.
        idContainer = container == null ? null : container.getId();
        container__resolvedKey = idContainer;
    }

    /** To-one relationship, resolved on first access. */
    public ComponentHeader getHeader() {
        // Same caching rule as getContainer, keyed on idComponentHeader.
        Long __key = this.idComponentHeader;
        if (header__resolvedKey == null || !header__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            header = daoSession.getComponentHeaderDao().load(__key);
            header__resolvedKey = __key;
        }
        return header;
    }

    public void setHeader(ComponentHeader header) {
        this.header = header;
        idComponentHeader = header == null ? null : header.getId();
        header__resolvedKey = idComponentHeader;
    }

    /** To-one relationship, resolved on first access. */
    public ComponentFooter getFooter() {
        Long __key = this.idComponentFooter;
        if (footer__resolvedKey == null || !footer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            footer = daoSession.getComponentFooterDao().load(__key);
            footer__resolvedKey = __key;
        }
        return footer;
    }

    public void setFooter(ComponentFooter footer) {
        this.footer = footer;
        idComponentFooter = footer == null ? null : footer.getId();
        footer__resolvedKey = idComponentFooter;
    }

    /** To-one relationship, resolved on first access. */
    public Redirect getR() {
        // Same caching rule as getContainer, keyed on idRedirect.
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<ComponentData> getComponentDataList() {
        // This method and resetComponentDataList are both synchronized on the entity, so a reset
        // cannot interleave with a load in progress.
        if (componentDataList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            componentDataList = daoSession.getComponentDataDao()._queryComponent_ComponentDataList(id);
        }
        return componentDataList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetComponentDataList() {
        componentDataList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime object to be a Component; any other subclass would throw
        // ClassCastException here.
        myDao.delete((Component)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Component)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Component)this);
    }



    /* ---------- Helpers ---------- */

    /**
     * Update this Component with the Component in parameters.
     * If attributes of the Component in parameters are null, we don't erase the current attributes of the component.
     * @param component (Component) component
     */
    public void updateNotNull(Component component) {
        // Merging an entity into itself changes nothing, so it returns at once. A null argument
        // passes this check and throws NullPointerException at the first field read.
        if (this == component) return;

        /* ----- Components issues ----- */
        if (component.id != null) {
            // Example: a source with margin "4" and width null sets margin to "4" and keeps this
            // entity's width.
            this.id = component.id;
        }
        if (component.margin != null) {
            this.margin = component.margin;
        }
        if (component.width != null) {
            this.width = component.width;
        }
        if (component.border != null) {
            this.border = component.border;
        }
        if (component.border_color != null) {
            this.border_color = component.border_color;
        }
        if (component.type != null) {
            this.type = component.type;
        }
        if (component.rotation != null) {
            this.rotation = component.rotation;
        }
        if (component.data_display != null) {
            this.data_display = component.data_display;
        }
        if (component.idContainer != null) {
            this.idContainer = component.idContainer;
        }
        if (component.idRedirect != null) {
            this.idRedirect = component.idRedirect;
        }
        if (component.idComponentHeader != null) {
            this.idComponentHeader = component.idComponentHeader;
        }
        if (component.idComponentFooter != null) {
            this.idComponentFooter = component.idComponentFooter;
        }


        /* ----- ToOne relations issues ----- */
        boolean srcAttached = component.daoSession != null;
        // An attached source may load relations from the database using its own keys. A detached
        // source offers only the relations already cached in its fields, so this step cannot throw
        // DaoException for detachment.
        Container srcContainer = srcAttached ? component.getContainer() : component.container;
        if (srcContainer != null) {
            // setContainer also overwrites idContainer with the relation's id, so the relation
            // wins over the key copied above. Example: a detached source with idContainer 3 but a
            // cached container of id 5 leaves this entity with idContainer 5.
            this.setContainer(srcContainer);
        }
        ComponentHeader srcHeader = srcAttached ? component.getHeader() : component.header;
        if (srcHeader != null) {
            this.setHeader(srcHeader);
        }
        ComponentFooter srcFooter = srcAttached ? component.getFooter() : component.footer;
        if (srcFooter != null) {
            this.setFooter(srcFooter);
        }
        Redirect srcR = srcAttached ? component.getR() : component.r;
        if (srcR != null) {
            this.setR(srcR);
        }


        /* ----- ToMany relations issues ----- */
        List<ComponentData> srcDataList = srcAttached ? component.getComponentDataList() : component.componentDataList;
        if (srcDataList != null) {
            // The list reference is shared, not copied, so both entities then hold the same List
            // object. A null source list keeps this entity's list.
            this.componentDataList = srcDataList;
        }
    }


    /**
     * This method is used to serialize the Component.
     * @return (JSONObject) Component serialized.
     */
    public JSONObject toJSONObject() {
        JSONObject cJSONObject = new JSONObject();

        try {
            // org.json removes a key when put receives null, so unset fields are absent from the
            // output rather than written as null.
            cJSONObject.put("mg", margin);
            cJSONObject.put("w", width);
            cJSONObject.put("bdr", border);
            cJSONObject.put("bdrCol", border_color);
            cJSONObject.put("tp", type);
            cJSONObject.put("rot", rotation);
            cJSONObject.put("dataDisp", data_display);
            cJSONObject.put("idRedirect", idRedirect);
            cJSONObject.put("idComponentHeader", idComponentHeader);
            cJSONObject.put("idComponentFooter", idComponentFooter);

            // Relations are loaded lazily here when a session is attached; a detached entity
            // writes only the relations it already holds.
            cJSONObject.put("header", getHeaderJSONObject());
            cJSONObject.put("footer", getFooterJSONObject());
            cJSONObject.put("r", getRJSONObject());
            // The key comes from getComponentDataListJSONArrayName, which Component overrides.
            cJSONObject.put(getComponentDataListJSONArrayName(), getComponentDataListJSONArray());

        } catch (Exception e) {
            // Any exception from the puts or the relation helpers discards every key written so
            // far and returns an empty object.
            cJSONObject = new JSONObject();
        }

        return cJSONObject;
    }


    public JSONObject getHeaderJSONObject() {
        // A detached entity uses the cached field instead of calling getHeader, which would throw
        // DaoException when the key is unresolved.
        ComponentHeader h = daoSession != null ? getHeader() : header;
        return h != null ? h.toJSONObject() : null;
    }


    public JSONObject getFooterJSONObject() {
        ComponentFooter f = daoSession != null ? getFooter() : footer;
        return f != null ? f.toJSONObject() : null;
    }


    public JSONObject getRJSONObject() {
        Redirect red = daoSession != null ? getR() : r;
        return red != null ? red.toJSONObject() : null;
    }


    public JSONArray getComponentDataListJSONArray() {
        List<ComponentData> dataList = daoSession != null ? getComponentDataList() : componentDataList;
        // Null and empty lists both return null, so toJSONObject drops the array key instead of
        // writing an empty array.
        if (!CollectionUtils.isEmptyCollection(dataList)) {
            JSONArray cdJSONArray = new JSONArray();

            for (ComponentData cData : dataList) {
                cdJSONArray.put(cData.toJSONObject());
            }

            return cdJSONArray;
        }

        return null;
    }


    public String getComponentDataListJSONArrayName() {
        return "componentDataList";
    }


    /**
     * Has an empty body here, and Component does not override it.
     */
    public void onBeforeSave() {

    }

}

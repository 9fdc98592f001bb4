/*
 * Holds one top-bar item's display attributes, read from JSON by Jackson and stored through a
 * greenDAO session. After __setDaoSession attaches a session, getTopBar and getR load the owning
 * TopBar and the linked Redirect by their foreign keys on first access. Each loaded object is
 * cached together with the key it was loaded for. delete, update and refresh hand this object,
 * cast to TopBarItem, to the session's TopBarItemDao. updateNotNull merges another item into this
 * one, and toJSONObject writes the fields plus the nested redirect.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.RedirectDao;
import com.alsadex.dao.TopBarDao;
import com.alsadex.dao.TopBarItemDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class TopBarItemBase {

    @JsonProperty("bg")
    protected String bg;
    @JsonProperty("bgSel")
    protected String bgSel;
    @JsonProperty("icon")
    protected String icon;
    @JsonProperty("selIcon")
    protected String selIcon;
    @JsonProperty("tp")
    protected Integer tp;
    @JsonProperty("fg")
    protected String fg;

    /**
     * These two carry no annotation, and Jackson reaches them through the public setId and
     * setIdRedirect setters.
     */
    protected Long id;
    protected Long idRedirect;

    @JsonIgnore
    protected Long idTopBar;
    @JsonIgnore
    protected TopBar topBar;
    /**
     * Key that the cached topBar was loaded or set for; getTopBar reloads whenever it differs from
     * idTopBar, so changing idTopBar alone invalidates the cache.
     */
    @JsonIgnore
    protected Long topBar__resolvedKey;
    @JsonIgnore
    protected Redirect r;
    @JsonIgnore
    protected Long r__resolvedKey;

    public TopBarItemBase() {
    	// This Empty constructor is important for Jackson mapper !
}

    public TopBarItemBase(Long id) {
        this.id = id;
    }

    public TopBarItemBase(Long id, String bg, String bgSel, String icon, String selIcon, Integer tp, String fg, Long idRedirect, Long idTopBar) {
        this.id = id;
        this.bg = bg;
        this.bgSel = bgSel;
        this.icon = icon;
        this.selIcon = selIcon;
        this.tp = tp;
        this.fg = fg;
        this.idRedirect = idRedirect;
        this.idTopBar = idTopBar;
    }

	@JsonIgnore
	protected transient DaoSession daoSession;
	@JsonIgnore
	protected transient TopBarItemDao myDao;
    /**
     * Must run before the lazy getters or delete, update and refresh are used; passing null
     * detaches the item and clears myDao too.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTopBarItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getBgSel() {
        return bgSel;
    }

    public void setBgSel(String bgSel) {
        this.bgSel = bgSel;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSelIcon() {
        return selIcon;
    }

    public void setSelIcon(String selIcon) {
        this.selIcon = selIcon;
    }

    public Integer getTp() {
        return tp;
    }

    public void setTp(Integer tp) {
        this.tp = tp;
    }

    public String getFg() {
        return fg;
    }

    public void setFg(String fg) {
        this.fg = fg;
    }

    public Long getIdRedirect() {
        return idRedirect;
    }

    public void setIdRedirect(Long idRedirect) {
        this.idRedirect = idRedirect;
    }

    public Long getIdTopBar() {
        return idTopBar;
    }

    public void setIdTopBar(Long idTopBar) {
        this.idTopBar = idTopBar;
    }

    /** To-one relationship, resolved on first access. */
    public TopBar getTopBar() {
        Long __key = this.idTopBar;
        // Reload when nothing is cached or idTopBar changed since the last load. Example: after
        // setTopBar with a TopBar of id 5, both keys are 5 and the cached object comes back with
        // no session needed; after setIdTopBar(6) the next call loads id 6. When idTopBar and the
        // cached key are both null, this test passes on every call, so a session is then always
        // required.
        if (topBar__resolvedKey == null || !topBar__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TopBarDao targetDao = daoSession.getTopBarDao();
            topBar = targetDao.load(__key);
            topBar__resolvedKey = __key;
        }
        return topBar;
    }

    public void setTopBar(TopBar topBar) {
        this.topBar = topBar;
        // Setting the foreign key and the cached key to the new object's id lets getTopBar return
        // it without a database load, even while detached.
        this.idTopBar = topBar == null ? null : topBar.getId();
        this.topBar__resolvedKey = this.idTopBar;
    }

    /** To-one relationship, resolved on first access. */
    public Redirect getR() {
        Long __key = this.idRedirect;
        if (r__resolvedKey == null || !r__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RedirectDao targetDao = daoSession.getRedirectDao();
            r = targetDao.load(__key);
            r__resolvedKey = __key;
        }
        return r;
    }

    public void setR(Redirect r) {
        this.r = r;
        this.idRedirect = r == null ? null : r.getId();
        this.r__resolvedKey = this.idRedirect;
    }

    /**
	 * Called when saving the entity. Can be used to perform operations on the entity.
	 */
	public void onBeforeSave() {
		//override this method to use it
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast throws ClassCastException unless this object is a TopBarItem.
        myDao.delete((TopBarItem) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((TopBarItem) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((TopBarItem) this);
    }

	/**
	 * Copies each non-null field of the given object into this one.
	 */
	@SuppressWarnings("ConstantConditions")
	public void updateNotNull(TopBarItem newAttr) {
		// Merging an item into itself does nothing; newAttr must not be null, since its fields are
		// read directly.
		if (this == newAttr) {
			return;
}

		if(newAttr.id != null) {
		    id = newAttr.id;
        }
		if(newAttr.bg != null) {
		    bg = newAttr.bg;
        }
		if(newAttr.bgSel != null) {
		    bgSel = newAttr.bgSel;
        }
		if(newAttr.icon != null) {
		    icon = newAttr.icon;
        }
		if(newAttr.selIcon != null) {
		    selIcon = newAttr.selIcon;
        }
		if(newAttr.tp != null) {
		    tp = newAttr.tp;
        }
		if(newAttr.fg != null) {
		    fg = newAttr.fg;
        }
		if(newAttr.idRedirect != null) {
		    idRedirect = newAttr.idRedirect;
        }
		if(newAttr.idTopBar != null) {
		    idTopBar = newAttr.idTopBar;
        }
		// Relations of newAttr are copied only when it has a DAO session or a cached relation for
		// its current key.
		if(newAttr.isRelationReadable(newAttr.topBar__resolvedKey, newAttr.idTopBar) && newAttr.getTopBar() != null) {
		    setTopBar(newAttr.getTopBar());
        }
		if(newAttr.isRelationReadable(newAttr.r__resolvedKey, newAttr.idRedirect) && newAttr.getR() != null) {
		    setR(newAttr.getR());
        }

    }

    /** True when the relation can be read: attached to a session, or cached for the current key. */
    boolean isRelationReadable(Long resolvedKey, Long key) {
        // Example: detached with resolvedKey 3 and key 3 gives true; detached with resolvedKey 3
        // and key 4 gives false, because the getter would then need a session to reload.
        return daoSession != null || (resolvedKey != null && resolvedKey.equals(key));
    }

    public JSONObject toJSONObject() {
        JSONObject o = new JSONObject();
        try {
            o.put("id", id);
            o.put("bg", bg);
            o.put("bgSel", bgSel);
            o.put("icon", icon);
            o.put("selIcon", selIcon);
            o.put("tp", tp);
            o.put("fg", fg);
            o.put("idRedirect", idRedirect);
            // idTopBar is not written. getRJSONObject calls getR, which throws DaoException for a
            // detached item whose redirect is not cached for idRedirect; the catch below then
            // replaces the whole result with an empty object.
            o.put("r", getRJSONObject());
        } catch (Exception e ) {
            o = new JSONObject();
        }

        return o;
    }

    public JSONObject getRJSONObject() {
        // getR runs twice here, and the second call is served from the cache, because
        // r__resolvedKey now equals idRedirect.
        return getR() != null ? getR().toJSONObject()  : null;
    }

}

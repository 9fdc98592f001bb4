/*
 * Holds the stored fields of a home-screen top button together with its greenDAO session binding,
 * JSON mapping and merge logic. Jackson fills the annotated fields from server JSON.
 * __setDaoSession attaches a DAO, and delete, update and refresh then act through that DAO on the
 * concrete HomeTopButton. updateNotNull merges another instance field by field, and toJSONObject
 * builds the outgoing JSON that the subclass extends.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeTopButtonDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class HomeTopButtonBase extends AbstractPojo {
	
	@JsonIgnore
	protected Long id;
	protected Long evt_id;
	@JsonProperty("icon")
	protected String icon;
	@JsonProperty("module")
	protected String module;
	@JsonProperty("title")
	protected String title;
	@JsonProperty("moduleId")
    protected String moduleId;
	/**
	 * Jackson does not map this field; incoming JSON "colorFilter" goes to colorFilterString
	 * instead. This Integer is set only through constructors, setters, the DAO or updateNotNull.
	 */
	@JsonIgnore
	protected Integer colorFilter;
	@JsonProperty("prio")
	protected Integer prio;
	/**
	 * updateNotNull does not copy this field.
	 */
	@JsonProperty("colorFilter")
	protected transient String colorFilterString;
	
	@JsonIgnore
	protected transient DaoSession daoSession;
	@JsonIgnore
	protected transient HomeTopButtonDao myDao;
	
	public HomeTopButtonBase() {
	}
	
	public HomeTopButtonBase(Long id) {
		this.id = id;
	}
	
	public HomeTopButtonBase(Long id, Long evt_id, String icon, String module, String title, String moduleId, Integer colorFilter, Integer prio) {
		this.id = id;
		this.evt_id = evt_id;
		this.icon = icon;
		this.module = module;
		this.title = title;
        this.moduleId = moduleId;
		this.colorFilter = colorFilter;
		this.prio = prio;
	}
	
	/**
	 * Binds this entity to a DAO session (or detaches it when null).
	 */
	public void __setDaoSession(DaoSession daoSession) {
		// myDao must be non-null before delete, update or refresh. Passing null detaches the
		// entity, so those calls then throw DaoException.
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getHomeTopButtonDao() : null;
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
	
	public String getIcon() {
		return icon;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public String getModule() {
		return module;
	}
	
	public void setModule(String module) {
		this.module = module;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

	public Integer getColorFilter() {
		return colorFilter;
	}
	
	public void setColorFilter(Integer colorFilter) {
		this.colorFilter = colorFilter;
	}
	
	public Integer getPrio() {
		return prio;
	}
	
	public void setPrio(Integer prio) {
		this.prio = prio;
	}
	
	/**
	 * Delete the current entity from the database.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// The cast assumes this object is a HomeTopButton; any other subclass would fail with
		// ClassCastException.
		myDao.delete((HomeTopButton) this);
	}
	
	/**
	 * Update the current entity in the database.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((HomeTopButton) this);
	}
	
	/**
	 * Refresh the current entity from the database and Update its field values.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((HomeTopButton) this);
	}
	
	/**
	 * Copies each non-null field of the argument into this object, so nulls in a partial update
	 * never erase stored values. For example, a source holding only title "News" changes title
	 * alone. A self-merge returns at once, and a null argument throws NullPointerException.
	 */
	public void updateNotNull(final HomeTopButton homeFeedback) {
		if (this == homeFeedback) {
			return;
		}
		if (homeFeedback.id != null) {
			this.id = homeFeedback.id;
		}
		if (homeFeedback.evt_id != null) {
			this.evt_id = homeFeedback.evt_id;
		}
		if (homeFeedback.icon != null) {
			this.icon = homeFeedback.icon;
		}
		if (homeFeedback.module != null) {
			this.module = homeFeedback.module;
		}
		if (homeFeedback.title != null) {
			this.title = homeFeedback.title;
		}
        if (homeFeedback.moduleId != null) {
            this.moduleId = homeFeedback.moduleId;
        }
		if (homeFeedback.colorFilter != null) {
			this.colorFilter = homeFeedback.colorFilter;
		}
		if (homeFeedback.prio != null) {
			this.prio = homeFeedback.prio;
		}
	}
	
	/**
	 * Leaves out id and colorFilter. A null field is simply absent, because org.json's put removes
	 * the key for null, and any exception yields an empty object.
	 */
	public JSONObject toJSONObject() {
		final JSONObject json = new JSONObject();
		try {
			json.put("evt_id", evt_id);
			json.put("icon", icon);
			json.put("module", module);
			json.put("title", title);
            json.put("moduleId", moduleId);
			json.put("prio", prio);
		} catch (final Exception exception) {
			return new JSONObject();
		}
		return json;
	}
	
	@Override
	public void onBeforeSave() {
	
	}
	
	public String getColorFilterString() {
		return colorFilterString;
	}
	
}

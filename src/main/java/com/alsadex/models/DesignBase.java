/*
 * Holds one design record: colour strings, a background image string, two Long links named evt_id
 * and mod_id, an Integer type, four font names and a string named stringifiedDesignObject. Jackson
 * maps these fields, except the fonts, which carry @JsonIgnore. A DaoSession passed to
 * __setDaoSession enables delete, update and refresh through DesignDao. updateNotNull merges
 * non-null fields from another Design. toJSONObject and toString each cover only part of the
 * fields.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class DesignBase extends AbstractPojo {

	/** Used for active entity operations. */
	@JsonIgnore
	protected transient DesignDao myDao;

	@JsonIgnore
	protected transient DaoSession daoSession;

	/**
	 * Every field uses a boxed type, so null can mean "not supplied", which is what updateNotNull
	 * tests.
	 */
	protected Long id;

	protected String hbgColor;

	protected String htxtColor;

	protected String ctxtColor;

	protected String cbgColor;

	protected String cbgImage;

	protected String coddColor;

	protected String cevenColor;

	protected String chColor;

	protected String cselColor;

	protected Long evt_id;

	protected Long mod_id;

	protected Integer type;

    /**
     * The four font fields are skipped by Jackson and left out of toJSONObject and toString. They
     * still pass through the full constructor, the Parcel code in Design, and updateNotNull.
     */
    @JsonIgnore
	protected String defaultFont;

    @JsonIgnore
    protected String menuFont;

    @JsonIgnore
    protected String headerFont;

    @JsonIgnore
    protected String sectionFont;

	/**
	 * Written by toJSONObject but left out of toString.
	 */
	protected String stringifiedDesignObject;

	public DesignBase() {
	}

	public DesignBase(Long id) {
		this.id = id;
	}

	/**
	 * The parameter order matches the Design constructor that forwards to this one; adjacent
	 * String parameters can be swapped without any compile error.
	 */
	public DesignBase(Long id, String hbgColor, String htxtColor, String ctxtColor, String cbgColor, String cbgImage, String coddColor, String cevenColor, String chColor,
                      String cselColor, Long evt_id, Long mod_id, Integer type, String defaultFont, String menuFont, String headerFont, String sectionFont, String stringifiedDesignObject) {
		this.id = id;
		this.hbgColor = hbgColor;
		this.htxtColor = htxtColor;
		this.ctxtColor = ctxtColor;
		this.cbgColor = cbgColor;
		this.cbgImage = cbgImage;
		this.coddColor = coddColor;
		this.cevenColor = cevenColor;
		this.chColor = chColor;
		this.cselColor = cselColor;
		this.evt_id = evt_id;
		this.mod_id = mod_id;
		this.type = type;
        this.defaultFont = defaultFont;
        this.menuFont = menuFont;
        this.headerFont = headerFont;
        this.sectionFont = sectionFont;
        this.stringifiedDesignObject = stringifiedDesignObject;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession newSession) {
		daoSession = newSession;
		// A null session leaves myDao null, so the three DAO methods below throw DaoException.
		myDao = newSession != null ? newSession.getDesignDao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getHbgColor() {
		return hbgColor;
	}

	public void setHbgColor(String hbgColor) {
		this.hbgColor = hbgColor;
	}

	public String getHtxtColor() {
		return htxtColor;
	}

	public void setHtxtColor(String htxtColor) {
		this.htxtColor = htxtColor;
	}

	public String getCtxtColor() {
		return ctxtColor;
	}

	public void setCtxtColor(String ctxtColor) {
		this.ctxtColor = ctxtColor;
	}

	public String getCbgColor() {
		return cbgColor;
	}

	public void setCbgColor(String cbgColor) {
		this.cbgColor = cbgColor;
	}

	public String getCbgImage() {
		return cbgImage;
	}

	public void setCbgImage(String cbgImage) {
		this.cbgImage = cbgImage;
	}

	public String getCoddColor() {
		return coddColor;
	}

	public void setCoddColor(String coddColor) {
		this.coddColor = coddColor;
	}

	public String getCevenColor() {
		return cevenColor;
	}

	public void setCevenColor(String cevenColor) {
		this.cevenColor = cevenColor;
	}

	public String getChColor() {
		return chColor;
	}

	public void setChColor(String chColor) {
		this.chColor = chColor;
	}

	public String getCselColor() {
		return cselColor;
	}

	public void setCselColor(String cselColor) {
		this.cselColor = cselColor;
	}

	public Long getEvt_id() {
		return evt_id;
	}

	public void setEvt_id(Long evt_id) {
		this.evt_id = evt_id;
	}

	public Long getMod_id() {
		return mod_id;
	}

	public void setMod_id(Long mod_id) {
		this.mod_id = mod_id;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

    public String getDefaultFont() {
        return this.defaultFont;
    }

    public void setDefaultFont(String defaultFont) {
        this.defaultFont = defaultFont;
    }

    public String getMenuFont() {
        return this.menuFont;
    }

    public void setMenuFont(String menuFont) {
        this.menuFont = menuFont;
    }

    public String getHeaderFont() {
        return this.headerFont;
    }

    public void setHeaderFont(String headerFont) {
        this.headerFont = headerFont;
    }

    public String getSectionFont() {
        return this.sectionFont;
    }

    public void setSectionFont(String sectionFont) {
        this.sectionFont = sectionFont;
    }

	public String getStringifiedDesignObject() {
		return this.stringifiedDesignObject;
	}

	public void setStringifiedDesignObject(String stringifiedDesignObject) {
		this.stringifiedDesignObject = stringifiedDesignObject;
	}

	/**
	 * The guard turns a detached entity into a DaoException instead of a NullPointerException. The
	 * cast assumes the runtime object is a Design.
	 */
	public void delete() {
		if (myDao == null) throw new DaoException("Entity is detached from DAO context");
		myDao.delete((Design) this);
	}
	public void update() {
		if (myDao == null) throw new DaoException("Entity is detached from DAO context");
		myDao.update((Design) this);
	}

	public void refresh() {
		if (myDao == null) throw new DaoException("Entity is detached from DAO context");
		myDao.refresh((Design) this);
	}

	// permet de ne mettre a jour que ce qui n'est pas null
	public void updateNotNull(Design design) {
		// Self-merge is a no-op. A null argument throws NullPointerException at the first field
		// read.
		if (this == design)
			return;

		// Fields that are null in the argument keep their current value. Example: this.type is 2
		// and design.type is null, so type stays 2; design.id 7 replaces id.
		if (design.id != null)
			this.id = design.id;
		if (design.hbgColor != null)
			this.hbgColor = design.hbgColor;
		if (design.htxtColor != null)
			this.htxtColor = design.htxtColor;
		if (design.ctxtColor != null)
			this.ctxtColor = design.ctxtColor;
		if (design.cbgColor != null)
			this.cbgColor = design.cbgColor;
		if (design.cbgImage != null)
			this.cbgImage = design.cbgImage;
		if (design.coddColor != null)
			this.coddColor = design.coddColor;
		if (design.cevenColor != null)
			this.cevenColor = design.cevenColor;
		if (design.chColor != null)
			this.chColor = design.chColor;
		if (design.cselColor != null)
			this.cselColor = design.cselColor;
		if (design.evt_id != null)
			this.evt_id = design.evt_id;
		if (design.mod_id != null)
			this.mod_id = design.mod_id;
		if (design.type != null)
			this.type = design.type;
        // The fonts are merged here even though Jackson ignores them, so values already set
        // locally are kept when the incoming object has null fonts.
        if (design.defaultFont != null) {
            this.defaultFont = design.defaultFont;
        }
        if (design.menuFont != null) {
            this.menuFont = design.menuFont;
        }
        if (design.headerFont != null) {
            this.headerFont = design.headerFont;
        }
        if (design.sectionFont != null) {
            this.sectionFont = design.sectionFont;
        }
		if (design.stringifiedDesignObject != null) {
			this.stringifiedDesignObject = design.stringifiedDesignObject;
		}
	}

	/**
	 * Writes 14 keys named after the fields, without the four fonts. Null fields remove their key
	 * instead of storing JSON null.
	 */
	public JSONObject toJSONObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", this.id);
			jsonObject.put("hbgColor", this.hbgColor);
			jsonObject.put("htxtColor", this.htxtColor);
			jsonObject.put("ctxtColor", this.ctxtColor);
			jsonObject.put("cbgColor", this.cbgColor);
			jsonObject.put("cbgImage", this.cbgImage);
			jsonObject.put("coddColor", this.coddColor);
			jsonObject.put("cevenColor", this.cevenColor);
			jsonObject.put("chColor", this.chColor);
			jsonObject.put("cselColor", this.cselColor);
			jsonObject.put("evt_id", this.evt_id);
			jsonObject.put("mod_id", this.mod_id);
			jsonObject.put("type", this.type);
			jsonObject.put("stringifiedDesignObject", this.stringifiedDesignObject);
			return jsonObject;
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	@Override
	public String toString() {
		// Omits the four fonts and stringifiedDesignObject.
		return "DesignBase{" +
				"id=" + id +
				", hbgColor='" + hbgColor + '\'' +
				", htxtColor='" + htxtColor + '\'' +
				", ctxtColor='" + ctxtColor + '\'' +
				", cbgColor='" + cbgColor + '\'' +
				", cbgImage='" + cbgImage + '\'' +
				", coddColor='" + coddColor + '\'' +
				", cevenColor='" + cevenColor + '\'' +
				", chColor='" + chColor + '\'' +
				", cselColor='" + cselColor + '\'' +
				", evt_id=" + evt_id +
				", mod_id=" + mod_id +
				", type=" + type +
				'}';
	}

    /**
     * Empty hook that subclasses may override to adjust fields before saving.
     */
    public void onBeforeSave() {

    }
}

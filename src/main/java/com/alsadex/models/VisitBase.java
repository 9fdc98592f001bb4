/*
 * Describes a visit that Jackson reads from JSON and greenDAO stores, with a to-one link to a
 * Collect through idCollect. __setDaoSession attaches the session. getCollect uses it to load the
 * Collect on first access and caches the result with the key it was loaded for. delete, update and
 * refresh pass this object, cast to Visit, to the VisitDao. availableCollect reads the link
 * without requiring a session, and updateNotNull and toJSONObject go through it, so detached
 * visits can still be merged and serialized.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.CollectDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.VisitDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class VisitBase {

    @JsonProperty("id")
    protected String id;
    @JsonProperty("name")
    protected String name;
    /**
     * The JSON key "isAvailable" binds to this field, and toJSONObject writes it back under the
     * same key.
     */
    @JsonProperty("isAvailable")
    protected Boolean enabled;
    @JsonProperty("reportEnabled")
    protected Boolean reportEnabled;
    @JsonProperty("checkboxEnabled")
    protected Boolean checkboxEnabled;
    @JsonProperty("checkboxChecked")
    protected Boolean checkboxChecked;
    @JsonProperty("checkboxText")
    protected String checkboxText;
    @JsonProperty("legalMentionsText")
    protected String legalMentionsText;
    @JsonProperty("legalMentionsEnabled")
    protected Boolean legalMentionsEnabled;
    /**
     * Ignored by Jackson, so JSON binding never fills this list; it is set through the
     * constructor, its setter or updateNotNull.
     */
    @JsonIgnore
    protected List<String> lnsModulesEnabled;

    @JsonProperty("isConnected")
    protected Boolean isConnected;
    protected Long idCollect;

    @JsonIgnore
    protected Collect collect;
    /**
     * Key that the cached collect belongs to; a mismatch with idCollect makes getCollect reload
     * and makes availableCollect return null for a detached visit.
     */
    @JsonIgnore
    protected Long collect__resolvedKey;

    public VisitBase() {
        // This Empty constructor is important for Jackson mapper !
}

    public VisitBase(String id) {
        this.id = id;
    }

    public VisitBase(String id, String name, Boolean enabled, Boolean reportEnabled, Boolean checkboxEnabled, Boolean checkboxChecked, String checkboxText, String legalMentionsText, Boolean legalMentionsEnabled, List<String> lnsModulesEnabled, Boolean isConnected, Long idCollect) {
        this.id = id;
        this.name = name;
        this.enabled = enabled;
        this.reportEnabled = reportEnabled;
        this.checkboxEnabled = checkboxEnabled;
        this.checkboxChecked = checkboxChecked;
        this.checkboxText = checkboxText;
        this.legalMentionsText = legalMentionsText;
        this.legalMentionsEnabled = legalMentionsEnabled;
        this.lnsModulesEnabled = lnsModulesEnabled;
        this.isConnected = isConnected;
        this.idCollect = idCollect;
    }

	@JsonIgnore
	protected transient DaoSession daoSession;
	@JsonIgnore
	protected transient VisitDao myDao;
    /**
     * Must be called before getCollect, delete, update or refresh; passing null detaches the visit
     * and clears myDao.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getVisitDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getReportEnabled() {
        return reportEnabled;
    }

    public void setReportEnabled(Boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public Boolean getCheckboxEnabled() {
        return checkboxEnabled;
    }

    public void setCheckboxEnabled(Boolean checkboxEnabled) {
        this.checkboxEnabled = checkboxEnabled;
    }

    public Boolean getCheckboxChecked() {
        return checkboxChecked;
    }

    public void setCheckboxChecked(Boolean checkboxChecked) {
        this.checkboxChecked = checkboxChecked;
    }

    public String getCheckboxText() {
        return checkboxText;
    }

    public void setCheckboxText(String checkboxText) {
        this.checkboxText = checkboxText;
    }

    public String getLegalMentionsText() {
        return legalMentionsText;
    }

    public void setLegalMentionsText(String legalMentionsText) {
        this.legalMentionsText = legalMentionsText;
    }

    public Boolean getLegalMentionsEnabled() {
        return legalMentionsEnabled;
    }

    public void setLegalMentionsEnabled(Boolean legalMentionsEnabled) {
        this.legalMentionsEnabled = legalMentionsEnabled;
    }

    public List<String> getLnsModulesEnabled() {
        return lnsModulesEnabled;
    }

    public void setLnsModulesEnabled(List<String> lnsModulesEnabled) {
        this.lnsModulesEnabled = lnsModulesEnabled;
    }

    public Boolean getIsConnected() {
        return isConnected;
    }

    public void setIsConnected(Boolean isConnected) {
        this.isConnected = isConnected;
    }

    public Long getIdCollect() {
        return idCollect;
    }

    public void setIdCollect(Long idCollect) {
        this.idCollect = idCollect;
    }

    /** To-one relationship, resolved on first access. */
    public Collect getCollect() {
        Long __key = this.idCollect;
        // Reload when nothing is cached or idCollect changed. Example: after setCollect with a
        // Collect of id 7, a detached call returns it from the cache; after setIdCollect(8) the
        // same call throws DaoException until a session is attached.
        if (collect__resolvedKey == null || !collect__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CollectDao targetDao = daoSession.getCollectDao();
            collect = targetDao.load(__key);
            collect__resolvedKey = __key;
        }
        return collect;
    }

    public void setCollect(Collect collect) {
        this.collect = collect;
        // Keeping the foreign key and the cached key equal lets getCollect and availableCollect
        // return this object without loading it.
        this.idCollect = collect == null ? null : collect.getId();
        this.collect__resolvedKey = this.idCollect;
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
        // The cast throws ClassCastException unless this object is a Visit.
        myDao.delete((Visit) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((Visit) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((Visit) this);
    }

	/**
	 * Copies each non-null field of the given object into this one.
	 */
	@SuppressWarnings("ConstantConditions")
	public void updateNotNull(Visit newAttr) {
		// Merging a visit into itself does nothing; newAttr must not be null, since its fields are
		// read directly.
		if (this == newAttr) {
			return;
}

		if(newAttr.id != null) {
		    id = newAttr.id;
        }
		if(newAttr.name != null) {
		    name = newAttr.name;
        }
		if(newAttr.enabled != null) {
		    enabled = newAttr.enabled;
        }
		if(newAttr.reportEnabled != null) {
		    reportEnabled = newAttr.reportEnabled;
        }
		if(newAttr.checkboxEnabled != null) {
		    checkboxEnabled = newAttr.checkboxEnabled;
        }
		if(newAttr.checkboxChecked != null) {
		    checkboxChecked = newAttr.checkboxChecked;
        }
		if(newAttr.checkboxText != null) {
		    checkboxText = newAttr.checkboxText;
        }
		if(newAttr.legalMentionsText != null) {
		    legalMentionsText = newAttr.legalMentionsText;
        }
		if(newAttr.legalMentionsEnabled != null) {
		    legalMentionsEnabled = newAttr.legalMentionsEnabled;
        }
		if(newAttr.lnsModulesEnabled != null) {
		    // Only the reference is assigned, so both visits share one list and a later change to
		    // it shows in both.
		    lnsModulesEnabled = newAttr.lnsModulesEnabled;
        }
		if(newAttr.isConnected != null) {
		    isConnected = newAttr.isConnected;
        }
		if(newAttr.idCollect != null) {
		    idCollect = newAttr.idCollect;
        }
		// The collect of newAttr is loaded only when it has a DAO session, otherwise only a cached
		// relation is used; when a collect exists it also overwrites idCollect.
		Collect newCollect = availableCollect(newAttr);
		if(newCollect != null) {
		    setCollect(newCollect);
        }

    }

    /**
     * lnsModulesEnabled is not written here. A detached visit without a cached collect omits
     * "collect". Any other exception yields an empty object.
     */
    public JSONObject toJSONObject() {
        JSONObject o = new JSONObject();
        try {
            o.put("id", id);
            o.put("name", name);
            o.put("isAvailable", enabled);
            o.put("reportEnabled", reportEnabled);
            o.put("checkboxEnabled", checkboxEnabled);
            o.put("checkboxChecked", checkboxChecked);
            o.put("checkboxText", checkboxText);
            o.put("legalMentionsText", legalMentionsText);
            o.put("legalMentionsEnabled", legalMentionsEnabled);
            o.put("isConnected", isConnected);
            o.put("idCollect", idCollect);
            // availableCollect returns null for a detached visit without a matching cache, so
            // "collect" is left out instead of the whole object failing.
            Collect c = availableCollect(this);
            o.put("collect", c != null ? c.toJSONObject() : null);
        } catch (Exception e ) {
            o = new JSONObject();
        }

        return o;
    }

    public JSONObject getCollectJSONObject() {
        // Unlike toJSONObject, this calls getCollect directly, so a detached visit without a
        // collect cached for idCollect throws DaoException here.
        return getCollect() != null ? getCollect().toJSONObject()  : null;
    }

    private static Collect availableCollect(VisitBase v) {
        // When attached, getCollect may load from the database, so the result always follows the
        // current idCollect.
        if (v.daoSession != null) {
            return v.getCollect();
        }
        // When detached, the cached collect counts only if it was resolved for the current
        // idCollect.
        return v.collect__resolvedKey != null && v.collect__resolvedKey.equals(v.idCollect) ? v.collect : null;
    }

    @Override
    public String toString() {
        return "VisitBase{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", enabled=" + enabled +
                ", reportEnabled=" + reportEnabled +
                ", checkboxEnabled=" + checkboxEnabled +
                ", checkboxChecked=" + checkboxChecked +
                ", checkboxText='" + checkboxText + '\'' +
                ", legalMentionsText='" + legalMentionsText + '\'' +
                ", legalMentionsEnabled=" + legalMentionsEnabled +
                ", lnsModulesEnabled=" + lnsModulesEnabled +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                '}';
    }

}

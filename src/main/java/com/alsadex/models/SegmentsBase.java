/*
 * Holds a segment's persisted columns and ties the segment to its owning module through idModule.
 * Jackson maps the name, start, end and enable fields, while the key, relation and DAO fields stay
 * out of JSON. Once __setDaoSession attaches a session, getLnsModule can lazily load the module,
 * and delete, update and refresh forward to the segment DAO. Without a session these calls throw
 * DaoException. updateNotNull merges another segment's non-null values into this one, and
 * toJSONObject writes the four mapped fields.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.SegmentsDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class SegmentsBase {

    @JsonIgnore
    protected Long id;
    @JsonIgnore
	protected String idModule;
    @JsonProperty("name")
	protected String name;
    @JsonProperty("startDate")
	protected String startDate;
    @JsonProperty("endDate")
	protected String endDate;
    @JsonProperty("enable")
	protected Integer enable;

	@JsonIgnore
    protected LnsModule lnsModule;
	/**
	 * Key that lnsModule was last loaded or set for; null means nothing has been resolved yet.
	 */
	@JsonIgnore
	protected String lnsModule__resolvedKey;

    /**
     * Transient, so a serialized segment carries no session or DAO and has to be attached again
     * before the relation and DAO calls work.
     */
    @JsonIgnore
	protected transient DaoSession daoSession; 
	@JsonIgnore
	/** Used for active entity operations. */
	protected transient SegmentsDao myDao;

    public SegmentsBase() {
    }

	public SegmentsBase(Long id) {
        this.id = id;
    }

    public SegmentsBase(Long id, String idModule, String name, String startDate, String endDate, Integer enable) {
        this.id = id;
        this.idModule = idModule;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.enable = enable;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSegmentsDao() : null;
    }

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getIdModule() {
		return idModule;
	}

	public void setIdModule(String idModule) {
		this.idModule = idModule;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public Integer getEnable() {
		return enable;
	}

	public void setEnable(Integer enable) {
		this.enable = enable;
	}

	/** To-one relationship, resolved on first access. */
	public LnsModule getLnsModule() {
		String __key = this.idModule;
		// A load happens when nothing is resolved yet or when the recorded key is not the same
		// String instance as idModule, so an equal but separate String still triggers a reload.
		// With a null idModule the key stays null, and each call loads again.
		if (lnsModule__resolvedKey == null || lnsModule__resolvedKey != __key) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			lnsModule = daoSession.getLnsModuleDao().load(__key);
			lnsModule__resolvedKey = __key;
		}
		return lnsModule;
	}

	public void setLnsModule(LnsModule lnsModule) {
		this.lnsModule = lnsModule;
		// Keeping idModule and the resolved key in step lets the next getLnsModule return this
		// module without a database load. A null module clears the foreign key.
		idModule = lnsModule == null ? null : lnsModule.getId();
		lnsModule__resolvedKey = idModule;
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
		// The cast assumes the instance is a Segments, the type the DAO works on.
		myDao.delete((Segments)this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
		myDao.update((Segments)this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
		myDao.refresh((Segments)this);
	}

    // KEEP CODE: Methods.SegmentsBase START
    public void onBeforeSave() {
    }
    // KEEP CODE: Methods.SegmentsBase END

    public void updateNotNull(final Segments obj) {
        // A merge into itself is skipped. Otherwise each non-null field of obj overwrites this
        // one, so null values never erase data.
        if (this != obj) {
            if (obj.id != null) {
                this.id = obj.id;
            }
            if (obj.idModule != null) {
                this.idModule = obj.idModule;
            }
            if (obj.name != null) {
                this.name = obj.name;
            }
            if (obj.startDate != null) {
                this.startDate = obj.startDate;
            }
            if (obj.endDate != null) {
                this.endDate = obj.endDate;
            }
            if (obj.enable != null) {
                this.enable = obj.enable;
            }
            // The module is loaded through obj's session; a detached obj contributes only the
            // lnsModule it already holds.
            LnsModule objModule = obj.daoSession != null ? obj.getLnsModule() : obj.lnsModule;
            // Runs after the idModule copy, so when a module is found its id replaces the idModule
            // taken from obj.
            if (objModule != null) {
                this.setLnsModule(objModule);
            }
        }
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();

        // put with a null value leaves that key out, so unset fields are absent rather than null.
        // id and idModule are never written.
        try {
            object.put("name", this.name);
            object.put("startDate", this.startDate);
            object.put("endDate", this.endDate);
            object.put("enable", this.enable);
        } catch (Exception e) {
            // On any failure an empty object is returned instead of a partly filled one.
            object = new JSONObject();
        }

        return object;
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}

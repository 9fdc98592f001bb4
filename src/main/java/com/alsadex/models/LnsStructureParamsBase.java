/*
 * Holds the persisted fields of a structure-parameter row: ids, five Boolean flags and lazily
 * resolved to-one links to a module and a structure. An entity becomes attached once
 * __setDaoSession stores a session and the matching DAO. After that, delete, update, refresh and
 * the relation getters go through the session, and each throws DaoException while the entity is
 * detached. updateNotNull merges another entity into this one field by field. toJSONObject writes
 * only the flags; the ids and relations are left out.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsStructureParamsDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties( ignoreUnknown = true )
public abstract class LnsStructureParamsBase
{
	@JsonIgnore
	protected Long id;

	@JsonIgnore
	protected String idStructure;

	@JsonIgnore
	protected String idModule;

	@JsonProperty("startD")
	protected Boolean startD;

	@JsonProperty("endD")
	protected Boolean endD;

	@JsonProperty("img")
	protected Boolean img;

	@JsonProperty("h_img")
	protected Boolean h_img;

	@JsonProperty("links")
	protected Boolean links;

	/** Used to resolve relations */
	@JsonIgnore
	protected transient DaoSession daoSession;

	/** Used for active entity operations. */
	@JsonIgnore
	protected transient LnsStructureParamsDao myDao;

	public LnsStructureParamsBase()
	{
		super();
	}

	public LnsStructureParamsBase(Long id)
	{
		this();
		this.id = id;
	}

	/**
	 * Chains through this(id), so id is set first and the remaining fields are then assigned as
	 * given, nulls included.
	 */
	public LnsStructureParamsBase(Long id, String idStructure, String idModule, Boolean startD, Boolean endD, Boolean img, Boolean h_img, Boolean links)
	{
		this(id);
		this.idStructure = idStructure;
		this.idModule = idModule;
		this.startD = startD;
		this.endD = endD;
		this.img = img;
		this.h_img = h_img;
		this.links = links;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession)
	{
		this.daoSession = daoSession;
		// Passing null detaches the entity by clearing both the session and the DAO, and the
		// active-entity methods then throw.
		myDao = daoSession != null ? daoSession.getLnsStructureParamsDao() : null;
	}

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public String getIdStructure()
	{
		return idStructure;
	}

	public void setIdStructure(String idStructure)
	{
		this.idStructure = idStructure;
	}

	public String getIdModule()
	{
		return idModule;
	}

	public void setIdModule(String idModule)
	{
		this.idModule = idModule;
	}

	public Boolean getStartD()
	{
		return startD;
	}

	public void setStartD(Boolean startD)
	{
		this.startD = startD;
	}

	public Boolean getEndD()
	{
		return endD;
	}

	public void setEndD(Boolean endD)
	{
		this.endD = endD;
	}

	public Boolean getImg()
	{
		return img;
	}

	public void setImg(Boolean img)
	{
		this.img = img;
	}

	public Boolean getH_img()
	{
		return h_img;
	}

	public void setH_img(Boolean h_img)
	{
		this.h_img = h_img;
	}

	public Boolean getLinks()
	{
		return links;
	}

	public void setLinks(Boolean links)
	{
		this.links = links;
	}

	/** To-one relationship, resolved on first access. */
	@JsonIgnore
	protected LnsModule lnsModule;

	/**
	 * Records the idModule that lnsModule was loaded or set for, so getLnsModule can tell whether
	 * the cached module still matches the current foreign key.
	 */
	@JsonIgnore
	protected String lnsModule__resolvedKey;

	public LnsModule getLnsModule()
	{
		// The module is reloaded only when no key has been recorded or the recorded key differs
		// from idModule; otherwise the cached object, possibly null, is returned without touching
		// the session.
		if (lnsModule__resolvedKey == null || lnsModule__resolvedKey != this.idModule)
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			lnsModule = daoSession.getLnsModuleDao().load(this.idModule);
			this.lnsModule__resolvedKey = this.idModule;
		}
		return lnsModule;
	}

	public void setLnsModule(LnsModule lnsModule)
	{
		this.lnsModule = lnsModule;
		// Setting the object also rewrites the foreign key and the recorded key together, so a
		// following getLnsModule returns this object without a database load.
		this.idModule = lnsModule == null ? null : lnsModule.getId();
		this.lnsModule__resolvedKey = this.idModule;
	}

	/** To-one relationship, resolved on first access. */
	@JsonIgnore
	protected LnsStructure lnsStructure;

	@JsonIgnore
	protected String lnsStructure__resolvedKey;

	public LnsStructure getLnsStructure()
	{
		if (lnsStructure__resolvedKey == null || lnsStructure__resolvedKey != this.idStructure)
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			lnsStructure = daoSession.getLnsStructureDao().load(this.idStructure);
			this.lnsStructure__resolvedKey = this.idStructure;
		}
		return lnsStructure;
	}

	public void setLnsStructure(LnsStructure lnsStructure)
	{
		this.lnsStructure = lnsStructure;
		// As with the module, passing null clears idStructure and the recorded key, and the next
		// getLnsStructure then tries a load.
		this.idStructure = lnsStructure == null ? null : lnsStructure.getId();
		this.lnsStructure__resolvedKey = this.idStructure;
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		// The cast assumes every instance is an LnsStructureParams, because the DAO operates on
		// the concrete subclass.
		myDao.delete((LnsStructureParams) this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((LnsStructureParams) this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((LnsStructureParams) this);
	}

	public void onBeforeSave()
	{

	}

	/**
	 * Copies every non-null field and relation of the given entity into this one.
	 */
	public void updateNotNull(LnsStructureParams Object)
	{
		// Merging an entity into itself is skipped. A null source throws NullPointerException on
		// the first field read.
		if (this != Object)
		{
			if (Object.id != null)
			{
				this.id = Object.id;
			}

			if (Object.idStructure != null)
			{
				this.idStructure = Object.idStructure;
			}

			if (Object.idModule != null)
			{
				this.idModule = Object.idModule;
			}

			if (Object.startD != null)
			{
				this.startD = Object.startD;
			}

			if (Object.endD != null)
			{
				this.endD = Object.endD;
			}

			if (Object.img != null)
			{
				this.img = Object.img;
			}

			if (Object.h_img != null)
			{
				this.h_img = Object.h_img;
			}

			if (Object.links != null)
			{
				this.links = Object.links;
			}

			// Relations are read only when the source is attached to a session; a detached source
			// contributes its ids alone. A resolved relation also overwrites idModule set just above.
			if (Object.daoSession != null && Object.getLnsModule() != null)
			{
				this.setLnsModule(Object.getLnsModule());
			}

			if (Object.daoSession != null && Object.getLnsStructure() != null)
			{
				this.setLnsStructure(Object.getLnsStructure());
			}
		}
	}

	/**
	 * A null Boolean is not written, because org.json's put with a null value removes the key; for
	 * example, img == null with every other flag set yields four keys.
	 */
	public JSONObject toJSONObject()
	{
		JSONObject lJSONObject = new JSONObject();

		try
		{

			lJSONObject.put("startD", this.startD);
			lJSONObject.put("endD", this.endD);
			lJSONObject.put("img", this.img);
			lJSONObject.put("h_img", this.h_img);
			lJSONObject.put("links", this.links);

		} catch (Exception ex)
		{
			// On any failure the partly built object is discarded and an empty one is returned.
			return new JSONObject();
		}

		return lJSONObject;
	}

}

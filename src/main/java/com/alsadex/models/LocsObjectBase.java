/*
 * Holds a location row with an id, a field reference and three text parts: driveway, hall and
 * stand. Like the other entities, it becomes attached when __setDaoSession stores a session and
 * its LocsObjectDao. delete, update and refresh then go through that DAO and throw DaoException
 * while it is null. updateNotNull merges another instance field by field. toJSONObject writes all
 * five values, ids included, and the class has no relation fields to resolve.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LocsObjectDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties( ignoreUnknown = true )
public abstract class LocsObjectBase
{

	/**
	 * id and fieldId have no Jackson annotation, unlike the three text fields below, so Jackson
	 * maps them only through the public getters and setters.
	 */
	protected Long id;

	protected Long fieldId;

	@JsonProperty("driveway")
	protected String driveway;

	@JsonProperty("hall")
	protected String hall;

	@JsonProperty("stand")
	protected String stand;

	/** Used to resolve relations */
	@JsonIgnore
	protected transient DaoSession daoSession;

	/** Used for active entity operations. */
	@JsonIgnore
	protected transient LocsObjectDao myDao;

	public LocsObjectBase()
	{
		super();
	}

	public LocsObjectBase(Long id)
	{
		this();
		this.id = id;
	}

	/**
	 * The parameter idField is stored in fieldId; the name differs, but it is the same value.
	 */
	public LocsObjectBase(Long id, Long idField, String driveway, String hall, String stand)
	{
		this(id);
		this.fieldId = idField;
		this.driveway = driveway;
		this.hall = hall;
		this.stand = stand;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession)
	{
		this.daoSession = daoSession;
		// The DAO is taken from the session at attach time, so a later change of session needs
		// another call here.
		myDao = daoSession != null ? daoSession.getLocsObjectDao() : null;
	}

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public Long getFieldId()
	{
		return fieldId;
	}

	public void setFieldId(Long fieldId)
	{
		this.fieldId = fieldId;
	}

	public String getDriveway()
	{
		return driveway;
	}

	public void setDriveway(String driveway)
	{
		this.driveway = driveway;
	}

	public String getHall()
	{
		return hall;
	}

	public void setHall(String hall)
	{
		this.hall = hall;
	}

	public String getStand()
	{
		return stand;
	}

	public void setStand(String stand)
	{
		this.stand = stand;
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		// The cast assumes the instance is a LocsObject, the concrete type the DAO handles.
		myDao.delete((LocsObject) this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((LocsObject) this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((LocsObject) this);
	}

	/**
	 * Copies every non-null field of the given entity into this one.
	 */
	public void updateNotNull(LocsObject Object)
	{
		// Only non-null source values overwrite this object, so a field cannot be cleared through
		// this merge. For example, a source with hall == null leaves this hall unchanged.
		if (this != Object)
		{
			if (Object.id != null)
			{
				this.id = Object.id;
			}

			if (Object.fieldId != null)
			{
				this.fieldId = Object.fieldId;
			}

			if (Object.driveway != null)
			{
				this.driveway = Object.driveway;
			}

			if (Object.hall != null)
			{
				this.hall = Object.hall;
			}

			if (Object.stand != null)
			{
				this.stand = Object.stand;
			}
		}
	}

	public JSONObject toJSONObject()
	{
		JSONObject lJSONObject = new JSONObject();

		try
		{

			// Null values drop their keys under org.json's put, so a row without a stand has no
			// "stand" entry at all.
			lJSONObject.put("id", this.id);
			lJSONObject.put("fieldId", this.fieldId);
			lJSONObject.put("driveway", this.driveway);
			lJSONObject.put("hall", this.hall);
			lJSONObject.put("stand", this.stand);

		} catch (Exception ex)
		{
			// Any exception yields an empty object instead of a partial one.
			return new JSONObject();
		}

		return lJSONObject;
	}

	public void onBeforeSave()
	{

	}
}

/*
 * Holds one map record that points to a root record by idMapJsonRoot and owns a list of version
 * records found by this map's id. Both relations load lazily through the attached DAO session and
 * are cached. The root is cached against a recorded key, and the version list stays cached until
 * resetMapHDMobilMapJsonVersionsList clears it. toJSONObject writes the plain fields, the root's
 * own JSON and an array of the versions' JSON. A thread-local flag keeps the root from being
 * written again by any map serialized on the same thread while the root is being written. delete,
 * update, refresh and the relation getters need a session set by __setDaoSession and otherwise
 * throw DaoException.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapHDMobilMapJsonMapDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties( ignoreUnknown = true )
public abstract class MapHDMobilMapJsonMapBase
{
	protected Long id;

	protected Long idMapJsonRoot;

	@JsonProperty("current_map_file")
	protected String current_map_file;

	@JsonProperty("project_name")
	protected String project_name;

	@JsonProperty("current_map_updated")
	protected String current_map_updated;

	@JsonProperty("current_map_comment")
	protected String current_map_comment;

	/** Used to resolve relations */
	@JsonIgnore
	protected transient DaoSession daoSession;

	/** Used for active entity operations. */
	@JsonIgnore
	protected transient MapHDMobilMapJsonMapDao myDao;

	@JsonIgnore
	protected MapHDMobilMapJsonRoot mapHDMobilMapJsonRoot;

	/**
	 * This is the idMapJsonRoot value that mapHDMobilMapJsonRoot was loaded or set for; when it
	 * differs from the current key, the getter reloads.
	 */
	@JsonIgnore
	protected Long mapHDMobilMapJsonRoot__resolvedKey;

	/**
	 * A null value means the list has not been loaded yet, which is distinct from an empty list
	 * returned by the query.
	 */
	@JsonIgnore
	protected List<MapHDMobilMapJsonVersions> mapHDMobilMapJsonVersionsList;

	/** Set while a map of this thread is writing its root, so nested maps leave the root out. */
	private static final ThreadLocal<Boolean> sWritingRoot = new ThreadLocal<Boolean>();

	public MapHDMobilMapJsonMapBase()
	{
		super();
	}

	public MapHDMobilMapJsonMapBase(Long id)
	{
		this();
		this.id = id;

	}

	public MapHDMobilMapJsonMapBase(Long id, Long idMapJsonRoot, String current_map_file, String project_name, String current_map_updated, String current_map_comment)
	{
		this(id);
		this.idMapJsonRoot = idMapJsonRoot;
		this.current_map_file = current_map_file;
		this.project_name = project_name;
		this.current_map_updated = current_map_updated;
		this.current_map_comment = current_map_comment;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession)
	{
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getMapHDMobilMapJsonMapDao() : null;
	}

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public Long getIdMapJsonRoot()
	{
		return idMapJsonRoot;
	}

	public void setIdMapJsonRoot(Long idMapJsonRoot)
	{
		this.idMapJsonRoot = idMapJsonRoot;
	}

	public String getCurrent_map_file()
	{
		return current_map_file;
	}

	public void setCurrent_map_file(String current_map_file)
	{
		this.current_map_file = current_map_file;
	}

	public String getProject_name()
	{
		return project_name;
	}

	public void setProject_name(String project_name)
	{
		this.project_name = project_name;
	}

	public String getCurrent_map_updated()
	{
		return current_map_updated;
	}

	public void setCurrent_map_updated(String current_map_updated)
	{
		this.current_map_updated = current_map_updated;
	}

	public String getCurrent_map_comment()
	{
		return current_map_comment;
	}

	public void setCurrent_map_comment(String current_map_comment)
	{
		this.current_map_comment = current_map_comment;
	}

	public MapHDMobilMapJsonRoot getMapHDMobilMapJsonRoot()
	{
		// The key is compared with equals. Example: after a load for key 5, setIdMapJsonRoot(7)
		// makes the next call load key 7. A null idMapJsonRoot always reloads, because the
		// recorded key is then null too.
		if (mapHDMobilMapJsonRoot__resolvedKey == null || !mapHDMobilMapJsonRoot__resolvedKey.equals(idMapJsonRoot))
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			mapHDMobilMapJsonRoot = daoSession.getMapHDMobilMapJsonRootDao().load(idMapJsonRoot);
			mapHDMobilMapJsonRoot__resolvedKey = idMapJsonRoot;
		}
		return mapHDMobilMapJsonRoot;
	}

	public void setMapHDMobilMapJsonRoot(MapHDMobilMapJsonRoot mapHDMobilMapJsonRoot)
	{
		this.mapHDMobilMapJsonRoot = mapHDMobilMapJsonRoot;
		// The foreign key comes from the root's getId, and recording it as the resolved key lets
		// the getter return this object without a load.
		this.idMapJsonRoot = mapHDMobilMapJsonRoot == null ? null : mapHDMobilMapJsonRoot.getId();
		this.mapHDMobilMapJsonRoot__resolvedKey = this.idMapJsonRoot;
	}

	/** To-many relationship, resolved on first access (and after reset). */
	public synchronized java.util.List<MapHDMobilMapJsonVersions> getMapHDMobilMapJsonVersionsList()
	{
		// The method is synchronized with the reset method, so a reset cannot interleave with a
		// load on the same instance.
		if (mapHDMobilMapJsonVersionsList == null)
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			// The query is keyed by this map's id, so the id must be set before the first access.
			mapHDMobilMapJsonVersionsList = daoSession.getMapHDMobilMapJsonVersionsDao()._queryMapHDMobilMapJsonMap_MapHDMobilMapJsonVersionsList(id);
		}
		return mapHDMobilMapJsonVersionsList;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetMapHDMobilMapJsonVersionsList()
	{
		// Only the cache is cleared; the next getter call queries again and needs an attached
		// session.
		mapHDMobilMapJsonVersionsList = null;
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		// The cast assumes the instance is a MapHDMobilMapJsonMap.
		myDao.delete((MapHDMobilMapJsonMap) this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((MapHDMobilMapJsonMap) this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((MapHDMobilMapJsonMap) this);
	}

	/**
	 * Copies every non-null field and relation of the given entity into this one.
	 */
	public void updateNotNull(MapHDMobilMapJsonMap Object)
	{
		if (this != Object)
		{
			// Plain fields are copied only when the source value is non-null, so a null never
			// clears a field here.
			if (Object.id != null)
			{
				this.id = Object.id;
			}

			if (Object.idMapJsonRoot != null)
			{
				this.idMapJsonRoot = Object.idMapJsonRoot;
			}

			if (Object.current_map_file != null)
			{
				this.current_map_file = Object.current_map_file;
			}

			if (Object.project_name != null)
			{
				this.project_name = Object.project_name;
			}

			if (Object.current_map_updated != null)
			{
				this.current_map_updated = Object.current_map_updated;
			}

			if (Object.current_map_comment != null)
			{
				this.current_map_comment = Object.current_map_comment;
			}

			// There is no session check here. A detached source whose root key has not been
			// recorded throws DaoException, and the fields already copied stay merged.
			if (Object.getMapHDMobilMapJsonRoot() != null)
			{
				this.setMapHDMobilMapJsonRoot(Object.getMapHDMobilMapJsonRoot());
			}

			// If the source has no loaded list, its getter queries the source's session, or throws
			// when it has none.
			if (Object.getMapHDMobilMapJsonVersionsList() != null)
			{
				// The source's list object itself is assigned, so both entities then share that
				// list.
				this.mapHDMobilMapJsonVersionsList = Object.getMapHDMobilMapJsonVersionsList();
			}
		}
	}

	public JSONObject toJSONObject()
	{
		JSONObject lJSONObject = new JSONObject();

		try
		{

			lJSONObject.put("id", this.id);
			lJSONObject.put("idMapJsonRoot", this.idMapJsonRoot);
			lJSONObject.put("current_map_file", this.current_map_file);
			lJSONObject.put("project_name", this.project_name);
			lJSONObject.put("current_map_updated", this.current_map_updated);
			lJSONObject.put("current_map_comment", this.current_map_comment);
			// Only the outermost call on a thread writes the root. Any map serialized while the
			// flag is set, such as one reached from the root's JSON, skips its
			// "mapHDMobilMapJsonRoot" key.
			if (!Boolean.TRUE.equals(sWritingRoot.get()))
			{
				sWritingRoot.set(Boolean.TRUE);
				try
				{
					lJSONObject.put("mapHDMobilMapJsonRoot", this.getMapHDMobilMapJsonRootJSONObject());
				} finally
				{
					// The flag is cleared in finally even if the root fails to serialize, so later
					// calls on this thread write the root again.
					sWritingRoot.remove();
				}
			}
			// The array is null when there are no versions, and org.json then leaves the key out.
			lJSONObject.put(this.getMapHDMobilMapJsonVersionsListJSONArrayName(), this.getMapHDMobilMapJsonVersionsListJSONArray());
			
		} catch (Exception ex)
		{
			// A detached entity whose relations need loading throws in the calls above, so it
			// serializes as an empty object.
			return new JSONObject();
		}

		return lJSONObject;
	}

	public JSONObject getMapHDMobilMapJsonRootJSONObject()
	{
		// The getter runs twice, but the second call returns the cached root, because the first
		// call recorded the key.
		return (this.getMapHDMobilMapJsonRoot() != null) ?
				this.getMapHDMobilMapJsonRoot().toJSONObject() :
				null;
	}
	
	public JSONArray getMapHDMobilMapJsonVersionsListJSONArray()
	{
		// Both an empty list and a query that finds no rows give null instead of an empty array.
		if (!CollectionUtils.isEmptyCollection(this.getMapHDMobilMapJsonVersionsList()))
		{
			final JSONArray lJSOBArray = new JSONArray();

			for (MapHDMobilMapJsonVersions lVO : this.getMapHDMobilMapJsonVersionsList())
			{
				lJSOBArray.put(lVO.toJSONObject());
			}

			return lJSOBArray;
		}

		return null;
	}

	/**
	 * This key name is used by toJSONObject for the versions array.
	 */
	public String getMapHDMobilMapJsonVersionsListJSONArrayName()
	{
		return "mapHDMobilMapJsonVersionsList";
	}

	public void onBeforeSave()
	{

	}

}

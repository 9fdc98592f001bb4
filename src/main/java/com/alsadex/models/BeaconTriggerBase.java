/*
 * Holds a beacon trigger's persisted fields, maps them to and from JSON through Jackson
 * annotations, and acts as an active greenDAO entity once __setDaoSession attaches a session. The
 * module relation is loaded lazily through the session and cached against the key it was loaded
 * for, and setBeaconModule fills that cache directly. toJSONObject embeds the module's own JSON,
 * using a per-thread flag so the module's serialization cannot embed the module again. delete,
 * update, refresh and getBeaconModule throw DaoException when no session is attached.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.BeaconTriggerDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BeaconTriggerBase {

	@JsonProperty("_id")
	protected String id;

	/**
	 * Foreign key of the module relation: getBeaconModule loads by it and setBeaconModule
	 * overwrites it.
	 */
	protected String idModule;

	@JsonProperty("name")
	protected String name;

	@JsonProperty("triggerAction")
	protected String triggerAction;

	@JsonProperty("triggerCount")
	protected String triggerCount;

	@JsonProperty("actions")
	protected List<String> actions;

	protected Long lastTriggerTimestamp;
	protected Integer currentCount;

	/**
	 * Cached module, valid only while beaconModule__resolvedKey matches idModule.
	 */
	@JsonIgnore
	protected BeaconModule beaconModule;
	/**
	 * Key the cached module was loaded or set for; null means nothing is cached yet.
	 */
	@JsonIgnore
	protected String beaconModule__resolvedKey;

	/** Used for active entity operations. */
	@JsonIgnore
	protected transient DaoSession daoSession;

	/**
	 * Derived from daoSession; null while the entity is detached.
	 */
	@JsonIgnore
	protected transient BeaconTriggerDao myDao;

	/** Set while a module is being serialized from a trigger on this thread. */
	private static final ThreadLocal<Boolean> serializingModule = new ThreadLocal<Boolean>();

	public BeaconTriggerBase() {
	}

	public BeaconTriggerBase(String id) {
		this.id = id;
	}

	public BeaconTriggerBase(String id, String idModule, String name, String triggerAction, String triggerCount, List<String> actions,
							 Long lastTriggerTimestamp, Integer currentCount) {
		this.id = id;
		this.idModule = idModule;
		this.name = name;
		this.triggerAction = triggerAction;
		this.triggerCount = triggerCount;
		this.actions = actions;
		this.lastTriggerTimestamp = lastTriggerTimestamp;
		this.currentCount = currentCount;
	}

	/**
	 * called by internal mechanisms, do not call yourself.
	 */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing null detaches the entity and clears myDao too, so delete, update, refresh and
		// getBeaconModule throw from then on.
		myDao = daoSession != null ? daoSession.getBeaconTriggerDao() : null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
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

	public String getTriggerAction() {
		return triggerAction;
	}

	public void setTriggerAction(String triggerAction) {
		this.triggerAction = triggerAction;
	}

	public String getTriggerCount() {
		return triggerCount;
	}

	public void setTriggerCount(String triggerCount) {
		this.triggerCount = triggerCount;
	}

	public List<String> getActions() {
		return actions;
	}

	public void setActions(List<String> actions) {
		this.actions = actions;
	}

	public Long getLastTriggerTimestamp() {
		return lastTriggerTimestamp;
	}

	public void setLastTriggerTimestamp(Long lastTriggerTimestamp) {
		this.lastTriggerTimestamp = lastTriggerTimestamp;
	}

	public Integer getCurrentCount() {
		return currentCount;
	}

	public void setCurrentCount(Integer currentCount) {
		this.currentCount = currentCount;
	}

	/**
	 * To-one relationship, resolved on first access.
	 */
	public BeaconModule getBeaconModule() {
		java.lang.String __key = this.idModule;
		// Reloads when nothing is cached or the key differs from the cached one, so a changed
		// idModule forces a fresh load on the next call.
		if (beaconModule__resolvedKey == null || beaconModule__resolvedKey != __key) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			beaconModule = daoSession.getBeaconModuleDao().load(__key);
			beaconModule__resolvedKey = __key;
		}
		return beaconModule;
	}

	public void setBeaconModule(BeaconModule beaconModule) {

		this.beaconModule = beaconModule;
		// Keeps idModule and the cache key in step with the new module, so the next
		// getBeaconModule returns this instance without a database load; passing null clears both.
		idModule = beaconModule == null ? null : beaconModule.getId();
		beaconModule__resolvedKey = idModule;
	}

	/**
	 * Convenient call for {@link
	 * AbstractDao#delete(Object)}. Entity must attached to an entity
	 * context.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// The cast requires this object to be a BeaconTrigger.
		myDao.delete((BeaconTrigger) this);
	}

	/**
	 * Convenient call for {@link
	 * AbstractDao#update(Object)}. Entity must attached to an entity
	 * context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((BeaconTrigger) this);
	}

	/**
	 * Convenient call for {@link
	 * AbstractDao#refresh(Object)}. Entity must attached to an entity
	 * context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((BeaconTrigger) this);
	}

	public void updateNotNull(BeaconTrigger beaconTrigger) {
		if (this == beaconTrigger) return;
		if (beaconTrigger.id != null)
			this.id = beaconTrigger.id;
		if (beaconTrigger.idModule != null)
			this.idModule = beaconTrigger.idModule;
		if (beaconTrigger.name != null)
			this.name = beaconTrigger.name;
		if (beaconTrigger.triggerAction != null)
			this.triggerAction = beaconTrigger.triggerAction;
		if (beaconTrigger.triggerCount != null)
			this.triggerCount = beaconTrigger.triggerCount;
		// The list is shared by reference rather than copied, so later changes to it show in both
		// triggers.
		if (beaconTrigger.actions != null)
			this.actions = beaconTrigger.actions;
		if (beaconTrigger.lastTriggerTimestamp != null)
			this.lastTriggerTimestamp = beaconTrigger.lastTriggerTimestamp;
		if (beaconTrigger.currentCount != null)
			this.currentCount = beaconTrigger.currentCount;
		// Unlike the fields above, this goes through the argument's getBeaconModule, so the
		// argument must be attached or have its module set, or DaoException is thrown; a non-null
		// module also overwrites the idModule copied above.
		if (beaconTrigger.getBeaconModule() != null)
			setBeaconModule(beaconTrigger.getBeaconModule());
	}

	public void onBeforeSave() {
	}

	/**
	 * Use this method to build a JSONObject from the object.
	 *
	 * @return the object as a Json object.
	 */
	public JSONObject toJSONObject() {
		JSONObject jsonObject = new JSONObject();

		try {
			// org.json drops a key whose value is null, so unset fields are left out rather than
			// written as null.
			jsonObject.put("_id", id);
			jsonObject.put("idModule", idModule);
			jsonObject.put("name", name);
			jsonObject.put("triggerAction", triggerAction);
			jsonObject.put("triggerCount", triggerCount);
			jsonObject.put("actions", actions);
			jsonObject.put("lastTriggerTimestamp", lastTriggerTimestamp);
			jsonObject.put("currentCount", currentCount);
			jsonObject.put("beaconModule", getBeaconModuleJSONObject());
		} catch (Exception ignore) {
			// Any failure, including the DaoException getBeaconModule throws for a detached
			// trigger whose module was never set, yields an empty object instead of a partial one.
			return new JSONObject();
		}

		return jsonObject;
	}

	/**
	 * Serializes the related beacon module sub-field.
	 *
	 * @return the beacon module as a Json object, or null if there is none.
	 */
	public JSONObject getBeaconModuleJSONObject() {
		// A trigger serialized inside a module leaves its own module out, so the two do not nest
		// without end.
		if (Boolean.TRUE.equals(serializingModule.get())) return null;
		// Throws DaoException when detached and nothing is cached; toJSONObject turns that into an
		// empty result.
		BeaconModule module = getBeaconModule();
		if (module == null) return null;
		// Set only after the null check, so a missing module leaves the flag untouched.
		serializingModule.set(Boolean.TRUE);
		try {
			return module.toJSONObject();
		} finally {
			// Cleared in finally, so an exception inside module serialization cannot leave the
			// flag set and blank every later module lookup on this thread.
			serializingModule.remove();
		}
	}

	@Override
	public String toString() {
		// Prints only plain fields, not the module, so it never causes a database load.
		return "BeaconTriggerBase{" +
				"currentCount=" + currentCount +
				", lastTriggerTimestamp=" + lastTriggerTimestamp +
				", actions=" + actions +
				", triggerCount='" + triggerCount + '\'' +
				", triggerAction='" + triggerAction + '\'' +
				", name='" + name + '\'' +
				", idModule='" + idModule + '\'' +
				", id='" + id + '\'' +
				'}';
	}
}

/*
 * Holds one settings record that is both a greenDAO entity and a Jackson/org.json payload: seven
 * scalar options, a module key and seven foreign keys to sub-settings records. After
 * __setDaoSession attaches a session, each to-one getter loads its related record through that
 * session on demand and caches it against the key it was loaded for, while each setter stores the
 * object and rewrites the key together. delete, update and refresh go through the DAO taken from
 * that same session, so they fail until a session is attached. updateNotNull merges another
 * instance field by field, and toJSONObject serialises the scalars, ids and loaded sub-settings.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsSettingsDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Unknown keys in incoming JSON are skipped instead of failing deserialisation, so the payload may
 * carry more fields than are mapped here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsSettingsBase {

	/**
	 * Option fields bound to JSON keys of the same names by Jackson; toJSONObject writes them
	 * under the same keys.
	 */
	@JsonProperty("isOnline")
	protected Boolean isOnline;
	@JsonProperty("hasShareContact")
	protected Boolean hasShareContact;
	@JsonProperty("comments")
	protected Integer comments;
	@JsonProperty("mode")
	protected String mode;
	@JsonProperty("noPassword")
	protected Boolean noPassword;
	
	@JsonProperty("showSplash")
	protected Boolean showSplash;
	
	@JsonProperty("notationEnabled")
	protected Boolean notationEnabled;

	/**
	 * The local primary key and the module key are kept out of Jackson mapping, and toJSONObject
	 * leaves them out as well.
	 */
	@JsonIgnore
	protected Long id;
	@JsonIgnore
	protected String idModule;
	/**
	 * Foreign keys to the seven sub-settings records; each pairs with a cached relation and a
	 * resolved key below, and changing one makes the matching getter reload on its next call.
	 */
	protected Long idScanSettings;
	protected Long idLeadsSettings;
	protected Long idQualifierSettings;
	protected Long idExportSettings;
	protected Long idSynchroSettings;
	protected Long idAskForIdSettings;
	protected Long idCityTrackerSettings;

	/** Used to resolve relations */
	@JsonIgnore
	protected transient DaoSession daoSession;

	/** Used for active entity operations. */
	@JsonIgnore
	protected transient LeadsSettingsDao myDao;

	/**
	 * Cached relation objects; each __resolvedKey records the id the cached object was loaded or
	 * set for, and stays null until the relation is first resolved or set.
	 */
	@JsonIgnore
	protected LeadsModule leadsModule;
	@JsonIgnore
	protected String leadsModule__resolvedKey;

	@JsonIgnore
	protected LeadsSettingsScan scan;
	@JsonIgnore
	protected Long scan__resolvedKey;

	@JsonIgnore
	protected LeadsSettingsLeads leads;
	@JsonIgnore
	protected Long leads__resolvedKey;

	@JsonIgnore
	protected LeadsSettingsQualifier qualifier;
	@JsonIgnore
	protected Long qualifier__resolvedKey;

	@JsonIgnore
	protected LeadsSettingsExport export;
	@JsonIgnore
	protected Long export__resolvedKey;

	@JsonIgnore
	protected LeadsSettingsSynchro synchro;
	@JsonIgnore
	protected Long synchro__resolvedKey;

	@JsonIgnore
	protected LeadsSettingsAskForId askForId;
	@JsonIgnore
	protected Long askForId__resolvedKey;

	@JsonIgnore
	protected LeadsSettingsCityTracker cityTracker;
	@JsonIgnore
	protected Long cityTracker__resolvedKey;

	public LeadsSettingsBase() {
	}

	public LeadsSettingsBase(Long id) {
		this.id = id;
	}

	/**
	 * Fills every column without touching the relation caches, so each relation is loaded on its
	 * first getter call once a session is attached.
	 */
	public LeadsSettingsBase(Long id, String idModule, Boolean isOnline,
			Boolean hasShareContact, Integer comments, String mode,
			Boolean noPassword, Boolean showSplash, Boolean notationEnabled,
			Long idScanSettings, Long idLeadsSettings,
			Long idQualifierSettings, Long idExportSettings,
			Long idSynchroSettings, Long idAskForIdSettings,
			Long idCityTrackerSettings) {
		this.id = id;
		this.idModule = idModule;
		this.isOnline = isOnline;
		this.hasShareContact = hasShareContact;
		this.comments = comments;
		this.mode = mode;
		this.noPassword = noPassword;
		this.showSplash = showSplash;
		this.notationEnabled = notationEnabled;
		this.idScanSettings = idScanSettings;
		this.idLeadsSettings = idLeadsSettings;
		this.idQualifierSettings = idQualifierSettings;
		this.idExportSettings = idExportSettings;
		this.idSynchroSettings = idSynchroSettings;
		this.idAskForIdSettings = idAskForIdSettings;
		this.idCityTrackerSettings = idCityTrackerSettings;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		// Passing null detaches the entity: myDao is cleared too, so delete, update and refresh
		// then throw DaoException.
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getLeadsSettingsDao() : null;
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

	public Boolean getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(Boolean isOnline) {
		this.isOnline = isOnline;
	}

	public Boolean getHasShareContact() {
		return hasShareContact;
	}

	public void setHasShareContact(Boolean hasShareContact) {
		this.hasShareContact = hasShareContact;
	}

	public Integer getComments() {
		return comments;
	}

	public void setComments(Integer comments) {
		this.comments = comments;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public Boolean getNoPassword() {
		return noPassword;
	}

	public void setNoPassword(Boolean noPassword) {
		this.noPassword = noPassword;
	}

	public Boolean getShowSplash() {
		return showSplash;
	}

	public void setShowSplash(Boolean showSplash) {
		this.showSplash = showSplash;
	}

	public Boolean getNotationEnabled() {
		return notationEnabled;
	}

	public void setNotationEnabled(Boolean notationEnabled) {
		this.notationEnabled = notationEnabled;
	}
	
	public Long getIdScanSettings() {
		return idScanSettings;
	}

	public void setIdScanSettings(Long idScanSettings) {
		this.idScanSettings = idScanSettings;
	}

	public Long getIdLeadsSettings() {
		return idLeadsSettings;
	}

	public void setIdLeadsSettings(Long idLeadsSettings) {
		this.idLeadsSettings = idLeadsSettings;
	}

	public Long getIdQualifierSettings() {
		return idQualifierSettings;
	}

	public void setIdQualifierSettings(Long idQualifierSettings) {
		this.idQualifierSettings = idQualifierSettings;
	}

	public Long getIdExportSettings() {
		return idExportSettings;
	}

	public void setIdExportSettings(Long idExportSettings) {
		this.idExportSettings = idExportSettings;
	}

	public Long getIdSynchroSettings() {
		return idSynchroSettings;
	}

	public void setIdSynchroSettings(Long idSynchroSettings) {
		this.idSynchroSettings = idSynchroSettings;
	}

	public Long getIdAskForIdSettings() {
		return idAskForIdSettings;
	}

	public void setIdAskForIdSettings(Long idAskForIdSettings) {
		this.idAskForIdSettings = idAskForIdSettings;
	}

	public Long getIdCityTrackerSettings() {
		return idCityTrackerSettings;
	}

	public void setIdCityTrackerSettings(Long idCityTrackerSettings) {
		this.idCityTrackerSettings = idCityTrackerSettings;
	}

	/** To-one relationship, resolved on first access. */
	public LeadsModule getLeadsModule() {
		if (leadsModule__resolvedKey == null
				|| leadsModule__resolvedKey != idModule) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			// The loaded module, which is null when no row has this key, is cached together with
			// the key it was loaded for.
			leadsModule = daoSession.getLeadsModuleDao().load(idModule);
			leadsModule__resolvedKey = idModule;
		}
		return leadsModule;
	}

	public void setLeadsModule(LeadsModule leadsModule) {
		this.leadsModule = leadsModule;
		idModule = leadsModule == null ? null : leadsModule.getId();
		leadsModule__resolvedKey = idModule;
	}

	/** To-one relationship, resolved on first access. */
	public LeadsSettingsScan getScan() {
		// Reloads when nothing has been resolved yet or the foreign key changed since the last
		// load, e.g. resolved 5 with idScanSettings now 7 loads row 7; with a null key the
		// resolved key stays null, so each call goes back to the DAO and needs an attached
		// session.
		if (scan__resolvedKey == null
				|| !scan__resolvedKey.equals(idScanSettings)) {
			if (daoSession == null) {
				// The session check runs only when a load is needed, so a detached entity still
				// returns a relation cached or set earlier under the current key.
				throw new DaoException("Entity is detached from DAO context");
			}
			scan = daoSession.getLeadsSettingsScanDao().load(idScanSettings);
			scan__resolvedKey = idScanSettings;
		}
		return scan;
	}

	public void setScan(LeadsSettingsScan scan) {
		this.scan = scan;
		// Setting an object rewrites the foreign key and the resolved key together, so the next
		// getScan returns this object without a load; setting null clears the key, and the next
		// getScan then needs a session.
		idScanSettings = scan == null ? null : scan.getId();
		scan__resolvedKey = idScanSettings;
	}

	/** To-one relationship, resolved on first access. */
	public LeadsSettingsLeads getLeads() {
		// Same caching rule as getScan, keyed on idLeadsSettings; the other relation getters below
		// repeat it with their own key.
		if (leads__resolvedKey == null
				|| !leads__resolvedKey.equals(idLeadsSettings)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			leads = daoSession.getLeadsSettingsLeadsDao().load(idLeadsSettings);
			leads__resolvedKey = idLeadsSettings;
		}
		return leads;
	}

	public void setLeads(LeadsSettingsLeads leads) {
		this.leads = leads;
		idLeadsSettings = leads == null ? null : leads.getId();
		leads__resolvedKey = idLeadsSettings;
	}

	/** To-one relationship, resolved on first access. */
	public LeadsSettingsQualifier getQualifier() {
		if (qualifier__resolvedKey == null
				|| !qualifier__resolvedKey.equals(idQualifierSettings)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			qualifier = daoSession.getLeadsSettingsQualifierDao()
					.load(idQualifierSettings);
			qualifier__resolvedKey = idQualifierSettings;
		}
		return qualifier;
	}

	public void setQualifier(LeadsSettingsQualifier qualifier) {
		this.qualifier = qualifier;
		idQualifierSettings = qualifier == null ? null : qualifier.getId();
		qualifier__resolvedKey = idQualifierSettings;
	}

	/** To-one relationship, resolved on first access. */
	public LeadsSettingsExport getExport() {
		if (export__resolvedKey == null
				|| !export__resolvedKey.equals(idExportSettings)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			export = daoSession.getLeadsSettingsExportDao()
					.load(idExportSettings);
			export__resolvedKey = idExportSettings;
		}
		return export;
	}

	public void setExport(LeadsSettingsExport export) {
		this.export = export;
		idExportSettings = export == null ? null : export.getId();
		export__resolvedKey = idExportSettings;
	}

	/** To-one relationship, resolved on first access. */
	public LeadsSettingsSynchro getSynchro() {
		if (synchro__resolvedKey == null
				|| !synchro__resolvedKey.equals(idSynchroSettings)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			synchro = daoSession.getLeadsSettingsSynchroDao()
					.load(idSynchroSettings);
			synchro__resolvedKey = idSynchroSettings;
		}
		return synchro;
	}

	public void setSynchro(LeadsSettingsSynchro synchro) {
		this.synchro = synchro;
		idSynchroSettings = synchro == null ? null : synchro.getId();
		synchro__resolvedKey = idSynchroSettings;
	}

	/** To-one relationship, resolved on first access. */
	public LeadsSettingsAskForId getAskForId() {
		if (askForId__resolvedKey == null
				|| !askForId__resolvedKey.equals(idAskForIdSettings)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			askForId = daoSession.getLeadsSettingsAskForIdDao()
					.load(idAskForIdSettings);
			askForId__resolvedKey = idAskForIdSettings;
		}
		return askForId;
	}

	public void setAskForId(LeadsSettingsAskForId askForId) {
		this.askForId = askForId;
		idAskForIdSettings = askForId == null ? null : askForId.getId();
		askForId__resolvedKey = idAskForIdSettings;
	}

	/** To-one relationship, resolved on first access. */
	public LeadsSettingsCityTracker getCityTracker() {
		if (cityTracker__resolvedKey == null
				|| !cityTracker__resolvedKey.equals(idCityTrackerSettings)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			cityTracker = daoSession.getLeadsSettingsCityTrackerDao()
					.load(idCityTrackerSettings);
			cityTracker__resolvedKey = idCityTrackerSettings;
		}
		return cityTracker;
	}

	public void setCityTracker(LeadsSettingsCityTracker cityTracker) {
		this.cityTracker = cityTracker;
		idCityTrackerSettings = cityTracker == null ? null : cityTracker.getId();
		cityTracker__resolvedKey = idCityTrackerSettings;
	}

	/**
	 * Convenient call for {@link AbstractDao#delete(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// The cast requires this object to be a LeadsSettings instance; on any other subclass it
		// throws ClassCastException before the DAO is reached.
		myDao.delete((LeadsSettings) this);
	}

	/**
	 * Convenient call for {@link AbstractDao#update(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Writes every column of this entity to the row with its key; setters alone change only
		// the in-memory object.
		myDao.update((LeadsSettings) this);
	}

	/**
	 * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Overwrites the fields with the values stored in the row matching this entity's key.
		myDao.refresh((LeadsSettings) this);
	}

	/**
	 * Does nothing here; subclasses can override it.
	 */
	public void onBeforeSave() {
	}

	/**
	 * Copies each non-null field of update onto this entity and leaves the rest unchanged; for
	 * example this.mode "a" with update.mode null keeps "a", while update.comments 3 replaces any
	 * value. Passing the same instance returns at once, and a null update throws
	 * NullPointerException at the first field read. The id is copied too, so a merge can change
	 * this entity's primary key.
	 */
	public void updateNotNull(LeadsSettings update) {
		if (this == update)
			return;
		if (update.id != null)
			this.id = update.id;
		if (update.idModule != null)
			this.idModule = update.idModule;
		if (update.isOnline != null)
			this.isOnline = update.isOnline;
		if (update.hasShareContact != null)
			this.hasShareContact = update.hasShareContact;
		if (update.comments != null)
			this.comments = update.comments;
		if (update.mode != null)
			this.mode = update.mode;
		if (update.noPassword != null)
			this.noPassword = update.noPassword;
		if (update.showSplash != null)
			this.showSplash = update.showSplash;
		if (update.notationEnabled != null)
			this.notationEnabled = update.notationEnabled;
		// Copying a raw id does not clear the matching cached relation; the getter sees the
		// differing key and reloads on its next call.
		if (update.idScanSettings != null)
			this.idScanSettings = update.idScanSettings;
		if (update.idLeadsSettings != null)
			this.idLeadsSettings = update.idLeadsSettings;
		if (update.idQualifierSettings != null)
			this.idQualifierSettings = update.idQualifierSettings;
		if (update.idExportSettings != null)
			this.idExportSettings = update.idExportSettings;
		if (update.idSynchroSettings != null)
			this.idSynchroSettings = update.idSynchroSettings;
		if (update.idAskForIdSettings != null)
			this.idAskForIdSettings = update.idAskForIdSettings;
		if (update.idCityTrackerSettings != null)
			this.idCityTrackerSettings = update.idCityTrackerSettings;
		
		// Relations are copied after the id fields, and each setter rewrites the matching id from
		// the related object. That related id wins over the raw id copied above.
		// A detached update has no session to resolve its relations, so only its raw ids merge.
		if (update.daoSession == null)
			return;
		// Only non-null relations are applied, so a null relation on update never clears one
		// already on this entity.
		if (update.getLeadsModule() != null)
			this.setLeadsModule(update.getLeadsModule());
		// Each getter on update may hit the database.
		if (update.getScan() != null)
			this.setScan(update.getScan());
		if (update.getLeads() != null)
			this.setLeads(update.getLeads());
		if (update.getQualifier() != null)
			this.setQualifier(update.getQualifier());
		if (update.getExport() != null)
			this.setExport(update.getExport());
		if (update.getSynchro() != null)
			this.setSynchro(update.getSynchro());
		if (update.getAskForId() != null)
			this.setAskForId(update.getAskForId());
		if (update.getCityTracker() != null)
			this.setCityTracker(update.getCityTracker());
	}

	/**
	 * Builds the payload from the seven scalars, seven foreign keys and seven nested sub-settings
	 * objects; org.json's put with a null value removes the key, so null fields are absent. Any
	 * exception ends the build early and returns the keys put so far: a detached entity whose scan
	 * was never resolved or set throws DaoException at the scan entry, so its output holds only
	 * scalar and id keys.
	 */
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("isOnline", this.isOnline);
			json.put("hasShareContact", this.hasShareContact);
			json.put("comments", this.comments);
			json.put("mode", this.mode);
			json.put("noPassword", this.noPassword);
			json.put("showSplash", this.showSplash);
			json.put("notationEnabled", this.notationEnabled);

			json.put("idScanSettings", this.idScanSettings);
			json.put("idLeadsSettings", this.idLeadsSettings);
			json.put("idQualifierSettings", this.idQualifierSettings);
			json.put("idExportSettings", this.idExportSettings);
			json.put("idSynchroSettings", this.idSynchroSettings);
			json.put("idAskForIdSettings", this.idAskForIdSettings);
			json.put("idCityTrackerSettings", this.idCityTrackerSettings);

			json.put("scan", getScanJSONObject());
			json.put("leads", getLeadsJSONObject());
			json.put("qualifier", getQualifierJSONObject());
			json.put("export", getExportJSONObject());
			json.put("synchro", getSynchroJSONObject());
			json.put("askForId", getAskForIdJSONObject());
			json.put("cityTracker", getCityTrackerJSONObject());
		} catch (Exception e) {
			return json;
		}
		return json;
	}
	
	/**
	 * Reads the relation through getScan twice; with a non-null key the second call is served from
	 * the cache, and the nested object's own toJSONObject supplies the content.
	 */
	public JSONObject getScanJSONObject(){
		return getScan() != null ? getScan().toJSONObject() : null;
	}
	
	public JSONObject getLeadsJSONObject(){
		return getLeads() != null ? getLeads().toJSONObject() : null;
	}
	
	public JSONObject getQualifierJSONObject(){
		return getQualifier() != null ? getQualifier().toJSONObject() : null;
	}
	
	public JSONObject getExportJSONObject(){
		return getExport() != null ? getExport().toJSONObject() : null;
	}
	
	public JSONObject getSynchroJSONObject(){
		return getSynchro() != null ? getSynchro().toJSONObject() : null;
	}
	
	public JSONObject getAskForIdJSONObject(){
		return getAskForId() != null ? getAskForId().toJSONObject() : null;
	}
	
	/**
	 * Like the other six helpers, this throws DaoException for an unresolved relation on a
	 * detached entity rather than returning null.
	 */
	public JSONObject getCityTrackerJSONObject(){
		return getCityTracker() != null ? getCityTracker().toJSONObject() : null;
	}

}

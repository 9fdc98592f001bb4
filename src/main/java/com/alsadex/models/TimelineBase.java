/*
 * Persisted timeline entity. Jackson fills it from the JSON keys id, name, tp and isAvailable,
 * while database-only keys link it to one TimelineDesignFeed, TimelineDesignBonjourHome,
 * TimelineDesignBonjourCard and TimelineSettingsOptions record. After __setDaoSession attaches a
 * session, each relation getter loads its record lazily and caches it against the key it was
 * loaded for, and delete, update and refresh go through the session's TimelineDao. The relation
 * setters keep the foreign key and the cache in step. updateNotNull merges another Timeline into
 * this one, and toJSONObject writes back the four JSON-mapped fields.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.TimelineDao;
import com.alsadex.dao.TimelineDesignBonjourCardDao;
import com.alsadex.dao.TimelineDesignBonjourHomeDao;
import com.alsadex.dao.TimelineDesignFeedDao;
import com.alsadex.dao.TimelineSettingsOptionsDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Unknown JSON keys are skipped during Jackson deserialization instead of making it fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class TimelineBase {

    /**
     * String primary key; the design classes' getTimeline passes their String idModule to
     * TimelineDao.load to find this row.
     */
    @JsonProperty("id")
    protected String id;
    @JsonProperty("name")
    protected String name;
    /**
     * Read from and written to the JSON key "tp", not "type".
     */
    @JsonProperty("tp")
    protected String type;
    /**
     * Mapped to the JSON key "isAvailable" and kept as text; nothing here parses it into a
     * boolean.
     */
    @JsonProperty("isAvailable")
    protected String isEnabled;
    /**
     * Stored with the entity but ignored by Jackson and left out of toJSONObject.
     */
    @JsonIgnore
	protected String stringifiedModuleInfo;
    /**
     * Foreign key of the TimelineDesignFeed row; getTimelineDesignFeed compares it with
     * timelineDesignFeed__resolvedKey to decide whether its cached object is stale.
     */
    @JsonIgnore
    protected Long idDesignFeed;
    /**
     * The other three relation keys work the same way, each paired with its own __resolvedKey
     * field.
     */
    @JsonIgnore
    protected Long idDesignBonjourHome;
    @JsonIgnore
    protected Long idDesignBonjourCard;
    @JsonIgnore
    protected Long idSettingsOptions;

    /**
     * Set only by __setDaoSession; transient, so Java serialization skips it. Relation getters
     * need it whenever they must load.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;


    /**
     * DAO taken from daoSession; it stays null while the entity is detached, which makes delete,
     * update and refresh throw.
     */
    @JsonIgnore
    protected transient TimelineDao myDao;

    @JsonIgnore
    protected TimelineDesignFeed timelineDesignFeed;
    /**
     * Key the cached timelineDesignFeed was loaded or set for; null means nothing has been
     * resolved yet.
     */
    @JsonIgnore
    protected Long timelineDesignFeed__resolvedKey;

    @JsonIgnore
    protected TimelineDesignBonjourHome timelineDesignBonjourHome;
    @JsonIgnore
    protected Long timelineDesignBonjourHome__resolvedKey;

    @JsonIgnore
    protected TimelineDesignBonjourCard timelineDesignBonjourCard;
    @JsonIgnore
    protected Long timelineDesignBonjourCard__resolvedKey;

    @JsonIgnore
    protected TimelineSettingsOptions timelineSettingsOptions;
    @JsonIgnore
    protected Long timelineSettingsOptions__resolvedKey;

    public TimelineBase() {
    }

    public TimelineBase(String id) {
        this.id = id;
    }

    /**
     * Fills every column but leaves the session and relation caches empty, so the first relation
     * getter call goes to the database.
     */
    public TimelineBase(String id, String name, String type, String isEnabled, String stringifiedModuleInfo, Long idDesignFeed, Long idDesignBonjourHome, Long idDesignBonjourCard, Long idSettingsOptions) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.isEnabled = isEnabled;
        this.stringifiedModuleInfo = stringifiedModuleInfo;
        this.idDesignFeed = idDesignFeed;
        this.idDesignBonjourHome = idDesignBonjourHome;
        this.idDesignBonjourCard = idDesignBonjourCard;
        this.idSettingsOptions = idSettingsOptions;
    }

    /**
     * Attaches this entity to a session, or detaches it when passed null; myDao always follows the
     * session.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTimelineDao() : null;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(String isEnabled) {
        this.isEnabled = isEnabled;
    }

	public String getStringifiedModuleInfo() {
		return stringifiedModuleInfo;
	}

	public void setStringifiedModuleInfo(String stringifiedModuleInfo) {
		this.stringifiedModuleInfo = stringifiedModuleInfo;
	}

    public Long getIdDesignFeed() {
        return idDesignFeed;
    }

    public void setIdDesignFeed(Long idDesignFeed) {
        this.idDesignFeed = idDesignFeed;
    }

    public Long getIdDesignBonjourHome() {
        return idDesignBonjourHome;
    }

    public void setIdDesignBonjourHome(Long idDesignBonjourHome) {
        this.idDesignBonjourHome = idDesignBonjourHome;
    }

    public Long getIdDesignBonjourCard() {
        return idDesignBonjourCard;
    }

    public void setIdDesignBonjourCard(Long idDesignBonjourCard) {
        this.idDesignBonjourCard = idDesignBonjourCard;
    }

    public Long getIdSettingsOptions() {
        return idSettingsOptions;
    }

    public void setIdSettingsOptions(Long idSettingsOptions) {
        this.idSettingsOptions = idSettingsOptions;
    }

    /** To-one relationship, resolved on first access. */
    public TimelineDesignFeed getTimelineDesignFeed() {
        // Reloads when nothing is cached or idDesignFeed has changed since the last load. For
        // example, after key 5 was loaded, setIdDesignFeed(7) makes 5 no longer equal 7, so the
        // next call loads row 7. A null key leaves the resolved key null, so every call takes this
        // branch again.
        if (timelineDesignFeed__resolvedKey == null
                || !timelineDesignFeed__resolvedKey.equals(idDesignFeed)) {
            // Only a load needs the session; a cache hit is returned even when the entity is
            // detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimelineDesignFeedDao targetDao = daoSession.getTimelineDesignFeedDao();
            timelineDesignFeed = targetDao.load(idDesignFeed);
            // Recorded after load returns, so if load throws, the old key and object stay as they
            // were.
            timelineDesignFeed__resolvedKey = idDesignFeed;
        }
        return timelineDesignFeed;
    }

    /**
     * Sets the object, the key and the resolved key together, so the next getter call returns this
     * object with no query, even while detached. Passing null clears the key, and the next get
     * then needs a session.
     */
    public void setTimelineDesignFeed(TimelineDesignFeed timelineDesignFeed) {
        this.timelineDesignFeed = timelineDesignFeed;
        idDesignFeed = timelineDesignFeed == null ? null : timelineDesignFeed.getId();
        timelineDesignFeed__resolvedKey = idDesignFeed;
    }

    /** To-one relationship, resolved on first access. */
    public TimelineDesignBonjourHome getTimelineDesignBonjourHome() {
        // Same staleness rule as the feed relation, keyed on idDesignBonjourHome.
        if (timelineDesignBonjourHome__resolvedKey == null
                || !timelineDesignBonjourHome__resolvedKey.equals(idDesignBonjourHome)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimelineDesignBonjourHomeDao targetDao = daoSession
                    .getTimelineDesignBonjourHomeDao();
            timelineDesignBonjourHome = targetDao.load(idDesignBonjourHome);
            timelineDesignBonjourHome__resolvedKey = idDesignBonjourHome;
        }
        return timelineDesignBonjourHome;
    }

    public void setTimelineDesignBonjourHome(TimelineDesignBonjourHome timelineDesignBonjourHome) {
        this.timelineDesignBonjourHome = timelineDesignBonjourHome;
        idDesignBonjourHome = timelineDesignBonjourHome == null ? null
                : timelineDesignBonjourHome.getId();
        timelineDesignBonjourHome__resolvedKey = idDesignBonjourHome;
    }

    /** To-one relationship, resolved on first access. */
    public TimelineDesignBonjourCard getTimelineDesignBonjourCard() {
        // Same staleness rule, keyed on idDesignBonjourCard.
        if (timelineDesignBonjourCard__resolvedKey == null
                || !timelineDesignBonjourCard__resolvedKey.equals(idDesignBonjourCard)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimelineDesignBonjourCardDao targetDao = daoSession.getTimelineDesignBonjourCardDao();
            timelineDesignBonjourCard = targetDao.load(idDesignBonjourCard);
            timelineDesignBonjourCard__resolvedKey = idDesignBonjourCard;
        }
        return timelineDesignBonjourCard;
    }

    public void setTimelineDesignBonjourCard(TimelineDesignBonjourCard timelineDesignBonjourCard) {
        this.timelineDesignBonjourCard = timelineDesignBonjourCard;
        idDesignBonjourCard = timelineDesignBonjourCard == null ? null
                : timelineDesignBonjourCard.getId();
        timelineDesignBonjourCard__resolvedKey = idDesignBonjourCard;
    }

    /** To-one relationship, resolved on first access. */
    public TimelineSettingsOptions getTimelineSettingsOptions() {
        // Same staleness rule, keyed on idSettingsOptions.
        if (timelineSettingsOptions__resolvedKey == null
                || !timelineSettingsOptions__resolvedKey.equals(idSettingsOptions)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimelineSettingsOptionsDao targetDao = daoSession.getTimelineSettingsOptionsDao();
            timelineSettingsOptions = targetDao.load(idSettingsOptions);
            timelineSettingsOptions__resolvedKey = idSettingsOptions;
        }
        return timelineSettingsOptions;
    }

    public void setTimelineSettingsOptions(TimelineSettingsOptions timelineSettingsOptions) {
        this.timelineSettingsOptions = timelineSettingsOptions;
        idSettingsOptions = timelineSettingsOptions == null ? null
                : timelineSettingsOptions.getId();
        timelineSettingsOptions__resolvedKey = idSettingsOptions;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // A detached entity throws here, before any database call.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((Timeline) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Timeline) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Timeline) this);
    }

    /**
     * Copies every non-null field of obj onto this entity, so a null in obj keeps the current
     * value and never clears it. For example, an obj with name "A" and a null type changes only
     * the name. Passing this entity returns at once; a null obj throws NullPointerException at the
     * first field read.
     */
    public void updateNotNull(Timeline obj) {
        if (this == obj) return;
        if (obj.id != null) id = obj.id;
        if (obj.name != null) name = obj.name;
        if (obj.type != null) type = obj.type;
        if (obj.isEnabled != null) isEnabled = obj.isEnabled;
        if (obj.stringifiedModuleInfo != null) stringifiedModuleInfo = obj.stringifiedModuleInfo;
        if (obj.idDesignFeed != null) idDesignFeed = obj.idDesignFeed;
        if (obj.idDesignBonjourHome != null) idDesignBonjourHome = obj.idDesignBonjourHome;
        if (obj.idDesignBonjourCard != null) idDesignBonjourCard = obj.idDesignBonjourCard;
        // New keys copied above no longer match the old resolved keys when they differ, so the
        // next getter reloads unless the relation merge below sets the object.
        if (obj.idSettingsOptions != null) idSettingsOptions = obj.idSettingsOptions;
        // obj's relation getters may query the database, so relations are merged only from an
        // attached obj; a detached obj contributes its keys alone. Each getter is called twice.
        if (obj.daoSession != null && obj.getTimelineDesignFeed() != null) setTimelineDesignFeed(obj.getTimelineDesignFeed());
        if (obj.daoSession != null && obj.getTimelineDesignBonjourHome() != null) setTimelineDesignBonjourHome(obj.getTimelineDesignBonjourHome());
        if (obj.daoSession != null && obj.getTimelineDesignBonjourCard() != null) setTimelineDesignBonjourCard(obj.getTimelineDesignBonjourCard());
        if (obj.daoSession != null && obj.getTimelineSettingsOptions() != null) setTimelineSettingsOptions(obj.getTimelineSettingsOptions());
    }

    /**
     * No-op in this class.
     */
    public void onBeforeSave() {
    }

    /**
     * @return {JSONObject}, empty on error
     */
    public JSONObject toJSONObject() {
        // org.json removes a key whose value is null, so unset fields are left out rather than
        // written as null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", this.id);
            jsonObject.put("name", this.name);

            jsonObject.put("tp", this.type);
            jsonObject.put("isAvailable", this.isEnabled);
        } catch (Exception e) {
            // Discards any partly filled object, so callers get all four fields or an empty
            // object.
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

}

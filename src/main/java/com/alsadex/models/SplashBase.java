/*
 * Stores one splash entry, made up of a campaign, image source, target, display time and sort
 * order, and links it through eventId to an InfoEvent. Jackson maps the listed JSON names,
 * including "adv" onto the String id, and leaves the event key and the DAO state out. After
 * __setDaoSession, getInfoEvent lazily loads the event, and delete, update and refresh forward to
 * the splash DAO. A detached entry throws DaoException on these calls. updateNotNull merges
 * non-null values from another entry, and toJSONObject writes the six mapped fields under the same
 * names Jackson uses.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.SplashDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * @entity
 */
public abstract class SplashBase {

    /**
     * This id is a String taken from the JSON "adv" property, unlike the Long ids of the other
     * entities here.
     */
    @JsonProperty("adv")
    protected String id;

    @JsonProperty("campaign_name")
    protected String campaignName;

    @JsonProperty("src")
    protected String imageUrl;

    @JsonProperty("target")
    protected String target;

    @JsonProperty("time")
    protected Integer time;

    @JsonProperty("sort")
    protected Integer sort;

    @JsonIgnore
    protected Long eventId;

    @JsonIgnore
    protected InfoEvent infoEvent;

    /**
     * Event id the cached infoEvent belongs to; null means none is resolved yet.
     */
    @JsonIgnore
    protected Long infoEvent__resolvedKey;
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient SplashDao myDao;

    public SplashBase() {
    }

    public SplashBase(String id) {
        this.id = id;
    }

    public SplashBase(String id, String campaignName, String imageUrl, String target, Integer time, Integer sort, Long eventId) {
        this.id = id;
        this.campaignName = campaignName;
        this.imageUrl = imageUrl;
        this.target = target;
        this.time = time;
        this.sort = sort;
        this.eventId = eventId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSplashDao() : null;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String newId) {
        this.id = newId;
    }

    public String getCampaignName() {
        return this.campaignName;
    }

    public void setCampaignName(String newCampaignName) {
        this.campaignName = newCampaignName;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String newImageUrl) {
        this.imageUrl = newImageUrl;
    }

    public String getTarget() {
        return this.target;
    }

    public void setTarget(String newTarget) {
        this.target = newTarget;
    }

    public Integer getTime() {
        return this.time;
    }

    public void setTime(Integer newTime) {
        this.time = newTime;
    }

    public Integer getSort() {
        return this.sort;
    }

    public void setSort(Integer newSort) {
        this.sort = newSort;
    }

    public Long getEventId() {
        return this.eventId;
    }

    public void setEventId(Long newEventId) {
        this.eventId = newEventId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public InfoEvent getInfoEvent() {
        Long __key = this.eventId;
        // Keys are compared by value with equals, so an equal Long held in a different object does
        // not force a reload. A null eventId is never treated as resolved, so each call loads
        // again, and a detached entry throws.
        if (infoEvent__resolvedKey == null || !infoEvent__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            infoEvent = daoSession.getInfoEventDao().load(__key);
            infoEvent__resolvedKey = __key;
        }
        return infoEvent;
    }

    public void setInfoEvent(InfoEvent infoEvent) {
        this.infoEvent = infoEvent;
        // Takes the foreign key from the event and marks it resolved, so the getter returns this
        // event without a load. A null event clears eventId.
        eventId = infoEvent == null ? null : infoEvent.getId();
        infoEvent__resolvedKey = eventId;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the instance to be a Splash.
        myDao.delete((Splash) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Splash) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Splash) this);
    }

    // KEEP CODE: Methods.SplashBase START

    public void onBeforeSave() {
        // Do nothing
    }

    // KEEP CODE: Methods.SplashBase END

    public void updateNotNull(final Splash obj) {
        // A merge into itself is skipped. Each non-null field of obj overwrites this one, so nulls
        // keep the current values.
        if (this != obj) {
            if (obj.id != null) {
                this.id = obj.id;
            }
            if (obj.campaignName != null) {
                this.campaignName = obj.campaignName;
            }
            if (obj.imageUrl != null) {
                this.imageUrl = obj.imageUrl;
            }
            if (obj.target != null) {
                this.target = obj.target;
            }
            if (obj.time != null) {
                this.time = obj.time;
            }
            if (obj.sort != null) {
                this.sort = obj.sort;
            }
            if (obj.eventId != null) {
                this.eventId = obj.eventId;
            }
            // obj's relation is read through obj's own session. If obj is detached and has no
            // event resolved for its eventId, the call throws DaoException after the scalar fields
            // have been copied. The event is set last, so its id replaces the eventId copied just
            // before.
            if (obj.getInfoEvent() != null) {
                this.setInfoEvent(obj.getInfoEvent());
            }
        }
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();

        try {
            // The keys repeat the JsonProperty names. eventId is not written, and put leaves out
            // any null field.
            object.put("adv", this.id);
            object.put("campaign_name", this.campaignName);
            object.put("src", this.imageUrl);
            object.put("target", this.target);
            object.put("time", this.time);
            object.put("sort", this.sort);
        } catch (Exception e) {
            // Any failure yields an empty object rather than a partial one.
            object = new JSONObject();
        }

        return object;
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}

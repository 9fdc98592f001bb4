/*
 * Holds the four design strings of a timeline record. Jackson fills them through the bckg, card,
 * txt and txtLight properties, while id and idModule stay out of JSON. Once __setDaoSession
 * attaches a session, getTimeline lazily loads the linked Timeline by idModule, and delete, update
 * and refresh pass this object to the entity DAO. Without a session these calls throw
 * DaoException. updateNotNull merges another record into this one, and toJSONObject writes the
 * four design strings back out.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.TimelineDesignFeedDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class TimelineDesignFeedBase {

    /** Used to resolve relations */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected transient TimelineDesignFeedDao myDao;

    @com.fasterxml.jackson.annotation.JsonIgnore
    protected Timeline timeline;
    /**
     * Holds the idModule value from the last time timeline was loaded or set; getTimeline reloads
     * when this is null.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected String timeline__resolvedKey;

    @com.fasterxml.jackson.annotation.JsonIgnore
    protected Long id;

    @com.fasterxml.jackson.annotation.JsonIgnore
    protected String idModule;

    @com.fasterxml.jackson.annotation.JsonProperty("bckg")
    protected String bckg;

    @com.fasterxml.jackson.annotation.JsonProperty("card")
    protected String card;

    @com.fasterxml.jackson.annotation.JsonProperty("txt")
    protected String txt;

    @com.fasterxml.jackson.annotation.JsonProperty("txtLight")
    protected String txtLight;

    public TimelineDesignFeedBase() {
    }

    public TimelineDesignFeedBase(Long id) {
        this.id = id;
    }

    public TimelineDesignFeedBase(Long id, String idModule, String bckg, String card, String txt, String txtLight) {
        this.id = id;
        this.idModule = idModule;
        this.bckg = bckg;
        this.card = card;
        this.txt = txt;
        this.txtLight = txtLight;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw from then on.
        myDao = daoSession != null ? daoSession.getTimelineDesignFeedDao() : null;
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

    public String getBckg() {
        return bckg;
    }

    public void setBckg(String bckg) {
        this.bckg = bckg;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getTxtLight() {
        return txtLight;
    }

    public void setTxtLight(String txtLight) {
        this.txtLight = txtLight;
    }

    /** To-one relationship, resolved on first access. */
    public Timeline getTimeline() {
        if (timeline__resolvedKey == null || timeline__resolvedKey != idModule) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Loads by the current idModule and records that key, so later calls return the cached
            // timeline instead of querying again.
            timeline = daoSession.getTimelineDao().load(idModule);
            timeline__resolvedKey = idModule;
        }
        return timeline;
    }

    public void setTimeline(Timeline timeline) {
        this.timeline = timeline;
        // Keeps the foreign key in step with the object and marks it resolved, so getTimeline then
        // returns it without a session. For example, setting a Timeline whose id is "m1" makes
        // both idModule and the resolved key "m1".
        idModule = timeline == null ? null : timeline.getId();
        timeline__resolvedKey = idModule;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime object to be a TimelineDesignFeed.
        myDao.delete((TimelineDesignFeed) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((TimelineDesignFeed) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((TimelineDesignFeed) this);
    }

    public void onBeforeSave() {
    }

    /**
     * Copies only the argument's non-null fields, so its null fields leave this object's values
     * unchanged; merging an object into itself returns at once.
     */
    public void updateNotNull(TimelineDesignFeed timelineDesignFeed) {
        if (this == timelineDesignFeed) {
            return;
        }
        if (timelineDesignFeed.id != null) {
            this.id = timelineDesignFeed.id;
        }
        if (timelineDesignFeed.idModule != null) {
            this.idModule = timelineDesignFeed.idModule;
        }
        if (timelineDesignFeed.bckg != null) {
            this.bckg = timelineDesignFeed.bckg;
        }
        if (timelineDesignFeed.card != null) {
            this.card = timelineDesignFeed.card;
        }
        if (timelineDesignFeed.txt != null) {
            this.txt = timelineDesignFeed.txt;
        }
        if (timelineDesignFeed.txtLight != null) {
            this.txtLight = timelineDesignFeed.txtLight;
        }
        // Calls getTimeline on the argument, which throws DaoException if the argument has no
        // session and no timeline set or resolved. When a timeline is found, setTimeline also
        // overwrites the idModule copied above with that timeline's id.
        if (timelineDesignFeed.getTimeline() != null) {
            this.setTimeline(timelineDesignFeed.getTimeline());
        }
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            // org.json drops a key whose value is null, so unset design strings are absent from
            // the output.
            object.put("bckg", bckg);
            object.put("card", card);
            object.put("txt", txt);
            object.put("txtLight", txtLight);
            return object;
        } catch (Exception e) {
            // If any put fails, the partly filled object is discarded and an empty one is
            // returned.
            return new JSONObject();
        }
    }

}

/*
 * Holds ten on/off options for a timeline as boxed Booleans. Jackson reads them by their property
 * names, while id and idModule are excluded from JSON. A session given to __setDaoSession lets
 * getTimeline load the linked Timeline by idModule and lets delete, update and refresh reach the
 * DAO; without one they throw DaoException. updateNotNull overlays the set flags of another
 * instance, and toJSONObject emits only the flags that are not null.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.TimelineSettingsOptionsDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class TimelineSettingsOptionsBase {

    /** Used to resolve relations */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected transient TimelineSettingsOptionsDao myDao;

    /**
     * Cached target of the to-one link, valid while timeline__resolvedKey matches idModule.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected Timeline timeline;
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected String timeline__resolvedKey;

    /**
     * Excluded from JSON, so a deserialized object has no id or idModule until code or the DAO
     * sets them.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected Long id;

    @com.fasterxml.jackson.annotation.JsonIgnore
    protected String idModule;

    /**
     * Each flag is a Boolean rather than a boolean so that null can mean unset: updateNotNull
     * skips null flags and toJSONObject leaves their keys out.
     */
    @com.fasterxml.jackson.annotation.JsonProperty("hasBonjour")
    protected Boolean hasBonjour;

    @com.fasterxml.jackson.annotation.JsonProperty("hasPosts")
    protected Boolean hasPosts;

    @com.fasterxml.jackson.annotation.JsonProperty("hasPushs")
    protected Boolean hasPushs;

    @com.fasterxml.jackson.annotation.JsonProperty("hasText")
    protected Boolean hasText;

    @com.fasterxml.jackson.annotation.JsonProperty("hasImg")
    protected Boolean hasImg;

    @com.fasterxml.jackson.annotation.JsonProperty("hasComments")
    protected Boolean hasComments;

    @com.fasterxml.jackson.annotation.JsonProperty("hasLikes")
    protected Boolean hasLikes;

    @com.fasterxml.jackson.annotation.JsonProperty("isModerated")
    protected Boolean isModerated;

    @com.fasterxml.jackson.annotation.JsonProperty("hasReport")
    protected Boolean hasReport;

    @com.fasterxml.jackson.annotation.JsonProperty("hasProfileFeed")
    protected Boolean hasProfileFeed;

    public TimelineSettingsOptionsBase() {
    }

    public TimelineSettingsOptionsBase(Long id) {
        this.id = id;
    }

    /**
     * Takes the ten flags in the same order as the fields are declared; swapping two arguments of
     * this type would compile without error.
     */
    public TimelineSettingsOptionsBase(Long id, String idModule, Boolean hasBonjour, Boolean hasPosts, Boolean hasPushs, Boolean hasText, Boolean hasImg, Boolean hasComments, Boolean hasLikes, Boolean isModerated, Boolean hasReport, Boolean hasProfileFeed) {
        this.id = id;
        this.idModule = idModule;
        this.hasBonjour = hasBonjour;
        this.hasPosts = hasPosts;
        this.hasPushs = hasPushs;
        this.hasText = hasText;
        this.hasImg = hasImg;
        this.hasComments = hasComments;
        this.hasLikes = hasLikes;
        this.isModerated = isModerated;
        this.hasReport = hasReport;
        this.hasProfileFeed = hasProfileFeed;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao, which makes later delete, update and refresh
        // calls throw.
        myDao = daoSession != null ? daoSession.getTimelineSettingsOptionsDao() : null;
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

    /**
     * Returns null when unset, so unboxing the result straight into a boolean would throw
     * NullPointerException.
     */
    public Boolean getHasBonjour() {
        return hasBonjour;
    }

    public void setHasBonjour(Boolean hasBonjour) {
        this.hasBonjour = hasBonjour;
    }

    public Boolean getHasPosts() {
        return hasPosts;
    }

    public void setHasPosts(Boolean hasPosts) {
        this.hasPosts = hasPosts;
    }

    public Boolean getHasPushs() {
        return hasPushs;
    }

    public void setHasPushs(Boolean hasPushs) {
        this.hasPushs = hasPushs;
    }

    public Boolean getHasText() {
        return hasText;
    }

    public void setHasText(Boolean hasText) {
        this.hasText = hasText;
    }

    public Boolean getHasImg() {
        return hasImg;
    }

    public void setHasImg(Boolean hasImg) {
        this.hasImg = hasImg;
    }

    public Boolean getHasComments() {
        return hasComments;
    }

    public void setHasComments(Boolean hasComments) {
        this.hasComments = hasComments;
    }

    public Boolean getHasLikes() {
        return hasLikes;
    }

    public void setHasLikes(Boolean hasLikes) {
        this.hasLikes = hasLikes;
    }

    public Boolean getIsModerated() {
        return isModerated;
    }

    public void setIsModerated(Boolean isModerated) {
        this.isModerated = isModerated;
    }

    public Boolean getHasReport() {
        return hasReport;
    }

    public void setHasReport(Boolean hasReport) {
        this.hasReport = hasReport;
    }

    public Boolean getHasProfileFeed() {
        return hasProfileFeed;
    }

    public void setHasProfileFeed(Boolean hasProfileFeed) {
        this.hasProfileFeed = hasProfileFeed;
    }

    /** To-one relationship, resolved on first access. */
    public Timeline getTimeline() {
        if (timeline__resolvedKey == null || timeline__resolvedKey != idModule) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queries the Timeline DAO by idModule and stores the key used, so repeated calls can
            // reuse the cached object.
            timeline = daoSession.getTimelineDao().load(idModule);
            timeline__resolvedKey = idModule;
        }
        return timeline;
    }

    public void setTimeline(Timeline timeline) {
        this.timeline = timeline;
        // Derives idModule from the given timeline and marks it resolved; passing null clears both
        // idModule and the resolved key.
        idModule = timeline == null ? null : timeline.getId();
        timeline__resolvedKey = idModule;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime object to be a TimelineSettingsOptions.
        myDao.delete((TimelineSettingsOptions) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((TimelineSettingsOptions) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((TimelineSettingsOptions) this);
    }

    public void onBeforeSave() {
    }

    /**
     * Overlays the argument's non-null values onto this object. For example, if this has hasPosts
     * true and hasLikes false, and the argument has hasPosts null and hasLikes true, the result is
     * hasPosts true and hasLikes true. Passing this same object returns immediately.
     */
    public void updateNotNull(TimelineSettingsOptions timelineSettingsOptions) {
        if (this == timelineSettingsOptions) {
            return;
        }
        if (timelineSettingsOptions.id != null) {
            this.id = timelineSettingsOptions.id;
        }
        // A non-null idModule copied here can still be replaced below when the argument's timeline
        // resolves.
        if (timelineSettingsOptions.idModule != null) {
            this.idModule = timelineSettingsOptions.idModule;
        }
        if (timelineSettingsOptions.hasBonjour != null) {
            this.hasBonjour = timelineSettingsOptions.hasBonjour;
        }
        if (timelineSettingsOptions.hasPosts != null) {
            this.hasPosts = timelineSettingsOptions.hasPosts;
        }
        if (timelineSettingsOptions.hasPushs != null) {
            this.hasPushs = timelineSettingsOptions.hasPushs;
        }
        if (timelineSettingsOptions.hasText != null) {
            this.hasText = timelineSettingsOptions.hasText;
        }
        if (timelineSettingsOptions.hasImg != null) {
            this.hasImg = timelineSettingsOptions.hasImg;
        }
        if (timelineSettingsOptions.hasComments != null) {
            this.hasComments = timelineSettingsOptions.hasComments;
        }
        if (timelineSettingsOptions.hasLikes != null) {
            this.hasLikes = timelineSettingsOptions.hasLikes;
        }
        if (timelineSettingsOptions.isModerated != null) {
            this.isModerated = timelineSettingsOptions.isModerated;
        }
        if (timelineSettingsOptions.hasReport != null) {
            this.hasReport = timelineSettingsOptions.hasReport;
        }
        if (timelineSettingsOptions.hasProfileFeed != null) {
            this.hasProfileFeed = timelineSettingsOptions.hasProfileFeed;
        }
        // getTimeline runs on the argument and throws DaoException when the argument is detached
        // and has no timeline already set or resolved.
        if (timelineSettingsOptions.getTimeline() != null) {
            this.setTimeline(timelineSettingsOptions.getTimeline());
        }
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            // A null flag removes the key instead of writing JSON null, so readers must treat a
            // missing key as unset.
            object.put("hasBonjour", hasBonjour);
            object.put("hasPosts", hasPosts);
            object.put("hasPushs", hasPushs);
            object.put("hasText", hasText);
            object.put("hasImg", hasImg);
            object.put("hasComments", hasComments);
            object.put("hasLikes", hasLikes);
            object.put("isModerated", isModerated);
            object.put("hasReport", hasReport);
            object.put("hasProfileFeed", hasProfileFeed);
            return object;
        } catch (Exception e) {
            // Any failure yields an empty object rather than a partial one.
            return new JSONObject();
        }
    }

}

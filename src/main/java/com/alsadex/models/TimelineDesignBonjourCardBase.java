/*
 * Persisted design record holding four JSON-mapped strings (bckg, txt, logoColor, txtLight) and a
 * Long id, linked to a Timeline through the String key idModule. Once __setDaoSession attaches a
 * session, getTimeline loads that Timeline lazily and caches it with the key it was loaded for,
 * and delete, update and refresh run through TimelineDesignBonjourCardDao. updateNotNull merges
 * another record's non-null fields, and toJSONObject writes the four JSON fields back.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.TimelineDao;
import com.alsadex.dao.TimelineDesignBonjourCardDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class TimelineDesignBonjourCardBase {

    /**
     * Database id, kept out of JSON; TimelineBase refers to this row through idDesignBonjourCard.
     */
    @JsonIgnore
    protected Long id;
    @JsonProperty("bckg")
    protected String bckg;
    @JsonProperty("txt")
    protected String txt;
    @JsonProperty("logoColor")
    protected String logoColor;
    @JsonProperty("txtLight")
    protected String txtLight;
    /**
     * String foreign key to a Timeline id. It is excluded from JSON, so code must set it, for
     * instance through setTimeline.
     */
    @JsonIgnore
    protected String idModule;

    @JsonIgnore
    protected transient DaoSession daoSession;


    @JsonIgnore
    protected transient TimelineDesignBonjourCardDao myDao;

    @JsonIgnore
    protected Timeline timeline;
    /**
     * idModule value that the cached timeline belongs to; null until the first load or setTimeline
     * call.
     */
    @JsonIgnore
    protected String timeline__resolvedKey;

    public TimelineDesignBonjourCardBase() {
    }

    public TimelineDesignBonjourCardBase(Long id) {
        this.id = id;
    }

    public TimelineDesignBonjourCardBase(Long id, String idModule, String bckg, String txt, String logoColor, String txtLight) {
        this.id = id;
        this.idModule = idModule;
        this.bckg = bckg;
        this.txt = txt;
        this.logoColor = logoColor;
        this.txtLight = txtLight;
    }

    /**
     * Passing null detaches the record: myDao becomes null and any later load or DAO call throws.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTimelineDesignBonjourCardDao() : null;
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

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getLogoColor() {
        return logoColor;
    }

    public void setLogoColor(String logoColor) {
        this.logoColor = logoColor;
    }

    public String getTxtLight() {
        return txtLight;
    }

    public void setTxtLight(String txtLight) {
        this.txtLight = txtLight;
    }

    /** To-one relationship, resolved on first access. */
    public Timeline getTimeline() {
        // Takes the load path when nothing is resolved yet or the != test finds that
        // timeline__resolvedKey is not idModule. A null idModule keeps the resolved key null, so
        // every call loads again and needs a session.
        if (timeline__resolvedKey == null
                || timeline__resolvedKey != idModule) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimelineDao targetDao = daoSession.getTimelineDao();
            timeline = targetDao.load(idModule);
            timeline__resolvedKey = idModule;
        }
        return timeline;
    }

    /**
     * Keeps idModule and the cache in step. setTimeline(t), where t has id "x", sets idModule and
     * the resolved key to that same String, so the next getTimeline returns t without a query.
     */
    public void setTimeline(Timeline timeline) {
        this.timeline = timeline;
        idModule = timeline == null ? null : timeline.getId();
        timeline__resolvedKey = idModule;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // A detached record throws here, before the database is touched.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((TimelineDesignBonjourCard) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((TimelineDesignBonjourCard) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((TimelineDesignBonjourCard) this);
    }

    /**
     * Copies each non-null field of obj; a null field in obj keeps this record's value. The last
     * line calls obj.getTimeline twice, which can query the database and throws DaoException if
     * obj is detached and has to load.
     */
    public void updateNotNull(TimelineDesignBonjourCard obj) {
        if (this == obj) return;
        if (obj.id != null) id = obj.id;
        if (obj.idModule != null) idModule = obj.idModule;
        if (obj.bckg != null) bckg = obj.bckg;
        if (obj.txt != null) txt = obj.txt;
        if (obj.logoColor != null) logoColor = obj.logoColor;
        if (obj.txtLight != null) txtLight = obj.txtLight;
        if (obj.getTimeline() != null) setTimeline(obj.getTimeline());
    }

    public void onBeforeSave() {
    }

    /**
     * @return {JSONObject}, empty on error
     */
    public JSONObject toJSONObject() {
        // org.json drops null values instead of writing them; id and idModule are never included.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bckg", this.bckg);
            jsonObject.put("txt", this.txt);

            jsonObject.put("logoColor", this.logoColor);
            jsonObject.put("txtLight", this.txtLight);
        } catch (Exception e) {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

}

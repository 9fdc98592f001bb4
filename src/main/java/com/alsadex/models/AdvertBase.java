/*
 * Models one advert entry: display settings (time, rotate, and prio read from the JSON key
 * "sort"), a campaign referenced by a string id and a config referenced by a numeric id. setConfig
 * and setCampaign keep each id in step with its loaded object. getConfig and getCampaign go to the
 * DAO session only when their cached resolved key no longer matches. Lazy loads and the
 * persistence calls need __setDaoSession to have been given a non-null session first. toJSONObject
 * writes the JSON fields back out and embeds the campaign through the overridable
 * getCampaignJSONObject.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AdvertDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AdvertBase {
    @JsonProperty("time")
    protected Integer time;

    @JsonProperty("rotate")
    protected Integer rotate;

    @JsonProperty("sort")
    protected Integer prio;

    /**
     * The JSON key "adv" carries the campaign's id, which is also the key getCampaign loads by.
     */
    @JsonProperty("adv")
    protected String campaignId;

    /**
     * id and configId are database-side values and are never read from JSON.
     */
    @JsonIgnore
    protected Long id;

    @JsonIgnore
    protected Long configId;

    @JsonIgnore
    protected AdvertConfig config;

    /**
     * Holds the configId value that config was last loaded or set for; once configId differs, the
     * cached config counts as stale.
     */
    @JsonIgnore
    protected Long config__resolvedKey;

    @JsonIgnore
    protected AdvertCampaign campaign;

    @JsonIgnore
    protected String campaign__resolvedKey;


    /**
     * Used to resolve relations
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient AdvertDao myDao;

    public AdvertBase() {
    }

    public AdvertBase(Long id) {
        this.id = id;
    }

    public AdvertBase(Long id, Integer time, Integer rotate, Integer prio, String campaignId, Long configId) {
        this.id = id;
        this.time = time;
        this.rotate = rotate;
        this.prio = prio;
        this.campaignId = campaignId;
        this.configId = configId;
    }

    /**
     * Null detaches: daoSession and myDao both become null. Lazy getters then throw DaoException
     * unless their relation is already cached, and the active-entity calls always throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAdvertDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Integer getRotate() {
        return rotate;
    }

    public void setRotate(Integer rotate) {
        this.rotate = rotate;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public Long getConfigId() {
        return configId;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public AdvertConfig getConfig() {
        // A cache hit needs a resolved key that still equals configId. For example, after a load
        // for 5, setConfigId(7) makes the keys differ, so the config is reloaded for 7. A null
        // configId never counts as a hit.
        if (config__resolvedKey != null && config__resolvedKey.equals(configId)) {
            return config;
        } else {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The loaded value is cached even if null, together with the key it was loaded for.
            AdvertConfig configNew = daoSession.getAdvertConfigDao().load(configId);
            config = configNew;
            config__resolvedKey = configId;
            return config;
        }
    }

    /**
     * Setting the object also sets configId and the resolved key to its id, so the next getConfig
     * returns this object without a query; passing null clears both the id and the key.
     */
    public void setConfig(AdvertConfig config) {
        this.config = config;
        configId = config == null ? null : config.getId();
        config__resolvedKey = configId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public AdvertCampaign getCampaign() {
        if (campaign__resolvedKey != null && campaign__resolvedKey == campaignId) {
            return campaign;
        } else {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AdvertCampaign campaignNew = daoSession.getAdvertCampaignDao().load(campaignId);
            campaign = campaignNew;
            campaign__resolvedKey = campaignId;
            return campaign;
        }
    }

    /**
     * Same pattern as setConfig: campaignId and its resolved key follow the given campaign's id,
     * or become null.
     */
    public void setCampaign(AdvertCampaign campaign) {
        this.campaign = campaign;
        campaignId = campaign == null ? null : campaign.getId();
        campaign__resolvedKey = campaignId;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the instance to be an Advert, the type the DAO handles.
        myDao.delete((Advert) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Advert) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Advert) this);
    }

    /**
     * Copies each non-null scalar field of ad onto this object; a null ad throws
     * NullPointerException. The id copies leave config__resolvedKey alone, so a changed configId
     * makes the next getConfig reload.
     */
    public void updateNotNull(Advert ad) {

        if (this == ad) {
            return;
        }

        if (ad.id != null) {
            this.id = ad.id;
        }

        if (ad.time != null) {
            this.time = ad.time;
        }

        if (ad.rotate != null) {
            this.rotate = ad.rotate;
        }

        if (ad.prio != null) {
            this.prio = ad.prio;
        }

        if (ad.campaignId != null) {
            this.campaignId = ad.campaignId;
        }

        if (ad.configId != null) {
            this.configId = ad.configId;
        }

        // These getters load from the argument's session, so they are only called when the
        // argument is attached. They also run after the id copies above, so a non-null relation
        // overrides the ids copied there.
        if (ad.daoSession != null && ad.getConfig() != null) {
            this.setConfig(ad.getConfig());
        }

        if (ad.daoSession != null && ad.getCampaign() != null) {
            this.setCampaign(ad.getCampaign());
        }
    }

    /**
     * Keys mirror the Jackson names ("sort" for prio, "adv" for campaignId), and any null value,
     * such as a null campaign object, leaves its key out. Any exception, including a DaoException
     * from resolving the campaign on a detached entity in the base getCampaignJSONObject, yields
     * an empty object.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("time", this.time);
            jsonObject.put("rotate", this.rotate);
            jsonObject.put("sort", this.prio);
            jsonObject.put("adv", this.campaignId);
            jsonObject.put("campaign", this.getCampaignJSONObject());
            return jsonObject;
        } catch (Exception ignored) {
            return new JSONObject();
        }
    }

    /**
     * Subclasses override this to change or drop the embedded campaign. The base version resolves
     * the campaign through getCampaign, which needs a session unless the campaign is already
     * cached.
     */
    public JSONObject getCampaignJSONObject() {
        return getCampaign() != null ? getCampaign().toJSONObject() : null;
    }

    public long getTimeInMillis() {
        Integer time = getTime();

        // A missing time gives 0 instead of a NullPointerException from unboxing.
        if (time == null)
            return 0;

        return time * 1000;
    }

    /**
     * Empty by default; a subclass may override it.
     */
    public void onBeforeSave() {
    }
}

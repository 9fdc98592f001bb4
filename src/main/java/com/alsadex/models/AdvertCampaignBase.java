/*
 * Models an advert campaign (id, name, target type, target and src strings) together with its
 * to-many list of adverts. The advert list is fetched lazily through the session's advert DAO,
 * queried by this campaign's id, and cached until resetAdverts clears it. Both of those methods
 * are synchronized on the instance, so a reset cannot interleave with a load. updateNotNull merges
 * another campaign into this one. toJSONObject writes the scalar fields, plus the adverts when
 * they are already loaded or a session can load them.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AdvertCampaignDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AdvertCampaignBase {
    @JsonProperty("id")
    protected String id;

    @JsonProperty("name")
    protected String name;

    @JsonProperty("targettype")
    protected String targetType;

    @JsonProperty("target")
    protected String target;

    @JsonProperty("src")
    protected String src;


    /**
     * Null means not yet loaded: getAdverts fills it and resetAdverts clears it. It is never read
     * from JSON.
     */
    @JsonIgnore
    protected List<Advert> adverts;

    /**
     * Used to resolve relations
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient AdvertCampaignDao myDao;

    public AdvertCampaignBase() {
    }

    public AdvertCampaignBase(String id) {
        this.id = id;
    }

    public AdvertCampaignBase(String id, String name, String targetType, String target, String src) {
        this.id = id;
        this.name = name;
        this.targetType = targetType;
        this.target = target;
        this.src = src;
    }

    /**
     * Null detaches the entity, after which getAdverts throws unless a list is cached, and delete,
     * update and refresh always throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAdvertCampaignDao() : null;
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

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<Advert> getAdverts() {
        // The list is queried once and then reused, so database changes made afterwards are not
        // seen until resetAdverts. A detached entity with no cached list throws.
        if (adverts == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            adverts = daoSession.getAdvertDao()._queryAdvertCampaign_Adverts(id);
        }
        return adverts;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAdverts() {
        adverts = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the instance to be an AdvertCampaign, the type the DAO handles.
        myDao.delete((AdvertCampaign) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((AdvertCampaign) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((AdvertCampaign) this);
    }

    /**
     * Copies each non-null field from campaign and keeps the current value where campaign has
     * null; a null argument throws NullPointerException.
     */
    public void updateNotNull(AdvertCampaign campaign) {

        if (this == campaign) {
            return;
        }

        if (campaign.id != null) {
            this.id = campaign.id;
        }

        if (campaign.name != null) {
            this.name = campaign.name;
        }

        if (campaign.targetType != null) {
            this.targetType = campaign.targetType;
        }

        if (campaign.target != null) {
            this.target = campaign.target;
        }

        if (campaign.src != null) {
            this.src = campaign.src;
        }

        // getAdverts on an attached argument loads the list if needed; a detached argument
        // contributes only an already loaded list. The list object is shared, not copied.
        List<Advert> campaignAdverts = campaign.daoSession != null ? campaign.getAdverts() : campaign.adverts;
        if (campaignAdverts != null) {
            this.adverts = campaignAdverts;
        }
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", this.id);
            jsonObject.put("name", this.name);
            jsonObject.put("targettype", this.targetType);
            jsonObject.put("target", this.target);
            jsonObject.put("src", this.src);
            // Adverts are touched only when cached or loadable. A detached campaign without a list
            // still serializes, instead of hitting the DaoException from getAdverts and collapsing
            // to an empty object.
            if (this.adverts != null || this.daoSession != null) {
                // An empty list makes getAdvertsJSONArray return null, and org.json then leaves
                // the key out.
                jsonObject.put(getAdvertsJSONArrayName(), this.getAdvertsJSONArray());
            }
            return jsonObject;
        } catch (Exception ignored) {
            return new JSONObject();
        }
    }

    /**
     * Builds one element per advert from Advert.toJSONObject, which omits the campaign, so this
     * campaign is not nested again. The second getAdverts call reuses the list cached by the
     * first. Returns null when CollectionUtils reports the list empty.
     */
    public JSONArray getAdvertsJSONArray() {
        if (!CollectionUtils.isEmptyCollection(this.getAdverts())) {
            JSONArray jsonArray = new JSONArray();
            for (Advert advert : this.getAdverts()) {
                jsonArray.put(advert.toJSONObject());
            }
            return jsonArray;
        }
        return null;
    }

    /**
     * Overridable so a subclass can emit the list under another key; toJSONObject always asks this
     * method for the name.
     */
    public String getAdvertsJSONArrayName() {
        return "adverts";
    }

    /**
     * Empty by default; a subclass may override it.
     */
    public void onBeforeSave() {
    }
}

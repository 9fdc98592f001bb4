/*
 * Persistable photobooth settings entity, read from JSON by Jackson and written back by
 * toJSONObject, both carrying isEnabled under the name "isAvailable". Its pictures form a lazily
 * loaded to-many list: getTabPicture queries the picture DAO for this id through the session
 * injected by __setDaoSession and caches the list until resetTabPicture drops it. delete, update
 * and refresh use the PhotoboothDao from that same session. updateNotNull merges another
 * photobooth's non-null fields and its picture list into this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PhotoboothDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class PhotoboothBase {

    @JsonProperty("id")
    protected String id;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("cgu")
    protected Boolean cgu;
    @JsonProperty("cguText")
    protected String cguText;
    @JsonProperty("intro")
    protected Boolean intro;
    @JsonProperty("introText")
    protected String introText;
    @JsonProperty("sendPicture")
    protected String sendPicture;
    /**
     * Ignored by Jackson and left out of toJSONObject; in the code here only the constructors, the
     * setter and updateNotNull set it.
     */
    @JsonIgnore
    protected String pictures;
    @JsonProperty("isAvailable")
    protected Boolean isEnabled;
    @JsonProperty("shareText")
    protected String shareText;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient PhotoboothDao myDao;

    /**
     * Cache behind getTabPicture; null means not loaded yet or reset, and the next getter call
     * then queries again.
     */
    @JsonIgnore
    protected List<PhotoboothPicture> tabPicture;

    public PhotoboothBase() {
    }

    public PhotoboothBase(String id) {
        this.id = id;
    }

    public PhotoboothBase(String id, String name, Boolean cgu, String cguText, Boolean intro, String introText, String sendPicture, String pictures, Boolean isEnabled, String shareText) {
        this.id = id;
        this.name = name;
        this.cgu = cgu;
        this.cguText = cguText;
        this.intro = intro;
        this.introText = introText;
        this.sendPicture = sendPicture;
        this.pictures = pictures;
        this.isEnabled = isEnabled;
        this.shareText = shareText;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao, so delete, update and refresh throw until reattached;
        // getTabPicture throws too unless a list is already cached.
        myDao = daoSession != null ? daoSession.getPhotoboothDao() : null;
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

    public Boolean getCgu() {
        return cgu;
    }

    public void setCgu(Boolean cgu) {
        this.cgu = cgu;
    }

    public String getCguText() {
        return cguText;
    }

    public void setCguText(String cguText) {
        this.cguText = cguText;
    }

    public Boolean getIntro() {
        return intro;
    }

    public void setIntro(Boolean intro) {
        this.intro = intro;
    }

    public String getIntroText() {
        return introText;
    }

    public void setIntroText(String introText) {
        this.introText = introText;
    }

    public String getSendPicture() {
        return sendPicture;
    }

    public void setSendPicture(String sendPicture) {
        this.sendPicture = sendPicture;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<PhotoboothPicture> getTabPicture() {
        // Synchronized so concurrent first calls share one query; a cached list is returned
        // without needing a session, so a detached entity still serves a list loaded earlier. If
        // the query yields null, the next call queries again.
        if (tabPicture == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            tabPicture = daoSession.getPhotoboothPictureDao()._queryPhotobooth_TabPicture(id);
        }
        return tabPicture;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTabPicture() {
        tabPicture = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast assumes the runtime class is Photobooth, as in update and refresh.
        myDao.delete((Photobooth)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Photobooth)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Photobooth)this);
    }

     /**
      * Copies each non-null field of otherEntity over this one and keeps the current value where
      * otherEntity has null. The picture list comes last through otherEntity.getTabPicture(), so
      * otherEntity must be attached or already hold a cached list, or DaoException is thrown after
      * the scalar fields were already changed.
      */
     public void updateNotNull(Photobooth otherEntity)
     {
         if (this == otherEntity) {
             return;
         }

         if(otherEntity.id != null) {
             this.id = otherEntity.id;
         }


         if(otherEntity.name != null) {
             this.name = otherEntity.name;
         }


         if(otherEntity.cgu != null) {
             this.cgu = otherEntity.cgu;
         }


         if(otherEntity.cguText != null) {
             this.cguText = otherEntity.cguText;
         }


         if(otherEntity.intro != null) {
             this.intro = otherEntity.intro;
         }


         if(otherEntity.introText != null) {
             this.introText = otherEntity.introText;
         }


         if(otherEntity.sendPicture != null) {
             this.sendPicture = otherEntity.sendPicture;
         }


         if(otherEntity.pictures != null) {
             this.pictures = otherEntity.pictures;
         }


         if(otherEntity.isEnabled != null) {
             this.isEnabled = otherEntity.isEnabled;
         }


         if(otherEntity.shareText != null) {
             this.shareText = otherEntity.shareText;
         }


        // The list instance itself is shared, not copied, so both photobooths then hold the same
        // list object; the second getTabPicture call returns the list cached by the first.
        if (otherEntity.getTabPicture() != null) {
             this.tabPicture = otherEntity.getTabPicture();
        }
     }

    public void onBeforeSave() {
    }

    /** Builds a JSONObject for the entity. */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {

            // Null fields give no key, since org.json's put removes the key for a null value; the
            // pictures field is not exported.
            json.put("id", id);
            json.put("name", name);
            json.put("cgu", cgu);
            json.put("cguText", cguText);
            json.put("intro", intro);
            json.put("introText", introText);
            json.put("sendPicture", sendPicture);
            json.put("isAvailable", isEnabled);
            json.put("shareText", shareText);
            // The picture array is requested only when getTabPicture can answer without throwing,
            // from a cached list or a session that can load one; otherwise its DaoException would
            // reach the catch below and empty the whole object.
            if (tabPicture != null || daoSession != null) {
                json.put(getTabPictureJSONArrayName(), getTabPictureJSONArray());
            }
        } catch (Exception ex) {
            // Any failure returns an empty object rather than a partial one.
            return new JSONObject();
        }

        return json;
    }

    /**
     * Returns null, not an empty array, when CollectionUtils reports the list empty, so
     * toJSONObject's put then leaves out the picture key. Each picture is exported through its own
     * toJSONObject, in list order.
     */
    public JSONArray getTabPictureJSONArray() {
        JSONArray jsonArray = null;

        if (!CollectionUtils.isEmptyCollection(getTabPicture())) {
            jsonArray = new JSONArray();

            for(PhotoboothPicture object : getTabPicture()) {
                jsonArray.put(object.toJSONObject());
            }
        }

        return jsonArray;
    }

    /**
     * Key under which toJSONObject stores the picture array.
     */
    public String getTabPictureJSONArrayName() {
        return "tabPicture";
    }

}

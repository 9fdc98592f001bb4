/*
 * Persistable picture entity tied to a photobooth through idModule, which holds that photobooth's
 * String id. getPhotobooth resolves the key lazily through the session set by __setDaoSession and
 * caches the result together with the key it was loaded for; setPhotobooth sets object, key and
 * cache in one step. Jackson reads and toJSONObject writes only prio, name, tb and url, so id and
 * idModule never travel as JSON. updateNotNull merges another picture's non-null fields and its
 * photobooth into this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PhotoboothPictureDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class PhotoboothPictureBase {

    @JsonIgnore
    protected Long id;

    /**
     * Foreign key matched against Photobooth ids; replacing it through setIdModule with another
     * String instance makes the next getPhotobooth load again.
     */
    @JsonIgnore
    protected String idModule;

    @JsonProperty("prio")
    protected Integer prio;

    @JsonProperty("name")
    protected String name;

    @JsonProperty("tb")
    protected String tb;

    @JsonProperty("url")
    protected String url;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient PhotoboothPictureDao myDao;

    /**
     * Key the cached photobooth was loaded for; getPhotobooth reuses the cache only while this is
     * the same String instance as idModule.
     */
    @JsonIgnore
    protected String photobooth__resolvedKey;

    @JsonIgnore
    protected Photobooth photobooth;

    public PhotoboothPictureBase() {
    }

    public PhotoboothPictureBase(Long id) {
        this.id = id;
    }

    public PhotoboothPictureBase(Long id, String idModule, Integer prio, String name, String tb, String url) {
        this.id = id;
        this.idModule = idModule;
        this.prio = prio;
        this.name = name;
        this.tb = tb;
        this.url = url;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null, the DAO calls throw, and any
        // getPhotobooth call that needs to load throws as well.
        myDao = daoSession != null ? daoSession.getPhotoboothPictureDao() : null;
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

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTb() {
        return tb;
    }

    public void setTb(String tb) {
        this.tb = tb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** To-one relationship, resolved on first access. */
    public Photobooth getPhotobooth() {
        // The comparison is by reference, not equals: the cache is kept only while idModule is the
        // very String last resolved, so an equal but distinct string forces one more load.
        // Example: after setPhotobooth(p) both point at p.getId(), and the next call returns p
        // without a query.
        if (photobooth__resolvedKey == null || photobooth__resolvedKey != idModule) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            photobooth = daoSession.getPhotoboothDao().load(idModule);
            photobooth__resolvedKey = idModule;
        }
        return photobooth;
    }

    public void setPhotobooth(Photobooth photobooth) {
        this.photobooth = photobooth;
        // Setting null clears both idModule and the cache key, so the next getPhotobooth needs a
        // session and loads again.
        idModule = photobooth == null ? null : photobooth.getId();
        photobooth__resolvedKey = idModule;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((PhotoboothPicture)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((PhotoboothPicture)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((PhotoboothPicture)this);
    }

     /**
      * Copies each non-null field of otherEntity over this one and keeps this value where
      * otherEntity has null; a self-merge returns at once and a null otherEntity throws
      * NullPointerException.
      */
     public void updateNotNull(PhotoboothPicture otherEntity)
     {
         if (this == otherEntity) {
             return;
         }

         if(otherEntity.id != null) {
             this.id = otherEntity.id;
         }


         if(otherEntity.idModule != null) {
             this.idModule = otherEntity.idModule;
         }


         if(otherEntity.prio != null) {
             this.prio = otherEntity.prio;
         }


         if(otherEntity.name != null) {
             this.name = otherEntity.name;
         }


         if(otherEntity.tb != null) {
             this.tb = otherEntity.tb;
         }


         if(otherEntity.url != null) {
             this.url = otherEntity.url;
         }

         // getPhotobooth may query, so it is only called on an attached otherEntity; a detached one
         // gives the photobooth already cached for its current idModule, compared as getPhotobooth
         // does. setPhotobooth also overwrites the idModule copied just above.
         Photobooth otherPhotobooth = otherEntity.daoSession != null ? otherEntity.getPhotobooth()
                 : (otherEntity.photobooth__resolvedKey == otherEntity.idModule ? otherEntity.photobooth : null);
         // A null result leaves this picture's photobooth and cache key untouched, even though
         // idModule may already have been replaced above.
         if (otherPhotobooth != null) {
            this.setPhotobooth(otherPhotobooth);
         }
     }

    public void onBeforeSave() {
    }

    /** Builds a JSONObject for the entity. */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {

            // id and idModule are not exported; null values produce no key under org.json's put,
            // and any exception yields an empty object.
            json.put("prio", prio);
            json.put("name", name);
            json.put("tb", tb);
            json.put("url", url);


        } catch (Exception ex) {
            return new JSONObject();
        }

        return json;
    }

}

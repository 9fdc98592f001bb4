package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MediaModuleDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entity base mapped both by Jackson and by the DAO layer; unknown JSON keys are ignored so added
 * server fields don't fail deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MediaModuleBase {

    @JsonProperty("id")
    protected String id;

    @JsonProperty("name")
    protected String name;

    /**
     * The JSON key "isAvailable" fills isEnabled; toJSONObject writes it back under the same key,
     * so keep the two in step.
     */
    @JsonProperty("isAvailable")
    protected Boolean isEnabled;

    @JsonProperty("picturename")
    protected String pictureName;

    @JsonProperty("moviename")
    protected String movieName;

    @JsonProperty("filename")
    protected String fileName;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient MediaModuleDao myDao;

    /**
     * Null means "not yet loaded"; getCategories treats null as the cue to query, so an empty list
     * is cached and not re-queried.
     */
    @JsonIgnore
    protected List<CategoryMedia> categories;

    @JsonIgnore
    protected List<Media> medias;

    public MediaModuleBase() {}

    public MediaModuleBase(String id) {
        this.id = id;
    }

    public MediaModuleBase(String id, String name, Boolean isEnabled, String pictureName, String movieName, String fileName) {
        this.id = id;
        this.name = name;
        this.isEnabled = isEnabled;
        this.pictureName = pictureName;
        this.movieName = movieName;
        this.fileName = fileName;
    }

    /** called by internal mechanics, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMediaModuleDao() : null;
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

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getPictureName() {
        return pictureName;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<CategoryMedia> getCategories() {
        // Lazy load happens once; later calls return the cached list until resetCategories clears
        // it.
        if (categories == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Looked up by this module's id, so changing id after loading leaves the cached list
            // pointing at the old id.
            categories = daoSession.getCategoryMediaDao()._queryMediaModule_Categories(id);
        }
        return categories;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCategories() {
        categories = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<Media> getMedias() {
        if (medias == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            medias = daoSession.getMediaDao()._queryMediaModule_Medias(id);
        }
        return medias;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMedias() {
        medias = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast assumes every concrete instance is a MediaModule; any other subclass fails here
        // with ClassCastException.
        myDao.delete((MediaModule) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MediaModule) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MediaModule) this);
    }

    /**
     * Update this {@link MediaModule} with the values of <i>mediaModule</i> that are not NULLs.
     *
     * @param   mediaModule     Information to replace into <i>this</i>.
     */
    public void updateNotNull(MediaModule mediaModule) {

        // Self-merge is a no-op; without it the lazy getters below would still run and could throw
        // on a detached entity.
        if (this == mediaModule) {
            return;
        }

        if (mediaModule.id != null)             { this.id = mediaModule.id; }
        if (mediaModule.name != null)           { this.name = mediaModule.name; }
        if (mediaModule.isEnabled != null)      { this.isEnabled = mediaModule.isEnabled; }
        if (mediaModule.pictureName != null)    { this.pictureName = mediaModule.pictureName; }
        if (mediaModule.movieName != null)      { this.movieName = mediaModule.movieName; }
        if (mediaModule.fileName != null)       { this.fileName = mediaModule.fileName; }
        // getCategories never returns null, so an attached source always gives its list; a detached
        // source gives only a list it has already loaded, as lazy loading needs a session.
        if (mediaModule.daoSession != null || mediaModule.categories != null) { this.categories = mediaModule.getCategories(); }
        // Same as categories.
        if (mediaModule.daoSession != null || mediaModule.medias != null)    { this.medias = mediaModule.getMedias(); }
    }

    public void onBeforeSave() {
        // No op on MediaModule entity.
    }

    public JSONObject toJSONObject() {
        // A failure writing the fields yields an empty object rather than a partial one; relations
        // that cannot be resolved on a detached entity are left out.
        try {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("name", name);
            json.put("isAvailable", isEnabled);
            json.put("picturename", pictureName);
            json.put("moviename", movieName);
            json.put("filename", fileName);

            // A null array from an empty relation makes JSONObject.put remove the key, so empty
            // relations are omitted from the output.
            try {
                json.put(getCategoriesJSONArrayName(), getCategoriesJSONArray());
                json.put(getMediasJSONArrayName(), getMediasJSONArray());
            } catch (final DaoException e) {
                // Detached entity: relations cannot be resolved and are omitted.
            }
            return json;
        } catch (final Exception e) {
            return new JSONObject();
        }
    }

    public JSONArray getCategoriesJSONArray() {
        // Returns null, not an empty array, for an empty list, which is what drops the key in
        // toJSONObject.
        if (!CollectionUtils.isEmptyCollection(getCategories())) {
            final JSONArray jsonArray = new JSONArray();
            for (final CategoryMedia categoryMedia : getCategories()) {
                jsonArray.put(categoryMedia.toJSONObject());
            }
            return jsonArray;
        }
        return null;
    }

    public JSONArray getMediasJSONArray() {
        if (!CollectionUtils.isEmptyCollection(getMedias())) {
            final JSONArray jsonArray = new JSONArray();
            for (final Media media : getMedias()) {
                jsonArray.put(media.toJSONObject());
            }
            return jsonArray;
        }
        return null;
    }

    /**
     * Key names are exposed as methods so subclasses can rename the array keys in toJSONObject.
     */
    public String getCategoriesJSONArrayName() {
        return "categories";
    }

    public String getMediasJSONArrayName() {
        return "medias";
    }
}

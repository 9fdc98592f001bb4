/*
 * Holds one MvLns row keyed by a Long id: favorite, checked and note5 values, each with its own
 * timestamp, plus an entId that links it to an LnsEntity. It is the parent of five note lists
 * (audio, written, annotation, video and photo), and each list is queried by this id through its
 * DAO on first read, then cached until its reset method clears it. As with the note classes,
 * __setDaoSession must run before relations load or delete, update and refresh work; while
 * detached those calls throw DaoException unless the data is cached. toJSONObject walks the same
 * getters, so it embeds the entity and each note's own toJSONObject output.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvLnsBase {
    protected Boolean checked;
    protected String entId;
    protected Boolean favorite;
    protected Long id;
    protected Integer note5;
    protected Long timestampChecked;
    protected Long timestampFavorite;
    protected Long timestampNote5;
    /**
     * Relation caches are left out of Jackson's mapping, and each list stays null until its getter
     * loads it.
     */
    @JsonIgnore
    protected List<MvLnsAnnotationNote> annotations;
    @JsonIgnore
    protected List<MvLnsAudioNote> audioNotes;
    @JsonIgnore
    protected LnsEntity lnsEntity;
    /**
     * Holds the entId that lnsEntity was last loaded or set for. Unlike the Long keys in the note
     * classes, this key is a String.
     */
    @JsonIgnore
    protected String lnsEntity__resolvedKey;
    /**
     * transient keeps the DAO and session out of Java serialization. __setDaoSession sets both
     * together.
     */
    @JsonIgnore
    protected transient MvLnsDao myDao;
    @JsonIgnore
    protected List<MvLnsPhotoNote> photos;
    @JsonIgnore
    protected List<MvLnsVideoNote> videos;
    @JsonIgnore
    protected List<MvLnsWrittenNote> writtenNotes;
    @JsonIgnore
    protected transient DaoSession daoSession;

    public MvLnsBase() {
    }

    public MvLnsBase(Long id) {
        this.id = id;
    }

    /**
     * The entity and lists are left unset, so each first getter call must load through a session.
     */
    public MvLnsBase(Long id, String entId, Boolean favorite, Boolean checked, Integer note5, Long timestampFavorite, Long timestampChecked, Long timestampNote5) {
        this.id = id;
        this.entId = entId;
        this.favorite = favorite;
        this.checked = checked;
        this.note5 = note5;
        this.timestampFavorite = timestampFavorite;
        this.timestampChecked = timestampChecked;
        this.timestampNote5 = timestampNote5;
    }

    /**
     * Passing null detaches the entity, so persistence calls throw and relation getters work only
     * from data already cached.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        this.myDao = daoSession != null ? daoSession.getMvLnsDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEntId() {
        return this.entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public Boolean getFavorite() {
        return this.favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public Boolean getChecked() {
        return this.checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public Integer getNote5() {
        return this.note5;
    }

    public void setNote5(Integer note5) {
        this.note5 = note5;
    }

    public Long getTimestampFavorite() {
        return this.timestampFavorite;
    }

    public void setTimestampFavorite(Long timestampFavorite) {
        this.timestampFavorite = timestampFavorite;
    }

    public Long getTimestampChecked() {
        return this.timestampChecked;
    }

    public void setTimestampChecked(Long timestampChecked) {
        this.timestampChecked = timestampChecked;
    }

    public Long getTimestampNote5() {
        return this.timestampNote5;
    }

    public void setTimestampNote5(Long timestampNote5) {
        this.timestampNote5 = timestampNote5;
    }

    /**
     * The cache test compares lnsEntity__resolvedKey with the current entId; when the resolved key
     * is null or the test fails, it loads by entId and records that key. With entId null, the
     * resolved key stays null, so every call goes back to the session.
     */
    public LnsEntity getLnsEntity() {
        String key = this.entId;
        if (this.lnsEntity__resolvedKey == null || this.lnsEntity__resolvedKey != key) {
            if (this.daoSession != null) {
                this.lnsEntity = this.daoSession.getLnsEntityDao().load(key);
                this.lnsEntity__resolvedKey = key;
            } else {
                throw new DaoException("Entity is detached from DAO context");
            }
        }
        return this.lnsEntity;
    }

    /**
     * Sets the entity, entId and resolved key together, so getLnsEntity can return it without a
     * load, even when detached.
     */
    public void setLnsEntity(LnsEntity lnsEntity) {
        this.lnsEntity = lnsEntity;
        this.entId = lnsEntity == null ? null : lnsEntity.getId();
        this.lnsEntity__resolvedKey = this.entId;
    }

    /**
     * Queries the audio notes for this id once and keeps the list. An empty result is still
     * non-null, so it stays cached and is not queried again. After rows change, resetAudioNotes
     * must be called for the next call to query again. Callers receive the cached list itself. The
     * method is synchronized with the reset, so a reset cannot interleave with a load.
     */
    public synchronized List<MvLnsAudioNote> getAudioNotes() {
        if (this.audioNotes == null) {
            if (this.daoSession != null) {
                this.audioNotes = this.daoSession.getMvLnsAudioNoteDao()._queryMvLns_AudioNotes(this.id);
            } else {
                throw new DaoException("Entity is detached from DAO context");
            }
        }
        return this.audioNotes;
    }

    /**
     * Only clears the cache, so this works while detached, but the next getAudioNotes call then
     * throws unless a session is attached.
     */
    public synchronized void resetAudioNotes() {
        this.audioNotes = null;
    }

    /**
     * Loads and caches written notes the same way getAudioNotes does.
     */
    public synchronized List<MvLnsWrittenNote> getWrittenNotes() {
        if (this.writtenNotes == null) {
            if (this.daoSession != null) {
                this.writtenNotes = this.daoSession.getMvLnsWrittenNoteDao()._queryMvLns_WrittenNotes(this.id);
            } else {
                throw new DaoException("Entity is detached from DAO context");
            }
        }
        return this.writtenNotes;
    }

    public synchronized void resetWrittenNotes() {
        this.writtenNotes = null;
    }

    /**
     * Loads and caches annotations the same way getAudioNotes does.
     */
    public synchronized List<MvLnsAnnotationNote> getAnnotations() {
        if (this.annotations == null) {
            if (this.daoSession != null) {
                this.annotations = this.daoSession.getMvLnsAnnotationNoteDao()._queryMvLns_Annotations(this.id);
            } else {
                throw new DaoException("Entity is detached from DAO context");
            }
        }
        return this.annotations;
    }

    public synchronized void resetAnnotations() {
        this.annotations = null;
    }

    /**
     * Loads and caches videos the same way getAudioNotes does.
     */
    public synchronized List<MvLnsVideoNote> getVideos() {
        if (this.videos == null) {
            if (this.daoSession != null) {
                this.videos = this.daoSession.getMvLnsVideoNoteDao()._queryMvLns_Videos(this.id);
            } else {
                throw new DaoException("Entity is detached from DAO context");
            }
        }
        return this.videos;
    }

    public synchronized void resetVideos() {
        this.videos = null;
    }

    /**
     * Loads and caches photos the same way getAudioNotes does.
     */
    public synchronized List<MvLnsPhotoNote> getPhotos() {
        if (this.photos == null) {
            if (this.daoSession != null) {
                this.photos = this.daoSession.getMvLnsPhotoNoteDao()._queryMvLns_Photos(this.id);
            } else {
                throw new DaoException("Entity is detached from DAO context");
            }
        }
        return this.photos;
    }

    public synchronized void resetPhotos() {
        this.photos = null;
    }

    /**
     * The cast needs the runtime class to be MvLns, otherwise a ClassCastException is thrown.
     */
    public void delete() {
        if (this.myDao != null) {
            this.myDao.delete((MvLns) this);
            return;
        }
        throw new DaoException("Entity is detached from DAO context");
    }

    public void update() {
        if (this.myDao != null) {
            this.myDao.update((MvLns) this);
            return;
        }
        throw new DaoException("Entity is detached from DAO context");
    }

    public void refresh() {
        if (this.myDao != null) {
            this.myDao.refresh((MvLns) this);
            return;
        }
        throw new DaoException("Entity is detached from DAO context");
    }

    public void onBeforeSave() {
    }

    /**
     * Copies only non-null scalars from other, so nulls in other never clear values here, and
     * merging an entity into itself does nothing.
     */
    public void updateNotNull(MvLns other) {
        if (this != other) {
            if (other.id != null) {
                this.id = other.id;
            }
            if (other.entId != null) {
                this.entId = other.entId;
            }
            if (other.favorite != null) {
                this.favorite = other.favorite;
            }
            if (other.checked != null) {
                this.checked = other.checked;
            }
            if (other.note5 != null) {
                this.note5 = other.note5;
            }
            if (other.timestampFavorite != null) {
                this.timestampFavorite = other.timestampFavorite;
            }
            if (other.timestampChecked != null) {
                this.timestampChecked = other.timestampChecked;
            }
            if (other.timestampNote5 != null) {
                this.timestampNote5 = other.timestampNote5;
            }
            // Every relation getter from here on is called on other, so other must be attached, or
            // have its entity cached and all five lists already loaded; otherwise a DaoException
            // stops the merge partway, after the scalars are copied. Each list is assigned by
            // reference, so both entities then share the same list instance.
            if (other.getLnsEntity() != null) {
                setLnsEntity(other.getLnsEntity());
            }
            if (other.getAudioNotes() != null) {
                this.audioNotes = other.getAudioNotes();
            }
            if (other.getWrittenNotes() != null) {
                this.writtenNotes = other.getWrittenNotes();
            }
            if (other.getAnnotations() != null) {
                this.annotations = other.getAnnotations();
            }
            if (other.getVideos() != null) {
                this.videos = other.getVideos();
            }
            if (other.getPhotos() != null) {
                this.photos = other.getPhotos();
            }
        }
    }

    /**
     * Any exception, including a DaoException from a detached relation, ends the object there and
     * keeps the keys written before it. A null relation or empty list leaves its key out.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", this.id);
            jsonObject.put("entId", this.entId);
            jsonObject.put("favorite", this.favorite);
            jsonObject.put("checked", this.checked);
            jsonObject.put("note5", this.note5);
            jsonObject.put("timestampFavorite", this.timestampFavorite);
            jsonObject.put("timestampChecked", this.timestampChecked);
            jsonObject.put("timestampNote5", this.timestampNote5);
            // Keys are written in this order, so a detached failure drops that key and every key
            // after it. Example: detached with the entity cached but audio notes not loaded keeps
            // lnsEntity and drops all five lists.
            jsonObject.put("lnsEntity", getLnsEntityJSONObject());
            jsonObject.put(getAudioNotesJSONArrayName(), getAudioNotesJSONArray());
            jsonObject.put(getWrittenNotesJSONArrayName(), getWrittenNotesJSONArray());
            jsonObject.put(getAnnotationsJSONArrayName(), getAnnotationsJSONArray());
            jsonObject.put(getVideosJSONArrayName(), getVideosJSONArray());
            jsonObject.put(getPhotosJSONArrayName(), getPhotosJSONArray());
            return jsonObject;
        } catch (Exception e) {
            return jsonObject;
        }
    }

    /**
     * The second getLnsEntity call reads the cache set by the first. When detached and uncached,
     * the DaoException propagates to the caller.
     */
    public JSONObject getLnsEntityJSONObject() {
        if (getLnsEntity() != null) {
            return getLnsEntity().toJSONObject();
        }
        return null;
    }

    /**
     * Returns null rather than an empty array when the list is empty, so toJSONObject leaves the
     * key out instead of writing an empty array. Each element comes from the note's own
     * toJSONObject.
     */
    public JSONArray getAudioNotesJSONArray() {
        if (!CollectionUtils.isEmptyCollection(getAudioNotes())) {
            JSONArray audioNotesJSONArray = new JSONArray();
            for (MvLnsAudioNote obj : getAudioNotes()) {
                audioNotesJSONArray.put(obj.toJSONObject());
            }
            return audioNotesJSONArray;
        }
        return null;
    }

    /**
     * Builds the array the same way getAudioNotesJSONArray does, returning null when the list is
     * empty.
     */
    public JSONArray getWrittenNotesJSONArray() {
        if (!CollectionUtils.isEmptyCollection(getWrittenNotes())) {
            JSONArray writtenNotesJSONArray = new JSONArray();
            for (MvLnsWrittenNote obj : getWrittenNotes()) {
                writtenNotesJSONArray.put(obj.toJSONObject());
            }
            return writtenNotesJSONArray;
        }
        return null;
    }

    /**
     * Builds the array the same way getAudioNotesJSONArray does, using each annotation's
     * toJSONObject.
     */
    public JSONArray getAnnotationsJSONArray() {
        if (!CollectionUtils.isEmptyCollection(getAnnotations())) {
            JSONArray annotationsJSONArray = new JSONArray();
            for (MvLnsAnnotationNote obj : getAnnotations()) {
                annotationsJSONArray.put(obj.toJSONObject());
            }
            return annotationsJSONArray;
        }
        return null;
    }

    /**
     * Builds the array the same way getAudioNotesJSONArray does, for videos.
     */
    public JSONArray getVideosJSONArray() {
        if (!CollectionUtils.isEmptyCollection(getVideos())) {
            JSONArray videosJSONArray = new JSONArray();
            for (MvLnsVideoNote obj : getVideos()) {
                videosJSONArray.put(obj.toJSONObject());
            }
            return videosJSONArray;
        }
        return null;
    }

    /**
     * Builds the array the same way getAudioNotesJSONArray does, for photos.
     */
    public JSONArray getPhotosJSONArray() {
        if (!CollectionUtils.isEmptyCollection(getPhotos())) {
            JSONArray photosJSONArray = new JSONArray();
            for (MvLnsPhotoNote obj : getPhotos()) {
                photosJSONArray.put(obj.toJSONObject());
            }
            return photosJSONArray;
        }
        return null;
    }

    /**
     * The key-name getters are public and not final, so a subclass can change the keys that
     * toJSONObject writes for the five lists.
     */
    public String getAudioNotesJSONArrayName() {
        return "audioNotes";
    }

    public String getWrittenNotesJSONArrayName() {
        return "writtenNotes";
    }

    public String getAnnotationsJSONArrayName() {
        return "annotations";
    }

    public String getVideosJSONArrayName() {
        return "videos";
    }

    public String getPhotosJSONArrayName() {
        return "photos";
    }
}

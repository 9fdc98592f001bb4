/*
 * Holds one audio note row: a uri, a timestamp, deleted and updated flags and an azureBlob string,
 * tied by visitId to an MvLns visit, and exposes them through the SyncableNote interface. After
 * __setDaoSession attaches a session, getVisit loads the visit lazily and caches it against the
 * visitId it was loaded for, and delete, update and refresh hand this object to the audio note
 * DAO. updateNotNull merges another note's non-null values, and toJSONObject writes the fields
 * and, when it can be resolved, the visit. While detached, the relation getter and the persistence
 * calls throw DaoException unless the visit is cached.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsAudioNoteDao;
import com.alsadex.entities.SyncableNote;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvLnsAudioNoteBase implements SyncableNote {
    protected String azureBlob;
    protected Boolean isDeleted;
    protected Boolean isUpdated;
    protected String id;
    @JsonIgnore
    protected transient MvLnsAudioNoteDao myDao;
    protected Long timestamp;
    protected String uri;
    @JsonIgnore
    protected MvLns visit;
    /**
     * Holds the visitId that visit was last loaded or set for. getVisit reloads whenever this is
     * null or differs from visitId.
     */
    @JsonIgnore
    protected Long visit__resolvedKey;
    protected Long visitId;
    @JsonIgnore
    protected transient DaoSession daoSession;

    public MvLnsAudioNoteBase() {
    }

    public MvLnsAudioNoteBase(String id) {
        this.id = id;
    }

    public MvLnsAudioNoteBase(String id, Long visitId, String uri, Long timestamp, Boolean isDeleted, String azureBlob, Boolean isUpdated) {
        this.id = id;
        this.visitId = visitId;
        this.uri = uri;
        this.timestamp = timestamp;
        this.isDeleted = isDeleted;
        this.azureBlob = azureBlob;
        this.isUpdated = isUpdated;
    }

    /**
     * Passing null detaches the note, so delete, update and refresh throw and getVisit works only
     * from its cache.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        this.myDao = daoSession != null ? daoSession.getMvLnsAudioNoteDao() : null;
    }

    @Override // com.alsadex.entities.SyncableNote
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getVisitId() {
        return this.visitId;
    }

    public void setVisitId(Long visitId) {
        this.visitId = visitId;
    }

    @Override // com.alsadex.entities.SyncableNote
    public String getUri() {
        return this.uri;
    }

    @Override // com.alsadex.entities.SyncableNote
    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override // com.alsadex.entities.SyncableNote
    public Long getTimestamp() {
        return this.timestamp;
    }

    @Override // com.alsadex.entities.SyncableNote
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Boolean getIsDeleted() {
        return this.isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override // com.alsadex.entities.SyncableNote
    public String getAzureBlob() {
        return this.azureBlob;
    }

    @Override // com.alsadex.entities.SyncableNote
    public void setAzureBlob(String azureBlob) {
        this.azureBlob = azureBlob;
    }

    public Boolean getIsUpdated() {
        return this.isUpdated;
    }

    @Override // com.alsadex.entities.SyncableNote
    public void setIsUpdated(Boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    /**
     * Reuses the cached visit only while visit__resolvedKey equals visitId; otherwise it loads by
     * visitId and records that key. Example: after setVisitId(9) on a note loaded for 7, the next
     * call loads row 9, or throws when detached.
     */
    public MvLns getVisit() {
        if (this.visit__resolvedKey == null || !this.visit__resolvedKey.equals(this.visitId)) {
            if (this.daoSession != null) {
                this.visit = this.daoSession.getMvLnsDao().load(this.visitId);
                this.visit__resolvedKey = this.visitId;
            } else {
                throw new DaoException("Entity is detached from DAO context");
            }
        }
        return this.visit;
    }

    /**
     * Marks the visit resolved without a load, so this works while detached. A null argument
     * clears both visit and visitId.
     */
    public void setVisit(MvLns mvLns) {
        this.visit = mvLns;
        this.visitId = mvLns == null ? null : mvLns.getId();
        this.visit__resolvedKey = this.visitId;
    }

    /**
     * The cast needs the runtime class to be MvLnsAudioNote, otherwise a ClassCastException is
     * thrown.
     */
    public void delete() {
        if (this.myDao != null) {
            this.myDao.delete((MvLnsAudioNote) this);
            return;
        }
        throw new DaoException("Entity is detached from DAO context");
    }

    /**
     * Follows the same attachment and cast rules as delete.
     */
    @Override // com.alsadex.entities.SyncableNote
    public void update() {
        if (this.myDao != null) {
            this.myDao.update((MvLnsAudioNote) this);
            return;
        }
        throw new DaoException("Entity is detached from DAO context");
    }

    public void refresh() {
        if (this.myDao != null) {
            this.myDao.refresh((MvLnsAudioNote) this);
            return;
        }
        throw new DaoException("Entity is detached from DAO context");
    }

    public void onBeforeSave() {
    }

    /**
     * Copies only non-null values from other, so nulls in other never clear anything here, and
     * merging a note into itself does nothing.
     */
    public void updateNotNull(MvLnsAudioNote other) {
        if (this != other) {
            if (other.id != null) {
                this.id = other.id;
            }
            if (other.visitId != null) {
                this.visitId = other.visitId;
            }
            if (other.uri != null) {
                this.uri = other.uri;
            }
            if (other.timestamp != null) {
                this.timestamp = other.timestamp;
            }
            if (other.isDeleted != null) {
                this.isDeleted = other.isDeleted;
            }
            if (other.azureBlob != null) {
                this.azureBlob = other.azureBlob;
            }
            if (other.isUpdated != null) {
                this.isUpdated = other.isUpdated;
            }
            // Unlike the scalar copies, this always calls other.getVisit(), so other must be
            // attached or hold a visit cached for its visitId, or a DaoException escapes after the
            // scalars are already copied. A non-null visit then overrides the visitId copied
            // above.
            if (other.getVisit() != null) {
                setVisit(other.getVisit());
            }
        }
    }

    /**
     * Null values are left out of the object. A visit that cannot be loaded without a session is
     * left out; any other exception yields an empty object.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", this.id);
            jsonObject.put("visitId", this.visitId);
            jsonObject.put("uri", this.uri);
            jsonObject.put("timestamp", this.timestamp);
            jsonObject.put("isDeleted", this.isDeleted);
            jsonObject.put("azureBlob", this.azureBlob);
            jsonObject.put("isUpdated", this.isUpdated);
            try {
                jsonObject.put("visit", getVisitJSONObject());
            } catch (DaoException e) {
                // Detached with no cached visit: the visit is left out.
            }
            return jsonObject;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * The second getVisit call reads the cache set by the first. A DaoException from a detached,
     * uncached note propagates to the caller, and toJSONObject catches it.
     */
    public JSONObject getVisitJSONObject() {
        if (getVisit() != null) {
            return getVisit().toJSONObject();
        }
        return null;
    }
}

/*
 * Holds a photo note's data and its link to one MvLns visit through visitId, and lets an instance
 * act on its own database row once a greenDAO DaoSession is attached. __setDaoSession must come
 * first: delete, update and refresh use the DAO it derives, and getVisit uses the session whenever
 * its cache is stale, all throwing DaoException otherwise. getVisit loads the visit lazily and
 * caches it with the key it was loaded for, and setVisit and updateNotNull keep visitId and that
 * cache in step. toJSONObject turns the fields and the nested visit into an org.json object.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsPhotoNoteDao;
import com.alsadex.entities.SyncableNote;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvLnsPhotoNoteBase implements SyncableNote {

    protected String id;
    protected java.lang.Long visitId;
    protected String uri;
    protected Long timestamp;
    protected Boolean isDeleted;
    protected String azureBlob;
    protected Boolean isUpdated;

    /**
     * Jackson skips it and Java serialization drops it. It is written only by __setDaoSession,
     * which sets myDao at the same time.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient MvLnsPhotoNoteDao myDao;

    /**
     * The cached visit and the visitId it was loaded for. getVisit compares the current visitId
     * with visit__resolvedKey to decide whether the cache is stale.
     */
    @JsonIgnore
    protected MvLns visit;
    @JsonIgnore
    protected Long visit__resolvedKey;

    public MvLnsPhotoNoteBase() {
    }

    public MvLnsPhotoNoteBase(final String id) {
        this.id = id;
    }

    public MvLnsPhotoNoteBase(final String id,
                              final java.lang.Long visitId,
                              final String uri,
                              final Long timestamp,
                              final Boolean isDeleted,
                              final String azureBlob,
                              final Boolean isUpdated) {
        this.id = id;
        this.visitId = visitId;
        this.uri = uri;
        this.timestamp = timestamp;
        this.isDeleted = isDeleted;
        this.azureBlob = azureBlob;
        this.isUpdated = isUpdated;
    }

    public void __setDaoSession(final DaoSession newSession) {
        this.daoSession = newSession;
        // Passing null detaches the note. Both fields become null, and the DAO helpers below then
        // throw.
        myDao = newSession != null ? newSession.getMvLnsPhotoNoteDao() : null;
    }

    /**
     * Empty here. It is not final, so a subclass may override it.
     */
    public void onBeforeSave() {}


    @Override
    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public java.lang.Long getVisitId() {
        return visitId;
    }

    public void setVisitId(final java.lang.Long visitId) {
        this.visitId = visitId;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public void setUri(final String uri) {
        this.uri = uri;
    }

    @Override
    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(final Long timestamp) {
        this.timestamp = timestamp;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(final Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override
    public String getAzureBlob() {
        return azureBlob;
    }

    @Override
    public void setAzureBlob(final String azureBlob) {
        this.azureBlob = azureBlob;
    }

    public Boolean getIsUpdated() {
        return isUpdated;
    }

    @Override
    public void setIsUpdated(final Boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    /**
     * To-one relationship, reloaded whenever the key has changed.
     */
    public MvLns getVisit() {
        java.lang.Long __key = this.visitId;
        // A null resolved key always forces a load, so the first call, and any call after
        // setVisit(null), needs a session even when visitId is null. For example, with visitId 7
        // and resolved key 7 the cached visit is returned. After setVisitId(8), the next call
        // loads key 8 and records 8.
        if (visit__resolvedKey == null
                || !visit__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvLns visitNew = daoSession.getMvLnsDao().load(__key);
            visit = visitNew;
            visit__resolvedKey = __key;
        }
        return visit;
    }

    public void setVisit(final MvLns visit) {
        this.visit = visit;
        visitId =
                visit == null
                        ? null
                        : visit.getId();
        // Marking the new key as resolved lets getVisit return this object without a database
        // load, even on a detached note.
        visit__resolvedKey = visitId;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast only succeeds when this object is an MvLnsPhotoNote. Any other subclass would
        // throw ClassCastException before the DAO is reached.
        myDao.delete((MvLnsPhotoNote) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Override
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MvLnsPhotoNote) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MvLnsPhotoNote) this);
    }

    public void updateNotNull(final MvLnsPhotoNote value) {
        // Merging a note into itself would change nothing, so it returns early. A null value
        // throws NullPointerException at the first field read.
        if (this == value) {
            return;
        }
        // Each field is copied only when the source holds a value, so nulls in value never clear
        // data here. The id is copied too, so a merge can change which row this object stands for.
        if (value.id != null) {
            id = value.id;
        }
        if (value.visitId != null) {
            visitId = value.visitId;
        }
        if (value.uri != null) {
            uri = value.uri;
        }
        if (value.timestamp != null) {
            timestamp = value.timestamp;
        }
        if (value.isDeleted != null) {
            isDeleted = value.isDeleted;
        }
        if (value.azureBlob != null) {
            azureBlob = value.azureBlob;
        }
        if (value.isUpdated != null) {
            isUpdated = value.isUpdated;
        }
        // This runs after the visitId copy, so a loaded visit overrides visitId with its own id.
        // The call uses value's session, so it throws if value is detached and its cache is stale.
        if (value.getVisit() != null) {
            setVisit(value.getVisit());
        }
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        // org.json drops a key whose value is null, so null fields do not appear. Any exception,
        // such as a DaoException from getVisit on a detached note, yields an empty object rather
        // than a partial one.
        try {
            json.put("id", id);
            json.put("visitId", visitId);
            json.put("uri", uri);
            json.put("timestamp", timestamp);
            json.put("isDeleted", isDeleted);
            json.put("azureBlob", azureBlob);
            json.put("isUpdated", isUpdated);
            json.put("visit", getVisitJSONObject());
        } catch (Exception e) {
            return new JSONObject();
        }

        return json;
    }

    public JSONObject getVisitJSONObject() {
        // The first getVisit call makes the cache current, so the second call reloads only when
        // visitId is null.
        return getVisit() != null
                ? getVisit().toJSONObject() : null;
    }

}

/*
 * Holds a text note tied to one MvLns visit through visitId, with the text in writtenNote, and
 * gives an attached instance greenDAO delete, update and refresh calls on its row. Unlike the
 * photo and video bases, it does not implement SyncableNote and has no azureBlob or isUpdated
 * field. __setDaoSession must run first, or those calls and any stale getVisit throw DaoException.
 * The visit is loaded lazily and cached with its key, and toJSONObject writes the fields and
 * nested visit into an org.json object.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsWrittenNoteDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvLnsWrittenNoteBase {

    protected String id;
    protected java.lang.Long visitId;
    protected String writtenNote;
    protected java.lang.Long timestamp;
    protected java.lang.Boolean isDeleted;

    /**
     * Both session fields are transient and ignored by Jackson, so they never travel with the
     * note's data and must be set again after deserialization.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient MvLnsWrittenNoteDao myDao;

    /**
     * The cached visit is reused only while visit__resolvedKey equals visitId.
     */
    @JsonIgnore
    protected MvLns visit;
    @JsonIgnore
    protected Long visit__resolvedKey;

    public MvLnsWrittenNoteBase() {
    }

    public MvLnsWrittenNoteBase(final String id) {
        this.id = id;
    }

    public MvLnsWrittenNoteBase(final String id,
                                final java.lang.Long visitId,
                                final String writtenNote,
                                final java.lang.Long timestamp,
                                final java.lang.Boolean isDeleted) {
        this.id = id;
        this.visitId = visitId;
        this.writtenNote = writtenNote;
        this.timestamp = timestamp;
        this.isDeleted = isDeleted;
    }

    public void __setDaoSession(final DaoSession newSession) {
        this.daoSession = newSession;
        // Setting null detaches the note, and the DAO helpers then throw instead of writing.
        myDao = newSession != null ? newSession.getMvLnsWrittenNoteDao() : null;
    }

    /**
     * Empty, and overridable by a subclass.
     */
    public void onBeforeSave() {}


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

    public String getWrittenNote() {
        return writtenNote;
    }

    public void setWrittenNote(final String writtenNote) {
        this.writtenNote = writtenNote;
    }

    public java.lang.Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(final java.lang.Long timestamp) {
        this.timestamp = timestamp;
    }

    public java.lang.Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(final java.lang.Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * To-one relationship, reloaded whenever the key has changed.
     */
    public MvLns getVisit() {
        java.lang.Long __key = this.visitId;
        // Only a matching, non-null recorded key skips the load. For example, with visitId 4 and
        // recorded key 4 the cache is returned. With visitId 4 and recorded key null, the session
        // loads key 4 and records it.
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
        // The given visit becomes the cache for its own id, so no load follows.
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
        // This is cast to MvLnsWrittenNote because that is the type the DAO handles. Any other
        // subclass throws ClassCastException.
        myDao.delete((MvLnsWrittenNote) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MvLnsWrittenNote) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MvLnsWrittenNote) this);
    }

    public void updateNotNull(final MvLnsWrittenNote value) {
        // Self-merges return at once, and a null value throws NullPointerException.
        if (this == value) {
            return;
        }
        // Only non-null source fields are copied, so nulls in value keep existing data. id is
        // included, so a merge can change the row this object refers to.
        if (value.id != null) {
            id = value.id;
        }
        if (value.visitId != null) {
            visitId = value.visitId;
        }
        if (value.writtenNote != null) {
            writtenNote = value.writtenNote;
        }
        if (value.timestamp != null) {
            timestamp = value.timestamp;
        }
        if (value.isDeleted != null) {
            isDeleted = value.isDeleted;
        }
        // This comes after the visitId copy, so a loaded visit replaces visitId with its id. It
        // can throw DaoException when value is detached with a stale cache.
        if (value.getVisit() != null) {
            setVisit(value.getVisit());
        }
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        // org.json removes keys given null values, so missing fields are absent rather than null.
        // Any exception, including one from getVisit on a detached note, returns an empty object
        // instead of the partly built one.
        try {
            json.put("id", id);
            json.put("visitId", visitId);
            json.put("writtenNote", writtenNote);
            json.put("timestamp", timestamp);
            json.put("isDeleted", isDeleted);
            json.put("visit", getVisitJSONObject());
        } catch (Exception e) {
            return new JSONObject();
        }

        return json;
    }

    public JSONObject getVisitJSONObject() {
        // The second getVisit call hits the cache set by the first, except when visitId is null.
        return getVisit() != null
                ? getVisit().toJSONObject() : null;
    }
}

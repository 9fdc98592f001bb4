/*
 * Holds one annotation note row: an offsetStart and length, note and text strings, a stabilo flag,
 * a timestamp and a deleted flag, linked by visitId to an MvLns visit and by fieldId to an
 * LnsField. Once __setDaoSession attaches a session, getVisit and getField load those rows lazily
 * and cache each one against the key it was loaded for, and delete, update and refresh pass this
 * object to the session's annotation DAO. updateNotNull merges another note into this one, and
 * toJSONObject writes the fields plus any relation that can be resolved, through the same relation
 * getters. Without a session, the relation getters and persistence calls throw DaoException unless
 * a relation is already cached.
 */
package com.alsadex.models;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsAnnotationNoteDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvLnsAnnotationNoteBase implements Parcelable {
    protected String id;
    @JsonIgnore
    protected LnsField field;
    /**
     * Holds the fieldId that field was last loaded or set for. getField reloads whenever this is
     * null or differs from fieldId.
     */
    @JsonIgnore
    protected Long field__resolvedKey;
    protected Boolean isDeleted;
    protected Integer length;
    protected Integer offsetStart;
    /**
     * transient keeps the DAO and session out of Java serialization. __setDaoSession always sets
     * both together.
     */
    @JsonIgnore
    protected transient MvLnsAnnotationNoteDao myDao;
    protected String note;
    protected Long timestamp;
    protected Boolean stabilo;
    protected String text;
    @JsonIgnore
    protected MvLns visit;
    /**
     * Holds the visitId that visit was last loaded or set for. getVisit reloads whenever this is
     * null or differs from visitId.
     */
    @JsonIgnore
    protected Long visit__resolvedKey;
    protected Long visitId;
    protected Long fieldId;
    @JsonIgnore
    protected transient DaoSession daoSession;

    public MvLnsAnnotationNoteBase() {
    }

    public MvLnsAnnotationNoteBase(String id) {
        this.id = id;
    }

    /**
     * Only ids and scalars are set here, so the first getVisit or getField call must load its
     * relation through a session.
     */
    public MvLnsAnnotationNoteBase(String id, Long visitId, Long fieldId, String note, String text, Integer offsetStart, Integer length, Boolean stabilo, Long timestamp, Boolean isDeleted) {
        this.id = id;
        this.visitId = visitId;
        this.fieldId = fieldId;
        this.note = note;
        this.text = text;
        this.offsetStart = offsetStart;
        this.length = length;
        this.stabilo = stabilo;
        this.timestamp = timestamp;
        this.isDeleted = isDeleted;
    }

    /**
     * Passing null detaches the note: myDao becomes null, so delete, update and refresh throw, and
     * the relation getters work only from their cache.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        this.myDao = daoSession != null ? daoSession.getMvLnsAnnotationNoteDao() : null;
    }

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

    public Long getFieldId() {
        return this.fieldId;
    }

    public void setFieldId(Long fieldId) {
        this.fieldId = fieldId;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getOffsetStart() {
        return this.offsetStart;
    }

    public void setOffsetStart(Integer offsetStart) {
        this.offsetStart = offsetStart;
    }

    public Integer getLength() {
        return this.length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Boolean getStabilo() {
        return this.stabilo;
    }

    public void setStabilo(Boolean stabilo) {
        this.stabilo = stabilo;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Boolean getIsDeleted() {
        return this.isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Returns the cached visit only while visit__resolvedKey equals visitId; otherwise it loads by
     * visitId and records that key. Example: after a load for visitId 7, setVisitId(9) makes the
     * keys differ, so the next call loads row 9, or throws if detached. With visitId null the
     * resolved key is also null, so every call goes back to the session.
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
     * Sets the key and the resolved key together, so getVisit then returns this object without a
     * load, even when detached. A null argument clears both visit and visitId.
     */
    public void setVisit(MvLns mvLns) {
        this.visit = mvLns;
        this.visitId = mvLns == null ? null : mvLns.getId();
        this.visit__resolvedKey = this.visitId;
    }

    /**
     * Uses the same caching as getVisit, keyed on fieldId and field__resolvedKey.
     */
    public LnsField getField() {
        if (this.field__resolvedKey == null || !this.field__resolvedKey.equals(this.fieldId)) {
            if (this.daoSession != null) {
                this.field = this.daoSession.getLnsFieldDao().load(this.fieldId);
                this.field__resolvedKey = this.fieldId;
            } else {
                throw new DaoException("Entity is detached from DAO context");
            }
        }
        return this.field;
    }

    public void setField(LnsField lnsField) {
        this.field = lnsField;
        this.fieldId = lnsField == null ? null : lnsField.getId();
        this.field__resolvedKey = this.fieldId;
    }

    /**
     * The cast needs the runtime class to be MvLnsAnnotationNote; any other subclass gets a
     * ClassCastException before the DAO is reached.
     */
    public void delete() {
        if (this.myDao != null) {
            this.myDao.delete((MvLnsAnnotationNote) this);
            return;
        }
        throw new DaoException("Entity is detached from DAO context");
    }

    /**
     * Follows the same attachment and cast rules as delete.
     */
    public void update() {
        if (this.myDao != null) {
            this.myDao.update((MvLnsAnnotationNote) this);
            return;
        }
        throw new DaoException("Entity is detached from DAO context");
    }

    public void refresh() {
        if (this.myDao != null) {
            this.myDao.refresh((MvLnsAnnotationNote) this);
            return;
        }
        throw new DaoException("Entity is detached from DAO context");
    }

    public void onBeforeSave() {
    }

    /**
     * Copies only the non-null scalars from other, so a null in other never clears a value here,
     * and merging a note into itself does nothing. Example: if other has note "x" and text null,
     * note changes and text is kept.
     */
    public void updateNotNull(MvLnsAnnotationNote other) {
        if (this != other) {
            if (other.id != null) {
                this.id = other.id;
            }
            if (other.visitId != null) {
                this.visitId = other.visitId;
            }
            if (other.fieldId != null) {
                this.fieldId = other.fieldId;
            }
            if (other.note != null) {
                this.note = other.note;
            }
            if (other.text != null) {
                this.text = other.text;
            }
            if (other.offsetStart != null) {
                this.offsetStart = other.offsetStart;
            }
            if (other.length != null) {
                this.length = other.length;
            }
            if (other.stabilo != null) {
                this.stabilo = other.stabilo;
            }
            if (other.timestamp != null) {
                this.timestamp = other.timestamp;
            }
            if (other.isDeleted != null) {
                this.isDeleted = other.isDeleted;
            }
            // Calls other.getVisit() only when other is attached or its visit is cached. The
            // copied visit then overrides any visitId copied above.
            if (isResolvable(other.daoSession, other.visit__resolvedKey, other.visitId) && other.getVisit() != null) {
                setVisit(other.getVisit());
            }
            // As with the visit, setField replaces any fieldId copied above and marks the field as
            // resolved on this note.
            if (isResolvable(other.daoSession, other.field__resolvedKey, other.fieldId) && other.getField() != null) {
                setField(other.getField());
            }
        }
    }

    /**
     * A null value leaves that key out of the org.json object. A relation that cannot be resolved
     * while detached is left out. Any exception makes this return an empty object rather than a
     * partial one.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", this.id);
            jsonObject.put("visitId", this.visitId);
            jsonObject.put("fieldId", this.fieldId);
            jsonObject.put("note", this.note);
            jsonObject.put("text", this.text);
            jsonObject.put("offsetStart", this.offsetStart);
            jsonObject.put("length", this.length);
            jsonObject.put("stabilo", this.stabilo);
            jsonObject.put("timestamp", this.timestamp);
            jsonObject.put("isDeleted", this.isDeleted);
            // Resolves the visit relation only when attached or when the visit is already cached.
            jsonObject.put("visit", isResolvable(this.daoSession, this.visit__resolvedKey, this.visitId) ? getVisitJSONObject() : null);
            // Applies the same attached-or-cached test to the field relation.
            jsonObject.put("field", isResolvable(this.daoSession, this.field__resolvedKey, this.fieldId) ? getFieldJSONObject() : null);
            return jsonObject;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Returns true when a session is attached or when the cached key equals key, which are the
     * cases where the matching getter does not throw for being detached. Example: detached with
     * visitId 7 and resolvedKey 7 gives true and uses the cache; with resolvedKey 5 it gives
     * false.
     */
    private static boolean isResolvable(DaoSession session, Long resolvedKey, Long key) {
        return session != null || (resolvedKey != null && resolvedKey.equals(key));
    }

    /**
     * The second getVisit call reads the cache that the first call set. Throws DaoException when
     * detached with no matching cache, and returns null when the loaded visit is null.
     */
    public JSONObject getVisitJSONObject() {
        if (getVisit() != null) {
            return getVisit().toJSONObject();
        }
        return null;
    }

    /**
     * Works like getVisitJSONObject, for the field relation.
     */
    public JSONObject getFieldJSONObject() {
        return getField() != null ? getField().toJSONObject() : null;
    }
}

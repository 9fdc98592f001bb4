/*
 * Persistent file attachment record (type, thumbnail, url, label) with a lazily loaded link to an
 * LnsField through fieldId. Once __setDaoSession binds a DaoSession, the entity can delete, update
 * and refresh itself and resolve its field. Before that, those calls throw DaoException.
 * updateNotNull merges another record into this one, and toJSONObject writes only the four
 * descriptive strings. Jackson ignores the ids, the relation and the DAO handles, and skips
 * unknown properties.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.FileObjectDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class FileObjectBase {

    @JsonIgnore
    protected Long id;
    @JsonIgnore
    protected Long fieldId;
    protected String type;
    protected String thumb;
    protected String url;
    protected String label;

    /**
     * Cached relation target, valid only while lnsField__resolvedKey equals fieldId.
     */
    @JsonIgnore
    protected LnsField lnsField;
    /**
     * The fieldId the cache was loaded for; a mismatch forces a reload on the next getLnsField
     * call.
     */
    @JsonIgnore
    protected Long lnsField__resolvedKey;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient FileObjectDao myDao;

    /**
     * Transient like myDao, so neither session handle travels with Java serialisation;
     * __setDaoSession sets both together.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    public FileObjectBase() {
    }

    public FileObjectBase(Long id) {
        this.id = id;
    }

    public FileObjectBase(Long id, Long fieldId, String type, String thumb, String url, String label) {
        this.id = id;
        this.fieldId = fieldId;
        this.type = type;
        this.thumb = thumb;
        this.url = url;
        this.label = label;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing a null session also clears myDao, which detaches the entity.
        myDao = daoSession != null ? daoSession.getFileObjectDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFieldId() {
        return fieldId;
    }

    public void setFieldId(Long fieldId) {
        this.fieldId = fieldId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** To-one relationship, resolved on first access. */
    public LnsField getLnsField() {
        // Reloads whenever fieldId has changed since the last load. For example, after resolving
        // for 5, a call to setFieldId(7) makes the next call load 7 and cache it under key 7.
        if (lnsField__resolvedKey == null || !lnsField__resolvedKey.equals(fieldId)) {
            // Only a cache miss needs the session; a matching key returns the cached field even
            // when detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsField lnsFieldNew = daoSession.getLnsFieldDao().load(fieldId);
            lnsField = lnsFieldNew;
            lnsField__resolvedKey = fieldId;
        }
        return lnsField;
    }

    public void setLnsField(LnsField lnsField) {
        this.lnsField = lnsField;
        // Keeps fieldId and the cache key in step with the new target, so getLnsField returns it
        // without a database load; null clears both.
        fieldId = lnsField == null ? null : lnsField.getId();
        lnsField__resolvedKey = fieldId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast assumes this instance is a FileObject, the type the DAO is declared for.
        myDao.delete((FileObject)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((FileObject)this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((FileObject)this);
    }

    /** Update only fields that are not null in the given entity **/
    public void updateNotNull(FileObject entity){
        // Merging an entity with itself changes nothing.
        if(this == entity) return;

        if(entity.id != null){
            id = entity.id;
        }
        if(entity.fieldId != null){
            fieldId = entity.fieldId;
        }
        if(entity.type != null){
            type = entity.type;
        }
        if(entity.thumb != null){
            thumb = entity.thumb;
        }
        if(entity.url != null){
            url = entity.url;
        }
        if(entity.label != null){
            label = entity.label;
        }

        // This calls entity.getLnsField, so the source must be attached to a session or already
        // have its field resolved for its current fieldId; otherwise DaoException is thrown.
        if(entity.getLnsField() != null) {
            setLnsField(entity.getLnsField());
        }
    }

    public JSONObject toJSONObject() {
        JSONObject serialised = new JSONObject();
        try {
            // id and fieldId are left out. org.json put removes null values, so a null thumb
            // produces no thumb key.
            serialised.put("type", type);
            serialised.put("thumb", thumb);
            serialised.put("url", url);
            serialised.put("label", label);

            return serialised;
        } catch(Exception e) {
            return new JSONObject();
        }
    }

    public void onBeforeSave() {}

}

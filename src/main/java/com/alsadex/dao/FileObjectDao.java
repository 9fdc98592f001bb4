/*
 * Maps FileObject entities to rows of the FILE_OBJECT table for greenDAO's AbstractDao, keyed by
 * the Long _id column. Each Properties ordinal must match the column order in createTable, the
 * 1-based indices in bindValues and the cursor offsets in readEntity. On insert, bindValues fills
 * the statement and updateKeyAfterInsert writes the new row id back into the entity; on load,
 * readEntity rebuilds the entity and attachEntity hands it the session.
 * _queryLnsField_FileObjectList lists the rows whose FIELD_ID equals a given value.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.FileObject;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "FILE_OBJECT".
*/
public class FileObjectDao extends AbstractDao<FileObject, Long> {

    public static final String TABLENAME = "FILE_OBJECT";

    /**
     * Properties of entity FileObject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make _id the entity key that readKey and getKey
         * return.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FieldId = new Property(1, Long.class, "fieldId", false, "FIELD_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Thumb = new Property(3, String.class, "thumb", false, "THUMB");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Label = new Property(5, String.class, "label", false, "LABEL");
    };

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null to each entity.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built lazily on the first relationship lookup and reused afterwards; the synchronized method
     * guards its creation.
     */
    private Query<FileObject> lnsField_FileObjectListQuery;

    public FileObjectDao(DaoConfig config) {
        super(config);
    }

    public FileObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, SQLite treats it as the row id and assigns one when
        // an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "'FILE_OBJECT' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'FIELD_ID' INTEGER," + // 1: fieldId
                "'TYPE' TEXT," + // 2: type
                "'THUMB' TEXT," + // 3: thumb
                "'URL' TEXT," + // 4: url
                "'LABEL' TEXT);"); // 5: label
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FILE_OBJECT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FileObject entity) {
        // The statement is reused across entities, so old bindings are cleared first; any null
        // field below is then left unbound and stored as NULL.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, one above each property ordinal: id at ordinal 0 binds at
            // 1, label at ordinal 5 binds at 6.
            stmt.bindLong(1, id);
        }
 
        Long fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindLong(2, fieldId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(4, thumb);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(6, label);
        }
    }

    @Override
    protected void attachEntity(FileObject entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the cursor; the key is the first of
        // them, and a NULL cell yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FileObject readEntity(Cursor cursor, int offset) {
        FileObject entity = new FileObject();
        // Delegates to the three-argument form so the column mapping lives in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FileObject entity, int offset) {
        // Each column is read at offset plus its property ordinal, and a NULL cell gives a null
        // field rather than 0 or an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFieldId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumb(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLabel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FileObject entity, long rowId) {
        // The row id SQLite returned for the insert becomes the entity id, so a new entity gains
        // its key here.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(FileObject entity) {
        // A null entity has no key and yields null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True marks the entity as mutable, so greenDAO may set its key after insert through
        // updateKeyAfterInsert.
        return true;
    }

    /** Internal query to resolve the "fileObjectList" to-many relationship of LnsField. */
    public synchronized List<FileObject> _queryLnsField_FileObjectList(Long fieldId) {
        // The query is built once with a placeholder condition; the null passed to eq is only the
        // initial parameter value and is replaced on every call.
        if (lnsField_FileObjectListQuery == null) {
            QueryBuilder<FileObject> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.FieldId.eq(null));
            lnsField_FileObjectListQuery = queryBuilder.build();
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not disturb other threads sharing the cached template.
        Query<FileObject> query = lnsField_FileObjectListQuery.forCurrentThread();
        // Parameter 0 is the FIELD_ID value; SQL '=' never matches NULL, so a null fieldId returns
        // an empty list.
        query.setParameter(0, fieldId);
        return query.list();
    }

}

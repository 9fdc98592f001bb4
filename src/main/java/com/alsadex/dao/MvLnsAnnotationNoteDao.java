/*
 * Stores MvLnsAnnotationNote objects in MV_LNS_ANNOTATION_NOTE, keyed by a text id, and answers
 * two lookups: all notes for one field id and all notes for one visit id. Through the AbstractDao
 * base, bindValues writes ten columns from an entity and readEntity rebuilds them from a cursor.
 * The owning LnsField and MvLns sides call _queryLnsField_Annotations and _queryMvLns_Annotations.
 * Each of those builds its filtered query once and then sets its single parameter per call, on a
 * per-thread copy.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MvLnsAnnotationNote;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "MV_LNS_ANNOTATION_NOTE".
*/
public class MvLnsAnnotationNoteDao extends AbstractDao<MvLnsAnnotationNote, String> {

    public static final String TABLENAME = "MV_LNS_ANNOTATION_NOTE";

    /**
     * Properties of entity MvLnsAnnotationNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is parameter n+1 in bindValues and cursor offset+n in readEntity; IsDeleted at
         * ordinal 9 is parameter 10.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * VisitId and FieldId are the two columns the relationship queries filter on.
         */
        public final static Property VisitId = new Property(1, Long.class, "visitId", false, "VISIT_ID");
        public final static Property FieldId = new Property(2, Long.class, "fieldId", false, "FIELD_ID");
        public final static Property Note = new Property(3, String.class, "note", false, "NOTE");
        public final static Property Text = new Property(4, String.class, "text", false, "TEXT");
        public final static Property OffsetStart = new Property(5, Integer.class, "offsetStart", false, "OFFSET_START");
        public final static Property Length = new Property(6, Integer.class, "length", false, "LENGTH");
        /**
         * Stabilo and IsDeleted are Boolean and are stored as 0 or 1 in INTEGER columns.
         */
        public final static Property Stabilo = new Property(7, Boolean.class, "stabilo", false, "STABILO");
        public final static Property Timestamp = new Property(8, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property IsDeleted = new Property(9, Boolean.class, "isDeleted", false, "IS_DELETED");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Two cached queries, one per relationship; each is built lazily by its synchronized query
     * method and never rebuilt.
     */
    private Query<MvLnsAnnotationNote> lnsField_AnnotationsQuery;
    private Query<MvLnsAnnotationNote> mvLns_AnnotationsQuery;

    public MvLnsAnnotationNoteDao(DaoConfig config) {
        super(config);
    }

    public MvLnsAnnotationNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // VISIT_ID and FIELD_ID are plain INTEGER columns without foreign-key constraints.
        db.execSQL("CREATE TABLE " + constraint + "'MV_LNS_ANNOTATION_NOTE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'VISIT_ID' INTEGER," + // 1: visitId
                "'FIELD_ID' INTEGER," + // 2: fieldId
                "'NOTE' TEXT," + // 3: note
                "'TEXT' TEXT," + // 4: text
                "'OFFSET_START' INTEGER," + // 5: offsetStart
                "'LENGTH' INTEGER," + // 6: length
                "'STABILO' INTEGER," + // 7: stabilo
                "'TIMESTAMP' INTEGER," + // 8: timestamp
                "'IS_DELETED' INTEGER);"); // 9: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_LNS_ANNOTATION_NOTE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvLnsAnnotationNote entity) {
        // Cleared first so that every null field skipped below is stored as NULL, not as a value
        // kept from an earlier insert.
        stmt.clearBindings();
        // The entity's pre-save hook runs before any getter is read, so its changes are part of
        // what gets bound.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            // No id means parameter 1 stays NULL and the NOT NULL primary key rejects the row; the
            // id must be set before saving.
            stmt.bindString(1, id);
        }
 
        Long visitId = entity.getVisitId();
        if (visitId != null) {
            stmt.bindLong(2, visitId);
        }
 
        Long fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindLong(3, fieldId);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(4, note);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
 
        Integer offsetStart = entity.getOffsetStart();
        if (offsetStart != null) {
            // offsetStart and length are Integers, widened to long for binding and narrowed back
            // by getInt when read.
            stmt.bindLong(6, offsetStart);
        }
 
        Integer length = entity.getLength();
        if (length != null) {
            stmt.bindLong(7, length);
        }
 
        Boolean stabilo = entity.getStabilo();
        if (stabilo != null) {
            // true becomes 1 and false becomes 0.
            stmt.bindLong(8, stabilo ? 1L: 0L);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            // The timestamp is stored as a 64-bit integer and read back unchanged by getLong.
            stmt.bindLong(9, timestamp);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindLong(10, isDeleted ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(MvLnsAnnotationNote entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only the key column is read; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MvLnsAnnotationNote readEntity(Cursor cursor, int offset) {
        MvLnsAnnotationNote entity = new MvLnsAnnotationNote();
        // Delegates to the three-argument form so the column decoding lives in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvLnsAnnotationNote entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVisitId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFieldId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setNote(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOffsetStart(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLength(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // Nonzero reads as true; a NULL column keeps the field null rather than false.
        entity.setStabilo(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setTimestamp(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setIsDeleted(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MvLnsAnnotationNote entity, long rowId) {
        // The key is the text id already on the entity; the insert rowId is not used.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(MvLnsAnnotationNote entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "annotations" to-many relationship of LnsField. */
    public synchronized List<MvLnsAnnotationNote> _queryLnsField_Annotations(Long fieldId) {
        if (lnsField_AnnotationsQuery == null) {
            QueryBuilder<MvLnsAnnotationNote> queryBuilder = queryBuilder();
            // The null passed to eq only reserves parameter 0; setParameter below supplies the
            // field id on each call.
            queryBuilder.where(Properties.FieldId.eq(null));
            lnsField_AnnotationsQuery = queryBuilder.build();
        }
        // A per-thread copy, so concurrent callers can set different field ids without disturbing
        // each other.
        Query<MvLnsAnnotationNote> query = lnsField_AnnotationsQuery.forCurrentThread();
        query.setParameter(0, fieldId);
        // Every row whose FIELD_ID equals fieldId, or an empty list if none match.
        return query.list();
    }

    /** Internal query to resolve the "annotations" to-many relationship of MvLns. */
    public synchronized List<MvLnsAnnotationNote> _queryMvLns_Annotations(Long visitId) {
        if (mvLns_AnnotationsQuery == null) {
            QueryBuilder<MvLnsAnnotationNote> queryBuilder = queryBuilder();
            // Same pattern as the field lookup, filtered on VISIT_ID instead; parameter 0 is set
            // per call.
            queryBuilder.where(Properties.VisitId.eq(null));
            mvLns_AnnotationsQuery = queryBuilder.build();
        }
        Query<MvLnsAnnotationNote> query = mvLns_AnnotationsQuery.forCurrentThread();
        query.setParameter(0, visitId);
        // Returns all annotation rows for the visit, including rows whose IS_DELETED is 1, since
        // the filter covers only VISIT_ID.
        return query.list();
    }

}

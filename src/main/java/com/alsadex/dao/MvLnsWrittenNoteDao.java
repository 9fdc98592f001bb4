/*
 * Maps MvLnsWrittenNote objects to the five-column MV_LNS_WRITTEN_NOTE table for greenDAO, keyed
 * by a String id the caller supplies. AbstractDao drives the overrides: bindValues when writing,
 * readEntity and readKey when loading, updateKeyAfterInsert after an insert. The note text is kept
 * in WRITTEN_NOTE, and _queryMvLns_WrittenNotes lists all notes sharing a VISIT_ID through a query
 * built once and reused. Ordinals, column order, bind indexes and cursor offsets correspond one to
 * one.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MvLnsWrittenNote;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "MV_LNS_WRITTEN_NOTE".
*/
public class MvLnsWrittenNoteDao extends AbstractDao<MvLnsWrittenNote, String> {

    public static final String TABLENAME = "MV_LNS_WRITTEN_NOTE";

    /**
     * Properties of entity MvLnsWrittenNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * String key in column "ID", not SQLite's rowid, so it must be set before insert.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property VisitId = new Property(1, Long.class, "visitId", false, "VISIT_ID");
        public final static Property WrittenNote = new Property(2, String.class, "writtenNote", false, "WRITTEN_NOTE");
        public final static Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property IsDeleted = new Property(4, Boolean.class, "isDeleted", false, "IS_DELETED");
    };

    /**
     * Assigned only by the two-argument constructor; excluded from Jackson serialization.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Null until the first _queryMvLns_WrittenNotes call.
     */
    private Query<MvLnsWrittenNote> mvLns_WrittenNotesQuery;

    public MvLnsWrittenNoteDao(DaoConfig config) {
        super(config);
    }

    public MvLnsWrittenNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL on ID means an entity with a null id cannot be inserted.
        db.execSQL("CREATE TABLE " + constraint + "'MV_LNS_WRITTEN_NOTE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'VISIT_ID' INTEGER," + // 1: visitId
                "'WRITTEN_NOTE' TEXT," + // 2: writtenNote
                "'TIMESTAMP' INTEGER," + // 3: timestamp
                "'IS_DELETED' INTEGER);"); // 4: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_LNS_WRITTEN_NOTE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvLnsWrittenNote entity) {
        // Clears the reused statement, so fields skipped as null below are stored as NULL rather
        // than stale values.
        stmt.clearBindings();
        // Called first, so any field it sets is what the getters return below.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long visitId = entity.getVisitId();
        if (visitId != null) {
            stmt.bindLong(2, visitId);
        }
 
        String writtenNote = entity.getWrittenNote();
        if (writtenNote != null) {
            // writtenNote is ordinal 2, so it binds at index 3 and is read at offset + 2.
            stmt.bindString(3, writtenNote);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // true binds 1 and false binds 0; null leaves the column NULL.
            stmt.bindLong(5, isDeleted ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(MvLnsWrittenNote entity) {
        super.attachEntity(entity);
        // Hands the session to each loaded entity.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MvLnsWrittenNote readEntity(Cursor cursor, int offset) {
        MvLnsWrittenNote entity = new MvLnsWrittenNote();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvLnsWrittenNote entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVisitId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWrittenNote(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // Nonzero means true; NULL stays null instead of becoming false.
        entity.setIsDeleted(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MvLnsWrittenNote entity, long rowId) {
        // The key is the entity's own String id; the rowId SQLite returns is not used.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(MvLnsWrittenNote entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets the base class update and refresh loaded entities in place.
        return true;
    }

    /** Internal query to resolve the "writtenNotes" to-many relationship of MvLns. */
    public synchronized List<MvLnsWrittenNote> _queryMvLns_WrittenNotes(Long visitId) {
        // The synchronized method keeps the lazy build to one thread at a time.
        if (mvLns_WrittenNotesQuery == null) {
            QueryBuilder<MvLnsWrittenNote> queryBuilder = queryBuilder();
            // Placeholder only; parameter 0 receives the real visitId on each call.
            queryBuilder.where(Properties.VisitId.eq(null));
            mvLns_WrittenNotesQuery = queryBuilder.build();
        }
        // Gives this thread its own query instance before parameter 0 is set.
        Query<MvLnsWrittenNote> query = mvLns_WrittenNotesQuery.forCurrentThread();
        query.setParameter(0, visitId);
        return query.list();
    }

}

/*
 * Stores MvLnsAudioNote objects in MV_LNS_AUDIO_NOTE, keyed by a text id, and lists the audio
 * notes for one visit id. The AbstractDao base calls bindValues to write seven columns and readKey
 * and readEntity to rebuild entities, and attachEntity hands each entity the session. The MvLns
 * side calls _queryMvLns_AudioNotes, which caches a VISIT_ID query and gives each thread its own
 * copy. Properties ordinals, the CREATE column order, the bind indexes and the cursor offsets must
 * stay in step.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MvLnsAudioNote;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "MV_LNS_AUDIO_NOTE".
*/
public class MvLnsAudioNoteDao extends AbstractDao<MvLnsAudioNote, String> {

    public static final String TABLENAME = "MV_LNS_AUDIO_NOTE";

    /**
     * Properties of entity MvLnsAudioNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n maps to bind parameter n+1 and cursor offset+n; IsUpdated at ordinal 6 is
         * parameter 7.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property VisitId = new Property(1, Long.class, "visitId", false, "VISIT_ID");
        public final static Property Uri = new Property(2, String.class, "uri", false, "URI");
        public final static Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIMESTAMP");
        /**
         * IsDeleted and IsUpdated are Booleans stored as 0 or 1.
         */
        public final static Property IsDeleted = new Property(4, Boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property AzureBlob = new Property(5, String.class, "azureBlob", false, "AZURE_BLOB");
        public final static Property IsUpdated = new Property(6, Boolean.class, "isUpdated", false, "IS_UPDATED");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built once on the first relationship lookup and reused by every later call.
     */
    private Query<MvLnsAudioNote> mvLns_AudioNotesQuery;

    public MvLnsAudioNoteDao(DaoConfig config) {
        super(config);
    }

    public MvLnsAudioNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Boolean fields are INTEGER columns, and TIMESTAMP holds a 64-bit integer.
        db.execSQL("CREATE TABLE " + constraint + "'MV_LNS_AUDIO_NOTE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'VISIT_ID' INTEGER," + // 1: visitId
                "'URI' TEXT," + // 2: uri
                "'TIMESTAMP' INTEGER," + // 3: timestamp
                "'IS_DELETED' INTEGER," + // 4: isDeleted
                "'AZURE_BLOB' TEXT," + // 5: azureBlob
                "'IS_UPDATED' INTEGER);"); // 6: isUpdated
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_LNS_AUDIO_NOTE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvLnsAudioNote entity) {
        // Parameters are cleared so that null fields, which the code below skips, are stored as
        // NULL and do not keep an earlier row's values.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            // Without an id, the NOT NULL primary key makes the insert fail.
            stmt.bindString(1, id);
        }
 
        Long visitId = entity.getVisitId();
        if (visitId != null) {
            stmt.bindLong(2, visitId);
        }
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(3, uri);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // Written as 1 for true and 0 for false; a null flag is left unbound and so stored as
            // NULL.
            stmt.bindLong(5, isDeleted ? 1L: 0L);
        }
 
        String azureBlob = entity.getAzureBlob();
        if (azureBlob != null) {
            stmt.bindString(6, azureBlob);
        }
 
        Boolean isUpdated = entity.getIsUpdated();
        if (isUpdated != null) {
            stmt.bindLong(7, isUpdated ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(MvLnsAudioNote entity) {
        super.attachEntity(entity);
        // The session from the two-argument constructor goes to the entity after the base class
        // has attached it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key at offset; NULL becomes null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MvLnsAudioNote readEntity(Cursor cursor, int offset) {
        MvLnsAudioNote entity = new MvLnsAudioNote();
        // Uses the three-argument readEntity so that decoding is shared.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvLnsAudioNote entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVisitId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUri(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // Nonzero reads back as true; NULL stays null, so an unset flag is not mistaken for false.
        entity.setIsDeleted(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setAzureBlob(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsUpdated(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MvLnsAudioNote entity, long rowId) {
        // The entity's own text id is the key; the insert rowId is ignored.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(MvLnsAudioNote entity) {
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

    /** Internal query to resolve the "audioNotes" to-many relationship of MvLns. */
    public synchronized List<MvLnsAudioNote> _queryMvLns_AudioNotes(Long visitId) {
        if (mvLns_AudioNotesQuery == null) {
            QueryBuilder<MvLnsAudioNote> queryBuilder = queryBuilder();
            // The null is a placeholder that reserves parameter 0 for the visit id supplied per
            // call.
            queryBuilder.where(Properties.VisitId.eq(null));
            mvLns_AudioNotesQuery = queryBuilder.build();
        }
        // Each thread gets its own copy of the cached query, so setting its parameter does not
        // race with other callers.
        Query<MvLnsAudioNote> query = mvLns_AudioNotesQuery.forCurrentThread();
        query.setParameter(0, visitId);
        // Returns every audio note row with a matching VISIT_ID, whatever its IS_DELETED or
        // IS_UPDATED values, or an empty list.
        return query.list();
    }

}

/*
 * Maps LeadsExport objects to the LEADS_EXPORT table: a Long key in _id, a module id string and
 * three Boolean export flags. SQLite has no boolean column type, so bindValues writes each flag as
 * INTEGER 1 or 0 and readEntity turns any nonzero value back into true. NULL stays null in both
 * directions. Column order follows the Properties ordinals, read as cursor offset + n and written
 * as parameter n + 1, and the row id becomes the key after insert.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LeadsExport;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEADS_EXPORT".
*/
public class LeadsExportDao extends AbstractDao<LeadsExport, Long> {

    public static final String TABLENAME = "LEADS_EXPORT";

    /**
     * Properties of entity LeadsExport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Unlike the key, the module id is a String and is stored as TEXT.
         */
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property ExportComments = new Property(2, Boolean.class, "exportComments", false, "EXPORT_COMMENTS");
        public final static Property ExportDates = new Property(3, Boolean.class, "exportDates", false, "EXPORT_DATES");
        /**
         * The three Boolean properties are declared as INTEGER columns in createTable.
         */
        public final static Property ExportNotation = new Property(4, Boolean.class, "exportNotation", false, "EXPORT_NOTATION");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public LeadsExportDao(DaoConfig config) {
        super(config);
    }

    public LeadsExportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Stored so attachEntity can give it to every attached entity.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_EXPORT' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'EXPORT_COMMENTS' INTEGER," + // 2: exportComments
                "'EXPORT_DATES' INTEGER," + // 3: exportDates
                "'EXPORT_NOTATION' INTEGER);"); // 4: exportNotation
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_EXPORT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsExport entity) {
        stmt.clearBindings();
        // Called before the fields are read, so its changes are the ones saved.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        Boolean exportComments = entity.getExportComments();
        if (exportComments != null) {
            // true binds 1 and false binds 0, while null is left unbound and stored as NULL, so
            // all three states survive a round trip.
            stmt.bindLong(3, exportComments ? 1L: 0L);
        }
 
        Boolean exportDates = entity.getExportDates();
        if (exportDates != null) {
            stmt.bindLong(4, exportDates ? 1L: 0L);
        }
 
        Boolean exportNotation = entity.getExportNotation();
        if (exportNotation != null) {
            stmt.bindLong(5, exportNotation ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(LeadsExport entity) {
        super.attachEntity(entity);
        // Attached entities receive the session stored by the two-argument constructor, or null if
        // there was none.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsExport readEntity(Cursor cursor, int offset) {
        LeadsExport entity = new LeadsExport();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsExport entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // getShort(...) != 0 reads 1 as true and 0 as false, and any other nonzero integer also
        // reads as true.
        entity.setExportComments(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setExportDates(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setExportNotation(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsExport entity, long rowId) {
        // Setting the key lets the same entity later be updated or deleted by id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LeadsExport entity) {
        // A null entity yields a null key rather than an exception.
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

}

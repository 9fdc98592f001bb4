/*
 * Persists LeadsQualifier entities in LEADS_QUALIFIER: an integer key, a text ID_MODULE and three
 * Boolean flags stored as 0/1 integers. AbstractDao writes rows through bindValues and reads them
 * through readKey and readEntity. It sets the new key with updateKeyAfterInsert and passes the
 * DaoSession to entities through attachEntity. Properties, createTable, the bind indexes and the
 * cursor offsets share one column order, so a change to one must be made in all of them.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LeadsQualifier;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEADS_QUALIFIER".
*/
public class LeadsQualifierDao extends AbstractDao<LeadsQualifier, Long> {

    public static final String TABLENAME = "LEADS_QUALIFIER";

    /**
     * Properties of entity LeadsQualifier.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only key property; its field id maps to the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * idModule is stored as text, while the table's own key is an integer.
         */
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        /**
         * Boolean properties use INTEGER columns holding 1 or 0.
         */
        public final static Property HasCustom = new Property(2, Boolean.class, "hasCustom", false, "HAS_CUSTOM");
        public final static Property HasDefault = new Property(3, Boolean.class, "hasDefault", false, "HAS_DEFAULT");
        public final static Property HasCreate = new Property(4, Boolean.class, "hasCreate", false, "HAS_CREATE");
    };

    /**
     * Given to entities in attachEntity; null when the one-argument constructor built the DAO.
     * Jackson ignores it.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public LeadsQualifierDao(DaoConfig config) {
        super(config);
    }

    public LeadsQualifierDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid, so a row inserted without an id gets
        // one assigned. Without ifNotExists, the statement throws on an existing table.
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_QUALIFIER' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'HAS_CUSTOM' INTEGER," + // 2: hasCustom
                "'HAS_DEFAULT' INTEGER," + // 3: hasDefault
                "'HAS_CREATE' INTEGER);"); // 4: hasCreate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, execSQL throws when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_QUALIFIER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsQualifier entity) {
        // Clearing first turns each null field skipped below into SQL NULL instead of a leftover
        // value.
        stmt.clearBindings();
        // Called before reading any field, so its changes reach the database.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind index = ordinal + 1. A null id leaves _id NULL, and SQLite then assigns one.
            stmt.bindLong(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        Boolean hasCustom = entity.getHasCustom();
        if (hasCustom != null) {
            // Null leaves the column NULL, true binds 1 and false binds 0, so all three states
            // round-trip.
            stmt.bindLong(3, hasCustom ? 1L: 0L);
        }
 
        Boolean hasDefault = entity.getHasDefault();
        if (hasDefault != null) {
            stmt.bindLong(4, hasDefault ? 1L: 0L);
        }
 
        Boolean hasCreate = entity.getHasCreate();
        if (hasCreate != null) {
            // hasCreate has ordinal 4 and is the last bind, at index 5.
            stmt.bindLong(5, hasCreate ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(LeadsQualifier entity) {
        super.attachEntity(entity);
        // Each attached entity gets this DAO's session, which is null with the one-argument
        // constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 relative to offset; NULL yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsQualifier readEntity(Cursor cursor, int offset) {
        LeadsQualifier entity = new LeadsQualifier();
        // The overload below does the filling, so there is a single column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsQualifier entity, int offset) {
        // With offset 2, id comes from column 2 and hasCreate from column 6.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any nonzero stored value reads as true (for example 2), zero as false, and NULL as null.
        entity.setHasCustom(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setHasDefault(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setHasCreate(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsQualifier entity, long rowId) {
        // rowId equals the new _id because of the rowid alias; storing it lets later updates and
        // deletes target this row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LeadsQualifier entity) {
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
        // Lets AbstractDao write keys back after insert and refill existing instances from a
        // cursor.
        return true;
    }

}

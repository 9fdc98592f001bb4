/*
 * Maps Statistic entities to the STATISTIC table, whose columns are _id (long key), CODE (text),
 * DATE (integer) and DATA (text). Writing goes through bindValues, which fills statement
 * parameters 1 to 4 in column order. Reading goes through readEntity, which fills the entity from
 * cursor columns offset + 0 to offset + 3. The key is the SQLite rowid, and updateKeyAfterInsert
 * copies it back into the entity after each insert.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Statistic;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "STATISTIC".
*/
public class StatisticDao extends AbstractDao<Statistic, Long> {

    public static final String TABLENAME = "STATISTIC";

    /**
     * Properties of entity Statistic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true primary-key flag make _id the key column; the other properties
         * follow at ordinals 1 to 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        /**
         * The date is held as a Long in an INTEGER column; nothing here converts it to or from a
         * date type.
         */
        public final static Property Date = new Property(2, Long.class, "date", false, "DATE");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public StatisticDao(DaoConfig config) {
        super(config);
    }

    public StatisticDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Each column's position must match its Property ordinal, because bindValues and
        // readEntity address columns by index, not by name.
        db.execSQL("CREATE TABLE " + constraint + "'STATISTIC' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'CODE' TEXT," + // 1: code
                "'DATE' INTEGER," + // 2: date
                "'DATA' TEXT);"); // 3: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping with ifExists true does not fail on a missing table; with false, SQLite reports
        // an error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STATISTIC'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Statistic entity) {
        // The statement is reused, so all parameters are reset to NULL before binding; any field
        // that is null below is written as NULL.
        stmt.clearBindings();
        // Called before the getters, so values the entity adjusts here are the ones written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite pick the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        Long date = entity.getDate();
        if (date != null) {
            // Bind indexes are 1-based while Property ordinals are 0-based: date has ordinal 2 and
            // is bound at 3.
            stmt.bindLong(3, date);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
    }

    @Override
    protected void attachEntity(Statistic entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Statistic readEntity(Cursor cursor, int offset) {
        Statistic entity = new Statistic();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Statistic entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // With offset 4, DATE is read from cursor column 6.
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Statistic entity, long rowId) {
        // The rowid and _id are the same value for an INTEGER PRIMARY KEY column, so storing rowId
        // keeps the entity and its row in step; rowId 12 becomes id 12.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Statistic entity) {
        // A null entity gives a null key instead of throwing.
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

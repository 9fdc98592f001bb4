/*
 * Maps RootData entities, each holding a force-clear flag and a cache id, to the ROOT_DATA SQLite
 * table through greenDAO's AbstractDao with a Long key. bindValues runs the entity's onBeforeSave
 * hook and then binds the three columns by position. readEntity reads them back from a cursor
 * offset, and updateKeyAfterInsert copies the generated row id into the entity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.RootData;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ROOT_DATA".
*/
public class RootDataDao extends AbstractDao<RootData, Long> {

    /**
     * Must match the literal table name repeated in createTable and dropTable.
     */
    public static final String TABLENAME = "ROOT_DATA";

    /**
     * Properties of entity RootData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Column index order 0, 1, 2 here must match the CREATE TABLE order, bind indexes 1 to 3
         * and the readEntity offsets.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ForceClearCache = new Property(1, Boolean.class, "forceClearCache", false, "FORCE_CLEAR_CACHE");
        public final static Property CacheId = new Property(2, String.class, "cacheId", false, "CACHE_ID");
    };

    /**
     * Marked for Jackson to skip; left null by the one-argument constructor.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public RootDataDao(DaoConfig config) {
        super(config);
    }

    public RootDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes id the SQLite row id; FORCE_CLEAR_CACHE stores the Boolean
        // as 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "'ROOT_DATA' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'FORCE_CLEAR_CACHE' INTEGER," + // 1: forceClearCache
                "'CACHE_ID' TEXT);"); // 2: cacheId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ROOT_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RootData entity) {
        // Resets the reused statement so a null field is written as NULL, not as the previous
        // entity's value.
        stmt.clearBindings();
        // Runs before the getters below are read, so its changes are what get stored.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean forceClearCache = entity.getForceClearCache();
        if (forceClearCache != null) {
            // true binds 1 and false binds 0; a null flag stays unbound and is stored as NULL.
            stmt.bindLong(2, forceClearCache ? 1L: 0L);
        }
 
        String cacheId = entity.getCacheId();
        if (cacheId != null) {
            stmt.bindString(3, cacheId);
        }
    }

    @Override
    protected void attachEntity(RootData entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RootData readEntity(Cursor cursor, int offset) {
        RootData entity = new RootData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RootData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Any non-zero stored value reads as true, and NULL stays null instead of becoming false.
        entity.setForceClearCache(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setCacheId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RootData entity, long rowId) {
        // Because _id is the row id, the value SQLite returned for the insert is the key, and it
        // is written into the entity here.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(RootData entity) {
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

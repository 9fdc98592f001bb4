/*
 * Stores MapModule objects as rows of the MAP_MODULE SQLite table through greenDAO's AbstractDao,
 * keyed by a text id. createTable and dropTable manage the schema. The base class calls bindValues
 * to fill a prepared statement from an entity, and readKey and readEntity to rebuild an entity
 * from a cursor row. After an entity is loaded or saved, attachEntity gives it this DAO's session.
 * The same column order runs through every step: Properties ordinal n, statement parameter n+1 and
 * cursor column offset+n all refer to one column.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MapModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MAP_MODULE".
*/
public class MapModuleDao extends AbstractDao<MapModule, String> {

    public static final String TABLENAME = "MAP_MODULE";

    /**
     * Properties of entity MapModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0–2 must follow the column order in createTable, bindValues and readEntity; the
         * true flag marks ID as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property IsEnabled = new Property(2, Boolean.class, "isEnabled", false, "IS_ENABLED");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public MapModuleDao(DaoConfig config) {
        super(config);
    }

    public MapModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is false and the table already exists, execSQL throws; when it is true,
        // the statement does nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MAP_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'IS_ENABLED' INTEGER);"); // 2: isEnabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MAP_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MapModule entity) {
        // A prepared statement can be reused across rows, so old values are cleared first; any
        // field skipped below for being null then goes in as SQL NULL instead of the previous
        // row's value.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String id = entity.getId();
        // A null id leaves parameter 1 as NULL, which the NOT NULL primary key rejects, so callers
        // must set the id before saving.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean isEnabled = entity.getIsEnabled();
        if (isEnabled != null) {
            // true is stored as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(3, isEnabled ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(MapModule entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MapModule readEntity(Cursor cursor, int offset) {
        MapModule entity = new MapModule();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MapModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A NULL column stays null instead of becoming false; for example, 1 becomes true and 0
        // becomes false.
        entity.setIsEnabled(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MapModule entity, long rowId) {
        // The key is the text id the caller set; the SQLite rowId is not used for this table.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(MapModule entity) {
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

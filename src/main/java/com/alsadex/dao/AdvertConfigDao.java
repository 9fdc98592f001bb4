/*
 * Maps AdvertConfig objects to a four-column SQLite table whose Long key is stored in an INTEGER
 * PRIMARY KEY column named _id, using greenDAO's AbstractDao. Because that column aliases SQLite's
 * rowid, an entity saved with a null id is given a key by the database, and updateKeyAfterInsert
 * copies it back. The other members bind entity fields into statements and read cursor rows back,
 * all in the column order of createTable. AdvertDao's CONFIG_ID column holds this Long key.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AdvertConfig;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ADVERT_CONFIG".
*/
public class AdvertConfigDao extends AbstractDao<AdvertConfig, Long> {

    public static final String TABLENAME = "ADVERT_CONFIG";

    /**
     * Properties of entity AdvertConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key property maps to the column _id rather than ID, matching the CREATE TABLE
         * statement below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Module = new Property(1, String.class, "module", false, "MODULE");
        public final static Property ModuleId = new Property(2, String.class, "moduleId", false, "MODULE_ID");
        public final static Property Loc = new Property(3, String.class, "loc", false, "LOC");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public AdvertConfigDao(DaoConfig config) {
        super(config);
    }

    public AdvertConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key column has no NOT NULL clause, so a NULL id is accepted and SQLite assigns the
        // next rowid.
        db.execSQL("CREATE TABLE " + constraint + "'ADVERT_CONFIG' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'MODULE' TEXT," + // 1: module
                "'MODULE_ID' TEXT," + // 2: moduleId
                "'LOC' TEXT);"); // 3: loc
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ADVERT_CONFIG'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AdvertConfig entity) {
        // Clearing ensures a null id binds as NULL, which lets SQLite generate the key instead of
        // reusing an earlier value.
        stmt.clearBindings();
        // Runs before the values are read, so its edits reach the database.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // The Long is unboxed here; the null check above keeps this from failing.
            stmt.bindLong(1, id);
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(2, module);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(3, moduleId);
        }
 
        String loc = entity.getLoc();
        if (loc != null) {
            stmt.bindString(4, loc);
        }
    }

    @Override
    protected void attachEntity(AdvertConfig entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key with getLong, matching the INTEGER column type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdvertConfig readEntity(Cursor cursor, int offset) {
        AdvertConfig entity = new AdvertConfig();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdvertConfig entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModuleId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLoc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AdvertConfig entity, long rowId) {
        // Writes the database-assigned key into the entity. For example, if SQLite assigns rowid
        // 7, the entity's id becomes 7 and 7 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AdvertConfig entity) {
        if(entity != null) {
            // A null entity, or one not yet inserted, gives a null key.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets already loaded AdvertConfig instances be refreshed in place.
        return true;
    }

}

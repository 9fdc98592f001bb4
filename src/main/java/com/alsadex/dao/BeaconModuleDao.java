/*
 * Maps BeaconModule entities to the BEACON_MODULE table through greenDAO's AbstractDao, keyed by a
 * String id that the entity must supply itself. The Properties ordinals, createTable's column
 * order, the bind indexes in bindValues and readEntity's cursor offsets share one order. The
 * Boolean enabled field is stored as an INTEGER 1 or 0 and read back as true for any non-zero
 * value. Since the key is not SQLite's row id, updateKeyAfterInsert keeps the entity's own id, and
 * attachEntity hands each entity this DAO's session.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.BeaconModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "BEACON_MODULE".
*/
public class BeaconModuleDao extends AbstractDao<BeaconModule, String> {

    public static final String TABLENAME = "BEACON_MODULE";

    /**
     * Properties of entity BeaconModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column ID is TEXT PRIMARY KEY NOT NULL, so an entity inserted with a null id is
         * refused by SQLite.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Enabled = new Property(2, Boolean.class, "enabled", false, "ENABLED");
    };

    /**
     * Null when the one-argument constructor is used, and attachEntity then passes null to
     * entities.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public BeaconModuleDao(DaoConfig config) {
        super(config);
    }

    public BeaconModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; without it, creating an existing
        // table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BEACON_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'ENABLED' INTEGER);"); // 2: enabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BEACON_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BeaconModule entity) {
        // Clears earlier values because the statement can be reused; null fields below stay
        // unbound and are written as NULL.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // true is stored as 1 and false as 0; a null Boolean is left unbound and becomes NULL.
            stmt.bindLong(3, enabled ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(BeaconModule entity) {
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
    public BeaconModule readEntity(Cursor cursor, int offset) {
        BeaconModule entity = new BeaconModule();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BeaconModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any non-zero value reads as true, so a stored 2 also gives true, and a NULL column gives
        // null rather than false.
        entity.setEnabled(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(BeaconModule entity, long rowId) {
        // rowId is not used: the key is the entity's own String id, which insert neither makes nor
        // changes.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(BeaconModule entity) {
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

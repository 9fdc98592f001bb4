/*
 * Converts LeadsSettingsSynchro entities to and from rows of the LEADS_SETTINGS_SYNCHRO table,
 * with the same six columns as the scan settings table. The greenDAO base class creates statements
 * and cursors and calls bindValues when writing and readEntity when loading. Column positions come
 * from the Properties ordinals, which must match the order in createTable. Keys are SQLite rowids
 * that are copied into the entity after each insert, and loaded or inserted entities receive this
 * DAO's session through attachEntity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LeadsSettingsSynchro;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEADS_SETTINGS_SYNCHRO".
*/
public class LeadsSettingsSynchroDao extends AbstractDao<LeadsSettingsSynchro, Long> {

    public static final String TABLENAME = "LEADS_SETTINGS_SYNCHRO";

    /**
     * Properties of entity LeadsSettingsSynchro.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The _id column name together with the primary key flag makes this the rowid-backed key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdSettings = new Property(1, Long.class, "idSettings", false, "ID_SETTINGS");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Background = new Property(3, String.class, "background", false, "BACKGROUND");
        public final static Property Color = new Property(4, String.class, "color", false, "COLOR");
        public final static Property Enabled = new Property(5, Boolean.class, "enabled", false, "ENABLED");
    };

    /**
     * Stays null if the DAO was built without a session, in which case attachEntity passes null to
     * the entity; Jackson skips the field.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public LeadsSettingsSynchroDao(DaoConfig config) {
        super(config);
    }

    public LeadsSettingsSynchroDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The flag only adds IF NOT EXISTS, so true makes a second call a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_SETTINGS_SYNCHRO' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_SETTINGS' INTEGER," + // 1: idSettings
                "'NAME' TEXT," + // 2: name
                "'BACKGROUND' TEXT," + // 3: background
                "'COLOR' TEXT," + // 4: color
                "'ENABLED' INTEGER);"); // 5: enabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_SETTINGS_SYNCHRO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsSettingsSynchro entity) {
        // Clears values left from the last entity bound to this reused statement, so unset fields
        // go in as NULL.
        stmt.clearBindings();
        // Called first so any field the entity adjusts in its hook is the one bound below.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idSettings = entity.getIdSettings();
        if (idSettings != null) {
            // Parameter 2 matches ordinal 1; every bind index here is the ordinal plus one.
            stmt.bindLong(2, idSettings);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String background = entity.getBackground();
        if (background != null) {
            stmt.bindString(4, background);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(5, color);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // true is written as 1 and false as 0, since the ENABLED column is an INTEGER.
            stmt.bindLong(6, enabled ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(LeadsSettingsSynchro entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity and gives it the session this DAO
        // holds.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Key read from the first of this entity's columns; offset shifts it when the columns do
        // not start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsSettingsSynchro readEntity(Cursor cursor, int offset) {
        LeadsSettingsSynchro entity = new LeadsSettingsSynchro();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsSettingsSynchro entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdSettings(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBackground(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // A stored 2 would also read as true; only 0 reads as false.
        entity.setEnabled(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsSettingsSynchro entity, long rowId) {
        // The insert's rowId is the value of _id, so it is set on the entity and returned as its
        // key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LeadsSettingsSynchro entity) {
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

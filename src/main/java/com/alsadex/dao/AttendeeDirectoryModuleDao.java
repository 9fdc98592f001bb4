/*
 * Maps AttendeeDirectoryModule objects to a seven-column SQLite table keyed by a caller-supplied
 * text id, using greenDAO's AbstractDao. IS_AVAILABLE stores a Boolean as 1 or 0, and ID_SETTINGS
 * holds a Long reference. Saving goes through bindValues, which fills a statement in column order.
 * Loading goes through readKey and readEntity, which read that same order from a cursor offset.
 * Because the key is text, insertion never assigns an id, and the rowId reported after insert is
 * ignored.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AttendeeDirectoryModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ATTENDEE_DIRECTORY_MODULE".
*/
public class AttendeeDirectoryModuleDao extends AbstractDao<AttendeeDirectoryModule, String> {

    public static final String TABLENAME = "ATTENDEE_DIRECTORY_MODULE";

    /**
     * Properties of entity AttendeeDirectoryModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n maps to cursor offset+n and bind index n+1. For example, IdSettings (6) is
         * bound at 7 and read at offset+6.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Display = new Property(1, String.class, "display", false, "DISPLAY");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property IsAvailable = new Property(4, Boolean.class, "isAvailable", false, "IS_AVAILABLE");
        public final static Property Webapp = new Property(5, String.class, "webapp", false, "WEBAPP");
        public final static Property IdSettings = new Property(6, Long.class, "idSettings", false, "ID_SETTINGS");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public AttendeeDirectoryModuleDao(DaoConfig config) {
        super(config);
    }

    public AttendeeDirectoryModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT NOT NULL, so a module must have its id set before it is inserted.
        // IS_AVAILABLE is an INTEGER holding 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "'ATTENDEE_DIRECTORY_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'DISPLAY' TEXT," + // 1: display
                "'TYPE' TEXT," + // 2: type
                "'NAME' TEXT," + // 3: name
                "'IS_AVAILABLE' INTEGER," + // 4: isAvailable
                "'WEBAPP' TEXT," + // 5: webapp
                "'ID_SETTINGS' INTEGER);"); // 6: idSettings
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ATTENDEE_DIRECTORY_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AttendeeDirectoryModule entity) {
        // Resets all parameters, so a null field is stored as NULL rather than keeping an older
        // bound value.
        stmt.clearBindings();
        // Called before the getters, so the stored row reflects whatever the hook sets.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String display = entity.getDisplay();
        if (display != null) {
            stmt.bindString(2, display);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Boolean isAvailable = entity.getIsAvailable();
        if (isAvailable != null) {
            // true becomes 1 and false becomes 0. A null availability is skipped and stays NULL.
            stmt.bindLong(5, isAvailable ? 1L: 0L);
        }
 
        String webapp = entity.getWebapp();
        if (webapp != null) {
            stmt.bindString(6, webapp);
        }
 
        Long idSettings = entity.getIdSettings();
        if (idSettings != null) {
            stmt.bindLong(7, idSettings);
        }
    }

    @Override
    protected void attachEntity(AttendeeDirectoryModule entity) {
        super.attachEntity(entity);
        // The entity is registered by the base class first and then receives this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AttendeeDirectoryModule readEntity(Cursor cursor, int offset) {
        AttendeeDirectoryModule entity = new AttendeeDirectoryModule();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AttendeeDirectoryModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDisplay(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any non-zero value reads as true, so only 0 means unavailable and NULL gives null.
        entity.setIsAvailable(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setWebapp(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIdSettings(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AttendeeDirectoryModule entity, long rowId) {
        // The entity's own text id stays the key, and rowId is not used.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(AttendeeDirectoryModule entity) {
        // Null for a null entity, and for a module whose id has not been set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets existing module instances be refreshed in place by readEntity.
        return true;
    }

}

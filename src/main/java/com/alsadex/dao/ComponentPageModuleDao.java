/*
 * Persists ComponentPageModule objects in COMPONENT_PAGE_MODULE through greenDAO's AbstractDao,
 * keyed by a String ID rather than a rowid. bindValues fills positions 1 to 4 after onBeforeSave,
 * and readEntity reads offsets 0 to 3, with isEnabled stored as integer 1 or 0. Because the key is
 * text, the id must be set on the entity before insert and is never taken from SQLite.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.ComponentPageModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "COMPONENT_PAGE_MODULE".
*/
public class ComponentPageModuleDao extends AbstractDao<ComponentPageModule, String> {

    public static final String TABLENAME = "COMPONENT_PAGE_MODULE";

    /**
     * Properties of entity ComponentPageModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property IsEnabled = new Property(3, Boolean.class, "isEnabled", false, "IS_ENABLED");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public ComponentPageModuleDao(DaoConfig config) {
        super(config);
    }

    public ComponentPageModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so inserting an entity whose id is null leaves
        // parameter 1 unbound and SQLite rejects the row.
        db.execSQL("CREATE TABLE " + constraint + "'COMPONENT_PAGE_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'NAME' TEXT," + // 2: name
                "'IS_ENABLED' INTEGER);"); // 3: isEnabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMPONENT_PAGE_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ComponentPageModule entity) {
        // Clears earlier bindings so a null type, name or isEnabled is written as NULL.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Boolean isEnabled = entity.getIsEnabled();
        if (isEnabled != null) {
            // Booleans become integers: true binds 1 and false binds 0, while a null isEnabled
            // stays NULL.
            stmt.bindLong(4, isEnabled ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(ComponentPageModule entity) {
        super.attachEntity(entity);
        // Gives each entity passed here the session held by this DAO.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column is read as text; NULL maps to null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ComponentPageModule readEntity(Cursor cursor, int offset) {
        ComponentPageModule entity = new ComponentPageModule();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ComponentPageModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Any non-zero stored value reads as true, so 1 or 2 gives true and 0 gives false; NULL
        // gives null rather than false.
        entity.setIsEnabled(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ComponentPageModule entity, long rowId) {
        // The rowId from SQLite is ignored because the key is the text ID the entity already
        // carries; that id is returned as the key.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(ComponentPageModule entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true allows update calls, which locate rows by the ID key.
        return true;
    }

}

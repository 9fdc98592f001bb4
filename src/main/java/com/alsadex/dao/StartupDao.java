/*
 * Stores Startup entities in the STARTUP table, which has two nullable text columns, MODULE and
 * MODULE_ID, and no key column. The static createTable and dropTable methods manage the schema.
 * The AbstractDao base uses bindValues to write an entity into a prepared statement and readEntity
 * to build one from a cursor row. readKey, getKey and updateKeyAfterInsert all return null, so
 * rows here are never addressed by a key.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Startup;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "STARTUP".
*/
public class StartupDao extends AbstractDao<Startup, Void> {

    public static final String TABLENAME = "STARTUP";

    /**
     * Properties of entity Startup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal 0 ties this property to the first column in createTable, to bind index 1 in
         * bindValues and to cursor offset + 0 in readEntity; false marks it as not a primary key.
         */
        public final static Property Module = new Property(0, String.class, "module", false, "MODULE");
        public final static Property ModuleId = new Property(1, String.class, "moduleId", false, "MODULE_ID");
    };

    /**
     * The session is kept out of Jackson output; it stays null when the one-argument constructor
     * is used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public StartupDao(DaoConfig config) {
        super(config);
    }

    public StartupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, a table that already exists is left in place instead of making
        // the CREATE fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'STARTUP' (" + //
                "'MODULE' TEXT," + // 0: module
                "'MODULE_ID' TEXT);"); // 1: moduleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STARTUP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Startup entity) {
        // The statement is reused for row after row, so clearing first resets every parameter to
        // NULL; a null getter below then leaves NULL in the row instead of the previous entity's
        // value.
        stmt.clearBindings();
        // Runs before any getter is read, so anything it sets on the entity is what gets bound.
        entity.onBeforeSave();
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(1, module);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(2, moduleId);
        }
    }

    @Override
    protected void attachEntity(Startup entity) {
        super.attachEntity(entity);
        // Passes on the session held by this DAO, which is null if the DAO came from the
        // one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is never a key to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Startup readEntity(Cursor cursor, int offset) {
        Startup entity = new Startup();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Startup entity, int offset) {
        // offset is where this entity's columns begin in the cursor; with offset 0, MODULE is
        // column 0 and MODULE_ID is column 1.
        entity.setModule(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setModuleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Startup entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(Startup entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}

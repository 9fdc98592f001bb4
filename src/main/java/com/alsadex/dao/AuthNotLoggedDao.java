/*
 * Stores AuthNotLogged objects in the AUTH_NOT_LOGGED table and reads them back, using greenDAO's
 * AbstractDao with a Long key kept in _id. The six columns keep one fixed order: EVENT_ID, _id,
 * LOCKED, TITLE, DESCRIPTION, BUTTON. createTable, the Properties ordinals, the bind indexes in
 * bindValues and the cursor offsets in readEntity all follow it. They must change together, or
 * values land in the wrong fields. readKey and getKey expose the _id value, and
 * updateKeyAfterInsert writes the row id SQLite assigned back onto a freshly inserted entity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AuthNotLogged;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "AUTH_NOT_LOGGED".
*/
public class AuthNotLoggedDao extends AbstractDao<AuthNotLogged, Long> {

    public static final String TABLENAME = "AUTH_NOT_LOGGED";

    /**
     * Properties of entity AuthNotLogged.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 1 is the key property; the remaining ordinals are plain columns and must line up
         * with createTable.
         */
        public final static Property EventId = new Property(0, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property Locked = new Property(2, String.class, "locked", false, "LOCKED");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Button = new Property(5, String.class, "button", false, "BUTTON");
    };

    /**
     * Excluded from Jackson serialization; null when the DAO is built from a config alone.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public AuthNotLoggedDao(DaoConfig config) {
        super(config);
    }

    public AuthNotLoggedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The flag only adds IF NOT EXISTS. Passing false on a database that already has the table
        // makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LOCKED is declared as TEXT, so it holds strings and not a numeric flag.
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_NOT_LOGGED' (" + //
                "'EVENT_ID' INTEGER," + // 0: eventId
                "'_id' INTEGER PRIMARY KEY," + // 1: id
                "'LOCKED' TEXT," + // 2: locked
                "'TITLE' TEXT," + // 3: title
                "'DESCRIPTION' TEXT," + // 4: description
                "'BUTTON' TEXT);"); // 5: button
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_NOT_LOGGED'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthNotLogged entity) {
        // Statements can be reused across entities, so bindings are cleared to NULL before binding
        // this one. Without that, a null field would silently keep the previous entity's value.
        // onBeforeSave is called before the getters so it can adjust the fields first.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(1, eventId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 2 NULL, and the INTEGER PRIMARY KEY column then receives
            // a new rowid from SQLite.
            stmt.bindLong(2, id);
        }
 
        String locked = entity.getLocked();
        if (locked != null) {
            stmt.bindString(3, locked);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String button = entity.getButton();
        if (button != null) {
            stmt.bindString(6, button);
        }
    }

    /**
     * Gives each attached entity the DAO's session reference after the base class has registered
     * it.
     */
    @Override
    protected void attachEntity(AuthNotLogged entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL; the + 1 skips EVENT_ID, which occupies position 0.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public AuthNotLogged readEntity(Cursor cursor, int offset) {
        AuthNotLogged entity = new AuthNotLogged();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthNotLogged entity, int offset) {
        // Every column is checked with isNull first, so SQL NULL becomes a Java null instead of 0
        // or an empty string.
        entity.setEventId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLocked(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setButton(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthNotLogged entity, long rowId) {
        // The row id becomes the key because _id aliases SQLite's rowid; for example, rowId 12
        // sets id to 12.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AuthNotLogged entity) {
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

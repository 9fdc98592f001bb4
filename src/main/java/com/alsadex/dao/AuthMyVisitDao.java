/*
 * Maps AuthMyVisit objects to rows of the AUTH_MY_VISIT table and back through greenDAO's
 * AbstractDao, keyed by a Long stored in the _id column. createTable and dropTable manage the
 * schema, bindValues copies an entity into an insert or update statement, and readEntity and
 * readKey rebuild objects from cursor rows. All of them rely on one column order: EVENT_ID, _id,
 * TEXT, BUTTON. That order is also the ordinal order in Properties and each bind index minus one.
 * After an insert, updateKeyAfterInsert copies SQLite's row id into the entity, so a new object
 * learns its key.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AuthMyVisit;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "AUTH_MY_VISIT".
*/
public class AuthMyVisitDao extends AbstractDao<AuthMyVisit, Long> {

    public static final String TABLENAME = "AUTH_MY_VISIT";

    /**
     * Properties of entity AuthMyVisit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal must equal the column's position in createTable and in readEntity; only Id
         * is flagged as the primary key.
         */
        public final static Property EventId = new Property(0, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property Button = new Property(3, String.class, "button", false, "BUTTON");
    };

    /**
     * Jackson skips this field; it stays null when the single-argument constructor is used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public AuthMyVisitDao(DaoConfig config) {
        super(config);
    }

    public AuthMyVisitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; otherwise a second create fails
        // with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column aliases SQLite's rowid, so inserting with a null id lets
        // SQLite pick the key.
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_MY_VISIT' (" + //
                "'EVENT_ID' INTEGER," + // 0: eventId
                "'_id' INTEGER PRIMARY KEY," + // 1: id
                "'TEXT' TEXT," + // 2: text
                "'BUTTON' TEXT);"); // 3: button
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_MY_VISIT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthMyVisit entity) {
        // Clearing first resets every parameter to NULL, so a null field is stored as NULL rather
        // than keeping a value left bound by the previous entity. onBeforeSave runs before any
        // getter is read, so whatever it changes is what gets written.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(1, eventId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        String button = entity.getButton();
        if (button != null) {
            stmt.bindString(4, button);
        }
    }

    /**
     * Every entity this DAO attaches receives the same session; with the one-argument constructor
     * that session is null.
     */
    @Override
    protected void attachEntity(AuthMyVisit entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in column 1, after EVENT_ID, and is read relative to offset so the row can
        // sit inside a wider joined cursor.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public AuthMyVisit readEntity(Cursor cursor, int offset) {
        AuthMyVisit entity = new AuthMyVisit();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthMyVisit entity, int offset) {
        entity.setEventId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setButton(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthMyVisit entity, long rowId) {
        // Example: inserting an entity whose id is null yields rowId 7, which is stored on the
        // entity and also returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AuthMyVisit entity) {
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

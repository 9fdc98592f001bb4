/*
 * Maps AttendeeDirectorySettings objects to the three-column ATTENDEE_DIRECTORY_SETTINGS table
 * (_id, ID_MODULE, CALLBACK) through greenDAO. On writes, bindValues fills a reused statement from
 * the entity's getters. On reads, readEntity copies cursor columns back by position, starting at a
 * given offset. The column order in createTable, the Property ordinals, the bind indices and the
 * cursor indices must all agree: ordinal n binds at index n+1 and reads from column offset+n.
 * Every entity this DAO attaches receives the DaoSession given to the two-argument constructor.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AttendeeDirectorySettings;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ATTENDEE_DIRECTORY_SETTINGS".
*/
public class AttendeeDirectorySettingsDao extends AbstractDao<AttendeeDirectorySettings, Long> {

    /**
     * The same name is written out literally in createTable and dropTable, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "ATTENDEE_DIRECTORY_SETTINGS";

    /**
     * Properties of entity AttendeeDirectorySettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal is the column's position in createTable and drives the bind and cursor indices
         * below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property Callback = new Property(2, String.class, "callback", false, "CALLBACK");
    };

    /**
     * Jackson skips this field when it serializes the DAO.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * With this constructor daoSession stays null, so attachEntity hands a null session to every
     * entity.
     */
    public AttendeeDirectorySettingsDao(DaoConfig config) {
        super(config);
    }

    public AttendeeDirectorySettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // 'ATTENDEE_DIRECTORY_SETTINGS' (...), which leaves an existing table untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ATTENDEE_DIRECTORY_SETTINGS' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'CALLBACK' TEXT);"); // 2: callback
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ATTENDEE_DIRECTORY_SETTINGS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AttendeeDirectorySettings entity) {
        // The statement is reused from row to row. Clearing it first makes every value skipped
        // below bind as NULL instead of keeping the previous row's value.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever onBeforeSave sets on the entity is what gets
        // written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // The bind index is one more than the ordinal, so id (ordinal 0) binds at 1. A null id
            // leaves _id NULL, and SQLite then chooses the row id itself.
            stmt.bindLong(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        String callback = entity.getCallback();
        if (callback != null) {
            stmt.bindString(3, callback);
        }
    }

    @Override
    protected void attachEntity(AttendeeDirectorySettings entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, 0 for a plain select; the key
        // is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AttendeeDirectorySettings readEntity(Cursor cursor, int offset) {
        AttendeeDirectorySettings entity = new AttendeeDirectorySettings();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AttendeeDirectorySettings entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCallback(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AttendeeDirectorySettings entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so the row id
        // returned by the insert is the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AttendeeDirectorySettings entity) {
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

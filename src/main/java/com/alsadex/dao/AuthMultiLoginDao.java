/*
 * Maps AuthMultiLogin objects to the four-column AUTH_MULTI_LOGIN table (EVENT_ID, _id, ENABLED,
 * INTRO) through greenDAO. Because _id is the second column, the key lives at ordinal 1: it binds
 * at index 2 and is read from cursor column offset+1. enabled is a Boolean stored as INTEGER 1 or
 * 0, and any non-zero value reads back as true. Null fields leave NULL columns, and NULL columns
 * come back as null fields.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AuthMultiLogin;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "AUTH_MULTI_LOGIN".
*/
public class AuthMultiLoginDao extends AbstractDao<AuthMultiLogin, Long> {

    public static final String TABLENAME = "AUTH_MULTI_LOGIN";

    /**
     * Properties of entity AuthMultiLogin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * EventId comes first and the key Id second; the bind and cursor indices below follow this
         * order.
         */
        public final static Property EventId = new Property(0, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property Enabled = new Property(2, Boolean.class, "enabled", false, "ENABLED");
        public final static Property Intro = new Property(3, String.class, "intro", false, "INTRO");
    };

    /**
     * Jackson skips this field when it serializes the DAO.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * With this constructor daoSession stays null and attachEntity passes null to each entity.
     */
    public AuthMultiLoginDao(DaoConfig config) {
        super(config);
    }

    public AuthMultiLoginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the ordinals, since reads and writes go by position.
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_MULTI_LOGIN' (" + //
                "'EVENT_ID' INTEGER," + // 0: eventId
                "'_id' INTEGER PRIMARY KEY," + // 1: id
                "'ENABLED' INTEGER," + // 2: enabled
                "'INTRO' TEXT);"); // 3: intro
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_MULTI_LOGIN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthMultiLogin entity) {
        // Clearing keeps a null field from reusing the previous row's bound value.
        stmt.clearBindings();
        // Runs before the getters, so its changes are what gets stored.
        entity.onBeforeSave();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(1, eventId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // id is ordinal 1, so it binds at index 2. A null id lets SQLite assign the row id.
            stmt.bindLong(2, id);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // true binds 1 and false binds 0; a null enabled stays NULL.
            stmt.bindLong(3, enabled ? 1L: 0L);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(4, intro);
        }
    }

    @Override
    protected void attachEntity(AuthMultiLogin entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the second column, so it is read at offset+1 (column 1 when offset is 0).
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public AuthMultiLogin readEntity(Cursor cursor, int offset) {
        AuthMultiLogin entity = new AuthMultiLogin();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthMultiLogin entity, int offset) {
        entity.setEventId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // Stored 1 reads as true and 0 as false; any other non-zero value also gives true.
        entity.setEnabled(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setIntro(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthMultiLogin entity, long rowId) {
        // _id aliases SQLite's rowid, so the insert's rowId becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AuthMultiLogin entity) {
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

/*
 * Saves and loads AuthSocialComplete objects in the two-column AUTH_SOCIAL_COMPLETE table through
 * greenDAO's AbstractDao. The key is a caller-supplied String stored in ID, which is declared TEXT
 * PRIMARY KEY NOT NULL. SQLite therefore never generates it, and updateKeyAfterInsert simply
 * returns the entity's own id. IS_ACTIVATED holds a Boolean as an INTEGER 1 or 0.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AuthSocialComplete;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "AUTH_SOCIAL_COMPLETE".
*/
public class AuthSocialCompleteDao extends AbstractDao<AuthSocialComplete, String> {

    public static final String TABLENAME = "AUTH_SOCIAL_COMPLETE";

    /**
     * Properties of entity AuthSocialComplete.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The String id at ordinal 0 is the primary key and is also read first by readKey.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property IsActivated = new Property(1, Boolean.class, "isActivated", false, "IS_ACTIVATED");
    };

    /**
     * Not serialized by Jackson; left null by the one-argument constructor.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public AuthSocialCompleteDao(DaoConfig config) {
        super(config);
    }

    public AuthSocialCompleteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because ID is NOT NULL, an entity with a null id cannot be inserted: its parameter stays
        // NULL after clearBindings, and SQLite rejects the row.
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_SOCIAL_COMPLETE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'IS_ACTIVATED' INTEGER);"); // 1: isActivated
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_SOCIAL_COMPLETE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthSocialComplete entity) {
        // Parameters are reset to NULL before binding, so a value bound for an earlier entity is
        // never reused. onBeforeSave is called before the getters read the entity.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Boolean isActivated = entity.getIsActivated();
        if (isActivated != null) {
            // true and false become 1 and 0; a null isActivated stays NULL.
            stmt.bindLong(2, isActivated ? 1L: 0L);
        }
    }

    /**
     * Links each attached entity to this DAO's session.
     */
    @Override
    protected void attachEntity(AuthSocialComplete entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0, so it is read at offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AuthSocialComplete readEntity(Cursor cursor, int offset) {
        AuthSocialComplete entity = new AuthSocialComplete();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthSocialComplete entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Reads the flag as true for any non-zero number and as null when the column is NULL.
        entity.setIsActivated(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AuthSocialComplete entity, long rowId) {
        // rowId is ignored because the TEXT key does not alias SQLite's rowid; the key is whatever
        // id the entity already carried.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(AuthSocialComplete entity) {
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

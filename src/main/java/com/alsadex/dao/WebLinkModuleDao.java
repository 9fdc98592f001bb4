/*
 * Maps WebLinkModule objects to rows of WEB_LINK_MODULE and back, with AbstractDao calling
 * bindValues to write and readKey and readEntity to read. attachEntity hands each entity the
 * DaoSession held here. Column positions tie Properties ordinals, the CREATE TABLE order, the
 * 1-based bind indexes and the cursor offsets together. The key is the entity's own string id and
 * is never taken from SQLite.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.WebLinkModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "WEB_LINK_MODULE".
*/
public class WebLinkModuleDao extends AbstractDao<WebLinkModule, String> {

    public static final String TABLENAME = "WEB_LINK_MODULE";

    /**
     * Properties of entity WebLinkModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        /**
         * Held as a Boolean but stored in an INTEGER column as 1 or 0.
         */
        public final static Property IsEnabled = new Property(3, Boolean.class, "isEnabled", false, "IS_ENABLED");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property DisplayOption = new Property(5, String.class, "displayOption", false, "DISPLAY_OPTION");
    };

    /**
     * Excluded from Jackson serialization; it stays null when the one-argument constructor is
     * used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public WebLinkModuleDao(DaoConfig config) {
        super(config);
    }

    public WebLinkModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT NOT NULL with no row id alias, so the caller must set the key before
        // inserting.
        db.execSQL("CREATE TABLE " + constraint + "'WEB_LINK_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'TYPE' TEXT," + // 2: type
                "'IS_ENABLED' INTEGER," + // 3: isEnabled
                "'URL' TEXT," + // 4: url
                "'DISPLAY_OPTION' TEXT);"); // 5: displayOption
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WEB_LINK_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WebLinkModule entity) {
        // Clearing old bindings makes every null field below go in as NULL rather than the
        // previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        Boolean isEnabled = entity.getIsEnabled();
        if (isEnabled != null) {
            // true is stored as 1 and false as 0; null leaves the column NULL.
            stmt.bindLong(4, isEnabled ? 1L: 0L);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String displayOption = entity.getDisplayOption();
        if (displayOption != null) {
            stmt.bindString(6, displayOption);
        }
    }

    @Override
    protected void attachEntity(WebLinkModule entity) {
        super.attachEntity(entity);
        // Gives the entity the DaoSession from the two-argument constructor, or null with the
        // other one.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The string key is the first column of the row slice; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WebLinkModule readEntity(Cursor cursor, int offset) {
        WebLinkModule entity = new WebLinkModule();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WebLinkModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Any nonzero value reads as true, and NULL stays null rather than false.
        entity.setIsEnabled(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDisplayOption(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(WebLinkModule entity, long rowId) {
        // The key is the id the caller set, so the SQLite row id is ignored.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(WebLinkModule entity) {
        // A null entity returns a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets AbstractDao refill existing WebLinkModule instances in place.
        return true;
    }

}

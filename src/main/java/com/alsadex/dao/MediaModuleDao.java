/*
 * Stores MediaModule objects in the MEDIA_MODULE table, keyed by a text id, using the AbstractDao
 * base for the insert, update and load cycle. bindValues turns an entity into statement
 * parameters, readEntity turns a cursor row back into an entity, and attachEntity gives loaded or
 * saved entities the session. Six columns keep one fixed order shared by Properties, the CREATE
 * statement, the 1-based bind indexes and the 0-based cursor offsets.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MediaModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MEDIA_MODULE".
*/
public class MediaModuleDao extends AbstractDao<MediaModule, String> {

    public static final String TABLENAME = "MEDIA_MODULE";

    /**
     * Properties of entity MediaModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Keep these ordinals, the column list in createTable and the indexes in bindValues and
         * readEntity in step; PictureName at ordinal 3 is parameter 4 and cursor offset+3.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property IsEnabled = new Property(2, Boolean.class, "isEnabled", false, "IS_ENABLED");
        public final static Property PictureName = new Property(3, String.class, "pictureName", false, "PICTURE_NAME");
        public final static Property MovieName = new Property(4, String.class, "movieName", false, "MOVIE_NAME");
        public final static Property FileName = new Property(5, String.class, "fileName", false, "FILE_NAME");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public MediaModuleDao(DaoConfig config) {
        super(config);
    }

    public MediaModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Boolean is stored as INTEGER, since SQLite has no separate boolean type.
        db.execSQL("CREATE TABLE " + constraint + "'MEDIA_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'IS_ENABLED' INTEGER," + // 2: isEnabled
                "'PICTURE_NAME' TEXT," + // 3: pictureName
                "'MOVIE_NAME' TEXT," + // 4: movieName
                "'FILE_NAME' TEXT);"); // 5: fileName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MEDIA_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MediaModule entity) {
        // Old parameters are removed so that fields skipped because they are null end up NULL
        // rather than left over from an earlier row.
        stmt.clearBindings();
        // Runs the entity's own pre-save step before its getters are read, so anything it changes
        // is what gets written.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            // With no id bound, the NOT NULL primary key rejects the row.
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean isEnabled = entity.getIsEnabled();
        if (isEnabled != null) {
            // true is written as 1 and false as 0; a null isEnabled stays unbound and is stored as
            // NULL.
            stmt.bindLong(3, isEnabled ? 1L: 0L);
        }
 
        String pictureName = entity.getPictureName();
        if (pictureName != null) {
            stmt.bindString(4, pictureName);
        }
 
        String movieName = entity.getMovieName();
        if (movieName != null) {
            stmt.bindString(5, movieName);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }
    }

    @Override
    protected void attachEntity(MediaModule entity) {
        // The base class attaches the entity first; then the entity receives this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset; a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MediaModule readEntity(Cursor cursor, int offset) {
        MediaModule entity = new MediaModule();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MediaModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any nonzero stored value reads back as true; NULL stays null, which keeps "unset" apart
        // from false.
        entity.setIsEnabled(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setPictureName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMovieName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MediaModule entity, long rowId) {
        // Keys are caller-chosen text, so the entity's id is returned unchanged and the rowId is
        // ignored.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(MediaModule entity) {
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

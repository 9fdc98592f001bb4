/*
 * Stores Download entities in a two-column SQLite table through greenDAO's AbstractDao. The URL
 * string is the primary key, and each row carries a nullable boolean flag. bindValues writes the
 * two fields for inserts and updates, and readEntity rebuilds an entity from a cursor row. No
 * rowid is ever used as a key, since the URL supplied by the caller identifies the row. The
 * ordinals in Properties, the CREATE TABLE column order, the bind indexes and the cursor offsets
 * must stay aligned.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Download;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DOWNLOAD".
*/
public class DownloadDao extends AbstractDao<Download, String> {

    public static final String TABLENAME = "DOWNLOAD";

    /**
     * Properties of entity Download.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The URL itself is the key, so two downloads with the same URL cannot exist as separate
         * rows.
         */
        public final static Property Url = new Property(0, String.class, "url", true, "URL");
        public final static Property StatusToDownload = new Property(1, Boolean.class, "statusToDownload", false, "STATUS_TO_DOWNLOAD");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public DownloadDao(DaoConfig config) {
        super(config);
    }

    public DownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // URL is TEXT PRIMARY KEY NOT NULL. Unlike an INTEGER key it is never generated, so
        // inserting an entity whose URL is null breaks the NOT NULL rule and the insert fails.
        db.execSQL("CREATE TABLE " + constraint + "'DOWNLOAD' (" + //
                "'URL' TEXT PRIMARY KEY NOT NULL," + // 0: url
                "'STATUS_TO_DOWNLOAD' INTEGER);"); // 1: statusToDownload
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOWNLOAD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Download entity) {
        // Clearing stops a null flag from inheriting the value bound for the previous row on this
        // reused statement.
        stmt.clearBindings();
        // The entity's pre-save hook runs before the getters are read, so its changes are what get
        // written.
        entity.onBeforeSave();
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }
 
        Boolean statusToDownload = entity.getStatusToDownload();
        if (statusToDownload != null) {
            // The flag is stored as INTEGER 1 or 0. A null flag leaves the column NULL, so the
            // three states true, false and unknown all survive a round trip.
            stmt.bindLong(2, statusToDownload ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(Download entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is text here, read with getString from the first column of this entity's block.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Download readEntity(Cursor cursor, int offset) {
        Download entity = new Download();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Download entity, int offset) {
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Any non-zero stored value reads back as true, so 1 gives true, 0 gives false and NULL
        // stays null.
        entity.setStatusToDownload(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Download entity, long rowId) {
        // The key is the URL already on the entity. SQLite's rowId is ignored because it is not
        // this table's key, and the entity is left unchanged.
        return entity.getUrl();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Download entity) {
        if(entity != null) {
            return entity.getUrl();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update calls for this entity type.
        return true;
    }

}

/*
 * Stores Media objects as rows of the MEDIA table, keyed by a text id, and loads the Media rows
 * that belong to one module id. Writing goes through bindValues and reading goes through readKey
 * and readEntity, which the AbstractDao base calls during inserts, updates and loads. The related
 * MediaModule side calls _queryMediaModule_Medias, which builds a query filtered on MODULE_ID once
 * and then reuses it. Seven columns share one order across Properties, createTable, the binding
 * indexes and the cursor offsets; a change to one must be repeated in all four.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Media;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "MEDIA".
*/
public class MediaDao extends AbstractDao<Media, String> {

    public static final String TABLENAME = "MEDIA";

    /**
     * Properties of entity Media.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column's position: Prio is ordinal 5, so it is bound as parameter 6
         * and read at cursor offset+5.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Thumb = new Property(3, String.class, "thumb", false, "THUMB");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Prio = new Property(5, Integer.class, "prio", false, "PRIO");
        public final static Property ModuleId = new Property(6, String.class, "moduleId", false, "MODULE_ID");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryMediaModule_Medias and reused afterwards; the synchronized
     * method guards its creation.
     */
    private Query<Media> mediaModule_MediasQuery;

    public MediaDao(DaoConfig config) {
        super(config);
    }

    public MediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MODULE_ID is plain text with no foreign-key constraint, so nothing in the database ties
        // it to a MEDIA_MODULE row.
        db.execSQL("CREATE TABLE " + constraint + "'MEDIA' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'PATH' TEXT," + // 2: path
                "'THUMB' TEXT," + // 3: thumb
                "'NAME' TEXT," + // 4: name
                "'PRIO' INTEGER," + // 5: prio
                "'MODULE_ID' TEXT);"); // 6: moduleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MEDIA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Media entity) {
        // Clearing comes first so that columns left unbound below because their values are null
        // are written as NULL.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String id = entity.getId();
        // Skipping a null id leaves the NOT NULL primary key unbound, so the insert fails; the id
        // has to be set before saving.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(4, thumb);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            // The Integer is widened to long for SQLite; for example, prio 3 is stored as 3 and
            // read back by getInt.
            stmt.bindLong(6, prio);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(7, moduleId);
        }
    }

    @Override
    protected void attachEntity(Media entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Media readEntity(Cursor cursor, int offset) {
        // The offset lets rows be read whose Media columns begin partway through the cursor; with
        // offset 2, ID is read from column 2 and MODULE_ID from column 8.
        Media entity = new Media();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Media entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumb(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrio(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setModuleId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Media entity, long rowId) {
        // The text id is the key; the rowId SQLite assigns on insert is ignored.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Media entity) {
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

    /** Internal query to resolve the "medias" to-many relationship of MediaModule. */
    public synchronized List<Media> _queryMediaModule_Medias(String moduleId) {
        // The eq(null) value is only a placeholder for parameter 0; each call supplies the real
        // module id below.
        if (mediaModule_MediasQuery == null) {
            QueryBuilder<Media> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.ModuleId.eq(null));
            mediaModule_MediasQuery = queryBuilder.build();
        }
        // forCurrentThread gives each thread its own copy of the shared query, so setting the
        // parameter here does not change what another thread is running.
        Query<Media> query = mediaModule_MediasQuery.forCurrentThread();
        query.setParameter(0, moduleId);
        // Returns every MEDIA row whose MODULE_ID equals the given id, or an empty list if none
        // match.
        return query.list();
    }

}

/*
 * Maps LnsMarker objects to the four-column LNS_MARKER table for greenDAO: bindValues writes id,
 * module id, code and url, and readEntity reads them back in the same order. When no id is set,
 * SQLite assigns the numeric key on insert, and it is copied into the entity afterwards. One
 * cached query lists the markers that belong to a module id.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsMarker;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "LNS_MARKER".
*/
public class LnsMarkerDao extends AbstractDao<LnsMarker, Long> {

    public static final String TABLENAME = "LNS_MARKER";

    /**
     * Properties of entity LnsMarker.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is both the cursor position and one less than the bind index; for example,
         * Url is ordinal 3, bound at 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
    };

    /**
     * Jackson skips this field; it stays null unless the two-argument constructor is used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Created lazily by _queryLnsModule_LnsMarkerList and reused afterwards.
     */
    private Query<LnsMarker> lnsModule_LnsMarkerListQuery;

    public LnsMarkerDao(DaoConfig config) {
        super(config);
    }

    public LnsMarkerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is SQLite's rowid. ID_MODULE has no index or uniqueness, so
        // several markers may share a module id.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_MARKER' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'CODE' TEXT," + // 2: code
                "'URL' TEXT);"); // 3: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_MARKER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsMarker entity) {
        // Clears the previous row's values so that unset fields are written as NULL.
        stmt.clearBindings();
        // Runs before the getters, so what it sets is what gets bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // Without an id, parameter 1 stays unbound and SQLite picks the rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
    }

    @Override
    protected void attachEntity(LnsMarker entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session after the base attach, which is null with the
        // one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsMarker readEntity(Cursor cursor, int offset) {
        LnsMarker entity = new LnsMarker();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsMarker entity, int offset) {
        // Reads four columns from offset; with offset 2, the url comes from column 5. A NULL
        // column sets null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsMarker entity, long rowId) {
        // Stores the rowid SQLite assigned in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LnsMarker entity) {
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

    /** Internal query to resolve the "lnsMarkerList" to-many relationship of LnsModule. */
    public synchronized List<LnsMarker> _queryLnsModule_LnsMarkerList(String idModule) {
        // eq(null) only reserves parameter 0; the module id is set on each call.
        if (lnsModule_LnsMarkerListQuery == null) {
            QueryBuilder<LnsMarker> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdModule.eq(null));
            lnsModule_LnsMarkerListQuery = queryBuilder.build();
        }
        // A per-thread copy, so setting the parameter does not affect other threads using this
        // query.
        Query<LnsMarker> query = lnsModule_LnsMarkerListQuery.forCurrentThread();
        query.setParameter(0, idModule);
        return query.list();
    }

}

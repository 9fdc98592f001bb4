/*
 * Stores AMediaCate rows, each joining a media id to a category id, in the AMEDIA_CATE table for
 * greenDAO. bindValues writes fields by 1-based index and readEntity reads them by 0-based cursor
 * offset. Both follow the column order of Properties and CREATE TABLE, so adding a column means
 * changing all four together. Two lazily built, cached queries list the rows for one category id
 * (CategoryMedia's medias) or one media id (Media's categories).
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AMediaCate;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "AMEDIA_CATE".
*/
public class AMediaCateDao extends AbstractDao<AMediaCate, Long> {

    public static final String TABLENAME = "AMEDIA_CATE";

    /**
     * Properties of entity AMediaCate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each property's ordinal is its column position; Id is the only key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MediaId = new Property(1, String.class, "mediaId", false, "MEDIA_ID");
        public final static Property CateId = new Property(2, String.class, "cateId", false, "CATE_ID");
    };

    @JsonIgnore
    private DaoSession daoSession;

    private Query<AMediaCate> categoryMedia_MediasQuery;
    private Query<AMediaCate> media_CategoriesQuery;

    public AMediaCateDao(DaoConfig config) {
        super(config);
    }

    public AMediaCateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'AMEDIA_CATE' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'MEDIA_ID' TEXT," + // 1: mediaId
                "'CATE_ID' TEXT);"); // 2: cateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS is added only when asked; without it, dropping a missing table makes execSQL
        // throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AMEDIA_CATE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AMediaCate entity) {
        // Bindings are cleared because the statement is reused, so a null field below ends up NULL
        // rather than holding a stale value.
        stmt.clearBindings();
        // Called on the entity first, so any fields it prepares are included in the write.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Only a non-null id is bound; otherwise SQLite picks the rowid for the INTEGER
            // PRIMARY KEY.
            stmt.bindLong(1, id);
        }
 
        String mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindString(2, mediaId);
        }
 
        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(3, cateId);
        }
    }

    @Override
    protected void attachEntity(AMediaCate entity) {
        super.attachEntity(entity);
        // Once the base class has attached the entity, the entity also receives this DAO's
        // session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check makes a NULL key read as null; getLong alone would return 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AMediaCate readEntity(Cursor cursor, int offset) {
        AMediaCate entity = new AMediaCate();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AMediaCate entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMediaId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCateId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AMediaCate entity, long rowId) {
        // Copies SQLite's new row id into the entity so later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AMediaCate entity) {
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

    /** Internal query to resolve the "medias" to-many relationship of CategoryMedia. */
    public synchronized List<AMediaCate> _queryCategoryMedia_Medias(String cateId) {
        // Built on first use and reused afterwards; the eq(null) condition only reserves parameter
        // 0.
        if (categoryMedia_MediasQuery == null) {
            QueryBuilder<AMediaCate> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.CateId.eq(null));
            categoryMedia_MediasQuery = queryBuilder.build();
        }
        // Each thread gets its own copy of the cached query, so the parameter set next stays local
        // to this call.
        Query<AMediaCate> query = categoryMedia_MediasQuery.forCurrentThread();
        query.setParameter(0, cateId);
        return query.list();
    }

    /** Internal query to resolve the "categories" to-many relationship of Media. */
    public synchronized List<AMediaCate> _queryMedia_Categories(String mediaId) {
        if (media_CategoriesQuery == null) {
            QueryBuilder<AMediaCate> queryBuilder = queryBuilder();
            // Mirrors the category query but filters on MEDIA_ID: a media id returns one row per
            // category it belongs to.
            queryBuilder.where(Properties.MediaId.eq(null));
            media_CategoriesQuery = queryBuilder.build();
        }
        Query<AMediaCate> query = media_CategoriesQuery.forCurrentThread();
        query.setParameter(0, mediaId);
        return query.list();
    }

}

/*
 * Maps BackgroundItem entities to the BACKGROUND_ITEM table through greenDAO's AbstractDao, keyed
 * by a Long id, and also lists all items whose ID_BACKGROUND equals a given value. The Properties
 * ordinals, createTable's column order, the bind indexes in bindValues (ordinal plus one) and
 * readEntity's cursor offsets share one order, so they must change together. bindValues calls
 * onBeforeSave and binds only the non-null fields. readEntity fills fields from a cursor,
 * attachEntity gives each entity this DAO's session, and the list lookup keeps one built query
 * that it reuses on every call.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.BackgroundItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "BACKGROUND_ITEM".
*/
public class BackgroundItemDao extends AbstractDao<BackgroundItem, Long> {

    public static final String TABLENAME = "BACKGROUND_ITEM";

    /**
     * Properties of entity BackgroundItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, Integer.class, "time", false, "TIME");
        public final static Property Resource = new Property(2, String.class, "resource", false, "RESOURCE");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property Transition = new Property(4, Integer.class, "transition", false, "TRANSITION");
        /**
         * Holds the value that _queryBackground_BackgroundItemList matches on; createTable
         * declares it as a plain INTEGER with no foreign-key constraint.
         */
        public final static Property IdBackground = new Property(5, Long.class, "idBackground", false, "ID_BACKGROUND");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryBackground_BackgroundItemList and reused afterwards; it is
     * only read or set inside that synchronized method.
     */
    private Query<BackgroundItem> background_BackgroundItemListQuery;

    public BackgroundItemDao(DaoConfig config) {
        super(config);
    }

    public BackgroundItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BACKGROUND_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'TIME' INTEGER," + // 1: time
                "'RESOURCE' TEXT," + // 2: resource
                "'TYPE' INTEGER," + // 3: type
                "'TRANSITION' INTEGER," + // 4: transition
                "'ID_BACKGROUND' INTEGER);"); // 5: idBackground
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BACKGROUND_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BackgroundItem entity) {
        // Clears values left from an earlier row, so a null field skipped below goes in as NULL
        // and not as the previous row's value.
        stmt.clearBindings();
        // Called before any getter so changes it makes to fields are the ones written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The Integer fields time, type and transition are bound with bindLong, which widens them;
        // readEntity narrows them back with getInt.
        Integer time = entity.getTime();
        if (time != null) {
            stmt.bindLong(2, time);
        }
 
        String resource = entity.getResource();
        if (resource != null) {
            stmt.bindString(3, resource);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        Integer transition = entity.getTransition();
        if (transition != null) {
            stmt.bindLong(5, transition);
        }
 
        Long idBackground = entity.getIdBackground();
        if (idBackground != null) {
            stmt.bindLong(6, idBackground);
        }
    }

    @Override
    protected void attachEntity(BackgroundItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BackgroundItem readEntity(Cursor cursor, int offset) {
        BackgroundItem entity = new BackgroundItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BackgroundItem entity, int offset) {
        // Columns are read from offset onwards in Properties order: with offset 6, id is column 6,
        // resource column 8 and idBackground column 11. A NULL column yields a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setResource(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTransition(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIdBackground(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BackgroundItem entity, long rowId) {
        // Copies SQLite's row id into the entity so an item inserted with a null id carries its
        // key from then on.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BackgroundItem entity) {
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

    /** Internal query to resolve the "backgroundItemList" to-many relationship of Background. */
    public synchronized List<BackgroundItem> _queryBackground_BackgroundItemList(Long idBackground) {
        if (background_BackgroundItemListQuery == null) {
            QueryBuilder<BackgroundItem> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdBackground.eq(null));
            background_BackgroundItemListQuery = queryBuilder.build();
        }
        // forCurrentThread returns a query owned by the calling thread, so setting its parameter
        // cannot change the value seen by a list call running on another thread.
        Query<BackgroundItem> query = background_BackgroundItemListQuery.forCurrentThread();
        // Parameter 0 is the only ID_BACKGROUND condition; for example, idBackground 7 returns
        // every item whose ID_BACKGROUND is 7. No ORDER BY is set, so the order of the rows is not
        // fixed.
        query.setParameter(0, idBackground);
        return query.list();
    }

}

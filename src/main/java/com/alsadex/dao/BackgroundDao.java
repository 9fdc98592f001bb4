/*
 * Maps Background entities to rows of the BACKGROUND table and back through greenDAO's
 * AbstractDao, keyed by a Long id. The Properties ordinals, the column order in createTable, the
 * bind indexes in bindValues (ordinal plus one) and the cursor offsets in readEntity all follow
 * one order, so a column added or moved must change all four together. A write runs onBeforeSave
 * and then binds each non-null field. A read fills a new or given entity from a cursor row, and
 * every attached entity is handed the session this DAO holds.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Background;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "BACKGROUND".
*/
public class BackgroundDao extends AbstractDao<Background, Long> {

    public static final String TABLENAME = "BACKGROUND";

    /**
     * Properties of entity Background.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 maps to column _id, an INTEGER PRIMARY KEY, so a null id on insert lets SQLite
         * choose the row id, which updateKeyAfterInsert then copies back.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdContainer = new Property(1, Long.class, "idContainer", false, "ID_CONTAINER");
        public final static Property Rotation = new Property(2, Integer.class, "rotation", false, "ROTATION");
    };

    /**
     * Stays null when the single-argument constructor is used, so attachEntity then hands entities
     * a null session.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public BackgroundDao(DaoConfig config) {
        super(config);
    }

    public BackgroundDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BACKGROUND' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_CONTAINER' INTEGER," + // 1: idContainer
                "'ROTATION' INTEGER);"); // 2: rotation
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BACKGROUND'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Background entity) {
        // The statement can be reused from row to row, so old values are cleared first; any field
        // skipped below because it is null is then written as NULL.
        stmt.clearBindings();
        // Runs before the getters below, so any field it changes is the value that gets bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idContainer = entity.getIdContainer();
        if (idContainer != null) {
            stmt.bindLong(2, idContainer);
        }
 
        Integer rotation = entity.getRotation();
        if (rotation != null) {
            stmt.bindLong(3, rotation);
        }
    }

    @Override
    protected void attachEntity(Background entity) {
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
    public Background readEntity(Cursor cursor, int offset) {
        Background entity = new Background();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Background entity, int offset) {
        // offset is where this entity's columns start in the row: with offset 3, id comes from
        // column 3, idContainer from 4 and rotation from 5. A NULL column gives a null field, not
        // 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdContainer(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRotation(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Background entity, long rowId) {
        // The row id SQLite reports becomes the entity's id, so an entity inserted with a null id
        // can be found or updated by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Background entity) {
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

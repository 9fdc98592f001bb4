/*
 * Maps MvMapTour objects to the MV_MAP_TOUR table for greenDAO, keyed by a Long that SQLite can
 * assign on insert. AbstractDao calls bindValues to fill the insert or update statement,
 * readEntity to rebuild objects from a cursor, and updateKeyAfterInsert to copy the new row id
 * back. Unlike the note DAOs, it keeps no cached relation query; ENTITIES_ID is just a text
 * column. Column order in Properties, CREATE TABLE, bind indexes and cursor offsets must stay
 * aligned.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MvMapTour;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MV_MAP_TOUR".
*/
public class MvMapTourDao extends AbstractDao<MvMapTour, Long> {

    public static final String TABLENAME = "MV_MAP_TOUR";

    /**
     * Properties of entity MvMapTour.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and primary key; "_id" is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Timestamp = new Property(2, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property IsDeleted = new Property(3, Boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property EntitiesId = new Property(4, String.class, "entitiesId", false, "ENTITIES_ID");
    };

    /**
     * Set only by the two-argument constructor; Jackson ignores it.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public MvMapTourDao(DaoConfig config) {
        super(config);
    }

    public MvMapTourDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY aliases SQLite's rowid, so a tour inserted with a null id is
        // assigned one.
        db.execSQL("CREATE TABLE " + constraint + "'MV_MAP_TOUR' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'TIMESTAMP' INTEGER," + // 2: timestamp
                "'IS_DELETED' INTEGER," + // 3: isDeleted
                "'ENTITIES_ID' TEXT);"); // 4: entitiesId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_MAP_TOUR'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvMapTour entity) {
        // The statement is reused, so clearing makes every null field skipped below bind as NULL.
        stmt.clearBindings();
        // Runs before the getters, so changes it makes to the entity are stored.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(3, timestamp);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // isDeleted is ordinal 3 and binds at index 4, as 1 for true and 0 for false.
            stmt.bindLong(4, isDeleted ? 1L: 0L);
        }
 
        String entitiesId = entity.getEntitiesId();
        if (entitiesId != null) {
            // entitiesId is ordinal 4 and the last column, at index 5 and offset + 4.
            stmt.bindString(5, entitiesId);
        }
    }

    @Override
    protected void attachEntity(MvMapTour entity) {
        super.attachEntity(entity);
        // Gives each loaded tour the session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MvMapTour readEntity(Cursor cursor, int offset) {
        MvMapTour entity = new MvMapTour();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvMapTour entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // Nonzero reads as true; NULL reads as null.
        entity.setIsDeleted(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setEntitiesId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MvMapTour entity, long rowId) {
        // Copies the SQLite row id onto the entity, so a tour inserted without an id has one
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MvMapTour entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true allows in-place update and refresh of loaded tours.
        return true;
    }

}

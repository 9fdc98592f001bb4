/*
 * Maps LocsObject objects to the LOCS_OBJECT table, with a Long key in '_id', an INTEGER column
 * FIELD_ID and the three TEXT columns DRIVEWAY, HALL and STAND. bindValues writes each non-null
 * field at its ordinal plus one. readEntity reads each at offset plus its ordinal, and null fields
 * map to SQL NULL both ways. After an insert, updateKeyAfterInsert copies SQLite's row id into the
 * entity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LocsObject;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LOCS_OBJECT".
*/
public class LocsObjectDao extends AbstractDao<LocsObject, Long> {

    public static final String TABLENAME = "LOCS_OBJECT";

    /**
     * Properties of entity LocsObject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals here must match the column order in createTable and the indexes in
         * bindValues and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FieldId = new Property(1, Long.class, "fieldId", false, "FIELD_ID");
        public final static Property Driveway = new Property(2, String.class, "driveway", false, "DRIVEWAY");
        public final static Property Hall = new Property(3, String.class, "hall", false, "HALL");
        public final static Property Stand = new Property(4, String.class, "stand", false, "STAND");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public LocsObjectDao(DaoConfig config) {
        super(config);
    }

    public LocsObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' INTEGER PRIMARY KEY becomes SQLite's rowid. Inserting with no id therefore lets
        // SQLite assign one instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "'LOCS_OBJECT' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'FIELD_ID' INTEGER," + // 1: fieldId
                "'DRIVEWAY' TEXT," + // 2: driveway
                "'HALL' TEXT," + // 3: hall
                "'STAND' TEXT);"); // 4: stand
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LOCS_OBJECT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LocsObject entity) {
        // Clearing first matters because null fields are skipped below, and a reused statement
        // would otherwise keep their old values.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays NULL, so SQLite assigns the rowid and updateKeyAfterInsert stores
            // it.
            stmt.bindLong(1, id);
        }
 
        Long fieldId = entity.getFieldId();
        if (fieldId != null) {
            // fieldId is a plain INTEGER column, bound as a long and read back with getLong.
            stmt.bindLong(2, fieldId);
        }
 
        String driveway = entity.getDriveway();
        if (driveway != null) {
            stmt.bindString(3, driveway);
        }
 
        String hall = entity.getHall();
        if (hall != null) {
            stmt.bindString(4, hall);
        }
 
        String stand = entity.getStand();
        if (stand != null) {
            stmt.bindString(5, stand);
        }
    }

    @Override
    protected void attachEntity(LocsObject entity) {
        super.attachEntity(entity);
        // Passes the entity the session from the two-argument constructor, or null if the
        // one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LocsObject readEntity(Cursor cursor, int offset) {
        LocsObject entity = new LocsObject();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocsObject entity, int offset) {
        // Reads fields at offset + 0 through offset + 4, in the order bindValues writes them. Any
        // NULL column becomes a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFieldId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDriveway(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHall(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStand(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LocsObject entity, long rowId) {
        // rowId is the _id SQLite gave the new row. For example, an insert that lands as rowid 15
        // sets the entity's id to 15 and returns 15.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LocsObject entity) {
        // A null entity gives a null key rather than an exception.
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

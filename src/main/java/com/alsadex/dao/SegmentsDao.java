/*
 * Maps Segments entities to the SEGMENTS SQLite table through greenDAO's AbstractDao with a Long
 * key, and also answers the to-many lookup that lists segments by module id. Writes bind fields by
 * position after the entity's onBeforeSave hook, reads fill an entity from a cursor offset, and
 * inserts copy the generated row id back. The module lookup builds one parameterized query on
 * first use, keeps it in a field, and hands each thread its own copy before setting the module id.
 * START_DATE and END_DATE are plain text, so nothing here parses or checks them.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Segments;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "SEGMENTS".
*/
public class SegmentsDao extends AbstractDao<Segments, Long> {

    /**
     * Must match the literal table name repeated in createTable and dropTable.
     */
    public static final String TABLENAME = "SEGMENTS";

    /**
     * Properties of entity Segments.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Index order here must match the CREATE TABLE order, the bind indexes (index plus one)
         * and the readEntity offsets.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property StartDate = new Property(3, String.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(4, String.class, "endDate", false, "END_DATE");
        public final static Property Enable = new Property(5, Integer.class, "enable", false, "ENABLE");
    };

    /**
     * Marked for Jackson to skip; left null by the one-argument constructor.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on first use by _queryLnsModule_SegmentsList and reused afterwards; only that
     * synchronized method reads or writes it.
     */
    private Query<Segments> lnsModule_SegmentsListQuery;

    public SegmentsDao(DaoConfig config) {
        super(config);
    }

    public SegmentsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID_MODULE is the column the module lookup filters on; the schema gives it no index or
        // foreign-key constraint.
        db.execSQL("CREATE TABLE " + constraint + "'SEGMENTS' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'NAME' TEXT," + // 2: name
                "'START_DATE' TEXT," + // 3: startDate
                "'END_DATE' TEXT," + // 4: endDate
                "'ENABLE' INTEGER);"); // 5: enable
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SEGMENTS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Segments entity) {
        // Resets the reused statement so that fields skipped below for being null are written as
        // NULL.
        stmt.clearBindings();
        // Runs before any getter is read, so its changes to the entity are what get bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(4, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(5, endDate);
        }
 
        Integer enable = entity.getEnable();
        if (enable != null) {
            // enable is an Integer widened to long; 0 is stored as 0 and only a null value leaves
            // the column NULL.
            stmt.bindLong(6, enable);
        }
    }

    @Override
    protected void attachEntity(Segments entity) {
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
    public Segments readEntity(Cursor cursor, int offset) {
        Segments entity = new Segments();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Segments entity, int offset) {
        // offset is the column holding _id; with offset 0, idModule is column 1 and enable column
        // 5.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEndDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEnable(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Segments entity, long rowId) {
        // _id is the SQLite row id, so the returned rowId becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Segments entity) {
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

    /** Internal query to resolve the "segmentsList" to-many relationship of LnsModule. */
    public synchronized List<Segments> _queryLnsModule_SegmentsList(String idModule) {
        // The null given to eq only reserves parameter slot 0; the real module id is set on every
        // call before the query runs.
        if (lnsModule_SegmentsListQuery == null) {
            QueryBuilder<Segments> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdModule.eq(null));
            lnsModule_SegmentsListQuery = queryBuilder.build();
        }
        // forCurrentThread returns a copy tied to the calling thread, so setting the parameter
        // here does not change a query another thread is running.
        Query<Segments> query = lnsModule_SegmentsListQuery.forCurrentThread();
        query.setParameter(0, idModule);
        // Returns every row whose ID_MODULE equals the argument, as an empty list when none match.
        return query.list();
    }

}

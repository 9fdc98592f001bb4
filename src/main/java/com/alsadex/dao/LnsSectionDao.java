/*
 * Maps LnsSection objects to the LNS_SECTION table with a Long key in the '_id' column, and lists
 * the sections that carry a given structure id. Writes go through bindValues and reads through
 * readEntity. After an insert, updateKeyAfterInsert copies the SQLite row id into the entity.
 * Properties ordinals, createTable column order, bind indexes (ordinal + 1) and cursor offsets
 * (offset + ordinal) must stay in step.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsSection;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "LNS_SECTION".
*/
public class LnsSectionDao extends AbstractDao<LnsSection, Long> {

    public static final String TABLENAME = "LNS_SECTION";

    /**
     * Properties of entity LnsSection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdStructure = new Property(1, String.class, "idStructure", false, "ID_STRUCTURE");
        public final static Property Prio = new Property(2, Integer.class, "prio", false, "PRIO");
        public final static Property Columns = new Property(3, Integer.class, "columns", false, "COLUMNS");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Stays null until the first call to _queryLnsStructure_Sections, which builds the query and
     * keeps it for every later call.
     */
    private Query<LnsSection> lnsStructure_SectionsQuery;

    public LnsSectionDao(DaoConfig config) {
        super(config);
    }

    public LnsSectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, a column declared '_id' INTEGER PRIMARY KEY becomes the table's rowid. An
        // insert with no id therefore gets the next row id assigned, instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_SECTION' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_STRUCTURE' TEXT," + // 1: idStructure
                "'PRIO' INTEGER," + // 2: prio
                "'COLUMNS' INTEGER," + // 3: columns
                "'NAME' TEXT);"); // 4: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_SECTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsSection entity) {
        // Null fields below skip binding, so clearing first stops values from an earlier use of
        // the statement landing in this row.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL. SQLite then picks a new rowid, which
        // updateKeyAfterInsert writes back to the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idStructure = entity.getIdStructure();
        if (idStructure != null) {
            stmt.bindString(2, idStructure);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            // The Integer is widened to long for binding. readEntity reads it back with getInt.
            stmt.bindLong(3, prio);
        }
 
        Integer columns = entity.getColumns();
        if (columns != null) {
            stmt.bindLong(4, columns);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
    }

    @Override
    protected void attachEntity(LnsSection entity) {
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
    public LnsSection readEntity(Cursor cursor, int offset) {
        LnsSection entity = new LnsSection();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsSection entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdStructure(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrio(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setColumns(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsSection entity, long rowId) {
        // rowId is the value SQLite gave the _id column. For example, inserting a section with a
        // null id that receives rowid 42 leaves getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LnsSection entity) {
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

    /** Internal query to resolve the "sections" to-many relationship of LnsStructure. */
    public synchronized List<LnsSection> _queryLnsStructure_Sections(String idStructure) {
        // The method is synchronized on the DAO, so concurrent first callers can't build the
        // cached query twice.
        if (lnsStructure_SectionsQuery == null) {
            QueryBuilder<LnsSection> queryBuilder = queryBuilder();
            // A single equality condition on ID_STRUCTURE; each call supplies its value as
            // parameter 0.
            queryBuilder.where(Properties.IdStructure.eq(null));
            lnsStructure_SectionsQuery = queryBuilder.build();
        }
        // forCurrentThread gives the calling thread its own instance of the cached query. Setting
        // the parameter therefore never alters a query another thread is running.
        Query<LnsSection> query = lnsStructure_SectionsQuery.forCurrentThread();
        query.setParameter(0, idStructure);
        // Returns every matching section, or an empty list if there are none. In SQL an equality
        // against NULL matches no row, so a null idStructure also gives an empty list.
        return query.list();
    }

}

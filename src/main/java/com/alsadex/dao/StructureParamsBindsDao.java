/*
 * Maps StructureParamsBinds entities to STRUCTURE_PARAMS_BINDS, which has a long _ID key and four
 * text columns: ID_STRUCTURE, ID_MODULE, FIELD_ID and NAME. Besides the usual binding and cursor
 * reading, it answers two lookups: all rows with a given ID_MODULE and all rows with a given
 * ID_STRUCTURE. Each lookup builds its query once, caches it in a field, and on every call takes a
 * per-thread copy, sets the one parameter and lists the matches. Both lookup methods are
 * synchronized, so the lazy build never runs twice at once.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.StructureParamsBinds;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "STRUCTURE_PARAMS_BINDS".
*/
public class StructureParamsBindsDao extends AbstractDao<StructureParamsBinds, Long> {

    public static final String TABLENAME = "STRUCTURE_PARAMS_BINDS";

    /**
     * Properties of entity StructureParamsBinds.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The property is named _id and its column _ID; it is the primary key at ordinal 0, and
         * the entity's getter and setter use the same underscore name.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property IdStructure = new Property(1, String.class, "idStructure", false, "ID_STRUCTURE");
        public final static Property IdModule = new Property(2, String.class, "idModule", false, "ID_MODULE");
        /**
         * field_id is a plain text column at ordinal 3 and plays no part in the keys or lookups
         * here.
         */
        public final static Property Field_id = new Property(3, String.class, "field_id", false, "FIELD_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Holds the query behind _queryLnsModule_StructureParamsBindsList; null until that method
     * first runs, then reused for every later call.
     */
    private Query<StructureParamsBinds> lnsModule_StructureParamsBindsListQuery;
    /**
     * Same role as the field above, for the lookup by ID_STRUCTURE.
     */
    private Query<StructureParamsBinds> lnsStructure_StructureParamsBindsListQuery;

    public StructureParamsBindsDao(DaoConfig config) {
        super(config);
    }

    public StructureParamsBindsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column positions must match the Property ordinals; readEntity and bindValues depend on
        // that order.
        db.execSQL("CREATE TABLE " + constraint + "'STRUCTURE_PARAMS_BINDS' (" + //
                "'_ID' INTEGER PRIMARY KEY," + // 0: _id
                "'ID_STRUCTURE' TEXT," + // 1: idStructure
                "'ID_MODULE' TEXT," + // 2: idModule
                "'FIELD_ID' TEXT," + // 3: field_id
                "'NAME' TEXT);"); // 4: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STRUCTURE_PARAMS_BINDS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, StructureParamsBinds entity) {
        // Resets all five parameters to NULL, so a null field is written as NULL and not as the
        // previous row's value.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long _id = entity.get_id();
        // A null _id leaves parameter 1 NULL, and SQLite then assigns the rowid as the key on
        // insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String idStructure = entity.getIdStructure();
        if (idStructure != null) {
            stmt.bindString(2, idStructure);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(3, idModule);
        }
 
        String field_id = entity.getField_id();
        if (field_id != null) {
            stmt.bindString(4, field_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
    }

    @Override
    protected void attachEntity(StructureParamsBinds entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from offset + 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StructureParamsBinds readEntity(Cursor cursor, int offset) {
        StructureParamsBinds entity = new StructureParamsBinds();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StructureParamsBinds entity, int offset) {
        // Every column goes through isNull first, so a NULL becomes null instead of 0 or an empty
        // value.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdStructure(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdModule(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setField_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(StructureParamsBinds entity, long rowId) {
        // _ID is an INTEGER PRIMARY KEY and therefore the rowid, so the rowId from the insert is
        // the entity's key; rowId 3 sets _id to 3.
        entity.set_id(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(StructureParamsBinds entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "structureParamsBindsList" to-many relationship of LnsModule. */
    public synchronized List<StructureParamsBinds> _queryLnsModule_StructureParamsBindsList(String idModule) {
        // Built only on the first call; the synchronized modifier keeps two threads from building
        // it at the same time.
        if (lnsModule_StructureParamsBindsListQuery == null) {
            QueryBuilder<StructureParamsBinds> queryBuilder = queryBuilder();
            // The null here only reserves the slot for parameter 0; the real value is set on each
            // call before the query runs.
            queryBuilder.where(Properties.IdModule.eq(null));
            lnsModule_StructureParamsBindsListQuery = queryBuilder.build();
        }
        // Every thread gets its own copy of the cached query, so setting the parameter on it does
        // not change what another thread is running.
        Query<StructureParamsBinds> query = lnsModule_StructureParamsBindsListQuery.forCurrentThread();
        // Parameter 0 is the single placeholder from the where clause, so this call lists rows
        // whose ID_MODULE equals idModule.
        query.setParameter(0, idModule);
        return query.list();
    }

    /** Internal query to resolve the "structureParamsBindsList" to-many relationship of LnsStructure. */
    public synchronized List<StructureParamsBinds> _queryLnsStructure_StructureParamsBindsList(String idStructure) {
        // Lazily builds and caches the ID_STRUCTURE query, just as the module lookup above does
        // for ID_MODULE.
        if (lnsStructure_StructureParamsBindsListQuery == null) {
            QueryBuilder<StructureParamsBinds> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdStructure.eq(null));
            lnsStructure_StructureParamsBindsListQuery = queryBuilder.build();
        }
        // The per-thread copy keeps this call's parameter apart from other threads using the same
        // cached query.
        Query<StructureParamsBinds> query = lnsStructure_StructureParamsBindsListQuery.forCurrentThread();
        query.setParameter(0, idStructure);
        return query.list();
    }

}

/*
 * Maps LnsSort objects to the LNS_SORT table with a String key in ID. It also answers two lookups:
 * the sorts whose FIELD_DESCRIPTION_ID equals a given value, and those whose ID_MODULE does. Each
 * lookup builds its query once, caches it in its own field, then per call takes a per-thread
 * instance, sets parameter 0 and lists the rows. bindValues (index = ordinal + 1) and readEntity
 * (column = offset + ordinal) both follow the Properties ordinals. The two Boolean columns are
 * stored as 0/1 and keep null as NULL.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsSort;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "LNS_SORT".
*/
public class LnsSortDao extends AbstractDao<LnsSort, String> {

    public static final String TABLENAME = "LNS_SORT";

    /**
     * Properties of entity LnsSort.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals fix positions throughout the DAO. For example, DefaultSort has ordinal 5,
         * so it is bound at index 6 and read at offset + 5.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property FieldDescriptionId = new Property(2, String.class, "fieldDescriptionId", false, "FIELD_DESCRIPTION_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property DefaultSort = new Property(5, Boolean.class, "defaultSort", false, "DEFAULT_SORT");
        public final static Property OrderAsc = new Property(6, Boolean.class, "orderAsc", false, "ORDER_ASC");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * One cache per lookup, each null until its method first runs. Both methods are synchronized
     * on this DAO instance, so they share a single lock.
     */
    private Query<LnsSort> lnsFieldDescription_LnsSortListQuery;
    private Query<LnsSort> lnsModule_LnsSortListQuery;

    public LnsSortDao(DaoConfig config) {
        super(config);
    }

    public LnsSortDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT NOT NULL and SQLite never generates it, so the entity must carry its id
        // before insert.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_SORT' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'FIELD_DESCRIPTION_ID' TEXT," + // 2: fieldDescriptionId
                "'NAME' TEXT," + // 3: name
                "'TYPE' TEXT," + // 4: type
                "'DEFAULT_SORT' INTEGER," + // 5: defaultSort
                "'ORDER_ASC' INTEGER);"); // 6: orderAsc
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_SORT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsSort entity) {
        // Null fields are left unbound below, so this clear keeps values from an earlier use of
        // the statement out of this row.
        stmt.clearBindings();
        // This runs before any getter is read, so its changes to the entity are what get bound.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, which the NOT NULL key rejects.
            stmt.bindString(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        String fieldDescriptionId = entity.getFieldDescriptionId();
        if (fieldDescriptionId != null) {
            stmt.bindString(3, fieldDescriptionId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        Boolean defaultSort = entity.getDefaultSort();
        if (defaultSort != null) {
            // true is stored as 1 and false as 0. A null Boolean leaves the column NULL.
            stmt.bindLong(6, defaultSort ? 1L: 0L);
        }
 
        Boolean orderAsc = entity.getOrderAsc();
        if (orderAsc != null) {
            stmt.bindLong(7, orderAsc ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(LnsSort entity) {
        // Attaches through the base class, then passes the entity the session set by the
        // two-argument constructor, or null if the other constructor was used.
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
    public LnsSort readEntity(Cursor cursor, int offset) {
        LnsSort entity = new LnsSort();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsSort entity, int offset) {
        // Each field is read at offset plus its property ordinal, in the same order bindValues
        // writes them.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFieldDescriptionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any non-zero value reads as true and 0 as false. NULL becomes null, keeping the three
        // states written by bindValues.
        entity.setDefaultSort(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setOrderAsc(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsSort entity, long rowId) {
        // rowId is not used: the key is the TEXT column ID, so it stays the id already set on the
        // entity.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(LnsSort entity) {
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

    /** Internal query to resolve the "lnsSortList" to-many relationship of LnsFieldDescription. */
    public synchronized List<LnsSort> _queryLnsFieldDescription_LnsSortList(String fieldDescriptionId) {
        // Because this method is synchronized on the DAO, a caller of either lookup waits while
        // the other runs, including its query.list() call.
        if (lnsFieldDescription_LnsSortListQuery == null) {
            QueryBuilder<LnsSort> queryBuilder = queryBuilder();
            // An equality condition on FIELD_DESCRIPTION_ID; each call sets its value as parameter
            // 0.
            queryBuilder.where(Properties.FieldDescriptionId.eq(null));
            lnsFieldDescription_LnsSortListQuery = queryBuilder.build();
        }
        // forCurrentThread hands this thread its own query instance, so the parameter set next
        // can't disturb another thread's run.
        Query<LnsSort> query = lnsFieldDescription_LnsSortListQuery.forCurrentThread();
        query.setParameter(0, fieldDescriptionId);
        // Returns the matching sorts, or an empty list. A null fieldDescriptionId matches nothing,
        // since SQL equality with NULL is never true.
        return query.list();
    }

    /** Internal query to resolve the "lnsSortList" to-many relationship of LnsModule. */
    public synchronized List<LnsSort> _queryLnsModule_LnsSortList(String idModule) {
        // Same pattern on ID_MODULE, with its own cached query, so the two lookups never share a
        // query object.
        if (lnsModule_LnsSortListQuery == null) {
            QueryBuilder<LnsSort> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdModule.eq(null));
            lnsModule_LnsSortListQuery = queryBuilder.build();
        }
        Query<LnsSort> query = lnsModule_LnsSortListQuery.forCurrentThread();
        query.setParameter(0, idModule);
        return query.list();
    }

}

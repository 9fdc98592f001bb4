/*
 * Persists LnsAction entities in the LNS_ACTION table, turning nine entity fields into SQLite
 * columns and back. The greenDAO base class calls bindValues on writes and readEntity on loads,
 * both using the column order set by the Properties ordinals. Actions that belong to a structure
 * are found by their ID_STRUCTURE text through _queryLnsStructure_Actions, which builds one cached
 * query and runs a per-thread copy of it for every call. Inserted actions receive their SQLite
 * rowid as id and are given this DAO's session.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsAction;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "LNS_ACTION".
*/
public class LnsActionDao extends AbstractDao<LnsAction, Long> {

    public static final String TABLENAME = "LNS_ACTION";

    /**
     * Properties of entity LnsAction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdStructure = new Property(1, String.class, "idStructure", false, "ID_STRUCTURE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property JsonParams = new Property(3, String.class, "jsonParams", false, "JSON_PARAMS");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        public final static Property IsAvailable = new Property(6, Boolean.class, "isAvailable", false, "IS_AVAILABLE");
        /**
         * WHERE is an SQL keyword; the column can exist only because createTable quotes its names.
         */
        public final static Property Where = new Property(7, Integer.class, "where", false, "WHERE");
        public final static Property Prio = new Property(8, Integer.class, "prio", false, "PRIO");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built lazily by _queryLnsStructure_Actions and kept for the life of this DAO.
     */
    private Query<LnsAction> lnsStructure_ActionsQuery;

    public LnsActionDao(DaoConfig config) {
        super(config);
    }

    public LnsActionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Quoting each column name lets the keyword column WHERE be created.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_ACTION' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_STRUCTURE' TEXT," + // 1: idStructure
                "'TYPE' TEXT," + // 2: type
                "'JSON_PARAMS' TEXT," + // 3: jsonParams
                "'NAME' TEXT," + // 4: name
                "'ICON' TEXT," + // 5: icon
                "'IS_AVAILABLE' INTEGER," + // 6: isAvailable
                "'WHERE' INTEGER," + // 7: where
                "'PRIO' INTEGER);"); // 8: prio
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_ACTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsAction entity) {
        // The statement is shared across entities, so clearing it keeps a null field from
        // inheriting the previous entity's value.
        stmt.clearBindings();
        // Called before the getters so the values it sets are the ones saved.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idStructure = entity.getIdStructure();
        if (idStructure != null) {
            stmt.bindString(2, idStructure);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String jsonParams = entity.getJsonParams();
        if (jsonParams != null) {
            stmt.bindString(4, jsonParams);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        Boolean isAvailable = entity.getIsAvailable();
        if (isAvailable != null) {
            // isAvailable is saved as 1 or 0.
            stmt.bindLong(7, isAvailable ? 1L: 0L);
        }
 
        Integer where = entity.getWhere();
        if (where != null) {
            stmt.bindLong(8, where);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            // PRIO is the ninth column, ordinal 8, so it binds at 9.
            stmt.bindLong(9, prio);
        }
    }

    @Override
    protected void attachEntity(LnsAction entity) {
        super.attachEntity(entity);
        // Hands the entity the session stored by the two-argument constructor, or null otherwise.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row; the key is read from
        // there.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsAction readEntity(Cursor cursor, int offset) {
        LnsAction entity = new LnsAction();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsAction entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdStructure(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJsonParams(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any non-zero value reads back as true and a NULL column stays null.
        entity.setIsAvailable(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        // WHERE and PRIO are read as int, matching the Integer fields.
        entity.setWhere(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPrio(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsAction entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so rowId from the insert is the id; it is set on the
        // entity and returned.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LnsAction entity) {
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

    /** Internal query to resolve the "actions" to-many relationship of LnsStructure. */
    public synchronized List<LnsAction> _queryLnsStructure_Actions(String idStructure) {
        // Synchronized, so the cached query is built once even when several threads arrive
        // together.
        if (lnsStructure_ActionsQuery == null) {
            QueryBuilder<LnsAction> queryBuilder = queryBuilder();
            // eq(null) creates the single parameter slot 0 that each call fills with the requested
            // structure id.
            queryBuilder.where(Properties.IdStructure.eq(null));
            lnsStructure_ActionsQuery = queryBuilder.build();
        }
        // The cached query is shared, so each thread works on its own copy before setting the
        // parameter.
        Query<LnsAction> query = lnsStructure_ActionsQuery.forCurrentThread();
        query.setParameter(0, idStructure);
        // Lists every action whose ID_STRUCTURE matches, or an empty list if none do.
        return query.list();
    }

}

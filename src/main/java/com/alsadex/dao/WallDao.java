/*
 * Stores Wall shapes in the WALL table, each row tied to a map by MAP_ID, and loads them back.
 * AbstractDao calls bindValues to write, readKey and readEntity to read, and attachEntity to give
 * entities the DaoSession. _queryPlan_Walls returns all walls for one map id; it builds its query
 * on first use and keeps it for later calls. The Long key lives in _id, which SQLite fills when it
 * is left null.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Wall;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "WALL".
*/
public class WallDao extends AbstractDao<Wall, Long> {

    public static final String TABLENAME = "WALL";

    /**
     * Properties of entity Wall.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MapId = new Property(1, String.class, "mapId", false, "MAP_ID");
        public final static Property ShapeType = new Property(2, Integer.class, "shapeType", false, "SHAPE_TYPE");
        public final static Property ShapeValues = new Property(3, String.class, "shapeValues", false, "SHAPE_VALUES");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Null until _queryPlan_Walls first runs; after that it is built once and reused.
     */
    private Query<Wall> plan_WallsQuery;

    public WallDao(DaoConfig config) {
        super(config);
    }

    public WallDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' INTEGER PRIMARY KEY makes the column SQLite's row id, so a Wall inserted with a
        // null id gets a fresh number from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'WALL' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'MAP_ID' TEXT," + // 1: mapId
                "'SHAPE_TYPE' INTEGER," + // 2: shapeType
                "'SHAPE_VALUES' TEXT);"); // 3: shapeValues
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WALL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Wall entity) {
        // Unbound parameters go in as NULL, so clearing old bindings keeps a null field from
        // inheriting the previous entity's value.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindString(2, mapId);
        }
 
        Integer shapeType = entity.getShapeType();
        if (shapeType != null) {
            // The Integer is widened to long for binding; readEntity reads it back with getInt.
            stmt.bindLong(3, shapeType);
        }
 
        String shapeValues = entity.getShapeValues();
        if (shapeValues != null) {
            stmt.bindString(4, shapeValues);
        }
    }

    @Override
    protected void attachEntity(Wall entity) {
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
    public Wall readEntity(Cursor cursor, int offset) {
        Wall entity = new Wall();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Wall entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMapId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShapeType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setShapeValues(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Wall entity, long rowId) {
        // Copies the SQLite row id into the entity, so a Wall inserted with a null id has a key
        // afterwards: a row id of 7 makes getId() return 7.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Wall entity) {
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

    /** Internal query to resolve the "walls" to-many relationship of Plan. */
    public synchronized List<Wall> _queryPlan_Walls(String mapId) {
        // Because the method is synchronized, this check lets only one thread build the query, and
        // it is built once.
        if (plan_WallsQuery == null) {
            QueryBuilder<Wall> queryBuilder = queryBuilder();
            // eq(null) only reserves parameter 0; the real map id is set on every call below.
            queryBuilder.where(Properties.MapId.eq(null));
            plan_WallsQuery = queryBuilder.build();
        }
        // forCurrentThread gives this thread its own copy, so setParameter does not disturb a
        // query another thread is running.
        Query<Wall> query = plan_WallsQuery.forCurrentThread();
        query.setParameter(0, mapId);
        return query.list();
    }

}

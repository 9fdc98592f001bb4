/*
 * Maps MapLocation objects to rows of an eight-column SQLite table through greenDAO's AbstractDao.
 * The base class calls bindValues when writing, readKey and readEntity when reading, and
 * updateKeyAfterInsert after inserts. The key is a TEXT ID supplied by the caller, and the X and Y
 * coordinates are stored as REAL. Locations can be listed in two ways: by MODULE_ID or by MAP_ID.
 * Each has its own cached query, built once under the DAO's lock and then used as a per-thread
 * copy.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MapLocation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "MAP_LOCATION".
*/
public class MapLocationDao extends AbstractDao<MapLocation, String> {

    public static final String TABLENAME = "MAP_LOCATION";

    /**
     * Properties of entity MapLocation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the text key, and it must be set before an insert because the column is NOT
         * NULL.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * MAP_ID groups locations for the Plan list query, and MODULE_ID groups them for the
         * MapModule list query. Neither column has a declared foreign key.
         */
        public final static Property MapId = new Property(1, String.class, "mapId", false, "MAP_ID");
        public final static Property BoothId = new Property(2, String.class, "boothId", false, "BOOTH_ID");
        public final static Property ModuleId = new Property(3, String.class, "moduleId", false, "MODULE_ID");
        public final static Property TargetType = new Property(4, String.class, "targetType", false, "TARGET_TYPE");
        public final static Property TargetId = new Property(5, String.class, "targetId", false, "TARGET_ID");
        /**
         * X and Y are Float fields stored in REAL columns. A null coordinate stays NULL rather
         * than 0.
         */
        public final static Property X = new Property(6, Float.class, "x", false, "X");
        public final static Property Y = new Property(7, Float.class, "y", false, "Y");
    };

    /**
     * Passed to each attached entity. It is null if the one-argument constructor was used. Jackson
     * skips it.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Each of the two list queries is cached separately and stays null until its own method first
     * runs.
     */
    private Query<MapLocation> mapModule_LocationsQuery;
    private Query<MapLocation> plan_LocationsQuery;

    public MapLocationDao(DaoConfig config) {
        super(config);
    }

    public MapLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because ID is NOT NULL, an entity with a null id cannot be inserted. Nothing here
        // generates a key for it.
        db.execSQL("CREATE TABLE " + constraint + "'MAP_LOCATION' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'MAP_ID' TEXT," + // 1: mapId
                "'BOOTH_ID' TEXT," + // 2: boothId
                "'MODULE_ID' TEXT," + // 3: moduleId
                "'TARGET_TYPE' TEXT," + // 4: targetType
                "'TARGET_ID' TEXT," + // 5: targetId
                "'X' REAL," + // 6: x
                "'Y' REAL);"); // 7: y
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MAP_LOCATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MapLocation entity) {
        // Reusing the statement without clearing it would carry over the previous entity's values
        // into any field that is null now.
        stmt.clearBindings();
        // Called before the getters, so any values set in the save hook are saved.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindString(2, mapId);
        }
 
        String boothId = entity.getBoothId();
        if (boothId != null) {
            stmt.bindString(3, boothId);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(4, moduleId);
        }
 
        String targetType = entity.getTargetType();
        if (targetType != null) {
            stmt.bindString(5, targetType);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(6, targetId);
        }
 
        Float x = entity.getX();
        if (x != null) {
            // A float widens exactly to double for binding, and readEntity narrows it back with
            // getFloat. For example, 2.5f is stored as 2.5 and reads back as 2.5f.
            stmt.bindDouble(7, x);
        }
 
        Float y = entity.getY();
        if (y != null) {
            stmt.bindDouble(8, y);
        }
    }

    @Override
    protected void attachEntity(MapLocation entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key at column 0 of the slice. NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MapLocation readEntity(Cursor cursor, int offset) {
        MapLocation entity = new MapLocation();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MapLocation entity, int offset) {
        // Offsets 0 to 7 match the Properties ordinals, and each column is checked for NULL before
        // it is read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMapId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBoothId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModuleId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTargetType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTargetId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setX(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setY(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MapLocation entity, long rowId) {
        // rowId is ignored. The key is the entity's own text ID.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(MapLocation entity) {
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

    /** Internal query to resolve the "locations" to-many relationship of MapModule. */
    public synchronized List<MapLocation> _queryMapModule_Locations(String moduleId) {
        // Built once, with a null placeholder for the module id. Both list methods are
        // synchronized on this DAO, so neither query can be built twice at the same time.
        if (mapModule_LocationsQuery == null) {
            QueryBuilder<MapLocation> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.ModuleId.eq(null));
            mapModule_LocationsQuery = queryBuilder.build();
        }
        // forCurrentThread gives a per-thread copy, so setting the parameter here does not disturb
        // other threads. Passing a module id lists every location whose MODULE_ID equals it, or an
        // empty list if none do.
        Query<MapLocation> query = mapModule_LocationsQuery.forCurrentThread();
        query.setParameter(0, moduleId);
        return query.list();
    }

    /** Internal query to resolve the "locations" to-many relationship of Plan. */
    public synchronized List<MapLocation> _queryPlan_Locations(String mapId) {
        // Same pattern as the module query, but it filters on MAP_ID and caches its result in a
        // separate field.
        if (plan_LocationsQuery == null) {
            QueryBuilder<MapLocation> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.MapId.eq(null));
            plan_LocationsQuery = queryBuilder.build();
        }
        // The copy for the calling thread takes the map id as parameter 0, and list() runs the
        // query immediately.
        Query<MapLocation> query = plan_LocationsQuery.forCurrentThread();
        query.setParameter(0, mapId);
        return query.list();
    }

}

/*
 * Persists Waypoint links in the WAYPOINT table: each row names a source, a destination and a
 * module by string id and carries a distance. AbstractDao writes through bindValues and reads
 * through readKey and readEntity, and attachEntity hands entities the DaoSession. Three cached
 * queries, each built on first use, return the waypoints that match one destination, source or
 * module id; each selects on a single column. The Long key lives in _id and is taken from SQLite's
 * row id on insert.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Waypoint;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "WAYPOINT".
*/
public class WaypointDao extends AbstractDao<Waypoint, Long> {

    public static final String TABLENAME = "WAYPOINT";

    /**
     * Properties of entity Waypoint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SourceId = new Property(1, String.class, "sourceId", false, "SOURCE_ID");
        public final static Property DestinationId = new Property(2, String.class, "destinationId", false, "DESTINATION_ID");
        public final static Property ModuleId = new Property(3, String.class, "moduleId", false, "MODULE_ID");
        public final static Property Distance = new Property(4, Double.class, "distance", false, "DISTANCE");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Each of these queries is built on the first call of its own method and then reused; they
     * share no state with each other.
     */
    private Query<Waypoint> mapLocation_DestinationWaypointsQuery;
    private Query<Waypoint> mapLocation_SourceWaypointsQuery;
    private Query<Waypoint> mapModule_WaypointsQuery;

    public WaypointDao(DaoConfig config) {
        super(config);
    }

    public WaypointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' INTEGER PRIMARY KEY is SQLite's row id; DISTANCE is REAL, matching bindDouble on
        // write and getDouble on read.
        db.execSQL("CREATE TABLE " + constraint + "'WAYPOINT' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'SOURCE_ID' TEXT," + // 1: sourceId
                "'DESTINATION_ID' TEXT," + // 2: destinationId
                "'MODULE_ID' TEXT," + // 3: moduleId
                "'DISTANCE' REAL);"); // 4: distance
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WAYPOINT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Waypoint entity) {
        // The statement is reused, so clearing old bindings lets a null field go in as NULL
        // instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(2, sourceId);
        }
 
        String destinationId = entity.getDestinationId();
        if (destinationId != null) {
            stmt.bindString(3, destinationId);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(4, moduleId);
        }
 
        Double distance = entity.getDistance();
        if (distance != null) {
            // A null distance leaves the column NULL, which readEntity restores as null, not 0.0.
            stmt.bindDouble(5, distance);
        }
    }

    @Override
    protected void attachEntity(Waypoint entity) {
        super.attachEntity(entity);
        // Passes on the DaoSession given to the two-argument constructor; with the one-argument
        // constructor this is null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Waypoint readEntity(Cursor cursor, int offset) {
        // Creates an empty Waypoint and fills it through the three-argument readEntity, so both
        // read paths use one mapping.
        Waypoint entity = new Waypoint();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Waypoint entity, int offset) {
        // Offsets follow the Properties ordinals 0 to 4, so adding a column means changing the
        // table, the bind indexes and these offsets together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSourceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDestinationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModuleId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDistance(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Waypoint entity, long rowId) {
        // Writes the SQLite row id back into the entity: an insert with a null id that gets row id
        // 12 leaves getId() returning 12.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Waypoint entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows AbstractDao to refill existing Waypoint instances in place through the
        // three-argument readEntity.
        return true;
    }

    /** Internal query to resolve the "destinationWaypoints" to-many relationship of MapLocation. */
    public synchronized List<Waypoint> _queryMapLocation_DestinationWaypoints(String destinationId) {
        // The method is synchronized, so the query is built only once even under concurrent calls.
        if (mapLocation_DestinationWaypointsQuery == null) {
            QueryBuilder<Waypoint> queryBuilder = queryBuilder();
            // eq(null) reserves parameter 0, which is filled with destinationId below; the two
            // methods after this follow the same pattern with SOURCE_ID and MODULE_ID.
            queryBuilder.where(Properties.DestinationId.eq(null));
            mapLocation_DestinationWaypointsQuery = queryBuilder.build();
        }
        // Each thread gets its own copy, so the parameter set next applies to this call only.
        Query<Waypoint> query = mapLocation_DestinationWaypointsQuery.forCurrentThread();
        query.setParameter(0, destinationId);
        return query.list();
    }

    /** Internal query to resolve the "sourceWaypoints" to-many relationship of MapLocation. */
    public synchronized List<Waypoint> _queryMapLocation_SourceWaypoints(String sourceId) {
        // Built once on first call, then reused for every source id lookup.
        if (mapLocation_SourceWaypointsQuery == null) {
            QueryBuilder<Waypoint> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.SourceId.eq(null));
            mapLocation_SourceWaypointsQuery = queryBuilder.build();
        }
        Query<Waypoint> query = mapLocation_SourceWaypointsQuery.forCurrentThread();
        query.setParameter(0, sourceId);
        return query.list();
    }

    /** Internal query to resolve the "waypoints" to-many relationship of MapModule. */
    public synchronized List<Waypoint> _queryMapModule_Waypoints(String moduleId) {
        // Built once on first call, then reused for every module id lookup.
        if (mapModule_WaypointsQuery == null) {
            QueryBuilder<Waypoint> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.ModuleId.eq(null));
            mapModule_WaypointsQuery = queryBuilder.build();
        }
        Query<Waypoint> query = mapModule_WaypointsQuery.forCurrentThread();
        query.setParameter(0, moduleId);
        return query.list();
    }

}

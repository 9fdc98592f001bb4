/*
 * Maps MapHDMobilMapJsonMap objects to and from rows of a six-column SQLite table through
 * greenDAO's AbstractDao base class. The base class calls bindValues when saving, readKey and
 * readEntity when loading from a cursor, and updateKeyAfterInsert after an insert. Three places
 * describe the same column positions and must change together: the ordinals in Properties, the
 * column order in createTable, and the offsets used by the bind and read methods. Entities passed
 * to attachEntity receive the session, and the cached list query finds the rows that share one
 * ID_MAP_JSON_ROOT value.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MapHDMobilMapJsonMap;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "MAP_HDMOBIL_MAP_JSON_MAP".
*/
public class MapHDMobilMapJsonMapDao extends AbstractDao<MapHDMobilMapJsonMap, Long> {

    /**
     * The CREATE and DROP statements repeat this table name literally, so any rename must change
     * all three.
     */
    public static final String TABLENAME = "MAP_HDMOBIL_MAP_JSON_MAP";

    /**
     * Properties of entity MapHDMobilMapJsonMap.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal (the column position), Java type, field name,
         * primary-key flag and SQL column name. Ordinal 0 is the key column that readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Holds the id of the owning root row. The table declares no foreign key, so nothing
         * checks that a matching root row exists.
         */
        public final static Property IdMapJsonRoot = new Property(1, Long.class, "idMapJsonRoot", false, "ID_MAP_JSON_ROOT");
        public final static Property Current_map_file = new Property(2, String.class, "current_map_file", false, "CURRENT_MAP_FILE");
        public final static Property Project_name = new Property(3, String.class, "project_name", false, "PROJECT_NAME");
        public final static Property Current_map_updated = new Property(4, String.class, "current_map_updated", false, "CURRENT_MAP_UPDATED");
        public final static Property Current_map_comment = new Property(5, String.class, "current_map_comment", false, "CURRENT_MAP_COMMENT");
    };

    /**
     * Passed to every attached entity. The one-argument constructor never sets it, so it stays
     * null there. Jackson skips it when serializing.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Null until the first call of the relationship query method, which builds it once and reuses
     * it afterwards.
     */
    private Query<MapHDMobilMapJsonMap> mapHDMobilMapJsonRoot_MapHDMobilMapJsonMapListQuery;

    public MapHDMobilMapJsonMapDao(DaoConfig config) {
        super(config);
    }

    public MapHDMobilMapJsonMapDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With IF NOT EXISTS, a second call on an existing table succeeds instead of making
        // execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MAP_HDMOBIL_MAP_JSON_MAP' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_MAP_JSON_ROOT' INTEGER," + // 1: idMapJsonRoot
                "'CURRENT_MAP_FILE' TEXT," + // 2: current_map_file
                "'PROJECT_NAME' TEXT," + // 3: project_name
                "'CURRENT_MAP_UPDATED' TEXT," + // 4: current_map_updated
                "'CURRENT_MAP_COMMENT' TEXT);"); // 5: current_map_comment
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MAP_HDMOBIL_MAP_JSON_MAP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MapHDMobilMapJsonMap entity) {
        // The statement is reused between entities. Clearing it means a field that is null now
        // stays unbound and is written as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Runs before any getter is read, so any values the entity changes in this hook are the
        // ones written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // When id is null, the _id slot stays NULL and SQLite picks the next rowid. For example,
        // if the highest _id is 7, the new row gets 8, which updateKeyAfterInsert then copies
        // back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idMapJsonRoot = entity.getIdMapJsonRoot();
        if (idMapJsonRoot != null) {
            stmt.bindLong(2, idMapJsonRoot);
        }
 
        String current_map_file = entity.getCurrent_map_file();
        if (current_map_file != null) {
            stmt.bindString(3, current_map_file);
        }
 
        String project_name = entity.getProject_name();
        if (project_name != null) {
            stmt.bindString(4, project_name);
        }
 
        String current_map_updated = entity.getCurrent_map_updated();
        if (current_map_updated != null) {
            stmt.bindString(5, current_map_updated);
        }
 
        String current_map_comment = entity.getCurrent_map_comment();
        if (current_map_comment != null) {
            stmt.bindString(6, current_map_comment);
        }
    }

    @Override
    protected void attachEntity(MapHDMobilMapJsonMap entity) {
        // Registers the entity with the base class first, then gives it the session so it can
        // resolve related objects through it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the row slice that starts at offset. A NULL key gives null rather
        // than a numeric default.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MapHDMobilMapJsonMap readEntity(Cursor cursor, int offset) {
        MapHDMobilMapJsonMap entity = new MapHDMobilMapJsonMap();
        // Delegates to the three-argument form, so filling a new instance and refilling an
        // existing one share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MapHDMobilMapJsonMap entity, int offset) {
        // Every column is tested for NULL first, so absent values stay null in the wrapper-typed
        // fields instead of becoming 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdMapJsonRoot(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCurrent_map_file(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProject_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurrent_map_updated(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCurrent_map_comment(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MapHDMobilMapJsonMap entity, long rowId) {
        // In a table with an INTEGER PRIMARY KEY, the rowid and _id are the same value, so rowId 8
        // becomes the entity's id 8.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MapHDMobilMapJsonMap entity) {
        // A null entity gives a null key instead of a NullPointerException.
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

    /** Internal query to resolve the "mapHDMobilMapJsonMapList" to-many relationship of MapHDMobilMapJsonRoot. */
    public synchronized List<MapHDMobilMapJsonMap> _queryMapHDMobilMapJsonRoot_MapHDMobilMapJsonMapList(Long idMapJsonRoot) {
        // The query is built once with a null placeholder for the id; later calls only swap that
        // parameter. The method is synchronized so two threads cannot build the query at the same
        // time.
        if (mapHDMobilMapJsonRoot_MapHDMobilMapJsonMapListQuery == null) {
            QueryBuilder<MapHDMobilMapJsonMap> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdMapJsonRoot.eq(null));
            mapHDMobilMapJsonRoot_MapHDMobilMapJsonMapListQuery = queryBuilder.build();
        }
        // forCurrentThread returns a copy tied to the calling thread, so setting the parameter
        // does not disturb other threads. For example, passing 3 lists every row whose
        // ID_MAP_JSON_ROOT is 3, and an id with no matching rows gives an empty list.
        Query<MapHDMobilMapJsonMap> query = mapHDMobilMapJsonRoot_MapHDMobilMapJsonMapListQuery.forCurrentThread();
        query.setParameter(0, idMapJsonRoot);
        return query.list();
    }

}

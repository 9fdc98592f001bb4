/*
 * Maps MapHDMobilMapJsonVersions objects to rows of a five-column SQLite table through greenDAO's
 * AbstractDao. The base class calls bindValues when saving, readKey and readEntity when loading,
 * and updateKeyAfterInsert after an insert. Each row belongs to a map row through ID_MAP_JSON_MAP.
 * The synchronized list query returns all versions for one such id, building its query once and
 * reusing it. The ordinals in Properties, the column order in createTable and the bind and read
 * offsets must stay aligned.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MapHDMobilMapJsonVersions;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "MAP_HDMOBIL_MAP_JSON_VERSIONS".
*/
public class MapHDMobilMapJsonVersionsDao extends AbstractDao<MapHDMobilMapJsonVersions, Long> {

    public static final String TABLENAME = "MAP_HDMOBIL_MAP_JSON_VERSIONS";

    /**
     * Properties of entity MapHDMobilMapJsonVersions.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key that readKey reads and that updateKeyAfterInsert fills after an
         * insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Id of the owning map row. No foreign key is declared, so the value is never checked
         * against that table.
         */
        public final static Property IdMapJsonMap = new Property(1, Long.class, "idMapJsonMap", false, "ID_MAP_JSON_MAP");
        public final static Property Map_comment = new Property(2, String.class, "map_comment", false, "MAP_COMMENT");
        public final static Property Map_updated = new Property(3, String.class, "map_updated", false, "MAP_UPDATED");
        public final static Property Map_file = new Property(4, String.class, "map_file", false, "MAP_FILE");
    };

    /**
     * Passed to each attached entity. It stays null when the one-argument constructor is used.
     * Jackson skips it.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Null until the versions-list method first runs, which then caches it for all later calls.
     */
    private Query<MapHDMobilMapJsonVersions> mapHDMobilMapJsonMap_MapHDMobilMapJsonVersionsListQuery;

    public MapHDMobilMapJsonVersionsDao(DaoConfig config) {
        super(config);
    }

    public MapHDMobilMapJsonVersionsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call succeed when the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MAP_HDMOBIL_MAP_JSON_VERSIONS' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_MAP_JSON_MAP' INTEGER," + // 1: idMapJsonMap
                "'MAP_COMMENT' TEXT," + // 2: map_comment
                "'MAP_UPDATED' TEXT," + // 3: map_updated
                "'MAP_FILE' TEXT);"); // 4: map_file
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MAP_HDMOBIL_MAP_JSON_VERSIONS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MapHDMobilMapJsonVersions entity) {
        // The statement is reused between entities. Clearing it makes every field skipped below
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Must come before the getters, so values changed in the save hook are the ones bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // SQL bind positions start at 1, so ordinal 0 binds at position 1 and ordinal 4
            // (map_file) binds at position 5. A null id stays unbound, so SQLite generates the
            // key.
            stmt.bindLong(1, id);
        }
 
        Long idMapJsonMap = entity.getIdMapJsonMap();
        if (idMapJsonMap != null) {
            stmt.bindLong(2, idMapJsonMap);
        }
 
        String map_comment = entity.getMap_comment();
        if (map_comment != null) {
            stmt.bindString(3, map_comment);
        }
 
        String map_updated = entity.getMap_updated();
        if (map_updated != null) {
            stmt.bindString(4, map_updated);
        }
 
        String map_file = entity.getMap_file();
        if (map_file != null) {
            stmt.bindString(5, map_file);
        }
    }

    @Override
    protected void attachEntity(MapHDMobilMapJsonVersions entity) {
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
    public MapHDMobilMapJsonVersions readEntity(Cursor cursor, int offset) {
        MapHDMobilMapJsonVersions entity = new MapHDMobilMapJsonVersions();
        // Delegates to the overload, so new and existing instances are filled by the same mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MapHDMobilMapJsonVersions entity, int offset) {
        // Each column is checked for NULL before it is read, so missing values stay null rather
        // than becoming 0 or an empty default.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdMapJsonMap(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMap_comment(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMap_updated(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMap_file(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MapHDMobilMapJsonVersions entity, long rowId) {
        // With an INTEGER PRIMARY KEY, the rowid is the _id, so writing it back gives the entity
        // its stored key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MapHDMobilMapJsonVersions entity) {
        // A null entity returns a null key instead of throwing.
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

    /** Internal query to resolve the "mapHDMobilMapJsonVersionsList" to-many relationship of MapHDMobilMapJsonMap. */
    public synchronized List<MapHDMobilMapJsonVersions> _queryMapHDMobilMapJsonMap_MapHDMobilMapJsonVersionsList(Long idMapJsonMap) {
        // Built once, with a null placeholder standing for the map id. The synchronized method
        // keeps two threads from building it at the same time.
        if (mapHDMobilMapJsonMap_MapHDMobilMapJsonVersionsListQuery == null) {
            QueryBuilder<MapHDMobilMapJsonVersions> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdMapJsonMap.eq(null));
            mapHDMobilMapJsonMap_MapHDMobilMapJsonVersionsListQuery = queryBuilder.build();
        }
        // forCurrentThread gives each calling thread its own copy, so setting parameter 0 does not
        // affect other threads. For example, passing 5 returns every version row whose
        // ID_MAP_JSON_MAP is 5, or an empty list if there are none.
        Query<MapHDMobilMapJsonVersions> query = mapHDMobilMapJsonMap_MapHDMobilMapJsonVersionsListQuery.forCurrentThread();
        query.setParameter(0, idMapJsonMap);
        return query.list();
    }

}

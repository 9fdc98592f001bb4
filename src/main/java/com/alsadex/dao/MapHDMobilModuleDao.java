/*
 * Maps MapHDMobilModule objects to rows of an eleven-column SQLite table through greenDAO's
 * AbstractDao. The base class calls bindValues on writes, readKey and readEntity on reads, and
 * updateKeyAfterInsert after inserts. Unlike the tables with numeric keys, this key is a TEXT ID
 * that the caller must supply. Boolean fields are stored as INTEGER 1 or 0. The ordinals in
 * Properties, the column order in createTable and the bind and read offsets describe the same
 * positions and must change together.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MapHDMobilModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MAP_HDMOBIL_MODULE".
*/
public class MapHDMobilModuleDao extends AbstractDao<MapHDMobilModule, String> {

    public static final String TABLENAME = "MAP_HDMOBIL_MODULE";

    /**
     * Properties of entity MapHDMobilModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The String key is not a rowid alias, so the entity must already carry its id when it is
         * inserted.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Boolean properties use INTEGER columns. The conversion happens in bindValues and
         * readEntity, not in SQLite.
         */
        public final static Property IsAvailable = new Property(3, Boolean.class, "isAvailable", false, "IS_AVAILABLE");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property ReadyToDownload = new Property(5, Boolean.class, "readyToDownload", false, "READY_TO_DOWNLOAD");
        public final static Property List = new Property(6, String.class, "list", false, "LIST");
        public final static Property Zoom = new Property(7, Integer.class, "zoom", false, "ZOOM");
        public final static Property Floor = new Property(8, Integer.class, "floor", false, "FLOOR");
        public final static Property Route = new Property(9, Boolean.class, "route", false, "ROUTE");
        public final static Property StartGeoId = new Property(10, String.class, "startGeoId", false, "START_GEO_ID");
    };

    /**
     * Handed to each attached entity. It is null when the one-argument constructor is used.
     * Jackson ignores it.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public MapHDMobilModuleDao(DaoConfig config) {
        super(config);
    }

    public MapHDMobilModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is declared NOT NULL, so inserting an entity whose id is null fails with a constraint
        // error instead of receiving a generated key.
        db.execSQL("CREATE TABLE " + constraint + "'MAP_HDMOBIL_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'NAME' TEXT," + // 2: name
                "'IS_AVAILABLE' INTEGER," + // 3: isAvailable
                "'URL' TEXT," + // 4: url
                "'READY_TO_DOWNLOAD' INTEGER," + // 5: readyToDownload
                "'LIST' TEXT," + // 6: list
                "'ZOOM' INTEGER," + // 7: zoom
                "'FLOOR' INTEGER," + // 8: floor
                "'ROUTE' INTEGER," + // 9: route
                "'START_GEO_ID' TEXT);"); // 10: startGeoId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MAP_HDMOBIL_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MapHDMobilModule entity) {
        // The statement is reused, so clearing it makes each null field below bind as NULL instead
        // of keeping an earlier entity's value.
        stmt.clearBindings();
        // Runs before the getters, so the values written reflect any changes made in the save
        // hook.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Boolean isAvailable = entity.getIsAvailable();
        if (isAvailable != null) {
            // true binds 1 and false binds 0. A null Boolean leaves the slot NULL, so the column
            // holds three states: true, false and unknown.
            stmt.bindLong(4, isAvailable ? 1L: 0L);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        Boolean readyToDownload = entity.getReadyToDownload();
        if (readyToDownload != null) {
            stmt.bindLong(6, readyToDownload ? 1L: 0L);
        }
 
        String list = entity.getList();
        if (list != null) {
            stmt.bindString(7, list);
        }
 
        Integer zoom = entity.getZoom();
        if (zoom != null) {
            // Integer values widen to long for binding, and readEntity narrows them back with
            // getInt.
            stmt.bindLong(8, zoom);
        }
 
        Integer floor = entity.getFloor();
        if (floor != null) {
            stmt.bindLong(9, floor);
        }
 
        Boolean route = entity.getRoute();
        if (route != null) {
            stmt.bindLong(10, route ? 1L: 0L);
        }
 
        String startGeoId = entity.getStartGeoId();
        if (startGeoId != null) {
            stmt.bindString(11, startGeoId);
        }
    }

    @Override
    protected void attachEntity(MapHDMobilModule entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in column 0 of the row slice. A NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MapHDMobilModule readEntity(Cursor cursor, int offset) {
        MapHDMobilModule entity = new MapHDMobilModule();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MapHDMobilModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Any non-zero stored value reads as true. For example, 1 gives true, 0 gives false and
        // NULL gives null, and the same rule applies to readyToDownload and route.
        entity.setIsAvailable(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReadyToDownload(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setList(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // A NULL check comes before getInt, so a missing zoom or floor stays null instead of
        // reading as 0.
        entity.setZoom(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setFloor(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setRoute(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setStartGeoId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MapHDMobilModule entity, long rowId) {
        // rowId is ignored because the table's key is the text ID. The key reported after an
        // insert is the id the entity already held.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(MapHDMobilModule entity) {
        if(entity != null) {
            // A null entity gives a null key instead of throwing.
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

}

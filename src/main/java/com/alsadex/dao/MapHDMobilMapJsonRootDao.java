/*
 * Maps MapHDMobilMapJsonRoot objects to rows of a three-column SQLite table through greenDAO's
 * AbstractDao. The base class calls bindValues on writes, readKey and readEntity on reads, and
 * updateKeyAfterInsert after inserts. The ordinals in Properties, the column order in createTable
 * and the bind and read offsets describe the same positions and must stay aligned. Rows of the map
 * table point back to these rows through their ID_MAP_JSON_ROOT column.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MapHDMobilMapJsonRoot;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MAP_HDMOBIL_MAP_JSON_ROOT".
*/
public class MapHDMobilMapJsonRootDao extends AbstractDao<MapHDMobilMapJsonRoot, Long> {

    public static final String TABLENAME = "MAP_HDMOBIL_MAP_JSON_ROOT";

    /**
     * Properties of entity MapHDMobilMapJsonRoot.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key column. Its SQL name is "_id", while "id" is the Java field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Instance = new Property(1, String.class, "instance", false, "INSTANCE");
        public final static Property Customer_name = new Property(2, String.class, "customer_name", false, "CUSTOMER_NAME");
    };

    /**
     * Set only by the two-argument constructor and handed to each attached entity. Jackson ignores
     * it.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public MapHDMobilMapJsonRootDao(DaoConfig config) {
        super(config);
    }

    public MapHDMobilMapJsonRootDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeated create into a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MAP_HDMOBIL_MAP_JSON_ROOT' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'INSTANCE' TEXT," + // 1: instance
                "'CUSTOMER_NAME' TEXT);"); // 2: customer_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // If ifExists is false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MAP_HDMOBIL_MAP_JSON_ROOT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MapHDMobilMapJsonRoot entity) {
        // The statement is reused, so the reset is needed. Without it, a null field would carry
        // over the previous entity's bound value instead of being written as NULL.
        stmt.clearBindings();
        // Called before the getters, so any changes made in the save hook are what gets written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns a rowid, which updateKeyAfterInsert then
        // stores on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String instance = entity.getInstance();
        if (instance != null) {
            stmt.bindString(2, instance);
        }
 
        String customer_name = entity.getCustomer_name();
        if (customer_name != null) {
            stmt.bindString(3, customer_name);
        }
    }

    @Override
    protected void attachEntity(MapHDMobilMapJsonRoot entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null instead of a numeric default.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MapHDMobilMapJsonRoot readEntity(Cursor cursor, int offset) {
        MapHDMobilMapJsonRoot entity = new MapHDMobilMapJsonRoot();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MapHDMobilMapJsonRoot entity, int offset) {
        // Offsets 0 to 2 follow the ordinals in Properties. A non-zero offset lets this read its
        // columns out of a wider joined row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInstance(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCustomer_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MapHDMobilMapJsonRoot entity, long rowId) {
        // The rowid and _id are one value here, so, for example, rowId 12 becomes entity id 12 and
        // is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MapHDMobilMapJsonRoot entity) {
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

}

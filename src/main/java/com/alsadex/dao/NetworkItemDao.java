/*
 * Maps NetworkItem objects, which hold only a Long id, to the single-column NETWORK_ITEM table
 * through greenDAO's AbstractDao. Inserting an entity with no id makes SQLite assign the next
 * rowid in the _id INTEGER PRIMARY KEY column, and updateKeyAfterInsert writes it back to the
 * entity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.NetworkItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "NETWORK_ITEM".
*/
public class NetworkItemDao extends AbstractDao<NetworkItem, Long> {

    public static final String TABLENAME = "NETWORK_ITEM";

    /**
     * Properties of entity NetworkItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    };

    /**
     * Marked so Jackson leaves this field out; null when the one-argument constructor is used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public NetworkItemDao(DaoConfig config) {
        super(config);
    }

    public NetworkItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'NETWORK_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NETWORK_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NetworkItem entity) {
        // Clearing the reused statement ensures a null id goes in as NULL rather than the previous
        // entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /**
     * Gives the entity the session this DAO was built with, null if the one-argument constructor
     * was used.
     */
    @Override
    protected void attachEntity(NetworkItem entity) {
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
    public NetworkItem readEntity(Cursor cursor, int offset) {
        NetworkItem entity = new NetworkItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NetworkItem entity, int offset) {
        // The only column is read at offset, so the id can come from within a wider joined row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NetworkItem entity, long rowId) {
        // Stores the rowid SQLite assigned on insert so the entity now carries its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(NetworkItem entity) {
        // A null entity yields a null key rather than an exception.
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

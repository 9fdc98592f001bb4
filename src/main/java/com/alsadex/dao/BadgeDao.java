/*
 * Maps Badge entities to the BADGE table through greenDAO's AbstractDao, keyed by a Long id, with
 * one Long column and seven TEXT columns after the key. The Properties ordinals, the column order
 * in createTable, the bind indexes in bindValues and the cursor offsets in readEntity must stay in
 * step. A write first runs onBeforeSave and then binds every field that is not null. A read turns
 * each NULL column into a null field, and attached entities receive the session held by this DAO.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Badge;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "BADGE".
*/
public class BadgeDao extends AbstractDao<Badge, Long> {

    public static final String TABLENAME = "BADGE";

    /**
     * Properties of entity Badge.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The _id column is an INTEGER PRIMARY KEY, so inserting with a null id makes SQLite
         * assign one, which updateKeyAfterInsert stores back on the entity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Params = new Property(4, String.class, "params", false, "PARAMS");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Input = new Property(6, String.class, "input", false, "INPUT");
        public final static Property Method = new Property(7, String.class, "method", false, "METHOD");
        public final static Property Codetype = new Property(8, String.class, "codetype", false, "CODETYPE");
    };

    /**
     * Null when the one-argument constructor was used; attachEntity passes that null on to
     * entities.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public BadgeDao(DaoConfig config) {
        super(config);
    }

    public BadgeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so the call is harmless on a database that already has
        // the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BADGE' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'URL' TEXT," + // 2: url
                "'TYPE' TEXT," + // 3: type
                "'PARAMS' TEXT," + // 4: params
                "'NAME' TEXT," + // 5: name
                "'INPUT' TEXT," + // 6: input
                "'METHOD' TEXT," + // 7: method
                "'CODETYPE' TEXT);"); // 8: codetype
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BADGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Badge entity) {
        // Resets every parameter first, because the statement can be reused and a null field below
        // is simply not bound, leaving NULL in its column.
        stmt.clearBindings();
        // Must come before the getters so that any values it sets on fields are the ones written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one more than the Properties ordinal: ordinal 0 id binds
            // at 1 and ordinal 8 codetype at 9.
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(5, params);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String input = entity.getInput();
        if (input != null) {
            stmt.bindString(7, input);
        }
 
        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(8, method);
        }
 
        String codetype = entity.getCodetype();
        if (codetype != null) {
            stmt.bindString(9, codetype);
        }
    }

    @Override
    protected void attachEntity(Badge entity) {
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
    public Badge readEntity(Cursor cursor, int offset) {
        Badge entity = new Badge();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Badge entity, int offset) {
        // All columns are read relative to offset, so with offset 2 id is column 2 and codetype
        // column 10. isNull is checked first so that a NULL column gives null rather than 0 or an
        // empty value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParams(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInput(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMethod(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCodetype(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Badge entity, long rowId) {
        // Puts SQLite's row id on the entity after an insert, so a badge saved with a null id
        // carries its key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Badge entity) {
        // A null entity gives a null key instead of throwing.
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

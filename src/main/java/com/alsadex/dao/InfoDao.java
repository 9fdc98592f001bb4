/*
 * Maps Info objects to the INFO table, which holds a Long key in _id, an event id and five text
 * fields. createTable and dropTable set up the schema. bindValues copies the fields into statement
 * parameters 1 to 7, and readEntity copies cursor columns offset to offset + 6 back, both in
 * Properties order. Inserted rows have their row id written back as the id, and entities loaded or
 * inserted receive the session given to the two-argument constructor.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Info;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "INFO".
*/
public class InfoDao extends AbstractDao<Info, Long> {

    public static final String TABLENAME = "INFO";

    /**
     * Properties of entity Info.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property Access = new Property(3, String.class, "access", false, "ACCESS");
        public final static Property Descname = new Property(4, String.class, "descname", false, "DESCNAME");
        public final static Property Accessname = new Property(5, String.class, "accessname", false, "ACCESSNAME");
        /**
         * Partnersname has the last ordinal, 6, so the seven columns in createTable, the seven
         * bind indexes and the seven cursor reads must all stay in step with these ordinals.
         */
        public final static Property Partnersname = new Property(6, String.class, "partnersname", false, "PARTNERSNAME");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public InfoDao(DaoConfig config) {
        super(config);
    }

    public InfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes repeated calls harmless once the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'INFO' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'DESC' TEXT," + // 2: desc
                "'ACCESS' TEXT," + // 3: access
                "'DESCNAME' TEXT," + // 4: descname
                "'ACCESSNAME' TEXT," + // 5: accessname
                "'PARTNERSNAME' TEXT);"); // 6: partnersname
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes SQLite throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Info entity) {
        // Clearing first keeps values from the previously bound entity out of columns whose fields
        // are now null.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            // Bind indexes start at 1 while ordinals start at 0, so desc, with ordinal 2, binds at
            // 3.
            stmt.bindString(3, desc);
        }
 
        String access = entity.getAccess();
        if (access != null) {
            stmt.bindString(4, access);
        }
 
        String descname = entity.getDescname();
        if (descname != null) {
            stmt.bindString(5, descname);
        }
 
        String accessname = entity.getAccessname();
        if (accessname != null) {
            stmt.bindString(6, accessname);
        }
 
        String partnersname = entity.getPartnersname();
        if (partnersname != null) {
            // A null partnersname is not bound, which after clearBindings stores NULL.
            stmt.bindString(7, partnersname);
        }
    }

    @Override
    protected void attachEntity(Info entity) {
        super.attachEntity(entity);
        // Hands the session to the entity after the base class has registered it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so it is read at offset itself, and
        // NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Info readEntity(Cursor cursor, int offset) {
        Info entity = new Info();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Info entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccess(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccessname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // With offset 0, partnersname comes from column 6. NULL is kept as null, not turned into
        // an empty string.
        entity.setPartnersname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Info entity, long rowId) {
        // _id is the INTEGER PRIMARY KEY and so equals the row id, which is why the inserted row
        // id becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Info entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates on Info rows, not only inserts and loads.
        return true;
    }

}

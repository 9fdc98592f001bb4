/*
 * Maps MyAgenda objects to rows of the MY_AGENDA table and back through greenDAO's AbstractDao,
 * keyed by a Long that is also the SQLite rowid. createTable and dropTable manage the schema.
 * bindValues writes an entity's four fields into a prepared statement, and the readEntity methods
 * rebuild entities from a cursor. Column order in createTable, the Property ordinals, the bind
 * positions (ordinal plus one) and the cursor offsets all follow the same 0–3 sequence, so a new
 * column has to be added at the same place in all four.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MyAgenda;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MY_AGENDA".
*/
public class MyAgendaDao extends AbstractDao<MyAgenda, Long> {

    public static final String TABLENAME = "MY_AGENDA";

    /**
     * Properties of entity MyAgenda.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives its ordinal (the column position), Java type, field name, whether it
         * is the primary key, and the column name; Id maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Driver = new Property(1, String.class, "driver", false, "DRIVER");
        public final static Property Help = new Property(2, String.class, "help", false, "HELP");
        public final static Property Raz = new Property(3, Boolean.class, "raz", false, "RAZ");
    };

    /**
     * Marked so Jackson leaves this field out if the DAO is serialized; it stays null when the
     * one-argument constructor is used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public MyAgendaDao(DaoConfig config) {
        super(config);
    }

    public MyAgendaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MY_AGENDA' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'DRIVER' TEXT," + // 1: driver
                "'HELP' TEXT," + // 2: help
                "'RAZ' INTEGER);"); // 3: raz
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_AGENDA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyAgenda entity) {
        // The statement is reused across entities, so clearing it first makes every null field
        // below go in as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // With a null id the _id column stays NULL, and SQLite picks the rowid itself because _id
        // is an INTEGER PRIMARY KEY; updateKeyAfterInsert then copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String driver = entity.getDriver();
        if (driver != null) {
            stmt.bindString(2, driver);
        }
 
        String help = entity.getHelp();
        if (help != null) {
            stmt.bindString(3, help);
        }
 
        Boolean raz = entity.getRaz();
        if (raz != null) {
            // Stored in the INTEGER column as 1 for true and 0 for false.
            stmt.bindLong(4, raz ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(MyAgenda entity) {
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
    public MyAgenda readEntity(Cursor cursor, int offset) {
        MyAgenda entity = new MyAgenda();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAgenda entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDriver(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHelp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Any nonzero stored value reads back as true; a NULL column gives null, so all three
        // Boolean states survive a save and load.
        entity.setRaz(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyAgenda entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MyAgenda entity) {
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

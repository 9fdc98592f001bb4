/*
 * Maps MyAgendaGroup objects, which hold only an id and a name, to the MY_AGENDA_GROUP table
 * through greenDAO's AbstractDao, keyed by a Long rowid. Related events are not read here;
 * MyAgendaEventDao queries them from MY_AGENDA_EVENT by matching its NAME_ID column. Column order
 * 0–1 must match across createTable, Properties, bindValues and readEntity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MyAgendaGroup;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MY_AGENDA_GROUP".
*/
public class MyAgendaGroupDao extends AbstractDao<MyAgendaGroup, Long> {

    public static final String TABLENAME = "MY_AGENDA_GROUP";

    /**
     * Properties of entity MyAgendaGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    };

    /**
     * Marked so Jackson leaves this field out; null when the one-argument constructor is used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public MyAgendaGroupDao(DaoConfig config) {
        super(config);
    }

    public MyAgendaGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists set, an existing table is left in place instead of the statement
        // failing.
        db.execSQL("CREATE TABLE " + constraint + "'MY_AGENDA_GROUP' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'NAME' TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_AGENDA_GROUP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyAgendaGroup entity) {
        // Clearing the reused statement makes a null name go in as NULL rather than the last
        // entity's name.
        stmt.clearBindings();
        // Runs the entity's hook before the fields are read, so its changes are the values bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns the rowid, which updateKeyAfterInsert
        // writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected void attachEntity(MyAgendaGroup entity) {
        super.attachEntity(entity);
        // Hands the entity the session this DAO was built with.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyAgendaGroup readEntity(Cursor cursor, int offset) {
        MyAgendaGroup entity = new MyAgendaGroup();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAgendaGroup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Columns are read relative to offset, so the group can be read from the middle of a
        // joined row.
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyAgendaGroup entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MyAgendaGroup entity) {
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

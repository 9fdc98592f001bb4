/*
 * Maps Collect objects to rows of the COLLECT table through greenDAO's AbstractDao. Each row holds
 * a Long _id, an ENABLED flag stored as an integer, and an ID_VISIT string. bindValues writes the
 * fields in createTable's order and readEntity reads them back the same way. An entity inserted
 * without an id receives SQLite's generated row id through updateKeyAfterInsert.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Collect;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "COLLECT".
*/
public class CollectDao extends AbstractDao<Collect, Long> {

    public static final String TABLENAME = "COLLECT";

    /**
     * Properties of entity Collect.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A Boolean that can be null; it maps to an INTEGER column that holds 1, 0 or NULL.
         */
        public final static Property Enabled = new Property(1, Boolean.class, "enabled", false, "ENABLED");
        public final static Property IdVisit = new Property(2, String.class, "idVisit", false, "ID_VISIT");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public CollectDao(DaoConfig config) {
        super(config);
    }

    public CollectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is the rowid alias, so inserting with no id generates one.
        db.execSQL("CREATE TABLE " + constraint + "'COLLECT' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ENABLED' INTEGER," + // 1: enabled
                "'ID_VISIT' TEXT);"); // 2: idVisit
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COLLECT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Collect entity) {
        // Null fields are skipped below, so clearing keeps a reused statement from carrying over
        // the previous entity's values.
        stmt.clearBindings();
        // Runs before the getters, so changes made in this hook are what get saved.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // true is written as 1 and false as 0; a null flag leaves the column NULL.
            stmt.bindLong(2, enabled ? 1L: 0L);
        }
 
        String idVisit = entity.getIdVisit();
        if (idVisit != null) {
            stmt.bindString(3, idVisit);
        }
    }

    @Override
    protected void attachEntity(Collect entity) {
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
    public Collect readEntity(Cursor cursor, int offset) {
        Collect entity = new Collect();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Collect entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Any non-zero stored value reads back as true and 0 as false, while NULL stays null, so
        // writing and then reading the flag returns the same value.
        entity.setEnabled(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setIdVisit(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Collect entity, long rowId) {
        // Stores the generated row id in the entity; for this table it equals _id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Collect entity) {
        // A null entity yields a null key instead of an exception.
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

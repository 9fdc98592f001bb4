/*
 * Maps BadgeStructure entities to the BADGE_STRUCTURE table through greenDAO's AbstractDao, keyed
 * by a Long id, with three TEXT columns after the key. The Properties ordinals, createTable's
 * column order, the bind indexes in bindValues (ordinal plus one) and readEntity's cursor offsets
 * share one order and must change together. Writes call onBeforeSave and then bind only the
 * non-null fields; reads map NULL columns to null fields, and attachEntity gives each entity this
 * DAO's session.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.BadgeStructure;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "BADGE_STRUCTURE".
*/
public class BadgeStructureDao extends AbstractDao<BadgeStructure, Long> {

    public static final String TABLENAME = "BADGE_STRUCTURE";

    /**
     * Properties of entity BadgeStructure.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is _id, an INTEGER PRIMARY KEY, so a null id on insert is filled by SQLite and
         * copied back by updateKeyAfterInsert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Although it is named as an id, this column is TEXT, bound with bindString and read with
         * getString.
         */
        public final static Property IdStructure = new Property(1, String.class, "idStructure", false, "ID_STRUCTURE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property DisplayCode = new Property(3, String.class, "displayCode", false, "DISPLAY_CODE");
    };

    /**
     * Null when the single-argument constructor is used, which attachEntity passes on unchanged.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public BadgeStructureDao(DaoConfig config) {
        super(config);
    }

    public BadgeStructureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the call makes no change, and does not fail, if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BADGE_STRUCTURE' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_STRUCTURE' TEXT," + // 1: idStructure
                "'TYPE' TEXT," + // 2: type
                "'DISPLAY_CODE' TEXT);"); // 3: displayCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BADGE_STRUCTURE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BadgeStructure entity) {
        // The statement can be reused, so stale values are cleared; a null field left unbound
        // below is stored as NULL.
        stmt.clearBindings();
        // Runs first so that fields it changes are read by the getters that follow.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idStructure = entity.getIdStructure();
        if (idStructure != null) {
            stmt.bindString(2, idStructure);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String displayCode = entity.getDisplayCode();
        if (displayCode != null) {
            stmt.bindString(4, displayCode);
        }
    }

    @Override
    protected void attachEntity(BadgeStructure entity) {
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
    public BadgeStructure readEntity(Cursor cursor, int offset) {
        BadgeStructure entity = new BadgeStructure();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BadgeStructure entity, int offset) {
        // Columns are read from offset on in Properties order: with offset 4, id is column 4 and
        // displayCode column 7; NULL columns become null fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdStructure(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplayCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BadgeStructure entity, long rowId) {
        // The row id SQLite reports for the insert becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BadgeStructure entity) {
        // Returns null for a null entity rather than throwing.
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

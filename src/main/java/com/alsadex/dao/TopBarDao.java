/*
 * Persists TopBar objects in a three-column SQLite table: the "_id" key, a Long ID_EVENT and a
 * text BG. greenDAO's AbstractDao calls bindValues to write a row and readKey and readEntity to
 * load one. A Property's ordinal ties together its column position, its bind index (ordinal + 1)
 * and its cursor offset. Inserts without an id receive one from SQLite through
 * updateKeyAfterInsert. attachEntity gives loaded entities the DAO's session.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.TopBar;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TOP_BAR".
*/
public class TopBarDao extends AbstractDao<TopBar, Long> {

    public static final String TABLENAME = "TOP_BAR";

    /**
     * Properties of entity TopBar.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Key at ordinal 0; readKey and getKey both work from this column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A plain INTEGER column; createTable gives it no foreign-key constraint.
         */
        public final static Property IdEvent = new Property(1, Long.class, "idEvent", false, "ID_EVENT");
        public final static Property Bg = new Property(2, String.class, "bg", false, "BG");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Leaves daoSession null, so attachEntity passes null to each entity.
     */
    public TopBarDao(DaoConfig config) {
        super(config);
    }

    public TopBarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Without the flag, creating the table a second time throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TOP_BAR' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_EVENT' INTEGER," + // 1: idEvent
                "'BG' TEXT);"); // 2: bg
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TOP_BAR'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TopBar entity) {
        // Fields that are null skip their bind below. Clearing first makes them NULL rather than
        // the previous entity's values.
        stmt.clearBindings();
        // Runs before the getters are read, so its changes to the entity are saved.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves index 1 NULL, and SQLite then assigns the row id.
            stmt.bindLong(1, id);
        }
 
        Long idEvent = entity.getIdEvent();
        if (idEvent != null) {
            // idEvent is a Long and binds as an integer at index 2 (ordinal 1 plus one).
            stmt.bindLong(2, idEvent);
        }
 
        String bg = entity.getBg();
        if (bg != null) {
            stmt.bindString(3, bg);
        }
    }

    @Override
    protected void attachEntity(TopBar entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // NULL in the key column gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TopBar readEntity(Cursor cursor, int offset) {
        TopBar entity = new TopBar();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TopBar entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // idEvent is read with getLong at offset + 1; a NULL stays null instead of becoming 0.
        entity.setIdEvent(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TopBar entity, long rowId) {
        // Stores the assigned row id so the entity refers to its new row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TopBar entity) {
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

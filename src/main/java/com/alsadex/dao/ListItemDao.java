/*
 * Maps ListItem entities to the LIST_ITEM table, keyed by a text ID instead of a rowid. bindValues
 * writes the four fields into a reused statement, readEntity restores them from a cursor at a
 * given offset, and attachEntity passes this DAO's session to each loaded or inserted entity.
 * Because the key is text, the entity must already carry its id when inserted; nothing here
 * assigns one.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.ListItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LIST_ITEM".
*/
public class ListItemDao extends AbstractDao<ListItem, String> {

    public static final String TABLENAME = "LIST_ITEM";

    /**
     * Properties of entity ListItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is ID, and the DAO's key type is String to match.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Up = new Property(1, Integer.class, "up", false, "UP");
        public final static Property Tag = new Property(2, Boolean.class, "tag", false, "TAG");
        public final static Property IdTagSettings = new Property(3, Long.class, "idTagSettings", false, "ID_TAG_SETTINGS");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public ListItemDao(DaoConfig config) {
        super(config);
    }

    public ListItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is a TEXT key declared NOT NULL, so SQLite rejects any insert where the id is NULL.
        db.execSQL("CREATE TABLE " + constraint + "'LIST_ITEM' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'UP' INTEGER," + // 1: up
                "'TAG' INTEGER," + // 2: tag
                "'ID_TAG_SETTINGS' INTEGER);"); // 3: idTagSettings
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LIST_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ListItem entity) {
        // Clears the previous entity's values, so a null id stays NULL and the insert fails on the
        // constraint above.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            // The text key binds at position 1 like every other field, one above its ordinal.
            stmt.bindString(1, id);
        }
 
        Integer up = entity.getUp();
        if (up != null) {
            stmt.bindLong(2, up);
        }
 
        Boolean tag = entity.getTag();
        if (tag != null) {
            // tag is saved as 1 for true and 0 for false.
            stmt.bindLong(3, tag ? 1L: 0L);
        }
 
        Long idTagSettings = entity.getIdTagSettings();
        if (idTagSettings != null) {
            stmt.bindLong(4, idTagSettings);
        }
    }

    @Override
    protected void attachEntity(ListItem entity) {
        super.attachEntity(entity);
        // Entities get the session passed to the two-argument constructor; with the other
        // constructor they get null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // A text key is read with getString; a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ListItem readEntity(Cursor cursor, int offset) {
        ListItem entity = new ListItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ListItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUp(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        // Any non-zero stored value reads as true.
        entity.setTag(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setIdTagSettings(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ListItem entity, long rowId) {
        // A TEXT primary key is not the rowid, so rowId is ignored and the id the entity already
        // holds is returned as its key.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(ListItem entity) {
        // Returns null for a null entity instead of throwing.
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

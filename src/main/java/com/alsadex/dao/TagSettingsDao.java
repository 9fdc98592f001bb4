/*
 * Maps TagSettings entities to the TAG_SETTINGS table: a long _id key, the text columns ID_LIST,
 * TITLE, SUBTITLE and COLOR, and the integer columns SELMAX and SELMIN. bindValues writes the
 * seven fields into parameters 1 to 7 in column order, and readEntity reads them back from cursor
 * columns offset + 0 to offset + 6. After an insert, the new rowid is copied into the entity's id
 * so that getKey returns it afterwards.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.TagSettings;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TAG_SETTINGS".
*/
public class TagSettingsDao extends AbstractDao<TagSettings, Long> {

    public static final String TABLENAME = "TAG_SETTINGS";

    /**
     * Properties of entity TagSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; the column is _id while the property is id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdList = new Property(1, String.class, "idList", false, "ID_LIST");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Subtitle = new Property(3, String.class, "subtitle", false, "SUBTITLE");
        /**
         * selmax and selmin are Integer properties stored in INTEGER columns; nothing here checks
         * that selmin is no greater than selmax.
         */
        public final static Property Selmax = new Property(4, Integer.class, "selmax", false, "SELMAX");
        public final static Property Selmin = new Property(5, Integer.class, "selmin", false, "SELMIN");
        public final static Property Color = new Property(6, String.class, "color", false, "COLOR");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public TagSettingsDao(DaoConfig config) {
        super(config);
    }

    public TagSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The order of columns fixes the indexes used below: SELMAX is column 4, so it is bound at
        // 5 and read from offset + 4.
        db.execSQL("CREATE TABLE " + constraint + "'TAG_SETTINGS' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_LIST' TEXT," + // 1: idList
                "'TITLE' TEXT," + // 2: title
                "'SUBTITLE' TEXT," + // 3: subtitle
                "'SELMAX' INTEGER," + // 4: selmax
                "'SELMIN' INTEGER," + // 5: selmin
                "'COLOR' TEXT);"); // 6: color
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TAG_SETTINGS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TagSettings entity) {
        // The statement is shared between rows, so every parameter is reset to NULL before the new
        // values are bound.
        stmt.clearBindings();
        // Runs first, so the getters below see any values it sets.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL and SQLite chooses the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idList = entity.getIdList();
        if (idList != null) {
            stmt.bindString(2, idList);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(4, subtitle);
        }
 
        Integer selmax = entity.getSelmax();
        if (selmax != null) {
            // The Integer is widened to long for binding; it is read back with getInt, which fits
            // because only int values are ever written.
            stmt.bindLong(5, selmax);
        }
 
        Integer selmin = entity.getSelmin();
        if (selmin != null) {
            // A null selmin is written as NULL and comes back as null, not as 0.
            stmt.bindLong(6, selmin);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(7, color);
        }
    }

    @Override
    protected void attachEntity(TagSettings entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of the entity's columns; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TagSettings readEntity(Cursor cursor, int offset) {
        TagSettings entity = new TagSettings();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TagSettings entity, int offset) {
        // Each isNull check keeps a NULL column as null; getLong and getInt would turn it into 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdList(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubtitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // With offset 0, SELMAX is column 4 and SELMIN is column 5.
        entity.setSelmax(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSelmin(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TagSettings entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so equals the rowid; an insert returning rowId 21 sets
        // id to 21.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TagSettings entity) {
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

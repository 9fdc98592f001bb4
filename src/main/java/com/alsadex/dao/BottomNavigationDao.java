/*
 * Maps BottomNavigation objects to rows of the BOTTOM_NAVIGATION table through greenDAO's
 * AbstractDao, keyed by a Long _id that SQLite assigns when none is given. bindValues writes an
 * entity's seven fields into an insert or update statement, and readEntity fills an entity from a
 * cursor. Both follow the column order of createTable and the ordinals in Properties. After an
 * insert, updateKeyAfterInsert stores the new row id in the entity, and attachEntity hands it the
 * DaoSession.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.BottomNavigation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "BOTTOM_NAVIGATION".
*/
public class BottomNavigationDao extends AbstractDao<BottomNavigation, Long> {

    public static final String TABLENAME = "BOTTOM_NAVIGATION";

    /**
     * Properties of entity BottomNavigation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ID_EVENT is a plain INTEGER column with no foreign-key constraint in createTable, so any
         * Long value or null is accepted.
         */
        public final static Property IdEvent = new Property(1, Long.class, "idEvent", false, "ID_EVENT");
        /**
         * The colour fields are held as TEXT and are bound and read back unchanged, without
         * parsing.
         */
        public final static Property CollapserBgColor = new Property(2, String.class, "CollapserBgColor", false, "COLLAPSER_BG_COLOR");
        public final static Property CollapserIconColor = new Property(3, String.class, "CollapserIconColor", false, "COLLAPSER_ICON_COLOR");
        public final static Property BottomNavigationBgColor = new Property(4, String.class, "BottomNavigationBgColor", false, "BOTTOM_NAVIGATION_BG_COLOR");
        public final static Property BottomNavigationHeaderBgColor = new Property(5, String.class, "BottomNavigationHeaderBgColor", false, "BOTTOM_NAVIGATION_HEADER_BG_COLOR");
        public final static Property BottomNavigationHeaderTxtColor = new Property(6, String.class, "BottomNavigationHeaderTxtColor", false, "BOTTOM_NAVIGATION_HEADER_TXT_COLOR");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * With this constructor daoSession stays null, so attachEntity gives entities a null session.
     */
    public BottomNavigationDao(DaoConfig config) {
        super(config);
    }

    public BottomNavigationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so a repeated call on an existing table does nothing
        // instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BOTTOM_NAVIGATION' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_EVENT' INTEGER," + // 1: idEvent
                "'COLLAPSER_BG_COLOR' TEXT," + // 2: CollapserBgColor
                "'COLLAPSER_ICON_COLOR' TEXT," + // 3: CollapserIconColor
                "'BOTTOM_NAVIGATION_BG_COLOR' TEXT," + // 4: BottomNavigationBgColor
                "'BOTTOM_NAVIGATION_HEADER_BG_COLOR' TEXT," + // 5: BottomNavigationHeaderBgColor
                "'BOTTOM_NAVIGATION_HEADER_TXT_COLOR' TEXT);"); // 6: BottomNavigationHeaderTxtColor
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOTTOM_NAVIGATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BottomNavigation entity) {
        // Because null fields are skipped rather than bound, clearing first keeps a reused
        // statement from writing the previous entity's values into those columns.
        stmt.clearBindings();
        // Called before the getters, so changes the entity makes in this hook are included in the
        // row.
        entity.onBeforeSave();
 
        // Positions are 1-based and one above each Properties ordinal, from id at 1 to
        // BottomNavigationHeaderTxtColor at 7. A null id leaves _id NULL, so SQLite generates one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idEvent = entity.getIdEvent();
        if (idEvent != null) {
            stmt.bindLong(2, idEvent);
        }
 
        String CollapserBgColor = entity.getCollapserBgColor();
        if (CollapserBgColor != null) {
            stmt.bindString(3, CollapserBgColor);
        }
 
        String CollapserIconColor = entity.getCollapserIconColor();
        if (CollapserIconColor != null) {
            stmt.bindString(4, CollapserIconColor);
        }
 
        String BottomNavigationBgColor = entity.getBottomNavigationBgColor();
        if (BottomNavigationBgColor != null) {
            stmt.bindString(5, BottomNavigationBgColor);
        }
 
        String BottomNavigationHeaderBgColor = entity.getBottomNavigationHeaderBgColor();
        if (BottomNavigationHeaderBgColor != null) {
            stmt.bindString(6, BottomNavigationHeaderBgColor);
        }
 
        String BottomNavigationHeaderTxtColor = entity.getBottomNavigationHeaderTxtColor();
        if (BottomNavigationHeaderTxtColor != null) {
            stmt.bindString(7, BottomNavigationHeaderTxtColor);
        }
    }

    @Override
    protected void attachEntity(BottomNavigation entity) {
        super.attachEntity(entity);
        // The session comes from the two-argument constructor and is given to every entity this
        // DAO loads or saves.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the _id column is read, found at offset, where this table's columns begin in the
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BottomNavigation readEntity(Cursor cursor, int offset) {
        BottomNavigation entity = new BottomNavigation();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BottomNavigation entity, int offset) {
        // Columns offset + 0 to offset + 6 must stay in createTable's order; with offset 0,
        // HEADER_TXT_COLOR is column 6. An isNull check keeps NULL columns as null fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdEvent(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCollapserBgColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCollapserIconColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBottomNavigationBgColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBottomNavigationHeaderBgColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBottomNavigationHeaderTxtColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BottomNavigation entity, long rowId) {
        // Writes the insert's row id into the entity; since _id is the rowid, the entity now holds
        // its stored key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BottomNavigation entity) {
        // A null entity returns a null key instead of throwing.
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

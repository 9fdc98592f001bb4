/*
 * Maps HomeButton entities to rows of the HOME_BUTTON table for greenDAO's AbstractDao, keyed by
 * the Long _id column. Text fields map to TEXT columns. The Long and Integer fields map to INTEGER
 * columns, and the visibility flag is stored as 0 or 1. Each of the eleven Properties ordinals
 * must match the column order in createTable, the 1-based indices in bindValues and the cursor
 * offsets in readEntity. On insert, bindValues fills the statement and updateKeyAfterInsert writes
 * the new row id back; on load, readEntity rebuilds the entity and attachEntity hands it the
 * session.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.HomeButton;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "HOME_BUTTON".
*/
public class HomeButtonDao extends AbstractDao<HomeButton, Long> {

    public static final String TABLENAME = "HOME_BUTTON";

    /**
     * Properties of entity HomeButton.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make _id the entity key that readKey and getKey
         * return.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Display = new Property(3, String.class, "display", false, "DISPLAY");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Module = new Property(5, String.class, "module", false, "MODULE");
        public final static Property ModuleId = new Property(6, String.class, "moduleId", false, "MODULE_ID");
        public final static Property ColorFilter = new Property(7, Integer.class, "colorFilter", false, "COLOR_FILTER");
        public final static Property Prio = new Property(8, Integer.class, "prio", false, "PRIO");
        public final static Property Subtitle = new Property(9, String.class, "subtitle", false, "SUBTITLE");
        /**
         * Boolean, but kept in an INTEGER column as 0 or 1.
         */
        public final static Property IsVisible = new Property(10, Boolean.class, "isVisible", false, "IS_VISIBLE");
    };

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null to each entity.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public HomeButtonDao(DaoConfig config) {
        super(config);
    }

    public HomeButtonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, SQLite treats it as the row id and assigns one when
        // an insert leaves it NULL. Adding a column here needs a matching Properties entry, bind
        // index and cursor offset.
        db.execSQL("CREATE TABLE " + constraint + "'HOME_BUTTON' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'TITLE' TEXT," + // 2: title
                "'DISPLAY' TEXT," + // 3: display
                "'ICON' TEXT," + // 4: icon
                "'MODULE' TEXT," + // 5: module
                "'MODULE_ID' TEXT," + // 6: moduleId
                "'COLOR_FILTER' INTEGER," + // 7: colorFilter
                "'PRIO' INTEGER," + // 8: prio
                "'SUBTITLE' TEXT," + // 9: subtitle
                "'IS_VISIBLE' INTEGER);"); // 10: isVisible
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HOME_BUTTON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HomeButton entity) {
        // The statement is reused across entities, so old bindings are cleared first; any null
        // field below is then left unbound and stored as NULL.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, one above each property ordinal: id at ordinal 0 binds at
            // 1, isVisible at ordinal 10 binds at 11.
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String display = entity.getDisplay();
        if (display != null) {
            stmt.bindString(4, display);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(6, module);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(7, moduleId);
        }
 
        Integer colorFilter = entity.getColorFilter();
        if (colorFilter != null) {
            // The Integer widens to long for binding and reads back with getInt, so any int value,
            // negative ones included, round-trips.
            stmt.bindLong(8, colorFilter);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            // Bound the same way as colorFilter; a null prio stays NULL in the column and reads
            // back as null, not 0.
            stmt.bindLong(9, prio);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(10, subtitle);
        }
 
        Boolean isVisible = entity.getIsVisible();
        if (isVisible != null) {
            // true binds 1 and false binds 0; readEntity turns any nonzero value back into true.
            stmt.bindLong(11, isVisible ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(HomeButton entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the cursor; the key is the first of
        // them, and a NULL cell yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HomeButton readEntity(Cursor cursor, int offset) {
        HomeButton entity = new HomeButton();
        // Delegates to the three-argument form so the column mapping lives in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HomeButton entity, int offset) {
        // Each column is read at offset plus its property ordinal, and a NULL cell gives a null
        // field rather than 0 or an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplay(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModule(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setModuleId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Read with getInt, matching the Integer that bindValues widened to long.
        entity.setColorFilter(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPrio(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSubtitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false; a NULL cell
        // gives null, which differs from false.
        entity.setIsVisible(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HomeButton entity, long rowId) {
        // The row id SQLite returned for the insert becomes the entity id, so a new entity gains
        // its key here.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(HomeButton entity) {
        // A null entity has no key and yields null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True marks the entity as mutable, so greenDAO may set its key after insert through
        // updateKeyAfterInsert.
        return true;
    }

}

/*
 * Maps LeadsSettingsCityTracker objects to rows of a ten-column SQLite table through greenDAO's
 * AbstractDao, keyed by the Long in _id. The base class calls all of these methods: saving goes
 * through bindValues, then updateKeyAfterInsert and attachEntity, and loading goes through readKey
 * and readEntity at a cursor offset. Three nullable Boolean flags are kept in INTEGER columns
 * holding 1 or 0. Column order is shared by the Properties ordinals, CREATE TABLE, the 1-based
 * bind slots and the 0-based cursor reads, so a new or moved column must be changed in all four.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LeadsSettingsCityTracker;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEADS_SETTINGS_CITY_TRACKER".
*/
public class LeadsSettingsCityTrackerDao extends AbstractDao<LeadsSettingsCityTracker, Long> {

    /**
     * createTable and dropTable repeat this name as literal text, so a rename must change all
     * three.
     */
    public static final String TABLENAME = "LEADS_SETTINGS_CITY_TRACKER";

    /**
     * Properties of entity LeadsSettingsCityTracker.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdSettings = new Property(1, Long.class, "idSettings", false, "ID_SETTINGS");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Text = new Property(3, String.class, "text", false, "TEXT");
        public final static Property ListId = new Property(4, String.class, "listId", false, "LIST_ID");
        public final static Property BgColor = new Property(5, String.class, "bgColor", false, "BG_COLOR");
        public final static Property Color = new Property(6, String.class, "color", false, "COLOR");
        /**
         * The three flags sit at ordinals 7 to 9, so they bind to slots 8 to 10 and are read from
         * offset plus 7 to 9.
         */
        public final static Property Enabled = new Property(7, Boolean.class, "enabled", false, "ENABLED");
        public final static Property Display = new Property(8, Boolean.class, "display", false, "DISPLAY");
        public final static Property AskEveryDay = new Property(9, Boolean.class, "askEveryDay", false, "ASK_EVERY_DAY");
    };

    /**
     * Null when the one-argument constructor was used, in which case attachEntity passes null to
     * every entity.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public LeadsSettingsCityTrackerDao(DaoConfig config) {
        super(config);
    }

    public LeadsSettingsCityTrackerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_SETTINGS_CITY_TRACKER' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_SETTINGS' INTEGER," + // 1: idSettings
                "'NAME' TEXT," + // 2: name
                "'TEXT' TEXT," + // 3: text
                "'LIST_ID' TEXT," + // 4: listId
                "'BG_COLOR' TEXT," + // 5: bgColor
                "'COLOR' TEXT," + // 6: color
                "'ENABLED' INTEGER," + // 7: enabled
                "'DISPLAY' INTEGER," + // 8: display
                "'ASK_EVERY_DAY' INTEGER);"); // 9: askEveryDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_SETTINGS_CITY_TRACKER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsSettingsCityTracker entity) {
        // Null fields are skipped below, so clearing the reused statement first is what makes them
        // NULL instead of the last entity's value.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // Without an id, SQLite assigns the next row id to the INTEGER PRIMARY KEY, which
        // updateKeyAfterInsert then stores on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idSettings = entity.getIdSettings();
        if (idSettings != null) {
            stmt.bindLong(2, idSettings);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(4, text);
        }
 
        String listId = entity.getListId();
        if (listId != null) {
            stmt.bindString(5, listId);
        }
 
        String bgColor = entity.getBgColor();
        if (bgColor != null) {
            stmt.bindString(6, bgColor);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(7, color);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(8, enabled ? 1L: 0L);
        }
 
        Boolean display = entity.getDisplay();
        if (display != null) {
            stmt.bindLong(9, display ? 1L: 0L);
        }
 
        Boolean askEveryDay = entity.getAskEveryDay();
        // askEveryDay true binds 1 at slot 10, false binds 0, and null leaves the column NULL.
        if (askEveryDay != null) {
            stmt.bindLong(10, askEveryDay ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(LeadsSettingsCityTracker entity) {
        // Runs the base attach first, then hands the entity the stored session, which may be null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the entity's first column, so it sits exactly at offset; a NULL _id gives
        // null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsSettingsCityTracker readEntity(Cursor cursor, int offset) {
        LeadsSettingsCityTracker entity = new LeadsSettingsCityTracker();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsSettingsCityTracker entity, int offset) {
        // With offset 10, for example, NAME is read at column 12 and ASK_EVERY_DAY at column 19.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdSettings(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setListId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBgColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any nonzero value reads as true, so a stored 1 gives true, 0 gives false and NULL gives
        // null.
        entity.setEnabled(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setDisplay(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setAskEveryDay(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsSettingsCityTracker entity, long rowId) {
        // Overwrites the id even when one was bound; for an INTEGER PRIMARY KEY the row id equals
        // _id, so an explicit id comes back the same.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LeadsSettingsCityTracker entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true; readEntity with an existing entity and updateKeyAfterInsert both write into
        // objects that already exist.
        return true;
    }

}

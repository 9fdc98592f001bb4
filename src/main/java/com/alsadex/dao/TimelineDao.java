/*
 * Maps Timeline entities to the TIMELINE table, keyed by a text ID that must not be NULL. The
 * other columns are the texts NAME, TYPE, IS_ENABLED and STRINGIFIED_MODULE_INFO, and four integer
 * id columns for design and settings records. bindValues writes the nine fields into parameters 1
 * to 9, and readEntity reads them back from offset + 0 to offset + 8. Because the key is text, the
 * rowid from an insert is not used as the key; updateKeyAfterInsert keeps the id the entity
 * already had.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Timeline;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TIMELINE".
*/
public class TimelineDao extends AbstractDao<Timeline, String> {

    public static final String TABLENAME = "TIMELINE";

    /**
     * Properties of entity Timeline.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Unlike the other tables in this package, the key is a String stored in a column named
         * ID, not a long _id.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        /**
         * isEnabled is a String in a TEXT column, not a boolean; it is stored and read back
         * exactly as given.
         */
        public final static Property IsEnabled = new Property(3, String.class, "isEnabled", false, "IS_ENABLED");
        /**
         * Stored as one text value; this DAO never parses its contents.
         */
        public final static Property StringifiedModuleInfo = new Property(4, String.class, "stringifiedModuleInfo", false, "STRINGIFIED_MODULE_INFO");
        /**
         * This column and the three after it hold Long values in INTEGER columns; no foreign-key
         * constraint ties them to other tables.
         */
        public final static Property IdDesignFeed = new Property(5, Long.class, "idDesignFeed", false, "ID_DESIGN_FEED");
        public final static Property IdDesignBonjourHome = new Property(6, Long.class, "idDesignBonjourHome", false, "ID_DESIGN_BONJOUR_HOME");
        public final static Property IdDesignBonjourCard = new Property(7, Long.class, "idDesignBonjourCard", false, "ID_DESIGN_BONJOUR_CARD");
        public final static Property IdSettingsOptions = new Property(8, Long.class, "idSettingsOptions", false, "ID_SETTINGS_OPTIONS");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public TimelineDao(DaoConfig config) {
        super(config);
    }

    public TimelineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The primary key is declared TEXT and NOT NULL, so every inserted row needs a non-null
        // id, and each id may appear only once.
        db.execSQL("CREATE TABLE " + constraint + "'TIMELINE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'TYPE' TEXT," + // 2: type
                "'IS_ENABLED' TEXT," + // 3: isEnabled
                "'STRINGIFIED_MODULE_INFO' TEXT," + // 4: stringifiedModuleInfo
                "'ID_DESIGN_FEED' INTEGER," + // 5: idDesignFeed
                "'ID_DESIGN_BONJOUR_HOME' INTEGER," + // 6: idDesignBonjourHome
                "'ID_DESIGN_BONJOUR_CARD' INTEGER," + // 7: idDesignBonjourCard
                "'ID_SETTINGS_OPTIONS' INTEGER);"); // 8: idSettingsOptions
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TIMELINE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Timeline entity) {
        // Resets all nine parameters to NULL, so a null field is written as NULL instead of the
        // previous row's value.
        stmt.clearBindings();
        // Runs before the getters, so anything it sets on the entity is what gets written.
        entity.onBeforeSave();
 
        String id = entity.getId();
        // A null id leaves parameter 1 NULL, which the NOT NULL constraint on ID makes SQLite
        // reject when the row is inserted.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String isEnabled = entity.getIsEnabled();
        if (isEnabled != null) {
            stmt.bindString(4, isEnabled);
        }
 
        String stringifiedModuleInfo = entity.getStringifiedModuleInfo();
        if (stringifiedModuleInfo != null) {
            stmt.bindString(5, stringifiedModuleInfo);
        }
 
        Long idDesignFeed = entity.getIdDesignFeed();
        if (idDesignFeed != null) {
            // Bind index 6 matches ordinal 5, since statement parameters start at 1 while ordinals
            // start at 0.
            stmt.bindLong(6, idDesignFeed);
        }
 
        Long idDesignBonjourHome = entity.getIdDesignBonjourHome();
        if (idDesignBonjourHome != null) {
            stmt.bindLong(7, idDesignBonjourHome);
        }
 
        Long idDesignBonjourCard = entity.getIdDesignBonjourCard();
        if (idDesignBonjourCard != null) {
            stmt.bindLong(8, idDesignBonjourCard);
        }
 
        Long idSettingsOptions = entity.getIdSettingsOptions();
        if (idSettingsOptions != null) {
            stmt.bindLong(9, idSettingsOptions);
        }
    }

    @Override
    protected void attachEntity(Timeline entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key with getString from offset + 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Timeline readEntity(Cursor cursor, int offset) {
        Timeline entity = new Timeline();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Timeline entity, int offset) {
        // The isNull checks keep NULL columns as null; for the Long columns below, getLong alone
        // would turn them into 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsEnabled(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStringifiedModuleInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // With offset 0, ID_DESIGN_FEED is column 5; with offset 9, it would be column 14.
        entity.setIdDesignFeed(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setIdDesignBonjourHome(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIdDesignBonjourCard(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setIdSettingsOptions(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Timeline entity, long rowId) {
        // rowId is ignored: for a TEXT primary key the rowid is a separate value, so the key is
        // always the id the entity already holds.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Timeline entity) {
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

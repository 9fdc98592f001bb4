/*
 * Maps LeadsSettingsAskForId objects to rows of a six-column SQLite table through greenDAO's
 * AbstractDao, keyed by the Long in _id. The base class drives each call: a save runs bindValues
 * on a prepared statement, then updateKeyAfterInsert and attachEntity, and a load runs readKey and
 * readEntity at a cursor offset. Column order is shared by the Properties ordinals, the CREATE
 * TABLE text, the 1-based bind slots and the 0-based cursor reads, so they must change together.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LeadsSettingsAskForId;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEADS_SETTINGS_ASK_FOR_ID".
*/
public class LeadsSettingsAskForIdDao extends AbstractDao<LeadsSettingsAskForId, Long> {

    public static final String TABLENAME = "LEADS_SETTINGS_ASK_FOR_ID";

    /**
     * Properties of entity LeadsSettingsAskForId.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the column's place in CREATE TABLE and its cursor offset, and
         * bindValues uses ordinal plus one, so ENABLED at ordinal 3 binds to slot 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdSettings = new Property(1, Long.class, "idSettings", false, "ID_SETTINGS");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Enabled = new Property(3, Boolean.class, "enabled", false, "ENABLED");
        public final static Property BgColor = new Property(4, String.class, "bgColor", false, "BG_COLOR");
        public final static Property Color = new Property(5, String.class, "color", false, "COLOR");
    };

    /**
     * Only the two-argument constructor sets this; otherwise it stays null and attachEntity hands
     * null to each entity.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public LeadsSettingsAskForIdDao(DaoConfig config) {
        super(config);
    }

    public LeadsSettingsAskForIdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With false the prefix is empty, and the statement fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_SETTINGS_ASK_FOR_ID' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_SETTINGS' INTEGER," + // 1: idSettings
                "'NAME' TEXT," + // 2: name
                "'ENABLED' INTEGER," + // 3: enabled
                "'BG_COLOR' TEXT," + // 4: bgColor
                "'COLOR' TEXT);"); // 5: color
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_SETTINGS_ASK_FOR_ID'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsSettingsAskForId entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound, so without this clear a null field would keep the previous entity's value instead
        // of NULL.
        stmt.clearBindings();
        // Runs before any getter is read, so any change it makes to the entity is what gets
        // stored.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite picks the row id for the INTEGER PRIMARY KEY and
        // updateKeyAfterInsert copies it back.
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
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // true binds 1, false binds 0 and null leaves NULL, so all three states survive a
            // round trip.
            stmt.bindLong(4, enabled ? 1L: 0L);
        }
 
        String bgColor = entity.getBgColor();
        if (bgColor != null) {
            stmt.bindString(5, bgColor);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(6, color);
        }
    }

    @Override
    protected void attachEntity(LeadsSettingsAskForId entity) {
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
    public LeadsSettingsAskForId readEntity(Cursor cursor, int offset) {
        LeadsSettingsAskForId entity = new LeadsSettingsAskForId();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsSettingsAskForId entity, int offset) {
        // Offset marks where this entity's columns begin; with offset 6, for example, NAME comes
        // from column 8 and COLOR from column 11.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdSettings(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnabled(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setBgColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsSettingsAskForId entity, long rowId) {
        // For an INTEGER PRIMARY KEY the row id is the _id value, so an id bound at insert comes
        // back unchanged.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LeadsSettingsAskForId entity) {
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

/*
 * Maps AdvertCampaign objects to a five-column SQLite table whose primary key is a text id
 * supplied by the caller, using greenDAO's AbstractDao. Writes go through bindValues, which fills
 * a prepared statement from the entity's getters. Reads go through readKey and the two readEntity
 * methods, which copy cursor columns starting at a given offset. The text key has the same type as
 * Advert's CAMPAIGN_ID column, which AdvertDao filters on to list the adverts of one campaign.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AdvertCampaign;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ADVERT_CAMPAIGN".
*/
public class AdvertCampaignDao extends AbstractDao<AdvertCampaign, String> {

    public static final String TABLENAME = "ADVERT_CAMPAIGN";

    /**
     * Properties of entity AdvertCampaign.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is both the column's position in CREATE TABLE and its cursor offset, and
         * ordinal+1 is its bind index. For example, Src (4) is bound at index 5 and read at
         * offset+4.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property TargetType = new Property(2, String.class, "targetType", false, "TARGET_TYPE");
        public final static Property Target = new Property(3, String.class, "target", false, "TARGET");
        public final static Property Src = new Property(4, String.class, "src", false, "SRC");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public AdvertCampaignDao(DaoConfig config) {
        super(config);
    }

    public AdvertCampaignDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without ifNotExists the statement fails if the table already exists. The NOT NULL key
        // means a campaign without an id cannot be inserted.
        db.execSQL("CREATE TABLE " + constraint + "'ADVERT_CAMPAIGN' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'TARGET_TYPE' TEXT," + // 2: targetType
                "'TARGET' TEXT," + // 3: target
                "'SRC' TEXT);"); // 4: src
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ADVERT_CAMPAIGN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AdvertCampaign entity) {
        // Resets every parameter to NULL, so a field skipped for being null is stored as NULL and
        // not as the previous entity's value.
        stmt.clearBindings();
        // The hook runs before the getters below, so its changes are included in the row.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String targetType = entity.getTargetType();
        if (targetType != null) {
            stmt.bindString(3, targetType);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(4, target);
        }
 
        String src = entity.getSrc();
        if (src != null) {
            stmt.bindString(5, src);
        }
    }

    @Override
    protected void attachEntity(AdvertCampaign entity) {
        super.attachEntity(entity);
        // Runs after the base class attaches the entity, so each loaded or saved campaign holds
        // the session given to this DAO.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the row, at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdvertCampaign readEntity(Cursor cursor, int offset) {
        AdvertCampaign entity = new AdvertCampaign();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdvertCampaign entity, int offset) {
        // Overwrites every field of an existing instance. Because isEntityUpdateable returns true,
        // the base class may use this to refresh entities it already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTargetType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTarget(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSrc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AdvertCampaign entity, long rowId) {
        // The caller-supplied text id remains the key. The rowId SQLite reports is not used.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(AdvertCampaign entity) {
        // Returns null for a null entity, and also for an entity that has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows existing AdvertCampaign instances to be updated in place from the database.
        return true;
    }

}

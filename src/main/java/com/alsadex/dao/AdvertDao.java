/*
 * Maps Advert objects to a six-column SQLite table with a database-generated Long key, using
 * greenDAO's AbstractDao. Each advert carries a text CAMPAIGN_ID and a numeric CONFIG_ID. Two
 * synchronized methods list the adverts that share a given campaign id or config id, building each
 * query once and reusing it. The remaining members follow one fixed column order, shared by
 * Properties, createTable, bindValues and readEntity. In that order, TIME, ROTATE and PRIO are
 * Integer fields stored as INTEGER columns.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Advert;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "ADVERT".
*/
public class AdvertDao extends AbstractDao<Advert, Long> {

    public static final String TABLENAME = "ADVERT";

    /**
     * Properties of entity Advert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is read at offset+n and bound at index n+1, so ConfigId (5) is bound at 6 and
         * read at offset+5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, Integer.class, "time", false, "TIME");
        public final static Property Rotate = new Property(2, Integer.class, "rotate", false, "ROTATE");
        public final static Property Prio = new Property(3, Integer.class, "prio", false, "PRIO");
        public final static Property CampaignId = new Property(4, String.class, "campaignId", false, "CAMPAIGN_ID");
        public final static Property ConfigId = new Property(5, Long.class, "configId", false, "CONFIG_ID");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built once and reused. It is written only inside a synchronized method, so the lazy
     * initialisation runs once even when threads race.
     */
    private Query<Advert> advertCampaign_AdvertsQuery;
    private Query<Advert> advertConfig_AdvertsQuery;

    public AdvertDao(DaoConfig config) {
        super(config);
    }

    public AdvertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CAMPAIGN_ID and CONFIG_ID are plain columns with no foreign-key constraint, so the table
        // itself does not check that the referenced campaign or config exists.
        db.execSQL("CREATE TABLE " + constraint + "'ADVERT' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'TIME' INTEGER," + // 1: time
                "'ROTATE' INTEGER," + // 2: rotate
                "'PRIO' INTEGER," + // 3: prio
                "'CAMPAIGN_ID' TEXT," + // 4: campaignId
                "'CONFIG_ID' INTEGER);"); // 5: configId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ADVERT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Advert entity) {
        // Clearing first turns every null field into a NULL column, and a null id lets SQLite
        // assign the key.
        stmt.clearBindings();
        // The entity hook runs before any getter is read, so its changes are stored.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer time = entity.getTime();
        if (time != null) {
            // The Integer is widened to long for binding and read back with getInt, so values stay
            // within int range either way.
            stmt.bindLong(2, time);
        }
 
        Integer rotate = entity.getRotate();
        if (rotate != null) {
            stmt.bindLong(3, rotate);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            stmt.bindLong(4, prio);
        }
 
        String campaignId = entity.getCampaignId();
        if (campaignId != null) {
            stmt.bindString(5, campaignId);
        }
 
        Long configId = entity.getConfigId();
        if (configId != null) {
            stmt.bindLong(6, configId);
        }
    }

    @Override
    protected void attachEntity(Advert entity) {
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
    public Advert readEntity(Cursor cursor, int offset) {
        Advert entity = new Advert();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Advert entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Each nullable column maps to null, never to 0, so an absent TIME stays distinguishable
        // from a TIME of 0.
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setRotate(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPrio(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCampaignId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setConfigId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Advert entity, long rowId) {
        // INTEGER PRIMARY KEY aliases the rowid, so the rowid is the advert's id and is copied
        // into the entity.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Advert entity) {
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

    /** Internal query to resolve the "adverts" to-many relationship of AdvertCampaign. */
    public synchronized List<Advert> _queryAdvertCampaign_Adverts(String campaignId) {
        // The first call builds the query with a placeholder value for the single condition. Every
        // call then replaces parameter 0 with the requested campaign id.
        if (advertCampaign_AdvertsQuery == null) {
            QueryBuilder<Advert> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.CampaignId.eq(null));
            advertCampaign_AdvertsQuery = queryBuilder.build();
        }
        // forCurrentThread returns an instance owned by the calling thread, so setting its
        // parameter does not disturb a query running on another thread.
        Query<Advert> query = advertCampaign_AdvertsQuery.forCurrentThread();
        query.setParameter(0, campaignId);
        return query.list();
    }

    /** Internal query to resolve the "adverts" to-many relationship of AdvertConfig. */
    public synchronized List<Advert> _queryAdvertConfig_Adverts(Long configId) {
        if (advertConfig_AdvertsQuery == null) {
            QueryBuilder<Advert> queryBuilder = queryBuilder();
            // Same pattern as the campaign query, matching CONFIG_ID against the configId passed
            // in.
            queryBuilder.where(Properties.ConfigId.eq(null));
            advertConfig_AdvertsQuery = queryBuilder.build();
        }
        Query<Advert> query = advertConfig_AdvertsQuery.forCurrentThread();
        query.setParameter(0, configId);
        return query.list();
    }

}

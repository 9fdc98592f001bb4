/*
 * Maps Splash entities to the SPLASH SQLite table through greenDAO's AbstractDao, keyed by a
 * String ID supplied with the entity rather than generated. bindValues runs the entity's
 * onBeforeSave hook and then binds the seven columns by position, and readEntity rebuilds an
 * entity from a cursor at a column offset. Because the key is a string already held by the entity,
 * updateKeyAfterInsert ignores the SQLite row id. A lazily built query, cached in a field and
 * copied per thread, lists the splashes whose EVENT_ID equals a given Long.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Splash;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "SPLASH".
*/
public class SplashDao extends AbstractDao<Splash, String> {

    /**
     * Must match the literal table name repeated in createTable and dropTable.
     */
    public static final String TABLENAME = "SPLASH";

    /**
     * Properties of entity Splash.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is a String primary key in column ID, so it is not the SQLite row id and must be set
         * before insert.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property CampaignName = new Property(1, String.class, "campaignName", false, "CAMPAIGN_NAME");
        public final static Property ImageUrl = new Property(2, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Target = new Property(3, String.class, "target", false, "TARGET");
        public final static Property Time = new Property(4, Integer.class, "time", false, "TIME");
        public final static Property Sort = new Property(5, Integer.class, "sort", false, "SORT");
        /**
         * EVENT_ID is the column _queryInfoEvent_Splashs filters on.
         */
        public final static Property EventId = new Property(6, Long.class, "eventId", false, "EVENT_ID");
    };

    /**
     * Marked for Jackson to skip; left null by the one-argument constructor.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Created on first use by _queryInfoEvent_Splashs and reused on later calls.
     */
    private Query<Splash> infoEvent_SplashsQuery;

    public SplashDao(DaoConfig config) {
        super(config);
    }

    public SplashDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so an entity with a null id is rejected by the
        // constraint instead of getting a generated key.
        db.execSQL("CREATE TABLE " + constraint + "'SPLASH' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'CAMPAIGN_NAME' TEXT," + // 1: campaignName
                "'IMAGE_URL' TEXT," + // 2: imageUrl
                "'TARGET' TEXT," + // 3: target
                "'TIME' INTEGER," + // 4: time
                "'SORT' INTEGER," + // 5: sort
                "'EVENT_ID' INTEGER);"); // 6: eventId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SPLASH'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Splash entity) {
        // Resets the reused statement so fields skipped below for being null are written as NULL.
        stmt.clearBindings();
        // Runs before any getter is read, so its changes to the entity are what get bound.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String campaignName = entity.getCampaignName();
        if (campaignName != null) {
            stmt.bindString(2, campaignName);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(4, target);
        }
 
        Integer time = entity.getTime();
        if (time != null) {
            // time and sort are Integer and eventId is Long; all bind as long, and readEntity
            // reads them back with getInt and getLong.
            stmt.bindLong(5, time);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(6, sort);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(7, eventId);
        }
    }

    @Override
    protected void attachEntity(Splash entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Splash readEntity(Cursor cursor, int offset) {
        Splash entity = new Splash();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Splash entity, int offset) {
        // offset is the column holding ID; with offset 0, eventId is read from column 6.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCampaignName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTarget(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSort(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setEventId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Splash entity, long rowId) {
        // The entity already carries its String key, so the numeric rowId is unused and the entity
        // is left unchanged.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Splash entity) {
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

    /** Internal query to resolve the "splashs" to-many relationship of InfoEvent. */
    public synchronized List<Splash> _queryInfoEvent_Splashs(Long eventId) {
        // Synchronized, so concurrent first calls still build one query; the null in eq only
        // reserves parameter slot 0.
        if (infoEvent_SplashsQuery == null) {
            QueryBuilder<Splash> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.EventId.eq(null));
            infoEvent_SplashsQuery = queryBuilder.build();
        }
        // forCurrentThread gives the caller a copy tied to its thread, so the parameter set next
        // does not change another thread's query.
        Query<Splash> query = infoEvent_SplashsQuery.forCurrentThread();
        query.setParameter(0, eventId);
        // Returns every row whose EVENT_ID equals the argument, or an empty list when none match.
        return query.list();
    }

}

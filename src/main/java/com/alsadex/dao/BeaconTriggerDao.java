/*
 * Maps BeaconTrigger entities to the BEACON_TRIGGER table through greenDAO's AbstractDao, keyed by
 * a String id the entity supplies itself, and also lists all triggers whose ID_MODULE equals a
 * given value. The Properties ordinals, createTable's column order, the bind indexes in bindValues
 * and readEntity's cursor offsets share one order. The actions list is written to a single TEXT
 * column by serializeStringList and rebuilt by deserializeStringList, so the two helpers must read
 * and write the same text format. The list lookup builds its query once and reuses it, giving each
 * thread its own copy.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.BeaconTrigger;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import static com.alsadex.dao.FieldSerializer.deserializeStringList;
import static com.alsadex.dao.FieldSerializer.serializeStringList;

/** 
 * DAO for table "BEACON_TRIGGER".
*/
public class BeaconTriggerDao extends AbstractDao<BeaconTrigger, String> {

    public static final String TABLENAME = "BEACON_TRIGGER";

    /**
     * Properties of entity BeaconTrigger.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property TriggerAction = new Property(3, String.class, "triggerAction", false, "TRIGGER_ACTION");
        public final static Property TriggerCount = new Property(4, String.class, "triggerCount", false, "TRIGGER_COUNT");
        /**
         * Although this property is typed as a List, its column holds one TEXT value made by
         * serializeStringList.
         */
        public final static Property Actions = new Property(5, java.util.List.class, "actions", false, "ACTIONS");
        /**
         * Declared as INTEGER and read with getLong, so the full 64-bit Long value is kept.
         */
        public final static Property LastTriggerTimestamp = new Property(6, Long.class, "lastTriggerTimestamp", false, "LAST_TRIGGER_TIMESTAMP");
        public final static Property CurrentCount = new Property(7, Integer.class, "currentCount", false, "CURRENT_COUNT");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryBeaconModule_BeaconTriggerList and reused by later calls;
     * it is only touched inside that synchronized method.
     */
    private Query<BeaconTrigger> beaconModule_BeaconTriggerListQuery;

    public BeaconTriggerDao(DaoConfig config) {
        super(config);
    }

    public BeaconTriggerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, repeated calls leave an existing table as it is instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BEACON_TRIGGER' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'NAME' TEXT," + // 2: name
                "'TRIGGER_ACTION' TEXT," + // 3: triggerAction
                "'TRIGGER_COUNT' TEXT," + // 4: triggerCount
                "'ACTIONS' TEXT," + // 5: actions
                "'LAST_TRIGGER_TIMESTAMP' INTEGER," + // 6: lastTriggerTimestamp
                "'CURRENT_COUNT' INTEGER);"); // 7: currentCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BEACON_TRIGGER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BeaconTrigger entity) {
        // The statement can be reused, so earlier values are cleared; each null field skipped
        // below ends up NULL.
        stmt.clearBindings();
        // Must run before the getters so that field values it sets are the ones bound.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String triggerAction = entity.getTriggerAction();
        if (triggerAction != null) {
            stmt.bindString(4, triggerAction);
        }
 
        String triggerCount = entity.getTriggerCount();
        if (triggerCount != null) {
            stmt.bindString(5, triggerCount);
        }
 
        // A null list becomes a NULL column and reads back as null, while an empty list is not
        // null and is passed to serializeStringList.
        List<String> actions = entity.getActions();
        if (actions != null) {
            stmt.bindString(6, serializeStringList(actions));
        }
 
        Long lastTriggerTimestamp = entity.getLastTriggerTimestamp();
        if (lastTriggerTimestamp != null) {
            stmt.bindLong(7, lastTriggerTimestamp);
        }
 
        Integer currentCount = entity.getCurrentCount();
        if (currentCount != null) {
            stmt.bindLong(8, currentCount);
        }
    }

    @Override
    protected void attachEntity(BeaconTrigger entity) {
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
    public BeaconTrigger readEntity(Cursor cursor, int offset) {
        BeaconTrigger entity = new BeaconTrigger();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BeaconTrigger entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTriggerAction(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTriggerCount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The column is turned back into a list only when it is not NULL, so deserializeStringList
        // never receives a null here.
        entity.setActions(cursor.isNull(offset + 5) ? null : deserializeStringList(cursor.getString(offset + 5)));
        entity.setLastTriggerTimestamp(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        // Fields are read from offset on: with offset 2, id is column 2, actions column 7 and
        // currentCount column 9.
        entity.setCurrentCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(BeaconTrigger entity, long rowId) {
        // rowId is ignored because the key is the entity's own String id; ID is declared NOT NULL,
        // so a null id fails on insert.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(BeaconTrigger entity) {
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

    /** Internal query to resolve the "beaconTriggerList" to-many relationship of BeaconModule. */
    public synchronized List<BeaconTrigger> _queryBeaconModule_BeaconTriggerList(String idModule) {
        // The condition is built with null in place of the value, which is set on each call below,
        // so the SQL is built only once.
        if (beaconModule_BeaconTriggerListQuery == null) {
            QueryBuilder<BeaconTrigger> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdModule.eq(null));
            beaconModule_BeaconTriggerListQuery = queryBuilder.build();
        }
        // forCurrentThread returns a copy owned by the calling thread, so the parameter set next
        // cannot change the query used by another thread.
        Query<BeaconTrigger> query = beaconModule_BeaconTriggerListQuery.forCurrentThread();
        // Parameter 0 is the only ID_MODULE condition: idModule "a" returns every trigger whose
        // ID_MODULE is "a". No ORDER BY is set, so row order is not fixed.
        query.setParameter(0, idModule);
        return query.list();
    }

}

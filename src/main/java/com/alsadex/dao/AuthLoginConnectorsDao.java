/*
 * Maps AuthLoginConnectors objects to the AUTH_LOGIN_CONNECTORS table, which has only ID_EVENT, TP
 * and PRIO and no primary-key column, so the DAO's key type is Void. bindValues and readEntity
 * move the three values by position. readKey, getKey and updateKeyAfterInsert all return null, so
 * no entity carries a key through this DAO. Rows are instead fetched by ID_EVENT through
 * _queryAuthLogin_Connectors, named for the "connectors" relation of AuthLogin. That method caches
 * one built query and gives each calling thread its own copy.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AuthLoginConnectors;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "AUTH_LOGIN_CONNECTORS".
*/
public class AuthLoginConnectorsDao extends AbstractDao<AuthLoginConnectors, Void> {

    public static final String TABLENAME = "AUTH_LOGIN_CONNECTORS";

    /**
     * Properties of entity AuthLoginConnectors.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * None of the three properties has the primary-key flag set, so the entity has no key
         * column.
         */
        public final static Property IdEvent = new Property(0, Long.class, "idEvent", false, "ID_EVENT");
        public final static Property Tp = new Property(1, String.class, "tp", false, "TP");
        public final static Property Prio = new Property(2, Integer.class, "prio", false, "PRIO");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on the first call of _queryAuthLogin_Connectors and reused afterwards, with one
     * parameter compared against ID_EVENT.
     */
    private Query<AuthLoginConnectors> authLogin_ConnectorsQuery;

    /**
     * With this constructor daoSession stays null and attachEntity passes null to each entity.
     */
    public AuthLoginConnectorsDao(DaoConfig config) {
        super(config);
    }

    public AuthLoginConnectorsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no PRIMARY KEY clause. SQLite still keeps a hidden rowid for each row, but
        // nothing in this DAO reads it.
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_LOGIN_CONNECTORS' (" + //
                "'ID_EVENT' INTEGER," + // 0: idEvent
                "'TP' TEXT," + // 1: tp
                "'PRIO' INTEGER);"); // 2: prio
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_LOGIN_CONNECTORS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthLoginConnectors entity) {
        // The statement is reused, so clearing it makes skipped null values bind as NULL rather
        // than carry over.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long idEvent = entity.getIdEvent();
        if (idEvent != null) {
            // Ordinal 0 binds at index 1, as in the other columns.
            stmt.bindLong(1, idEvent);
        }
 
        String tp = entity.getTp();
        if (tp != null) {
            stmt.bindString(2, tp);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            // The Integer prio widens to long; a null prio leaves PRIO NULL.
            stmt.bindLong(3, prio);
        }
    }

    @Override
    protected void attachEntity(AuthLoginConnectors entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Always null, because the table has no key column to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public AuthLoginConnectors readEntity(Cursor cursor, int offset) {
        AuthLoginConnectors entity = new AuthLoginConnectors();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthLoginConnectors entity, int offset) {
        entity.setIdEvent(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // The isNull check keeps a NULL PRIO as a null Integer.
        entity.setPrio(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(AuthLoginConnectors entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(AuthLoginConnectors entity) {
        // Returns null for every entity, matching the Void key type.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "connectors" to-many relationship of AuthLogin. */
    public synchronized List<AuthLoginConnectors> _queryAuthLogin_Connectors(Long idEvent) {
        // Lazy creation inside a synchronized method, so the cached query is built at most once
        // even with concurrent callers.
        if (authLogin_ConnectorsQuery == null) {
            QueryBuilder<AuthLoginConnectors> queryBuilder = queryBuilder();
            // The null is only a placeholder for parameter 0, set on each call.
            queryBuilder.where(Properties.IdEvent.eq(null));
            authLogin_ConnectorsQuery = queryBuilder.build();
        }
        // Each thread gets its own query instance, so setting the parameter here does not affect
        // other threads.
        Query<AuthLoginConnectors> query = authLogin_ConnectorsQuery.forCurrentThread();
        // Selects rows whose ID_EVENT equals idEvent. A null idEvent compares as = NULL and
        // returns an empty list.
        query.setParameter(0, idEvent);
        return query.list();
    }

}

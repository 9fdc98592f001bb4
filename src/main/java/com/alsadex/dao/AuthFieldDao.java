/*
 * Maps AuthField objects to the eight-column AUTH_FIELD table through greenDAO. It also looks up
 * AuthField rows by their ID_FIELD value, the lookup named for the "fields" relation of
 * AuthStructure. bindValues writes the getters into statement positions 1 to 8, and readEntity
 * reads columns offset+0 to offset+7; both follow the column order of createTable. Nullable String
 * and Integer fields map to NULL columns in both directions. The relation query is built once and
 * cached in authStructure_FieldsQuery, then handed out per thread with its single parameter filled
 * for each call.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AuthField;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "AUTH_FIELD".
*/
public class AuthFieldDao extends AbstractDao<AuthField, Long> {

    public static final String TABLENAME = "AUTH_FIELD";

    /**
     * Properties of entity AuthField.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run 0 to 7 in createTable's column order. Only Id carries the primary-key flag.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdField = new Property(1, String.class, "idField", false, "ID_FIELD");
        public final static Property Fdid = new Property(2, String.class, "fdid", false, "FDID");
        public final static Property Label = new Property(3, String.class, "label", false, "LABEL");
        public final static Property Tp = new Property(4, String.class, "tp", false, "TP");
        public final static Property Tg = new Property(5, String.class, "tg", false, "TG");
        /**
         * Min and Max are Integer fields kept in INTEGER columns. They are bound with bindLong and
         * read back with getInt.
         */
        public final static Property Min = new Property(6, Integer.class, "min", false, "MIN");
        public final static Property Max = new Property(7, Integer.class, "max", false, "MAX");
    };

    /**
     * Jackson skips this field when it serializes the DAO.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built lazily on the first call of _queryAuthStructure_Fields and reused afterwards. It holds
     * one parameter, compared against ID_FIELD.
     */
    private Query<AuthField> authStructure_FieldsQuery;

    /**
     * With this constructor daoSession stays null, so attachEntity gives each entity a null
     * session.
     */
    public AuthFieldDao(DaoConfig config) {
        super(config);
    }

    public AuthFieldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals, because bindValues and readEntity
        // address columns by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_FIELD' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_FIELD' TEXT," + // 1: idField
                "'FDID' TEXT," + // 2: fdid
                "'LABEL' TEXT," + // 3: label
                "'TP' TEXT," + // 4: tp
                "'TG' TEXT," + // 5: tg
                "'MIN' INTEGER," + // 6: min
                "'MAX' INTEGER);"); // 7: max
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_FIELD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthField entity) {
        // Clearing first makes every null field below end up NULL instead of keeping the last
        // row's binding.
        stmt.clearBindings();
        // Called before the getters, so any value onBeforeSave adjusts is the one stored.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Ordinal 0 binds at index 1. A null id leaves _id NULL so SQLite assigns one.
            stmt.bindLong(1, id);
        }
 
        String idField = entity.getIdField();
        if (idField != null) {
            stmt.bindString(2, idField);
        }
 
        String fdid = entity.getFdid();
        if (fdid != null) {
            stmt.bindString(3, fdid);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }
 
        String tp = entity.getTp();
        if (tp != null) {
            stmt.bindString(5, tp);
        }
 
        String tg = entity.getTg();
        if (tg != null) {
            stmt.bindString(6, tg);
        }
 
        Integer min = entity.getMin();
        if (min != null) {
            // The Integer widens to long for bindLong. A null min leaves MIN NULL, and readEntity
            // then returns null rather than a number.
            stmt.bindLong(7, min);
        }
 
        Integer max = entity.getMax();
        if (max != null) {
            stmt.bindLong(8, max);
        }
    }

    @Override
    protected void attachEntity(AuthField entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the cursor; _id is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AuthField readEntity(Cursor cursor, int offset) {
        AuthField entity = new AuthField();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthField entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdField(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFdid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // The isNull check comes first so a NULL column becomes a null Integer instead of going
        // through getInt.
        entity.setMin(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMax(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthField entity, long rowId) {
        // _id aliases SQLite's rowid, so the row id from the insert becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AuthField entity) {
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

    /** Internal query to resolve the "fields" to-many relationship of AuthStructure. */
    public synchronized List<AuthField> _queryAuthStructure_Fields(String idField) {
        // The method is synchronized so two threads cannot both build and store the cached query
        // at once.
        if (authStructure_FieldsQuery == null) {
            QueryBuilder<AuthField> queryBuilder = queryBuilder();
            // The null is a placeholder for query parameter 0, which is filled on every call.
            queryBuilder.where(Properties.IdField.eq(null));
            authStructure_FieldsQuery = queryBuilder.build();
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter cannot disturb
        // a query running on another thread.
        Query<AuthField> query = authStructure_FieldsQuery.forCurrentThread();
        // Returns rows whose ID_FIELD equals idField. With a null idField the comparison is =
        // NULL, which matches no row.
        query.setParameter(0, idField);
        return query.list();
    }

}

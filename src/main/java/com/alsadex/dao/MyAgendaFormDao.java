/*
 * Maps MyAgendaForm objects to the MY_AGENDA_FORM table through greenDAO's AbstractDao, keyed by a
 * Long rowid. bindValues first calls the entity's onBeforeSave hook and then writes six fields.
 * The readEntity methods rebuild entities from a cursor. A cached query lists the forms whose
 * MYAGENDA_ID equals a given value, which serves MyAgenda's form list. Positions 0–5 are shared by
 * createTable, Properties, bindValues and readEntity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MyAgendaForm;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "MY_AGENDA_FORM".
*/
public class MyAgendaFormDao extends AbstractDao<MyAgendaForm, Long> {

    public static final String TABLENAME = "MY_AGENDA_FORM";

    /**
     * Properties of entity MyAgendaForm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals match the column positions; Id is the key and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property FieldId = new Property(3, String.class, "fieldId", false, "FIELD_ID");
        /**
         * A Boolean kept in an INTEGER column as 1 or 0.
         */
        public final static Property Secure = new Property(4, Boolean.class, "secure", false, "SECURE");
        public final static Property MyagendaId = new Property(5, Long.class, "myagendaId", false, "MYAGENDA_ID");
    };

    /**
     * Marked so Jackson leaves this field out; it is null when the one-argument constructor is
     * used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Created on the first call to _queryMyAgenda_MyAgendaFormList and reused afterwards.
     */
    private Query<MyAgendaForm> myAgenda_MyAgendaFormListQuery;

    public MyAgendaFormDao(DaoConfig config) {
        super(config);
    }

    public MyAgendaFormDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MY_AGENDA_FORM' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'NAME' TEXT," + // 2: name
                "'FIELD_ID' TEXT," + // 3: fieldId
                "'SECURE' INTEGER," + // 4: secure
                "'MYAGENDA_ID' INTEGER);"); // 5: myagendaId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_AGENDA_FORM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyAgendaForm entity) {
        // Clearing the reused statement makes any field left unbound below go in as NULL.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever the entity changes in that hook is what gets
        // bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves _id NULL so SQLite assigns the rowid, later copied back by
        // updateKeyAfterInsert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindString(4, fieldId);
        }
 
        Boolean secure = entity.getSecure();
        if (secure != null) {
            // true binds 1 and false binds 0; null skips the bind, leaving the column NULL.
            stmt.bindLong(5, secure ? 1L: 0L);
        }
 
        Long myagendaId = entity.getMyagendaId();
        if (myagendaId != null) {
            stmt.bindLong(6, myagendaId);
        }
    }

    @Override
    protected void attachEntity(MyAgendaForm entity) {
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
    public MyAgendaForm readEntity(Cursor cursor, int offset) {
        MyAgendaForm entity = new MyAgendaForm();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAgendaForm entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFieldId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any nonzero stored value reads back as true.
        entity.setSecure(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setMyagendaId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyAgendaForm entity, long rowId) {
        // Copies the rowid from the insert into the entity so later updates address the same row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MyAgendaForm entity) {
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

    /** Internal query to resolve the "myAgendaFormList" to-many relationship of MyAgenda. */
    public synchronized List<MyAgendaForm> _queryMyAgenda_MyAgendaFormList(Long myagendaId) {
        // synchronized guards the lazy build; the query has one parameter, at index 0, compared
        // against MYAGENDA_ID.
        if (myAgenda_MyAgendaFormListQuery == null) {
            QueryBuilder<MyAgendaForm> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.MyagendaId.eq(null));
            myAgenda_MyAgendaFormListQuery = queryBuilder.build();
        }
        Query<MyAgendaForm> query = myAgenda_MyAgendaFormListQuery.forCurrentThread();
        // Each call rebinds parameter 0 on the thread-local copy, so the result depends only on
        // this call's argument.
        query.setParameter(0, myagendaId);
        return query.list();
    }

}

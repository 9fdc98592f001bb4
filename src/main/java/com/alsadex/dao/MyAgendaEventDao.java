/*
 * Maps MyAgendaEvent objects to rows of the MY_AGENDA_EVENT table and back through greenDAO's
 * AbstractDao, with a Long key that is the SQLite rowid. Besides the schema, binding and reading
 * methods, it keeps one cached query that lists the events whose NAME_ID equals a given value;
 * that query backs the event list of a MyAgendaGroup. Dates are kept as epoch milliseconds in
 * INTEGER columns. Columns 0–10 line up across createTable, Properties, bindValues and readEntity,
 * so all four must change together.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MyAgendaEvent;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "MY_AGENDA_EVENT".
*/
public class MyAgendaEventDao extends AbstractDao<MyAgendaEvent, Long> {

    public static final String TABLENAME = "MY_AGENDA_EVENT";

    /**
     * Properties of entity MyAgendaEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals equal the column positions used by the bind and read methods; only Id
         * is marked as the key, and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property StartDate = new Property(2, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(3, java.util.Date.class, "endDate", false, "END_DATE");
        public final static Property Location = new Property(4, String.class, "location", false, "LOCATION");
        public final static Property Target = new Property(5, String.class, "target", false, "TARGET");
        public final static Property Targettype = new Property(6, String.class, "targettype", false, "TARGETTYPE");
        public final static Property Company = new Property(7, String.class, "company", false, "COMPANY");
        public final static Property Desc = new Property(8, String.class, "desc", false, "DESC");
        public final static Property User = new Property(9, String.class, "user", false, "USER");
        /**
         * Holds the value matched by _queryMyAgendaGroup_MyAgendaEventList; nothing in this DAO
         * checks that it refers to an existing row.
         */
        public final static Property NameId = new Property(10, Long.class, "nameId", false, "NAME_ID");
    };

    /**
     * Marked so Jackson leaves this field out; it stays null when the one-argument constructor is
     * used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built lazily on the first relationship lookup and reused by every later call.
     */
    private Query<MyAgendaEvent> myAgendaGroup_MyAgendaEventListQuery;

    public MyAgendaEventDao(DaoConfig config) {
        super(config);
    }

    public MyAgendaEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is left alone instead of the statement failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MY_AGENDA_EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'START_DATE' INTEGER," + // 2: startDate
                "'END_DATE' INTEGER," + // 3: endDate
                "'LOCATION' TEXT," + // 4: location
                "'TARGET' TEXT," + // 5: target
                "'TARGETTYPE' TEXT," + // 6: targettype
                "'COMPANY' TEXT," + // 7: company
                "'DESC' TEXT," + // 8: desc
                "'USER' TEXT," + // 9: user
                "'NAME_ID' INTEGER);"); // 10: nameId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_AGENDA_EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyAgendaEvent entity) {
        // The statement is reused, so clearing it first makes each null field below become SQL
        // NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id the _id column stays NULL and SQLite assigns the rowid, which
        // updateKeyAfterInsert writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            // Stored as milliseconds since the epoch, so a Date whose getTime() is 1500 is bound
            // as 1500.
            stmt.bindLong(3, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(4, endDate.getTime());
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(5, location);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(6, target);
        }
 
        String targettype = entity.getTargettype();
        if (targettype != null) {
            stmt.bindString(7, targettype);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(8, company);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(9, desc);
        }
 
        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(10, user);
        }
 
        Long nameId = entity.getNameId();
        if (nameId != null) {
            stmt.bindLong(11, nameId);
        }
    }

    @Override
    protected void attachEntity(MyAgendaEvent entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block, which starts at offset, so
        // the key can sit partway into a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyAgendaEvent readEntity(Cursor cursor, int offset) {
        // Creates a fresh entity and fills it through the three-argument readEntity; offset lets
        // these columns start partway into a wider cursor row.
        MyAgendaEvent entity = new MyAgendaEvent();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAgendaEvent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Reverses the millisecond storage: a stored 1500 becomes new Date(1500), and NULL stays
        // null.
        entity.setStartDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setEndDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setLocation(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTarget(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTargettype(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCompany(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDesc(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUser(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNameId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyAgendaEvent entity, long rowId) {
        // The key is the rowid SQLite returned for the insert, written back so the entity can be
        // updated or found by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MyAgendaEvent entity) {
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

    /** Internal query to resolve the "myAgendaEventList" to-many relationship of MyAgendaGroup. */
    public synchronized List<MyAgendaEvent> _queryMyAgendaGroup_MyAgendaEventList(Long nameId) {
        // synchronized keeps two threads from building the query at the same time; the built query
        // has a single parameter, at index 0, for NAME_ID.
        if (myAgendaGroup_MyAgendaEventListQuery == null) {
            QueryBuilder<MyAgendaEvent> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.NameId.eq(null));
            myAgendaGroup_MyAgendaEventListQuery = queryBuilder.build();
        }
        // forCurrentThread returns an instance for the calling thread, so setParameter on one
        // thread does not change the query another thread is running.
        Query<MyAgendaEvent> query = myAgendaGroup_MyAgendaEventListQuery.forCurrentThread();
        query.setParameter(0, nameId);
        return query.list();
    }

}

/*
 * Persists LeadsQualifierQualifiers entities in LEADS_QUALIFIER_QUALIFIERS, keyed by a text _ID
 * that the caller must set, not by a row id from SQLite. bindValues and readEntity move the eight
 * columns between the entity and a statement or cursor, with the Boolean flags kept as 0/1
 * integers. _queryLeadsQualifier_Qualifiers returns every row whose ID_LEADS_QUALIFIER equals a
 * given value, using one lazily built query that is copied per thread. Every entity attached here
 * receives this DAO's DaoSession.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LeadsQualifierQualifiers;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "LEADS_QUALIFIER_QUALIFIERS".
*/
public class LeadsQualifierQualifiersDao extends AbstractDao<LeadsQualifierQualifiers, String> {

    public static final String TABLENAME = "LEADS_QUALIFIER_QUALIFIERS";

    /**
     * Properties of entity LeadsQualifierQualifiers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key property is text: field _id, column _ID. Its String type matches the key type
         * argument of AbstractDao.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        /**
         * An integer column, unlike the text key of this table.
         */
        public final static Property IdLeadsQualifier = new Property(1, Long.class, "idLeadsQualifier", false, "ID_LEADS_QUALIFIER");
        public final static Property Unik = new Property(2, String.class, "unik", false, "UNIK");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
        public final static Property Account_id = new Property(4, String.class, "account_id", false, "ACCOUNT_ID");
        /**
         * Both Boolean properties live in INTEGER columns holding 1 or 0.
         */
        public final static Property IsCustom = new Property(5, Boolean.class, "isCustom", false, "IS_CUSTOM");
        public final static Property IsEditable = new Property(6, Boolean.class, "isEditable", false, "IS_EDITABLE");
        /**
         * Stored as INTEGER, bound with bindLong and read with getLong, so the full 64-bit value
         * round-trips.
         */
        public final static Property LastUpdate = new Property(7, Long.class, "lastUpdate", false, "LAST_UPDATE");
    };

    /**
     * Passed to entities in attachEntity; null when the one-argument constructor is used. Jackson
     * skips it.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Created on the first call to _queryLeadsQualifier_Qualifiers and reused afterwards; that
     * synchronized method is its only user.
     */
    private Query<LeadsQualifierQualifiers> leadsQualifier_QualifiersQuery;

    public LeadsQualifierQualifiersDao(DaoConfig config) {
        super(config);
    }

    public LeadsQualifierQualifiersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT primary key is not a rowid alias, so SQLite never fills it in. Because of NOT
        // NULL, an insert without _id fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_QUALIFIER_QUALIFIERS' (" + //
                "'_ID' TEXT PRIMARY KEY NOT NULL," + // 0: _id
                "'ID_LEADS_QUALIFIER' INTEGER," + // 1: idLeadsQualifier
                "'UNIK' TEXT," + // 2: unik
                "'VALUE' TEXT," + // 3: value
                "'ACCOUNT_ID' TEXT," + // 4: account_id
                "'IS_CUSTOM' INTEGER," + // 5: isCustom
                "'IS_EDITABLE' INTEGER," + // 6: isEditable
                "'LAST_UPDATE' INTEGER);"); // 7: lastUpdate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_QUALIFIER_QUALIFIERS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsQualifierQualifiers entity) {
        // Clearing means each skipped null field goes in as SQL NULL, not a stale value.
        stmt.clearBindings();
        // Runs before the getters, so changes made by onBeforeSave are written.
        entity.onBeforeSave();
 
        String _id = entity.get_id();
        if (_id != null) {
            // A null _id is left unbound, so it becomes NULL and is rejected by the NOT NULL key.
            stmt.bindString(1, _id);
        }
 
        Long idLeadsQualifier = entity.getIdLeadsQualifier();
        if (idLeadsQualifier != null) {
            stmt.bindLong(2, idLeadsQualifier);
        }
 
        String unik = entity.getUnik();
        if (unik != null) {
            stmt.bindString(3, unik);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindString(5, account_id);
        }
 
        Boolean isCustom = entity.getIsCustom();
        if (isCustom != null) {
            // Null stays NULL, true binds 1 and false binds 0.
            stmt.bindLong(6, isCustom ? 1L: 0L);
        }
 
        Boolean isEditable = entity.getIsEditable();
        if (isEditable != null) {
            stmt.bindLong(7, isEditable ? 1L: 0L);
        }
 
        Long lastUpdate = entity.getLastUpdate();
        if (lastUpdate != null) {
            // lastUpdate has ordinal 7 and is the last bind, at index 8.
            stmt.bindLong(8, lastUpdate);
        }
    }

    @Override
    protected void attachEntity(LeadsQualifierQualifiers entity) {
        super.attachEntity(entity);
        // All attached entities share this session, or null with the one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as text from column 0 relative to offset; NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsQualifierQualifiers readEntity(Cursor cursor, int offset) {
        LeadsQualifierQualifiers entity = new LeadsQualifierQualifiers();
        // The overload below fills the new instance, so one mapping serves both forms.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsQualifierQualifiers entity, int offset) {
        // With offset 3, _id comes from column 3 and lastUpdate from column 10.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIdLeadsQualifier(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUnik(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccount_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // getShort(...) != 0 reads 1 as true and 0 as false; any other nonzero value also reads as
        // true.
        entity.setIsCustom(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsEditable(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLastUpdate(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LeadsQualifierQualifiers entity, long rowId) {
        // The key is already held in _id, so rowId is ignored and the entity is not changed; the
        // returned _id is what AbstractDao uses as the key.
        return entity.get_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(LeadsQualifierQualifiers entity) {
        // Null in, null out, with no exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets AbstractDao refill existing instances in place when reading from a cursor.
        return true;
    }

    /** Internal query to resolve the "qualifiers" to-many relationship of LeadsQualifier. */
    public synchronized List<LeadsQualifierQualifiers> _queryLeadsQualifier_Qualifiers(Long idLeadsQualifier) {
        // Built once, with eq(null) as a placeholder for the single parameter. synchronized keeps
        // two threads from building it at once.
        if (leadsQualifier_QualifiersQuery == null) {
            QueryBuilder<LeadsQualifierQualifiers> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdLeadsQualifier.eq(null));
            leadsQualifier_QualifiersQuery = queryBuilder.build();
        }
        // forCurrentThread returns a copy owned by the calling thread, so the parameter set next
        // does not affect other threads.
        Query<LeadsQualifierQualifiers> query = leadsQualifier_QualifiersQuery.forCurrentThread();
        // Parameter 0 replaces the placeholder, so the filter becomes ID_LEADS_QUALIFIER equal to
        // idLeadsQualifier.
        query.setParameter(0, idLeadsQualifier);
        // Returns all matches in one list; with no orderBy, their order is whatever SQLite
        // returns.
        return query.list();
    }

}

/*
 * Maps CollectModules objects to rows of the COLLECT_MODULES table and back, on top of the
 * library's AbstractDao. Four things follow one shared order: the Property ordinals, the column
 * order in createTable, the 1-based bind slots in bindValues and the cursor offsets in readEntity.
 * So ordinal n is bind slot n+1 and cursor column offset+n, and reordering one means reordering
 * all four. The base DAO drives the calls. Writes go through bindValues and then
 * updateKeyAfterInsert, loads go through readKey and readEntity, and entities pass through
 * attachEntity. A cached query, copied per thread, lists the modules that belong to one idCollect.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.CollectModules;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "COLLECT_MODULES".
*/
public class CollectModulesDao extends AbstractDao<CollectModules, Long> {

    /**
     * Must stay equal to the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "COLLECT_MODULES";

    /**
     * Properties of entity CollectModules.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, the boolean marks the primary key, and the
         * last argument is the SQL column name. Query conditions built from these properties
         * therefore resolve to the columns created below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Mod_id = new Property(2, String.class, "mod_id", false, "MOD_ID");
        public final static Property Field_id = new Property(3, String.class, "field_id", false, "FIELD_ID");
        public final static Property Accounts_structure_id = new Property(4, String.class, "accounts_structure_id", false, "ACCOUNTS_STRUCTURE_ID");
        public final static Property Position = new Property(5, Integer.class, "position", false, "POSITION");
        public final static Property IdCollect = new Property(6, Long.class, "idCollect", false, "ID_COLLECT");
    };

    /**
     * Jackson skips this field, so any JSON mapping of the DAO leaves the session out.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on first use in _queryCollect_Modules and reused afterwards; it is only read or
     * assigned inside that synchronized method.
     */
    private Query<CollectModules> collect_ModulesQuery;

    public CollectModulesDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps its own reference so attachEntity can hand the session to each entity; with the
     * one-argument constructor this field stays null.
     */
    public CollectModulesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the keyword apart from the quoted table name that follows.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is declared INTEGER PRIMARY KEY, SQLite treats it as the row id, so a row
        // inserted without an id is given one.
        db.execSQL("CREATE TABLE " + constraint + "'COLLECT_MODULES' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'MOD_ID' TEXT," + // 2: mod_id
                "'FIELD_ID' TEXT," + // 3: field_id
                "'ACCOUNTS_STRUCTURE_ID' TEXT," + // 4: accounts_structure_id
                "'POSITION' INTEGER," + // 5: position
                "'ID_COLLECT' INTEGER);"); // 6: idCollect
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COLLECT_MODULES'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CollectModules entity) {
        // The statement is reused, so clearing comes first: a field skipped below for being null
        // must go in as NULL rather than keep the previous entity's value.
        stmt.clearBindings();
        // Runs the entity's own hook before any getter is read, so whatever it sets is what gets
        // written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so SQLite assigns the row id and updateKeyAfterInsert
        // copies it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String mod_id = entity.getMod_id();
        if (mod_id != null) {
            stmt.bindString(3, mod_id);
        }
 
        String field_id = entity.getField_id();
        if (field_id != null) {
            stmt.bindString(4, field_id);
        }
 
        String accounts_structure_id = entity.getAccounts_structure_id();
        if (accounts_structure_id != null) {
            stmt.bindString(5, accounts_structure_id);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            // The Integer is widened to long for binding; readEntity narrows it back with getInt.
            stmt.bindLong(6, position);
        }
 
        Long idCollect = entity.getIdCollect();
        if (idCollect != null) {
            stmt.bindLong(7, idCollect);
        }
    }

    @Override
    protected void attachEntity(CollectModules entity) {
        super.attachEntity(entity);
        // Hands the entity the session this DAO was built with; that is null when the one-argument
        // constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, so offset itself points at _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CollectModules readEntity(Cursor cursor, int offset) {
        CollectModules entity = new CollectModules();
        // Delegates to the three-argument form, so creating an entity and refilling an existing
        // one share a single column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CollectModules entity, int offset) {
        // Each column is tested with isNull first because the primitive getters cannot return
        // null. This keeps an unset value distinct from 0 or an empty value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMod_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setField_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccounts_structure_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPosition(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIdCollect(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CollectModules entity, long rowId) {
        // Example: inserting an entity whose id is null into a table whose highest row id is 41
        // normally gives rowId 42. That value is stored in the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CollectModules entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base DAO write the new key back into the entity after insert
        // through updateKeyAfterInsert.
        return true;
    }

    /** Internal query to resolve the "modules" to-many relationship of Collect. */
    public synchronized List<CollectModules> _queryCollect_Modules(Long idCollect) {
        // Built once, with a null placeholder standing for the ID_COLLECT value; synchronized
        // keeps two threads from building and assigning it at the same time.
        if (collect_ModulesQuery == null) {
            QueryBuilder<CollectModules> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdCollect.eq(null));
            collect_ModulesQuery = queryBuilder.build();
        }
        // forCurrentThread gives a copy tied to the calling thread, so setting its parameter does
        // not disturb callers on other threads.
        Query<CollectModules> query = collect_ModulesQuery.forCurrentThread();
        // Parameter 0 is the placeholder from the eq(null) condition. The list holds every row
        // whose ID_COLLECT equals idCollect, and an id with no matching rows gives an empty list.
        query.setParameter(0, idCollect);
        return query.list();
    }

}

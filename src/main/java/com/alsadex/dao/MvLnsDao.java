/*
 * Maps MvLns objects to rows of the MV_LNS table, keyed by a Long, for greenDAO's AbstractDao,
 * which calls these overrides on insert, update and load. bindValues copies entity fields into a
 * prepared statement, readEntity and readKey copy cursor columns back, and updateKeyAfterInsert
 * stores the SQLite row id on the entity. The Properties ordinals, the CREATE TABLE column order,
 * the 1-based bind indexes and the cursor offsets must all agree, so changing one means changing
 * all. Each loaded entity receives the shared daoSession, and a cached query lists rows by ENT_ID.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MvLns;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "MV_LNS".
*/
public class MvLnsDao extends AbstractDao<MvLns, Long> {

    public static final String TABLENAME = "MV_LNS";

    /**
     * Properties of entity MvLns.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag; "_id" is the SQL column name, while "id" is the
         * entity field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EntId = new Property(1, String.class, "entId", false, "ENT_ID");
        /**
         * Booleans are kept in INTEGER columns as 0 or 1 because SQLite has no boolean type.
         */
        public final static Property Favorite = new Property(2, Boolean.class, "favorite", false, "FAVORITE");
        public final static Property Checked = new Property(3, Boolean.class, "checked", false, "CHECKED");
        public final static Property Note5 = new Property(4, Integer.class, "note5", false, "NOTE5");
        public final static Property TimestampFavorite = new Property(5, Long.class, "timestampFavorite", false, "TIMESTAMP_FAVORITE");
        public final static Property TimestampChecked = new Property(6, Long.class, "timestampChecked", false, "TIMESTAMP_CHECKED");
        public final static Property TimestampNote5 = new Property(7, Long.class, "timestampNote5", false, "TIMESTAMP_NOTE5");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Null until the first _queryLnsEntity_Visit call, then reused.
     */
    private Query<MvLns> lnsEntity_VisitQuery;

    public MvLnsDao(DaoConfig config) {
        super(config);
    }

    public MvLnsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY aliases SQLite's rowid, so a row inserted with no id is given
        // one.
        db.execSQL("CREATE TABLE " + constraint + "'MV_LNS' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ENT_ID' TEXT," + // 1: entId
                "'FAVORITE' INTEGER," + // 2: favorite
                "'CHECKED' INTEGER," + // 3: checked
                "'NOTE5' INTEGER," + // 4: note5
                "'TIMESTAMP_FAVORITE' INTEGER," + // 5: timestampFavorite
                "'TIMESTAMP_CHECKED' INTEGER," + // 6: timestampChecked
                "'TIMESTAMP_NOTE5' INTEGER);"); // 7: timestampNote5
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_LNS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvLns entity) {
        // The statement is reused, and fields that are null below are skipped, so clearing ensures
        // they become SQL NULL rather than the previous entity's values.
        stmt.clearBindings();
        // Runs before any getter, so whatever it changes on the entity is what gets stored.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String entId = entity.getEntId();
        if (entId != null) {
            stmt.bindString(2, entId);
        }
 
        Boolean favorite = entity.getFavorite();
        if (favorite != null) {
            // Bind indexes are the ordinal plus one: favorite is ordinal 2, index 3. true binds 1,
            // false binds 0.
            stmt.bindLong(3, favorite ? 1L: 0L);
        }
 
        Boolean checked = entity.getChecked();
        if (checked != null) {
            stmt.bindLong(4, checked ? 1L: 0L);
        }
 
        Integer note5 = entity.getNote5();
        if (note5 != null) {
            stmt.bindLong(5, note5);
        }
 
        Long timestampFavorite = entity.getTimestampFavorite();
        if (timestampFavorite != null) {
            stmt.bindLong(6, timestampFavorite);
        }
 
        Long timestampChecked = entity.getTimestampChecked();
        if (timestampChecked != null) {
            stmt.bindLong(7, timestampChecked);
        }
 
        Long timestampNote5 = entity.getTimestampNote5();
        if (timestampNote5 != null) {
            stmt.bindLong(8, timestampNote5);
        }
    }

    @Override
    protected void attachEntity(MvLns entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start, letting it be read from a wider cursor
        // such as a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MvLns readEntity(Cursor cursor, int offset) {
        MvLns entity = new MvLns();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvLns entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEntId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any nonzero value reads as true; NULL stays null rather than false.
        entity.setFavorite(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setChecked(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setNote5(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTimestampFavorite(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTimestampChecked(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setTimestampNote5(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MvLns entity, long rowId) {
        // The row id SQLite assigned becomes the entity's key, so an entity inserted with a null
        // id gets its id here.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MvLns entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class refresh and update already-loaded entities in place.
        return true;
    }

    /** Internal query to resolve the "visit" to-many relationship of LnsEntity. */
    public synchronized List<MvLns> _queryLnsEntity_Visit(String entId) {
        if (lnsEntity_VisitQuery == null) {
            QueryBuilder<MvLns> queryBuilder = queryBuilder();
            // The null is only a placeholder for parameter 0; the real ENT_ID is set on each call.
            queryBuilder.where(Properties.EntId.eq(null));
            lnsEntity_VisitQuery = queryBuilder.build();
        }
        // forCurrentThread gives the calling thread its own instance, so setting the parameter
        // does not disturb other threads sharing the cached query.
        Query<MvLns> query = lnsEntity_VisitQuery.forCurrentThread();
        query.setParameter(0, entId);
        return query.list();
    }

}

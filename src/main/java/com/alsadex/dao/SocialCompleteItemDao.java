/*
 * Maps SocialCompleteItem entities to the SOCIAL_COMPLETE_ITEM SQLite table through greenDAO's
 * AbstractDao with a Long key, and answers the to-many lookup that lists items by element id.
 * bindValues runs the entity's onBeforeSave hook and binds the five columns by position.
 * readEntity fills an entity from a cursor offset, and updateKeyAfterInsert copies the generated
 * row id back. The element lookup builds its parameterized query once, keeps it in a field, and
 * gives each calling thread its own copy before binding the element id.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.SocialCompleteItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "SOCIAL_COMPLETE_ITEM".
*/
public class SocialCompleteItemDao extends AbstractDao<SocialCompleteItem, Long> {

    /**
     * Must match the literal table name repeated in createTable and dropTable.
     */
    public static final String TABLENAME = "SOCIAL_COMPLETE_ITEM";

    /**
     * Properties of entity SocialCompleteItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Index order here must match the CREATE TABLE order, bind indexes (index plus one) and
         * readEntity offsets; ElementId at index 4 is also the lookup column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tp = new Property(1, String.class, "tp", false, "TP");
        public final static Property Prio = new Property(2, Integer.class, "prio", false, "PRIO");
        public final static Property Label = new Property(3, String.class, "label", false, "LABEL");
        public final static Property ElementId = new Property(4, String.class, "elementId", false, "ELEMENT_ID");
    };

    /**
     * Marked for Jackson to skip; left null by the one-argument constructor.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Created on first use by _queryAuthSocialComplete_List and reused on later calls.
     */
    private Query<SocialCompleteItem> authSocialComplete_ListQuery;

    public SocialCompleteItemDao(DaoConfig config) {
        super(config);
    }

    public SocialCompleteItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is the SQLite row id; ELEMENT_ID carries no index or constraint.
        db.execSQL("CREATE TABLE " + constraint + "'SOCIAL_COMPLETE_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'TP' TEXT," + // 1: tp
                "'PRIO' INTEGER," + // 2: prio
                "'LABEL' TEXT," + // 3: label
                "'ELEMENT_ID' TEXT);"); // 4: elementId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SOCIAL_COMPLETE_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SocialCompleteItem entity) {
        // Resets the reused statement so fields skipped below for being null are written as NULL.
        stmt.clearBindings();
        // Runs before the getters are read, so any change it makes is what gets stored.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String tp = entity.getTp();
        if (tp != null) {
            stmt.bindString(2, tp);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            // prio is an Integer widened to long for binding and read back with getInt.
            stmt.bindLong(3, prio);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }
 
        String elementId = entity.getElementId();
        if (elementId != null) {
            stmt.bindString(5, elementId);
        }
    }

    @Override
    protected void attachEntity(SocialCompleteItem entity) {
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
    public SocialCompleteItem readEntity(Cursor cursor, int offset) {
        SocialCompleteItem entity = new SocialCompleteItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SocialCompleteItem entity, int offset) {
        // offset is the column holding _id; with offset 0, elementId is read from column 4.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrio(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setElementId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SocialCompleteItem entity, long rowId) {
        // The insert's rowId is the _id value, so it becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SocialCompleteItem entity) {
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

    /** Internal query to resolve the "list" to-many relationship of AuthSocialComplete. */
    public synchronized List<SocialCompleteItem> _queryAuthSocialComplete_List(String elementId) {
        // Synchronized, so two threads calling at once still build only one query; the null in eq
        // only reserves parameter slot 0.
        if (authSocialComplete_ListQuery == null) {
            QueryBuilder<SocialCompleteItem> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.ElementId.eq(null));
            authSocialComplete_ListQuery = queryBuilder.build();
        }
        // Each thread gets its own copy, so setting the parameter does not change a query running
        // on another thread.
        Query<SocialCompleteItem> query = authSocialComplete_ListQuery.forCurrentThread();
        query.setParameter(0, elementId);
        // Returns every row whose ELEMENT_ID equals the argument; the list is empty when nothing
        // matches.
        return query.list();
    }

}

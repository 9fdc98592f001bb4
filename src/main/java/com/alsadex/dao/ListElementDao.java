/*
 * Stores ListElement entities in the LIST_ELEMENT table and reads them back, converting each of
 * eight fields between Java types and SQLite columns. bindValues writes fields at positions one
 * above their Properties ordinals, and readEntity reads them at the cursor offset plus the
 * ordinal. Elements are also looked up by their ELEMENT_ID text column through
 * _queryListItem_ListElementList, which builds its query once, caches it in a field, and runs a
 * per-thread copy for each call. New rows get their rowid back as the entity id after insert.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.ListElement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "LIST_ELEMENT".
*/
public class ListElementDao extends AbstractDao<ListElement, Long> {

    public static final String TABLENAME = "LIST_ELEMENT";

    /**
     * Properties of entity ListElement.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property S = new Property(2, String.class, "s", false, "S");
        public final static Property Weight = new Property(3, Integer.class, "weight", false, "WEIGHT");
        public final static Property Color = new Property(4, String.class, "color", false, "COLOR");
        public final static Property Order = new Property(5, Integer.class, "order", false, "ORDER");
        public final static Property Title = new Property(6, Boolean.class, "title", false, "TITLE");
        public final static Property ElementId = new Property(7, String.class, "elementId", false, "ELEMENT_ID");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Cached element lookup, built on the first call to _queryListItem_ListElementList and reused
     * on every later call.
     */
    private Query<ListElement> listItem_ListElementListQuery;

    public ListElementDao(DaoConfig config) {
        super(config);
    }

    public ListElementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column names are quoted, which lets ORDER, an SQL keyword, be created and used as a
        // column name.
        db.execSQL("CREATE TABLE " + constraint + "'LIST_ELEMENT' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'KEY' TEXT," + // 1: key
                "'S' TEXT," + // 2: s
                "'WEIGHT' INTEGER," + // 3: weight
                "'COLOR' TEXT," + // 4: color
                "'ORDER' INTEGER," + // 5: order
                "'TITLE' INTEGER," + // 6: title
                "'ELEMENT_ID' TEXT);"); // 7: elementId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LIST_ELEMENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ListElement entity) {
        // Leftover bindings from a previous entity are removed, so each null field below becomes
        // NULL in the row.
        stmt.clearBindings();
        // Entity hook run before the getters, so its changes are part of what is saved.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String s = entity.getS();
        if (s != null) {
            stmt.bindString(3, s);
        }
 
        Integer weight = entity.getWeight();
        if (weight != null) {
            // The Integer widens to long; bindLong is used for every integer column.
            stmt.bindLong(4, weight);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(5, color);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(6, order);
        }
 
        Boolean title = entity.getTitle();
        if (title != null) {
            // title is stored as 1 or 0 in an INTEGER column.
            stmt.bindLong(7, title ? 1L: 0L);
        }
 
        String elementId = entity.getElementId();
        if (elementId != null) {
            // ELEMENT_ID is the last column, ordinal 7, so it binds at 8.
            stmt.bindString(8, elementId);
        }
    }

    @Override
    protected void attachEntity(ListElement entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session after the base class attaches it; null when the
        // one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL first column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ListElement readEntity(Cursor cursor, int offset) {
        ListElement entity = new ListElement();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ListElement entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setS(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // WEIGHT and ORDER come back as int, so values beyond the int range would not survive a
        // round trip.
        entity.setWeight(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrder(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        // Non-zero reads as true, 0 as false and NULL as null.
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setElementId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ListElement entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so SQLite's rowId is the key and it is written into the
        // entity.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ListElement entity) {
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

    /** Internal query to resolve the "listElementList" to-many relationship of ListItem. */
    public synchronized List<ListElement> _queryListItem_ListElementList(String elementId) {
        // The method is synchronized, so only one thread can see the cache as empty and build it.
        if (listItem_ListElementListQuery == null) {
            QueryBuilder<ListElement> queryBuilder = queryBuilder();
            // The null passed to eq is a placeholder; it becomes parameter 0, which every call
            // fills in with its own elementId.
            queryBuilder.where(Properties.ElementId.eq(null));
            listItem_ListElementListQuery = queryBuilder.build();
        }
        // Each thread gets its own copy of the cached query, so setting the parameter here does
        // not disturb another thread's run.
        Query<ListElement> query = listItem_ListElementListQuery.forCurrentThread();
        query.setParameter(0, elementId);
        // Returns every row whose ELEMENT_ID equals the argument, or an empty list when none do.
        return query.list();
    }

}

/*
 * Maps CategoryMedia objects to rows of the CATEGORY_MEDIA table, keyed by a String id that the
 * caller must supply. bindValues writes the six fields in createTable's column order, and
 * readEntity reads them back in that same order. Unlike tables keyed by rowid, the key does not
 * come from the insert, so updateKeyAfterInsert simply returns the entity's own id. Two cached,
 * per-thread queries select categories by PARENT_ID, which gives a category's children, or by
 * MODULE_ID, which gives a module's categories.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.CategoryMedia;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "CATEGORY_MEDIA".
*/
public class CategoryMediaDao extends AbstractDao<CategoryMedia, String> {

    public static final String TABLENAME = "CATEGORY_MEDIA";

    /**
     * Properties of entity CategoryMedia.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The id is a String primary key named ID, not an _id rowid alias.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Count = new Property(2, Integer.class, "count", false, "COUNT");
        public final static Property Prio = new Property(3, Integer.class, "prio", false, "PRIO");
        /**
         * PARENT_ID refers to another CategoryMedia id; _queryCategoryMedia_Children uses it to
         * find the rows that name a given category as their parent.
         */
        public final static Property ParentId = new Property(4, String.class, "parentId", false, "PARENT_ID");
        public final static Property ModuleId = new Property(5, String.class, "moduleId", false, "MODULE_ID");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Each query is built once on first use and then reused; only its synchronized method touches
     * it.
     */
    private Query<CategoryMedia> categoryMedia_ChildrenQuery;
    private Query<CategoryMedia> mediaModule_CategoriesQuery;

    public CategoryMediaDao(DaoConfig config) {
        super(config);
    }

    public CategoryMediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL: inserting a row with a null id fails the NOT NULL
        // constraint, and a second insert with an existing id fails the primary key.
        db.execSQL("CREATE TABLE " + constraint + "'CATEGORY_MEDIA' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'COUNT' INTEGER," + // 2: count
                "'PRIO' INTEGER," + // 3: prio
                "'PARENT_ID' TEXT," + // 4: parentId
                "'MODULE_ID' TEXT);"); // 5: moduleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CATEGORY_MEDIA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CategoryMedia entity) {
        // Null fields are skipped below, so clearing prevents a reused statement from writing the
        // previous entity's value into those positions.
        stmt.clearBindings();
        // Called first, so changes the entity makes in this hook reach the statement.
        entity.onBeforeSave();
 
        // A null id binds nothing to position 1, which leaves ID NULL and makes the insert fail.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        // Positions run one above the Properties ordinals, so count goes to 3 and moduleId to 6.
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(3, count);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            stmt.bindLong(4, prio);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(5, parentId);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(6, moduleId);
        }
    }

    @Override
    protected void attachEntity(CategoryMedia entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a String from the first of this table's columns at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CategoryMedia readEntity(Cursor cursor, int offset) {
        CategoryMedia entity = new CategoryMedia();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CategoryMedia entity, int offset) {
        // Columns offset + 0 to offset + 5 follow createTable's order; with offset 2, PARENT_ID is
        // cursor column 6. A NULL column becomes a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPrio(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setParentId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModuleId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CategoryMedia entity, long rowId) {
        // The rowId argument is ignored, because the key is the caller-supplied text id and not
        // SQLite's row id.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(CategoryMedia entity) {
        // A null entity returns a null key instead of throwing.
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

    /** Internal query to resolve the "children" to-many relationship of CategoryMedia. */
    public synchronized List<CategoryMedia> _queryCategoryMedia_Children(String parentId) {
        // The synchronized method builds the query only once; eq(null) only reserves parameter 0,
        // which is filled on every call.
        if (categoryMedia_ChildrenQuery == null) {
            QueryBuilder<CategoryMedia> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.ParentId.eq(null));
            categoryMedia_ChildrenQuery = queryBuilder.build();
        }
        // forCurrentThread returns a per-thread instance, so setting parentId here does not race
        // with other threads sharing the cached query.
        Query<CategoryMedia> query = categoryMedia_ChildrenQuery.forCurrentThread();
        query.setParameter(0, parentId);
        return query.list();
    }

    /** Internal query to resolve the "categories" to-many relationship of MediaModule. */
    public synchronized List<CategoryMedia> _queryMediaModule_Categories(String moduleId) {
        // Built the same way as the children query, but it matches MODULE_ID against parameter 0.
        if (mediaModule_CategoriesQuery == null) {
            QueryBuilder<CategoryMedia> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.ModuleId.eq(null));
            mediaModule_CategoriesQuery = queryBuilder.build();
        }
        Query<CategoryMedia> query = mediaModule_CategoriesQuery.forCurrentThread();
        query.setParameter(0, moduleId);
        return query.list();
    }

}

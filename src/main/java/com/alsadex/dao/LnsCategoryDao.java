/*
 * Maps LnsCategory entities to the LNS_CATEGORY table, keyed by a text ID and holding fourteen
 * columns. bindValues writes fields at one above their Properties ordinals and readEntity reads
 * them at the cursor offset plus the ordinal, so the ordinals, createTable and both methods must
 * stay in step. Three lookup methods return categories by parent category, by field description
 * and by module, each building its query once, caching it in a field and running a per-thread copy
 * for each call. All three are synchronized on this DAO, so only one of them runs at a time on a
 * given instance.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsCategory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "LNS_CATEGORY".
*/
public class LnsCategoryDao extends AbstractDao<LnsCategory, String> {

    public static final String TABLENAME = "LNS_CATEGORY";

    /**
     * Properties of entity LnsCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key is the text column ID, not a rowid, so entities must carry their own id.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property DefaultSortId = new Property(1, String.class, "defaultSortId", false, "DEFAULT_SORT_ID");
        public final static Property IdModule = new Property(2, String.class, "idModule", false, "ID_MODULE");
        public final static Property IdCategoryParent = new Property(3, String.class, "idCategoryParent", false, "ID_CATEGORY_PARENT");
        public final static Property IdFieldDescription = new Property(4, String.class, "idFieldDescription", false, "ID_FIELD_DESCRIPTION");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(6, String.class, "icon", false, "ICON");
        /**
         * Color is kept as an integer and priority as a long, matching the getters and the readers
         * below.
         */
        public final static Property Color = new Property(7, Integer.class, "color", false, "COLOR");
        public final static Property Prio = new Property(8, Long.class, "prio", false, "PRIO");
        public final static Property Count = new Property(9, Integer.class, "count", false, "COUNT");
        public final static Property Type = new Property(10, String.class, "type", false, "TYPE");
        public final static Property Display = new Property(11, String.class, "display", false, "DISPLAY");
        public final static Property FilterOperator = new Property(12, String.class, "filterOperator", false, "FILTER_OPERATOR");
        public final static Property BgImg = new Property(13, String.class, "bgImg", false, "BG_IMG");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Children of a category, found by ID_CATEGORY_PARENT; each cached query is built on first use
     * by its method and then reused.
     */
    private Query<LnsCategory> lnsCategory_CategoriesChildrenQuery;
    /**
     * Categories found by ID_FIELD_DESCRIPTION.
     */
    private Query<LnsCategory> lnsFieldDescription_LnsCategoryListQuery;
    /**
     * Categories found by ID_MODULE.
     */
    private Query<LnsCategory> lnsModule_LnsCategoryListQuery;

    public LnsCategoryDao(DaoConfig config) {
        super(config);
    }

    public LnsCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The TEXT primary key is declared NOT NULL, so a row inserted without an id is rejected
        // by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_CATEGORY' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'DEFAULT_SORT_ID' TEXT," + // 1: defaultSortId
                "'ID_MODULE' TEXT," + // 2: idModule
                "'ID_CATEGORY_PARENT' TEXT," + // 3: idCategoryParent
                "'ID_FIELD_DESCRIPTION' TEXT," + // 4: idFieldDescription
                "'NAME' TEXT," + // 5: name
                "'ICON' TEXT," + // 6: icon
                "'COLOR' INTEGER," + // 7: color
                "'PRIO' INTEGER," + // 8: prio
                "'COUNT' INTEGER," + // 9: count
                "'TYPE' TEXT," + // 10: type
                "'DISPLAY' TEXT," + // 11: display
                "'FILTER_OPERATOR' TEXT," + // 12: filterOperator
                "'BG_IMG' TEXT);"); // 13: bgImg
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsCategory entity) {
        // Clears bindings kept from the previous entity, so every null field below is saved as
        // NULL.
        stmt.clearBindings();
        // Runs the entity's hook before reading any field, so its changes are saved.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            // Bind positions run from 1 to 14, each one above the property ordinal.
            stmt.bindString(1, id);
        }
 
        String defaultSortId = entity.getDefaultSortId();
        if (defaultSortId != null) {
            stmt.bindString(2, defaultSortId);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(3, idModule);
        }
 
        String idCategoryParent = entity.getIdCategoryParent();
        if (idCategoryParent != null) {
            stmt.bindString(4, idCategoryParent);
        }
 
        String idFieldDescription = entity.getIdFieldDescription();
        if (idFieldDescription != null) {
            stmt.bindString(5, idFieldDescription);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }
 
        Integer color = entity.getColor();
        if (color != null) {
            // An Integer color widens to long for binding.
            stmt.bindLong(8, color);
        }
 
        Long prio = entity.getPrio();
        if (prio != null) {
            // prio is already a Long and binds directly.
            stmt.bindLong(9, prio);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(10, count);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(11, type);
        }
 
        String display = entity.getDisplay();
        if (display != null) {
            stmt.bindString(12, display);
        }
 
        String filterOperator = entity.getFilterOperator();
        if (filterOperator != null) {
            stmt.bindString(13, filterOperator);
        }
 
        String bgImg = entity.getBgImg();
        if (bgImg != null) {
            // BG_IMG, ordinal 13, is the last column and binds at 14.
            stmt.bindString(14, bgImg);
        }
    }

    @Override
    protected void attachEntity(LnsCategory entity) {
        super.attachEntity(entity);
        // The entity receives the session held by this DAO, which is null if the one-argument
        // constructor built it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key at the offset where this entity's columns start.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsCategory readEntity(Cursor cursor, int offset) {
        LnsCategory entity = new LnsCategory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsCategory entity, int offset) {
        // Each column is read at offset plus its ordinal; with offset 0, BG_IMG comes from column
        // 13.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDefaultSortId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdModule(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIdCategoryParent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIdFieldDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Color is read with getInt and priority with getLong, so a priority larger than an int is
        // kept.
        entity.setColor(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPrio(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDisplay(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFilterOperator(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBgImg(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsCategory entity, long rowId) {
        // The text key is not the rowid, so rowId is ignored and the entity's own id is returned.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(LnsCategory entity) {
        // A null entity gives a null key.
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

    /** Internal query to resolve the "categoriesChildren" to-many relationship of LnsCategory. */
    public synchronized List<LnsCategory> _queryLnsCategory_CategoriesChildren(String idCategoryParent) {
        // Builds the children query on the first call and caches it; synchronization keeps two
        // threads from building it at once.
        if (lnsCategory_CategoriesChildrenQuery == null) {
            QueryBuilder<LnsCategory> queryBuilder = queryBuilder();
            // The null is a placeholder for parameter 0, filled in below with the parent id.
            queryBuilder.where(Properties.IdCategoryParent.eq(null));
            lnsCategory_CategoriesChildrenQuery = queryBuilder.build();
        }
        // Works on this thread's copy so the parameter set next does not touch another thread's
        // query.
        Query<LnsCategory> query = lnsCategory_CategoriesChildrenQuery.forCurrentThread();
        query.setParameter(0, idCategoryParent);
        // Returns the categories whose ID_CATEGORY_PARENT equals the argument, or an empty list.
        return query.list();
    }

    /** Internal query to resolve the "lnsCategoryList" to-many relationship of LnsFieldDescription. */
    public synchronized List<LnsCategory> _queryLnsFieldDescription_LnsCategoryList(String idFieldDescription) {
        if (lnsFieldDescription_LnsCategoryListQuery == null) {
            QueryBuilder<LnsCategory> queryBuilder = queryBuilder();
            // Same placeholder scheme, matched against ID_FIELD_DESCRIPTION.
            queryBuilder.where(Properties.IdFieldDescription.eq(null));
            lnsFieldDescription_LnsCategoryListQuery = queryBuilder.build();
        }
        Query<LnsCategory> query = lnsFieldDescription_LnsCategoryListQuery.forCurrentThread();
        query.setParameter(0, idFieldDescription);
        // Returns every category linked to the given field description, or an empty list.
        return query.list();
    }

    /** Internal query to resolve the "lnsCategoryList" to-many relationship of LnsModule. */
    public synchronized List<LnsCategory> _queryLnsModule_LnsCategoryList(String idModule) {
        if (lnsModule_LnsCategoryListQuery == null) {
            QueryBuilder<LnsCategory> queryBuilder = queryBuilder();
            // Same placeholder scheme, matched against ID_MODULE.
            queryBuilder.where(Properties.IdModule.eq(null));
            lnsModule_LnsCategoryListQuery = queryBuilder.build();
        }
        Query<LnsCategory> query = lnsModule_LnsCategoryListQuery.forCurrentThread();
        query.setParameter(0, idModule);
        // Returns the categories of the given module, or an empty list when none match.
        return query.list();
    }

}

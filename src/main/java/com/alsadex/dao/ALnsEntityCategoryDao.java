/*
 * Maps ALnsEntityCategory rows, each pairing an entity id with a category id, to and from the
 * ALNS_ENTITY_CATEGORY table for greenDAO. Column order is fixed in three places that must match:
 * the Properties ordinals, the CREATE TABLE statement, and the positions in bindValues (1-based)
 * and readEntity (0-based). Two cached queries return all link rows for one category id or one
 * entity id, backing the to-many lists of LnsCategory and LnsEntity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.ALnsEntityCategory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "ALNS_ENTITY_CATEGORY".
*/
public class ALnsEntityCategoryDao extends AbstractDao<ALnsEntityCategory, Long> {

    public static final String TABLENAME = "ALNS_ENTITY_CATEGORY";

    /**
     * Properties of entity ALnsEntityCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the column positions readEntity reads; only id is the primary key,
         * stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdEntity = new Property(1, String.class, "idEntity", false, "ID_ENTITY");
        public final static Property IdCategory = new Property(2, String.class, "idCategory", false, "ID_CATEGORY");
    };

    @JsonIgnore
    private DaoSession daoSession;

    private Query<ALnsEntityCategory> lnsCategory_ALnsEntityCategoryListQuery;
    private Query<ALnsEntityCategory> lnsEntity_ALnsEntityCategoryListQuery;

    public ALnsEntityCategoryDao(DaoConfig config) {
        super(config);
    }

    public ALnsEntityCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement adds IF NOT EXISTS, so creating a table that already
        // exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ALNS_ENTITY_CATEGORY' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_ENTITY' TEXT," + // 1: idEntity
                "'ID_CATEGORY' TEXT);"); // 2: idCategory
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ALNS_ENTITY_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ALnsEntityCategory entity) {
        // Clearing first means any field left null below is bound as SQL NULL, not a value left
        // over from the last entity that used this statement.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever it changes on the entity is what gets
        // written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL; since it is an INTEGER PRIMARY KEY, SQLite then assigns
            // the next rowid, which updateKeyAfterInsert copies back.
            stmt.bindLong(1, id);
        }
 
        String idEntity = entity.getIdEntity();
        if (idEntity != null) {
            stmt.bindString(2, idEntity);
        }
 
        String idCategory = entity.getIdCategory();
        if (idCategory != null) {
            stmt.bindString(3, idCategory);
        }
    }

    @Override
    protected void attachEntity(ALnsEntityCategory entity) {
        super.attachEntity(entity);
        // Hands this DAO's session to each entity after the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ALnsEntityCategory readEntity(Cursor cursor, int offset) {
        ALnsEntityCategory entity = new ALnsEntityCategory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ALnsEntityCategory entity, int offset) {
        // Reads columns at offset, offset + 1 and offset + 2, so the same code works when this
        // table's columns start partway through a joined cursor row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdEntity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdCategory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ALnsEntityCategory entity, long rowId) {
        // Called after an insert with the row id SQLite assigned, keeping the entity's id equal to
        // its row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ALnsEntityCategory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on these entities.
        return true;
    }

    /** Internal query to resolve the "aLnsEntityCategoryList" to-many relationship of LnsCategory. */
    public synchronized List<ALnsEntityCategory> _queryLnsCategory_ALnsEntityCategoryList(String idCategory) {
        // Built once with a placeholder and cached; synchronized keeps two threads from building
        // it at the same time.
        if (lnsCategory_ALnsEntityCategoryListQuery == null) {
            QueryBuilder<ALnsEntityCategory> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdCategory.eq(null));
            lnsCategory_ALnsEntityCategoryListQuery = queryBuilder.build();
        }
        // forCurrentThread gives the calling thread its own copy, so setting the parameter here
        // cannot disturb another thread's run of the same query.
        Query<ALnsEntityCategory> query = lnsCategory_ALnsEntityCategoryListQuery.forCurrentThread();
        // Parameter 0 is the eq(null) placeholder above; it becomes the category id, and list
        // returns every link row with that ID_CATEGORY.
        query.setParameter(0, idCategory);
        return query.list();
    }

    /** Internal query to resolve the "aLnsEntityCategoryList" to-many relationship of LnsEntity. */
    public synchronized List<ALnsEntityCategory> _queryLnsEntity_ALnsEntityCategoryList(String idEntity) {
        if (lnsEntity_ALnsEntityCategoryListQuery == null) {
            QueryBuilder<ALnsEntityCategory> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdEntity.eq(null));
            lnsEntity_ALnsEntityCategoryListQuery = queryBuilder.build();
        }
        Query<ALnsEntityCategory> query = lnsEntity_ALnsEntityCategoryListQuery.forCurrentThread();
        // Same pattern keyed on ID_ENTITY: an entity id "e1" returns every row linking e1 to one
        // of its categories.
        query.setParameter(0, idEntity);
        return query.list();
    }

}

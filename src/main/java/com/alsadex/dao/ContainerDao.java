/*
 * Maps Container objects to the CONTAINER table with greenDAO's AbstractDao, keyed by a Long _id
 * that is the SQLite rowid. It also answers the lookup of all containers whose MODULE_ID equals a
 * given module id. Saves go through bindValues (positions 1 to 6, after onBeforeSave) and loads
 * through readEntity (offsets 0 to 5). The module lookup builds its query once, keeps it in a
 * field shared by all callers, and gives each thread its own copy before binding the module id.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Container;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "CONTAINER".
*/
public class ContainerDao extends AbstractDao<Container, Long> {

    public static final String TABLENAME = "CONTAINER";

    /**
     * Properties of entity Container.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Margin = new Property(1, String.class, "margin", false, "MARGIN");
        public final static Property Border = new Property(2, String.class, "border", false, "BORDER");
        public final static Property Border_color = new Property(3, String.class, "border_color", false, "BORDER_COLOR");
        /**
         * MODULE_ID is the column the to-many query filters on; it holds text, like the String key
         * of ComponentPageModuleDao.
         */
        public final static Property ModuleId = new Property(4, String.class, "moduleId", false, "MODULE_ID");
        public final static Property IdBackground = new Property(5, Long.class, "idBackground", false, "ID_BACKGROUND");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built lazily by _queryComponentPageModule_ContainerList and then reused; it is null until
     * that method is first called.
     */
    private Query<Container> componentPageModule_ContainerListQuery;

    public ContainerDao(DaoConfig config) {
        super(config);
    }

    public ContainerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is constrained; the other five columns accept NULL, matching the null checks in
        // bindValues.
        db.execSQL("CREATE TABLE " + constraint + "'CONTAINER' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'MARGIN' TEXT," + // 1: margin
                "'BORDER' TEXT," + // 2: border
                "'BORDER_COLOR' TEXT," + // 3: border_color
                "'MODULE_ID' TEXT," + // 4: moduleId
                "'ID_BACKGROUND' INTEGER);"); // 5: idBackground
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONTAINER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Container entity) {
        // Clearing is needed because a null margin, border, border_color, moduleId or idBackground
        // is skipped below and must not inherit the last entity's value.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String margin = entity.getMargin();
        if (margin != null) {
            stmt.bindString(2, margin);
        }
 
        String border = entity.getBorder();
        if (border != null) {
            stmt.bindString(3, border);
        }
 
        String border_color = entity.getBorder_color();
        if (border_color != null) {
            stmt.bindString(4, border_color);
        }
 
        String moduleId = entity.getModuleId();
        // Binding moduleId here is what later lets the module query find this container.
        if (moduleId != null) {
            stmt.bindString(5, moduleId);
        }
 
        Long idBackground = entity.getIdBackground();
        if (idBackground != null) {
            stmt.bindLong(6, idBackground);
        }
    }

    @Override
    protected void attachEntity(Container entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Container readEntity(Cursor cursor, int offset) {
        Container entity = new Container();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Container entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMargin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBorder(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBorder_color(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModuleId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The isNull guard keeps a missing background id as null; without it, getLong would turn
        // NULL into 0.
        entity.setIdBackground(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Container entity, long rowId) {
        // Stores SQLite's new rowid in the entity, so a container inserted with a null id can be
        // found by that id afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Container entity) {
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

    /** Internal query to resolve the "containerList" to-many relationship of ComponentPageModule. */
    public synchronized List<Container> _queryComponentPageModule_ContainerList(String moduleId) {
        // synchronized ensures this one-time build happens only once, even when several threads
        // call in together.
        if (componentPageModule_ContainerListQuery == null) {
            QueryBuilder<Container> queryBuilder = queryBuilder();
            // The null in eq is only a placeholder for parameter 0, which setParameter replaces on
            // every call.
            queryBuilder.where(Properties.ModuleId.eq(null));
            componentPageModule_ContainerListQuery = queryBuilder.build();
        }
        // forCurrentThread returns a copy tied to the calling thread, so setting the parameter
        // here cannot change a query another thread is running.
        Query<Container> query = componentPageModule_ContainerListQuery.forCurrentThread();
        // A null moduleId makes the condition MODULE_ID = NULL, which SQL never treats as true, so
        // the list comes back empty.
        query.setParameter(0, moduleId);
        return query.list();
    }

}

/*
 * Maps Poi objects to the POI table through greenDAO, keyed by a caller-supplied String id. It
 * also answers the lookup of all Pois that belong to one MODULE_ID. The Properties ordinals, the
 * createTable column order, the bind indices and the readEntity offsets list the same five columns
 * in one order. _queryMapModule_Pois builds and caches its query once, then binds the module id
 * again on each call.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Poi;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "POI".
*/
public class PoiDao extends AbstractDao<Poi, String> {

    public static final String TABLENAME = "POI";

    /**
     * Properties of entity Poi.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 marks the String primary key, read by readKey at offset 0; it maps to the "ID"
         * column, not "_id".
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ModuleId = new Property(1, String.class, "moduleId", false, "MODULE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property IconSelected = new Property(4, String.class, "iconSelected", false, "ICON_SELECTED");
    };

    /**
     * Jackson skips this field. It remains null when the DAO is built without a session, and
     * attachEntity forwards whatever it holds.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Filled lazily by _queryMapModule_Pois and only touched inside that synchronized method.
     */
    private Query<Poi> mapModule_PoisQuery;

    public PoiDao(DaoConfig config) {
        super(config);
    }

    public PoiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so SQLite never supplies it; a Poi must have its id set
        // before it is inserted.
        db.execSQL("CREATE TABLE " + constraint + "'POI' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'MODULE_ID' TEXT," + // 1: moduleId
                "'NAME' TEXT," + // 2: name
                "'ICON' TEXT," + // 3: icon
                "'ICON_SELECTED' TEXT);"); // 4: iconSelected
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'POI'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Poi entity) {
        // Clearing is needed because null fields are not bound, and a reused statement would
        // otherwise keep the previous entity's values in those slots.
        stmt.clearBindings();
        // Called before the getters, so any field this hook sets is included in the write.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(2, moduleId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String iconSelected = entity.getIconSelected();
        if (iconSelected != null) {
            stmt.bindString(5, iconSelected);
        }
    }

    @Override
    protected void attachEntity(Poi entity) {
        super.attachEntity(entity);
        // The entity receives this DAO's session after the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Poi readEntity(Cursor cursor, int offset) {
        Poi entity = new Poi();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Poi entity, int offset) {
        // Every column is null-checked, so NULL in the table becomes null on the entity; with
        // offset 3, id is read from column 3 and iconSelected from column 7.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setModuleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIconSelected(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Poi entity, long rowId) {
        // The String key is already on the entity, so rowId plays no part and the entity's own id
        // is returned unchanged.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Poi entity) {
        // A null entity returns a null key rather than throwing.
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

    /** Internal query to resolve the "pois" to-many relationship of MapModule. */
    public synchronized List<Poi> _queryMapModule_Pois(String moduleId) {
        // Built once with a null placeholder for MODULE_ID = ?, then reused; synchronization keeps
        // concurrent first calls from each building the query.
        if (mapModule_PoisQuery == null) {
            QueryBuilder<Poi> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.ModuleId.eq(null));
            mapModule_PoisQuery = queryBuilder.build();
        }
        // Each thread gets its own instance, so the setParameter below does not disturb a query in
        // use on another thread.
        Query<Poi> query = mapModule_PoisQuery.forCurrentThread();
        // Binds the real module id over the placeholder; "map1" lists every POI whose MODULE_ID is
        // "map1", in no fixed order.
        query.setParameter(0, moduleId);
        return query.list();
    }

}

/*
 * Maps Component objects to rows of the COMPONENT table. Each row holds four string fields, three
 * integer fields and four Long fields that hold ids of other rows. Four things share one order and
 * must be changed together: Property ordinals, the columns in createTable, the 1-based bind slots
 * in bindValues and the cursor offsets in readEntity. The base AbstractDao writes through
 * bindValues and then updateKeyAfterInsert, reads through readKey and readEntity, and passes
 * entities to attachEntity so they carry the session. Only ID_CONTAINER has a lookup here.
 * _queryContainer_ComponentList builds its query once and gives each thread its own copy.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Component;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "COMPONENT".
*/
public class ComponentDao extends AbstractDao<Component, Long> {

    /**
     * Must stay equal to the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "COMPONENT";

    /**
     * Properties of entity Component.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal and the last is the SQL column name. Ordinals 0
         * to 11 must match the column order in createTable and the cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Margin = new Property(1, String.class, "margin", false, "MARGIN");
        public final static Property Width = new Property(2, String.class, "width", false, "WIDTH");
        public final static Property Border = new Property(3, String.class, "border", false, "BORDER");
        public final static Property Border_color = new Property(4, String.class, "border_color", false, "BORDER_COLOR");
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property Rotation = new Property(6, Integer.class, "rotation", false, "ROTATION");
        public final static Property Data_display = new Property(7, Integer.class, "data_display", false, "DATA_DISPLAY");
        /**
         * The four Long properties from here on hold ids of other rows. Of them, only IdContainer
         * is used in a query inside this DAO.
         */
        public final static Property IdContainer = new Property(8, Long.class, "idContainer", false, "ID_CONTAINER");
        public final static Property IdRedirect = new Property(9, Long.class, "idRedirect", false, "ID_REDIRECT");
        public final static Property IdComponentHeader = new Property(10, Long.class, "idComponentHeader", false, "ID_COMPONENT_HEADER");
        public final static Property IdComponentFooter = new Property(11, Long.class, "idComponentFooter", false, "ID_COMPONENT_FOOTER");
    };

    /**
     * Jackson skips this field, so any JSON mapping of the DAO leaves the session out.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on first use in _queryContainer_ComponentList and only touched inside that
     * synchronized method.
     */
    private Query<Component> container_ComponentListQuery;

    public ComponentDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps its own reference for attachEntity; it stays null when the one-argument constructor is
     * used.
     */
    public ComponentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the keyword apart from the quoted table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes the key the SQLite row id, so a row inserted without an id
        // is given one. The reference columns are plain INTEGER with no foreign-key clause, so
        // SQLite does not check them against other tables.
        db.execSQL("CREATE TABLE " + constraint + "'COMPONENT' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'MARGIN' TEXT," + // 1: margin
                "'WIDTH' TEXT," + // 2: width
                "'BORDER' TEXT," + // 3: border
                "'BORDER_COLOR' TEXT," + // 4: border_color
                "'TYPE' INTEGER," + // 5: type
                "'ROTATION' INTEGER," + // 6: rotation
                "'DATA_DISPLAY' INTEGER," + // 7: data_display
                "'ID_CONTAINER' INTEGER," + // 8: idContainer
                "'ID_REDIRECT' INTEGER," + // 9: idRedirect
                "'ID_COMPONENT_HEADER' INTEGER," + // 10: idComponentHeader
                "'ID_COMPONENT_FOOTER' INTEGER);"); // 11: idComponentFooter
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMPONENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Component entity) {
        // The statement is reused, so clearing comes first: every field skipped below for being
        // null is written as NULL rather than the previous entity's value.
        stmt.clearBindings();
        // Runs the entity's own hook before any getter is read, so the values it leaves are the
        // ones written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so SQLite picks the row id and updateKeyAfterInsert
        // stores it in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String margin = entity.getMargin();
        if (margin != null) {
            stmt.bindString(2, margin);
        }
 
        String width = entity.getWidth();
        if (width != null) {
            stmt.bindString(3, width);
        }
 
        String border = entity.getBorder();
        if (border != null) {
            stmt.bindString(4, border);
        }
 
        String border_color = entity.getBorder_color();
        if (border_color != null) {
            stmt.bindString(5, border_color);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // Integers are widened to long for binding and narrowed back with getInt in
            // readEntity.
            stmt.bindLong(6, type);
        }
 
        Integer rotation = entity.getRotation();
        if (rotation != null) {
            stmt.bindLong(7, rotation);
        }
 
        Integer data_display = entity.getData_display();
        if (data_display != null) {
            stmt.bindLong(8, data_display);
        }
 
        Long idContainer = entity.getIdContainer();
        if (idContainer != null) {
            // A null reference is simply left unbound and stored as NULL; nothing here checks that
            // the id exists.
            stmt.bindLong(9, idContainer);
        }
 
        Long idRedirect = entity.getIdRedirect();
        if (idRedirect != null) {
            stmt.bindLong(10, idRedirect);
        }
 
        Long idComponentHeader = entity.getIdComponentHeader();
        if (idComponentHeader != null) {
            stmt.bindLong(11, idComponentHeader);
        }
 
        Long idComponentFooter = entity.getIdComponentFooter();
        if (idComponentFooter != null) {
            // Slot 12 is the last and matches the twelfth column; a new column would need slot 13
            // here and offset + 12 in readEntity.
            stmt.bindLong(12, idComponentFooter);
        }
    }

    @Override
    protected void attachEntity(Component entity) {
        super.attachEntity(entity);
        // Hands the entity the session this DAO was built with, or null when the one-argument
        // constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, so offset points at _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Component readEntity(Cursor cursor, int offset) {
        Component entity = new Component();
        // Delegates to the three-argument form so creation and refresh share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Component entity, int offset) {
        // Every column is tested with isNull first because the primitive getters cannot return
        // null; this keeps unset values distinct from 0 or an empty value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMargin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWidth(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBorder(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBorder_color(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setRotation(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setData_display(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        // The four Long references are read the same way as the key, so a NULL reference stays
        // null rather than becoming 0.
        entity.setIdContainer(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setIdRedirect(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setIdComponentHeader(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setIdComponentFooter(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Component entity, long rowId) {
        // Example: with the highest existing row id at 7, inserting a Component whose id is null
        // normally yields rowId 8. That value is set on the entity and returned.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Component entity) {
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
        // Returning true lets the base DAO write the new key back after insert through
        // updateKeyAfterInsert.
        return true;
    }

    /** Internal query to resolve the "componentList" to-many relationship of Container. */
    public synchronized List<Component> _queryContainer_ComponentList(Long idContainer) {
        // Built once, with a null placeholder standing for the ID_CONTAINER value; synchronized
        // keeps concurrent first calls from building it twice.
        if (container_ComponentListQuery == null) {
            QueryBuilder<Component> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdContainer.eq(null));
            container_ComponentListQuery = queryBuilder.build();
        }
        // The per-thread copy lets each thread set its own parameter without affecting others.
        Query<Component> query = container_ComponentListQuery.forCurrentThread();
        // Parameter 0 fills the eq(null) placeholder. The result is every component whose
        // ID_CONTAINER equals idContainer, or an empty list when none match.
        query.setParameter(0, idContainer);
        return query.list();
    }

}

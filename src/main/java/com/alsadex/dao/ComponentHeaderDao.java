/*
 * Stores ComponentHeader objects in the COMPONENT_HEADER table via greenDAO's AbstractDao, using a
 * Long _id that doubles as the SQLite rowid. Saving passes through bindValues, which calls
 * onBeforeSave on the entity before binding its seven fields to positions 1 through 7. Loading
 * passes through readEntity, which reads them back from offset plus 0 through 6. The column layout
 * matches COMPONENT_FOOTER's, but this DAO only ever touches COMPONENT_HEADER.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.ComponentHeader;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "COMPONENT_HEADER".
*/
public class ComponentHeaderDao extends AbstractDao<ComponentHeader, Long> {

    public static final String TABLENAME = "COMPONENT_HEADER";

    /**
     * Properties of entity ComponentHeader.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Properties ordinals equal cursor offsets and are one below bind positions; keep them
         * aligned with createTable when adding or reordering columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdComponent = new Property(1, Long.class, "idComponent", false, "ID_COMPONENT");
        public final static Property Txt = new Property(2, String.class, "txt", false, "TXT");
        public final static Property TxtCol = new Property(3, String.class, "txtCol", false, "TXT_COL");
        public final static Property BgCol = new Property(4, String.class, "bgCol", false, "BG_COL");
        public final static Property Position = new Property(5, Integer.class, "position", false, "POSITION");
        public final static Property IdRedirect = new Property(6, Long.class, "idRedirect", false, "ID_REDIRECT");
    };

    /**
     * Jackson ignores this field; it stays null when the DAO is built without a session.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public ComponentHeaderDao(DaoConfig config) {
        super(config);
    }

    public ComponentHeaderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is false, calling this on a database that already has the table makes
        // SQLite throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'COMPONENT_HEADER' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_COMPONENT' INTEGER," + // 1: idComponent
                "'TXT' TEXT," + // 2: txt
                "'TXT_COL' TEXT," + // 3: txtCol
                "'BG_COL' TEXT," + // 4: bgCol
                "'POSITION' INTEGER," + // 5: position
                "'ID_REDIRECT' INTEGER);"); // 6: idRedirect
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMPONENT_HEADER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ComponentHeader entity) {
        // Reset all parameters first so that fields left null in this entity are written as NULL
        // rather than keeping the prior statement values.
        stmt.clearBindings();
        // Runs before any getter, so whatever the entity adjusts in onBeforeSave is the state that
        // gets bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idComponent = entity.getIdComponent();
        if (idComponent != null) {
            stmt.bindLong(2, idComponent);
        }
 
        String txt = entity.getTxt();
        if (txt != null) {
            stmt.bindString(3, txt);
        }
 
        String txtCol = entity.getTxtCol();
        if (txtCol != null) {
            stmt.bindString(4, txtCol);
        }
 
        String bgCol = entity.getBgCol();
        if (bgCol != null) {
            stmt.bindString(5, bgCol);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(6, position);
        }
 
        Long idRedirect = entity.getIdRedirect();
        if (idRedirect != null) {
            stmt.bindLong(7, idRedirect);
        }
    }

    @Override
    protected void attachEntity(ComponentHeader entity) {
        super.attachEntity(entity);
        // Done after the base hook, so every entity passed here carries the DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column rather than the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ComponentHeader readEntity(Cursor cursor, int offset) {
        // Delegates to the three-argument readEntity so that a fresh entity and a reused one are
        // filled by the same code.
        ComponentHeader entity = new ComponentHeader();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ComponentHeader entity, int offset) {
        // Every setter gets null when its column is NULL; at offset 0, a row of (5, 2, 'x', NULL,
        // ...) yields id 5, idComponent 2, txt 'x' and txtCol null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdComponent(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTxt(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTxtCol(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBgCol(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPosition(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIdRedirect(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ComponentHeader entity, long rowId) {
        // Because _id aliases the rowid, the rowId from the insert is the key; it is stored in the
        // entity and returned as the Long key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ComponentHeader entity) {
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

}

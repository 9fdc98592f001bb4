/*
 * Maps ComponentData objects to rows of the COMPONENT_DATA table. Each row holds seventeen
 * columns: integers, strings, two Booleans stored as 1 or 0, and three Long references to other
 * rows. Property ordinals, the columns in createTable, the bind slots (ordinal + 1) and the cursor
 * offsets (offset + ordinal) form one order that all four methods depend on. The base AbstractDao
 * writes through bindValues and then updateKeyAfterInsert, reads through readKey and readEntity,
 * and passes entities to attachEntity so they carry the session. _queryComponent_ComponentDataList
 * returns the rows linked to one component through ID_COMPONENT, using a query built once and
 * copied per thread.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.ComponentData;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "COMPONENT_DATA".
*/
public class ComponentDataDao extends AbstractDao<ComponentData, Long> {

    /**
     * Must stay equal to the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "COMPONENT_DATA";

    /**
     * Properties of entity ComponentData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 16 must match the column order in createTable, the bind slots 1 to 17 and
         * the cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, Integer.class, "time", false, "TIME");
        public final static Property Transition = new Property(2, Integer.class, "transition", false, "TRANSITION");
        public final static Property Resource = new Property(3, String.class, "resource", false, "RESOURCE");
        /**
         * Boolean properties have no SQLite type of their own; REPEAT and ORDER_ASC are INTEGER
         * columns holding 1 or 0.
         */
        public final static Property Repeat = new Property(4, Boolean.class, "repeat", false, "REPEAT");
        public final static Property RepeatHeight = new Property(5, Integer.class, "repeatHeight", false, "REPEAT_HEIGHT");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
        public final static Property Text = new Property(7, String.class, "text", false, "TEXT");
        public final static Property Size = new Property(8, Integer.class, "size", false, "SIZE");
        public final static Property TextCol = new Property(9, String.class, "textCol", false, "TEXT_COL");
        public final static Property ModuleId = new Property(10, String.class, "moduleId", false, "MODULE_ID");
        public final static Property OrderAsc = new Property(11, Boolean.class, "orderAsc", false, "ORDER_ASC");
        public final static Property OrderTp = new Property(12, Integer.class, "orderTp", false, "ORDER_TP");
        public final static Property DisplayDate = new Property(13, Integer.class, "displayDate", false, "DISPLAY_DATE");
        /**
         * IdComponent is the link used by the lookup query below; IdAgendaDesign and IdRedirect
         * are stored but not queried in this DAO.
         */
        public final static Property IdComponent = new Property(14, Long.class, "idComponent", false, "ID_COMPONENT");
        public final static Property IdAgendaDesign = new Property(15, Long.class, "idAgendaDesign", false, "ID_AGENDA_DESIGN");
        public final static Property IdRedirect = new Property(16, Long.class, "idRedirect", false, "ID_REDIRECT");
    };

    /**
     * Jackson skips this field, so any JSON mapping of the DAO leaves the session out.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on first use in _queryComponent_ComponentDataList and only touched inside that
     * synchronized method.
     */
    private Query<ComponentData> component_ComponentDataListQuery;

    public ComponentDataDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps its own reference for attachEntity; it stays null when the one-argument constructor is
     * used.
     */
    public ComponentDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the keyword apart from the quoted table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes the key the SQLite row id. The two Boolean columns are
        // declared INTEGER because they hold 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "'COMPONENT_DATA' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'TIME' INTEGER," + // 1: time
                "'TRANSITION' INTEGER," + // 2: transition
                "'RESOURCE' TEXT," + // 3: resource
                "'REPEAT' INTEGER," + // 4: repeat
                "'REPEAT_HEIGHT' INTEGER," + // 5: repeatHeight
                "'TYPE' INTEGER," + // 6: type
                "'TEXT' TEXT," + // 7: text
                "'SIZE' INTEGER," + // 8: size
                "'TEXT_COL' TEXT," + // 9: textCol
                "'MODULE_ID' TEXT," + // 10: moduleId
                "'ORDER_ASC' INTEGER," + // 11: orderAsc
                "'ORDER_TP' INTEGER," + // 12: orderTp
                "'DISPLAY_DATE' INTEGER," + // 13: displayDate
                "'ID_COMPONENT' INTEGER," + // 14: idComponent
                "'ID_AGENDA_DESIGN' INTEGER," + // 15: idAgendaDesign
                "'ID_REDIRECT' INTEGER);"); // 16: idRedirect
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMPONENT_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ComponentData entity) {
        // The statement is reused, so clearing comes first: each field skipped below for being
        // null is written as NULL rather than the previous entity's value.
        stmt.clearBindings();
        // Runs the entity's own hook before any getter is read, so the values it leaves are the
        // ones written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 as NULL, so SQLite assigns the row id and
            // updateKeyAfterInsert stores it in the entity.
            stmt.bindLong(1, id);
        }
 
        Integer time = entity.getTime();
        if (time != null) {
            // Integers are widened to long for binding and narrowed back with getInt in
            // readEntity.
            stmt.bindLong(2, time);
        }
 
        Integer transition = entity.getTransition();
        if (transition != null) {
            stmt.bindLong(3, transition);
        }
 
        String resource = entity.getResource();
        if (resource != null) {
            stmt.bindString(4, resource);
        }
 
        Boolean repeat = entity.getRepeat();
        if (repeat != null) {
            // true is written as 1 and false as 0; a null Boolean is left unbound and stays NULL,
            // so the column has three states.
            stmt.bindLong(5, repeat ? 1L: 0L);
        }
 
        Integer repeatHeight = entity.getRepeatHeight();
        if (repeatHeight != null) {
            stmt.bindLong(6, repeatHeight);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(8, text);
        }
 
        Integer size = entity.getSize();
        if (size != null) {
            stmt.bindLong(9, size);
        }
 
        String textCol = entity.getTextCol();
        if (textCol != null) {
            stmt.bindString(10, textCol);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(11, moduleId);
        }
 
        Boolean orderAsc = entity.getOrderAsc();
        if (orderAsc != null) {
            // Same encoding as REPEAT: 1 for true, 0 for false, NULL when unset.
            stmt.bindLong(12, orderAsc ? 1L: 0L);
        }
 
        Integer orderTp = entity.getOrderTp();
        if (orderTp != null) {
            stmt.bindLong(13, orderTp);
        }
 
        Integer displayDate = entity.getDisplayDate();
        if (displayDate != null) {
            stmt.bindLong(14, displayDate);
        }
 
        Long idComponent = entity.getIdComponent();
        if (idComponent != null) {
            // Slot 15 is the column the lookup query filters on; a null here means the row is
            // never returned by _queryComponent_ComponentDataList.
            stmt.bindLong(15, idComponent);
        }
 
        Long idAgendaDesign = entity.getIdAgendaDesign();
        if (idAgendaDesign != null) {
            stmt.bindLong(16, idAgendaDesign);
        }
 
        Long idRedirect = entity.getIdRedirect();
        if (idRedirect != null) {
            // Slot 17 is the last and matches the seventeenth column; a new column would need slot
            // 18 here and offset + 17 in readEntity.
            stmt.bindLong(17, idRedirect);
        }
    }

    @Override
    protected void attachEntity(ComponentData entity) {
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
    public ComponentData readEntity(Cursor cursor, int offset) {
        ComponentData entity = new ComponentData();
        // Delegates to the three-argument form so creation and refresh share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ComponentData entity, int offset) {
        // Every column is tested with isNull first because the primitive getters cannot return
        // null; unset values stay null rather than becoming 0 or false.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTransition(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setResource(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any nonzero value reads as true, so a stored 1 gives true, 0 gives false and NULL gives
        // null. A 2 written by other code would also read as true.
        entity.setRepeat(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setRepeatHeight(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSize(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTextCol(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setModuleId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Decoded like REPEAT: nonzero is true, 0 is false, NULL is null.
        entity.setOrderAsc(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setOrderTp(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDisplayDate(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setIdComponent(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setIdAgendaDesign(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setIdRedirect(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ComponentData entity, long rowId) {
        // Example: with the highest row id at 120, inserting a ComponentData whose id is null
        // normally yields rowId 121. That value is set on the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ComponentData entity) {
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

    /** Internal query to resolve the "componentDataList" to-many relationship of Component. */
    public synchronized List<ComponentData> _queryComponent_ComponentDataList(Long idComponent) {
        // Built once, with a null placeholder standing for the ID_COMPONENT value; synchronized
        // keeps concurrent first calls from building it twice.
        if (component_ComponentDataListQuery == null) {
            QueryBuilder<ComponentData> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdComponent.eq(null));
            component_ComponentDataListQuery = queryBuilder.build();
        }
        // forCurrentThread gives a copy tied to the calling thread, so its parameter can be set
        // without affecting callers on other threads.
        Query<ComponentData> query = component_ComponentDataListQuery.forCurrentThread();
        // Parameter 0 fills the eq(null) placeholder. The result is every row whose ID_COMPONENT
        // equals idComponent, in whatever order SQLite returns them, or an empty list when none
        // match.
        query.setParameter(0, idComponent);
        return query.list();
    }

}

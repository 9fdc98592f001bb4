/*
 * Maps HomeTopButton objects to rows of the HOME_TOP_BUTTON SQLite table for greenDAO, with a Long
 * key in the _id column. The static createTable and dropTable methods manage the schema.
 * bindValues writes an object's eight fields into an insert or update statement, and readKey and
 * the two readEntity methods turn a cursor row back into fields. All of these share one column
 * order, given by the ordinals in Properties: ordinal n is read from cursor column offset + n and
 * bound as statement parameter n + 1. After an insert the row id is copied back into the entity,
 * and each attached entity receives the session held here.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.HomeTopButton;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "HOME_TOP_BUTTON".
*/
public class HomeTopButtonDao extends AbstractDao<HomeTopButton, Long> {

    /**
     * The name must match the quoted table name in createTable and dropTable, because each of them
     * spells it out separately.
     */
    public static final String TABLENAME = "HOME_TOP_BUTTON";

    /**
     * Properties of entity HomeTopButton.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key: isPk is true and its column is _id, which createTable declares
         * INTEGER PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
        public final static Property Module = new Property(3, String.class, "module", false, "MODULE");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property ModuleId = new Property(5, String.class, "moduleId", false, "MODULE_ID");
        public final static Property ColorFilter = new Property(6, Integer.class, "colorFilter", false, "COLOR_FILTER");
        /**
         * Ordinals run from 0 to 7 with no gaps, so a new field needs a column in createTable, a
         * bind at ordinal + 1 in bindValues and a read at offset + ordinal in readEntity.
         */
        public final static Property Prio = new Property(7, Integer.class, "prio", false, "PRIO");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public HomeTopButtonDao(DaoConfig config) {
        super(config);
    }

    public HomeTopButtonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists makes SQLite throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'HOME_TOP_BUTTON' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'ICON' TEXT," + // 2: icon
                "'MODULE' TEXT," + // 3: module
                "'TITLE' TEXT," + // 4: title
                "'MODULE_ID' TEXT," + // 5: moduleId
                "'COLOR_FILTER' INTEGER," + // 6: colorFilter
                "'PRIO' INTEGER);"); // 7: prio
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HOME_TOP_BUTTON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HomeTopButton entity) {
        // The statement is reused between calls, so old bindings are cleared first. Any field left
        // null below is then stored as SQL NULL rather than a value from the previous entity.
        stmt.clearBindings();
        // This runs before any getter is read, so whatever it changes on the entity is what gets
        // stored.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, and SQLite then picks a new row id for the
            // INTEGER PRIMARY KEY column.
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(4, module);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(6, moduleId);
        }
 
        Integer colorFilter = entity.getColorFilter();
        if (colorFilter != null) {
            stmt.bindLong(7, colorFilter);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            // The parameter index is the ordinal + 1: Prio has ordinal 7 and binds at 8, with its
            // Integer widened to long.
            stmt.bindLong(8, prio);
        }
    }

    @Override
    protected void attachEntity(HomeTopButton entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session once the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HomeTopButton readEntity(Cursor cursor, int offset) {
        HomeTopButton entity = new HomeTopButton();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HomeTopButton entity, int offset) {
        // Each column is read at offset + ordinal, so with offset 0 Prio comes from column 7. A
        // NULL column leaves the field null, not zero.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModule(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModuleId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setColorFilter(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setPrio(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HomeTopButton entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, so it is the row id, and copying rowId back makes
        // the entity's key match the row just inserted.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(HomeTopButton entity) {
        // Returns null both for a null entity and for one not yet inserted.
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

/*
 * Persists TimelineDesignBonjourHome objects in a six-column SQLite table through greenDAO's
 * AbstractDao, which calls these hooks during writes and loads. Each field's Properties ordinal
 * gives its column: createTable declares the columns in that order, bindValues binds field N at
 * index N+1, and readEntity reads it at offset+N. A missing id is filled by SQLite on insert and
 * copied back by updateKeyAfterInsert. attachEntity gives each managed entity the DaoSession
 * stored by the two-argument constructor.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.TimelineDesignBonjourHome;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TIMELINE_DESIGN_BONJOUR_HOME".
*/
public class TimelineDesignBonjourHomeDao extends AbstractDao<TimelineDesignBonjourHome, Long> {

    public static final String TABLENAME = "TIMELINE_DESIGN_BONJOUR_HOME";

    /**
     * Properties of entity TimelineDesignBonjourHome.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only key property; readKey and getKey both work from this "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property Bckg = new Property(2, String.class, "bckg", false, "BCKG");
        public final static Property Txt = new Property(3, String.class, "txt", false, "TXT");
        public final static Property BtnBckg = new Property(4, String.class, "btnBckg", false, "BTN_BCKG");
        public final static Property BtnTxt = new Property(5, String.class, "btnTxt", false, "BTN_TXT");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * This constructor leaves daoSession null, and attachEntity then passes null to the entities.
     */
    public TimelineDesignBonjourHomeDao(DaoConfig config) {
        super(config);
    }

    public TimelineDesignBonjourHomeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Yields either "CREATE TABLE IF NOT EXISTS 'TIMELINE_DESIGN_BONJOUR_HOME' (" or plain
        // "CREATE TABLE 'TIMELINE_DESIGN_BONJOUR_HOME' (", and the plain form fails if the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TIMELINE_DESIGN_BONJOUR_HOME' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'BCKG' TEXT," + // 2: bckg
                "'TXT' TEXT," + // 3: txt
                "'BTN_BCKG' TEXT," + // 4: btnBckg
                "'BTN_TXT' TEXT);"); // 5: btnTxt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TIMELINE_DESIGN_BONJOUR_HOME'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TimelineDesignBonjourHome entity) {
        // Null fields below are skipped rather than bound. Clearing first makes them NULL instead
        // of leftovers from the entity bound before.
        stmt.clearBindings();
        // Runs before the getters, so values it sets on the entity are the ones written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // Without an id, parameter 1 stays NULL and SQLite assigns the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        String bckg = entity.getBckg();
        if (bckg != null) {
            stmt.bindString(3, bckg);
        }
 
        String txt = entity.getTxt();
        if (txt != null) {
            stmt.bindString(4, txt);
        }
 
        String btnBckg = entity.getBtnBckg();
        if (btnBckg != null) {
            // btnBckg has ordinal 4, so it binds at index 5, matching the fifth column in
            // createTable.
            stmt.bindString(5, btnBckg);
        }
 
        String btnTxt = entity.getBtnTxt();
        if (btnTxt != null) {
            stmt.bindString(6, btnTxt);
        }
    }

    @Override
    protected void attachEntity(TimelineDesignBonjourHome entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TimelineDesignBonjourHome readEntity(Cursor cursor, int offset) {
        TimelineDesignBonjourHome entity = new TimelineDesignBonjourHome();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimelineDesignBonjourHome entity, int offset) {
        // Every column is read at offset plus its ordinal; with offset 0, btnTxt comes from column
        // 5. A NULL in any column becomes null on the entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBckg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTxt(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBtnBckg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBtnTxt(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TimelineDesignBonjourHome entity, long rowId) {
        // rowId is the value SQLite assigned on insert. Writing it back keeps the entity tied to
        // its row for later updates or deletes.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TimelineDesignBonjourHome entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets AbstractDao modify the entity, such as giving it its key after an insert.
        return true;
    }

}

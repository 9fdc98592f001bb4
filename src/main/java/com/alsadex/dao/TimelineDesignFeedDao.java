/*
 * Stores TimelineDesignFeed objects in a SQLite table with one Long key and five text columns,
 * using greenDAO's AbstractDao hooks. The Properties ordinal of each field sets its column
 * position in createTable, its bind index (ordinal + 1) in bindValues and its cursor offset in
 * readEntity. Reordering any one of these without the others shifts values into the wrong fields.
 * When an insert has no id, SQLite creates one and updateKeyAfterInsert stores it on the entity.
 * attachEntity gives every loaded or saved entity this DAO's DaoSession.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.TimelineDesignFeed;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TIMELINE_DESIGN_FEED".
*/
public class TimelineDesignFeedDao extends AbstractDao<TimelineDesignFeed, Long> {

    public static final String TABLENAME = "TIMELINE_DESIGN_FEED";

    /**
     * Properties of entity TimelineDesignFeed.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Key property at ordinal 0, mapped to the "_id" column that createTable makes the INTEGER
         * PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property Bckg = new Property(2, String.class, "bckg", false, "BCKG");
        public final static Property Card = new Property(3, String.class, "card", false, "CARD");
        public final static Property Txt = new Property(4, String.class, "txt", false, "TXT");
        public final static Property TxtLight = new Property(5, String.class, "txtLight", false, "TXT_LIGHT");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Entities attached through a DAO built this way receive a null session.
     */
    public TimelineDesignFeedDao(DaoConfig config) {
        super(config);
    }

    public TimelineDesignFeedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Without the flag, the CREATE fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TIMELINE_DESIGN_FEED' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'BCKG' TEXT," + // 2: bckg
                "'CARD' TEXT," + // 3: card
                "'TXT' TEXT," + // 4: txt
                "'TXT_LIGHT' TEXT);"); // 5: txtLight
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TIMELINE_DESIGN_FEED'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TimelineDesignFeed entity) {
        // Skipped nulls would otherwise keep values bound for an earlier entity on the same
        // statement. After the clear they are written as NULL.
        stmt.clearBindings();
        // Called before the fields are read, so any change it makes to the entity is included in
        // the write.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id binds nothing at index 1, so SQLite generates the row id on insert.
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
 
        String card = entity.getCard();
        if (card != null) {
            // card has ordinal 3 and binds at index 4, in the fourth column position of
            // createTable.
            stmt.bindString(4, card);
        }
 
        String txt = entity.getTxt();
        if (txt != null) {
            stmt.bindString(5, txt);
        }
 
        String txtLight = entity.getTxtLight();
        if (txtLight != null) {
            stmt.bindString(6, txtLight);
        }
    }

    @Override
    protected void attachEntity(TimelineDesignFeed entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null, never 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TimelineDesignFeed readEntity(Cursor cursor, int offset) {
        TimelineDesignFeed entity = new TimelineDesignFeed();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimelineDesignFeed entity, int offset) {
        // offset is where this entity's columns begin in the cursor. With offset 2, card (ordinal
        // 3) comes from column 5 and txtLight (ordinal 5) from column 7.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBckg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCard(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTxt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTxtLight(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TimelineDesignFeed entity, long rowId) {
        // Copies the SQLite-assigned row id onto the entity so later updates and deletes target
        // that row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TimelineDesignFeed entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets AbstractDao write to the entity, which updateKeyAfterInsert relies on.
        return true;
    }

}

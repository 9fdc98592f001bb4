/*
 * Maps LnsStructureParams objects to the LNS_STRUCTURE_PARAMS table with a Long key in '_id'.
 * Apart from the text columns ID_STRUCTURE and ID_MODULE, every column is a Boolean flag stored as
 * INTEGER. bindValues writes each non-null flag as 1 or 0 and leaves nulls unbound. readEntity
 * turns non-zero back into true and NULL back into null, so every flag has three states. After an
 * insert, updateKeyAfterInsert puts the row id SQLite assigned into the entity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsStructureParams;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LNS_STRUCTURE_PARAMS".
*/
public class LnsStructureParamsDao extends AbstractDao<LnsStructureParams, Long> {

    public static final String TABLENAME = "LNS_STRUCTURE_PARAMS";

    /**
     * Properties of entity LnsStructureParams.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals give each property's bind index (ordinal + 1) and cursor column (offset +
         * ordinal). For example, Links has ordinal 7, so it is bound at 8 and read at offset + 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdStructure = new Property(1, String.class, "idStructure", false, "ID_STRUCTURE");
        public final static Property IdModule = new Property(2, String.class, "idModule", false, "ID_MODULE");
        public final static Property StartD = new Property(3, Boolean.class, "startD", false, "START_D");
        public final static Property EndD = new Property(4, Boolean.class, "endD", false, "END_D");
        public final static Property Img = new Property(5, Boolean.class, "img", false, "IMG");
        public final static Property H_img = new Property(6, Boolean.class, "h_img", false, "H_IMG");
        public final static Property Links = new Property(7, Boolean.class, "links", false, "LINKS");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public LnsStructureParamsDao(DaoConfig config) {
        super(config);
    }

    public LnsStructureParamsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' INTEGER PRIMARY KEY is SQLite's rowid, so an insert that binds no id receives the
        // next free row id.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_STRUCTURE_PARAMS' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_STRUCTURE' TEXT," + // 1: idStructure
                "'ID_MODULE' TEXT," + // 2: idModule
                "'START_D' INTEGER," + // 3: startD
                "'END_D' INTEGER," + // 4: endD
                "'IMG' INTEGER," + // 5: img
                "'H_IMG' INTEGER," + // 6: h_img
                "'LINKS' INTEGER);"); // 7: links
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_STRUCTURE_PARAMS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsStructureParams entity) {
        // Because null flags are skipped below, clearing stops a 1 or 0 left from an earlier
        // statement use from being written for this entity.
        stmt.clearBindings();
        // This is called before the getters, so anything it sets on the entity is included in the
        // row.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays NULL here, letting SQLite choose the rowid that updateKeyAfterInsert
            // later copies back.
            stmt.bindLong(1, id);
        }
 
        String idStructure = entity.getIdStructure();
        if (idStructure != null) {
            stmt.bindString(2, idStructure);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(3, idModule);
        }
 
        Boolean startD = entity.getStartD();
        if (startD != null) {
            // For example, startD true binds 1 at index 4, false binds 0, and null leaves the
            // column NULL.
            stmt.bindLong(4, startD ? 1L: 0L);
        }
 
        Boolean endD = entity.getEndD();
        if (endD != null) {
            stmt.bindLong(5, endD ? 1L: 0L);
        }
 
        Boolean img = entity.getImg();
        if (img != null) {
            stmt.bindLong(6, img ? 1L: 0L);
        }
 
        Boolean h_img = entity.getH_img();
        if (h_img != null) {
            stmt.bindLong(7, h_img ? 1L: 0L);
        }
 
        Boolean links = entity.getLinks();
        if (links != null) {
            stmt.bindLong(8, links ? 1L: 0L);
        }
    }

    /**
     * Attaches through the base class, then hands the entity this DAO's session, which is null
     * with the one-argument constructor.
     */
    @Override
    protected void attachEntity(LnsStructureParams entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the Long key from the first column of this entity's block; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsStructureParams readEntity(Cursor cursor, int offset) {
        LnsStructureParams entity = new LnsStructureParams();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsStructureParams entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdStructure(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdModule(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // getShort(...) != 0 means a stored 1, or any other non-zero value, reads as true. NULL
        // reads as null, not false.
        entity.setStartD(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setEndD(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setImg(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setH_img(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLinks(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsStructureParams entity, long rowId) {
        // The rowId SQLite assigned is written into the entity and returned as the key. For
        // example, a row inserted as rowid 7 gives id 7.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LnsStructureParams entity) {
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
        return true;
    }

}

/*
 * Maps LeadsModule objects to the LEADS_MODULE table, the only table here keyed by a String. Its
 * ID column is TEXT PRIMARY KEY NOT NULL instead of an _id row id. Each row carries a type, a
 * name, an availability flag stored as INTEGER 1 or 0, and four Long ids of other records. Because
 * the key is not the row id, the caller must set it before insert, and updateKeyAfterInsert leaves
 * it unchanged. Reads and writes follow the Properties ordinals, with cursor columns at offset + n
 * and parameters at n + 1.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LeadsModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEADS_MODULE".
*/
public class LeadsModuleDao extends AbstractDao<LeadsModule, String> {

    public static final String TABLENAME = "LEADS_MODULE";

    /**
     * Properties of entity LeadsModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is named ID rather than _id and holds a String.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Boolean, stored as an INTEGER column.
         */
        public final static Property IsAvailable = new Property(3, Boolean.class, "isAvailable", false, "IS_AVAILABLE");
        public final static Property IdSettings = new Property(4, Long.class, "idSettings", false, "ID_SETTINGS");
        public final static Property IdQRCode = new Property(5, Long.class, "idQRCode", false, "ID_QRCODE");
        public final static Property IdQualifier = new Property(6, Long.class, "idQualifier", false, "ID_QUALIFIER");
        /**
         * Ordinals 4 to 7 hold ids of other records in plain INTEGER columns with no foreign key
         * clause.
         */
        public final static Property IdExport = new Property(7, Long.class, "idExport", false, "ID_EXPORT");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public LeadsModuleDao(DaoConfig config) {
        super(config);
    }

    public LeadsModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Saved so attachEntity can give the session to each entity.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so an existing table is left as it is instead of
        // causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'NAME' TEXT," + // 2: name
                "'IS_AVAILABLE' INTEGER," + // 3: isAvailable
                "'ID_SETTINGS' INTEGER," + // 4: idSettings
                "'ID_QRCODE' INTEGER," + // 5: idQRCode
                "'ID_QUALIFIER' INTEGER," + // 6: idQualifier
                "'ID_EXPORT' INTEGER);"); // 7: idExport
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsModule entity) {
        // Clears the previous bindings so the columns of null fields become NULL.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            // The key is bound as text. If it is left null, the NOT NULL on ID makes SQLite reject
            // the insert.
            stmt.bindString(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Boolean isAvailable = entity.getIsAvailable();
        if (isAvailable != null) {
            // true binds 1, false binds 0, and null stays NULL.
            stmt.bindLong(4, isAvailable ? 1L: 0L);
        }
 
        Long idSettings = entity.getIdSettings();
        if (idSettings != null) {
            stmt.bindLong(5, idSettings);
        }
 
        Long idQRCode = entity.getIdQRCode();
        if (idQRCode != null) {
            stmt.bindLong(6, idQRCode);
        }
 
        Long idQualifier = entity.getIdQualifier();
        if (idQualifier != null) {
            stmt.bindLong(7, idQualifier);
        }
 
        Long idExport = entity.getIdExport();
        if (idExport != null) {
            // idExport has ordinal 7 and binds at 8, the last parameter.
            stmt.bindLong(8, idExport);
        }
    }

    @Override
    protected void attachEntity(LeadsModule entity) {
        super.attachEntity(entity);
        // Gives the entity the stored session after the base attach.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the String key at offset, returning null if the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsModule readEntity(Cursor cursor, int offset) {
        LeadsModule entity = new LeadsModule();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A stored 1 reads as true, and any other nonzero value reads as true as well.
        entity.setIsAvailable(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIdSettings(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIdQRCode(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setIdQualifier(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIdExport(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LeadsModule entity, long rowId) {
        // rowId is ignored because SQLite's internal row id is not the key for a TEXT primary key,
        // so the id already on the entity is returned unchanged.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(LeadsModule entity) {
        // For a null entity the key is null instead of an exception being thrown.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True, so greenDAO may update existing modules by their String key.
        return true;
    }

}

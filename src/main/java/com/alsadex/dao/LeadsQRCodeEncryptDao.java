/*
 * Persists LeadsQRCodeEncrypt entities in the LEADS_QRCODE_ENCRYPT table, one row per entity: an
 * integer key, a text name and two further integer columns. AbstractDao calls bindValues to write
 * an entity into a prepared statement and readEntity to rebuild one from a cursor. Both rely on
 * the column order declared in Properties and createTable. After an insert, the SQLite row id
 * becomes the entity's id, and each loaded or inserted entity receives the DaoSession this DAO was
 * built with.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LeadsQRCodeEncrypt;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEADS_QRCODE_ENCRYPT".
*/
public class LeadsQRCodeEncryptDao extends AbstractDao<LeadsQRCodeEncrypt, Long> {

    public static final String TABLENAME = "LEADS_QRCODE_ENCRYPT";

    /**
     * Properties of entity LeadsQRCodeEncrypt.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdLeadsQRCode = new Property(1, Long.class, "idLeadsQRCode", false, "ID_LEADS_QRCODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Ordinal 3 is the last column, so bindValues uses index 4 for it and readEntity reads it
         * at offset + 3.
         */
        public final static Property IdQRCodeEncryptArguments = new Property(3, Long.class, "idQRCodeEncryptArguments", false, "ID_QRCODE_ENCRYPT_ARGUMENTS");
    };

    /**
     * Passed to entities in attachEntity; null if the DAO was built with the one-argument
     * constructor. Jackson ignores it.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public LeadsQRCodeEncryptDao(DaoConfig config) {
        super(config);
    }

    public LeadsQRCodeEncryptDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id aliases the rowid. No other column has a NOT NULL or foreign-key constraint, so the
        // ID columns accept any integer or NULL.
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_QRCODE_ENCRYPT' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_LEADS_QRCODE' INTEGER," + // 1: idLeadsQRCode
                "'NAME' TEXT," + // 2: name
                "'ID_QRCODE_ENCRYPT_ARGUMENTS' INTEGER);"); // 3: idQRCodeEncryptArguments
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_QRCODE_ENCRYPT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsQRCodeEncrypt entity) {
        // Clearing before binding turns every null field skipped below into SQL NULL instead of a
        // stale value.
        stmt.clearBindings();
        // Called before the getters, so changes made by onBeforeSave are part of the written row.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, and SQLite then assigns the next rowid, which
            // updateKeyAfterInsert stores back.
            stmt.bindLong(1, id);
        }
 
        Long idLeadsQRCode = entity.getIdLeadsQRCode();
        if (idLeadsQRCode != null) {
            stmt.bindLong(2, idLeadsQRCode);
        }
 
        String name = entity.getName();
        if (name != null) {
            // name is the only text column, bound at index 3 for ordinal 2.
            stmt.bindString(3, name);
        }
 
        Long idQRCodeEncryptArguments = entity.getIdQRCodeEncryptArguments();
        if (idQRCodeEncryptArguments != null) {
            stmt.bindLong(4, idQRCodeEncryptArguments);
        }
    }

    @Override
    protected void attachEntity(LeadsQRCodeEncrypt entity) {
        super.attachEntity(entity);
        // Every entity this DAO attaches shares the same session; with the one-argument
        // constructor that is null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column 0 relative to offset; NULL gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsQRCodeEncrypt readEntity(Cursor cursor, int offset) {
        LeadsQRCodeEncrypt entity = new LeadsQRCodeEncrypt();
        // The two-argument form creates the instance, and the overload below fills it, so there is
        // one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsQRCodeEncrypt entity, int offset) {
        // With offset 4 in a joined cursor, id comes from column 4 and idQRCodeEncryptArguments
        // from column 7.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdLeadsQRCode(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIdQRCodeEncryptArguments(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsQRCodeEncrypt entity, long rowId) {
        // rowId equals the new _id because of the rowid alias, so the instance now carries its
        // stored key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LeadsQRCodeEncrypt entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao set keys after insert and refill existing instances in
        // place.
        return true;
    }

}

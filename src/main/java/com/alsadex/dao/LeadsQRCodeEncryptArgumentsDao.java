/*
 * Maps LeadsQRCodeEncryptArguments objects to rows of the LEADS_QRCODE_ENCRYPT_ARGUMENTS SQLite
 * table and back, for greenDAO's AbstractDao. Writes go through bindValues, which fills a prepared
 * statement in column order. Reads go through readKey and the readEntity pair, which take values
 * from a cursor starting at a given column offset. After an insert, updateKeyAfterInsert copies
 * SQLite's row id into the entity, and attachEntity hands the shared DaoSession to each entity the
 * DAO manages. The Properties ordinals, the CREATE TABLE column order, the bind indexes and the
 * cursor offsets must all stay aligned.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LeadsQRCodeEncryptArguments;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEADS_QRCODE_ENCRYPT_ARGUMENTS".
*/
public class LeadsQRCodeEncryptArgumentsDao extends AbstractDao<LeadsQRCodeEncryptArguments, Long> {

    public static final String TABLENAME = "LEADS_QRCODE_ENCRYPT_ARGUMENTS";

    /**
     * Properties of entity LeadsQRCodeEncryptArguments.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only this property has the primary-key flag set. The field id maps to the column _id,
         * and each ordinal equals that column's position in the table and its offset in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdLeadsQRCodeEncrypt = new Property(1, Long.class, "idLeadsQRCodeEncrypt", false, "ID_LEADS_QRCODE_ENCRYPT");
        public final static Property Shift = new Property(2, Integer.class, "shift", false, "SHIFT");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public LeadsQRCodeEncryptArgumentsDao(DaoConfig config) {
        super(config);
    }

    public LeadsQRCodeEncryptArgumentsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, running this against an existing table makes execSQL throw
        // instead of doing nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, which is why
        // updateKeyAfterInsert can take the row id as the key.
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_QRCODE_ENCRYPT_ARGUMENTS' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_LEADS_QRCODE_ENCRYPT' INTEGER," + // 1: idLeadsQRCodeEncrypt
                "'SHIFT' INTEGER," + // 2: shift
                "'PASSWORD' TEXT);"); // 3: password
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_QRCODE_ENCRYPT_ARGUMENTS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsQRCodeEncryptArguments entity) {
        // Clearing first means every null field skipped below is written as SQL NULL, not a value
        // left over from an earlier bind.
        stmt.clearBindings();
        // Runs before any getter, so whatever onBeforeSave changes in the entity is what gets
        // written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the Property ordinal: id (ordinal 0) goes to 1
            // and password (ordinal 3) goes to 4. A null id leaves _id NULL, so SQLite picks the
            // next rowid.
            stmt.bindLong(1, id);
        }
 
        Long idLeadsQRCodeEncrypt = entity.getIdLeadsQRCodeEncrypt();
        if (idLeadsQRCodeEncrypt != null) {
            stmt.bindLong(2, idLeadsQRCodeEncrypt);
        }
 
        Integer shift = entity.getShift();
        if (shift != null) {
            // The Integer is widened to long for binding; readEntity narrows it back with getInt.
            stmt.bindLong(3, shift);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
    }

    @Override
    protected void attachEntity(LeadsQRCodeEncryptArguments entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity; with the one-argument constructor
        // the entity receives null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; a NULL column yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsQRCodeEncryptArguments readEntity(Cursor cursor, int offset) {
        LeadsQRCodeEncryptArguments entity = new LeadsQRCodeEncryptArguments();
        // Delegates to the three-argument overload so new and existing instances are filled by the
        // same mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsQRCodeEncryptArguments entity, int offset) {
        // The offset lets these columns sit after others in a joined row: with offset 5, id is
        // read from column 5 and password from column 8.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdLeadsQRCodeEncrypt(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setShift(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsQRCodeEncryptArguments entity, long rowId) {
        // Because _id aliases the rowid, rowId is the new row's key; storing it lets later updates
        // and deletes of this instance find the row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LeadsQRCodeEncryptArguments entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // AbstractDao checks this before writing the key back after an insert and before refilling
        // an existing instance from a cursor.
        return true;
    }

}

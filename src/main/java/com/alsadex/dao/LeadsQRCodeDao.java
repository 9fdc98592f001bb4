/*
 * Maps LeadsQRCode objects to the LEADS_QRCODE table: a Long _id key, the String id of a module,
 * seven text settings, a Boolean landing-page flag, an Integer field count and the Long id of
 * another record. With twelve columns, its bind indexes run from 1 to 12 and its cursor reads from
 * offset to offset + 11, both in Properties ordinal order. The flag is stored as INTEGER 1 or 0
 * and read back with any nonzero value as true, while NULL stays null in every column. Inserted
 * rows get their row id as the key.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LeadsQRCode;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEADS_QRCODE".
*/
public class LeadsQRCodeDao extends AbstractDao<LeadsQRCode, Long> {

    public static final String TABLENAME = "LEADS_QRCODE";

    /**
     * Properties of entity LeadsQRCode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Stored as TEXT, the same column type as the key of LEADS_MODULE.
         */
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Format = new Property(3, String.class, "format", false, "FORMAT");
        public final static Property Separator = new Property(4, String.class, "separator", false, "SEPARATOR");
        public final static Property Prefix = new Property(5, String.class, "prefix", false, "PREFIX");
        public final static Property Validity = new Property(6, String.class, "validity", false, "VALIDITY");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property Encode = new Property(8, String.class, "encode", false, "ENCODE");
        /**
         * The only Boolean property here, stored as an INTEGER column.
         */
        public final static Property HasLandingPage = new Property(9, Boolean.class, "hasLandingPage", false, "HAS_LANDING_PAGE");
        public final static Property FieldsCount = new Property(10, Integer.class, "fieldsCount", false, "FIELDS_COUNT");
        /**
         * The last ordinal is 11, so a new property would take ordinal 12, a thirteenth column,
         * bind index 13 and cursor column offset + 12.
         */
        public final static Property IdQRCodeEncrypt = new Property(11, Long.class, "idQRCodeEncrypt", false, "ID_QRCODE_ENCRYPT");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public LeadsQRCodeDao(DaoConfig config) {
        super(config);
    }

    public LeadsQRCodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Keeps the session for attachEntity.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Without IF NOT EXISTS, a second create on the same database throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_QRCODE' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'TYPE' TEXT," + // 2: type
                "'FORMAT' TEXT," + // 3: format
                "'SEPARATOR' TEXT," + // 4: separator
                "'PREFIX' TEXT," + // 5: prefix
                "'VALIDITY' TEXT," + // 6: validity
                "'CONTENT' TEXT," + // 7: content
                "'ENCODE' TEXT," + // 8: encode
                "'HAS_LANDING_PAGE' INTEGER," + // 9: hasLandingPage
                "'FIELDS_COUNT' INTEGER," + // 10: fieldsCount
                "'ID_QRCODE_ENCRYPT' INTEGER);"); // 11: idQRCodeEncrypt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_QRCODE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsQRCode entity) {
        // The statement is reused, so earlier bindings are cleared and null fields below become
        // NULL.
        stmt.clearBindings();
        // Runs before the getters are read, so any change it makes is what gets saved.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, and SQLite then assigns the next row id.
            stmt.bindLong(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String format = entity.getFormat();
        if (format != null) {
            stmt.bindString(4, format);
        }
 
        String separator = entity.getSeparator();
        if (separator != null) {
            stmt.bindString(5, separator);
        }
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(6, prefix);
        }
 
        String validity = entity.getValidity();
        if (validity != null) {
            stmt.bindString(7, validity);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
 
        String encode = entity.getEncode();
        if (encode != null) {
            stmt.bindString(9, encode);
        }
 
        Boolean hasLandingPage = entity.getHasLandingPage();
        if (hasLandingPage != null) {
            // true binds 1 and false binds 0, so parameter 10 holds the flag for ordinal 9.
            stmt.bindLong(10, hasLandingPage ? 1L: 0L);
        }
 
        Integer fieldsCount = entity.getFieldsCount();
        if (fieldsCount != null) {
            // The Integer count is widened to long for binding and is read back with getInt at
            // offset + 10.
            stmt.bindLong(11, fieldsCount);
        }
 
        Long idQRCodeEncrypt = entity.getIdQRCodeEncrypt();
        if (idQRCodeEncrypt != null) {
            // Ordinal 11 binds at 12, the last parameter.
            stmt.bindLong(12, idQRCodeEncrypt);
        }
    }

    @Override
    protected void attachEntity(LeadsQRCode entity) {
        super.attachEntity(entity);
        // Attaches the stored session after the base class has registered the entity.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset itself, and NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsQRCode readEntity(Cursor cursor, int offset) {
        LeadsQRCode entity = new LeadsQRCode();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsQRCode entity, int offset) {
        // Each read uses offset + ordinal, so with offset 0 the id comes from column 0 and
        // idQRCodeEncrypt from column 11.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFormat(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSeparator(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrefix(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setValidity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEncode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Any nonzero stored value reads as true, and NULL stays null.
        entity.setHasLandingPage(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setFieldsCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIdQRCodeEncrypt(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsQRCode entity, long rowId) {
        // The row id equals _id, the INTEGER PRIMARY KEY, so it becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LeadsQRCode entity) {
        // Returns null for a null entity and for one that has not been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True, so rows can be updated by their Long key.
        return true;
    }

}

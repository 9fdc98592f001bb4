/*
 * Stores LeadsQRCodeFields entities in LEADS_QRCODE_FIELDS: twelve columns holding text, integer
 * orders and four Boolean flags kept as 0/1 integers. bindValues writes an entity into
 * AbstractDao's prepared statement by 1-based index. readEntity rebuilds an entity from a cursor
 * by offset, and updateKeyAfterInsert stores the assigned row id back into the entity.
 * _queryLeadsQRCode_Fields lists all rows whose ID_LEADS_QRCODE equals a given value, using one
 * query that is built lazily and then copied per thread. Every entity attached here receives this
 * DAO's DaoSession.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LeadsQRCodeFields;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "LEADS_QRCODE_FIELDS".
*/
public class LeadsQRCodeFieldsDao extends AbstractDao<LeadsQRCodeFields, Long> {

    public static final String TABLENAME = "LEADS_QRCODE_FIELDS";

    /**
     * Properties of entity LeadsQRCodeFields.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the only key; ordinals run 0 to 11 and must match the CREATE TABLE order
         * and the readEntity offsets.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdLeadsQRCode = new Property(1, Long.class, "idLeadsQRCode", false, "ID_LEADS_QRCODE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Label = new Property(3, String.class, "label", false, "LABEL");
        /**
         * The four Boolean properties live in INTEGER columns: bindValues writes 1 or 0, and
         * readEntity turns any nonzero value back into true.
         */
        public final static Property IsInQrcode = new Property(4, Boolean.class, "isInQrcode", false, "IS_IN_QRCODE");
        public final static Property IsEditable = new Property(5, Boolean.class, "isEditable", false, "IS_EDITABLE");
        public final static Property IsDisplayed = new Property(6, Boolean.class, "isDisplayed", false, "IS_DISPLAYED");
        public final static Property IsExported = new Property(7, Boolean.class, "isExported", false, "IS_EXPORTED");
        public final static Property OrderExport = new Property(8, Integer.class, "orderExport", false, "ORDER_EXPORT");
        public final static Property OrderDisplay = new Property(9, Integer.class, "orderDisplay", false, "ORDER_DISPLAY");
        /**
         * The field index maps to a column literally named INDEX, which is an SQL keyword.
         */
        public final static Property Index = new Property(10, Integer.class, "index", false, "INDEX");
        public final static Property List_id = new Property(11, String.class, "list_id", false, "LIST_ID");
    };

    /**
     * Handed to entities in attachEntity; null when the one-argument constructor is used. Jackson
     * skips it.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryLeadsQRCode_Fields and reused after that; only that
     * synchronized method reads or writes it.
     */
    private Query<LeadsQRCodeFields> leadsQRCode_FieldsQuery;

    public LeadsQRCodeFieldsDao(DaoConfig config) {
        super(config);
    }

    public LeadsQRCodeFieldsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Wrapping every column name in single quotes lets SQLite accept the keyword INDEX as a
        // column name. Without ifNotExists, execSQL throws if the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_QRCODE_FIELDS' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_LEADS_QRCODE' INTEGER," + // 1: idLeadsQRCode
                "'TYPE' TEXT," + // 2: type
                "'LABEL' TEXT," + // 3: label
                "'IS_IN_QRCODE' INTEGER," + // 4: isInQrcode
                "'IS_EDITABLE' INTEGER," + // 5: isEditable
                "'IS_DISPLAYED' INTEGER," + // 6: isDisplayed
                "'IS_EXPORTED' INTEGER," + // 7: isExported
                "'ORDER_EXPORT' INTEGER," + // 8: orderExport
                "'ORDER_DISPLAY' INTEGER," + // 9: orderDisplay
                "'INDEX' INTEGER," + // 10: index
                "'LIST_ID' TEXT);"); // 11: list_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_QRCODE_FIELDS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsQRCodeFields entity) {
        // Clearing means each null field skipped below is stored as SQL NULL rather than a value
        // from the previous bind.
        stmt.clearBindings();
        // Runs before any getter, so anything onBeforeSave changes is what gets bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind index = ordinal + 1. A null id leaves _id NULL, so SQLite assigns the next
            // rowid.
            stmt.bindLong(1, id);
        }
 
        Long idLeadsQRCode = entity.getIdLeadsQRCode();
        if (idLeadsQRCode != null) {
            stmt.bindLong(2, idLeadsQRCode);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }
 
        Boolean isInQrcode = entity.getIsInQrcode();
        if (isInQrcode != null) {
            // Three states survive a round trip: null leaves the column NULL, true binds 1 and
            // false binds 0.
            stmt.bindLong(5, isInQrcode ? 1L: 0L);
        }
 
        Boolean isEditable = entity.getIsEditable();
        if (isEditable != null) {
            stmt.bindLong(6, isEditable ? 1L: 0L);
        }
 
        Boolean isDisplayed = entity.getIsDisplayed();
        if (isDisplayed != null) {
            stmt.bindLong(7, isDisplayed ? 1L: 0L);
        }
 
        Boolean isExported = entity.getIsExported();
        if (isExported != null) {
            stmt.bindLong(8, isExported ? 1L: 0L);
        }
 
        Integer orderExport = entity.getOrderExport();
        if (orderExport != null) {
            // The Integer is widened to long; readEntity narrows it back with getInt.
            stmt.bindLong(9, orderExport);
        }
 
        Integer orderDisplay = entity.getOrderDisplay();
        if (orderDisplay != null) {
            stmt.bindLong(10, orderDisplay);
        }
 
        Integer index = entity.getIndex();
        if (index != null) {
            // index has ordinal 10, so it binds at 11.
            stmt.bindLong(11, index);
        }
 
        String list_id = entity.getList_id();
        if (list_id != null) {
            // list_id is the last column, ordinal 11, bind index 12.
            stmt.bindString(12, list_id);
        }
    }

    @Override
    protected void attachEntity(LeadsQRCodeFields entity) {
        super.attachEntity(entity);
        // All attached entities share this session, or null with the one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; NULL yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsQRCodeFields readEntity(Cursor cursor, int offset) {
        LeadsQRCodeFields entity = new LeadsQRCodeFields();
        // The filling is left to the three-argument overload, so new and reused instances get the
        // same mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsQRCodeFields entity, int offset) {
        // With offset 3, id is read from column 3 and list_id from column 14.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdLeadsQRCode(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // getShort(...) != 0 maps a stored 1 to true and 0 to false; any other nonzero value also
        // reads as true, and NULL stays null.
        entity.setIsInQrcode(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsEditable(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsDisplayed(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsExported(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setOrderExport(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setOrderDisplay(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // index is read at offset + 10, matching its ordinal.
        entity.setIndex(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setList_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsQRCodeFields entity, long rowId) {
        // _id aliases the rowid, so rowId is the new key and is stored into the entity for later
        // updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LeadsQRCodeFields entity) {
        // Null in, null out, with no exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // AbstractDao consults this before writing the key back after insert and before refilling
        // existing instances.
        return true;
    }

    /** Internal query to resolve the "fields" to-many relationship of LeadsQRCode. */
    public synchronized List<LeadsQRCodeFields> _queryLeadsQRCode_Fields(Long idLeadsQRCode) {
        // The first call builds the query with eq(null) as a placeholder for its single parameter,
        // and later calls reuse it. synchronized stops two threads from building it at the same
        // time.
        if (leadsQRCode_FieldsQuery == null) {
            QueryBuilder<LeadsQRCodeFields> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdLeadsQRCode.eq(null));
            leadsQRCode_FieldsQuery = queryBuilder.build();
        }
        // forCurrentThread gives the calling thread its own copy, so setting the parameter here
        // does not disturb copies used on other threads.
        Query<LeadsQRCodeFields> query = leadsQRCode_FieldsQuery.forCurrentThread();
        // Parameter 0 replaces the eq(null) placeholder, so the filter becomes ID_LEADS_QRCODE
        // equal to idLeadsQRCode.
        query.setParameter(0, idLeadsQRCode);
        // Loads all matching rows at once; no orderBy is set, so their order is whatever SQLite
        // returns.
        return query.list();
    }

}

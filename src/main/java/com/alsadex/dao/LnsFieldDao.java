/*
 * Maps LnsField objects to rows of the LNS_FIELD table and back for greenDAO's AbstractDao, which
 * calls bindValues when writing and readKey or readEntity when loading. Every column position
 * follows the ordinal in Properties, so the table definition, the bind calls and the cursor reads
 * must change together. When an entity has no id, SQLite assigns a numeric key on insert, and that
 * key is copied into the entity afterwards. Each attached entity receives the session given to the
 * two-argument constructor. Two cached queries list fields by entity id or by field description
 * id.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsField;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "LNS_FIELD".
*/
public class LnsFieldDao extends AbstractDao<LnsField, Long> {

    public static final String TABLENAME = "LNS_FIELD";

    /**
     * Properties of entity LnsField.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal from 0 to 13 is both the cursor column, counted from the offset, and one
         * less than the statement bind index. For example, IsEmpty has ordinal 13, is bound at 14
         * and is read at offset + 13. Id is the only primary-key property and maps to the column
         * _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdEntity = new Property(1, String.class, "idEntity", false, "ID_ENTITY");
        public final static Property IdFieldDescription = new Property(2, String.class, "idFieldDescription", false, "ID_FIELD_DESCRIPTION");
        /**
         * Stored as an INTEGER of epoch milliseconds rather than as text; see bindValues and
         * readEntity.
         */
        public final static Property DateValue = new Property(3, java.util.Date.class, "dateValue", false, "DATE_VALUE");
        public final static Property StringValue = new Property(4, String.class, "stringValue", false, "STRING_VALUE");
        public final static Property StringArrayValue = new Property(5, String.class, "stringArrayValue", false, "STRING_ARRAY_VALUE");
        public final static Property IntValue = new Property(6, Integer.class, "intValue", false, "INT_VALUE");
        public final static Property DoubleValue = new Property(7, Double.class, "doubleValue", false, "DOUBLE_VALUE");
        public final static Property BooleanValue = new Property(8, Boolean.class, "booleanValue", false, "BOOLEAN_VALUE");
        public final static Property DupValue = new Property(9, String.class, "dupValue", false, "DUP_VALUE");
        public final static Property DupCatValue = new Property(10, String.class, "dupCatValue", false, "DUP_CAT_VALUE");
        public final static Property ObjectValue = new Property(11, String.class, "objectValue", false, "OBJECT_VALUE");
        public final static Property LocsArrayValue = new Property(12, String.class, "locsArrayValue", false, "LOCS_ARRAY_VALUE");
        public final static Property IsEmpty = new Property(13, Boolean.class, "isEmpty", false, "IS_EMPTY");
    };

    /**
     * Jackson skips this field. It stays null when the one-argument constructor is used, so
     * attachEntity then gives entities a null session.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on first use by the matching _query method and reused afterwards; the synchronized
     * lock on that method guards the build.
     */
    private Query<LnsField> lnsEntity_LnsFieldListQuery;
    private Query<LnsField> lnsFieldDescription_LnsFieldListQuery;

    public LnsFieldDao(DaoConfig config) {
        super(config);
    }

    public LnsFieldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is reused for the unique index below. With ifNotExists true, a call on
        // an existing schema changes nothing; with false, a second call fails on the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. _id as INTEGER PRIMARY KEY is
        // SQLite's rowid, so an insert with no id lets SQLite pick one. The unique index on
        // (ID_ENTITY, ID_FIELD_DESCRIPTION) makes a second row with the same pair fail, but rows
        // where either value is NULL never clash.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_FIELD' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_ENTITY' TEXT," + // 1: idEntity
                "'ID_FIELD_DESCRIPTION' TEXT," + // 2: idFieldDescription
                "'DATE_VALUE' INTEGER," + // 3: dateValue
                "'STRING_VALUE' TEXT," + // 4: stringValue
                "'STRING_ARRAY_VALUE' TEXT," + // 5: stringArrayValue
                "'INT_VALUE' INTEGER," + // 6: intValue
                "'DOUBLE_VALUE' REAL," + // 7: doubleValue
                "'BOOLEAN_VALUE' INTEGER," + // 8: booleanValue
                "'DUP_VALUE' TEXT," + // 9: dupValue
                "'DUP_CAT_VALUE' TEXT," + // 10: dupCatValue
                "'OBJECT_VALUE' TEXT," + // 11: objectValue
                "'LOCS_ARRAY_VALUE' TEXT," + // 12: locsArrayValue
                "'IS_EMPTY' INTEGER);"); // 13: isEmpty
        // One field per entity and description: the mapper's placeholders are overwritten by the
        // entity's values.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_LNS_FIELD_ID_ENTITY_ID_FIELD_DESCRIPTION ON LNS_FIELD" +
                " (ID_ENTITY,ID_FIELD_DESCRIPTION);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite drops the table's unique index along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_FIELD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsField entity) {
        // The statement is reused across rows, so old bindings are cleared first; a null field is
        // then left unbound and written as NULL.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever it changes on the entity is what gets bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite assigns the rowid and
        // updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idEntity = entity.getIdEntity();
        if (idEntity != null) {
            stmt.bindString(2, idEntity);
        }
 
        String idFieldDescription = entity.getIdFieldDescription();
        if (idFieldDescription != null) {
            stmt.bindString(3, idFieldDescription);
        }
 
        java.util.Date dateValue = entity.getDateValue();
        if (dateValue != null) {
            // Epoch milliseconds: a Date 1000 ms after the epoch is stored as 1000.
            stmt.bindLong(4, dateValue.getTime());
        }
 
        String stringValue = entity.getStringValue();
        if (stringValue != null) {
            stmt.bindString(5, stringValue);
        }
 
        String stringArrayValue = entity.getStringArrayValue();
        if (stringArrayValue != null) {
            stmt.bindString(6, stringArrayValue);
        }
 
        Integer intValue = entity.getIntValue();
        if (intValue != null) {
            stmt.bindLong(7, intValue);
        }
 
        Double doubleValue = entity.getDoubleValue();
        if (doubleValue != null) {
            stmt.bindDouble(8, doubleValue);
        }
 
        Boolean booleanValue = entity.getBooleanValue();
        if (booleanValue != null) {
            // true is stored as 1 and false as 0, while null stays NULL, so the column keeps three
            // states.
            stmt.bindLong(9, booleanValue ? 1L: 0L);
        }
 
        String dupValue = entity.getDupValue();
        if (dupValue != null) {
            stmt.bindString(10, dupValue);
        }
 
        String dupCatValue = entity.getDupCatValue();
        if (dupCatValue != null) {
            stmt.bindString(11, dupCatValue);
        }
 
        String objectValue = entity.getObjectValue();
        if (objectValue != null) {
            stmt.bindString(12, objectValue);
        }
 
        String locsArrayValue = entity.getLocsArrayValue();
        if (locsArrayValue != null) {
            stmt.bindString(13, locsArrayValue);
        }
 
        Boolean isEmpty = entity.getIsEmpty();
        if (isEmpty != null) {
            stmt.bindLong(14, isEmpty ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(LnsField entity) {
        // The base attach runs first, then the entity gets this DAO's session, which is null if
        // the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block; a NULL there yields null rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsField readEntity(Cursor cursor, int offset) {
        LnsField entity = new LnsField();
        // Fills the new instance through the three-argument overload, so both paths read columns
        // the same way.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsField entity, int offset) {
        // offset is where this entity's columns start in the cursor, so a joined row can carry
        // other columns before them. With offset 4, the id is read from column 4 and isEmpty from
        // column 17. A NULL column sets null rather than a default value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdEntity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdFieldDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDateValue(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setStringValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStringArrayValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIntValue(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDoubleValue(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        // Any non-zero value reads as true, not just 1.
        entity.setBooleanValue(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setDupValue(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDupCatValue(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setObjectValue(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocsArrayValue(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsEmpty(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsField entity, long rowId) {
        // Copies the rowid SQLite chose into the entity so the object matches its stored row, then
        // returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LnsField entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that these entities can take changes, such as the
        // key set in updateKeyAfterInsert.
        return true;
    }

    /** Internal query to resolve the "lnsFieldList" to-many relationship of LnsEntity. */
    public synchronized List<LnsField> _queryLnsEntity_LnsFieldList(String idEntity) {
        // eq(null) only reserves parameter slot 0; the real id is set on each call. The query is
        // built once, under this method's lock.
        if (lnsEntity_LnsFieldListQuery == null) {
            QueryBuilder<LnsField> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdEntity.eq(null));
            lnsEntity_LnsFieldListQuery = queryBuilder.build();
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not disturb the same query on another thread.
        Query<LnsField> query = lnsEntity_LnsFieldListQuery.forCurrentThread();
        query.setParameter(0, idEntity);
        // Runs now and returns every field whose ID_ENTITY equals the given id; no ordering is
        // applied.
        return query.list();
    }

    /** Internal query to resolve the "lnsFieldList" to-many relationship of LnsFieldDescription. */
    public synchronized List<LnsField> _queryLnsFieldDescription_LnsFieldList(String idFieldDescription) {
        if (lnsFieldDescription_LnsFieldListQuery == null) {
            QueryBuilder<LnsField> queryBuilder = queryBuilder();
            // Same placeholder pattern as above, but keyed on ID_FIELD_DESCRIPTION.
            queryBuilder.where(Properties.IdFieldDescription.eq(null));
            lnsFieldDescription_LnsFieldListQuery = queryBuilder.build();
        }
        Query<LnsField> query = lnsFieldDescription_LnsFieldListQuery.forCurrentThread();
        query.setParameter(0, idFieldDescription);
        return query.list();
    }

}

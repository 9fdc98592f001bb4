/*
 * Maps Visit objects to rows of the VISIT table and back, with AbstractDao driving the calls.
 * bindValues fills an insert or update statement, readKey and readEntity turn a cursor row into a
 * key or a Visit, and attachEntity hands each attached entity the DaoSession. Columns are linked
 * only by position: each Property ordinal, its place in CREATE TABLE, its 1-based bind index and
 * its cursor offset must stay in step. The key is the entity's own string id; the row id SQLite
 * returns on insert is ignored.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Visit;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

import static com.alsadex.dao.FieldSerializer.deserializeStringList;
import static com.alsadex.dao.FieldSerializer.serializeStringList;

/** 
 * DAO for table "VISIT".
*/
public class VisitDao extends AbstractDao<Visit, String> {

    public static final String TABLENAME = "VISIT";

    /**
     * Properties of entity Visit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal (0), matching cursor offset + 0 in readKey and
         * readEntity and bind index 1 in bindValues; true marks this column as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Enabled = new Property(2, Boolean.class, "enabled", false, "ENABLED");
        public final static Property ReportEnabled = new Property(3, Boolean.class, "reportEnabled", false, "REPORT_ENABLED");
        public final static Property CheckboxEnabled = new Property(4, Boolean.class, "checkboxEnabled", false, "CHECKBOX_ENABLED");
        public final static Property CheckboxChecked = new Property(5, Boolean.class, "checkboxChecked", false, "CHECKBOX_CHECKED");
        public final static Property CheckboxText = new Property(6, String.class, "checkboxText", false, "CHECKBOX_TEXT");
        public final static Property LegalMentionsText = new Property(7, String.class, "legalMentionsText", false, "LEGAL_MENTIONS_TEXT");
        public final static Property LegalMentionsEnabled = new Property(8, Boolean.class, "legalMentionsEnabled", false, "LEGAL_MENTIONS_ENABLED");
        /**
         * Declared as a List but kept in a TEXT column: bindValues writes it through
         * serializeStringList and readEntity reads it back through deserializeStringList.
         */
        public final static Property LnsModulesEnabled = new Property(9, java.util.List.class, "lnsModulesEnabled", false, "LNS_MODULES_ENABLED");
        public final static Property IsConnected = new Property(10, Boolean.class, "isConnected", false, "IS_CONNECTED");
        public final static Property IdCollect = new Property(11, Long.class, "idCollect", false, "ID_COLLECT");
    };

    /**
     * Excluded from Jackson serialization; it stays null when the one-argument constructor is
     * used, and attachEntity passes that value on to every entity.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public VisitDao(DaoConfig config) {
        super(config);
    }

    public VisitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS 'VISIT' (...)",
        // so it does not fail when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is NOT NULL, so inserting a Visit whose id is null fails in SQLite, because
        // bindValues leaves that parameter unbound and it goes in as NULL.
        db.execSQL("CREATE TABLE " + constraint + "'VISIT' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'ENABLED' INTEGER," + // 2: enabled
                "'REPORT_ENABLED' INTEGER," + // 3: reportEnabled
                "'CHECKBOX_ENABLED' INTEGER," + // 4: checkboxEnabled
                "'CHECKBOX_CHECKED' INTEGER," + // 5: checkboxChecked
                "'CHECKBOX_TEXT' TEXT," + // 6: checkboxText
                "'LEGAL_MENTIONS_TEXT' TEXT," + // 7: legalMentionsText
                "'LEGAL_MENTIONS_ENABLED' INTEGER," + // 8: legalMentionsEnabled
                "'LNS_MODULES_ENABLED' TEXT," + // 9: lnsModulesEnabled
                "'IS_CONNECTED' INTEGER," + // 10: isConnected
                "'ID_COLLECT' INTEGER);"); // 11: idCollect
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VISIT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Visit entity) {
        // The statement is reused, and a null field is simply not bound; clearing first makes it
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever the entity changes in its own fields there
        // ends up in the row.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // Booleans are stored as 1 or 0; a null Boolean leaves the column NULL, which
            // readEntity turns back into null rather than false.
            stmt.bindLong(3, enabled ? 1L: 0L);
        }
 
        Boolean reportEnabled = entity.getReportEnabled();
        if (reportEnabled != null) {
            stmt.bindLong(4, reportEnabled ? 1L: 0L);
        }
 
        Boolean checkboxEnabled = entity.getCheckboxEnabled();
        if (checkboxEnabled != null) {
            stmt.bindLong(5, checkboxEnabled ? 1L: 0L);
        }
 
        Boolean checkboxChecked = entity.getCheckboxChecked();
        if (checkboxChecked != null) {
            stmt.bindLong(6, checkboxChecked ? 1L: 0L);
        }
 
        String checkboxText = entity.getCheckboxText();
        if (checkboxText != null) {
            stmt.bindString(7, checkboxText);
        }
 
        String legalMentionsText = entity.getLegalMentionsText();
        if (legalMentionsText != null) {
            stmt.bindString(8, legalMentionsText);
        }
 
        Boolean legalMentionsEnabled = entity.getLegalMentionsEnabled();
        if (legalMentionsEnabled != null) {
            stmt.bindLong(9, legalMentionsEnabled ? 1L: 0L);
        }
 
        List<String> lnsModulesEnabled = entity.getLnsModulesEnabled();
        if (lnsModulesEnabled != null) {
            // The whole list becomes one TEXT value; a null list stays NULL, while an empty list
            // is still passed to serializeStringList.
            stmt.bindString(10, serializeStringList(lnsModulesEnabled));
        }
 
        Boolean isConnected = entity.getIsConnected();
        if (isConnected != null) {
            stmt.bindLong(11, isConnected ? 1L: 0L);
        }
 
        Long idCollect = entity.getIdCollect();
        if (idCollect != null) {
            stmt.bindLong(12, idCollect);
        }
    }

    /**
     * AbstractDao calls this when it attaches an entity; besides the base bookkeeping, it gives
     * the entity this DAO's DaoSession, which is null with the one-argument constructor.
     */
    @Override
    protected void attachEntity(Visit entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice that starts at offset; a NULL value gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Visit readEntity(Cursor cursor, int offset) {
        // Builds an empty Visit and lets the three-argument readEntity fill it, so both read paths
        // share one column mapping.
        Visit entity = new Visit();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Visit entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false and NULL gives null.
        entity.setEnabled(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setReportEnabled(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setCheckboxEnabled(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setCheckboxChecked(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setCheckboxText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLegalMentionsText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLegalMentionsEnabled(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        // A NULL column gives a null list; deserializeStringList is only called on a stored
        // string.
        entity.setLnsModulesEnabled(cursor.isNull(offset + 9) ? null : deserializeStringList(cursor.getString(offset + 9)));
        entity.setIsConnected(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setIdCollect(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Visit entity, long rowId) {
        // The key is the string id the caller set, so the SQLite row id is ignored and the entity
        // is left unchanged.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Visit entity) {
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
        // Tells AbstractDao that an existing Visit may be refilled in place, which the
        // three-argument readEntity supports.
        return true;
    }

}

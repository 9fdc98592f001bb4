/*
 * Maps LnsModule objects to rows of the LNS_MODULE table and back, on top of greenDAO's
 * AbstractDao with a String primary key. The Properties ordinals, the column order in createTable,
 * the 1-based indexes in bindValues and the cursor offsets in readEntity all follow one numbering,
 * so adding or moving a column means changing all four together. Writes pass through bindValues,
 * reads through readKey and readEntity, and attachEntity hands every entity the base class
 * attaches the DaoSession given at construction. Booleans are stored as INTEGER 0/1, and every
 * column except ID keeps a null field as SQL NULL.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LNS_MODULE".
*/
public class LnsModuleDao extends AbstractDao<LnsModule, String> {

    /**
     * The same literal is also written into the SQL of createTable and dropTable, so a rename has
     * to change all three places.
     */
    public static final String TABLENAME = "LNS_MODULE";

    /**
     * Properties of entity LnsModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal. readEntity reads each property at offset plus its
         * ordinal, and bindValues binds it at the ordinal plus one. For example, IsEnabled has
         * ordinal 6, so it is bound at index 7 and read at offset + 6.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Display = new Property(1, String.class, "display", false, "DISPLAY");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property IdSettings = new Property(4, Long.class, "idSettings", false, "ID_SETTINGS");
        public final static Property IdStructure = new Property(5, String.class, "idStructure", false, "ID_STRUCTURE");
        public final static Property IsEnabled = new Property(6, Boolean.class, "isEnabled", false, "IS_ENABLED");
        public final static Property IsSubModule = new Property(7, Boolean.class, "isSubModule", false, "IS_SUB_MODULE");
        public final static Property ParentId = new Property(8, String.class, "parentId", false, "PARENT_ID");
        public final static Property IdDesignListLns = new Property(9, Long.class, "idDesignListLns", false, "ID_DESIGN_LIST_LNS");
        public final static Property IdDesignListCat = new Property(10, Long.class, "idDesignListCat", false, "ID_DESIGN_LIST_CAT");
        public final static Property IdDesignSheetLns = new Property(11, Long.class, "idDesignSheetLns", false, "ID_DESIGN_SHEET_LNS");
        public final static Property IdLnsStructureParams = new Property(12, Long.class, "idLnsStructureParams", false, "ID_LNS_STRUCTURE_PARAMS");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public LnsModuleDao(DaoConfig config) {
        super(config);
    }

    public LnsModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS 'LNS_MODULE', so
        // running it against an existing table does nothing instead of failing. ID is TEXT NOT
        // NULL, so SQLite never assigns this key and it must come from the entity. The trailing
        // number comments give each column's property ordinal.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'DISPLAY' TEXT," + // 1: display
                "'NAME' TEXT," + // 2: name
                "'TYPE' TEXT," + // 3: type
                "'ID_SETTINGS' INTEGER," + // 4: idSettings
                "'ID_STRUCTURE' TEXT," + // 5: idStructure
                "'IS_ENABLED' INTEGER," + // 6: isEnabled
                "'IS_SUB_MODULE' INTEGER," + // 7: isSubModule
                "'PARENT_ID' TEXT," + // 8: parentId
                "'ID_DESIGN_LIST_LNS' INTEGER," + // 9: idDesignListLns
                "'ID_DESIGN_LIST_CAT' INTEGER," + // 10: idDesignListCat
                "'ID_DESIGN_SHEET_LNS' INTEGER," + // 11: idDesignSheetLns
                "'ID_LNS_STRUCTURE_PARAMS' INTEGER);"); // 12: idLnsStructureParams
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsModule entity) {
        // Null fields below are skipped rather than bound. Without this clear, a value bound on an
        // earlier use of the statement would be written into a column that is null for this
        // entity.
        stmt.clearBindings();
        // This runs before any getter is read, so whatever it changes on the entity is what gets
        // written.
        entity.onBeforeSave();
 
        String id = entity.getId();
        // A null id leaves parameter 1 as NULL, which the NOT NULL primary key rejects on insert.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String display = entity.getDisplay();
        if (display != null) {
            stmt.bindString(2, display);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        Long idSettings = entity.getIdSettings();
        if (idSettings != null) {
            stmt.bindLong(5, idSettings);
        }
 
        String idStructure = entity.getIdStructure();
        if (idStructure != null) {
            stmt.bindString(6, idStructure);
        }
 
        Boolean isEnabled = entity.getIsEnabled();
        if (isEnabled != null) {
            // True is stored as 1 and false as 0. A null Boolean stays NULL, so the column has
            // three states.
            stmt.bindLong(7, isEnabled ? 1L: 0L);
        }
 
        Boolean isSubModule = entity.getIsSubModule();
        if (isSubModule != null) {
            stmt.bindLong(8, isSubModule ? 1L: 0L);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(9, parentId);
        }
 
        Long idDesignListLns = entity.getIdDesignListLns();
        if (idDesignListLns != null) {
            stmt.bindLong(10, idDesignListLns);
        }
 
        Long idDesignListCat = entity.getIdDesignListCat();
        if (idDesignListCat != null) {
            stmt.bindLong(11, idDesignListCat);
        }
 
        Long idDesignSheetLns = entity.getIdDesignSheetLns();
        if (idDesignSheetLns != null) {
            stmt.bindLong(12, idDesignSheetLns);
        }
 
        Long idLnsStructureParams = entity.getIdLnsStructureParams();
        if (idLnsStructureParams != null) {
            stmt.bindLong(13, idLnsStructureParams);
        }
    }

    /**
     * Runs the base-class attach first, then gives the entity this DAO's session. That session is
     * null if the one-argument constructor was used.
     */
    @Override
    protected void attachEntity(LnsModule entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block of the row. A NULL there gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsModule readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument readEntity, so the column
        // mapping lives in one place only.
        LnsModule entity = new LnsModule();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsModule entity, int offset) {
        // offset is the index of this entity's first column in the row, so the same code can read
        // rows where these columns don't start at 0. Each field is read at offset plus its
        // property ordinal.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDisplay(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIdSettings(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIdStructure(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any non-zero stored value reads as true: 1 gives true, 0 gives false. NULL gives null,
        // which mirrors bindValues.
        entity.setIsEnabled(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsSubModule(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setParentId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIdDesignListLns(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setIdDesignListCat(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setIdDesignSheetLns(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setIdLnsStructureParams(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsModule entity, long rowId) {
        // rowId is ignored because the key is the TEXT column ID, not SQLite's rowid. The key is
        // therefore whatever id the entity already carries.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(LnsModule entity) {
        // A null entity yields a null key rather than an exception.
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

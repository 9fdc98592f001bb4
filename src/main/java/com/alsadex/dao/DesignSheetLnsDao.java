/*
 * Maps DesignSheetLns entities to rows of a SQLite table through greenDAO's AbstractDao, keyed by
 * a nullable Long id. The static createTable and dropTable manage the schema. bindValues turns an
 * entity into statement parameters for writes, and readKey and the readEntity overloads turn a
 * cursor row back into an entity. Column position is the contract they share: Properties ordinal
 * N, the Nth CREATE TABLE column, bind index N+1 and cursor offset+N must always name the same
 * field, so adding or reordering a column means editing all four together.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.DesignSheetLns;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DESIGN_SHEET_LNS".
*/
public class DesignSheetLnsDao extends AbstractDao<DesignSheetLns, Long> {

    /**
     * Table name for raw SQL. createTable and dropTable repeat it as a quoted literal instead of
     * using this constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "DESIGN_SHEET_LNS";

    /**
     * Properties of entity DesignSheetLns.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, entity field name, primary-key flag and column name.
         * Id is the only key and lives in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property IdLnsEntity = new Property(2, String.class, "idLnsEntity", false, "ID_LNS_ENTITY");
        /**
         * Tpl is an Integer stored in an INTEGER column. It is bound with bindLong and read back
         * with getInt.
         */
        public final static Property Tpl = new Property(3, Integer.class, "tpl", false, "TPL");
        public final static Property BtnBgEvCol = new Property(4, String.class, "btnBgEvCol", false, "BTN_BG_EV_COL");
        public final static Property BtnBgOddCol = new Property(5, String.class, "btnBgOddCol", false, "BTN_BG_ODD_COL");
        public final static Property BtnTxtEvCol = new Property(6, String.class, "btnTxtEvCol", false, "BTN_TXT_EV_COL");
        public final static Property BtnTxtOddCol = new Property(7, String.class, "btnTxtOddCol", false, "BTN_TXT_ODD_COL");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * With this constructor daoSession stays null, so attachEntity gives entities a null session.
     */
    public DesignSheetLnsDao(DaoConfig config) {
        super(config);
    }

    public DesignSheetLnsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS
        // 'DESIGN_SHEET_LNS'", and an existing table is then left untouched rather than raising an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DESIGN_SHEET_LNS' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'ID_LNS_ENTITY' TEXT," + // 2: idLnsEntity
                "'TPL' INTEGER," + // 3: tpl
                "'BTN_BG_EV_COL' TEXT," + // 4: btnBgEvCol
                "'BTN_BG_ODD_COL' TEXT," + // 5: btnBgOddCol
                "'BTN_TXT_EV_COL' TEXT," + // 6: btnTxtEvCol
                "'BTN_TXT_ODD_COL' TEXT);"); // 7: btnTxtOddCol
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DESIGN_SHEET_LNS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DesignSheetLns entity) {
        // The statement is reused for many rows, and null fields are simply left unbound. Clearing
        // first makes every unbound parameter NULL instead of whatever the previous row bound
        // there.
        stmt.clearBindings();
        // The entity's own pre-save hook runs before any getter is read, so whatever it changes is
        // what gets written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL. Because _id is INTEGER PRIMARY KEY, SQLite then
        // assigns the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        String idLnsEntity = entity.getIdLnsEntity();
        if (idLnsEntity != null) {
            stmt.bindString(3, idLnsEntity);
        }
 
        Integer tpl = entity.getTpl();
        if (tpl != null) {
            // The Integer is widened to long, since SQLiteStatement binds all integers as long.
            stmt.bindLong(4, tpl);
        }
 
        String btnBgEvCol = entity.getBtnBgEvCol();
        if (btnBgEvCol != null) {
            stmt.bindString(5, btnBgEvCol);
        }
 
        String btnBgOddCol = entity.getBtnBgOddCol();
        if (btnBgOddCol != null) {
            stmt.bindString(6, btnBgOddCol);
        }
 
        String btnTxtEvCol = entity.getBtnTxtEvCol();
        if (btnTxtEvCol != null) {
            stmt.bindString(7, btnTxtEvCol);
        }
 
        String btnTxtOddCol = entity.getBtnTxtOddCol();
        if (btnTxtOddCol != null) {
            stmt.bindString(8, btnTxtOddCol);
        }
    }

    @Override
    protected void attachEntity(DesignSheetLns entity) {
        // The base-class behaviour is kept, and the session is then handed over after it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which lets them follow
        // other columns in the same row; _id is always at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DesignSheetLns readEntity(Cursor cursor, int offset) {
        DesignSheetLns entity = new DesignSheetLns();
        // The two-argument form only allocates the entity; all column mapping lives in the
        // three-argument overload, so a new column is added there only.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DesignSheetLns entity, int offset) {
        // Each column is checked for NULL first because the primitive Cursor getters cannot return
        // null, so a missing value would otherwise come back as a number.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdLnsEntity(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTpl(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setBtnBgEvCol(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBtnBgOddCol(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBtnTxtEvCol(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBtnTxtOddCol(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DesignSheetLns entity, long rowId) {
        // rowId is the SQLite rowid of the new row, which equals _id because _id is INTEGER
        // PRIMARY KEY. For example, an entity inserted with a null id that SQLite stores as row 5
        // leaves here with getId() == 5.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DesignSheetLns entity) {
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
        // Returning true lets greenDAO run update calls for this entity type.
        return true;
    }

}

/*
 * Maps DesignListCat objects to the DESIGN_LIST_CAT table through greenDAO's AbstractDao, keyed by
 * a Long _id that aliases the SQLite rowid. The entity has sixteen fields: the id, the idModule
 * text, the __tpls byte array stored as a BLOB, one Integer (mlTitle) and twelve other text
 * columns. bindValues calls onBeforeSave and binds them to positions 1 to 16, and readEntity reads
 * them from cursor offset plus 0 to 15. With this many columns, the Properties ordinals, CREATE
 * TABLE order, bind positions and cursor offsets are easy to misalign, and a slip silently swaps
 * two text values.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.DesignListCat;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DESIGN_LIST_CAT".
*/
public class DesignListCatDao extends AbstractDao<DesignListCat, Long> {

    public static final String TABLENAME = "DESIGN_LIST_CAT";

    /**
     * Properties of entity DesignListCat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Stored as text in ID_MODULE; this DAO defines no query over it.
         */
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        /**
         * The only byte[] property; it maps to the BLOB column __TPLS, is bound with bindBlob and
         * is read with getBlob.
         */
        public final static Property __tpls = new Property(2, byte[].class, "__tpls", false, "__TPLS");
        public final static Property BgEvenCol = new Property(3, String.class, "bgEvenCol", false, "BG_EVEN_COL");
        public final static Property BgOddCol = new Property(4, String.class, "bgOddCol", false, "BG_ODD_COL");
        public final static Property TxtEvenCol = new Property(5, String.class, "txtEvenCol", false, "TXT_EVEN_COL");
        public final static Property TxtOddCol = new Property(6, String.class, "txtOddCol", false, "TXT_ODD_COL");
        public final static Property TlEvenCol = new Property(7, String.class, "tlEvenCol", false, "TL_EVEN_COL");
        public final static Property TlOddCol = new Property(8, String.class, "tlOddCol", false, "TL_ODD_COL");
        /**
         * mlTitle is the only Integer property; it is stored in the INTEGER column ML_TITLE.
         */
        public final static Property MlTitle = new Property(9, Integer.class, "mlTitle", false, "ML_TITLE");
        public final static Property CtBgEvCol = new Property(10, String.class, "ctBgEvCol", false, "CT_BG_EV_COL");
        public final static Property CtBgOddCol = new Property(11, String.class, "ctBgOddCol", false, "CT_BG_ODD_COL");
        public final static Property CtTxtEvCol = new Property(12, String.class, "ctTxtEvCol", false, "CT_TXT_EV_COL");
        public final static Property CtTxtOdCol = new Property(13, String.class, "ctTxtOdCol", false, "CT_TXT_OD_COL");
        /**
         * The property favICol maps to column FAV_ICOL, with no underscore before COL, so
         * column-name references must use this spelling.
         */
        public final static Property FavICol = new Property(14, String.class, "favICol", false, "FAV_ICOL");
        public final static Property FavBgCol = new Property(15, String.class, "favBgCol", false, "FAV_BG_COL");
    };

    /**
     * Excluded from Jackson serialization and set only by the two-argument constructor.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public DesignListCatDao(DaoConfig config) {
        super(config);
    }

    public DesignListCatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Sixteen columns in ordinal order; only _id carries a constraint, so any of the other
        // fifteen may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "'DESIGN_LIST_CAT' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'__TPLS' BLOB," + // 2: __tpls
                "'BG_EVEN_COL' TEXT," + // 3: bgEvenCol
                "'BG_ODD_COL' TEXT," + // 4: bgOddCol
                "'TXT_EVEN_COL' TEXT," + // 5: txtEvenCol
                "'TXT_ODD_COL' TEXT," + // 6: txtOddCol
                "'TL_EVEN_COL' TEXT," + // 7: tlEvenCol
                "'TL_ODD_COL' TEXT," + // 8: tlOddCol
                "'ML_TITLE' INTEGER," + // 9: mlTitle
                "'CT_BG_EV_COL' TEXT," + // 10: ctBgEvCol
                "'CT_BG_ODD_COL' TEXT," + // 11: ctBgOddCol
                "'CT_TXT_EV_COL' TEXT," + // 12: ctTxtEvCol
                "'CT_TXT_OD_COL' TEXT," + // 13: ctTxtOdCol
                "'FAV_ICOL' TEXT," + // 14: favICol
                "'FAV_BG_COL' TEXT);"); // 15: favBgCol
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Passing false for ifExists makes a missing table an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DESIGN_LIST_CAT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DesignListCat entity) {
        // Clears the previous bindings so that each of the sixteen fields that is null is written
        // as NULL.
        stmt.clearBindings();
        // Runs first so the entity can adjust its fields before they are read.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        byte[] __tpls = entity.get__tpls();
        // The byte array is bound as a BLOB only when non-null; an empty array is not null and is
        // written as a zero-length blob.
        if (__tpls != null) {
            stmt.bindBlob(3, __tpls);
        }
 
        String bgEvenCol = entity.getBgEvenCol();
        if (bgEvenCol != null) {
            stmt.bindString(4, bgEvenCol);
        }
 
        String bgOddCol = entity.getBgOddCol();
        if (bgOddCol != null) {
            stmt.bindString(5, bgOddCol);
        }
 
        String txtEvenCol = entity.getTxtEvenCol();
        if (txtEvenCol != null) {
            stmt.bindString(6, txtEvenCol);
        }
 
        String txtOddCol = entity.getTxtOddCol();
        if (txtOddCol != null) {
            stmt.bindString(7, txtOddCol);
        }
 
        String tlEvenCol = entity.getTlEvenCol();
        if (tlEvenCol != null) {
            stmt.bindString(8, tlEvenCol);
        }
 
        String tlOddCol = entity.getTlOddCol();
        if (tlOddCol != null) {
            stmt.bindString(9, tlOddCol);
        }
 
        Integer mlTitle = entity.getMlTitle();
        if (mlTitle != null) {
            // The Integer is widened to long for binding; for example, mlTitle 2 is stored as
            // integer 2 and read back with getInt.
            stmt.bindLong(10, mlTitle);
        }
 
        String ctBgEvCol = entity.getCtBgEvCol();
        if (ctBgEvCol != null) {
            stmt.bindString(11, ctBgEvCol);
        }
 
        String ctBgOddCol = entity.getCtBgOddCol();
        if (ctBgOddCol != null) {
            stmt.bindString(12, ctBgOddCol);
        }
 
        String ctTxtEvCol = entity.getCtTxtEvCol();
        if (ctTxtEvCol != null) {
            stmt.bindString(13, ctTxtEvCol);
        }
 
        String ctTxtOdCol = entity.getCtTxtOdCol();
        if (ctTxtOdCol != null) {
            stmt.bindString(14, ctTxtOdCol);
        }
 
        String favICol = entity.getFavICol();
        if (favICol != null) {
            stmt.bindString(15, favICol);
        }
 
        String favBgCol = entity.getFavBgCol();
        if (favBgCol != null) {
            // Position 16 is the last parameter and corresponds to cursor offset 15 in readEntity.
            stmt.bindString(16, favBgCol);
        }
    }

    @Override
    protected void attachEntity(DesignListCat entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session after the base-class hook has run.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // NULL in the key column reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DesignListCat readEntity(Cursor cursor, int offset) {
        // Builds a blank entity and fills it through the overload below.
        DesignListCat entity = new DesignListCat();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DesignListCat entity, int offset) {
        // Offsets run from offset plus 0 to offset plus 15 in CREATE TABLE order; with offset 0,
        // the BLOB is read at column 2 and favBgCol at column 15.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A NULL __TPLS column is kept as null rather than becoming an empty array.
        entity.set__tpls(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
        entity.setBgEvenCol(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBgOddCol(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTxtEvenCol(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTxtOddCol(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTlEvenCol(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTlOddCol(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Without the isNull check, getInt would turn a NULL ML_TITLE into 0.
        entity.setMlTitle(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCtBgEvCol(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCtBgOddCol(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCtTxtEvCol(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCtTxtOdCol(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFavICol(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFavBgCol(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DesignListCat entity, long rowId) {
        // Copies the assigned rowid into the entity; since _id aliases the rowid, that value is
        // the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DesignListCat entity) {
        // Yields null for a null entity or for one whose id has not been assigned yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets callers update existing DESIGN_LIST_CAT rows by _id.
        return true;
    }

}

/*
 * Maps DesignListLns objects to and from the DESIGN_LIST_LNS SQLite table through greenDAO's
 * AbstractDao. Properties and createTable fix a 34-column order. bindValues writes an entity into
 * a statement in that order, and the two readEntity overloads rebuild an entity from the same
 * cursor positions. The deep-loading methods add a LEFT JOIN to LNS_MODULE: they read this table's
 * columns first, then the module's columns right after them, and attach the joined module to each
 * entity. attachEntity and every deep query use the daoSession that only the two-argument
 * constructor stores.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.DesignListLns;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "DESIGN_LIST_LNS".
*/
public class DesignListLnsDao extends AbstractDao<DesignListLns, Long> {

    /**
     * Plain SELECT over alias T listing all 34 columns in the same order as Properties, so rows
     * read through it line up with readEntity at offset 0; it ends with a space so a WHERE or
     * ORDER BY clause can be appended directly.
     */
    public static final String PROJECTION_DEFAULT = "SELECT T._id , T.ID_MODULE , T.TPL , T.BG_EVEN_COL , T.BG_ODD_COL , T.BG_HIGH_COL , T.BG_BM_COL , T.TXT_EVEN_COL , T.TXT_ODD_COL , T.TXT_HIGH_COL , T.TL_EVEN_COL , T.TL_ODD_COL , T.TL_HIGH_COL , T.ML_TITLE , T.CHEV_COL , T.PH_IM_COL , T.ML_SUB_TITLE , T.ML_SUB_TITLE2 , T.GP_BG_COL , T.GP_IT_BG_COL , T.GP_IT_TXT_COL , T.L_GP_BG_COL , T.L_GP_TXT_COL , T.FAV_ICOL , T.FAV_BG_COL , T.LT_BG_EV_COL , T.LT_BG_ODD_COL , T.LT_BG_HIGH_COL , T.LT_TXT_EV_COL , T.LT_TXT_ODD_COL , T.LT_TXT_HIGH_COL , T.BORDER_COL , T.TL_HEADER_COL , T.TL_FOOTER_COL   FROM DESIGN_LIST_LNS T ";
    /**
     * Same column list as PROJECTION_DEFAULT but wrapped in DISTINCT, so duplicate rows produced
     * by a caller's appended joins collapse to one per row content.
     */
    public static final String PROJECTION_DISTINCT = "SELECT DISTINCT(T._id), T.ID_MODULE, T.TPL, T.BG_EVEN_COL, T.BG_ODD_COL, T.BG_HIGH_COL, T.BG_BM_COL, T.TXT_EVEN_COL, T.TXT_ODD_COL, T.TXT_HIGH_COL, T.TL_EVEN_COL, T.TL_ODD_COL, T.TL_HIGH_COL, T.ML_TITLE, T.CHEV_COL, T.PH_IM_COL, T.ML_SUB_TITLE, T.ML_SUB_TITLE2, T.GP_BG_COL, T.GP_IT_BG_COL, T.GP_IT_TXT_COL, T.L_GP_BG_COL, T.L_GP_TXT_COL, T.FAV_ICOL, T.FAV_BG_COL, T.LT_BG_EV_COL, T.LT_BG_ODD_COL, T.LT_BG_HIGH_COL, T.LT_TXT_EV_COL, T.LT_TXT_ODD_COL, T.LT_TXT_HIGH_COL, T.BORDER_COL, T.TL_HEADER_COL, T.TL_FOOTER_COL  FROM DESIGN_LIST_LNS T ";
    /**
     * Like PROJECTION_DISTINCT, but aliases the first column back to _id so the result carries a
     * column literally named _id, which Android cursor adapters look up by name.
     */
    public static final String PROJECTION_DISTINCT_CURSOR = "SELECT DISTINCT(T._id) as _id, T.ID_MODULE, T.TPL, T.BG_EVEN_COL, T.BG_ODD_COL, T.BG_HIGH_COL, T.BG_BM_COL, T.TXT_EVEN_COL, T.TXT_ODD_COL, T.TXT_HIGH_COL, T.TL_EVEN_COL, T.TL_ODD_COL, T.TL_HIGH_COL, T.ML_TITLE, T.CHEV_COL, T.PH_IM_COL, T.ML_SUB_TITLE, T.ML_SUB_TITLE2, T.GP_BG_COL, T.GP_IT_BG_COL, T.GP_IT_TXT_COL, T.L_GP_BG_COL, T.L_GP_TXT_COL, T.FAV_ICOL, T.FAV_BG_COL, T.LT_BG_EV_COL, T.LT_BG_ODD_COL, T.LT_BG_HIGH_COL, T.LT_TXT_EV_COL, T.LT_TXT_ODD_COL, T.LT_TXT_HIGH_COL, T.BORDER_COL, T.TL_HEADER_COL, T.TL_FOOTER_COL  FROM DESIGN_LIST_LNS T ";
    /**
     * Table name used by greenDAO; it must match the literal used in createTable, dropTable and
     * the SELECT strings, which repeat it rather than reference this constant.
     */
    public static final String TABLENAME = "DESIGN_LIST_LNS";

    /**
     * Properties of entity DesignListLns.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, entity field name, primary-key flag and
         * column name; the ordinal equals the cursor index used by readEntity, so reordering
         * entries here without reordering the table and the readers would shift every field.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        /**
         * Integer-typed columns such as this one are stored as SQLite INTEGER, bound with bindLong
         * and read back with getInt; the other non-key columns are TEXT.
         */
        public final static Property Tpl = new Property(2, Integer.class, "tpl", false, "TPL");
        public final static Property BgEvenCol = new Property(3, String.class, "bgEvenCol", false, "BG_EVEN_COL");
        public final static Property BgOddCol = new Property(4, String.class, "bgOddCol", false, "BG_ODD_COL");
        public final static Property BgHighCol = new Property(5, String.class, "bgHighCol", false, "BG_HIGH_COL");
        public final static Property BgBmCol = new Property(6, String.class, "bgBmCol", false, "BG_BM_COL");
        public final static Property TxtEvenCol = new Property(7, String.class, "txtEvenCol", false, "TXT_EVEN_COL");
        public final static Property TxtOddCol = new Property(8, String.class, "txtOddCol", false, "TXT_ODD_COL");
        public final static Property TxtHighCol = new Property(9, String.class, "txtHighCol", false, "TXT_HIGH_COL");
        public final static Property TlEvenCol = new Property(10, String.class, "tlEvenCol", false, "TL_EVEN_COL");
        public final static Property TlOddCol = new Property(11, String.class, "tlOddCol", false, "TL_ODD_COL");
        public final static Property TlHighCol = new Property(12, String.class, "tlHighCol", false, "TL_HIGH_COL");
        public final static Property MlTitle = new Property(13, Integer.class, "mlTitle", false, "ML_TITLE");
        public final static Property ChevCol = new Property(14, String.class, "chevCol", false, "CHEV_COL");
        public final static Property PhImCol = new Property(15, String.class, "phImCol", false, "PH_IM_COL");
        public final static Property MlSubTitle = new Property(16, Integer.class, "mlSubTitle", false, "ML_SUB_TITLE");
        public final static Property MlSubTitle2 = new Property(17, Integer.class, "mlSubTitle2", false, "ML_SUB_TITLE2");
        public final static Property GpBgCol = new Property(18, String.class, "gpBgCol", false, "GP_BG_COL");
        public final static Property GpItBgCol = new Property(19, String.class, "gpItBgCol", false, "GP_IT_BG_COL");
        public final static Property GpItTxtCol = new Property(20, String.class, "gpItTxtCol", false, "GP_IT_TXT_COL");
        public final static Property LGpBgCol = new Property(21, String.class, "lGpBgCol", false, "L_GP_BG_COL");
        public final static Property LGpTxtCol = new Property(22, String.class, "lGpTxtCol", false, "L_GP_TXT_COL");
        public final static Property FavICol = new Property(23, String.class, "favICol", false, "FAV_ICOL");
        public final static Property FavBgCol = new Property(24, String.class, "favBgCol", false, "FAV_BG_COL");
        public final static Property LtBgEvCol = new Property(25, String.class, "ltBgEvCol", false, "LT_BG_EV_COL");
        public final static Property LtBgOddCol = new Property(26, String.class, "ltBgOddCol", false, "LT_BG_ODD_COL");
        public final static Property LtBgHighCol = new Property(27, String.class, "ltBgHighCol", false, "LT_BG_HIGH_COL");
        public final static Property LtTxtEvCol = new Property(28, String.class, "ltTxtEvCol", false, "LT_TXT_EV_COL");
        public final static Property LtTxtOddCol = new Property(29, String.class, "ltTxtOddCol", false, "LT_TXT_ODD_COL");
        public final static Property LtTxtHighCol = new Property(30, String.class, "ltTxtHighCol", false, "LT_TXT_HIGH_COL");
        public final static Property BorderCol = new Property(31, String.class, "borderCol", false, "BORDER_COL");
        public final static Property TlHeaderCol = new Property(32, String.class, "tlHeaderCol", false, "TL_HEADER_COL");
        public final static Property TlFooterCol = new Property(33, String.class, "tlFooterCol", false, "TL_FOOTER_COL");
    };

    /**
     * Kept out of Jackson serialization so that serializing the DAO does not walk into the whole
     * session and every DAO it holds.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Cached deep SELECT text; null until getSelectDeep first builds it, after which the same
     * string is reused for every deep query.
     */
    private String selectDeep;

    /**
     * Leaves daoSession null, so attachEntity hands entities a null session and getSelectDeep
     * would fail on its first use; deep loading needs the two-argument constructor.
     */
    public DesignListLnsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Stores the session both in the superclass and locally, because getSelectDeep and
     * loadCurrentDeep fetch the LnsModule DAO from it and attachEntity passes it to each entity.
     */
    public DesignListLnsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix guards both the table and the index below, so calling with ifNotExists
        // true on an existing schema succeeds for both statements.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // Column order here defines the physical order that bindValues (1-based) and readEntity
        // (0-based plus offset) both assume; _id as INTEGER PRIMARY KEY makes it SQLite's rowid
        // alias.
        db.execSQL("CREATE TABLE " + constraint + "'DESIGN_LIST_LNS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'TPL' INTEGER," + // 2: tpl
                "'BG_EVEN_COL' TEXT," + // 3: bgEvenCol
                "'BG_ODD_COL' TEXT," + // 4: bgOddCol
                "'BG_HIGH_COL' TEXT," + // 5: bgHighCol
                "'BG_BM_COL' TEXT," + // 6: bgBmCol
                "'TXT_EVEN_COL' TEXT," + // 7: txtEvenCol
                "'TXT_ODD_COL' TEXT," + // 8: txtOddCol
                "'TXT_HIGH_COL' TEXT," + // 9: txtHighCol
                "'TL_EVEN_COL' TEXT," + // 10: tlEvenCol
                "'TL_ODD_COL' TEXT," + // 11: tlOddCol
                "'TL_HIGH_COL' TEXT," + // 12: tlHighCol
                "'ML_TITLE' INTEGER," + // 13: mlTitle
                "'CHEV_COL' TEXT," + // 14: chevCol
                "'PH_IM_COL' TEXT," + // 15: phImCol
                "'ML_SUB_TITLE' INTEGER," + // 16: mlSubTitle
                "'ML_SUB_TITLE2' INTEGER," + // 17: mlSubTitle2
                "'GP_BG_COL' TEXT," + // 18: gpBgCol
                "'GP_IT_BG_COL' TEXT," + // 19: gpItBgCol
                "'GP_IT_TXT_COL' TEXT," + // 20: gpItTxtCol
                "'L_GP_BG_COL' TEXT," + // 21: lGpBgCol
                "'L_GP_TXT_COL' TEXT," + // 22: lGpTxtCol
                "'FAV_ICOL' TEXT," + // 23: favICol
                "'FAV_BG_COL' TEXT," + // 24: favBgCol
                "'LT_BG_EV_COL' TEXT," + // 25: ltBgEvCol
                "'LT_BG_ODD_COL' TEXT," + // 26: ltBgOddCol
                "'LT_BG_HIGH_COL' TEXT," + // 27: ltBgHighCol
                "'LT_TXT_EV_COL' TEXT," + // 28: ltTxtEvCol
                "'LT_TXT_ODD_COL' TEXT," + // 29: ltTxtOddCol
                "'LT_TXT_HIGH_COL' TEXT," + // 30: ltTxtHighCol
                "'BORDER_COL' TEXT," + // 31: borderCol
                "'TL_HEADER_COL' TEXT," + // 32: tlHeaderCol
                "'TL_FOOTER_COL' TEXT);"); // 33: tlFooterCol
        // Index on the foreign-key column, which the deep LEFT JOIN matches against LNS_MODULE.ID.
        db.execSQL("CREATE INDEX " + constraint + "IDX_DESIGN_LIST_LNS_ID_MODULE ON DESIGN_LIST_LNS (ID_MODULE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw; with true the
        // statement is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DESIGN_LIST_LNS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DesignListLns entity) {
        // Clears bindings left from the previous entity on this reused statement; because each
        // null field below is skipped rather than bound, that column is then written as NULL
        // instead of keeping an old value.
        stmt.clearBindings();
 
        // Runs before any getter is read, so whatever this hook changes on the entity is what gets
        // persisted.
        entity.onBeforeSave();
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based, so column index n is bound at position n+1; a null
            // id leaves _id as NULL, and SQLite then assigns a new rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        Integer tpl = entity.getTpl();
        if (tpl != null) {
            stmt.bindLong(3, tpl);
        }
 
        String bgEvenCol = entity.getBgEvenCol();
        if (bgEvenCol != null) {
            stmt.bindString(4, bgEvenCol);
        }
 
        String bgOddCol = entity.getBgOddCol();
        if (bgOddCol != null) {
            stmt.bindString(5, bgOddCol);
        }
 
        String bgHighCol = entity.getBgHighCol();
        if (bgHighCol != null) {
            stmt.bindString(6, bgHighCol);
        }
 
        String bgBmCol = entity.getBgBmCol();
        if (bgBmCol != null) {
            stmt.bindString(7, bgBmCol);
        }
 
        String txtEvenCol = entity.getTxtEvenCol();
        if (txtEvenCol != null) {
            stmt.bindString(8, txtEvenCol);
        }
 
        String txtOddCol = entity.getTxtOddCol();
        if (txtOddCol != null) {
            stmt.bindString(9, txtOddCol);
        }
 
        String txtHighCol = entity.getTxtHighCol();
        if (txtHighCol != null) {
            stmt.bindString(10, txtHighCol);
        }
 
        String tlEvenCol = entity.getTlEvenCol();
        if (tlEvenCol != null) {
            stmt.bindString(11, tlEvenCol);
        }
 
        String tlOddCol = entity.getTlOddCol();
        if (tlOddCol != null) {
            stmt.bindString(12, tlOddCol);
        }
 
        String tlHighCol = entity.getTlHighCol();
        if (tlHighCol != null) {
            stmt.bindString(13, tlHighCol);
        }
 
        Integer mlTitle = entity.getMlTitle();
        if (mlTitle != null) {
            stmt.bindLong(14, mlTitle);
        }
 
        String chevCol = entity.getChevCol();
        if (chevCol != null) {
            stmt.bindString(15, chevCol);
        }
 
        String phImCol = entity.getPhImCol();
        if (phImCol != null) {
            stmt.bindString(16, phImCol);
        }
 
        Integer mlSubTitle = entity.getMlSubTitle();
        if (mlSubTitle != null) {
            stmt.bindLong(17, mlSubTitle);
        }
 
        Integer mlSubTitle2 = entity.getMlSubTitle2();
        if (mlSubTitle2 != null) {
            stmt.bindLong(18, mlSubTitle2);
        }
 
        String gpBgCol = entity.getGpBgCol();
        if (gpBgCol != null) {
            stmt.bindString(19, gpBgCol);
        }
 
        String gpItBgCol = entity.getGpItBgCol();
        if (gpItBgCol != null) {
            stmt.bindString(20, gpItBgCol);
        }
 
        String gpItTxtCol = entity.getGpItTxtCol();
        if (gpItTxtCol != null) {
            stmt.bindString(21, gpItTxtCol);
        }
 
        String lGpBgCol = entity.getLGpBgCol();
        if (lGpBgCol != null) {
            stmt.bindString(22, lGpBgCol);
        }
 
        String lGpTxtCol = entity.getLGpTxtCol();
        if (lGpTxtCol != null) {
            stmt.bindString(23, lGpTxtCol);
        }
 
        String favICol = entity.getFavICol();
        if (favICol != null) {
            stmt.bindString(24, favICol);
        }
 
        String favBgCol = entity.getFavBgCol();
        if (favBgCol != null) {
            stmt.bindString(25, favBgCol);
        }
 
        String ltBgEvCol = entity.getLtBgEvCol();
        if (ltBgEvCol != null) {
            stmt.bindString(26, ltBgEvCol);
        }
 
        String ltBgOddCol = entity.getLtBgOddCol();
        if (ltBgOddCol != null) {
            stmt.bindString(27, ltBgOddCol);
        }
 
        String ltBgHighCol = entity.getLtBgHighCol();
        if (ltBgHighCol != null) {
            stmt.bindString(28, ltBgHighCol);
        }
 
        String ltTxtEvCol = entity.getLtTxtEvCol();
        if (ltTxtEvCol != null) {
            stmt.bindString(29, ltTxtEvCol);
        }
 
        String ltTxtOddCol = entity.getLtTxtOddCol();
        if (ltTxtOddCol != null) {
            stmt.bindString(30, ltTxtOddCol);
        }
 
        String ltTxtHighCol = entity.getLtTxtHighCol();
        if (ltTxtHighCol != null) {
            stmt.bindString(31, ltTxtHighCol);
        }
 
        String borderCol = entity.getBorderCol();
        if (borderCol != null) {
            stmt.bindString(32, borderCol);
        }
 
        String tlHeaderCol = entity.getTlHeaderCol();
        if (tlHeaderCol != null) {
            stmt.bindString(33, tlHeaderCol);
        }
 
        String tlFooterCol = entity.getTlFooterCol();
        if (tlFooterCol != null) {
            // Last parameter, 34, matches the 34 columns of the table, so the statement's
            // parameter count and this method stay in step.
            stmt.bindString(34, tlFooterCol);
        }
    }

    @Override
    protected void attachEntity(DesignListLns entity) {
        // The superclass registers the entity with the identity scope; the session is set
        // afterwards so the entity is already tracked when it receives the session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is always column 0 relative to offset; offset is non-zero when this table's
        // columns follow others in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DesignListLns readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 33; every column is null-checked first,
        // so a NULL INTEGER becomes a null Integer rather than 0, which getInt alone would return.
        DesignListLns entity = new DesignListLns( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idModule
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // tpl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bgEvenCol
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bgOddCol
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bgHighCol
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bgBmCol
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // txtEvenCol
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // txtOddCol
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // txtHighCol
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tlEvenCol
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tlOddCol
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tlHighCol
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // mlTitle
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // chevCol
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // phImCol
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // mlSubTitle
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // mlSubTitle2
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // gpBgCol
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // gpItBgCol
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // gpItTxtCol
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // lGpBgCol
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // lGpTxtCol
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // favICol
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // favBgCol
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // ltBgEvCol
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // ltBgOddCol
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // ltBgHighCol
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // ltTxtEvCol
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // ltTxtOddCol
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // ltTxtHighCol
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // borderCol
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // tlHeaderCol
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33) // tlFooterCol
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DesignListLns entity, int offset) {
        // Refills an existing instance in place with the same mapping as the constructor form
        // above; greenDAO uses this overload when an already-tracked entity is reloaded.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTpl(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setBgEvenCol(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBgOddCol(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBgHighCol(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBgBmCol(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTxtEvenCol(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTxtOddCol(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTxtHighCol(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTlEvenCol(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTlOddCol(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTlHighCol(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMlTitle(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setChevCol(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPhImCol(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMlSubTitle(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setMlSubTitle2(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setGpBgCol(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setGpItBgCol(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setGpItTxtCol(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLGpBgCol(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLGpTxtCol(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setFavICol(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setFavBgCol(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLtBgEvCol(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLtBgOddCol(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setLtBgHighCol(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setLtTxtEvCol(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setLtTxtOddCol(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setLtTxtHighCol(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setBorderCol(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setTlHeaderCol(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setTlFooterCol(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DesignListLns entity, long rowId) {
        // After an insert SQLite reports the new rowid, which equals _id because _id is the rowid
        // alias; for example an entity inserted with a null id that lands at rowid 5 leaves here
        // with id 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DesignListLns entity) {
        // A null entity yields a null key instead of throwing, so callers can pass unchecked
        // references.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities have setters, which allows the in-place
        // readEntity overload to be used.
        return true;
    }
    
    protected String getSelectDeep() {
        // Built lazily because the session's LnsModule DAO is needed for the joined column list;
        // later calls return the cached text.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // All 34 columns of this table come first, prefixed T, which is why loadCurrentDeep
            // reads this entity at offset 0.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Module columns, prefixed T0, follow directly after this table's columns; their start
            // index equals this DAO's column count, 34.
            SqlUtils.appendColumns(builder, "T0", daoSession.getLnsModuleDao().getAllColumns());
            builder.append(" FROM DESIGN_LIST_LNS T");

            // LEFT JOIN keeps rows whose ID_MODULE is NULL or has no matching module; in that case
            // every T0 column in the row is NULL.
            builder.append(" LEFT JOIN LNS_MODULE T0 ON T.'ID_MODULE'=T0.'ID'");

            // Trailing space lets loadDeep and queryDeep append their clause straight onto the
            // cached text.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected DesignListLns loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this table's columns starting at index 0; lock says whether the call must lock the
        // identity scope itself or the caller already holds the lock.
        DesignListLns entity = loadCurrent(cursor, 0, lock);
        // Equal to the number of columns selected for T, so with 34 columns the module's first
        // column sits at index 34.
        int offset = getAllColumns().length;

        // Builds the joined LnsModule from the T0 columns through its own DAO and stores it on the
        // entity.
        entity.setLnsModule(loadCurrentOther(daoSession.getLnsModuleDao(), cursor, offset));

        return entity;    
    }

    public DesignListLns loadDeep(Long key) {
        // Loading by one key value only makes sense when the table has exactly one primary-key
        // column; this check throws otherwise.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string argument for the single placeholder that
        // appendColumnsEqValue adds after WHERE.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row for the key gives null rather than an exception.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // More than one row for one key means the join matched more than one module row;
                // the error reports the row count, for example 2.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because no outer lock is held here; the finally block below closes the
            // cursor on every path, including the exception.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new DesignListLns objects. */
    public List<DesignListLns> loadAllDeepFromCursor(Cursor cursor) {
        // The list is pre-sized to the cursor's row count; an empty cursor skips the loop and
        // returns an empty list without touching the identity scope.
        int count = cursor.getCount();
        List<DesignListLns> list = new ArrayList<DesignListLns>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and space is reserved for
            // count entries, so each row below loads with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // do-while is correct because moveToFirst already positioned the cursor on the
                    // first row; moveToNext returning false ends the loop after the last row.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlock runs even if a row fails to load, so a bad row does not leave the
                // identity scope locked; this method does not close the cursor.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<DesignListLns> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Same as loadAllDeepFromCursor, but this variant owns the cursor and closes it whether
        // loading succeeds or throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<DesignListLns> queryDeep(String where, String... selectionArg) {
        // where is appended as-is after the deep SELECT, so it must start with its own keyword,
        // for example "WHERE T.ID_MODULE=?", and selectionArg values fill its placeholders in
        // order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}

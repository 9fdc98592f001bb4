/*
 * Maps AgendaDesign objects to an eleven-column SQLite table with a database-generated Long key,
 * using greenDAO's AbstractDao. Most columns are colour and date text values. ID_COMPONENT_DATA
 * holds a Long reference, and DISP_DATE and R_DATE hold Booleans. Booleans are written as the
 * integers 1 and 0, and a stored value reads back as true when it is non-zero. bindValues and
 * readEntity walk the columns in the same order as the Properties ordinals and the CREATE TABLE
 * list.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AgendaDesign;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "AGENDA_DESIGN".
*/
public class AgendaDesignDao extends AbstractDao<AgendaDesign, Long> {

    public static final String TABLENAME = "AGENDA_DESIGN";

    /**
     * Properties of entity AgendaDesign.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 10. RDate, ordinal 10, is the last column: it is bound at index
         * 11 and read at offset+10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdComponentData = new Property(1, Long.class, "idComponentData", false, "ID_COMPONENT_DATA");
        public final static Property BgCoreCol = new Property(2, String.class, "bgCoreCol", false, "BG_CORE_COL");
        public final static Property BgEvenCol = new Property(3, String.class, "bgEvenCol", false, "BG_EVEN_COL");
        public final static Property TxtEvenCol = new Property(4, String.class, "txtEvenCol", false, "TXT_EVEN_COL");
        public final static Property BgOddCol = new Property(5, String.class, "bgOddCol", false, "BG_ODD_COL");
        public final static Property TxtOddCol = new Property(6, String.class, "txtOddCol", false, "TXT_ODD_COL");
        public final static Property TxtEvenDate = new Property(7, String.class, "txtEvenDate", false, "TXT_EVEN_DATE");
        public final static Property TxtOddDate = new Property(8, String.class, "txtOddDate", false, "TXT_ODD_DATE");
        /**
         * The Boolean properties are nullable, so each has three states: true, false and unset.
         */
        public final static Property DispDate = new Property(9, Boolean.class, "dispDate", false, "DISP_DATE");
        public final static Property RDate = new Property(10, Boolean.class, "rDate", false, "R_DATE");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public AgendaDesignDao(DaoConfig config) {
        super(config);
    }

    public AgendaDesignDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite has no boolean type, so DISP_DATE and R_DATE are declared INTEGER. The _id column
        // has no NOT NULL clause, so an id can be generated on insert.
        db.execSQL("CREATE TABLE " + constraint + "'AGENDA_DESIGN' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_COMPONENT_DATA' INTEGER," + // 1: idComponentData
                "'BG_CORE_COL' TEXT," + // 2: bgCoreCol
                "'BG_EVEN_COL' TEXT," + // 3: bgEvenCol
                "'TXT_EVEN_COL' TEXT," + // 4: txtEvenCol
                "'BG_ODD_COL' TEXT," + // 5: bgOddCol
                "'TXT_ODD_COL' TEXT," + // 6: txtOddCol
                "'TXT_EVEN_DATE' TEXT," + // 7: txtEvenDate
                "'TXT_ODD_DATE' TEXT," + // 8: txtOddDate
                "'DISP_DATE' INTEGER," + // 9: dispDate
                "'R_DATE' INTEGER);"); // 10: rDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AGENDA_DESIGN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AgendaDesign entity) {
        // Clearing means any field skipped below is stored as NULL, not as the previous entity's
        // bound value.
        stmt.clearBindings();
        // The hook runs first, so any change it makes to colours or flags is written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idComponentData = entity.getIdComponentData();
        if (idComponentData != null) {
            stmt.bindLong(2, idComponentData);
        }
 
        String bgCoreCol = entity.getBgCoreCol();
        if (bgCoreCol != null) {
            stmt.bindString(3, bgCoreCol);
        }
 
        String bgEvenCol = entity.getBgEvenCol();
        if (bgEvenCol != null) {
            stmt.bindString(4, bgEvenCol);
        }
 
        String txtEvenCol = entity.getTxtEvenCol();
        if (txtEvenCol != null) {
            stmt.bindString(5, txtEvenCol);
        }
 
        String bgOddCol = entity.getBgOddCol();
        if (bgOddCol != null) {
            stmt.bindString(6, bgOddCol);
        }
 
        String txtOddCol = entity.getTxtOddCol();
        if (txtOddCol != null) {
            stmt.bindString(7, txtOddCol);
        }
 
        String txtEvenDate = entity.getTxtEvenDate();
        if (txtEvenDate != null) {
            stmt.bindString(8, txtEvenDate);
        }
 
        String txtOddDate = entity.getTxtOddDate();
        if (txtOddDate != null) {
            stmt.bindString(9, txtOddDate);
        }
 
        Boolean dispDate = entity.getDispDate();
        if (dispDate != null) {
            // Encodes true as 1 and false as 0. A null flag is skipped and stays NULL.
            stmt.bindLong(10, dispDate ? 1L: 0L);
        }
 
        Boolean rDate = entity.getRDate();
        if (rDate != null) {
            // Same encoding as DISP_DATE, at the last parameter index, 11.
            stmt.bindLong(11, rDate ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(AgendaDesign entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AgendaDesign readEntity(Cursor cursor, int offset) {
        AgendaDesign entity = new AgendaDesign();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AgendaDesign entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // ID_COMPONENT_DATA is read with getLong and is left null when the column is NULL.
        entity.setIdComponentData(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBgCoreCol(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBgEvenCol(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTxtEvenCol(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBgOddCol(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTxtOddCol(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTxtEvenDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTxtOddDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Any non-zero value decodes as true. For example, a stored 2 reads as true and 0 as
        // false, while NULL stays null.
        entity.setDispDate(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setRDate(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AgendaDesign entity, long rowId) {
        // The generated rowid becomes the entity's id. After insert, the entity holds the same key
        // the table row has.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AgendaDesign entity) {
        if(entity != null) {
            // The key is null until the entity has been inserted or given an id.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Permits refreshing an already loaded AgendaDesign in place through readEntity.
        return true;
    }

}

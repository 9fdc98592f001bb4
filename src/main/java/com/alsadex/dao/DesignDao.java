/*
 * Maps the Design entity to the SQLite table DESIGN for the greenDAO framework, which drives the
 * overridden hooks below. Every column has one fixed position that must agree across the
 * Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes in bindValues, the
 * cursor offsets in both readEntity methods and the projection strings. Writes go through
 * bindValues, and reads go through readKey and readEntity. After an insert, updateKeyAfterInsert
 * copies the new row id back into the entity. attachEntity hands each managed entity the session
 * this DAO was built with.
 */
package com.alsadex.dao;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class DesignDao extends de.greenrobot.dao.AbstractDao<com.alsadex.models.Design, java.lang.Long> {

    /**
     * Query metadata per column: the first argument is the column position, and the fourth is true
     * only for Id, marking it as the primary key.
     */
    public static class Properties {
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, java.lang.Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.Property HbgColor = new de.greenrobot.dao.Property(1, java.lang.String.class, "hbgColor", false, "HBG_COLOR");
        public final static de.greenrobot.dao.Property HtxtColor = new de.greenrobot.dao.Property(2, java.lang.String.class, "htxtColor", false, "HTXT_COLOR");
        public final static de.greenrobot.dao.Property CtxtColor = new de.greenrobot.dao.Property(3, java.lang.String.class, "ctxtColor", false, "CTXT_COLOR");
        public final static de.greenrobot.dao.Property CbgColor = new de.greenrobot.dao.Property(4, java.lang.String.class, "cbgColor", false, "CBG_COLOR");
        public final static de.greenrobot.dao.Property CbgImage = new de.greenrobot.dao.Property(5, java.lang.String.class, "cbgImage", false, "CBG_IMAGE");
        public final static de.greenrobot.dao.Property CoddColor = new de.greenrobot.dao.Property(6, java.lang.String.class, "coddColor", false, "CODD_COLOR");
        public final static de.greenrobot.dao.Property CevenColor = new de.greenrobot.dao.Property(7, java.lang.String.class, "cevenColor", false, "CEVEN_COLOR");
        public final static de.greenrobot.dao.Property ChColor = new de.greenrobot.dao.Property(8, java.lang.String.class, "chColor", false, "CH_COLOR");
        public final static de.greenrobot.dao.Property CselColor = new de.greenrobot.dao.Property(9, java.lang.String.class, "cselColor", false, "CSEL_COLOR");
        /**
         * The two Long references are stored as plain INTEGER columns; createTable declares no
         * foreign key constraint for them.
         */
        public final static de.greenrobot.dao.Property Evt_id = new de.greenrobot.dao.Property(10, java.lang.Long.class, "evt_id", false, "EVT_ID");
        public final static de.greenrobot.dao.Property Mod_id = new de.greenrobot.dao.Property(11, java.lang.Long.class, "mod_id", false, "MOD_ID");
        /**
         * Nullable Integer, written with bindLong and read back with getInt.
         */
        public final static de.greenrobot.dao.Property Type = new de.greenrobot.dao.Property(12, java.lang.Integer.class, "type", false, "TYPE");
        public final static de.greenrobot.dao.Property DefaultFont = new de.greenrobot.dao.Property(13, java.lang.String.class, "defaultFont", false, "DEFAULT_FONT");
        public final static de.greenrobot.dao.Property MenuFont = new de.greenrobot.dao.Property(14, java.lang.String.class, "menuFont", false, "MENU_FONT");
        public final static de.greenrobot.dao.Property HeaderFont = new de.greenrobot.dao.Property(15, java.lang.String.class, "headerFont", false, "HEADER_FONT");
        public final static de.greenrobot.dao.Property SectionFont = new de.greenrobot.dao.Property(16, java.lang.String.class, "sectionFont", false, "SECTION_FONT");
        /**
         * Stored as one TEXT value; this class never parses it.
         */
        public final static de.greenrobot.dao.Property StringifiedDesignObject = new de.greenrobot.dao.Property(17, java.lang.String.class, "stringifiedDesignObject", false, "STRINGIFIED_DESIGN_OBJECT");
    }

    @JsonIgnore
    private DaoSession daoSession;
    public final static java.lang.String TABLENAME = "DESIGN";



    /**
     * Without a session, attachEntity will hand entities a null session.
     */
    public DesignDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }

    public DesignDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }


    /** Creates the underlying database table. */
    public static void createTable(android.database.sqlite.SQLiteDatabase db, boolean ifNotExists) {
        // Column order here fixes the indexes used everywhere else. Because '_id' is an INTEGER
        // PRIMARY KEY, SQLite makes it an alias for the rowid, so inserting a NULL id gets a new
        // id assigned. Passing ifNotExists as true makes repeated calls harmless when the table
        // already exists.
        db.execSQL("CREATE TABLE " + ((ifNotExists) ? "IF NOT EXISTS " : "") + "'DESIGN' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'HBG_COLOR' TEXT," + // 1: hbgColor
                "'HTXT_COLOR' TEXT," + // 2: htxtColor
                "'CTXT_COLOR' TEXT," + // 3: ctxtColor
                "'CBG_COLOR' TEXT," + // 4: cbgColor
                "'CBG_IMAGE' TEXT," + // 5: cbgImage
                "'CODD_COLOR' TEXT," + // 6: coddColor
                "'CEVEN_COLOR' TEXT," + // 7: cevenColor
                "'CH_COLOR' TEXT," + // 8: chColor
                "'CSEL_COLOR' TEXT," + // 9: cselColor
                "'EVT_ID' INTEGER," + // 10: evt_id
                "'MOD_ID' INTEGER," + // 11: mod_id
                "'TYPE' INTEGER," + // 12: type
                "'DEFAULT_FONT' TEXT," + // 13: defaultFont
                "'MENU_FONT' TEXT," + // 14: menuFont
                "'HEADER_FONT' TEXT," + // 15: headerFont
                "'SECTION_FONT' TEXT," + // 16: sectionFont
                "'STRINGIFIED_DESIGN_OBJECT' TEXT);"); // 17: stringifiedDesignObject
    }

    /** Drops the underlying database table. */
    public static void dropTable(android.database.sqlite.SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw an SQLException.
        java.lang.String sql = "DROP TABLE " + ((ifExists) ? "IF EXISTS " : "") + "'DESIGN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, com.alsadex.models.Design entity) {
        // The statement's earlier bindings persist between uses. Null fields below are skipped
        // rather than bound, so without this clear a previous entity's value would be written in
        // place of NULL.
        stmt.clearBindings();

        // Called before any getter is read, so whatever this hook changes on the entity is what
        // gets written.
        entity.onBeforeSave();
 
        // A null id stays unbound, so SQL NULL goes to the rowid alias and SQLite picks the key on
        // insert.
        java.lang.Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Bind index = property ordinal + 1, because SQLite parameters are 1-based; hbgColor has
        // ordinal 1 and binds to parameter 2.
        java.lang.String hbgColor = entity.getHbgColor();
        if (hbgColor != null) {
            stmt.bindString(2, hbgColor);
        }
 
        java.lang.String htxtColor = entity.getHtxtColor();
        if (htxtColor != null) {
            stmt.bindString(3, htxtColor);
        }
 
        java.lang.String ctxtColor = entity.getCtxtColor();
        if (ctxtColor != null) {
            stmt.bindString(4, ctxtColor);
        }
 
        java.lang.String cbgColor = entity.getCbgColor();
        if (cbgColor != null) {
            stmt.bindString(5, cbgColor);
        }
 
        java.lang.String cbgImage = entity.getCbgImage();
        if (cbgImage != null) {
            stmt.bindString(6, cbgImage);
        }
 
        java.lang.String coddColor = entity.getCoddColor();
        if (coddColor != null) {
            stmt.bindString(7, coddColor);
        }
 
        java.lang.String cevenColor = entity.getCevenColor();
        if (cevenColor != null) {
            stmt.bindString(8, cevenColor);
        }
 
        java.lang.String chColor = entity.getChColor();
        if (chColor != null) {
            stmt.bindString(9, chColor);
        }
 
        java.lang.String cselColor = entity.getCselColor();
        if (cselColor != null) {
            stmt.bindString(10, cselColor);
        }
 
        java.lang.Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(11, evt_id);
        }
 
        java.lang.Long mod_id = entity.getMod_id();
        if (mod_id != null) {
            stmt.bindLong(12, mod_id);
        }
 
        java.lang.Integer type = entity.getType();
        if (type != null) {
            // The Integer is widened to long for bindLong; INTEGER storage keeps the value, and
            // readEntity narrows it back with getInt.
            stmt.bindLong(13, type);
        }
 
        java.lang.String defaultFont = entity.getDefaultFont();
        if (defaultFont != null) {
            stmt.bindString(14, defaultFont);
        }
 
        java.lang.String menuFont = entity.getMenuFont();
        if (menuFont != null) {
            stmt.bindString(15, menuFont);
        }
 
        java.lang.String headerFont = entity.getHeaderFont();
        if (headerFont != null) {
            stmt.bindString(16, headerFont);
        }
 
        java.lang.String sectionFont = entity.getSectionFont();
        if (sectionFont != null) {
            stmt.bindString(17, sectionFont);
        }
 
        java.lang.String stringifiedDesignObject = entity.getStringifiedDesignObject();
        if (stringifiedDesignObject != null) {
            // Parameter 18 is the last one, matching ordinal 17; adding a column means extending
            // this chain, the table, the Properties and both readers in step.
            stmt.bindString(18, stringifiedDesignObject);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(com.alsadex.models.Design entity) {
        // After the base class's own handling, the entity gets this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public java.lang.Long readKey(android.database.Cursor cursor, int offset) {
        // The offset lets Design columns start mid-row, as in a joined query. If they begin at
        // cursor column 5, the key is read from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public com.alsadex.models.Design readEntity(android.database.Cursor cursor, int offset) {
        // Arguments go to the constructor in ordinal order. Each isNull check maps SQL NULL to
        // Java null instead of relying on what getLong or getString return for NULL.
        com.alsadex.models.Design entity = new com.alsadex.models.Design( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // hbgColor
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // htxtColor
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ctxtColor
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cbgColor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cbgImage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // coddColor
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cevenColor
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // chColor
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cselColor
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // evt_id
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // mod_id
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // type
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // defaultFont
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // menuFont
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // headerFont
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // sectionFont
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // stringifiedDesignObject
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(android.database.Cursor cursor, com.alsadex.models.Design entity, int offset) {
        // Refills an existing instance in place, using the same offset scheme as the constructing
        // overload. Every field is overwritten, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHbgColor(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHtxtColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCtxtColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCbgColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCbgImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCoddColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCevenColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChColor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCselColor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEvt_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setMod_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setType(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDefaultFont(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMenuFont(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setHeaderFont(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSectionFont(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStringifiedDesignObject(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected java.lang.Long updateKeyAfterInsert(com.alsadex.models.Design entity, long rowId) {
        // Since _id aliases the rowid, the row id SQLite returns is the key. An insert with a null
        // id that gets rowId 42 leaves the entity's id as 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public java.lang.Long getKey(com.alsadex.models.Design entity) {
        // A null entity yields a null key rather than an exception; a key is also null for an
        // entity not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the framework run update and refresh operations on Design rows.
        return true;
    }

	/**
	 * Alias T with columns in ordinal order, so readEntity at offset 0 maps this result directly.
	 * The trailing space lets callers append WHERE, JOIN or ORDER BY clauses straight after.
	 */
	public static final String PROJECTION_DEFAULT = "SELECT T._id , T.HBG_COLOR , T.HTXT_COLOR , T.CTXT_COLOR , T.CBG_COLOR , T.CBG_IMAGE , T.CODD_COLOR , T.CEVEN_COLOR , T.CH_COLOR , T.CSEL_COLOR , T.EVT_ID , T.MOD_ID , T.TYPE , T.DEFAULT_FONT , T.MENU_FONT , T.HEADER_FONT , T.SECTION_FONT , T.STRINGIFIED_DESIGN_OBJECT   FROM DESIGN T ";
	/**
	 * SQL DISTINCT applies to the whole selected row; the parentheses around T._id only wrap the
	 * first column expression.
	 */
	public static final String PROJECTION_DISTINCT = "SELECT DISTINCT(T._id), T.HBG_COLOR, T.HTXT_COLOR, T.CTXT_COLOR, T.CBG_COLOR, T.CBG_IMAGE, T.CODD_COLOR, T.CEVEN_COLOR, T.CH_COLOR, T.CSEL_COLOR, T.EVT_ID, T.MOD_ID, T.TYPE, T.DEFAULT_FONT, T.MENU_FONT, T.HEADER_FONT, T.SECTION_FONT, T.STRINGIFIED_DESIGN_OBJECT  FROM DESIGN T ";
	/**
	 * Aliasing the first column as _id gives the resulting Cursor a column with that exact name,
	 * which Android's CursorAdapter classes require.
	 */
	public static final String PROJECTION_DISTINCT_CURSOR = "SELECT DISTINCT(T._id) as _id, T.HBG_COLOR, T.HTXT_COLOR, T.CTXT_COLOR, T.CBG_COLOR, T.CBG_IMAGE, T.CODD_COLOR, T.CEVEN_COLOR, T.CH_COLOR, T.CSEL_COLOR, T.EVT_ID, T.MOD_ID, T.TYPE, T.DEFAULT_FONT, T.MENU_FONT, T.HEADER_FONT, T.SECTION_FONT, T.STRINGIFIED_DESIGN_OBJECT  FROM DESIGN T ";


}

/*
 * Maps BottomNavigationItem objects to rows of the BOTTOM_NAVIGATION_ITEM SQLite table through
 * greenDAO's AbstractDao. bindValues writes fields into statement parameters 1 to 19 and the two
 * readEntity methods read them back from cursor columns offset+0 to offset+18, so the Properties
 * ordinals, the CREATE TABLE column order, the projection strings and these methods must all keep
 * the same order. The deep path builds one SELECT that left-joins the related BOTTOM_NAVIGATION
 * and REDIRECT rows, then loadCurrentDeep splits each result row by column counts into the item
 * and its two related objects. The deep SQL and the per-parent list query are built lazily and
 * cached in fields.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.BottomNavigationItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "BOTTOM_NAVIGATION_ITEM".
*/
public class BottomNavigationItemDao extends AbstractDao<BottomNavigationItem, Long> {

    /**
     * Lists all 19 columns in ordinal order under alias T, so a cursor from this SQL can go
     * straight to readEntity with offset 0.
     */
    public static final String PROJECTION_DEFAULT = "SELECT T._id , T.NAME , T.DISPLAY_NAME , T.NAME2 , T.DISPLAY_NAME2 , T.ICON , T.IS_LOCKED , T.TEXT_COLOR , T.BACKGROUND_COLOR , T.BORDER_COLOR , T.BORDER_THICKNESS , T.ICON_SELECT , T.BACKGROUND_SELECT_COLOR , T.TEXT_SELECT_COLOR , T.BORDER_SELECT_COLOR , T.IS_CHILD , T.HAS_CHILDREN , T.ID_REDIRECT , T.ID_BOTTOM_NAVIGATION   FROM BOTTOM_NAVIGATION_ITEM T ";
    /**
     * In SQL, DISTINCT applies to the whole selected row; the parentheses around T._id do not
     * limit it to that column.
     */
    public static final String PROJECTION_DISTINCT = "SELECT DISTINCT(T._id), T.NAME, T.DISPLAY_NAME, T.NAME2, T.DISPLAY_NAME2, T.ICON, T.IS_LOCKED, T.TEXT_COLOR, T.BACKGROUND_COLOR, T.BORDER_COLOR, T.BORDER_THICKNESS, T.ICON_SELECT, T.BACKGROUND_SELECT_COLOR, T.TEXT_SELECT_COLOR, T.BORDER_SELECT_COLOR, T.IS_CHILD, T.HAS_CHILDREN, T.ID_REDIRECT, T.ID_BOTTOM_NAVIGATION  FROM BOTTOM_NAVIGATION_ITEM T ";
    /**
     * Same as the distinct projection, but the first column is aliased back to _id, the name
     * Android's CursorAdapter requires.
     */
    public static final String PROJECTION_DISTINCT_CURSOR = "SELECT DISTINCT(T._id) as _id, T.NAME, T.DISPLAY_NAME, T.NAME2, T.DISPLAY_NAME2, T.ICON, T.IS_LOCKED, T.TEXT_COLOR, T.BACKGROUND_COLOR, T.BORDER_COLOR, T.BORDER_THICKNESS, T.ICON_SELECT, T.BACKGROUND_SELECT_COLOR, T.TEXT_SELECT_COLOR, T.BORDER_SELECT_COLOR, T.IS_CHILD, T.HAS_CHILDREN, T.ID_REDIRECT, T.ID_BOTTOM_NAVIGATION  FROM BOTTOM_NAVIGATION_ITEM T ";
    public static final String TABLENAME = "BOTTOM_NAVIGATION_ITEM";

    /**
     * Properties of entity BottomNavigationItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinal is the cursor offset readEntity uses and one less than the bind index in
         * bindValues. Id is the only key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Stored in an INTEGER column, bound with bindLong and read back with getInt.
         */
        public final static Property DisplayName = new Property(2, Integer.class, "displayName", false, "DISPLAY_NAME");
        public final static Property Name2 = new Property(3, String.class, "name2", false, "NAME2");
        public final static Property DisplayName2 = new Property(4, Integer.class, "displayName2", false, "DISPLAY_NAME2");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        /**
         * Boolean properties live in INTEGER columns as 1 or 0 and are converted in bindValues and
         * readEntity.
         */
        public final static Property IsLocked = new Property(6, Boolean.class, "isLocked", false, "IS_LOCKED");
        public final static Property TextColor = new Property(7, String.class, "textColor", false, "TEXT_COLOR");
        public final static Property BackgroundColor = new Property(8, String.class, "backgroundColor", false, "BACKGROUND_COLOR");
        public final static Property BorderColor = new Property(9, String.class, "borderColor", false, "BORDER_COLOR");
        public final static Property BorderThickness = new Property(10, String.class, "borderThickness", false, "BORDER_THICKNESS");
        public final static Property IconSelect = new Property(11, String.class, "iconSelect", false, "ICON_SELECT");
        public final static Property BackgroundSelectColor = new Property(12, String.class, "backgroundSelectColor", false, "BACKGROUND_SELECT_COLOR");
        public final static Property TextSelectColor = new Property(13, String.class, "textSelectColor", false, "TEXT_SELECT_COLOR");
        public final static Property BorderSelectColor = new Property(14, String.class, "borderSelectColor", false, "BORDER_SELECT_COLOR");
        public final static Property IsChild = new Property(15, Boolean.class, "isChild", false, "IS_CHILD");
        public final static Property HasChildren = new Property(16, Boolean.class, "hasChildren", false, "HAS_CHILDREN");
        /**
         * Both link columns are indexed in createTable and are the join keys in getSelectDeep.
         */
        public final static Property IdRedirect = new Property(17, Long.class, "idRedirect", false, "ID_REDIRECT");
        public final static Property IdBottomNavigation = new Property(18, Long.class, "idBottomNavigation", false, "ID_BOTTOM_NAVIGATION");
    } ;

    /**
     * Stays null when the single-argument constructor is used; the deep methods and getSelectDeep
     * dereference it, so they need the session constructor.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Deep SELECT text, built once on first use and reused by loadDeep and queryDeep.
     */
    private String selectDeep;

    /**
     * Built on the first call of the per-parent list method and then reused by rebinding its only
     * parameter.
     */
    @JsonIgnore
    private Query<BottomNavigationItem> bottomNavigation_BottomNavigationItemListQuery;

    /**
     * Leaves daoSession null, so entities get no session and the deep methods are unavailable.
     */
    public BottomNavigationItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can pass it to loaded entities and the deep queries can
     * reach the related DAOs.
     */
    public BottomNavigationItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Either empty or "IF NOT EXISTS ", and applied to the table and both indexes, so a true
        // flag lets this run against a schema that already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so an insert with a null
        // id gets a new value that updateKeyAfterInsert then copies into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'BOTTOM_NAVIGATION_ITEM' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'DISPLAY_NAME' INTEGER," + // 2: displayName
                "'NAME2' TEXT," + // 3: name2
                "'DISPLAY_NAME2' INTEGER," + // 4: displayName2
                "'ICON' TEXT," + // 5: icon
                "'IS_LOCKED' INTEGER," + // 6: isLocked
                "'TEXT_COLOR' TEXT," + // 7: textColor
                "'BACKGROUND_COLOR' TEXT," + // 8: backgroundColor
                "'BORDER_COLOR' TEXT," + // 9: borderColor
                "'BORDER_THICKNESS' TEXT," + // 10: borderThickness
                "'ICON_SELECT' TEXT," + // 11: iconSelect
                "'BACKGROUND_SELECT_COLOR' TEXT," + // 12: backgroundSelectColor
                "'TEXT_SELECT_COLOR' TEXT," + // 13: textSelectColor
                "'BORDER_SELECT_COLOR' TEXT," + // 14: borderSelectColor
                "'IS_CHILD' INTEGER," + // 15: isChild
                "'HAS_CHILDREN' INTEGER," + // 16: hasChildren
                "'ID_REDIRECT' INTEGER," + // 17: idRedirect
                "'ID_BOTTOM_NAVIGATION' INTEGER);"); // 18: idBottomNavigation
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_BOTTOM_NAVIGATION_ITEM_ID_REDIRECT ON BOTTOM_NAVIGATION_ITEM" +
                " (ID_REDIRECT);");
        // Both indexes use the same constraint prefix as the table, so a rerun with the flag set
        // skips them as well.
        db.execSQL("CREATE INDEX " + constraint + "IDX_BOTTOM_NAVIGATION_ITEM_ID_BOTTOM_NAVIGATION ON BOTTOM_NAVIGATION_ITEM" +
                " (ID_BOTTOM_NAVIGATION);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // In SQLite, dropping the table also removes its two indexes.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOTTOM_NAVIGATION_ITEM'";
        db.execSQL(sql);
    }

    /**
     * Parameter positions are ordinal + 1, so for example idBottomNavigation at ordinal 18 binds
     * to index 19.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, BottomNavigationItem entity) {
        // Null fields are skipped rather than bound, so without clearing, a reused statement would
        // keep the previous entity's value in that slot; cleared slots insert as NULL.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever it sets on the entity is what gets saved.
        entity.onBeforeSave();
 
        // A null id leaves parameter 1 unbound, which inserts NULL into the rowid column and lets
        // SQLite assign the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        // The Integer widens to long for bindLong; a null leaves the column NULL.
        Integer displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindLong(3, displayName);
        }
 
        String name2 = entity.getName2();
        if (name2 != null) {
            stmt.bindString(4, name2);
        }
 
        Integer displayName2 = entity.getDisplayName2();
        if (displayName2 != null) {
            stmt.bindLong(5, displayName2);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        Boolean isLocked = entity.getIsLocked();
        if (isLocked != null) {
            // True binds 1L and false binds 0L, which readEntity turns back with a != 0 test.
            stmt.bindLong(7, isLocked ? 1L: 0L);
        }
 
        String textColor = entity.getTextColor();
        if (textColor != null) {
            stmt.bindString(8, textColor);
        }
 
        String backgroundColor = entity.getBackgroundColor();
        if (backgroundColor != null) {
            stmt.bindString(9, backgroundColor);
        }
 
        String borderColor = entity.getBorderColor();
        if (borderColor != null) {
            stmt.bindString(10, borderColor);
        }
 
        String borderThickness = entity.getBorderThickness();
        if (borderThickness != null) {
            stmt.bindString(11, borderThickness);
        }
 
        String iconSelect = entity.getIconSelect();
        if (iconSelect != null) {
            stmt.bindString(12, iconSelect);
        }
 
        String backgroundSelectColor = entity.getBackgroundSelectColor();
        if (backgroundSelectColor != null) {
            stmt.bindString(13, backgroundSelectColor);
        }
 
        String textSelectColor = entity.getTextSelectColor();
        if (textSelectColor != null) {
            stmt.bindString(14, textSelectColor);
        }
 
        String borderSelectColor = entity.getBorderSelectColor();
        if (borderSelectColor != null) {
            stmt.bindString(15, borderSelectColor);
        }
 
        Boolean isChild = entity.getIsChild();
        if (isChild != null) {
            stmt.bindLong(16, isChild ? 1L: 0L);
        }
 
        Boolean hasChildren = entity.getHasChildren();
        if (hasChildren != null) {
            stmt.bindLong(17, hasChildren ? 1L: 0L);
        }
 
        // Link to a redirect row; read back at offset 17 and used in the LEFT JOIN on T1.
        Long idRedirect = entity.getIdRedirect();
        if (idRedirect != null) {
            stmt.bindLong(18, idRedirect);
        }
 
        // Link to the parent navigation row, matched by the per-parent list query and the LEFT
        // JOIN on T0.
        Long idBottomNavigation = entity.getIdBottomNavigation();
        if (idBottomNavigation != null) {
            stmt.bindLong(19, idBottomNavigation);
        }
    }

    @Override
    protected void attachEntity(BottomNavigationItem entity) {
        super.attachEntity(entity);
        // Gives the entity the session after the base class attaches it, so the entity can resolve
        // its related objects itself.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is _id; a NULL key returns null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BottomNavigationItem readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which matches the column ordinals. The offset
        // lets the same code read an item whose columns start later in a joined row. Boolean
        // columns become true for any nonzero value, so 2 reads as true.
        BottomNavigationItem entity = new BottomNavigationItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // displayName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name2
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // displayName2
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isLocked
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // textColor
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // backgroundColor
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // borderColor
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // borderThickness
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // iconSelect
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // backgroundSelectColor
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // textSelectColor
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // borderSelectColor
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isChild
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // hasChildren
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // idRedirect
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // idBottomNavigation
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BottomNavigationItem entity, int offset) {
        // Overwrites every field of an existing entity, including setting null where the column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayName(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDisplayName2(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsLocked(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setTextColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBackgroundColor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBorderColor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBorderThickness(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIconSelect(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBackgroundSelectColor(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTextSelectColor(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBorderSelectColor(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsChild(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setHasChildren(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setIdRedirect(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setIdBottomNavigation(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
     }
    
    @Override
    protected Long updateKeyAfterInsert(BottomNavigationItem entity, long rowId) {
        // rowId is the key SQLite returned for the insert; with rowId 42, the entity's id becomes
        // 42 and 42 is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BottomNavigationItem entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run update statements for this entity.
        return true;
    }
    
    /**
     * Synchronized because all callers share one cached Query whose parameter is rebound. The
     * first call builds it with the given id and later calls only replace parameter 0.
     */
    public synchronized List<BottomNavigationItem> _queryBottomNavigation_BottomNavigationItemList(Long idBottomNavigation) {
        if (bottomNavigation_BottomNavigationItemListQuery == null) {
            QueryBuilder<BottomNavigationItem> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdBottomNavigation.eq(idBottomNavigation));
            bottomNavigation_BottomNavigationItemListQuery = queryBuilder.build();
        } else {
            bottomNavigation_BottomNavigationItemListQuery.setParameter(0, idBottomNavigation);
        }
        // Runs the query and returns a new list of matching items.
        return bottomNavigation_BottomNavigationItemListQuery.list();
    }


    /**
     * Column groups come in the order T, T0, T1, and loadCurrentDeep reads them at offsets in that
     * same order. Reordering the appends without changing the offsets would misread every joined
     * row.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getBottomNavigationDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getRedirectDao().getAllColumns());
            builder.append(" FROM BOTTOM_NAVIGATION_ITEM T");
            // LEFT JOIN keeps items with no matching parent or redirect; their joined columns come
            // back NULL.
            builder.append(" LEFT JOIN BOTTOM_NAVIGATION T0 ON T.'ID_BOTTOM_NAVIGATION'=T0.'_id'");
            builder.append(" LEFT JOIN REDIRECT T1 ON T.'ID_REDIRECT'=T1.'_id'");
            // The trailing space lets callers append "WHERE ..." straight onto the cached string.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected BottomNavigationItem loadCurrentDeep(Cursor cursor, boolean lock) {
        // The item's own columns start at 0; offset then becomes its column count, 19, where the
        // T0 block begins.
        BottomNavigationItem entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        entity.setBottomNavigation(loadCurrentOther(daoSession.getBottomNavigationDao(), cursor, offset));
        // Moves past the parent's columns, so with N parent columns the redirect block starts at
        // 19 + N.
        offset += daoSession.getBottomNavigationDao().getAllColumns().length;

        // Reads the redirect block at the offset just computed and attaches it through setR.
        entity.setR(loadCurrentOther(daoSession.getRedirectDao(), cursor, offset));

        return entity;    
    }
    
    public BottomNavigationItem loadDeep(Long key) {
        // The WHERE clause below binds one value, so this checks that the entity has a single key
        // column.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on each key column with a ? placeholder, which keyArray fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // Passed as text because rawQuery only takes String arguments.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row throws with the row count; exactly one row
            // is loaded with lock true.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed in finally, so the cursor is released on the null return and on the exception
            // as well.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new BottomNavigationItem objects. */
    public List<BottomNavigationItem> loadAllDeepFromCursor(Cursor cursor) {
        // The count pre-sizes the list and the identity scope reservation.
        int count = cursor.getCount();
        List<BottomNavigationItem> list = new ArrayList<BottomNavigationItem>(count);
        
        if (cursor.moveToFirst()) {
            // The scope lock is held for the whole loop, so each loadCurrentDeep call passes lock
            // false instead of locking per row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks in finally so that an exception while reading a row cannot leave the
                // scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor gives an empty list and never touches the identity scope.
        return list;
    }
    
    /**
     * Closes the cursor even if reading fails; callers must not use the cursor afterwards.
     */
    protected List<BottomNavigationItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<BottomNavigationItem> queryDeep(String where, String... selectionArg) {
        // The where text is appended raw after the cached SQL, so it must begin with a clause
        // keyword and name columns by alias, for example queryDeep("WHERE T.IS_CHILD=?", "1").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}

/*
 * Persists TopBarItem objects in a nine-column SQLite table and loads the items belonging to one
 * top bar. The Properties ordinals set each column's position, and that order is shared by
 * createTable, the bind indexes (ordinal + 1) and the cursor offsets in readEntity. ID_TOP_BAR
 * stores a top bar's id on each item. _queryTopBar_TopBarItemList selects items by that column
 * using a query built once and cached on the DAO. As in the other DAOs, a missing id is assigned
 * by SQLite on insert, and attachEntity hands each entity the DaoSession.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.TopBarItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "TOP_BAR_ITEM".
*/
public class TopBarItemDao extends AbstractDao<TopBarItem, Long> {

    public static final String TABLENAME = "TOP_BAR_ITEM";

    /**
     * Properties of entity TopBarItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Key at ordinal 0; the other eight ordinals must keep matching createTable's column
         * order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bg = new Property(1, String.class, "bg", false, "BG");
        public final static Property BgSel = new Property(2, String.class, "bgSel", false, "BG_SEL");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property SelIcon = new Property(4, String.class, "selIcon", false, "SEL_ICON");
        /**
         * tp is an Integer held in an INTEGER column; it binds as a long and reads back with
         * getInt.
         */
        public final static Property Tp = new Property(5, Integer.class, "tp", false, "TP");
        public final static Property Fg = new Property(6, String.class, "fg", false, "FG");
        public final static Property IdRedirect = new Property(7, Long.class, "idRedirect", false, "ID_REDIRECT");
        /**
         * Holds the top bar's id and is the column that _queryTopBar_TopBarItemList filters on.
         */
        public final static Property IdTopBar = new Property(8, Long.class, "idTopBar", false, "ID_TOP_BAR");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on first use by _queryTopBar_TopBarItemList and reused after that; it stays null until
     * that method first runs.
     */
    private Query<TopBarItem> topBar_TopBarItemListQuery;

    /**
     * With this constructor daoSession is null, and so is the session given to attached entities.
     */
    public TopBarItemDao(DaoConfig config) {
        super(config);
    }

    public TopBarItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When the flag is false, the CREATE fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TOP_BAR_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'BG' TEXT," + // 1: bg
                "'BG_SEL' TEXT," + // 2: bgSel
                "'ICON' TEXT," + // 3: icon
                "'SEL_ICON' TEXT," + // 4: selIcon
                "'TP' INTEGER," + // 5: tp
                "'FG' TEXT," + // 6: fg
                "'ID_REDIRECT' INTEGER," + // 7: idRedirect
                "'ID_TOP_BAR' INTEGER);"); // 8: idTopBar
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TOP_BAR_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TopBarItem entity) {
        // A null field skips its bind below, so clearing first makes it NULL rather than a
        // leftover value.
        stmt.clearBindings();
        // Called before the getters, so any changes it makes to the entity are written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving index 1 NULL when id is null lets SQLite assign the row id.
            stmt.bindLong(1, id);
        }
 
        String bg = entity.getBg();
        if (bg != null) {
            stmt.bindString(2, bg);
        }
 
        String bgSel = entity.getBgSel();
        if (bgSel != null) {
            stmt.bindString(3, bgSel);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String selIcon = entity.getSelIcon();
        if (selIcon != null) {
            stmt.bindString(5, selIcon);
        }
 
        Integer tp = entity.getTp();
        if (tp != null) {
            // The Integer widens to long for binding at index 6 (ordinal 5 plus one).
            stmt.bindLong(6, tp);
        }
 
        String fg = entity.getFg();
        if (fg != null) {
            stmt.bindString(7, fg);
        }
 
        Long idRedirect = entity.getIdRedirect();
        if (idRedirect != null) {
            stmt.bindLong(8, idRedirect);
        }
 
        Long idTopBar = entity.getIdTopBar();
        if (idTopBar != null) {
            // Binds at index 9 for ordinal 8, the last column, which links the item to its top
            // bar.
            stmt.bindLong(9, idTopBar);
        }
    }

    @Override
    protected void attachEntity(TopBarItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TopBarItem readEntity(Cursor cursor, int offset) {
        TopBarItem entity = new TopBarItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TopBarItem entity, int offset) {
        // Each field comes from offset plus its ordinal. With offset 4, idTopBar (ordinal 8) is
        // read from column 12.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBgSel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSelIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTp(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setFg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIdRedirect(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setIdTopBar(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TopBarItem entity, long rowId) {
        // Writes the row id SQLite assigned back onto the entity so later updates and deletes find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TopBarItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets AbstractDao change the entity, which updateKeyAfterInsert needs in order to
        // set the key.
        return true;
    }

    /** Internal query to resolve the "topBarItemList" to-many relationship of TopBar. */
    public synchronized List<TopBarItem> _queryTopBar_TopBarItemList(Long idTopBar) {
        // The method is synchronized, so two threads cannot both build the query when the cached
        // field is still null.
        if (topBar_TopBarItemListQuery == null) {
            QueryBuilder<TopBarItem> queryBuilder = queryBuilder();
            // null is only a placeholder for parameter 0; each call below replaces it with the
            // requested id.
            queryBuilder.where(Properties.IdTopBar.eq(null));
            topBar_TopBarItemListQuery = queryBuilder.build();
        }
        // forCurrentThread gives a query instance for the calling thread, so setting its parameter
        // does not change the one another thread is using.
        Query<TopBarItem> query = topBar_TopBarItemListQuery.forCurrentThread();
        // A null idTopBar turns the condition into "= NULL", which in SQL matches no rows, so the
        // list comes back empty.
        query.setParameter(0, idTopBar);
        return query.list();
    }

}

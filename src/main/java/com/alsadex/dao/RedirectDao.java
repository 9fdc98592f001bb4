/*
 * Maps Redirect entities to and from the REDIRECT SQLite table through greenDAO's AbstractDao,
 * keyed by a Long _id. Writes go through bindValues, which turns each entity field into a 1-based
 * statement parameter. Reads go through readEntity, which pulls the same 19 columns back by
 * offset. Both rely on one fixed column order shared with Properties, createTable and the
 * projection strings. The deep-load methods build one cached LEFT JOIN query over seven related
 * tables, then walk each result row by advancing a column offset through each joined DAO's columns
 * in join order; the session from the two-argument constructor is needed for attaching entities
 * and for every deep query.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Redirect;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "REDIRECT".
*/
public class RedirectDao extends AbstractDao<Redirect, Long> {

    /**
     * The same literal is repeated in createTable, dropTable, the projections and getSelectDeep,
     * so renaming the table means changing all of them.
     */
    public static final String TABLENAME = "REDIRECT";

    /**
     * Properties of entity Redirect.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the fourth argument is true) and maps to the Android-style
         * _id column; each ordinal equals the cursor offset used in readEntity and is one less
         * than the bind index used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property ModuleId = new Property(2, String.class, "moduleId", false, "MODULE_ID");
        public final static Property IdElem = new Property(3, String.class, "idElem", false, "ID_ELEM");
        public final static Property ModuleType = new Property(4, Integer.class, "moduleType", false, "MODULE_TYPE");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        /**
         * Boolean properties are kept in INTEGER columns as 1 or 0, as bindValues writes them and
         * readEntity reads them back.
         */
        public final static Property ExtUrl = new Property(6, Boolean.class, "extUrl", false, "EXT_URL");
        public final static Property ParentCategoryId = new Property(7, String.class, "parentCategoryId", false, "PARENT_CATEGORY_ID");
        public final static Property DisplayList = new Property(8, Boolean.class, "displayList", false, "DISPLAY_LIST");
        public final static Property Stat = new Property(9, String.class, "stat", false, "STAT");
        public final static Property IsStartup = new Property(10, Boolean.class, "isStartup", false, "IS_STARTUP");
        /**
         * createTable wraps every column name in quotes, which covers this keyword-named column as
         * well.
         */
        public final static Property From = new Property(11, Integer.class, "from", false, "FROM");
        /**
         * Properties 12 to 18 hold references to rows of other tables; these are the columns
         * indexed in createTable and matched in the getSelectDeep joins, and ID_LNS_ENTITY is the
         * only one stored as TEXT.
         */
        public final static Property IdTopBarItem = new Property(12, Long.class, "idTopBarItem", false, "ID_TOP_BAR_ITEM");
        public final static Property IdBottomNavigationItem = new Property(13, Long.class, "idBottomNavigationItem", false, "ID_BOTTOM_NAVIGATION_ITEM");
        public final static Property IdLnsEntity = new Property(14, String.class, "idLnsEntity", false, "ID_LNS_ENTITY");
        public final static Property IdComponent = new Property(15, Long.class, "idComponent", false, "ID_COMPONENT");
        public final static Property IdComponentHeader = new Property(16, Long.class, "idComponentHeader", false, "ID_COMPONENT_HEADER");
        public final static Property IdComponentFooter = new Property(17, Long.class, "idComponentFooter", false, "ID_COMPONENT_FOOTER");
        public final static Property IdComponentData = new Property(18, Long.class, "idComponentData", false, "ID_COMPONENT_DATA");
    }

    ;

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Deep-join SQL built on the first getSelectDeep call and reused on later calls.
     */
    private String selectDeep;

	/**
	 * Lists columns in the same order as Properties, so a cursor from this projection can be read
	 * by readEntity at offset 0; the trailing space lets callers append a WHERE clause directly.
	 */
	public static final String PROJECTION_DEFAULT = "SELECT T._id , T.TYPE , T.MODULE_ID , T.ID_ELEM , T.MODULE_TYPE , T.URL , T.EXT_URL , T.PARENT_CATEGORY_ID , T.DISPLAY_LIST , T.STAT , T.IS_STARTUP , T.FROM , T.ID_TOP_BAR_ITEM , T.ID_BOTTOM_NAVIGATION_ITEM , T.ID_LNS_ENTITY , T.ID_COMPONENT , T.ID_COMPONENT_HEADER , T.ID_COMPONENT_FOOTER , T.ID_COMPONENT_DATA   FROM REDIRECT T ";
	/**
	 * DISTINCT applies to the whole selected row; the parentheses only group T._id.
	 */
	public static final String PROJECTION_DISTINCT = "SELECT DISTINCT(T._id), T.TYPE, T.MODULE_ID, T.ID_ELEM, T.MODULE_TYPE, T.URL, T.EXT_URL, T.PARENT_CATEGORY_ID, T.DISPLAY_LIST, T.STAT, T.IS_STARTUP, T.FROM, T.ID_TOP_BAR_ITEM, T.ID_BOTTOM_NAVIGATION_ITEM, T.ID_LNS_ENTITY, T.ID_COMPONENT, T.ID_COMPONENT_HEADER, T.ID_COMPONENT_FOOTER, T.ID_COMPONENT_DATA  FROM REDIRECT T ";
	/**
	 * Same as PROJECTION_DISTINCT but aliases the first column as _id, so the result column is
	 * reliably named _id, the name Android's CursorAdapter requires.
	 */
	public static final String PROJECTION_DISTINCT_CURSOR = "SELECT DISTINCT(T._id) as _id, T.TYPE, T.MODULE_ID, T.ID_ELEM, T.MODULE_TYPE, T.URL, T.EXT_URL, T.PARENT_CATEGORY_ID, T.DISPLAY_LIST, T.STAT, T.IS_STARTUP, T.FROM, T.ID_TOP_BAR_ITEM, T.ID_BOTTOM_NAVIGATION_ITEM, T.ID_LNS_ENTITY, T.ID_COMPONENT, T.ID_COMPONENT_HEADER, T.ID_COMPONENT_FOOTER, T.ID_COMPONENT_DATA  FROM REDIRECT T ";

    /**
     * With this constructor daoSession stays null, so the deep-load methods need the session-aware
     * constructor below.
     */
    public RedirectDao(DaoConfig config) {
        super(config);
    }
    
    public RedirectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is reused for each CREATE INDEX, so a repeated call with ifNotExists
        // true skips existing indexes as well as the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'REDIRECT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' INTEGER," + // 1: type
                "'MODULE_ID' TEXT," + // 2: moduleId
                "'ID_ELEM' TEXT," + // 3: idElem
                "'MODULE_TYPE' INTEGER," + // 4: moduleType
                "'URL' TEXT," + // 5: url
                "'EXT_URL' INTEGER," + // 6: extUrl
                "'PARENT_CATEGORY_ID' TEXT," + // 7: parentCategoryId
                "'DISPLAY_LIST' INTEGER," + // 8: displayList
                "'STAT' TEXT," + // 9: stat
                "'IS_STARTUP' INTEGER," + // 10: isStartup
                "'FROM' INTEGER," + // 11: from
                "'ID_TOP_BAR_ITEM' INTEGER," + // 12: idTopBarItem
                "'ID_BOTTOM_NAVIGATION_ITEM' INTEGER," + // 13: idBottomNavigationItem
                "'ID_LNS_ENTITY' TEXT," + // 14: idLnsEntity
                "'ID_COMPONENT' INTEGER," + // 15: idComponent
                "'ID_COMPONENT_HEADER' INTEGER," + // 16: idComponentHeader
                "'ID_COMPONENT_FOOTER' INTEGER," + // 17: idComponentFooter
                "'ID_COMPONENT_DATA' INTEGER);"); // 18: idComponentData
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_REDIRECT_ID_TOP_BAR_ITEM ON REDIRECT" +
                " (ID_TOP_BAR_ITEM);");
        // Each reference column gets its own index, one for every LEFT JOIN condition in
        // getSelectDeep.
        db.execSQL("CREATE INDEX " + constraint + "IDX_REDIRECT_ID_BOTTOM_NAVIGATION_ITEM ON REDIRECT" +
                " (ID_BOTTOM_NAVIGATION_ITEM);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_REDIRECT_ID_LNS_ENTITY ON REDIRECT" +
                " (ID_LNS_ENTITY);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_REDIRECT_ID_COMPONENT ON REDIRECT" +
                " (ID_COMPONENT);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_REDIRECT_ID_COMPONENT_HEADER ON REDIRECT" +
                " (ID_COMPONENT_HEADER);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_REDIRECT_ID_COMPONENT_FOOTER ON REDIRECT" +
                " (ID_COMPONENT_FOOTER);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_REDIRECT_ID_COMPONENT_DATA ON REDIRECT" +
                " (ID_COMPONENT_DATA);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite removes a table's indexes along with the table, so the indexes from createTable
        // need no separate DROP INDEX.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REDIRECT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Redirect entity) {
        // The statement is reused, and a null field below is simply left unbound; without this
        // reset it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Called before any getter, so whatever values this hook sets on the entity are the ones
        // bound.
        entity.onBeforeSave();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, that is NULL, which for an INTEGER PRIMARY KEY
        // column lets SQLite assign the next rowid; updateKeyAfterInsert then copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(3, moduleId);
        }
 
        String idElem = entity.getIdElem();
        if (idElem != null) {
            stmt.bindString(4, idElem);
        }
 
        Integer moduleType = entity.getModuleType();
        if (moduleType != null) {
            stmt.bindLong(5, moduleType);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
 
        Boolean extUrl = entity.getExtUrl();
        if (extUrl != null) {
            // true is stored as 1 and false as 0; for example extUrl = false binds 0 to EXT_URL,
            // and a null extUrl leaves parameter 7 NULL.
            stmt.bindLong(7, extUrl ? 1L: 0L);
        }
 
        String parentCategoryId = entity.getParentCategoryId();
        if (parentCategoryId != null) {
            stmt.bindString(8, parentCategoryId);
        }
 
        Boolean displayList = entity.getDisplayList();
        if (displayList != null) {
            stmt.bindLong(9, displayList ? 1L: 0L);
        }
 
        String stat = entity.getStat();
        if (stat != null) {
            stmt.bindString(10, stat);
        }
 
        Boolean isStartup = entity.getIsStartup();
        if (isStartup != null) {
            stmt.bindLong(11, isStartup ? 1L: 0L);
        }
 
        Integer from = entity.getFrom();
        if (from != null) {
            stmt.bindLong(12, from);
        }
 
        Long idTopBarItem = entity.getIdTopBarItem();
        if (idTopBarItem != null) {
            stmt.bindLong(13, idTopBarItem);
        }
 
        Long idBottomNavigationItem = entity.getIdBottomNavigationItem();
        if (idBottomNavigationItem != null) {
            stmt.bindLong(14, idBottomNavigationItem);
        }
 
        String idLnsEntity = entity.getIdLnsEntity();
        if (idLnsEntity != null) {
            stmt.bindString(15, idLnsEntity);
        }
 
        Long idComponent = entity.getIdComponent();
        if (idComponent != null) {
            stmt.bindLong(16, idComponent);
        }
 
        Long idComponentHeader = entity.getIdComponentHeader();
        if (idComponentHeader != null) {
            stmt.bindLong(17, idComponentHeader);
        }
 
        Long idComponentFooter = entity.getIdComponentFooter();
        if (idComponentFooter != null) {
            stmt.bindLong(18, idComponentFooter);
        }
 
        Long idComponentData = entity.getIdComponentData();
        if (idComponentData != null) {
            stmt.bindLong(19, idComponentData);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Redirect entity) {
        // After the base attach, the entity receives this DAO's session, which is null if the
        // one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id, the first column in every projection and in the deep select; a
        // NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Redirect readEntity(Cursor cursor, int offset) {
        // Argument order must stay aligned with column offsets 0 to 18; booleans are rebuilt by
        // comparing the stored short with 0, so any non-zero value reads as true and NULL stays
        // null.
        Redirect entity = new Redirect( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // moduleId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // idElem
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // moduleType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // extUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // parentCategoryId
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // displayList
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // stat
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isStartup
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // from
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // idTopBarItem
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // idBottomNavigationItem
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // idLnsEntity
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // idComponent
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // idComponentHeader
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // idComponentFooter
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // idComponentData
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Redirect entity, int offset) {
        // Refills an existing entity in place, applying the same null and boolean rules as the
        // constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setModuleId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIdElem(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModuleType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtUrl(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setParentCategoryId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDisplayList(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setStat(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsStartup(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setFrom(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIdTopBarItem(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setIdBottomNavigationItem(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setIdLnsEntity(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIdComponent(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setIdComponentHeader(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setIdComponentFooter(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setIdComponentData(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Redirect entity, long rowId) {
        // rowId is the value SQLite returned for the insert; because _id is declared INTEGER
        // PRIMARY KEY it is the rowid itself, so it becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Redirect entity) {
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
        // Returning true lets the base class update existing rows by key.
        return true;
    }
    
    protected String getSelectDeep() {
		// Built only while the cache is empty; the joined DAOs' column lists are read from the
		// session at that moment.
		if (selectDeep == null) {
			StringBuilder builder = new StringBuilder("SELECT ");
			// REDIRECT's own columns come first under alias T, so its fields sit at offsets 0 to
			// 18, where readEntity and readKey expect them.
			SqlUtils.appendColumns(builder, "T", getAllColumns());
			builder.append(',');

			// Each joined table's columns follow in the order T0 to T6; loadCurrentDeep must
			// advance through the same DAOs in the same order, or every later entity would be read
			// from the wrong columns.
			SqlUtils.appendColumns(builder, "T0", daoSession.getTopBarItemDao().getAllColumns());
			builder.append(',');

			SqlUtils.appendColumns(builder, "T1", daoSession.getBottomNavigationItemDao().getAllColumns());
			builder.append(',');

			SqlUtils.appendColumns(builder, "T2", daoSession.getLnsEntityDao().getAllColumns());
			builder.append(',');

			SqlUtils.appendColumns(builder, "T3", daoSession.getComponentDao().getAllColumns());
			builder.append(',');

			SqlUtils.appendColumns(builder, "T4", daoSession.getComponentHeaderDao().getAllColumns());
			builder.append(',');

			SqlUtils.appendColumns(builder, "T5", daoSession.getComponentFooterDao().getAllColumns());
			builder.append(',');

			// No comma after the last column list, because FROM follows directly.
			SqlUtils.appendColumns(builder, "T6", daoSession.getComponentDataDao().getAllColumns());
			builder.append(" FROM REDIRECT T");

			// LEFT JOIN keeps a REDIRECT row even when its reference is NULL or points to no row;
			// the joined columns then come back NULL.
			builder.append(" LEFT JOIN TOP_BAR_ITEM T0 ON T.'ID_TOP_BAR_ITEM'=T0.'_id'");

			builder.append(" LEFT JOIN BOTTOM_NAVIGATION_ITEM T1 ON T.'ID_BOTTOM_NAVIGATION_ITEM'=T1.'_id'");

			// This join compares the TEXT reference column with the target table's ID column
			// rather than _id.
			builder.append(" LEFT JOIN LNS_ENTITY T2 ON T.'ID_LNS_ENTITY'=T2.'ID'");

			builder.append(" LEFT JOIN COMPONENT T3 ON T.'ID_COMPONENT'=T3.'_id'");

			builder.append(" LEFT JOIN COMPONENT_HEADER T4 ON T.'ID_COMPONENT_HEADER'=T4.'_id'");

			builder.append(" LEFT JOIN COMPONENT_FOOTER T5 ON T.'ID_COMPONENT_FOOTER'=T5.'_id'");

			builder.append(" LEFT JOIN COMPONENT_DATA T6 ON T.'ID_COMPONENT_DATA'=T6.'_id'");

			// The trailing space lets loadDeep append WHERE and queryDeep append its clause
			// directly.
			builder.append(' ');
			selectDeep = builder.toString();
		}
		return selectDeep;
	}

	protected Redirect loadCurrentDeep(Cursor cursor, boolean lock) {
		// Reads the Redirect itself from offset 0, passing lock through to the base loader.
		Redirect entity = loadCurrent(cursor, 0, lock);
		// Worked example: REDIRECT has 19 columns, so TopBarItem's block starts at index 19; if
		// TopBarItemDao reported 5 columns, BottomNavigationItem's block would start at 24.
		int offset = getAllColumns().length;

		entity.setTopBarItem(loadCurrentOther(daoSession.getTopBarItemDao(), cursor, offset));

		// The offset grows by the size of the block just read, in the same order the blocks were
		// appended in getSelectDeep.
		offset += daoSession.getTopBarItemDao().getAllColumns().length;
		entity.setBottomNavigationItem(loadCurrentOther(daoSession.getBottomNavigationItemDao(), cursor, offset));

		offset += daoSession.getBottomNavigationItemDao().getAllColumns().length;
		entity.setLnsEntity(loadCurrentOther(daoSession.getLnsEntityDao(), cursor, offset));

		offset += daoSession.getLnsEntityDao().getAllColumns().length;
		entity.setComponent(loadCurrentOther(daoSession.getComponentDao(), cursor, offset));

		offset += daoSession.getComponentDao().getAllColumns().length;
		entity.setComponentHeader(loadCurrentOther(daoSession.getComponentHeaderDao(), cursor, offset));

		offset += daoSession.getComponentHeaderDao().getAllColumns().length;
		entity.setComponentFooter(loadCurrentOther(daoSession.getComponentFooterDao(), cursor, offset));

		offset += daoSession.getComponentFooterDao().getAllColumns().length;
		entity.setComponentData(loadCurrentOther(daoSession.getComponentDataDao(), cursor, offset));

		return entity;
	}

	public Redirect loadDeep(Long key) {
		// Throws unless there is exactly one primary-key column, since a single key value is bound
		// below.
		assertSinglePk();
		if (key == null) {
			return null;
		}

		StringBuilder builder = new StringBuilder(getSelectDeep());
		builder.append("WHERE ");
		// Appends an equality test with one ? placeholder per key column under alias T;
		// assertSinglePk ensures there is one, matching the one-element keyArray.
		SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
		String sql = builder.toString();

		// The key is passed as a string argument; the INTEGER affinity of _id lets SQLite compare
		// it as a number.
		String[] keyArray = new String[] { key.toString() };
		Cursor cursor = db.rawQuery(sql, keyArray);

		try {
			// Zero rows returns null, more than one row throws with the count, and only exactly
			// one row is loaded.
			boolean available = cursor.moveToFirst();
			if (!available) {
				return null;
			} else if (!cursor.isLast()) {
				throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
			}
			// lock is true here because this path holds no identity-scope lock, unlike
			// loadAllDeepFromCursor.
			return loadCurrentDeep(cursor, true);
		} finally {
			// Closed in finally, so the cursor is released on the null return and on the exception
			// as well.
			cursor.close();
		}
	}

	/** Reads all available rows from the given cursor and returns a list of new Redirect objects. */
	public List<Redirect> loadAllDeepFromCursor(Cursor cursor) {
		// count sizes both the list and the identity-scope reservation up front; an empty cursor
		// skips the lock and the loop and returns an empty list.
		int count = cursor.getCount();
		List<Redirect> list = new ArrayList<Redirect>(count);

		if (cursor.moveToFirst()) {
			if (identityScope != null) {
				// One lock covers the whole loop instead of one per row, which is why each
				// loadCurrentDeep call below passes false.
				identityScope.lock();
				identityScope.reserveRoom(count);
			}
			try {
				do {
					list.add(loadCurrentDeep(cursor, false));
				} while (cursor.moveToNext());
			} finally {
				// Unlocked in finally, so a row that throws does not leave the scope locked.
				if (identityScope != null) {
					identityScope.unlock();
				}
			}
		}
		// The cursor is left open; callers that want it closed use loadDeepAllAndCloseCursor.
		return list;
	}

	protected List<Redirect> loadDeepAllAndCloseCursor(Cursor cursor) {
		try {
			// Wraps loadAllDeepFromCursor so the cursor is closed whether or not reading throws.
			return loadAllDeepFromCursor(cursor);
		} finally {
			cursor.close();
		}
	}


	/** A raw-style query where you can pass any WHERE clause and arguments. */
	public List<Redirect> queryDeep(String where, String... selectionArg) {
		// where is appended right after the trailing space of the deep select, so it must bring
		// its own WHERE keyword and can use aliases T and T0 to T6. For example "WHERE T.TYPE=?"
		// takes one selectionArg per placeholder.
		Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
		return loadDeepAllAndCloseCursor(cursor);
	}

}

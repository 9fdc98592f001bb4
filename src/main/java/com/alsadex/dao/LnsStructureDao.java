/*
 * Maps LnsStructure entities to and from the LNS_STRUCTURE SQLite table through greenDAO's
 * AbstractDao, keyed by the text ID column. createTable and dropTable manage the schema.
 * bindValues writes the eleven fields into statement slots 1 to 11, and readEntity reads them back
 * from cursor columns offset+0 to offset+10, both in Properties order. The deep-load path builds
 * one LEFT JOIN query that places the columns of four related tables after this table's own.
 * loadCurrentDeep then walks each joined row with a running offset in that same join order, and
 * this path needs a non-null daoSession.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsStructure;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "LNS_STRUCTURE".
*/
public class LnsStructureDao extends AbstractDao<LnsStructure, String> {

	/**
	 * The column order matches the Properties ordinals, so a cursor from these queries can be read
	 * by readEntity at offset 0.
	 */
	public static final String PROJECTION_DEFAULT = "SELECT T.ID , T.UNIK , T.NAME , T.PROFIL_EDITABLE , T.PHOTO_EDITABLE , T.PWD_MOBILE_EDITABLE , T.EMAIL_FIELD , T.ID_MODULE , T.ID_BADGE_STRUCTURE , T.ID_PROFILE_BADGE , T.ID_LNS_STRUCTURE_PARAMS   FROM LNS_STRUCTURE T ";
	/**
	 * DISTINCT applies to the whole selected row; the parentheses around T.ID only wrap that one
	 * expression.
	 */
	public static final String PROJECTION_DISTINCT = "SELECT DISTINCT(T.ID), T.UNIK, T.NAME, T.PROFIL_EDITABLE, T.PHOTO_EDITABLE, T.PWD_MOBILE_EDITABLE, T.EMAIL_FIELD, T.ID_MODULE, T.ID_BADGE_STRUCTURE, T.ID_PROFILE_BADGE, T.ID_LNS_STRUCTURE_PARAMS  FROM LNS_STRUCTURE T ";
	/**
	 * Aliasing ID as _id gives the cursor the column name that Android's CursorAdapter requires.
	 */
	public static final String PROJECTION_DISTINCT_CURSOR = "SELECT DISTINCT(T.ID) as _id, T.UNIK, T.NAME, T.PROFIL_EDITABLE, T.PHOTO_EDITABLE, T.PWD_MOBILE_EDITABLE, T.EMAIL_FIELD, T.ID_MODULE, T.ID_BADGE_STRUCTURE, T.ID_PROFILE_BADGE, T.ID_LNS_STRUCTURE_PARAMS  FROM LNS_STRUCTURE T ";
	public static final String TABLENAME = "LNS_STRUCTURE";

	/**
	 * Properties of entity LnsStructure.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The ordinal is both the cursor column (offset + ordinal in readEntity) and, plus one,
		 * the bind slot in bindValues. The true flag marks Id as the primary key.
		 */
		public final static Property Id = new Property(0, String.class, "id", true, "ID");
		public final static Property Unik = new Property(1, String.class, "unik", false, "UNIK");
		public final static Property Name = new Property(2, String.class, "name", false, "NAME");
		public final static Property ProfilEditable = new Property(3, Boolean.class, "profilEditable", false, "PROFIL_EDITABLE");
		public final static Property PhotoEditable = new Property(4, Boolean.class, "photoEditable", false, "PHOTO_EDITABLE");
		public final static Property PwdMobileEditable = new Property(5, Boolean.class, "pwdMobileEditable", false, "PWD_MOBILE_EDITABLE");
		public final static Property EmailField = new Property(6, String.class, "emailField", false, "EMAIL_FIELD");
		public final static Property IdModule = new Property(7, String.class, "idModule", false, "ID_MODULE");
		public final static Property IdBadgeStructure = new Property(8, Long.class, "idBadgeStructure", false, "ID_BADGE_STRUCTURE");
		public final static Property IdProfileBadge = new Property(9, Long.class, "idProfileBadge", false, "ID_PROFILE_BADGE");
		public final static Property IdLnsStructureParams = new Property(10, Long.class, "idLnsStructureParams", false, "ID_LNS_STRUCTURE_PARAMS");
	};

	/**
	 * Stays null when the one-argument constructor is used, and then both attachEntity and the
	 * deep queries depend on it.
	 */
	@JsonIgnore
	private DaoSession daoSession;

	/**
	 * The deep SELECT text is built once by getSelectDeep and reused for every deep query.
	 */
	private String selectDeep;

	public LnsStructureDao(DaoConfig config) {
		super(config);
	}
	
	public LnsStructureDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// Booleans are stored as INTEGER 0 or 1, and the key is TEXT that the application assigns
		// rather than a rowid.
		db.execSQL("CREATE TABLE " + constraint + "'LNS_STRUCTURE' (" +
				"'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
				"'UNIK' TEXT," + // 1: unik
				"'NAME' TEXT," + // 2: name
				"'PROFIL_EDITABLE' INTEGER," + // 3: profilEditable
				"'PHOTO_EDITABLE' INTEGER," + // 4: photoEditable
				"'PWD_MOBILE_EDITABLE' INTEGER," + // 5: pwdMobileEditable
				"'EMAIL_FIELD' TEXT," + // 6: emailField
				"'ID_MODULE' TEXT," + // 7: idModule
				"'ID_BADGE_STRUCTURE' INTEGER," + // 8: idBadgeStructure
				"'ID_PROFILE_BADGE' INTEGER," + // 9: idProfileBadge
				"'ID_LNS_STRUCTURE_PARAMS' INTEGER);"); // 10: idLnsStructureParams
        // The same constraint prefix goes into each index statement, so a repeated call with
        // ifNotExists true does not fail on indexes that already exist.
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_STRUCTURE_ID_MODULE ON LNS_STRUCTURE" +
                " (ID_MODULE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_STRUCTURE_ID_BADGE_STRUCTURE ON LNS_STRUCTURE" +
                " (ID_BADGE_STRUCTURE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_STRUCTURE_ID_PROFILE_BADGE ON LNS_STRUCTURE" +
                " (ID_PROFILE_BADGE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_STRUCTURE_ID_LNS_STRUCTURE_PARAMS ON LNS_STRUCTURE" +
                " (ID_LNS_STRUCTURE_PARAMS);");
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// In SQLite, dropping a table also drops its indexes, so the four indexes need no separate
		// statements.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_STRUCTURE'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, LnsStructure entity) {
		// Clearing first means a null field leaves its slot unbound, so it is written as NULL
		// instead of a value left from the previous entity.
		stmt.clearBindings();
 
		// Runs before any getter is read, so whatever onBeforeSave changes on the entity is what
		// gets saved.
		entity.onBeforeSave();
 
		String id = entity.getId();
		if (id != null) {
			// Bind slots are 1-based, so each slot is the Property ordinal plus one.
			stmt.bindString(1, id);
		}
 
		String unik = entity.getUnik();
		if (unik != null) {
			stmt.bindString(2, unik);
		}
 
		String name = entity.getName();
		if (name != null) {
			stmt.bindString(3, name);
		}
 
		Boolean profilEditable = entity.getProfilEditable();
		if (profilEditable != null) {
			// true is stored as 1 and false as 0; readEntity turns any nonzero value back into
			// true.
			stmt.bindLong(4, profilEditable ? 1L: 0L);
		}
 
		Boolean photoEditable = entity.getPhotoEditable();
		if (photoEditable != null) {
			stmt.bindLong(5, photoEditable ? 1L: 0L);
		}
 
		Boolean pwdMobileEditable = entity.getPwdMobileEditable();
		if (pwdMobileEditable != null) {
			stmt.bindLong(6, pwdMobileEditable ? 1L: 0L);
		}
 
		String emailField = entity.getEmailField();
		if (emailField != null) {
			stmt.bindString(7, emailField);
		}
 
		String idModule = entity.getIdModule();
		if (idModule != null) {
			stmt.bindString(8, idModule);
		}
 
		Long idBadgeStructure = entity.getIdBadgeStructure();
		if (idBadgeStructure != null) {
			stmt.bindLong(9, idBadgeStructure);
		}
 
		Long idProfileBadge = entity.getIdProfileBadge();
		if (idProfileBadge != null) {
			stmt.bindLong(10, idProfileBadge);
		}
 
		Long idLnsStructureParams = entity.getIdLnsStructureParams();
		if (idLnsStructureParams != null) {
			stmt.bindLong(11, idLnsStructureParams);
		}
	}

	@Override
	protected void attachEntity(LnsStructure entity) {
		super.attachEntity(entity);
		// Hands the entity this DAO's session, which is null when the one-argument constructor was
		// used.
		entity.__setDaoSession(daoSession);
	}

	/** @inheritdoc */
	@Override
	public String readKey(Cursor cursor, int offset) {
		// The key is the text in the first column at the given offset, and a NULL there gives a
		// null key.
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}    

	/** @inheritdoc */
	@Override
	public LnsStructure readEntity(Cursor cursor, int offset) {
		// The offset lets the same reader pick this table's columns out of a wider joined row. A
		// NULL column stays null, so the Boolean fields keep three states: null, true and false.
		LnsStructure entity = new LnsStructure(
			cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // unik
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
			cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // profilEditable
			cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // photoEditable
			cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // pwdMobileEditable
			cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // emailField
			cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // idModule
			cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // idBadgeStructure
			cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // idProfileBadge
			cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // idLnsStructureParams
		);
		return entity;
	}
	 
	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, LnsStructure entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setUnik(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setProfilEditable(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
		entity.setPhotoEditable(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
		entity.setPwdMobileEditable(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
		entity.setEmailField(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setIdModule(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setIdBadgeStructure(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
		entity.setIdProfileBadge(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
		entity.setIdLnsStructureParams(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
	 }
	
	/** @inheritdoc */
	@Override
	protected String updateKeyAfterInsert(LnsStructure entity, long rowId) {
		// The key is the application-set ID, so the SQLite rowId is not used.
		return entity.getId();
	} 
	
	/** @inheritdoc */
	@Override
	public String getKey(LnsStructure entity) {
		// A null entity yields a null key instead of a NullPointerException.
		if(entity != null) {
			return entity.getId();
		} else {
			return null;
		} 
	}

    /** @inheritdoc */
	@Override    
	protected boolean isEntityUpdateable() {
		// Returning true tells greenDAO that the entity can have its fields refreshed in place
		// through readEntity(cursor, entity, offset).
		return true;
	}
	
    protected String getSelectDeep() {
        // The column groups are appended in the order T, T0, T1, T2, T3, and loadCurrentDeep must
        // advance its offsets in exactly this order.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLnsModuleDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getLnsStructureParamsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getBadgeStructureDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getProfileBadgeDao().getAllColumns());
            builder.append(" FROM LNS_STRUCTURE T");
            // LEFT JOIN keeps a structure row even when its foreign key is NULL or matches
            // nothing; that related table's columns then come back NULL. The module joins on its
            // ID column, while the other three join on _id.
            builder.append(" LEFT JOIN LNS_MODULE T0 ON T.'ID_MODULE'=T0.'ID'");
            builder.append(" LEFT JOIN LNS_STRUCTURE_PARAMS T1 ON T.'ID_LNS_STRUCTURE_PARAMS'=T1.'_id'");
            builder.append(" LEFT JOIN BADGE_STRUCTURE T2 ON T.'ID_BADGE_STRUCTURE'=T2.'_id'");
            builder.append(" LEFT JOIN PROFILE_BADGE T3 ON T.'ID_PROFILE_BADGE'=T3.'_id'");
            // The trailing space lets callers append a clause such as "WHERE ..." directly, as
            // loadDeep and queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LnsStructure loadCurrentDeep(Cursor cursor, boolean lock) {
        LnsStructure entity = loadCurrent(cursor, 0, lock);
        // The related columns start right after this table's own columns; with the eleven columns
        // here, the LnsModule columns begin at cursor index 11.
        int offset = getAllColumns().length;

        entity.setLnsModule(loadCurrentOther(daoSession.getLnsModuleDao(), cursor, offset));
        offset += daoSession.getLnsModuleDao().getAllColumns().length;

        entity.setParams(loadCurrentOther(daoSession.getLnsStructureParamsDao(), cursor, offset));
        offset += daoSession.getLnsStructureParamsDao().getAllColumns().length;

        entity.setBadgeStructure(loadCurrentOther(daoSession.getBadgeStructureDao(), cursor, offset));
        offset += daoSession.getBadgeStructureDao().getAllColumns().length;

        // The profile badge is the last group, so the offset does not need to advance again.
        entity.setProfileBadge(loadCurrentOther(daoSession.getProfileBadgeDao(), cursor, offset));

        return entity;    
    }

    public LnsStructure loadDeep(Long key) {
        // Throws unless the table has exactly one primary-key column, which the single WHERE
        // argument below relies on.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The Long is bound as its decimal text, so 42 becomes "42" and is matched against the ID
        // column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result returns null, and more than one row throws with the row count. Only
            // a single row is loaded, with lock true because no batch lock is held here.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The finally block closes the cursor on every path, including the early return and
            // the exception.
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new LnsStructure objects. */
    public List<LnsStructure> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // The list is presized to the row count, and an empty cursor yields an empty list without
        // touching the identity scope.
        List<LnsStructure> list = new ArrayList<LnsStructure>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole batch and room is reserved for
                // count entries. Each row is therefore loaded with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The unlock sits in finally so that a failure while reading a row does not leave
                // the identity scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<LnsStructure> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closes the cursor after reading, whether the load returns or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LnsStructure> queryDeep(String where, String... selectionArg) {
        // The where text is appended raw after the deep SELECT, so it must carry its own keyword
        // and use the T, T0 to T3 aliases. For example, queryDeep("WHERE T.ID_MODULE=?", "m1")
        // fills the placeholder with "m1".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}

/*
 * Maps AuthDesignProfile entities to the 25-column AUTH_DESIGN_PROFILE SQLite table through
 * greenDAO's AbstractDao, with _id as the key. One column order ties the code together: the
 * Properties ordinals, the createTable column list, the bind indexes in bindValues (ordinal + 1)
 * and the cursor offsets in readEntity (offset + ordinal). Deep loading reads AUTH_GENERAL in the
 * same query. It left-joins that table on EVENT_ID, reads this table's columns at offset 0 and the
 * joined columns right after them, and sets the result as the entity's authGeneral. Deep loading
 * and attachEntity both read the daoSession that only the two-argument constructor stores.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AuthDesignProfile;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "AUTH_DESIGN_PROFILE".
*/
public class AuthDesignProfileDao extends AbstractDao<AuthDesignProfile, Long> {

    /**
     * Lists every column in the same order as the Properties ordinals, so readEntity(cursor, 0)
     * can read a row from it directly. The table is aliased T, and the string ends with a space so
     * a WHERE or ORDER BY clause can be appended.
     */
    public static final String PROJECTION_DEFAULT = "SELECT T.EVENT_ID , T._id , T.BACKGROUND_CONTENT , T.TEXT_CONTENT , T.BUTTON_CONTENT , T.TEXT_BUTTON_CONTENT , T.ICON_BUTTON_CONTENT , T.UNSELECTED_TAB , T.TEXT_UNSELECTED_TAB , T.BACKGROUND_HEADER , T.TEXT_HEADER , T.BUTTON_HEADER , T.TEXT_BUTTON_HEADER , T.LOCKED_BUTTON_HEADER , T.ICON_LOCKED_BUTTON_HEADER , T.MY_VISIT_BACKGROUND , T.TEXT_MY_VISIT , T.BUTTON_MY_VISIT , T.TEXT_BUTTON_MY_VISIT , T.BUTTON_FORM , T.TEXT_BUTTON_FORM , T.INPUT_FORM , T.PLACEHOLDER_INPUT_FORM , T.TEXT_INPUT_FORM , T.TEXT_SECTION   FROM AUTH_DESIGN_PROFILE T ";
    public static final String PROJECTION_DISTINCT = "SELECT T.EVENT_ID, DISTINCT(T._id), T.BACKGROUND_CONTENT, T.TEXT_CONTENT, T.BUTTON_CONTENT, T.TEXT_BUTTON_CONTENT, T.ICON_BUTTON_CONTENT, T.UNSELECTED_TAB, T.TEXT_UNSELECTED_TAB, T.BACKGROUND_HEADER, T.TEXT_HEADER, T.BUTTON_HEADER, T.TEXT_BUTTON_HEADER, T.LOCKED_BUTTON_HEADER, T.ICON_LOCKED_BUTTON_HEADER, T.MY_VISIT_BACKGROUND, T.TEXT_MY_VISIT, T.BUTTON_MY_VISIT, T.TEXT_BUTTON_MY_VISIT, T.BUTTON_FORM, T.TEXT_BUTTON_FORM, T.INPUT_FORM, T.PLACEHOLDER_INPUT_FORM, T.TEXT_INPUT_FORM, T.TEXT_SECTION  FROM AUTH_DESIGN_PROFILE T ";
    /**
     * Aliases the key expression back to _id, because Android's CursorAdapter looks up a column
     * with exactly that name.
     */
    public static final String PROJECTION_DISTINCT_CURSOR = "SELECT T.EVENT_ID, DISTINCT(T._id) as _id, T.BACKGROUND_CONTENT, T.TEXT_CONTENT, T.BUTTON_CONTENT, T.TEXT_BUTTON_CONTENT, T.ICON_BUTTON_CONTENT, T.UNSELECTED_TAB, T.TEXT_UNSELECTED_TAB, T.BACKGROUND_HEADER, T.TEXT_HEADER, T.BUTTON_HEADER, T.TEXT_BUTTON_HEADER, T.LOCKED_BUTTON_HEADER, T.ICON_LOCKED_BUTTON_HEADER, T.MY_VISIT_BACKGROUND, T.TEXT_MY_VISIT, T.BUTTON_MY_VISIT, T.TEXT_BUTTON_MY_VISIT, T.BUTTON_FORM, T.TEXT_BUTTON_FORM, T.INPUT_FORM, T.PLACEHOLDER_INPUT_FORM, T.TEXT_INPUT_FORM, T.TEXT_SECTION  FROM AUTH_DESIGN_PROFILE T ";
    /**
     * Must match the quoted table name used in createTable, dropTable and the deep-select FROM
     * clause.
     */
    public static final String TABLENAME = "AUTH_DESIGN_PROFILE";

    /**
     * Properties of entity AuthDesignProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column's position in every row this DAO reads or
         * writes. EVENT_ID sits at position 0 even though it is not the key, which is why the key
         * reads elsewhere use offset + 1.
         */
        public final static Property EventId = new Property(0, Long.class, "eventId", false, "EVENT_ID");
        /**
         * The only property flagged as primary key; readKey, getKey and updateKeyAfterInsert all
         * work on this column.
         */
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property BackgroundContent = new Property(2, String.class, "backgroundContent", false, "BACKGROUND_CONTENT");
        public final static Property TextContent = new Property(3, String.class, "textContent", false, "TEXT_CONTENT");
        public final static Property ButtonContent = new Property(4, String.class, "buttonContent", false, "BUTTON_CONTENT");
        public final static Property TextButtonContent = new Property(5, String.class, "textButtonContent", false, "TEXT_BUTTON_CONTENT");
        public final static Property IconButtonContent = new Property(6, String.class, "iconButtonContent", false, "ICON_BUTTON_CONTENT");
        public final static Property UnselectedTab = new Property(7, String.class, "unselectedTab", false, "UNSELECTED_TAB");
        public final static Property TextUnselectedTab = new Property(8, String.class, "textUnselectedTab", false, "TEXT_UNSELECTED_TAB");
        public final static Property BackgroundHeader = new Property(9, String.class, "backgroundHeader", false, "BACKGROUND_HEADER");
        public final static Property TextHeader = new Property(10, String.class, "textHeader", false, "TEXT_HEADER");
        public final static Property ButtonHeader = new Property(11, String.class, "buttonHeader", false, "BUTTON_HEADER");
        public final static Property TextButtonHeader = new Property(12, String.class, "textButtonHeader", false, "TEXT_BUTTON_HEADER");
        public final static Property LockedButtonHeader = new Property(13, String.class, "lockedButtonHeader", false, "LOCKED_BUTTON_HEADER");
        public final static Property IconLockedButtonHeader = new Property(14, String.class, "iconLockedButtonHeader", false, "ICON_LOCKED_BUTTON_HEADER");
        public final static Property MyVisitBackground = new Property(15, String.class, "myVisitBackground", false, "MY_VISIT_BACKGROUND");
        public final static Property TextMyVisit = new Property(16, String.class, "textMyVisit", false, "TEXT_MY_VISIT");
        public final static Property ButtonMyVisit = new Property(17, String.class, "buttonMyVisit", false, "BUTTON_MY_VISIT");
        public final static Property TextButtonMyVisit = new Property(18, String.class, "textButtonMyVisit", false, "TEXT_BUTTON_MY_VISIT");
        public final static Property ButtonForm = new Property(19, String.class, "buttonForm", false, "BUTTON_FORM");
        public final static Property TextButtonForm = new Property(20, String.class, "textButtonForm", false, "TEXT_BUTTON_FORM");
        public final static Property InputForm = new Property(21, String.class, "inputForm", false, "INPUT_FORM");
        public final static Property PlaceholderInputForm = new Property(22, String.class, "placeholderInputForm", false, "PLACEHOLDER_INPUT_FORM");
        public final static Property TextInputForm = new Property(23, String.class, "textInputForm", false, "TEXT_INPUT_FORM");
        public final static Property TextSection = new Property(24, String.class, "textSection", false, "TEXT_SECTION");
    };

    /**
     * Jackson leaves this field out when it serializes the object. The field stays null when the
     * one-argument constructor is used, and getSelectDeep and attachEntity read it.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Caches the join query built on first use by getSelectDeep, so the string is assembled only
     * once per DAO instance.
     */
    private String selectDeep;

    /**
     * Stores no session, so daoSession stays null here; the deep-loading methods need the
     * two-argument constructor below.
     */
    public AuthDesignProfileDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Hands the session to the base class and also keeps it here, because getSelectDeep needs it
     * to reach the AuthGeneral DAO.
     */
    public AuthDesignProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the SQL well formed both when the clause is present and when it
        // is empty.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals. SQLite treats '_id INTEGER
        // PRIMARY KEY' as the rowid, so a row inserted with a NULL _id gets a generated id, which
        // updateKeyAfterInsert then copies back.
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_DESIGN_PROFILE' (" +
                "'EVENT_ID' INTEGER," + // 0: eventId
                "'_id' INTEGER PRIMARY KEY ," + // 1: id
                "'BACKGROUND_CONTENT' TEXT," + // 2: backgroundContent
                "'TEXT_CONTENT' TEXT," + // 3: textContent
                "'BUTTON_CONTENT' TEXT," + // 4: buttonContent
                "'TEXT_BUTTON_CONTENT' TEXT," + // 5: textButtonContent
                "'ICON_BUTTON_CONTENT' TEXT," + // 6: iconButtonContent
                "'UNSELECTED_TAB' TEXT," + // 7: unselectedTab
                "'TEXT_UNSELECTED_TAB' TEXT," + // 8: textUnselectedTab
                "'BACKGROUND_HEADER' TEXT," + // 9: backgroundHeader
                "'TEXT_HEADER' TEXT," + // 10: textHeader
                "'BUTTON_HEADER' TEXT," + // 11: buttonHeader
                "'TEXT_BUTTON_HEADER' TEXT," + // 12: textButtonHeader
                "'LOCKED_BUTTON_HEADER' TEXT," + // 13: lockedButtonHeader
                "'ICON_LOCKED_BUTTON_HEADER' TEXT," + // 14: iconLockedButtonHeader
                "'MY_VISIT_BACKGROUND' TEXT," + // 15: myVisitBackground
                "'TEXT_MY_VISIT' TEXT," + // 16: textMyVisit
                "'BUTTON_MY_VISIT' TEXT," + // 17: buttonMyVisit
                "'TEXT_BUTTON_MY_VISIT' TEXT," + // 18: textButtonMyVisit
                "'BUTTON_FORM' TEXT," + // 19: buttonForm
                "'TEXT_BUTTON_FORM' TEXT," + // 20: textButtonForm
                "'INPUT_FORM' TEXT," + // 21: inputForm
                "'PLACEHOLDER_INPUT_FORM' TEXT," + // 22: placeholderInputForm
                "'TEXT_INPUT_FORM' TEXT," + // 23: textInputForm
                "'TEXT_SECTION' TEXT);"); // 24: textSection
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_DESIGN_PROFILE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthDesignProfile entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Without this clear, a null textContent on the second entity would keep the first
        // entity's value instead of writing NULL.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever this hook sets on the entity is what gets
        // bound.
        entity.onBeforeSave();
 
        // Each bind index is the property ordinal plus one, because SQLite parameters are 1-based;
        // eventId has ordinal 0 and binds at index 1.
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(1, eventId);
        }
 
        // A null id leaves parameter 2 as NULL, so on insert SQLite assigns the rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String backgroundContent = entity.getBackgroundContent();
        if (backgroundContent != null) {
            stmt.bindString(3, backgroundContent);
        }
 
        String textContent = entity.getTextContent();
        if (textContent != null) {
            stmt.bindString(4, textContent);
        }
 
        String buttonContent = entity.getButtonContent();
        if (buttonContent != null) {
            stmt.bindString(5, buttonContent);
        }
 
        String textButtonContent = entity.getTextButtonContent();
        if (textButtonContent != null) {
            stmt.bindString(6, textButtonContent);
        }
 
        String iconButtonContent = entity.getIconButtonContent();
        if (iconButtonContent != null) {
            stmt.bindString(7, iconButtonContent);
        }
 
        String unselectedTab = entity.getUnselectedTab();
        if (unselectedTab != null) {
            stmt.bindString(8, unselectedTab);
        }
 
        String textUnselectedTab = entity.getTextUnselectedTab();
        if (textUnselectedTab != null) {
            stmt.bindString(9, textUnselectedTab);
        }
 
        String backgroundHeader = entity.getBackgroundHeader();
        if (backgroundHeader != null) {
            stmt.bindString(10, backgroundHeader);
        }
 
        String textHeader = entity.getTextHeader();
        if (textHeader != null) {
            stmt.bindString(11, textHeader);
        }
 
        String buttonHeader = entity.getButtonHeader();
        if (buttonHeader != null) {
            stmt.bindString(12, buttonHeader);
        }
 
        String textButtonHeader = entity.getTextButtonHeader();
        if (textButtonHeader != null) {
            stmt.bindString(13, textButtonHeader);
        }
 
        String lockedButtonHeader = entity.getLockedButtonHeader();
        if (lockedButtonHeader != null) {
            stmt.bindString(14, lockedButtonHeader);
        }
 
        String iconLockedButtonHeader = entity.getIconLockedButtonHeader();
        if (iconLockedButtonHeader != null) {
            stmt.bindString(15, iconLockedButtonHeader);
        }
 
        String myVisitBackground = entity.getMyVisitBackground();
        if (myVisitBackground != null) {
            stmt.bindString(16, myVisitBackground);
        }
 
        String textMyVisit = entity.getTextMyVisit();
        if (textMyVisit != null) {
            stmt.bindString(17, textMyVisit);
        }
 
        String buttonMyVisit = entity.getButtonMyVisit();
        if (buttonMyVisit != null) {
            stmt.bindString(18, buttonMyVisit);
        }
 
        String textButtonMyVisit = entity.getTextButtonMyVisit();
        if (textButtonMyVisit != null) {
            stmt.bindString(19, textButtonMyVisit);
        }
 
        String buttonForm = entity.getButtonForm();
        if (buttonForm != null) {
            stmt.bindString(20, buttonForm);
        }
 
        String textButtonForm = entity.getTextButtonForm();
        if (textButtonForm != null) {
            stmt.bindString(21, textButtonForm);
        }
 
        String inputForm = entity.getInputForm();
        if (inputForm != null) {
            stmt.bindString(22, inputForm);
        }
 
        String placeholderInputForm = entity.getPlaceholderInputForm();
        if (placeholderInputForm != null) {
            stmt.bindString(23, placeholderInputForm);
        }
 
        String textInputForm = entity.getTextInputForm();
        if (textInputForm != null) {
            stmt.bindString(24, textInputForm);
        }
 
        // textSection has ordinal 24 and binds at 25, the last parameter; adding a column means
        // extending this sequence in the same order.
        String textSection = entity.getTextSection();
        if (textSection != null) {
            stmt.bindString(25, textSection);
        }
    }

    @Override
    protected void attachEntity(AuthDesignProfile entity) {
        // After the base-class handling, the entity receives this DAO's session, which is null
        // when the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset + 1 because _id is the second column. A NULL there gives a null
        // key rather than 0, which cursor.getLong alone would return.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public AuthDesignProfile readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order. The offset lets the same code read this
        // table's columns when they do not start at index 0 of the row; loadCurrentDeep passes 0
        // because this table's columns come first in the join.
        AuthDesignProfile entity = new AuthDesignProfile(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // eventId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // backgroundContent
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // textContent
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // buttonContent
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // textButtonContent
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // iconButtonContent
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // unselectedTab
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // textUnselectedTab
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // backgroundHeader
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // textHeader
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // buttonHeader
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // textButtonHeader
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lockedButtonHeader
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // iconLockedButtonHeader
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // myVisitBackground
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // textMyVisit
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // buttonMyVisit
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // textButtonMyVisit
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // buttonForm
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // textButtonForm
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // inputForm
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // placeholderInputForm
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // textInputForm
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // textSection
        );
        // Every column that is NULL in the row arrives as a null field, never as 0 or an empty
        // string.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthDesignProfile entity, int offset) {
        // Overwrites every field of an existing object in place, including setting fields to null
        // where the row holds NULL, so no stale value from the old state survives.
        entity.setEventId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBackgroundContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTextContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setButtonContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTextButtonContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIconButtonContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnselectedTab(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTextUnselectedTab(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBackgroundHeader(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTextHeader(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setButtonHeader(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTextButtonHeader(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLockedButtonHeader(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIconLockedButtonHeader(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMyVisitBackground(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTextMyVisit(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setButtonMyVisit(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTextButtonMyVisit(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setButtonForm(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTextButtonForm(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setInputForm(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPlaceholderInputForm(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTextInputForm(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTextSection(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthDesignProfile entity, long rowId) {
        // Copies the generated rowid into the entity; for example, inserting with a null id into a
        // table whose largest rowid is 6 usually yields 7, and the entity's id becomes 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AuthDesignProfile entity) {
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
        // Returns true, so the base class treats these entities as ones that may be updated after
        // they are loaded.
        return true;
    }
    
    /**
     * Builds the join query on the first call and returns the cached string after that. The string
     * ends with a space and has no WHERE, so callers append their own clause.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The AuthGeneral columns, under alias T0, come right after all 25 T columns;
            // loadCurrentDeep depends on this to find where they start.
            SqlUtils.appendColumns(builder, "T0", daoSession.getAuthGeneralDao().getAllColumns());
            builder.append(" FROM AUTH_DESIGN_PROFILE T");
            // LEFT JOIN keeps a profile whose EVENT_ID matches no AUTH_GENERAL _id, or is NULL;
            // its T0 columns then come back as NULL.
            builder.append(" LEFT JOIN AUTH_GENERAL T0 ON T.'EVENT_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Expects a cursor positioned on a row of the getSelectDeep query. The lock flag is passed to
     * loadCurrent for this table's entity only.
     */
    protected AuthDesignProfile loadCurrentDeep(Cursor cursor, boolean lock) {
        AuthDesignProfile entity = loadCurrent(cursor, 0, lock);
        // The joined columns start right after this table's columns; with 25 columns here, the
        // AuthGeneral columns begin at cursor index 25.
        int offset = getAllColumns().length;

        // Reads the AuthGeneral entity from the same row through that table's own DAO, starting at
        // the computed offset, and attaches it to the profile.
        entity.setAuthGeneral(loadCurrentOther(daoSession.getAuthGeneralDao(), cursor, offset));

        return entity;    
    }

    /**
     * Loads one profile together with its AuthGeneral in a single query. A null key returns null
     * without touching the database.
     */
    public AuthDesignProfile loadDeep(Long key) {
        // The WHERE clause built below binds exactly one argument, so a key made of several
        // columns cannot be used here.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder on T's key column, which keyArray fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery accepts only string arguments, so a key of 5 is passed as "5".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and a second row makes the method throw with the row count; only
            // a single row reaches loadCurrentDeep.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true because this path, unlike loadAllDeepFromCursor, has not already locked
            // the identity scope.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every exit, including the early null return and the exception
            // above.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new AuthDesignProfile objects. */
    public List<AuthDesignProfile> loadAllDeepFromCursor(Cursor cursor) {
        // Sizes the list for all rows up front.
        int count = cursor.getCount();
        List<AuthDesignProfile> list = new ArrayList<AuthDesignProfile>(count);
        
        // An empty cursor returns an empty list without taking the identity-scope lock.
        if (cursor.moveToFirst()) {           
            // Holds the identity-scope lock for the whole loop and reserves room for count
            // entries, instead of locking once per row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Passes false because the lock, when there is an identity scope, is already
                    // held above.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Releases the lock even if reading a row throws, so later loads through this
                // scope are not blocked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // Leaves the cursor open; the caller owns it, unlike in loadDeepAllAndCloseCursor.
        return list;
    }
    
    /**
     * Same as loadAllDeepFromCursor, but closes the cursor afterwards even when loading throws.
     */
    protected List<AuthDesignProfile> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AuthDesignProfile> queryDeep(String where, String... selectionArg) {
        // The clause is appended directly after the select, so it must include the WHERE keyword
        // and use the T and T0 aliases. For example, queryDeep("WHERE T.EVENT_ID=?", "3") returns
        // profiles whose EVENT_ID is 3, each with its AuthGeneral loaded.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}

/*
 * Maps LeadsSettings objects to and from rows of the LEADS_SETTINGS SQLite table for greenDAO, and
 * adds "deep" loading that fetches a settings row together with its linked module row and seven
 * linked sub-settings rows in one joined query. Writes go through bindValues, which fills a
 * prepared statement by 1-based column position, while readKey and readEntity read cursor columns
 * at an offset in the same order as the Properties ordinals. For deep loading, getSelectDeep
 * builds and caches a SELECT with LEFT JOINs, and loadCurrentDeep walks the resulting columns in
 * that same order; loadDeep, loadAllDeepFromCursor and queryDeep drive it. The deep methods and
 * attachEntity use the typed session, so they need the two-argument constructor.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LeadsSettings;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "LEADS_SETTINGS".
*/
public class LeadsSettingsDao extends AbstractDao<LeadsSettings, Long> {

    /**
     * Lists the sixteen columns in Properties ordinal order, so a cursor from this projection can
     * be read by readEntity with offset 0.
     */
    public static final String PROJECTION_DEFAULT = "SELECT T._id , T.ID_MODULE , T.IS_ONLINE , T.HAS_SHARE_CONTACT , T.COMMENTS , T.MODE , T.NO_PASSWORD , T.SHOW_SPLASH , T.NOTATION_ENABLED , T.ID_SCAN_SETTINGS , T.ID_LEADS_SETTINGS , T.ID_QUALIFIER_SETTINGS , T.ID_EXPORT_SETTINGS , T.ID_SYNCHRO_SETTINGS , T.ID_ASK_FOR_ID_SETTINGS , T.ID_CITY_TRACKER_SETTINGS   FROM LEADS_SETTINGS T ";
    /**
     * DISTINCT applies to the entire selected row; the parentheses around T._id do not limit it to
     * that one column.
     */
    public static final String PROJECTION_DISTINCT = "SELECT DISTINCT(T._id), T.ID_MODULE, T.IS_ONLINE, T.HAS_SHARE_CONTACT, T.COMMENTS, T.MODE, T.NO_PASSWORD, T.SHOW_SPLASH, T.NOTATION_ENABLED, T.ID_SCAN_SETTINGS, T.ID_LEADS_SETTINGS, T.ID_QUALIFIER_SETTINGS, T.ID_EXPORT_SETTINGS, T.ID_SYNCHRO_SETTINGS, T.ID_ASK_FOR_ID_SETTINGS, T.ID_CITY_TRACKER_SETTINGS  FROM LEADS_SETTINGS T ";
    /**
     * Same as PROJECTION_DISTINCT, but the alias names the first result column _id, the column
     * name Android's CursorAdapter looks for.
     */
    public static final String PROJECTION_DISTINCT_CURSOR = "SELECT DISTINCT(T._id) as _id, T.ID_MODULE, T.IS_ONLINE, T.HAS_SHARE_CONTACT, T.COMMENTS, T.MODE, T.NO_PASSWORD, T.SHOW_SPLASH, T.NOTATION_ENABLED, T.ID_SCAN_SETTINGS, T.ID_LEADS_SETTINGS, T.ID_QUALIFIER_SETTINGS, T.ID_EXPORT_SETTINGS, T.ID_SYNCHRO_SETTINGS, T.ID_ASK_FOR_ID_SETTINGS, T.ID_CITY_TRACKER_SETTINGS  FROM LEADS_SETTINGS T ";
    /**
     * Must match the table name used in createTable, dropTable, the projections and the deep join.
     */
    public static final String TABLENAME = "LEADS_SETTINGS";

    /**
     * Properties of entity LeadsSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: readEntity reads it at offset + ordinal and
         * bindValues binds it at ordinal + 1. For example, Mode is ordinal 5, read at offset + 5
         * and bound at index 6. The true flag marks the primary key, and only Id has it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property IsOnline = new Property(2, Boolean.class, "isOnline", false, "IS_ONLINE");
        public final static Property HasShareContact = new Property(3, Boolean.class, "hasShareContact", false, "HAS_SHARE_CONTACT");
        /**
         * Stored as INTEGER, written with bindLong after widening and read back with getInt, so
         * values outside int range cannot round-trip.
         */
        public final static Property Comments = new Property(4, Integer.class, "comments", false, "COMMENTS");
        public final static Property Mode = new Property(5, String.class, "mode", false, "MODE");
        public final static Property NoPassword = new Property(6, Boolean.class, "noPassword", false, "NO_PASSWORD");
        public final static Property ShowSplash = new Property(7, Boolean.class, "showSplash", false, "SHOW_SPLASH");
        public final static Property NotationEnabled = new Property(8, Boolean.class, "notationEnabled", false, "NOTATION_ENABLED");
        public final static Property IdScanSettings = new Property(9, Long.class, "idScanSettings", false, "ID_SCAN_SETTINGS");
        public final static Property IdLeadsSettings = new Property(10, Long.class, "idLeadsSettings", false, "ID_LEADS_SETTINGS");
        public final static Property IdQualifierSettings = new Property(11, Long.class, "idQualifierSettings", false, "ID_QUALIFIER_SETTINGS");
        public final static Property IdExportSettings = new Property(12, Long.class, "idExportSettings", false, "ID_EXPORT_SETTINGS");
        public final static Property IdSynchroSettings = new Property(13, Long.class, "idSynchroSettings", false, "ID_SYNCHRO_SETTINGS");
        public final static Property IdAskForIdSettings = new Property(14, Long.class, "idAskForIdSettings", false, "ID_ASK_FOR_ID_SETTINGS");
        public final static Property IdCityTrackerSettings = new Property(15, Long.class, "idCityTrackerSettings", false, "ID_CITY_TRACKER_SETTINGS");
    };

    /**
     * Jackson skips this field when it serializes, so the session and the DAOs it reaches are not
     * walked.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Holds the deep SELECT text once getSelectDeep first builds it; it stays null until then and
     * is reused for every later call on this DAO.
     */
    private String selectDeep;

    /**
     * Leaves daoSession null, so attachEntity hands entities a null session and every deep-loading
     * method needs the other constructor.
     */
    public LeadsSettingsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session typed as DaoSession so the deep methods can reach sibling DAOs such as
     * getLeadsModuleDao.
     */
    public LeadsSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on the table and on all eight indexes, so a call with true against
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' INTEGER PRIMARY KEY makes the column an alias of SQLite's rowid, so an insert with
        // no id gets a new key assigned. Booleans are stored as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_SETTINGS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'IS_ONLINE' INTEGER," + // 2: isOnline
                "'HAS_SHARE_CONTACT' INTEGER," + // 3: hasShareContact
                "'COMMENTS' INTEGER," + // 4: comments
                "'MODE' TEXT," + // 5: mode
                "'NO_PASSWORD' INTEGER," + // 6: noPassword
                "'SHOW_SPLASH' INTEGER," + // 7: showSplash
                "'NOTATION_ENABLED' INTEGER," + // 8: notationEnabled
                "'ID_SCAN_SETTINGS' INTEGER," + // 9: idScanSettings
                "'ID_LEADS_SETTINGS' INTEGER," + // 10: idLeadsSettings
                "'ID_QUALIFIER_SETTINGS' INTEGER," + // 11: idQualifierSettings
                "'ID_EXPORT_SETTINGS' INTEGER," + // 12: idExportSettings
                "'ID_SYNCHRO_SETTINGS' INTEGER," + // 13: idSynchroSettings
                "'ID_ASK_FOR_ID_SETTINGS' INTEGER," + // 14: idAskForIdSettings
                "'ID_CITY_TRACKER_SETTINGS' INTEGER);"); // 15: idCityTrackerSettings
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_SETTINGS_ID_MODULE ON LEADS_SETTINGS" +
                " (ID_MODULE);");
        // Like the ID_MODULE index above, each ID_*_SETTINGS column used as a link in the deep
        // join gets its own index.
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_SETTINGS_ID_SCAN_SETTINGS ON LEADS_SETTINGS" +
                " (ID_SCAN_SETTINGS);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_SETTINGS_ID_LEADS_SETTINGS ON LEADS_SETTINGS" +
                " (ID_LEADS_SETTINGS);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_SETTINGS_ID_QUALIFIER_SETTINGS ON LEADS_SETTINGS" +
                " (ID_QUALIFIER_SETTINGS);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_SETTINGS_ID_EXPORT_SETTINGS ON LEADS_SETTINGS" +
                " (ID_EXPORT_SETTINGS);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_SETTINGS_ID_SYNCHRO_SETTINGS ON LEADS_SETTINGS" +
                " (ID_SYNCHRO_SETTINGS);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_SETTINGS_ID_ASK_FOR_ID_SETTINGS ON LEADS_SETTINGS" +
                " (ID_ASK_FOR_ID_SETTINGS);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_SETTINGS_ID_CITY_TRACKER_SETTINGS ON LEADS_SETTINGS" +
                " (ID_CITY_TRACKER_SETTINGS);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false and no table, SQLite reports an error and execSQL throws. Dropping
        // the table also removes its indexes.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_SETTINGS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsSettings entity) {
        // The statement is reused across entities and null fields are skipped rather than bound,
        // so without clearing them a null field would keep the previous entity's value.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever the hook changes on the entity is what gets
        // written.
        entity.onBeforeSave();
 
        // A null id leaves parameter 1 as NULL, and on insert SQLite then assigns the rowid that
        // updateKeyAfterInsert copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        Boolean isOnline = entity.getIsOnline();
        if (isOnline != null) {
            // true binds 1 and false binds 0, while null stays NULL, so the column keeps three
            // states.
            stmt.bindLong(3, isOnline ? 1L: 0L);
        }
 
        Boolean hasShareContact = entity.getHasShareContact();
        if (hasShareContact != null) {
            stmt.bindLong(4, hasShareContact ? 1L: 0L);
        }
 
        Integer comments = entity.getComments();
        if (comments != null) {
            // The Integer is widened to long; there is no separate int binding.
            stmt.bindLong(5, comments);
        }
 
        String mode = entity.getMode();
        if (mode != null) {
            stmt.bindString(6, mode);
        }
 
        Boolean noPassword = entity.getNoPassword();
        if (noPassword != null) {
            stmt.bindLong(7, noPassword ? 1L: 0L);
        }
 
        Boolean showSplash = entity.getShowSplash();
        if (showSplash != null) {
            stmt.bindLong(8, showSplash ? 1L: 0L);
        }
 
        Boolean notationEnabled = entity.getNotationEnabled();
        if (notationEnabled != null) {
            stmt.bindLong(9, notationEnabled ? 1L: 0L);
        }
 
        Long idScanSettings = entity.getIdScanSettings();
        if (idScanSettings != null) {
            // Bind positions are the Property ordinal plus one because SQLiteStatement parameters
            // are 1-based, so ordinal 9 binds at 10.
            stmt.bindLong(10, idScanSettings);
        }
 
        Long idLeadsSettings = entity.getIdLeadsSettings();
        if (idLeadsSettings != null) {
            stmt.bindLong(11, idLeadsSettings);
        }
 
        Long idQualifierSettings = entity.getIdQualifierSettings();
        if (idQualifierSettings != null) {
            stmt.bindLong(12, idQualifierSettings);
        }
 
        Long idExportSettings = entity.getIdExportSettings();
        if (idExportSettings != null) {
            stmt.bindLong(13, idExportSettings);
        }
 
        Long idSynchroSettings = entity.getIdSynchroSettings();
        if (idSynchroSettings != null) {
            stmt.bindLong(14, idSynchroSettings);
        }
 
        Long idAskForIdSettings = entity.getIdAskForIdSettings();
        if (idAskForIdSettings != null) {
            stmt.bindLong(15, idAskForIdSettings);
        }
 
        Long idCityTrackerSettings = entity.getIdCityTrackerSettings();
        if (idCityTrackerSettings != null) {
            // Index 16 is the last of the sixteen columns, matching ordinal 15.
            stmt.bindLong(16, idCityTrackerSettings);
        }
    }

    @Override
    protected void attachEntity(LeadsSettings entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session; after the one-argument constructor this is null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the block that starts at offset, and a NULL there yields null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsSettings readEntity(Cursor cursor, int offset) {
        // offset lets this read one table's block inside a wider row. Booleans come from getShort
        // != 0, so any nonzero value, such as 2, reads as true. The argument order must match the
        // LeadsSettings constructor.
        LeadsSettings entity = new LeadsSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idModule
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isOnline
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // hasShareContact
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // comments
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mode
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // noPassword
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // showSplash
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // notationEnabled
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // idScanSettings
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // idLeadsSettings
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // idQualifierSettings
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // idExportSettings
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // idSynchroSettings
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // idAskForIdSettings
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // idCityTrackerSettings
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsSettings entity, int offset) {
        // Overwrites every field of an existing object, including id, and sets a field to null
        // when its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsOnline(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setHasShareContact(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setComments(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNoPassword(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setShowSplash(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setNotationEnabled(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIdScanSettings(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setIdLeadsSettings(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setIdQualifierSettings(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setIdExportSettings(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setIdSynchroSettings(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setIdAskForIdSettings(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setIdCityTrackerSettings(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsSettings entity, long rowId) {
        // Because _id aliases the rowid, the rowId returned by the insert is the new key. For
        // example, inserting with a null id when the largest _id is 7 normally gives 8, which the
        // entity then holds.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeadsSettings entity) {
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
        return true;
    }
    

    /**
     * The column order here (T, then T0 to T7) must stay in step with the offset walk in
     * loadCurrentDeep; reordering one without the other misreads every block after the change. The
     * LEFT JOINs keep the settings row even when a link column is NULL or points to no row, and
     * the joined columns are then NULL.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLeadsModuleDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getLeadsSettingsScanDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getLeadsSettingsLeadsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getLeadsSettingsQualifierDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getLeadsSettingsExportDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getLeadsSettingsSynchroDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getLeadsSettingsAskForIdDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T7", daoSession.getLeadsSettingsCityTrackerDao().getAllColumns());
            builder.append(" FROM LEADS_SETTINGS T");
            // The module is joined on its 'ID' column, not on '_id' like the seven settings tables
            // below.
            builder.append(" LEFT JOIN LEADS_MODULE T0 ON T.'ID_MODULE'=T0.'ID'");
            builder.append(" LEFT JOIN LEADS_SETTINGS_SCAN T1 ON T.'ID_SCAN_SETTINGS'=T1.'_id'");
            builder.append(" LEFT JOIN LEADS_SETTINGS_LEADS T2 ON T.'ID_LEADS_SETTINGS'=T2.'_id'");
            builder.append(" LEFT JOIN LEADS_SETTINGS_QUALIFIER T3 ON T.'ID_QUALIFIER_SETTINGS'=T3.'_id'");
            builder.append(" LEFT JOIN LEADS_SETTINGS_EXPORT T4 ON T.'ID_EXPORT_SETTINGS'=T4.'_id'");
            builder.append(" LEFT JOIN LEADS_SETTINGS_SYNCHRO T5 ON T.'ID_SYNCHRO_SETTINGS'=T5.'_id'");
            builder.append(" LEFT JOIN LEADS_SETTINGS_ASK_FOR_ID T6 ON T.'ID_ASK_FOR_ID_SETTINGS'=T6.'_id'");
            builder.append(" LEFT JOIN LEADS_SETTINGS_CITY_TRACKER T7 ON T.'ID_CITY_TRACKER_SETTINGS'=T7.'_id'");
            // The trailing space lets callers append a clause such as "WHERE ..." directly, as
            // loadDeep and queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Walks the joined row block by block. This table's sixteen columns start at 0, so the module
     * block starts at 16, and if the module DAO has n columns the scan block starts at 16 + n, and
     * so on through T7.
     */
    protected LeadsSettings loadCurrentDeep(Cursor cursor, boolean lock) {
        LeadsSettings entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        entity.setLeadsModule(loadCurrentOther(daoSession.getLeadsModuleDao(), cursor, offset));
        offset += daoSession.getLeadsModuleDao().getAllColumns().length;

        entity.setScan(loadCurrentOther(daoSession.getLeadsSettingsScanDao(), cursor, offset));
        offset += daoSession.getLeadsSettingsScanDao().getAllColumns().length;

        entity.setLeads(loadCurrentOther(daoSession.getLeadsSettingsLeadsDao(), cursor, offset));
        offset += daoSession.getLeadsSettingsLeadsDao().getAllColumns().length;

        entity.setQualifier(loadCurrentOther(daoSession.getLeadsSettingsQualifierDao(), cursor, offset));
        offset += daoSession.getLeadsSettingsQualifierDao().getAllColumns().length;

        entity.setExport(loadCurrentOther(daoSession.getLeadsSettingsExportDao(), cursor, offset));
        offset += daoSession.getLeadsSettingsExportDao().getAllColumns().length;

        entity.setSynchro(loadCurrentOther(daoSession.getLeadsSettingsSynchroDao(), cursor, offset));
        offset += daoSession.getLeadsSettingsSynchroDao().getAllColumns().length;

        entity.setAskForId(loadCurrentOther(daoSession.getLeadsSettingsAskForIdDao(), cursor, offset));
        offset += daoSession.getLeadsSettingsAskForIdDao().getAllColumns().length;

        // The offset is not advanced after the last block because nothing follows it.
        entity.setCityTracker(loadCurrentOther(daoSession.getLeadsSettingsCityTrackerDao(), cursor, offset));

        return entity;    
    }

    /**
     * assertSinglePk throws unless the entity has exactly one key column, and a null key returns
     * null without running a query.
     */
    public LeadsSettings loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test against a ? placeholder for the key column, qualified with the
        // T alias because several joined tables also have _id.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as text; because _id has INTEGER affinity, SQLite converts the text
        // before comparing.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null. More than one row can come from a joined table that has several
            // rows matching the same link value, and that case throws with the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load does not already hold the identity scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Runs on every path, including the throw above, so the cursor is always closed here.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new LeadsSettings objects. */
    public List<LeadsSettings> loadAllDeepFromCursor(Cursor cursor) {
        // The count presizes the list and reserves the same room in the identity scope.
        int count = cursor.getCount();
        List<LeadsSettings> list = new ArrayList<LeadsSettings>(count);
        
        if (cursor.moveToFirst()) {
            // Takes the lock once for the whole loop, which is why loadCurrentDeep is called with
            // lock false. An empty cursor skips both the lock and the loop and returns an empty
            // list.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Releases the lock even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // The cursor is left open here; the caller owns it unless it came through
        // loadDeepAllAndCloseCursor.
        return list;
    }
    
    /**
     * Closes the cursor whether or not reading succeeds.
     */
    protected List<LeadsSettings> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LeadsSettings> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the select's trailing space, so it must start with its
        // keyword, for example queryDeep("WHERE T.MODE = ?", "x"). Columns should be qualified
        // with T or a join alias, since names like _id occur in several joined tables.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}

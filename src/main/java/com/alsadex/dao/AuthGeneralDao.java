/*
 * Maps AuthGeneral objects to the AUTH_GENERAL SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes an entity into a prepared
 * statement, and readKey and the readEntity overloads turn a cursor row back into an entity.
 * Column positions are shared across these methods: Properties ordinals, the createTable column
 * order, the 1-based bind indexes and the 0-based cursor offsets all follow one 22-column order.
 * The deep path (getSelectDeep, loadCurrentDeep, loadDeep and queryDeep) joins eight related
 * tables in one query and fills the entity's related objects from the same row. It reaches those
 * tables' DAOs through the DaoSession, so it needs the two-argument constructor.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AuthGeneral;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "AUTH_GENERAL".
*/
public class AuthGeneralDao extends AbstractDao<AuthGeneral, Long> {

    /**
     * Lists the columns in Properties ordinal order under alias T, so a row read from it lines up
     * with readEntity at offset 0. The string ends with a space so a WHERE or ORDER BY clause can
     * be appended directly.
     */
    public static final String PROJECTION_DEFAULT = "SELECT T.ACTIVATED , T.ID_EVENT , T.AUTH_NOT_LOGGED_ID , T.MY_VISITID , T.LOGIN_ID , T.REGISTRATION_ID , T.MULTI_LOGIN_ID , T.MY_VISIT_AUTOMATIC_REPORT_ID , T.DESIGN_ID , T._id , T.CONNECTED , T.GUEST , T.SIGNUP , T.SIGNUP_URL , T.MY_VISIT_AUTH , T.MASTER_ID , T.IS_MULTI_LOGIN , T.MENU_ITEM_NAME , T.BTN_COLOR , T.PROFILE_ID , T.PROFILE_NAME , T.DEFAULT_TAB   FROM AUTH_GENERAL T ";
    public static final String PROJECTION_DISTINCT = "SELECT T.ACTIVATED, T.ID_EVENT, T.AUTH_NOT_LOGGED_ID, T.MY_VISITID, T.LOGIN_ID, T.REGISTRATION_ID, T.MULTI_LOGIN_ID, T.MY_VISIT_AUTOMATIC_REPORT_ID, T.DESIGN_ID, DISTINCT(T._id), T.CONNECTED, T.GUEST, T.SIGNUP, T.SIGNUP_URL, T.MY_VISIT_AUTH, T.MASTER_ID, T.IS_MULTI_LOGIN, T.MENU_ITEM_NAME, T.BTN_COLOR, T.PROFILE_ID, T.PROFILE_NAME, T.DEFAULT_TAB  FROM AUTH_GENERAL T ";
    /**
     * Selects the same columns as PROJECTION_DISTINCT but names the id expression _id, so the
     * result column keeps that name for code that looks columns up by name.
     */
    public static final String PROJECTION_DISTINCT_CURSOR = "SELECT T.ACTIVATED, T.ID_EVENT, T.AUTH_NOT_LOGGED_ID, T.MY_VISITID, T.LOGIN_ID, T.REGISTRATION_ID, T.MULTI_LOGIN_ID, T.MY_VISIT_AUTOMATIC_REPORT_ID, T.DESIGN_ID, DISTINCT(T._id) as _id, T.CONNECTED, T.GUEST, T.SIGNUP, T.SIGNUP_URL, T.MY_VISIT_AUTH, T.MASTER_ID, T.IS_MULTI_LOGIN, T.MENU_ITEM_NAME, T.BTN_COLOR, T.PROFILE_ID, T.PROFILE_NAME, T.DEFAULT_TAB  FROM AUTH_GENERAL T ";

    /**
     * The same table name is written out in createTable, dropTable and the deep select.
     */
    public static final String TABLENAME = "AUTH_GENERAL";

    /**
     * Properties of entity AuthGeneral.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's 0-based position in a full row and must match the
         * createTable order, the bind index minus one in bindValues, and the offsets in
         * readEntity. Boolean properties are stored as INTEGER 0 or 1.
         */
        public final static Property Activated = new Property(0, Boolean.class, "activated", false, "ACTIVATED");
        public final static Property IdEvent = new Property(1, Long.class, "idEvent", false, "ID_EVENT");
        public final static Property AuthNotLoggedId = new Property(2, Long.class, "authNotLoggedId", false, "AUTH_NOT_LOGGED_ID");
        public final static Property MyVisitid = new Property(3, Long.class, "myVisitid", false, "MY_VISITID");
        public final static Property LoginId = new Property(4, Long.class, "loginId", false, "LOGIN_ID");
        public final static Property RegistrationId = new Property(5, Long.class, "registrationId", false, "REGISTRATION_ID");
        public final static Property MultiLoginId = new Property(6, Long.class, "multiLoginId", false, "MULTI_LOGIN_ID");
        public final static Property MyVisitAutomaticReportId = new Property(7, Long.class, "myVisitAutomaticReportId", false, "MY_VISIT_AUTOMATIC_REPORT_ID");
        public final static Property DesignId = new Property(8, Long.class, "designId", false, "DESIGN_ID");
        /**
         * This is the only property flagged as primary key; its ordinal 9 is why readKey reads
         * offset + 9 and bindValues binds index 10.
         */
        public final static Property Id = new Property(9, Long.class, "id", true, "_id");
        public final static Property Connected = new Property(10, Boolean.class, "connected", false, "CONNECTED");
        public final static Property Guest = new Property(11, Boolean.class, "guest", false, "GUEST");
        public final static Property Signup = new Property(12, Boolean.class, "signup", false, "SIGNUP");
        public final static Property SignupUrl = new Property(13, String.class, "signupUrl", false, "SIGNUP_URL");
        public final static Property MyVisitAuth = new Property(14, Boolean.class, "myVisitAuth", false, "MY_VISIT_AUTH");
        /**
         * Stored as INTEGER but mapped to Integer, so readEntity reads it with getInt rather than
         * getLong.
         */
        public final static Property Master_id = new Property(15, Integer.class, "master_id", false, "MASTER_ID");
        public final static Property IsMultiLogin = new Property(16, Boolean.class, "isMultiLogin", false, "IS_MULTI_LOGIN");
        public final static Property MenuItemName = new Property(17, String.class, "menuItemName", false, "MENU_ITEM_NAME");
        public final static Property BtnColor = new Property(18, String.class, "btnColor", false, "BTN_COLOR");
        public final static Property ProfileId = new Property(19, String.class, "profileId", false, "PROFILE_ID");
        public final static Property ProfileName = new Property(20, String.class, "profileName", false, "PROFILE_NAME");
        public final static Property DefaultTab = new Property(21, String.class, "defaultTab", false, "DEFAULT_TAB");
    };

    /**
     * Excluded from Jackson serialization. It stays null when the one-argument constructor is
     * used, yet getSelectDeep, loadCurrentDeep and attachEntity all read it.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Cached text of the deep join query, built on first use by getSelectDeep.
     */
    private String selectDeep;

    public AuthGeneralDao(DaoConfig config) {
        // Leaves daoSession null; the deep-loading methods read daoSession, so they need the other
        // constructor.
        super(config);
    }
    
    public AuthGeneralDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Stored as the concrete DaoSession type so the deep-loading code can call its getters for
        // the related DAOs.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, the same prefix guards the table and each of the eight
        // indexes, so running this on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid, and updateKeyAfterInsert
        // relies on this when copying the insert's row id into the entity. TEXT columns hold the
        // String properties; all others are INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_GENERAL' (" + //
                "'ACTIVATED' INTEGER," + // 0: activated
                "'ID_EVENT' INTEGER," + // 1: idEvent
                "'AUTH_NOT_LOGGED_ID' INTEGER," + // 2: authNotLoggedId
                "'MY_VISITID' INTEGER," + // 3: myVisitid
                "'LOGIN_ID' INTEGER," + // 4: loginId
                "'REGISTRATION_ID' INTEGER," + // 5: registrationId
                "'MULTI_LOGIN_ID' INTEGER," + // 6: multiLoginId
                "'MY_VISIT_AUTOMATIC_REPORT_ID' INTEGER," + // 7: myVisitAutomaticReportId
                "'DESIGN_ID' INTEGER," + // 8: designId
                "'_id' INTEGER PRIMARY KEY ," + // 9: id
                "'CONNECTED' INTEGER," + // 10: connected
                "'GUEST' INTEGER," + // 11: guest
                "'SIGNUP' INTEGER," + // 12: signup
                "'SIGNUP_URL' TEXT," + // 13: signupUrl
                "'MY_VISIT_AUTH' INTEGER," + // 14: myVisitAuth
                "'MASTER_ID' INTEGER," + // 15: master_id
                "'IS_MULTI_LOGIN' INTEGER," + // 16: isMultiLogin
                "'MENU_ITEM_NAME' TEXT," + // 17: menuItemName
                "'BTN_COLOR' TEXT," + // 18: btnColor
                "'PROFILE_ID' TEXT," + // 19: profileId
                "'PROFILE_NAME' TEXT," + // 20: profileName
                "'DEFAULT_TAB' TEXT);"); // 21: defaultTab
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_AUTH_GENERAL_ID_EVENT ON AUTH_GENERAL" +
                " (ID_EVENT);");
        // Like the ID_EVENT index above, this index and the six after it cover the foreign-key
        // columns that getSelectDeep joins on.
        db.execSQL("CREATE INDEX " + constraint + "IDX_AUTH_GENERAL_AUTH_NOT_LOGGED_ID ON AUTH_GENERAL" +
                " (AUTH_NOT_LOGGED_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AUTH_GENERAL_MY_VISITID ON AUTH_GENERAL" +
                " (MY_VISITID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AUTH_GENERAL_LOGIN_ID ON AUTH_GENERAL" +
                " (LOGIN_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AUTH_GENERAL_REGISTRATION_ID ON AUTH_GENERAL" +
                " (REGISTRATION_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AUTH_GENERAL_MULTI_LOGIN_ID ON AUTH_GENERAL" +
                " (MULTI_LOGIN_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AUTH_GENERAL_MY_VISIT_AUTOMATIC_REPORT_ID ON AUTH_GENERAL" +
                " (MY_VISIT_AUTOMATIC_REPORT_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AUTH_GENERAL_DESIGN_ID ON AUTH_GENERAL" +
                " (DESIGN_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite removes the table's indexes along with the table, so no separate DROP INDEX is
        // needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_GENERAL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthGeneral entity) {
        // The statement is reused for many entities, and null fields below are skipped rather than
        // bound. Clearing first makes every skipped parameter NULL instead of a value left over
        // from the previous entity.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever it changes on the entity is what gets
        // written.
        entity.onBeforeSave();
 
        // Bind indexes are 1-based, one above the Properties ordinal, and booleans become 1 or 0.
        // For example, activated = true binds 1 at index 1.
        Boolean activated = entity.getActivated();
        if (activated != null) {
            stmt.bindLong(1, activated ? 1L: 0L);
        }
 
        Long idEvent = entity.getIdEvent();
        if (idEvent != null) {
            stmt.bindLong(2, idEvent);
        }
 
        Long authNotLoggedId = entity.getAuthNotLoggedId();
        if (authNotLoggedId != null) {
            stmt.bindLong(3, authNotLoggedId);
        }
 
        Long myVisitid = entity.getMyVisitid();
        if (myVisitid != null) {
            stmt.bindLong(4, myVisitid);
        }
 
        Long loginId = entity.getLoginId();
        if (loginId != null) {
            stmt.bindLong(5, loginId);
        }
 
        Long registrationId = entity.getRegistrationId();
        if (registrationId != null) {
            stmt.bindLong(6, registrationId);
        }
 
        Long multiLoginId = entity.getMultiLoginId();
        if (multiLoginId != null) {
            stmt.bindLong(7, multiLoginId);
        }
 
        Long myVisitAutomaticReportId = entity.getMyVisitAutomaticReportId();
        if (myVisitAutomaticReportId != null) {
            stmt.bindLong(8, myVisitAutomaticReportId);
        }
 
        Long designId = entity.getDesignId();
        if (designId != null) {
            stmt.bindLong(9, designId);
        }
 
        // A null id leaves _id unbound (NULL), which on insert lets SQLite assign the next rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(10, id);
        }
 
        Boolean connected = entity.getConnected();
        if (connected != null) {
            stmt.bindLong(11, connected ? 1L: 0L);
        }
 
        Boolean guest = entity.getGuest();
        if (guest != null) {
            stmt.bindLong(12, guest ? 1L: 0L);
        }
 
        Boolean signup = entity.getSignup();
        if (signup != null) {
            stmt.bindLong(13, signup ? 1L: 0L);
        }
 
        String signupUrl = entity.getSignupUrl();
        if (signupUrl != null) {
            stmt.bindString(14, signupUrl);
        }
 
        Boolean myVisitAuth = entity.getMyVisitAuth();
        if (myVisitAuth != null) {
            stmt.bindLong(15, myVisitAuth ? 1L: 0L);
        }
 
        // The Integer is widened to long for binding; readEntity narrows it back with getInt.
        Integer master_id = entity.getMaster_id();
        if (master_id != null) {
            stmt.bindLong(16, master_id);
        }
 
        Boolean isMultiLogin = entity.getIsMultiLogin();
        if (isMultiLogin != null) {
            stmt.bindLong(17, isMultiLogin ? 1L: 0L);
        }
 
        String menuItemName = entity.getMenuItemName();
        if (menuItemName != null) {
            stmt.bindString(18, menuItemName);
        }
 
        String btnColor = entity.getBtnColor();
        if (btnColor != null) {
            stmt.bindString(19, btnColor);
        }
 
        String profileId = entity.getProfileId();
        if (profileId != null) {
            stmt.bindString(20, profileId);
        }
 
        String profileName = entity.getProfileName();
        if (profileName != null) {
            stmt.bindString(21, profileName);
        }
 
        String defaultTab = entity.getDefaultTab();
        if (defaultTab != null) {
            stmt.bindString(22, defaultTab);
        }
    }

    @Override
    protected void attachEntity(AuthGeneral entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session, which is null if the one-argument constructor was
        // used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, and the key is column 9 of the
        // 22. For example, offset 0 reads cursor column 9.
        return cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
    }    

    /** @inheritdoc */
    @Override
    public AuthGeneral readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 22 consecutive columns starting at offset. Each NULL becomes a
        // null field, and a boolean is true for any non-zero stored value.
        AuthGeneral entity = new AuthGeneral( //
            cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0, // activated
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idEvent
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // authNotLoggedId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // myVisitid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // loginId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // registrationId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // multiLoginId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // myVisitAutomaticReportId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // designId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // id
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // connected
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // guest
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // signup
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // signupUrl
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // myVisitAuth
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // master_id
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // isMultiLogin
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // menuItemName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // btnColor
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // profileId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // profileName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // defaultTab
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthGeneral entity, int offset) {
        // Uses the same column mapping as the constructor form but overwrites an existing entity.
        // Every field is set, including back to null when its column is NULL.
        entity.setActivated(cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0);
        entity.setIdEvent(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAuthNotLoggedId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMyVisitid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLoginId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setRegistrationId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setMultiLoginId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setMyVisitAutomaticReportId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setDesignId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setConnected(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setGuest(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setSignup(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setSignupUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMyVisitAuth(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setMaster_id(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setIsMultiLogin(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setMenuItemName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBtnColor(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setProfileId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setProfileName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setDefaultTab(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthGeneral entity, long rowId) {
        // SQLite's row id equals _id here because _id is the INTEGER PRIMARY KEY, so the entity
        // receives the id the database chose.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AuthGeneral entity) {
        // A null entity yields null rather than an exception, and an entity whose id is null also
        // yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base DAO that entities of this type may be updated and refreshed in place.
        return true;
    }
    
    /**
     * Returns the SELECT, FROM and LEFT JOIN part of the deep query with no WHERE clause.
     */
    protected String getSelectDeep() {
        // Built once per DAO instance and then reused; the joined tables' column lists come from
        // their DAOs at the first call.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The column order is this table's 22 columns first, then each joined table's full
            // column list from T0 to T7. loadCurrentDeep walks the row with offsets in exactly
            // this order, so adding, removing or reordering a join must be mirrored there.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getInfoEventDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getAuthDesignProfileDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getAuthNotLoggedDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getAuthMyVisitDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getAuthLoginDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getAuthMultiLoginDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getAuthMyVisitAutomaticReportDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T7", daoSession.getAuthentRegistrationDao().getAllColumns());
            // The aliases in FROM and in the joins must match the prefixes used in the column
            // lists above.
            builder.append(" FROM AUTH_GENERAL T");
            // LEFT JOIN keeps AUTH_GENERAL rows whose foreign key is null or points to no row; the
            // joined columns then come back NULL.
            builder.append(" LEFT JOIN INFO_EVENT T0 ON T.'ID_EVENT'=T0.'_id'");
            builder.append(" LEFT JOIN AUTH_DESIGN_PROFILE T1 ON T.'DESIGN_ID'=T1.'_id'");
            builder.append(" LEFT JOIN AUTH_NOT_LOGGED T2 ON T.'AUTH_NOT_LOGGED_ID'=T2.'_id'");
            builder.append(" LEFT JOIN AUTH_MY_VISIT T3 ON T.'MY_VISITID'=T3.'_id'");
            builder.append(" LEFT JOIN AUTH_LOGIN T4 ON T.'LOGIN_ID'=T4.'_id'");
            builder.append(" LEFT JOIN AUTH_MULTI_LOGIN T5 ON T.'MULTI_LOGIN_ID'=T5.'_id'");
            builder.append(" LEFT JOIN AUTH_MY_VISIT_AUTOMATIC_REPORT T6 ON T.'MY_VISIT_AUTOMATIC_REPORT_ID'=T6.'_id'");
            builder.append(" LEFT JOIN AUTHENT_REGISTRATION T7 ON T.'REGISTRATION_ID'=T7.'_id'");
            // The trailing space lets callers append a WHERE clause directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Builds one entity and its eight related objects from the current row of a cursor produced by
     * the getSelectDeep query.
     */
    protected AuthGeneral loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this table's columns from position 0. Through the base class, this may return the
        // instance already held in the identity scope.
        AuthGeneral entity = loadCurrent(cursor, 0, lock);
        // The related columns start right after this table's 22, so the INFO_EVENT columns begin
        // at position 22.
        int offset = getAllColumns().length;

        // Each related DAO reads its own columns at the current offset, and the offset then
        // advances by that DAO's column count. For example, if INFO_EVENT had 10 columns, the
        // design profile would start at 32.
        entity.setInfoEvent(loadCurrentOther(daoSession.getInfoEventDao(), cursor, offset));
        offset += daoSession.getInfoEventDao().getAllColumns().length;

        entity.setDesign(loadCurrentOther(daoSession.getAuthDesignProfileDao(), cursor, offset));
        offset += daoSession.getAuthDesignProfileDao().getAllColumns().length;

        entity.setNotLogged(loadCurrentOther(daoSession.getAuthNotLoggedDao(), cursor, offset));
        offset += daoSession.getAuthNotLoggedDao().getAllColumns().length;

        entity.setMyVisit(loadCurrentOther(daoSession.getAuthMyVisitDao(), cursor, offset));
        offset += daoSession.getAuthMyVisitDao().getAllColumns().length;

        entity.setLogin(loadCurrentOther(daoSession.getAuthLoginDao(), cursor, offset));
        offset += daoSession.getAuthLoginDao().getAllColumns().length;

        entity.setMultilogin(loadCurrentOther(daoSession.getAuthMultiLoginDao(), cursor, offset));
        offset += daoSession.getAuthMultiLoginDao().getAllColumns().length;

        entity.setMyVisitAutomaticReport(loadCurrentOther(daoSession.getAuthMyVisitAutomaticReportDao(), cursor, offset));
        offset += daoSession.getAuthMyVisitAutomaticReportDao().getAllColumns().length;

        // This is the last join, so the offset is not advanced again.
        entity.setRegistration(loadCurrentOther(daoSession.getAuthentRegistrationDao(), cursor, offset));

        return entity;    
    }

    /**
     * Loads one entity by primary key together with its related objects in a single joined query.
     */
    public AuthGeneral loadDeep(Long key) {
        // The WHERE clause built below compares one key column, so the entity must have a single
        // primary key.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Produces an equality test with a ? placeholder for each key column. Each column is
        // qualified with alias T because every joined table also has a _id column.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a bound argument rather than inserted into the SQL text.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null, and more than one row throws with the row count. The caller
            // gets a result only when the key matches exactly one row.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single read is not already inside a locked identity scope.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every path, including the throw and the early return.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new AuthGeneral objects. */
    public List<AuthGeneral> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count up front. An empty cursor skips the loop and the
        // locking and returns an empty list.
        int count = cursor.getCount();
        List<AuthGeneral> list = new ArrayList<AuthGeneral>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope stays locked across the whole loop, with room reserved for all
            // rows. Each row is then read with lock false because the lock is already held.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks even if reading a row throws, so the scope is not left locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // The cursor is left open; closing it is the caller's job, as loadDeepAllAndCloseCursor
        // does.
        return list;
    }
    
    protected List<AuthGeneral> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor whether loading succeeds or throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AuthGeneral> queryDeep(String where, String... selectionArgs) {
        // where is appended right after the deep select, so it must start with WHERE or another
        // clause that may follow FROM, and it must refer to this table's columns with the T
        // prefix. selectionArgs fill its ? placeholders in order. For example, "WHERE
        // T.'ID_EVENT'=?" with argument "5" returns that event's rows with their related objects
        // filled.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArgs);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}

/*
 * Maps AuthMyVisitAutomaticReport objects to the eight-column AUTH_MY_VISIT_AUTOMATIC_REPORT table
 * through greenDAO. EVENT_ID comes first and the _id key second, so readKey reads offset+1 and
 * bindValues binds the id at index 2. Strings pass through bindString and getString. The two
 * Boolean fields, enabled and isMultiLogin, are stored as INTEGER 1 or 0 and decoded with any
 * non-zero value as true. Every field may be null, and a NULL column always comes back as a null
 * field.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AuthMyVisitAutomaticReport;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "AUTH_MY_VISIT_AUTOMATIC_REPORT".
*/
public class AuthMyVisitAutomaticReportDao extends AbstractDao<AuthMyVisitAutomaticReport, Long> {

    public static final String TABLENAME = "AUTH_MY_VISIT_AUTOMATIC_REPORT";

    /**
     * Properties of entity AuthMyVisitAutomaticReport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 7 follow createTable's column order, with the key at ordinal 1 rather than
         * 0.
         */
        public final static Property EventId = new Property(0, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property Enabled = new Property(2, Boolean.class, "enabled", false, "ENABLED");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property PresentationText = new Property(4, String.class, "presentationText", false, "PRESENTATION_TEXT");
        public final static Property CustomEmailText = new Property(5, String.class, "customEmailText", false, "CUSTOM_EMAIL_TEXT");
        public final static Property IsMultiLogin = new Property(6, Boolean.class, "isMultiLogin", false, "IS_MULTI_LOGIN");
        public final static Property ProfileId = new Property(7, String.class, "profileId", false, "PROFILE_ID");
    };

    /**
     * Jackson skips this field when it serializes the DAO.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * With this constructor daoSession stays null, so attachEntity gives each entity a null
     * session.
     */
    public AuthMyVisitAutomaticReportDao(DaoConfig config) {
        super(config);
    }

    public AuthMyVisitAutomaticReportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Reads and writes address these columns by position, so their order must match the
        // Property ordinals.
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_MY_VISIT_AUTOMATIC_REPORT' (" + //
                "'EVENT_ID' INTEGER," + // 0: eventId
                "'_id' INTEGER PRIMARY KEY," + // 1: id
                "'ENABLED' INTEGER," + // 2: enabled
                "'TITLE' TEXT," + // 3: title
                "'PRESENTATION_TEXT' TEXT," + // 4: presentationText
                "'CUSTOM_EMAIL_TEXT' TEXT," + // 5: customEmailText
                "'IS_MULTI_LOGIN' INTEGER," + // 6: isMultiLogin
                "'PROFILE_ID' TEXT);"); // 7: profileId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_MY_VISIT_AUTOMATIC_REPORT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthMyVisitAutomaticReport entity) {
        // The statement is reused, so clearing it first makes every skipped null bind as NULL.
        stmt.clearBindings();
        // Called before any getter, so changes it makes to the entity are written.
        entity.onBeforeSave();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            // eventId, ordinal 0, binds at index 1.
            stmt.bindLong(1, eventId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // id, ordinal 1, binds at index 2. A null id lets SQLite choose the row id.
            stmt.bindLong(2, id);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // true binds 1, false binds 0, and a null enabled stays NULL.
            stmt.bindLong(3, enabled ? 1L: 0L);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String presentationText = entity.getPresentationText();
        if (presentationText != null) {
            stmt.bindString(5, presentationText);
        }
 
        String customEmailText = entity.getCustomEmailText();
        if (customEmailText != null) {
            stmt.bindString(6, customEmailText);
        }
 
        Boolean isMultiLogin = entity.getIsMultiLogin();
        if (isMultiLogin != null) {
            // isMultiLogin uses the same 1 or 0 encoding as enabled, at index 7 for ordinal 6.
            stmt.bindLong(7, isMultiLogin ? 1L: 0L);
        }
 
        String profileId = entity.getProfileId();
        if (profileId != null) {
            // profileId is the last column: ordinal 7 binds at index 8.
            stmt.bindString(8, profileId);
        }
    }

    @Override
    protected void attachEntity(AuthMyVisitAutomaticReport entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the second column, so it is read at offset+1. With offset 3 that is cursor
        // column 4.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public AuthMyVisitAutomaticReport readEntity(Cursor cursor, int offset) {
        AuthMyVisitAutomaticReport entity = new AuthMyVisitAutomaticReport();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthMyVisitAutomaticReport entity, int offset) {
        // Each field reads column offset plus its ordinal, matching the bind index minus one in
        // bindValues.
        entity.setEventId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // getShort != 0 maps stored 1 to true and 0 to false; any other non-zero value also gives
        // true.
        entity.setEnabled(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPresentationText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCustomEmailText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // isMultiLogin is decoded the same way, from column offset+6.
        entity.setIsMultiLogin(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setProfileId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthMyVisitAutomaticReport entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY aliasing SQLite's rowid, so the insert's rowId is stored
        // as the entity's id and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AuthMyVisitAutomaticReport entity) {
        // A null entity gives a null key rather than an exception.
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

}

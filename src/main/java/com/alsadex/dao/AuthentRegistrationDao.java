/*
 * Persists AuthentRegistration objects in the eleven-column AUTHENT_REGISTRATION table through
 * greenDAO's AbstractDao, keyed by a Long in _id. createTable defines the column order EVENT_ID,
 * _id, then nine value columns. Properties ordinals, bindValues indexes and readEntity offsets all
 * follow that order, so adding or moving a column means editing all four places together. _id
 * aliases SQLite's rowid. An entity inserted without an id therefore gets one from SQLite, which
 * updateKeyAfterInsert copies back onto it. IS_MULTI_LOGIN is the one Boolean and is stored as
 * INTEGER 1 or 0.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AuthentRegistration;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "AUTHENT_REGISTRATION".
*/
public class AuthentRegistrationDao extends AbstractDao<AuthentRegistration, Long> {

    public static final String TABLENAME = "AUTHENT_REGISTRATION";

    /**
     * Properties of entity AuthentRegistration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 10 in the same order as the CREATE TABLE columns; only Id at
         * ordinal 1 is the key.
         */
        public final static Property EventId = new Property(0, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property SubmitLabel = new Property(2, String.class, "submitLabel", false, "SUBMIT_LABEL");
        public final static Property CnilDeclaration = new Property(3, String.class, "cnilDeclaration", false, "CNIL_DECLARATION");
        public final static Property CguLabel = new Property(4, String.class, "cguLabel", false, "CGU_LABEL");
        public final static Property CguUrl = new Property(5, String.class, "cguUrl", false, "CGU_URL");
        public final static Property CguText = new Property(6, String.class, "cguText", false, "CGU_TEXT");
        /**
         * Kept as an INTEGER column and read back as a Boolean.
         */
        public final static Property IsMultiLogin = new Property(7, Boolean.class, "isMultiLogin", false, "IS_MULTI_LOGIN");
        public final static Property ProfileId = new Property(8, String.class, "profileId", false, "PROFILE_ID");
        public final static Property ExplanatoryText = new Property(9, String.class, "explanatoryText", false, "EXPLANATORY_TEXT");
        public final static Property TabName = new Property(10, String.class, "tabName", false, "TAB_NAME");
    };

    /**
     * Skipped by Jackson; it is null when the DAO comes from the config-only constructor.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * This constructor leaves daoSession null, so attachEntity will give entities a null session.
     */
    public AuthentRegistrationDao(DaoConfig config) {
        super(config);
    }

    public AuthentRegistrationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is constrained; every other column accepts NULL, matching the null checks in
        // bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "'AUTHENT_REGISTRATION' (" + //
                "'EVENT_ID' INTEGER," + // 0: eventId
                "'_id' INTEGER PRIMARY KEY," + // 1: id
                "'SUBMIT_LABEL' TEXT," + // 2: submitLabel
                "'CNIL_DECLARATION' TEXT," + // 3: cnilDeclaration
                "'CGU_LABEL' TEXT," + // 4: cguLabel
                "'CGU_URL' TEXT," + // 5: cguUrl
                "'CGU_TEXT' TEXT," + // 6: cguText
                "'IS_MULTI_LOGIN' INTEGER," + // 7: isMultiLogin
                "'PROFILE_ID' TEXT," + // 8: profileId
                "'EXPLANATORY_TEXT' TEXT," + // 9: explanatoryText
                "'TAB_NAME' TEXT);"); // 10: tabName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTHENT_REGISTRATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthentRegistration entity) {
        // Clearing the bindings sets all eleven parameters to NULL, so any getter returning null
        // leaves NULL in that column rather than a value bound earlier. onBeforeSave is called
        // before the first getter, so its changes are included.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            // Bind indexes are 1-based: each field's index is its Properties ordinal plus one.
            stmt.bindLong(1, eventId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving id unbound, as NULL, lets SQLite assign a new rowid on insert.
            stmt.bindLong(2, id);
        }
 
        String submitLabel = entity.getSubmitLabel();
        if (submitLabel != null) {
            stmt.bindString(3, submitLabel);
        }
 
        String cnilDeclaration = entity.getCnilDeclaration();
        if (cnilDeclaration != null) {
            stmt.bindString(4, cnilDeclaration);
        }
 
        String cguLabel = entity.getCguLabel();
        if (cguLabel != null) {
            stmt.bindString(5, cguLabel);
        }
 
        String cguUrl = entity.getCguUrl();
        if (cguUrl != null) {
            stmt.bindString(6, cguUrl);
        }
 
        String cguText = entity.getCguText();
        if (cguText != null) {
            stmt.bindString(7, cguText);
        }
 
        Boolean isMultiLogin = entity.getIsMultiLogin();
        if (isMultiLogin != null) {
            // true binds 1 and false binds 0, which readEntity turns back into a Boolean.
            stmt.bindLong(8, isMultiLogin ? 1L: 0L);
        }
 
        String profileId = entity.getProfileId();
        if (profileId != null) {
            stmt.bindString(9, profileId);
        }
 
        String explanatoryText = entity.getExplanatoryText();
        if (explanatoryText != null) {
            stmt.bindString(10, explanatoryText);
        }
 
        String tabName = entity.getTabName();
        if (tabName != null) {
            stmt.bindString(11, tabName);
        }
    }

    /**
     * Gives the attached entity this DAO's session after the base class has attached it.
     */
    @Override
    protected void attachEntity(AuthentRegistration entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from position 1, after EVENT_ID, relative to offset so joined cursors
        // work; a NULL cell gives null.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public AuthentRegistration readEntity(Cursor cursor, int offset) {
        AuthentRegistration entity = new AuthentRegistration();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthentRegistration entity, int offset) {
        // The offsets 0 through 10 must mirror the bind indexes 1 through 11 in bindValues.
        entity.setEventId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSubmitLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCnilDeclaration(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCguLabel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCguUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCguText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any non-zero stored value becomes true; NULL stays null.
        entity.setIsMultiLogin(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setProfileId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExplanatoryText(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTabName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthentRegistration entity, long rowId) {
        // Example: an insert that SQLite records as rowId 20 sets the entity's id to 20, and 20 is
        // returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AuthentRegistration entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true, so these entities can be updated in place by key.
        return true;
    }

}

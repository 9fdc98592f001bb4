/*
 * Maps AuthLogin objects to the twenty-column AUTH_LOGIN table through greenDAO. EVENT_ID comes
 * first and the _id key second, so the key sits at ordinal 1: readKey reads cursor column offset+1
 * and bindValues binds the id at index 2. Text fields pass through bindString and getString. The
 * four Boolean fields (photo, photoRequired, profil, isMultiLogin) are stored as INTEGER 1 or 0
 * and read back with any non-zero value meaning true. Every field is nullable in both directions,
 * and entities this DAO attaches receive its DaoSession.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AuthLogin;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "AUTH_LOGIN".
*/
public class AuthLoginDao extends AbstractDao<AuthLogin, Long> {

    public static final String TABLENAME = "AUTH_LOGIN";

    /**
     * Properties of entity AuthLogin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * EventId is ordinal 0 but not the key; Id follows at ordinal 1. Every bind index and
         * cursor index below counts from this order.
         */
        public final static Property EventId = new Property(0, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property LoginLabel = new Property(3, String.class, "loginLabel", false, "LOGIN_LABEL");
        public final static Property PwdLabel = new Property(4, String.class, "pwdLabel", false, "PWD_LABEL");
        public final static Property SignupLabel = new Property(5, String.class, "signupLabel", false, "SIGNUP_LABEL");
        public final static Property SubmitLabel = new Property(6, String.class, "submitLabel", false, "SUBMIT_LABEL");
        public final static Property GuestLabel = new Property(7, String.class, "guestLabel", false, "GUEST_LABEL");
        /**
         * Boolean properties are kept in INTEGER columns, as 1 for true and 0 for false.
         */
        public final static Property Photo = new Property(8, Boolean.class, "photo", false, "PHOTO");
        public final static Property PhotoRequired = new Property(9, Boolean.class, "photoRequired", false, "PHOTO_REQUIRED");
        public final static Property PhotoSubmit = new Property(10, String.class, "photoSubmit", false, "PHOTO_SUBMIT");
        public final static Property Profil = new Property(11, Boolean.class, "profil", false, "PROFIL");
        public final static Property Description = new Property(12, String.class, "description", false, "DESCRIPTION");
        public final static Property ForgotPwdLabel = new Property(13, String.class, "forgotPwdLabel", false, "FORGOT_PWD_LABEL");
        public final static Property ForgotPwdType = new Property(14, String.class, "forgotPwdType", false, "FORGOT_PWD_TYPE");
        public final static Property ForgotPwdDesc = new Property(15, String.class, "forgotPwdDesc", false, "FORGOT_PWD_DESC");
        public final static Property ForgotPwdUrl = new Property(16, String.class, "forgotPwdUrl", false, "FORGOT_PWD_URL");
        public final static Property IsMultiLogin = new Property(17, Boolean.class, "isMultiLogin", false, "IS_MULTI_LOGIN");
        public final static Property ProfileId = new Property(18, String.class, "profileId", false, "PROFILE_ID");
        public final static Property ExplanatoryText = new Property(19, String.class, "explanatoryText", false, "EXPLANATORY_TEXT");
    };

    /**
     * Jackson skips this field when it serializes the DAO.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * With this constructor daoSession stays null, so attachEntity hands each entity a null
     * session.
     */
    public AuthLoginDao(DaoConfig config) {
        super(config);
    }

    public AuthLoginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The twenty columns must stay in ordinal order 0 to 19, because bindValues and readEntity
        // use positions, not names. A new column needs matching changes in Properties, bindValues
        // and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_LOGIN' (" + //
                "'EVENT_ID' INTEGER," + // 0: eventId
                "'_id' INTEGER PRIMARY KEY," + // 1: id
                "'TITLE' TEXT," + // 2: title
                "'LOGIN_LABEL' TEXT," + // 3: loginLabel
                "'PWD_LABEL' TEXT," + // 4: pwdLabel
                "'SIGNUP_LABEL' TEXT," + // 5: signupLabel
                "'SUBMIT_LABEL' TEXT," + // 6: submitLabel
                "'GUEST_LABEL' TEXT," + // 7: guestLabel
                "'PHOTO' INTEGER," + // 8: photo
                "'PHOTO_REQUIRED' INTEGER," + // 9: photoRequired
                "'PHOTO_SUBMIT' TEXT," + // 10: photoSubmit
                "'PROFIL' INTEGER," + // 11: profil
                "'DESCRIPTION' TEXT," + // 12: description
                "'FORGOT_PWD_LABEL' TEXT," + // 13: forgotPwdLabel
                "'FORGOT_PWD_TYPE' TEXT," + // 14: forgotPwdType
                "'FORGOT_PWD_DESC' TEXT," + // 15: forgotPwdDesc
                "'FORGOT_PWD_URL' TEXT," + // 16: forgotPwdUrl
                "'IS_MULTI_LOGIN' INTEGER," + // 17: isMultiLogin
                "'PROFILE_ID' TEXT," + // 18: profileId
                "'EXPLANATORY_TEXT' TEXT);"); // 19: explanatoryText
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_LOGIN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthLogin entity) {
        // Twenty parameters are reused across rows. Clearing them first keeps a null field in this
        // row from inheriting the previous row's value.
        stmt.clearBindings();
        // Runs before any getter is read, so values onBeforeSave sets are the ones written.
        entity.onBeforeSave();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            // eventId is ordinal 0 and binds at index 1.
            stmt.bindLong(1, eventId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // id is ordinal 1 and binds at index 2. A null id leaves _id NULL and SQLite assigns
            // the row id.
            stmt.bindLong(2, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String loginLabel = entity.getLoginLabel();
        if (loginLabel != null) {
            stmt.bindString(4, loginLabel);
        }
 
        String pwdLabel = entity.getPwdLabel();
        if (pwdLabel != null) {
            stmt.bindString(5, pwdLabel);
        }
 
        String signupLabel = entity.getSignupLabel();
        if (signupLabel != null) {
            stmt.bindString(6, signupLabel);
        }
 
        String submitLabel = entity.getSubmitLabel();
        if (submitLabel != null) {
            stmt.bindString(7, submitLabel);
        }
 
        String guestLabel = entity.getGuestLabel();
        if (guestLabel != null) {
            stmt.bindString(8, guestLabel);
        }
 
        Boolean photo = entity.getPhoto();
        if (photo != null) {
            // true binds 1 and false binds 0. A null photo is skipped and stays NULL, so all three
            // states survive a round trip.
            stmt.bindLong(9, photo ? 1L: 0L);
        }
 
        Boolean photoRequired = entity.getPhotoRequired();
        if (photoRequired != null) {
            // Uses the same 1 or 0 encoding as photo, at index 10 for ordinal 9.
            stmt.bindLong(10, photoRequired ? 1L: 0L);
        }
 
        String photoSubmit = entity.getPhotoSubmit();
        if (photoSubmit != null) {
            stmt.bindString(11, photoSubmit);
        }
 
        Boolean profil = entity.getProfil();
        if (profil != null) {
            // profil uses the same 1 or 0 encoding, at index 12 for ordinal 11.
            stmt.bindLong(12, profil ? 1L: 0L);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(13, description);
        }
 
        String forgotPwdLabel = entity.getForgotPwdLabel();
        if (forgotPwdLabel != null) {
            stmt.bindString(14, forgotPwdLabel);
        }
 
        String forgotPwdType = entity.getForgotPwdType();
        if (forgotPwdType != null) {
            stmt.bindString(15, forgotPwdType);
        }
 
        String forgotPwdDesc = entity.getForgotPwdDesc();
        if (forgotPwdDesc != null) {
            stmt.bindString(16, forgotPwdDesc);
        }
 
        String forgotPwdUrl = entity.getForgotPwdUrl();
        if (forgotPwdUrl != null) {
            stmt.bindString(17, forgotPwdUrl);
        }
 
        Boolean isMultiLogin = entity.getIsMultiLogin();
        if (isMultiLogin != null) {
            // isMultiLogin uses the same 1 or 0 encoding, at index 18 for ordinal 17.
            stmt.bindLong(18, isMultiLogin ? 1L: 0L);
        }
 
        String profileId = entity.getProfileId();
        if (profileId != null) {
            stmt.bindString(19, profileId);
        }
 
        String explanatoryText = entity.getExplanatoryText();
        if (explanatoryText != null) {
            // The last column: ordinal 19 binds at index 20.
            stmt.bindString(20, explanatoryText);
        }
    }

    @Override
    protected void attachEntity(AuthLogin entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the second column, so the key is read at offset+1. With offset 0 that is column
        // 1; with offset 5 it is column 6.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public AuthLogin readEntity(Cursor cursor, int offset) {
        AuthLogin entity = new AuthLogin();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthLogin entity, int offset) {
        // Each setter reads column offset plus its ordinal; a NULL column sets the field to null
        // instead of a default value.
        entity.setEventId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLoginLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPwdLabel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSignupLabel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubmitLabel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGuestLabel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // getShort != 0 turns stored 1 into true and 0 into false. Any other non-zero value also
        // reads as true.
        entity.setPhoto(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setPhotoRequired(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setPhotoSubmit(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // profil is decoded the same way as photo.
        entity.setProfil(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setDescription(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setForgotPwdLabel(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setForgotPwdType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setForgotPwdDesc(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setForgotPwdUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // isMultiLogin is decoded the same way, from column offset+17.
        entity.setIsMultiLogin(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setProfileId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // The final column, offset+19, matching index 20 in bindValues.
        entity.setExplanatoryText(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthLogin entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so aliases SQLite's rowid; the rowId from the insert
        // is written back as the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AuthLogin entity) {
        // A null entity yields a null key instead of throwing.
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

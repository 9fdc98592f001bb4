/*
 * Maps Photobooth objects to the PHOTOBOOTH table through greenDAO, keyed by a String id the
 * caller supplies rather than by a rowid. The Properties ordinals, the createTable column order,
 * the bind indices and the readEntity offsets list the same ten columns in one order, and they
 * must change together. Three Boolean fields are stored as INTEGER 1 or 0 and become Booleans
 * again on read, with null kept as NULL in both directions. Entities attached through a
 * session-built DAO receive that DaoSession.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Photobooth;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PHOTOBOOTH".
*/
public class PhotoboothDao extends AbstractDao<Photobooth, String> {

    public static final String TABLENAME = "PHOTOBOOTH";

    /**
     * Properties of entity Photobooth.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * This key is a TEXT column named "ID", unlike the Long-keyed "_id" tables, so SQLite
         * never generates it.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Cgu = new Property(2, Boolean.class, "cgu", false, "CGU");
        public final static Property CguText = new Property(3, String.class, "cguText", false, "CGU_TEXT");
        public final static Property Intro = new Property(4, Boolean.class, "intro", false, "INTRO");
        public final static Property IntroText = new Property(5, String.class, "introText", false, "INTRO_TEXT");
        public final static Property SendPicture = new Property(6, String.class, "sendPicture", false, "SEND_PICTURE");
        public final static Property Pictures = new Property(7, String.class, "pictures", false, "PICTURES");
        public final static Property IsEnabled = new Property(8, Boolean.class, "isEnabled", false, "IS_ENABLED");
        public final static Property ShareText = new Property(9, String.class, "shareText", false, "SHARE_TEXT");
    };

    /**
     * Jackson leaves this field out of serialization. It is null when the one-argument constructor
     * is used, and attachEntity then passes that null to each entity.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public PhotoboothDao(DaoConfig config) {
        super(config);
    }

    public PhotoboothDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists raises an SQLite error from
        // execSQL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is NOT NULL, so inserting a Photobooth whose id is still null is rejected by SQLite;
        // the id must be set before saving.
        db.execSQL("CREATE TABLE " + constraint + "'PHOTOBOOTH' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'CGU' INTEGER," + // 2: cgu
                "'CGU_TEXT' TEXT," + // 3: cguText
                "'INTRO' INTEGER," + // 4: intro
                "'INTRO_TEXT' TEXT," + // 5: introText
                "'SEND_PICTURE' TEXT," + // 6: sendPicture
                "'PICTURES' TEXT," + // 7: pictures
                "'IS_ENABLED' INTEGER," + // 8: isEnabled
                "'SHARE_TEXT' TEXT);"); // 9: shareText
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PHOTOBOOTH'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Photobooth entity) {
        // A null field leaves its slot unbound, so clearing first stops values from the previously
        // bound entity from leaking into this row.
        stmt.clearBindings();
        // Called before any getter, so changes this hook makes are the values that get bound.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean cgu = entity.getCgu();
        if (cgu != null) {
            // true binds 1 and false binds 0. A null Boolean leaves the slot NULL, so all three
            // states survive a save and reload.
            stmt.bindLong(3, cgu ? 1L: 0L);
        }
 
        String cguText = entity.getCguText();
        if (cguText != null) {
            stmt.bindString(4, cguText);
        }
 
        Boolean intro = entity.getIntro();
        if (intro != null) {
            stmt.bindLong(5, intro ? 1L: 0L);
        }
 
        String introText = entity.getIntroText();
        if (introText != null) {
            stmt.bindString(6, introText);
        }
 
        String sendPicture = entity.getSendPicture();
        if (sendPicture != null) {
            stmt.bindString(7, sendPicture);
        }
 
        String pictures = entity.getPictures();
        if (pictures != null) {
            stmt.bindString(8, pictures);
        }
 
        Boolean isEnabled = entity.getIsEnabled();
        if (isEnabled != null) {
            stmt.bindLong(9, isEnabled ? 1L: 0L);
        }
 
        String shareText = entity.getShareText();
        if (shareText != null) {
            stmt.bindString(10, shareText);
        }
    }

    @Override
    protected void attachEntity(Photobooth entity) {
        super.attachEntity(entity);
        // Gives the entity the same session this DAO was built with, after the base class has
        // attached it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The String key sits in the first column of the entity's block, at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Photobooth readEntity(Cursor cursor, int offset) {
        Photobooth entity = new Photobooth();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Photobooth entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any non-zero stored value reads back as true, so 1 gives true and 0 gives false, while
        // NULL gives null rather than false. getShort is enough because only 1 or 0 is ever
        // written.
        entity.setCgu(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setCguText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIntro(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIntroText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSendPicture(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPictures(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsEnabled(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setShareText(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Photobooth entity, long rowId) {
        // rowId is ignored, because the String key already lives on the entity; the entity is
        // returned unchanged and its id serves as the key.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Photobooth entity) {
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

/*
 * Maps ProfileBadge objects to the fifteen-column PROFILE_BADGE table through greenDAO, with a
 * Long key that is also SQLite's rowid. The Properties ordinals, the createTable column order, the
 * bind indices in bindValues and the cursor offsets in readEntity all describe the same columns in
 * the same order. A column added or moved in one place has to be added or moved in the other
 * three, or values would land in the wrong columns. The single Boolean, wallet, is stored as
 * INTEGER 1 or 0, with null kept as NULL. After an insert the generated rowid is copied back into
 * the entity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.ProfileBadge;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PROFILE_BADGE".
*/
public class ProfileBadgeDao extends AbstractDao<ProfileBadge, Long> {

    public static final String TABLENAME = "PROFILE_BADGE";

    /**
     * Properties of entity ProfileBadge.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is "_id" with ordinal 0, which is why readKey and readEntity take the id
         * from offset plus 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdStructure = new Property(1, String.class, "idStructure", false, "ID_STRUCTURE");
        public final static Property HeaderImage = new Property(2, String.class, "headerImage", false, "HEADER_IMAGE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property SubTitle1 = new Property(4, String.class, "subTitle1", false, "SUB_TITLE1");
        public final static Property SubTitle2 = new Property(5, String.class, "subTitle2", false, "SUB_TITLE2");
        /**
         * The Java-side property names here keep the capitalised spelling "Qrcode", "C128" and
         * "C39", while their columns are QRCODE, C128 and C39.
         */
        public final static Property Qrcode = new Property(6, String.class, "Qrcode", false, "QRCODE");
        public final static Property C128 = new Property(7, String.class, "C128", false, "C128");
        public final static Property C39 = new Property(8, String.class, "C39", false, "C39");
        public final static Property Badge = new Property(9, String.class, "badge", false, "BADGE");
        public final static Property Profil = new Property(10, String.class, "profil", false, "PROFIL");
        public final static Property FooterImage = new Property(11, String.class, "footerImage", false, "FOOTER_IMAGE");
        public final static Property FooterLink = new Property(12, String.class, "footerLink", false, "FOOTER_LINK");
        /**
         * Declared Boolean, so it is stored in an INTEGER column and converted in both bindValues
         * and readEntity.
         */
        public final static Property Wallet = new Property(13, Boolean.class, "wallet", false, "WALLET");
        public final static Property WalletCode = new Property(14, String.class, "walletCode", false, "WALLET_CODE");
    };

    /**
     * Jackson omits this field when serializing. It is null with the one-argument constructor, and
     * attachEntity then hands null to entities.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public ProfileBadgeDao(DaoConfig config) {
        super(config);
    }

    public ProfileBadgeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // If ifNotExists is true, the statement reads "CREATE TABLE IF NOT EXISTS 'PROFILE_BADGE'
        // (...", so a second call is harmless; if false, a second call raises an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases the rowid, so an insert with a null id has its key
        // chosen by SQLite. The other fourteen columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "'PROFILE_BADGE' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_STRUCTURE' TEXT," + // 1: idStructure
                "'HEADER_IMAGE' TEXT," + // 2: headerImage
                "'TITLE' TEXT," + // 3: title
                "'SUB_TITLE1' TEXT," + // 4: subTitle1
                "'SUB_TITLE2' TEXT," + // 5: subTitle2
                "'QRCODE' TEXT," + // 6: Qrcode
                "'C128' TEXT," + // 7: C128
                "'C39' TEXT," + // 8: C39
                "'BADGE' TEXT," + // 9: badge
                "'PROFIL' TEXT," + // 10: profil
                "'FOOTER_IMAGE' TEXT," + // 11: footerImage
                "'FOOTER_LINK' TEXT," + // 12: footerLink
                "'WALLET' INTEGER," + // 13: wallet
                "'WALLET_CODE' TEXT);"); // 14: walletCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error through
        // execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROFILE_BADGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProfileBadge entity) {
        // Since null fields are skipped, clearing first makes them bind as NULL instead of keeping
        // whatever the previous entity left in the reused statement.
        stmt.clearBindings();
        // Runs before the fifteen getters, so the values bound reflect anything this hook changes.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Indices are 1-based: each field binds at its Properties ordinal plus one, from id at
            // 1 up to walletCode at 15.
            stmt.bindLong(1, id);
        }
 
        String idStructure = entity.getIdStructure();
        if (idStructure != null) {
            stmt.bindString(2, idStructure);
        }
 
        String headerImage = entity.getHeaderImage();
        if (headerImage != null) {
            stmt.bindString(3, headerImage);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String subTitle1 = entity.getSubTitle1();
        if (subTitle1 != null) {
            stmt.bindString(5, subTitle1);
        }
 
        String subTitle2 = entity.getSubTitle2();
        if (subTitle2 != null) {
            stmt.bindString(6, subTitle2);
        }
 
        String Qrcode = entity.getQrcode();
        if (Qrcode != null) {
            stmt.bindString(7, Qrcode);
        }
 
        String C128 = entity.getC128();
        if (C128 != null) {
            stmt.bindString(8, C128);
        }
 
        String C39 = entity.getC39();
        if (C39 != null) {
            stmt.bindString(9, C39);
        }
 
        String badge = entity.getBadge();
        if (badge != null) {
            stmt.bindString(10, badge);
        }
 
        String profil = entity.getProfil();
        if (profil != null) {
            stmt.bindString(11, profil);
        }
 
        String footerImage = entity.getFooterImage();
        if (footerImage != null) {
            stmt.bindString(12, footerImage);
        }
 
        String footerLink = entity.getFooterLink();
        if (footerLink != null) {
            stmt.bindString(13, footerLink);
        }
 
        Boolean wallet = entity.getWallet();
        if (wallet != null) {
            // true binds 1 and false binds 0. A null wallet skips the bind and stays NULL, so the
            // column can hold three states.
            stmt.bindLong(14, wallet ? 1L: 0L);
        }
 
        String walletCode = entity.getWalletCode();
        if (walletCode != null) {
            stmt.bindString(15, walletCode);
        }
    }

    @Override
    protected void attachEntity(ProfileBadge entity) {
        super.attachEntity(entity);
        // Once the base class has attached the entity, the entity is given this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProfileBadge readEntity(Cursor cursor, int offset) {
        ProfileBadge entity = new ProfileBadge();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProfileBadge entity, int offset) {
        // Reads each column relative to offset, so the entity can be taken from the middle of a
        // wider cursor row; with offset 2, id comes from column 2 and walletCode from column 16.
        // NULL columns become null fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdStructure(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeaderImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubTitle1(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSubTitle2(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQrcode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setC128(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setC39(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBadge(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProfil(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFooterImage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFooterLink(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Any non-zero stored value reads as true, so 1 gives true and 0 gives false, while NULL
        // gives null rather than false.
        entity.setWallet(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setWalletCode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProfileBadge entity, long rowId) {
        // The insert's rowId equals _id, so it becomes the entity's id and the returned key; a
        // badge inserted with a null id that receives rowid 3 then reports getId() of 3.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ProfileBadge entity) {
        // A null entity produces a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update ProfileBadge rows through this DAO as well as insert
        // them.
        return true;
    }

}

/*
 * Persists Credits objects in the CREDITS table through greenDAO's AbstractDao, keyed by a String
 * _id held in the _ID column. All seven fields are text. bindValues binds them to positions 1 to 7
 * after calling onBeforeSave, and readEntity reads them from cursor offset plus 0 to 6. The key
 * comes from the entity itself, so SQLite's rowid plays no part in identifying a row.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Credits;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CREDITS".
*/
public class CreditsDao extends AbstractDao<Credits, String> {

    public static final String TABLENAME = "CREDITS";

    /**
     * Properties of entity Credits.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The property is named _id but its column is _ID; queries built from this Property use
         * the column name given here.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property Icon = new Property(1, String.class, "icon", false, "ICON");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property Link = new Property(3, String.class, "link", false, "LINK");
        public final static Property Banner = new Property(4, String.class, "banner", false, "BANNER");
        public final static Property BannerLink = new Property(5, String.class, "bannerLink", false, "BANNER_LINK");
        public final static Property BannerColor = new Property(6, String.class, "bannerColor", false, "BANNER_COLOR");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public CreditsDao(DaoConfig config) {
        super(config);
    }

    public CreditsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _ID is TEXT PRIMARY KEY NOT NULL, so two Credits with the same _id cannot both be
        // inserted, and a null _id fails the NOT NULL check.
        db.execSQL("CREATE TABLE " + constraint + "'CREDITS' (" + //
                "'_ID' TEXT PRIMARY KEY NOT NULL," + // 0: _id
                "'ICON' TEXT," + // 1: icon
                "'TEXT' TEXT," + // 2: text
                "'LINK' TEXT," + // 3: link
                "'BANNER' TEXT," + // 4: banner
                "'BANNER_LINK' TEXT," + // 5: bannerLink
                "'BANNER_COLOR' TEXT);"); // 6: bannerColor
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CREDITS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Credits entity) {
        // Clearing first makes every null getter below result in a NULL column instead of a value
        // left from an earlier bind.
        stmt.clearBindings();
        // onBeforeSave runs before any field is read, so its changes are included in what is
        // written.
        entity.onBeforeSave();
 
        String _id = entity.get_id();
        if (_id != null) {
            // Left unbound when null, which the NOT NULL key column then refuses.
            stmt.bindString(1, _id);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(2, icon);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(4, link);
        }
 
        String banner = entity.getBanner();
        if (banner != null) {
            stmt.bindString(5, banner);
        }
 
        String bannerLink = entity.getBannerLink();
        if (bannerLink != null) {
            stmt.bindString(6, bannerLink);
        }
 
        String bannerColor = entity.getBannerColor();
        if (bannerColor != null) {
            stmt.bindString(7, bannerColor);
        }
    }

    @Override
    protected void attachEntity(Credits entity) {
        super.attachEntity(entity);
        // Passes the DAO's session to the entity, or null if this DAO was built with the
        // one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The text key is read straight from the first column at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Credits readEntity(Cursor cursor, int offset) {
        Credits entity = new Credits();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Credits entity, int offset) {
        // Each text column maps to its setter in ordinal order, and a NULL column gives null; a
        // row with only _ID and TEXT set yields a Credits whose other five fields are null.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIcon(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLink(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBanner(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBannerLink(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBannerColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Credits entity, long rowId) {
        // rowId is unused: the key is the _id the entity already held when it was bound.
        return entity.get_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Credits entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows updates, which match rows by the _ID text key.
        return true;
    }

}

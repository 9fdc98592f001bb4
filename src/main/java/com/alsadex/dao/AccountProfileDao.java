/*
 * Maps AccountProfile objects to rows of a four-column SQLite table keyed by a text id, on top of
 * greenDAO's AbstractDao. createTable and dropTable manage the schema. bindValues turns an entity
 * into statement parameters for inserts and updates, and readKey and readEntity turn a cursor row
 * back into a key or an entity. Column order is shared by the Properties ordinals, the CREATE
 * TABLE column list, the 1-based bind indices and the cursor offsets, so all four must change
 * together.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AccountProfile;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ACCOUNT_PROFILE".
*/
public class AccountProfileDao extends AbstractDao<AccountProfile, String> {

    public static final String TABLENAME = "ACCOUNT_PROFILE";

    /**
     * Properties of entity AccountProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key. Ordinal n is read at cursor offset+n and bound at
         * statement index n+1, so BadgeBgColor (3) is bound at 4 and read at offset+3.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property BadgeTxtColor = new Property(2, String.class, "badgeTxtColor", false, "BADGE_TXT_COLOR");
        public final static Property BadgeBgColor = new Property(3, String.class, "badgeBgColor", false, "BADGE_BG_COLOR");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public AccountProfileDao(DaoConfig config) {
        super(config);
    }

    public AccountProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id is TEXT NOT NULL with no generated value, so a row is only accepted when the
        // entity already carries an id.
        db.execSQL("CREATE TABLE " + constraint + "'ACCOUNT_PROFILE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'BADGE_TXT_COLOR' TEXT," + // 2: badgeTxtColor
                "'BADGE_BG_COLOR' TEXT);"); // 3: badgeBgColor
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ACCOUNT_PROFILE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AccountProfile entity) {
        // Clearing first makes every null field skipped below bind as NULL, instead of keeping a
        // value left over from the previous entity that used this statement.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever this hook changes on the entity is what gets
        // written.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String badgeTxtColor = entity.getBadgeTxtColor();
        if (badgeTxtColor != null) {
            stmt.bindString(3, badgeTxtColor);
        }
 
        String badgeBgColor = entity.getBadgeBgColor();
        if (badgeBgColor != null) {
            stmt.bindString(4, badgeBgColor);
        }
    }

    @Override
    protected void attachEntity(AccountProfile entity) {
        super.attachEntity(entity);
        // After the base class has registered the entity, it is given this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Yields null only for a NULL ID column, which the NOT NULL constraint rules out for
        // stored rows.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AccountProfile readEntity(Cursor cursor, int offset) {
        AccountProfile entity = new AccountProfile();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AccountProfile entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBadgeTxtColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBadgeBgColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AccountProfile entity, long rowId) {
        // The key comes from the entity itself, so the SQLite rowId is ignored and nothing is
        // written back.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(AccountProfile entity) {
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

/*
 * Maps Partner objects to rows of the PARTNER SQLite table through greenDAO's AbstractDao, with a
 * Long key that is also SQLite's rowid. The Properties ordinals, the column order in createTable,
 * the bind indices in bindValues and the cursor offsets in readEntity all describe the same eight
 * columns in one order, so changing a column means changing all four together. Writes go through
 * bindValues, and reads go through readKey and readEntity. After an insert, updateKeyAfterInsert
 * copies the new rowid back into the entity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Partner;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PARTNER".
*/
public class PartnerDao extends AbstractDao<Partner, Long> {

    public static final String TABLENAME = "PARTNER";

    /**
     * Properties of entity Partner.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes this the value readKey reads at cursor offset
         * 0; its column is "_id", not "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Desc = new Property(4, String.class, "desc", false, "DESC");
        public final static Property Tel = new Property(5, String.class, "tel", false, "TEL");
        public final static Property Mail = new Property(6, String.class, "mail", false, "MAIL");
        public final static Property Web = new Property(7, String.class, "web", false, "WEB");
    };

    /**
     * Jackson skips this field when serializing. It stays null when the one-argument constructor
     * is used, and attachEntity then passes that null on to entities.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public PartnerDao(DaoConfig config) {
        super(config);
    }

    public PartnerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes "CREATE TABLE IF NOT EXISTS 'PARTNER' (...", so
        // running it on an existing table does nothing instead of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is declared INTEGER PRIMARY KEY it aliases SQLite's rowid, so a row inserted
        // with a NULL id gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "'PARTNER' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'NAME' TEXT," + // 2: name
                "'ICON' TEXT," + // 3: icon
                "'DESC' TEXT," + // 4: desc
                "'TEL' TEXT," + // 5: tel
                "'MAIL' TEXT," + // 6: mail
                "'WEB' TEXT);"); // 7: web
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PARTNER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Partner entity) {
        // Null fields are skipped rather than bound, so without this clear a reused statement
        // would still carry the previous entity's value in those slots; cleared parameters bind as
        // NULL.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever this hook changes on the entity is what gets
        // written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLiteStatement indices start at 1, so each field binds at its Properties ordinal
            // plus one.
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(6, tel);
        }
 
        String mail = entity.getMail();
        if (mail != null) {
            stmt.bindString(7, mail);
        }
 
        String web = entity.getWeb();
        if (web != null) {
            stmt.bindString(8, web);
        }
    }

    @Override
    protected void attachEntity(Partner entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity, and hands it this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Partner readEntity(Cursor cursor, int offset) {
        Partner entity = new Partner();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Partner entity, int offset) {
        // Columns are read relative to offset, so an entity that starts partway through a wider
        // cursor row also works; with offset 5, id comes from column 5 and web from column 12.
        // Each column is null-checked first so that SQL NULL stays null in the entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWeb(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Partner entity, long rowId) {
        // The insert's rowId is the _id value itself, so it is stored on the entity and returned
        // as the key; an entity inserted with a null id that receives rowid 7 then reports getId()
        // of 7.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Partner entity) {
        if(entity != null) {
            // A null entity gives a null key instead of a NullPointerException.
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

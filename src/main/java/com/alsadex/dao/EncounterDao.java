/*
 * Persists Encounter entities in a thirteen-column SQLite table through greenDAO's AbstractDao,
 * keyed by a nullable Long id that SQLite fills in on insert. bindValues writes every non-null
 * field to its positional parameter, readEntity reads the same columns back, and
 * updateKeyAfterInsert copies the generated rowid into the entity. Types without a direct SQLite
 * form are converted on the way in and out: a Date becomes epoch milliseconds and a Boolean
 * becomes 1 or 0. Every field's position must agree across Properties, createTable, bindValues and
 * readEntity, because all four address columns by index only.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Encounter;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ENCOUNTER".
*/
public class EncounterDao extends AbstractDao<Encounter, Long> {

    public static final String TABLENAME = "ENCOUNTER";

    /**
     * Properties of entity Encounter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only key and maps to _id, an alias of the SQLite rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Evt_id is a plain nullable INTEGER column, not a key of this table.
         */
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Firstname = new Property(2, String.class, "firstname", false, "FIRSTNAME");
        public final static Property Lastname = new Property(3, String.class, "lastname", false, "LASTNAME");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property Mail = new Property(5, String.class, "mail", false, "MAIL");
        public final static Property Address = new Property(6, String.class, "address", false, "ADDRESS");
        public final static Property Badge = new Property(7, String.class, "badge", false, "BADGE");
        public final static Property Site = new Property(8, String.class, "site", false, "SITE");
        public final static Property Company = new Property(9, String.class, "company", false, "COMPANY");
        public final static Property Function = new Property(10, String.class, "function", false, "FUNCTION");
        /**
         * The Java type is Date, but the column is INTEGER and holds milliseconds since the epoch.
         */
        public final static Property Date = new Property(11, java.util.Date.class, "date", false, "DATE");
        /**
         * MyCarte is a nullable Boolean kept as INTEGER 0 or 1.
         */
        public final static Property MyCarte = new Property(12, Boolean.class, "myCarte", false, "MY_CARTE");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * daoSession stays null here, so entities attached by this DAO receive a null session.
     */
    public EncounterDao(DaoConfig config) {
        super(config);
    }

    /**
     * This constructor keeps the session both in the base class and in this DAO's own field, which
     * attachEntity reads.
     */
    public EncounterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint makes creation fail if the table already exists, while "IF NOT
        // EXISTS " turns that case into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ENCOUNTER' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'FIRSTNAME' TEXT," + // 2: firstname
                "'LASTNAME' TEXT," + // 3: lastname
                "'PHONE' TEXT," + // 4: phone
                "'MAIL' TEXT," + // 5: mail
                "'ADDRESS' TEXT," + // 6: address
                "'BADGE' TEXT," + // 7: badge
                "'SITE' TEXT," + // 8: site
                "'COMPANY' TEXT," + // 9: company
                "'FUNCTION' TEXT," + // 10: function
                "'DATE' INTEGER," + // 11: date
                "'MY_CARTE' INTEGER);"); // 12: myCarte
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Passing ifExists true makes dropping a missing table a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ENCOUNTER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Encounter entity) {
        // Null fields are never bound, so clearing is what makes them NULL on this reused
        // statement. Unlike some DAOs here, no entity hook runs first, and values come straight
        // from the getters.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, and SQLite then assigns the next rowid on insert.
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String firstname = entity.getFirstname();
        if (firstname != null) {
            stmt.bindString(3, firstname);
        }
 
        String lastname = entity.getLastname();
        if (lastname != null) {
            stmt.bindString(4, lastname);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        String mail = entity.getMail();
        if (mail != null) {
            stmt.bindString(6, mail);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        }
 
        String badge = entity.getBadge();
        if (badge != null) {
            stmt.bindString(8, badge);
        }
 
        String site = entity.getSite();
        if (site != null) {
            stmt.bindString(9, site);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(10, company);
        }
 
        String function = entity.getFunction();
        if (function != null) {
            stmt.bindString(11, function);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // getTime() gives epoch milliseconds, so a Date 1500 ms after the epoch is stored as
            // 1500.
            stmt.bindLong(12, date.getTime());
        }
 
        Boolean myCarte = entity.getMyCarte();
        if (myCarte != null) {
            // true is stored as 1 and false as 0. A null MyCarte leaves the column NULL.
            stmt.bindLong(13, myCarte ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(Encounter entity) {
        super.attachEntity(entity);
        // Each Encounter receives this DAO's session after the base-class attach step.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this entity's block, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Encounter readEntity(Cursor cursor, int offset) {
        Encounter entity = new Encounter();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Encounter entity, int offset) {
        // The NULL check guards every column because the primitive Cursor getters cannot return
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFirstname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBadge(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSite(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCompany(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFunction(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // The stored milliseconds are wrapped in a new Date, the reverse of the getTime() call in
        // bindValues.
        entity.setDate(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        // Any non-zero value reads as true, matching the 1/0 written by bindValues.
        entity.setMyCarte(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Encounter entity, long rowId) {
        // The new rowid is written back into the entity because _id is INTEGER PRIMARY KEY and the
        // rowid is its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Encounter entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update calls for Encounter.
        return true;
    }

}

/*
 * Maps GDPR entities to rows of the GDPR table for greenDAO's AbstractDao, keyed by the Long _id
 * column. Most fields map directly to TEXT or INTEGER columns. The content list is stored as JSON
 * text through FieldSerializer, and the consent flag is stored as 0 or 1. Each Properties ordinal
 * must match the column order in createTable, the 1-based indices in bindValues and the cursor
 * offsets in readEntity. On insert, bindValues fills the statement and updateKeyAfterInsert writes
 * the new row id back; on load, readEntity rebuilds the entity and attachEntity hands it the
 * session.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.GDPR;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

import static com.alsadex.dao.FieldSerializer.deserializeStringList;
import static com.alsadex.dao.FieldSerializer.serializeStringList;

/** 
 * DAO for table "GDPR".
*/
public class GDPRDao extends AbstractDao<GDPR, Long> {

    public static final String TABLENAME = "GDPR";

    /**
     * Properties of entity GDPR.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make _id the entity key that readKey and getKey
         * return.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdEvent = new Property(1, Long.class, "idEvent", false, "ID_EVENT");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        /**
         * Typed as List, but its column is TEXT holding the JSON array text written by
         * serializeStringList.
         */
        public final static Property Content = new Property(3, java.util.List.class, "content", false, "CONTENT");
        public final static Property CheckBoxTxt = new Property(4, String.class, "checkBoxTxt", false, "CHECK_BOX_TXT");
        public final static Property ConsentBtn = new Property(5, String.class, "consentBtn", false, "CONSENT_BTN");
        public final static Property RefuseBtn = new Property(6, String.class, "refuseBtn", false, "REFUSE_BTN");
        public final static Property Version = new Property(7, Integer.class, "version", false, "VERSION");
        /**
         * Boolean, but kept in an INTEGER column as 0 or 1.
         */
        public final static Property Consent = new Property(8, Boolean.class, "consent", false, "CONSENT");
    };

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null to each entity.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public GDPRDao(DaoConfig config) {
        super(config);
    }

    public GDPRDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, SQLite treats it as the row id and assigns one when
        // an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "'GDPR' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_EVENT' INTEGER," + // 1: idEvent
                "'TITLE' TEXT," + // 2: title
                "'CONTENT' TEXT," + // 3: content
                "'CHECK_BOX_TXT' TEXT," + // 4: checkBoxTxt
                "'CONSENT_BTN' TEXT," + // 5: consentBtn
                "'REFUSE_BTN' TEXT," + // 6: refuseBtn
                "'VERSION' INTEGER," + // 7: version
                "'CONSENT' INTEGER);"); // 8: consent
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GDPR'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GDPR entity) {
        // The statement is reused across entities, so old bindings are cleared first; any null
        // field below is then left unbound and stored as NULL.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, one above each property ordinal: id at ordinal 0 binds at
            // 1, consent at ordinal 8 binds at 9.
            stmt.bindLong(1, id);
        }
 
        Long idEvent = entity.getIdEvent();
        if (idEvent != null) {
            stmt.bindLong(2, idEvent);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        List<String> content = entity.getContent();
        if (content != null) {
            // A list of "a" and "b" is bound as the text ["a","b"] at index 4; an empty list binds
            // [] rather than NULL, so it reads back as an empty list.
            stmt.bindString(4, serializeStringList(content));
        }
 
        String checkBoxTxt = entity.getCheckBoxTxt();
        if (checkBoxTxt != null) {
            stmt.bindString(5, checkBoxTxt);
        }
 
        String consentBtn = entity.getConsentBtn();
        if (consentBtn != null) {
            stmt.bindString(6, consentBtn);
        }
 
        String refuseBtn = entity.getRefuseBtn();
        if (refuseBtn != null) {
            stmt.bindString(7, refuseBtn);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            // The Integer widens to long for binding and reads back with getInt, so any int value
            // round-trips.
            stmt.bindLong(8, version);
        }
 
        Boolean consent = entity.getConsent();
        if (consent != null) {
            // true binds 1 and false binds 0; readEntity turns any nonzero value back into true.
            stmt.bindLong(9, consent ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(GDPR entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the cursor; the key is the first of
        // them, and a NULL cell yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GDPR readEntity(Cursor cursor, int offset) {
        GDPR entity = new GDPR();
        // Delegates to the three-argument form so the column mapping lives in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDPR entity, int offset) {
        // Each column is read at offset plus its property ordinal, and a NULL cell gives a null
        // field rather than 0 or an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdEvent(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A NULL cell gives a null list; text that is not a JSON array comes back as a one-element
        // list holding that text.
        entity.setContent(cursor.isNull(offset + 3) ? null : deserializeStringList(cursor.getString(offset + 3)));
        entity.setCheckBoxTxt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setConsentBtn(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRefuseBtn(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVersion(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false.
        entity.setConsent(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GDPR entity, long rowId) {
        // The row id SQLite returned for the insert becomes the entity id, so a new entity gains
        // its key here.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(GDPR entity) {
        // A null entity has no key and yields null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True marks the entity as mutable, so greenDAO may set its key after insert through
        // updateKeyAfterInsert.
        return true;
    }

}

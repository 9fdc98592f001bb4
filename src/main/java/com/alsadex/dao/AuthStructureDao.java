/*
 * Maps AuthStructure objects onto the AUTH_STRUCTURE table through greenDAO's AbstractDao, keyed
 * by a String held in the _ID column. Column order is fixed across createTable, Properties,
 * bindValues and readEntity, so index n in one matches position n in the others. The key is chosen
 * by the caller rather than assigned by SQLite, so updateKeyAfterInsert returns the entity's
 * existing _id and ignores the row id. _queryAuthentRegistration_Structures lists the rows whose
 * ID_AUTH_STRUCTURE equals a given value. It uses a query that is built once, cached, and then
 * rebound per thread.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AuthStructure;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "AUTH_STRUCTURE".
*/
public class AuthStructureDao extends AbstractDao<AuthStructure, String> {

    public static final String TABLENAME = "AUTH_STRUCTURE";

    /**
     * Properties of entity AuthStructure.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; IdAuthStructure at ordinal 1 is the value the to-many
         * query filters on.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property IdAuthStructure = new Property(1, Long.class, "idAuthStructure", false, "ID_AUTH_STRUCTURE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Moderation = new Property(3, String.class, "moderation", false, "MODERATION");
        public final static Property ModerationTitle = new Property(4, String.class, "moderationTitle", false, "MODERATION_TITLE");
        public final static Property ModerationDesc = new Property(5, String.class, "moderationDesc", false, "MODERATION_DESC");
        public final static Property ModerationButton = new Property(6, String.class, "moderationButton", false, "MODERATION_BUTTON");
    };

    /**
     * Jackson leaves this field out; it is null unless the two-argument constructor was used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Created on the first call to the relationship query and reused afterwards.
     */
    private Query<AuthStructure> authentRegistration_StructuresQuery;

    public AuthStructureDao(DaoConfig config) {
        super(config);
    }

    public AuthStructureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _ID is TEXT PRIMARY KEY NOT NULL, so every inserted row needs a non-null string key.
        // ID_AUTH_STRUCTURE is an ordinary nullable INTEGER column.
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_STRUCTURE' (" + //
                "'_ID' TEXT PRIMARY KEY NOT NULL," + // 0: _id
                "'ID_AUTH_STRUCTURE' INTEGER," + // 1: idAuthStructure
                "'TITLE' TEXT," + // 2: title
                "'MODERATION' TEXT," + // 3: moderation
                "'MODERATION_TITLE' TEXT," + // 4: moderationTitle
                "'MODERATION_DESC' TEXT," + // 5: moderationDesc
                "'MODERATION_BUTTON' TEXT);"); // 6: moderationButton
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_STRUCTURE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthStructure entity) {
        // Every parameter is reset to NULL before this entity's values go in, so nulls are written
        // as NULL instead of a leftover binding. onBeforeSave runs before the getters are read.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String _id = entity.get_id();
        if (_id != null) {
            // If _id is null, parameter 1 stays NULL and the NOT NULL key column makes the insert
            // fail.
            stmt.bindString(1, _id);
        }
 
        Long idAuthStructure = entity.getIdAuthStructure();
        if (idAuthStructure != null) {
            stmt.bindLong(2, idAuthStructure);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String moderation = entity.getModeration();
        if (moderation != null) {
            stmt.bindString(4, moderation);
        }
 
        String moderationTitle = entity.getModerationTitle();
        if (moderationTitle != null) {
            stmt.bindString(5, moderationTitle);
        }
 
        String moderationDesc = entity.getModerationDesc();
        if (moderationDesc != null) {
            stmt.bindString(6, moderationDesc);
        }
 
        String moderationButton = entity.getModerationButton();
        if (moderationButton != null) {
            stmt.bindString(7, moderationButton);
        }
    }

    /**
     * Attaches the entity through the base class, then hands it this DAO's session.
     */
    @Override
    protected void attachEntity(AuthStructure entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column 0 holds the key, so it is read straight at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AuthStructure readEntity(Cursor cursor, int offset) {
        AuthStructure entity = new AuthStructure();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthStructure entity, int offset) {
        // Each column is null-checked before reading, so a NULL cell yields a null field instead
        // of a default value.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIdAuthStructure(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModeration(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModerationTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModerationDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setModerationButton(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AuthStructure entity, long rowId) {
        // The row id SQLite returns is not the key here; the entity's own _id is returned
        // unchanged.
        return entity.get_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(AuthStructure entity) {
        if(entity != null) {
            // A null entity gives a null key rather than an exception.
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "structures" to-many relationship of AuthentRegistration. */
    public synchronized List<AuthStructure> _queryAuthentRegistration_Structures(Long idAuthStructure) {
        // The null passed to eq is a placeholder that setParameter overwrites on every call.
        // synchronized prevents two threads from building the cached query at the same time.
        if (authentRegistration_StructuresQuery == null) {
            QueryBuilder<AuthStructure> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdAuthStructure.eq(null));
            authentRegistration_StructuresQuery = queryBuilder.build();
        }
        // Each thread works on its own copy of the cached query, so binding parameter 0 here
        // cannot change another thread's pending query.
        Query<AuthStructure> query = authentRegistration_StructuresQuery.forCurrentThread();
        query.setParameter(0, idAuthStructure);
        // Example: with idAuthStructure 3, the call returns all rows whose ID_AUTH_STRUCTURE is 3,
        // in the order the query yields them, or an empty list if none match.
        return query.list();
    }

}

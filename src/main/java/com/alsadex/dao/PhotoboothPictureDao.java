/*
 * Maps PhotoboothPicture objects to the PHOTOBOOTH_PICTURE table through greenDAO, with a Long key
 * that is SQLite's rowid. It also serves the lookup of every picture that shares one ID_MODULE
 * value. The Properties ordinals, the createTable column order, the bind indices and the
 * readEntity offsets describe the same six columns and must stay in step.
 * _queryPhotobooth_TabPicture builds its query once, keeps it in a field, and binds the module id
 * again on each call.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.PhotoboothPicture;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "PHOTOBOOTH_PICTURE".
*/
public class PhotoboothPictureDao extends AbstractDao<PhotoboothPicture, Long> {

    public static final String TABLENAME = "PHOTOBOOTH_PICTURE";

    /**
     * Properties of entity PhotoboothPicture.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is "_id", declared INTEGER PRIMARY KEY, so it is SQLite's rowid and is
         * filled in automatically when an entity is inserted with a null id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property Prio = new Property(2, Integer.class, "prio", false, "PRIO");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Tb = new Property(4, String.class, "tb", false, "TB");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
    };

    /**
     * Excluded from Jackson serialization. It stays null if this DAO was created with the
     * config-only constructor.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Created on the first call to _queryPhotobooth_TabPicture and reused after that. It is only
     * read or assigned inside that synchronized method.
     */
    private Query<PhotoboothPicture> photobooth_TabPictureQuery;

    public PhotoboothPictureDao(DaoConfig config) {
        super(config);
    }

    public PhotoboothPictureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PHOTOBOOTH_PICTURE' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'PRIO' INTEGER," + // 2: prio
                "'NAME' TEXT," + // 3: name
                "'TB' TEXT," + // 4: tb
                "'URL' TEXT);"); // 5: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PHOTOBOOTH_PICTURE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PhotoboothPicture entity) {
        // Because null fields are skipped, clearing first keeps values bound for an earlier entity
        // from carrying over into this row.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            // The Integer is widened to long for binding and read back with getInt. A null prio
            // leaves the slot NULL.
            stmt.bindLong(3, prio);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String tb = entity.getTb();
        if (tb != null) {
            stmt.bindString(5, tb);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
    }

    @Override
    protected void attachEntity(PhotoboothPicture entity) {
        super.attachEntity(entity);
        // Passes the DAO's session to the entity once the base class has attached it; null if no
        // session was supplied.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PhotoboothPicture readEntity(Cursor cursor, int offset) {
        PhotoboothPicture entity = new PhotoboothPicture();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PhotoboothPicture entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Null checks keep NULL columns as null fields instead of turning them into 0 or a value
        // the cursor makes up.
        entity.setPrio(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTb(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PhotoboothPicture entity, long rowId) {
        // The rowId returned by the insert is the _id, so it is written back into the entity and
        // also returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PhotoboothPicture entity) {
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

    /** Internal query to resolve the "tabPicture" to-many relationship of Photobooth. */
    public synchronized List<PhotoboothPicture> _queryPhotobooth_TabPicture(String idModule) {
        // The first call builds a query of the form ID_MODULE = ? with a null placeholder, and
        // later calls skip building. Because the method is synchronized, two threads can never
        // both build the query and race on the field.
        if (photobooth_TabPictureQuery == null) {
            QueryBuilder<PhotoboothPicture> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdModule.eq(null));
            photobooth_TabPictureQuery = queryBuilder.build();
        }
        // forCurrentThread gives the calling thread its own instance, so binding the parameter
        // here cannot change a query that another thread is running.
        Query<PhotoboothPicture> query = photobooth_TabPictureQuery.forCurrentThread();
        // Replaces the eq(null) placeholder with the real module id; "m1" returns every picture
        // row whose ID_MODULE is "m1". No ordering is added, so the list comes back in whatever
        // order SQLite returns.
        query.setParameter(0, idModule);
        return query.list();
    }

}

/*
 * Maps Comment objects to rows of the COMMENT table, keyed by a string ID the caller supplies
 * rather than by a row id from SQLite. Four things must move together: Property ordinals, the
 * column order in createTable, bind slots (ordinal + 1) and cursor offsets (offset + ordinal). The
 * date is stored as milliseconds since the epoch and rebuilt as a Date on read. The base
 * AbstractDao calls bindValues on writes, readKey and readEntity on loads, and attachEntity to
 * hand each entity the session. A cached query, copied per thread, lists the comments whose
 * ID_LNS_ENTITY matches a given value.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Comment;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "COMMENT".
*/
public class CommentDao extends AbstractDao<Comment, String> {

    /**
     * Must stay equal to the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "COMMENT";

    /**
     * Properties of entity Comment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key property is a String, which is why the DAO's key type is String and the key
         * column is ID rather than _id.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property IdLnsEntity = new Property(1, String.class, "idLnsEntity", false, "ID_LNS_ENTITY");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property Message = new Property(3, String.class, "message", false, "MESSAGE");
        public final static Property Date = new Property(4, java.util.Date.class, "date", false, "DATE");
        public final static Property LikeCount = new Property(5, Integer.class, "likeCount", false, "LIKE_COUNT");
        public final static Property Status = new Property(6, String.class, "status", false, "STATUS");
    };

    /**
     * Jackson skips this field, so any JSON mapping of the DAO leaves the session out.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on first use in _queryLnsEntity_Comments and only touched inside that synchronized
     * method.
     */
    private Query<Comment> lnsEntity_CommentsQuery;

    public CommentDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps its own reference for attachEntity; it stays null when the one-argument constructor is
     * used.
     */
    public CommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL. A row cannot be inserted without an id, and SQLite
        // never fills one in, unlike an INTEGER primary key.
        db.execSQL("CREATE TABLE " + constraint + "'COMMENT' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'ID_LNS_ENTITY' TEXT," + // 1: idLnsEntity
                "'AUTHOR' TEXT," + // 2: author
                "'MESSAGE' TEXT," + // 3: message
                "'DATE' INTEGER," + // 4: date
                "'LIKE_COUNT' INTEGER," + // 5: likeCount
                "'STATUS' TEXT);"); // 6: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMMENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Comment entity) {
        // The statement is reused, so clearing comes first: any field skipped below for being null
        // is written as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        // With a null id, slot 1 stays NULL, which the NOT NULL constraint on ID rejects, so the
        // insert fails.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String idLnsEntity = entity.getIdLnsEntity();
        if (idLnsEntity != null) {
            stmt.bindString(2, idLnsEntity);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // Stored as milliseconds since the epoch. A Date 1500 ms after the epoch is written as
            // 1500, and readEntity turns 1500 back into an equal Date.
            stmt.bindLong(5, date.getTime());
        }
 
        Integer likeCount = entity.getLikeCount();
        if (likeCount != null) {
            // The Integer is widened to long for binding and read back with getInt.
            stmt.bindLong(6, likeCount);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }
    }

    @Override
    protected void attachEntity(Comment entity) {
        super.attachEntity(entity);
        // Hands the entity the session this DAO was built with, or null if it was built with the
        // one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column and is read as a string to match the TEXT ID column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Comment readEntity(Cursor cursor, int offset) {
        Comment entity = new Comment();
        // Delegates to the three-argument form so creation and refresh share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Comment entity, int offset) {
        // isNull is tested first for every column because the cursor getters cannot return null; a
        // NULL column stays null on the entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIdLnsEntity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setLikeCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Comment entity, long rowId) {
        // The row id SQLite reports is ignored. The key is the string id the caller already set,
        // and the entity is left unchanged.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Comment entity) {
        if(entity != null) {
            // A null entity yields a null key instead of throwing.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base DAO run updateKeyAfterInsert and attach the entity after
        // insert.
        return true;
    }

    /** Internal query to resolve the "comments" to-many relationship of LnsEntity. */
    public synchronized List<Comment> _queryLnsEntity_Comments(String idLnsEntity) {
        // Built once, with a null placeholder standing for the ID_LNS_ENTITY value; synchronized
        // keeps concurrent first calls from building it twice.
        if (lnsEntity_CommentsQuery == null) {
            QueryBuilder<Comment> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdLnsEntity.eq(null));
            lnsEntity_CommentsQuery = queryBuilder.build();
        }
        // The per-thread copy lets each thread set its own parameter without affecting others.
        Query<Comment> query = lnsEntity_CommentsQuery.forCurrentThread();
        // Parameter 0 fills the placeholder from eq(null), so the result is every comment whose
        // ID_LNS_ENTITY equals idLnsEntity, or an empty list when none match.
        query.setParameter(0, idLnsEntity);
        return query.list();
    }

}

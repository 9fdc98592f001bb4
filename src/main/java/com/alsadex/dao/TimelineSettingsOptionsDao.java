/*
 * Maps TimelineSettingsOptions objects, a text ID_MODULE and ten Boolean flags, to a twelve-column
 * SQLite table through greenDAO's AbstractDao hooks. SQLite has no boolean column here, so each
 * flag is an INTEGER column. bindValues writes true as 1 and false as 0, and readEntity turns any
 * nonzero value back into true. Null flags stay NULL in both directions, which keeps three states:
 * true, false and unset. Column order is fixed by the Properties ordinals and is shared by
 * createTable, the bind indexes (ordinal + 1) and the cursor offsets.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.TimelineSettingsOptions;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TIMELINE_SETTINGS_OPTIONS".
*/
public class TimelineSettingsOptionsDao extends AbstractDao<TimelineSettingsOptions, Long> {

    public static final String TABLENAME = "TIMELINE_SETTINGS_OPTIONS";

    /**
     * Properties of entity TimelineSettingsOptions.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Key property at ordinal 0; all twelve ordinals must stay in step with the column list in
         * createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        /**
         * Declared Boolean.class, but stored in an INTEGER column because the code binds each flag
         * as 1 or 0.
         */
        public final static Property HasBonjour = new Property(2, Boolean.class, "hasBonjour", false, "HAS_BONJOUR");
        public final static Property HasPosts = new Property(3, Boolean.class, "hasPosts", false, "HAS_POSTS");
        public final static Property HasPushs = new Property(4, Boolean.class, "hasPushs", false, "HAS_PUSHS");
        public final static Property HasText = new Property(5, Boolean.class, "hasText", false, "HAS_TEXT");
        public final static Property HasImg = new Property(6, Boolean.class, "hasImg", false, "HAS_IMG");
        public final static Property HasComments = new Property(7, Boolean.class, "hasComments", false, "HAS_COMMENTS");
        public final static Property HasLikes = new Property(8, Boolean.class, "hasLikes", false, "HAS_LIKES");
        public final static Property IsModerated = new Property(9, Boolean.class, "isModerated", false, "IS_MODERATED");
        public final static Property HasReport = new Property(10, Boolean.class, "hasReport", false, "HAS_REPORT");
        public final static Property HasProfileFeed = new Property(11, Boolean.class, "hasProfileFeed", false, "HAS_PROFILE_FEED");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * This constructor leaves daoSession null, and attachEntity then gives entities a null
     * session.
     */
    public TimelineSettingsOptionsDao(DaoConfig config) {
        super(config);
    }

    public TimelineSettingsOptionsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adds "IF NOT EXISTS " when asked; without it, creating an existing table makes execSQL
        // throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TIMELINE_SETTINGS_OPTIONS' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'HAS_BONJOUR' INTEGER," + // 2: hasBonjour
                "'HAS_POSTS' INTEGER," + // 3: hasPosts
                "'HAS_PUSHS' INTEGER," + // 4: hasPushs
                "'HAS_TEXT' INTEGER," + // 5: hasText
                "'HAS_IMG' INTEGER," + // 6: hasImg
                "'HAS_COMMENTS' INTEGER," + // 7: hasComments
                "'HAS_LIKES' INTEGER," + // 8: hasLikes
                "'IS_MODERATED' INTEGER," + // 9: isModerated
                "'HAS_REPORT' INTEGER," + // 10: hasReport
                "'HAS_PROFILE_FEED' INTEGER);"); // 11: hasProfileFeed
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TIMELINE_SETTINGS_OPTIONS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TimelineSettingsOptions entity) {
        // The many null checks below skip binds. Clearing first makes every skipped flag NULL
        // instead of a value left from the previous entity.
        stmt.clearBindings();
        // Invoked before the getters, so any values it sets on the entity are persisted.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // When the id is null, index 1 stays NULL and SQLite assigns the row id on insert.
            stmt.bindLong(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        Boolean hasBonjour = entity.getHasBonjour();
        if (hasBonjour != null) {
            // A Boolean is stored as a long: TRUE binds 1L, FALSE binds 0L, and null binds
            // nothing, leaving NULL.
            stmt.bindLong(3, hasBonjour ? 1L: 0L);
        }
 
        Boolean hasPosts = entity.getHasPosts();
        if (hasPosts != null) {
            stmt.bindLong(4, hasPosts ? 1L: 0L);
        }
 
        Boolean hasPushs = entity.getHasPushs();
        if (hasPushs != null) {
            stmt.bindLong(5, hasPushs ? 1L: 0L);
        }
 
        Boolean hasText = entity.getHasText();
        if (hasText != null) {
            stmt.bindLong(6, hasText ? 1L: 0L);
        }
 
        Boolean hasImg = entity.getHasImg();
        if (hasImg != null) {
            stmt.bindLong(7, hasImg ? 1L: 0L);
        }
 
        Boolean hasComments = entity.getHasComments();
        if (hasComments != null) {
            stmt.bindLong(8, hasComments ? 1L: 0L);
        }
 
        Boolean hasLikes = entity.getHasLikes();
        if (hasLikes != null) {
            stmt.bindLong(9, hasLikes ? 1L: 0L);
        }
 
        Boolean isModerated = entity.getIsModerated();
        if (isModerated != null) {
            // isModerated has ordinal 9 and binds at index 10, following the same ordinal + 1 rule
            // as the other flags.
            stmt.bindLong(10, isModerated ? 1L: 0L);
        }
 
        Boolean hasReport = entity.getHasReport();
        if (hasReport != null) {
            stmt.bindLong(11, hasReport ? 1L: 0L);
        }
 
        Boolean hasProfileFeed = entity.getHasProfileFeed();
        if (hasProfileFeed != null) {
            // Last flag, ordinal 11 at index 12, matching the final column of createTable.
            stmt.bindLong(12, hasProfileFeed ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(TimelineSettingsOptions entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id produces a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TimelineSettingsOptions readEntity(Cursor cursor, int offset) {
        TimelineSettingsOptions entity = new TimelineSettingsOptions();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimelineSettingsOptions entity, int offset) {
        // The offset is where this entity's twelve columns start in the cursor row; with offset 0
        // the columns map one to one onto the ordinals.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Each flag reads NULL as null and any other value as value != 0. Stored 1 gives true, 0
        // gives false, and a stray 5 would also give true.
        entity.setHasBonjour(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setHasPosts(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setHasPushs(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setHasText(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setHasImg(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setHasComments(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setHasLikes(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIsModerated(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setHasReport(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setHasProfileFeed(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TimelineSettingsOptions entity, long rowId) {
        // Puts the row id SQLite assigned onto the entity so that it matches its row from then on.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TimelineSettingsOptions entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets AbstractDao change the entity, as updateKeyAfterInsert does when it sets the key.
        return true;
    }

}

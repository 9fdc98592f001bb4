/*
 * Maps ProfileSettings entities to the PROFILE_SETTINGS SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id. Writes go through bindValues, which copies each getter into a
 * prepared statement by column position. Reads go through readEntity, which fills an entity from a
 * cursor starting at a given column offset. After an insert, updateKeyAfterInsert copies SQLite's
 * generated row id back into the entity, and attachEntity gives each attached entity the shared
 * DaoSession. The column order in Properties, createTable, bindValues and readEntity must stay
 * identical, because every step addresses columns by index, not by name.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.ProfileSettings;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PROFILE_SETTINGS".
*/
public class ProfileSettingsDao extends AbstractDao<ProfileSettings, Long> {

    /**
     * Must match the table name written out in createTable and dropTable, which repeat it as
     * literals instead of using this constant.
     */
    public static final String TABLENAME = "PROFILE_SETTINGS";

    /**
     * Properties of entity ProfileSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column index: bindValues binds a property at index plus one
         * and readEntity reads it at offset plus index. The fourth argument marks only Id as the
         * primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdLnsEntity = new Property(1, String.class, "IdLnsEntity", false, "ID_LNS_ENTITY");
        public final static Property SendMail = new Property(2, Boolean.class, "sendMail", false, "SEND_MAIL");
        public final static Property SendPush = new Property(3, Boolean.class, "sendPush", false, "SEND_PUSH");
        public final static Property SendPushGlobal = new Property(4, Boolean.class, "sendPushGlobal", false, "SEND_PUSH_GLOBAL");
        public final static Property HasGeoLoc = new Property(5, Boolean.class, "hasGeoLoc", false, "HAS_GEO_LOC");
        public final static Property UpdateMode = new Property(6, String.class, "updateMode", false, "UPDATE_MODE");
        public final static Property DownloadRessources = new Property(7, String.class, "downloadRessources", false, "DOWNLOAD_RESSOURCES");
    };

    /**
     * Marked for Jackson to skip. It stays null when the one-argument constructor is used, and
     * attachEntity then passes null to every entity.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public ProfileSettingsDao(DaoConfig config) {
        super(config);
    }

    public ProfileSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as the row id, so inserting a null id
        // yields a generated one; the four Boolean flags are stored as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "'PROFILE_SETTINGS' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_LNS_ENTITY' TEXT," + // 1: IdLnsEntity
                "'SEND_MAIL' INTEGER," + // 2: sendMail
                "'SEND_PUSH' INTEGER," + // 3: sendPush
                "'SEND_PUSH_GLOBAL' INTEGER," + // 4: sendPushGlobal
                "'HAS_GEO_LOC' INTEGER," + // 5: hasGeoLoc
                "'UPDATE_MODE' TEXT," + // 6: updateMode
                "'DOWNLOAD_RESSOURCES' TEXT);"); // 7: downloadRessources
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROFILE_SETTINGS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProfileSettings entity) {
        // The statement is reused between entities, so clearing first means a field that is null
        // now is written as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever it changes on the entity is what gets
        // stored.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String IdLnsEntity = entity.getIdLnsEntity();
        if (IdLnsEntity != null) {
            stmt.bindString(2, IdLnsEntity);
        }
 
        Boolean sendMail = entity.getSendMail();
        if (sendMail != null) {
            // true binds 1 and false binds 0; readEntity turns any non-zero value back into true,
            // so a stored 2 would also read as true.
            stmt.bindLong(3, sendMail ? 1L: 0L);
        }
 
        Boolean sendPush = entity.getSendPush();
        if (sendPush != null) {
            stmt.bindLong(4, sendPush ? 1L: 0L);
        }
 
        Boolean sendPushGlobal = entity.getSendPushGlobal();
        if (sendPushGlobal != null) {
            stmt.bindLong(5, sendPushGlobal ? 1L: 0L);
        }
 
        Boolean hasGeoLoc = entity.getHasGeoLoc();
        if (hasGeoLoc != null) {
            stmt.bindLong(6, hasGeoLoc ? 1L: 0L);
        }
 
        String updateMode = entity.getUpdateMode();
        if (updateMode != null) {
            stmt.bindString(7, updateMode);
        }
 
        String downloadRessources = entity.getDownloadRessources();
        if (downloadRessources != null) {
            stmt.bindString(8, downloadRessources);
        }
    }

    /**
     * After the base class attaches the entity, the entity receives this DAO's session.
     */
    @Override
    protected void attachEntity(ProfileSettings entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProfileSettings readEntity(Cursor cursor, int offset) {
        ProfileSettings entity = new ProfileSettings();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProfileSettings entity, int offset) {
        // Each column is checked for NULL first, so a missing value becomes a null wrapper rather
        // than 0 or false. Example: with offset 2, id comes from column 2 and downloadRessources
        // from column 9.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdLnsEntity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSendMail(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setSendPush(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSendPushGlobal(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setHasGeoLoc(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setUpdateMode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownloadRessources(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProfileSettings entity, long rowId) {
        // Since _id is the SQLite row id, the rowId returned by the insert is the key; an entity
        // inserted with a null id gets its id set here.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ProfileSettings entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates for this entity type.
        return true;
    }

}

/*
 * Maps PushNotification entities to the PUSH_NOTIFICATION SQLite table through greenDAO's
 * AbstractDao, keyed by a String ID that the caller supplies instead of a generated number.
 * bindValues writes fields into a prepared statement by position, turning the Date into epoch
 * milliseconds. readEntity rebuilds an entity from a cursor at a column offset, turning those
 * milliseconds back into a Date. Because the key lives in the entity, updateKeyAfterInsert ignores
 * the SQLite row id. No onBeforeSave step runs before binding, so entity fields are stored exactly
 * as the getters return them.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.PushNotification;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PUSH_NOTIFICATION".
*/
public class PushNotificationDao extends AbstractDao<PushNotification, String> {

    /**
     * Must match the table name written out in createTable and dropTable, which repeat it as
     * literals.
     */
    public static final String TABLENAME = "PUSH_NOTIFICATION";

    /**
     * Properties of entity PushNotification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the primary key in column ID, not _id, so it is a TEXT key set by the caller and
         * is not the SQLite row id.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        /**
         * Date is kept as an INTEGER count of milliseconds since the epoch, not as text.
         */
        public final static Property Date = new Property(3, java.util.Date.class, "date", false, "DATE");
        public final static Property Status = new Property(4, Integer.class, "status", false, "STATUS");
        public final static Property Target = new Property(5, String.class, "target", false, "TARGET");
        public final static Property Module = new Property(6, String.class, "module", false, "MODULE");
        public final static Property ModuleId = new Property(7, String.class, "moduleId", false, "MODULE_ID");
        public final static Property Submodule = new Property(8, String.class, "submodule", false, "SUBMODULE");
        public final static Property PushCode = new Property(9, Integer.class, "pushCode", false, "PUSH_CODE");
    };

    /**
     * Marked for Jackson to skip; null when the one-argument constructor is used, in which case
     * attachEntity hands null to each entity.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public PushNotificationDao(DaoConfig config) {
        super(config);
    }

    public PushNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so inserting an entity whose id is null fails on the
        // constraint instead of getting a generated key.
        db.execSQL("CREATE TABLE " + constraint + "'PUSH_NOTIFICATION' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'TITLE' TEXT," + // 1: title
                "'MESSAGE' TEXT," + // 2: message
                "'DATE' INTEGER," + // 3: date
                "'STATUS' INTEGER," + // 4: status
                "'TARGET' TEXT," + // 5: target
                "'MODULE' TEXT," + // 6: module
                "'MODULE_ID' TEXT," + // 7: moduleId
                "'SUBMODULE' TEXT," + // 8: submodule
                "'PUSH_CODE' INTEGER);"); // 9: pushCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUSH_NOTIFICATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PushNotification entity) {
        // Clears the values left from the previous entity, so any field skipped below because it
        // is null is written as NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Bind index is the Property ordinal plus one: ordinal 0 binds at 1, and pushCode at
            // ordinal 9 binds at 10.
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // Example: a Date whose getTime() is 1000 is bound as 1000 and readEntity rebuilds it
            // as new Date(1000); no time zone is involved either way.
            stmt.bindLong(4, date.getTime());
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // status and pushCode are Integer and widen to long for binding; readEntity reads them
            // back with getInt.
            stmt.bindLong(5, status);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(6, target);
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(7, module);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(8, moduleId);
        }
 
        String submodule = entity.getSubmodule();
        if (submodule != null) {
            stmt.bindString(9, submodule);
        }
 
        Integer pushCode = entity.getPushCode();
        if (pushCode != null) {
            stmt.bindLong(10, pushCode);
        }
    }

    /**
     * After the base class attaches the entity, the entity receives this DAO's session.
     */
    @Override
    protected void attachEntity(PushNotification entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PushNotification readEntity(Cursor cursor, int offset) {
        PushNotification entity = new PushNotification();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PushNotification entity, int offset) {
        // offset is the cursor column holding ID; the nine other columns follow in Property order,
        // so with offset 0 pushCode is read from column 9.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A NULL DATE stays null rather than becoming the epoch.
        entity.setDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTarget(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setModule(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setModuleId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSubmodule(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPushCode(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PushNotification entity, long rowId) {
        // The String key is already in the entity, so the numeric rowId from the insert is unused
        // and the entity is left unchanged.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(PushNotification entity) {
        // A null entity yields a null key instead of throwing.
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

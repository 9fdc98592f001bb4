/*
 * Persists AuthProfileMenu objects in the AUTH_PROFILE_MENU table through greenDAO's AbstractDao.
 * Unlike its sibling DAOs, it declares no primary key and uses Void as the key type. As a result,
 * readKey, getKey and updateKeyAfterInsert all yield null, and rows are not identified by a key.
 * The columns keep one order across createTable, Properties, bindValues and readEntity.
 * IS_MULTI_LOGIN holds a Boolean as an INTEGER 1 or 0. _queryAuthGeneral_Menu lists every row
 * whose ID_EVENT equals a given value, using one cached query that is re-parameterised on each
 * call.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AuthProfileMenu;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "AUTH_PROFILE_MENU".
*/
public class AuthProfileMenuDao extends AbstractDao<AuthProfileMenu, Void> {

    public static final String TABLENAME = "AUTH_PROFILE_MENU";

    /**
     * Properties of entity AuthProfileMenu.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * No property is flagged as a key; IdEvent is the column the to-many query filters on.
         */
        public final static Property IdEvent = new Property(0, Long.class, "idEvent", false, "ID_EVENT");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property Prio = new Property(3, Integer.class, "prio", false, "PRIO");
        /**
         * Stored as INTEGER 1 or 0 and turned back into a Boolean in readEntity.
         */
        public final static Property IsMultiLogin = new Property(4, Boolean.class, "isMultiLogin", false, "IS_MULTI_LOGIN");
        public final static Property ProfileId = new Property(5, String.class, "profileId", false, "PROFILE_ID");
    };

    /**
     * Ignored by Jackson; null if the DAO was made with the config-only constructor.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built lazily on the first relationship lookup, then reused for every later call.
     */
    private Query<AuthProfileMenu> authGeneral_MenuQuery;

    public AuthProfileMenuDao(DaoConfig config) {
        super(config);
    }

    public AuthProfileMenuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table declares no primary key, so SQLite gives each row only its hidden rowid, which
        // this DAO never reads.
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_PROFILE_MENU' (" + //
                "'ID_EVENT' INTEGER," + // 0: idEvent
                "'TYPE' TEXT," + // 1: type
                "'TEXT' TEXT," + // 2: text
                "'PRIO' INTEGER," + // 3: prio
                "'IS_MULTI_LOGIN' INTEGER," + // 4: isMultiLogin
                "'PROFILE_ID' TEXT);"); // 5: profileId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_PROFILE_MENU'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthProfileMenu entity) {
        // Resetting all parameters to NULL first means only non-null fields carry a value.
        // onBeforeSave runs ahead of the getters so its adjustments are included.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long idEvent = entity.getIdEvent();
        if (idEvent != null) {
            stmt.bindLong(1, idEvent);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            // The Integer widens to long for binding; PRIO comes back through getInt.
            stmt.bindLong(4, prio);
        }
 
        Boolean isMultiLogin = entity.getIsMultiLogin();
        if (isMultiLogin != null) {
            // true binds 1 and false binds 0; a null Boolean stays NULL after clearBindings.
            stmt.bindLong(5, isMultiLogin ? 1L: 0L);
        }
 
        String profileId = entity.getProfileId();
        if (profileId != null) {
            stmt.bindString(6, profileId);
        }
    }

    /**
     * Passes this DAO's session to each entity as it is attached.
     */
    @Override
    protected void attachEntity(AuthProfileMenu entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so no key is read from the cursor.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public AuthProfileMenu readEntity(Cursor cursor, int offset) {
        AuthProfileMenu entity = new AuthProfileMenu();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthProfileMenu entity, int offset) {
        entity.setIdEvent(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrio(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        // Any non-zero stored value reads as true: 1 and 2 both give true, 0 gives false, and NULL
        // gives null.
        entity.setIsMultiLogin(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setProfileId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(AuthProfileMenu entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(AuthProfileMenu entity) {
        // Always null, whatever the entity holds, because the entity has no key field.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true, so the base class treats these entities as updateable.
        return true;
    }

    /** Internal query to resolve the "menu" to-many relationship of AuthGeneral. */
    public synchronized List<AuthProfileMenu> _queryAuthGeneral_Menu(Long idEvent) {
        // The builder gets a null placeholder value, which setParameter below replaces; the
        // synchronized modifier keeps two threads from building the cached query at once.
        if (authGeneral_MenuQuery == null) {
            QueryBuilder<AuthProfileMenu> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdEvent.eq(null));
            authGeneral_MenuQuery = queryBuilder.build();
        }
        // forCurrentThread supplies a copy owned by the calling thread, so setting parameter 0
        // does not disturb another thread using the same cached query.
        Query<AuthProfileMenu> query = authGeneral_MenuQuery.forCurrentThread();
        query.setParameter(0, idEvent);
        // Example: with idEvent 42, this returns every AUTH_PROFILE_MENU row whose ID_EVENT is 42,
        // or an empty list if there are none.
        return query.list();
    }

}

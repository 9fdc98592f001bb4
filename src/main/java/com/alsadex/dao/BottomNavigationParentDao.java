/*
 * Maps BottomNavigationParent objects to rows of the BOTTOM_NAVIGATION_PARENT table, which holds
 * only ID_PARENT and ID_CHILD pairs. The table has no primary key, so the DAO's key type is Void,
 * and every key method returns null. Rows are written by bindValues and read back by readEntity in
 * the two-column order that createTable defines.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.BottomNavigationParent;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "BOTTOM_NAVIGATION_PARENT".
*/
public class BottomNavigationParentDao extends AbstractDao<BottomNavigationParent, Void> {

    public static final String TABLENAME = "BOTTOM_NAVIGATION_PARENT";

    /**
     * Properties of entity BottomNavigationParent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Neither property is marked as the primary key, matching a table with no key column.
         */
        public final static Property IdParent = new Property(0, Long.class, "IdParent", false, "ID_PARENT");
        public final static Property IdChild = new Property(1, Long.class, "IdChild", false, "ID_CHILD");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public BottomNavigationParentDao(DaoConfig config) {
        super(config);
    }

    public BottomNavigationParentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Neither column has a UNIQUE or NOT NULL constraint, so the same parent and child pair
        // can be stored more than once, and either value can be NULL.
        db.execSQL("CREATE TABLE " + constraint + "'BOTTOM_NAVIGATION_PARENT' (" + //
                "'ID_PARENT' INTEGER," + // 0: IdParent
                "'ID_CHILD' INTEGER);"); // 1: IdChild
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOTTOM_NAVIGATION_PARENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BottomNavigationParent entity) {
        // Clearing matters because a null id is skipped below; without it, a reused statement
        // would keep the previous entity's value.
        stmt.clearBindings();
        // Runs before the getters, so any change the entity makes here is what gets written.
        entity.onBeforeSave();
 
        // IdParent binds to position 1 and IdChild to position 2, one above their ordinals.
        Long IdParent = entity.getIdParent();
        if (IdParent != null) {
            stmt.bindLong(1, IdParent);
        }
 
        Long IdChild = entity.getIdChild();
        if (IdChild != null) {
            stmt.bindLong(2, IdChild);
        }
    }

    @Override
    protected void attachEntity(BottomNavigationParent entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No column is read because the entity has no key; the result is always null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public BottomNavigationParent readEntity(Cursor cursor, int offset) {
        BottomNavigationParent entity = new BottomNavigationParent();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BottomNavigationParent entity, int offset) {
        // The parent id is read from offset + 0 and the child id from offset + 1; a NULL column
        // stays null.
        entity.setIdParent(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdChild(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(BottomNavigationParent entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(BottomNavigationParent entity) {
        // Always null, since this entity has no key to report.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}

/*
 * Maps LeadsExportFormat objects to the LEADS_EXPORT_FORMAT table, where each row holds a prefix,
 * a separator and the id of the LeadsExport it belongs to. Besides the usual create, drop, bind
 * and read methods, _queryLeadsExport_ExportFormat lists all rows for one LeadsExport id. It
 * builds that query once, caches it in a field and reuses it with a fresh parameter on each call.
 * Reads and writes follow the Properties ordinals, with cursor columns at offset + n and
 * parameters at n + 1.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LeadsExportFormat;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "LEADS_EXPORT_FORMAT".
*/
public class LeadsExportFormatDao extends AbstractDao<LeadsExportFormat, Long> {

    public static final String TABLENAME = "LEADS_EXPORT_FORMAT";

    /**
     * Properties of entity LeadsExportFormat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Holds the _id of a LeadsExport row in a plain INTEGER column with no foreign key clause,
         * so the database does not check it against LEADS_EXPORT.
         */
        public final static Property IdLeadsExport = new Property(1, Long.class, "idLeadsExport", false, "ID_LEADS_EXPORT");
        public final static Property Prefix = new Property(2, String.class, "prefix", false, "PREFIX");
        public final static Property Separator = new Property(3, String.class, "separator", false, "SEPARATOR");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built lazily on the first relationship lookup and then reused. It is only touched inside the
     * synchronized query method.
     */
    private Query<LeadsExportFormat> leadsExport_ExportFormatQuery;

    public LeadsExportFormatDao(DaoConfig config) {
        super(config);
    }

    public LeadsExportFormatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Keeps the session so attachEntity can pass it to entities.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_EXPORT_FORMAT' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'ID_LEADS_EXPORT' INTEGER," + // 1: idLeadsExport
                "'PREFIX' TEXT," + // 2: prefix
                "'SEPARATOR' TEXT);"); // 3: separator
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_EXPORT_FORMAT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsExportFormat entity) {
        // Clears the bindings left on the reused statement so that null fields below end up NULL.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idLeadsExport = entity.getIdLeadsExport();
        if (idLeadsExport != null) {
            // Parameter 2, for ordinal 1, is the owning export id, and it is left NULL when the
            // entity has none.
            stmt.bindLong(2, idLeadsExport);
        }
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(3, prefix);
        }
 
        String separator = entity.getSeparator();
        if (separator != null) {
            // Separator is the last property, ordinal 3, so it binds at index 4.
            stmt.bindString(4, separator);
        }
    }

    @Override
    protected void attachEntity(LeadsExportFormat entity) {
        super.attachEntity(entity);
        // Links the entity to the session once the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the block at offset, returning null for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsExportFormat readEntity(Cursor cursor, int offset) {
        LeadsExportFormat entity = new LeadsExportFormat();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsExportFormat entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdLeadsExport(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPrefix(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // With offset 0 the separator is read from column 3, and NULL stays null.
        entity.setSeparator(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsExportFormat entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so the insert's row id is the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LeadsExportFormat entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows updates of existing rows through this DAO.
        return true;
    }

    /** Internal query to resolve the "exportFormat" to-many relationship of LeadsExport. */
    public synchronized List<LeadsExportFormat> _queryLeadsExport_ExportFormat(Long idLeadsExport) {
        // synchronized stops two threads from building the query at once and guards the shared
        // cached field.
        if (leadsExport_ExportFormatQuery == null) {
            QueryBuilder<LeadsExportFormat> queryBuilder = queryBuilder();
            // eq(null) only sets up the placeholder for parameter 0, and the real id is supplied
            // on each call below.
            queryBuilder.where(Properties.IdLeadsExport.eq(null));
            leadsExport_ExportFormatQuery = queryBuilder.build();
        }
        // forCurrentThread returns an instance for this thread, so setting its parameter does not
        // disturb a call running on another thread.
        Query<LeadsExportFormat> query = leadsExport_ExportFormatQuery.forCurrentThread();
        // Parameter 0 is the single placeholder from the where clause. With idLeadsExport null,
        // the comparison is against SQL NULL, which is never true, so the list comes back empty.
        query.setParameter(0, idLeadsExport);
        // Loads every matching row: for id 5, all formats whose ID_LEADS_EXPORT is 5, which may be
        // none.
        return query.list();
    }

}

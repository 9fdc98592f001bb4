/*
 * Maps LnsFieldDescription objects to rows of LNS_FIELD_DESCRIPTION for greenDAO, writing them
 * through bindValues and rebuilding them from cursors in readEntity. Unlike the numeric-key
 * tables, the key is a string the caller supplies and SQLite never generates, so an entity must
 * carry its id before insert. Column positions follow the Properties ordinals 0 to 16 throughout.
 * Entities receive the session from the two-argument constructor. Two lazily built, cached queries
 * list descriptions by module id or by section id.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsFieldDescription;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "LNS_FIELD_DESCRIPTION".
*/
public class LnsFieldDescriptionDao extends AbstractDao<LnsFieldDescription, String> {

    public static final String TABLENAME = "LNS_FIELD_DESCRIPTION";

    /**
     * Properties of entity LnsFieldDescription.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the cursor position and one less than the bind index: Max has ordinal
         * 16, is bound at 17 and is read from offset + 16. Id is a String key stored in the column
         * ID, not _id.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        /**
         * A Long, unlike the String module id, so the section lookup binds a number.
         */
        public final static Property IdSection = new Property(2, Long.class, "idSection", false, "ID_SECTION");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        /**
         * Each Boolean property here is kept in an INTEGER column as 1, 0 or NULL.
         */
        public final static Property Searchable = new Property(4, Boolean.class, "searchable", false, "SEARCHABLE");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property Target = new Property(7, String.class, "target", false, "TARGET");
        public final static Property TargetModule = new Property(8, String.class, "targetModule", false, "TARGET_MODULE");
        /**
         * Nullable Integer columns such as this one keep NULL distinct from 0.
         */
        public final static Property Prio = new Property(9, Integer.class, "prio", false, "PRIO");
        public final static Property DisplayType = new Property(10, String.class, "displayType", false, "DISPLAY_TYPE");
        public final static Property Hidden = new Property(11, Boolean.class, "hidden", false, "HIDDEN");
        public final static Property Breadcrumbs = new Property(12, Boolean.class, "breadcrumbs", false, "BREADCRUMBS");
        public final static Property Required = new Property(13, Boolean.class, "required", false, "REQUIRED");
        public final static Property Editable = new Property(14, Boolean.class, "editable", false, "EDITABLE");
        public final static Property Min = new Property(15, Integer.class, "min", false, "MIN");
        public final static Property Max = new Property(16, Integer.class, "max", false, "MAX");
    };

    /**
     * Jackson skips this field. It is null when the one-argument constructor is used, and
     * attachEntity passes that null on.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Each query is created on the first call of its _query method and cached for later calls.
     */
    private Query<LnsFieldDescription> lnsModule_LnsFieldDescriptionListQuery;
    private Query<LnsFieldDescription> lnsSection_LnsFieldDescriptionListQuery;

    public LnsFieldDescriptionDao(DaoConfig config) {
        super(config);
    }

    public LnsFieldDescriptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so a row without an id is rejected, and SQLite keeps
        // its own rowid separate from it. The column order must match the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_FIELD_DESCRIPTION' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'ID_SECTION' INTEGER," + // 2: idSection
                "'TYPE' TEXT," + // 3: type
                "'SEARCHABLE' INTEGER," + // 4: searchable
                "'ICON' TEXT," + // 5: icon
                "'NAME' TEXT," + // 6: name
                "'TARGET' TEXT," + // 7: target
                "'TARGET_MODULE' TEXT," + // 8: targetModule
                "'PRIO' INTEGER," + // 9: prio
                "'DISPLAY_TYPE' TEXT," + // 10: displayType
                "'HIDDEN' INTEGER," + // 11: hidden
                "'BREADCRUMBS' INTEGER," + // 12: breadcrumbs
                "'REQUIRED' INTEGER," + // 13: required
                "'EDITABLE' INTEGER," + // 14: editable
                "'MIN' INTEGER," + // 15: min
                "'MAX' INTEGER);"); // 16: max
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_FIELD_DESCRIPTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsFieldDescription entity) {
        // Clears values left from the previous row, so every null field below is written as NULL.
        stmt.clearBindings();
        // Called before any getter, so what it sets on the entity is what gets stored.
        entity.onBeforeSave();
 
        String id = entity.getId();
        // A null id leaves parameter 1 unbound, and the insert then fails the NOT NULL constraint,
        // because nothing generates this key.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        Long idSection = entity.getIdSection();
        if (idSection != null) {
            stmt.bindLong(3, idSection);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        Boolean searchable = entity.getSearchable();
        if (searchable != null) {
            // true is stored as 1 and false as 0; null is left unbound and becomes NULL.
            stmt.bindLong(5, searchable ? 1L: 0L);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(8, target);
        }
 
        String targetModule = entity.getTargetModule();
        if (targetModule != null) {
            stmt.bindString(9, targetModule);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            // The Integer is widened to long for binding; readEntity narrows it back with getInt.
            stmt.bindLong(10, prio);
        }
 
        String displayType = entity.getDisplayType();
        if (displayType != null) {
            stmt.bindString(11, displayType);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindLong(12, hidden ? 1L: 0L);
        }
 
        Boolean breadcrumbs = entity.getBreadcrumbs();
        if (breadcrumbs != null) {
            stmt.bindLong(13, breadcrumbs ? 1L: 0L);
        }
 
        Boolean required = entity.getRequired();
        if (required != null) {
            stmt.bindLong(14, required ? 1L: 0L);
        }
 
        Boolean editable = entity.getEditable();
        if (editable != null) {
            stmt.bindLong(15, editable ? 1L: 0L);
        }
 
        Integer min = entity.getMin();
        if (min != null) {
            stmt.bindLong(16, min);
        }
 
        Integer max = entity.getMax();
        if (max != null) {
            stmt.bindLong(17, max);
        }
    }

    @Override
    protected void attachEntity(LnsFieldDescription entity) {
        super.attachEntity(entity);
        // The session is given after the base attach; it is null if the one-argument constructor
        // was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the string key from the first column of this entity's block; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsFieldDescription readEntity(Cursor cursor, int offset) {
        // Creates an empty instance and fills it with the overload below.
        LnsFieldDescription entity = new LnsFieldDescription();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsFieldDescription entity, int offset) {
        // Columns are read at offset plus ordinal, so with offset 3 the id comes from column 3 and
        // max from column 19. A NULL column sets null on the entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdSection(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any non-zero stored value reads as true.
        entity.setSearchable(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTarget(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTargetModule(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPrio(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDisplayType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHidden(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setBreadcrumbs(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setRequired(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setEditable(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setMin(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setMax(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsFieldDescription entity, long rowId) {
        // The rowid is ignored: the key is the string already on the entity, so nothing is written
        // back to it.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(LnsFieldDescription entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that these entities can take changes after load or
        // insert.
        return true;
    }

    /** Internal query to resolve the "lnsFieldDescriptionList" to-many relationship of LnsModule. */
    public synchronized List<LnsFieldDescription> _queryLnsModule_LnsFieldDescriptionList(String idModule) {
        // eq(null) just reserves parameter 0; each call then supplies the real module id.
        if (lnsModule_LnsFieldDescriptionListQuery == null) {
            QueryBuilder<LnsFieldDescription> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdModule.eq(null));
            lnsModule_LnsFieldDescriptionListQuery = queryBuilder.build();
        }
        // A per-thread instance, so the parameter set below stays local to this thread.
        Query<LnsFieldDescription> query = lnsModule_LnsFieldDescriptionListQuery.forCurrentThread();
        query.setParameter(0, idModule);
        // Returns every description whose ID_MODULE equals the argument, with no ordering applied.
        return query.list();
    }

    /** Internal query to resolve the "lnsFieldDescriptionList" to-many relationship of LnsSection. */
    public synchronized List<LnsFieldDescription> _queryLnsSection_LnsFieldDescriptionList(Long idSection) {
        if (lnsSection_LnsFieldDescriptionListQuery == null) {
            QueryBuilder<LnsFieldDescription> queryBuilder = queryBuilder();
            // Same pattern, but ID_SECTION is numeric, so the parameter is the Long section id.
            queryBuilder.where(Properties.IdSection.eq(null));
            lnsSection_LnsFieldDescriptionListQuery = queryBuilder.build();
        }
        Query<LnsFieldDescription> query = lnsSection_LnsFieldDescriptionListQuery.forCurrentThread();
        query.setParameter(0, idSection);
        return query.list();
    }

}

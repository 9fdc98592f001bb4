/*
 * Maps Booth objects to rows of the BOOTH SQLite table through greenDAO's AbstractDao, keyed by a
 * Long in the _id column. Writes flow from the entity through bindValues into an insert or update
 * statement, and reads flow from a cursor through readEntity. Both depend on the same
 * twelve-column order that createTable defines and Properties numbers from 0. After an insert the
 * generated row id is copied back into the entity, and each attached entity receives the shared
 * DaoSession. _queryPlan_Booths returns the booths whose MAP_ID equals a given value, reusing one
 * compiled query.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Booth;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "BOOTH".
*/
public class BoothDao extends AbstractDao<Booth, Long> {

    public static final String TABLENAME = "BOOTH";

    /**
     * Properties of entity Booth.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position within the row, which readEntity adds to its
         * offset; true marks the primary key, and the last string must match the column name
         * written in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MapId = new Property(1, String.class, "mapId", false, "MAP_ID");
        public final static Property Link = new Property(2, String.class, "link", false, "LINK");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property ColorFill = new Property(4, Integer.class, "colorFill", false, "COLOR_FILL");
        public final static Property ColorStroke = new Property(5, Integer.class, "colorStroke", false, "COLOR_STROKE");
        public final static Property ColorText = new Property(6, Integer.class, "colorText", false, "COLOR_TEXT");
        public final static Property ShapeType = new Property(7, Integer.class, "shapeType", false, "SHAPE_TYPE");
        public final static Property ShapeValues = new Property(8, String.class, "shapeValues", false, "SHAPE_VALUES");
        public final static Property IboValues = new Property(9, String.class, "iboValues", false, "IBO_VALUES");
        public final static Property IsTriangulateSuccess = new Property(10, Boolean.class, "isTriangulateSuccess", false, "IS_TRIANGULATE_SUCCESS");
        public final static Property InnerBox = new Property(11, String.class, "innerBox", false, "INNER_BOX");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on the first _queryPlan_Booths call and reused afterwards; only that synchronized
     * method reads or writes it.
     */
    private Query<Booth> plan_BoothsQuery;

    /**
     * Leaves daoSession null, so attachEntity then passes null to every entity.
     */
    public BoothDao(DaoConfig config) {
        super(config);
    }

    public BoothDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'BOOTH', so
        // running it against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, so a row inserted with no id
        // receives a generated one.
        db.execSQL("CREATE TABLE " + constraint + "'BOOTH' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'MAP_ID' TEXT," + // 1: mapId
                "'LINK' TEXT," + // 2: link
                "'NAME' TEXT," + // 3: name
                "'COLOR_FILL' INTEGER," + // 4: colorFill
                "'COLOR_STROKE' INTEGER," + // 5: colorStroke
                "'COLOR_TEXT' INTEGER," + // 6: colorText
                "'SHAPE_TYPE' INTEGER," + // 7: shapeType
                "'SHAPE_VALUES' TEXT," + // 8: shapeValues
                "'IBO_VALUES' TEXT," + // 9: iboValues
                "'IS_TRIANGULATE_SUCCESS' INTEGER," + // 10: isTriangulateSuccess
                "'INNER_BOX' TEXT);"); // 11: innerBox
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOOTH'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Booth entity) {
        // Null fields are skipped below, so without clearing, a reused statement would keep the
        // previous entity's value at that position instead of NULL.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever the entity changes in this hook is what gets
        // written.
        entity.onBeforeSave();
 
        // Bind positions are 1-based, one above the Properties ordinal: id goes to 1 and innerBox
        // to 12. A null id leaves position 1 NULL, letting SQLite assign the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindString(2, mapId);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(3, link);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Integer colorFill = entity.getColorFill();
        if (colorFill != null) {
            stmt.bindLong(5, colorFill);
        }
 
        Integer colorStroke = entity.getColorStroke();
        if (colorStroke != null) {
            stmt.bindLong(6, colorStroke);
        }
 
        Integer colorText = entity.getColorText();
        if (colorText != null) {
            stmt.bindLong(7, colorText);
        }
 
        Integer shapeType = entity.getShapeType();
        if (shapeType != null) {
            stmt.bindLong(8, shapeType);
        }
 
        String shapeValues = entity.getShapeValues();
        if (shapeValues != null) {
            stmt.bindString(9, shapeValues);
        }
 
        String iboValues = entity.getIboValues();
        if (iboValues != null) {
            stmt.bindString(10, iboValues);
        }
 
        Boolean isTriangulateSuccess = entity.getIsTriangulateSuccess();
        if (isTriangulateSuccess != null) {
            // Stored as INTEGER: true becomes 1, false 0, and null leaves the column NULL;
            // readEntity turns any non-zero value back into true.
            stmt.bindLong(11, isTriangulateSuccess ? 1L: 0L);
        }
 
        String innerBox = entity.getInnerBox();
        if (innerBox != null) {
            stmt.bindString(12, innerBox);
        }
    }

    @Override
    protected void attachEntity(Booth entity) {
        super.attachEntity(entity);
        // Gives each entity loaded or saved through this DAO the session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset is where this table's columns start in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Booth readEntity(Cursor cursor, int offset) {
        Booth entity = new Booth();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Booth entity, int offset) {
        // Indexes offset + 0 through offset + 11 must follow createTable's column order; with
        // offset 3, for example, NAME is read from cursor column 6. The isNull checks keep SQL
        // NULL as Java null rather than 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMapId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLink(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColorFill(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setColorStroke(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setColorText(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setShapeType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setShapeValues(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIboValues(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsTriangulateSuccess(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setInnerBox(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Booth entity, long rowId) {
        // An entity inserted with a null id carries SQLite's generated id afterwards; for this
        // table the row id and _id are the same value.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Booth entity) {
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

    /** Internal query to resolve the "booths" to-many relationship of Plan. */
    public synchronized List<Booth> _queryPlan_Booths(String mapId) {
        // The synchronized modifier keeps two threads from building the query twice; the null
        // passed to eq is only a placeholder for parameter 0.
        if (plan_BoothsQuery == null) {
            QueryBuilder<Booth> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.MapId.eq(null));
            plan_BoothsQuery = queryBuilder.build();
        }
        // forCurrentThread returns a query instance for the calling thread, so setting its
        // parameter does not disturb another thread using the same cached query.
        Query<Booth> query = plan_BoothsQuery.forCurrentThread();
        query.setParameter(0, mapId);
        return query.list();
    }

}

/*
 * Maps Plan entities to and from the PLAN SQLite table through greenDAO's AbstractDao, keyed by
 * the String ID column. Writes go through bindValues, which fills a prepared statement from the
 * entity's getters. Reads go through readEntity, which turns a cursor row back into a Plan. Both
 * rely on the column order fixed by Properties and createTable: 38 columns, indexed 0 to 37. The
 * deep-load methods add a LEFT JOIN on MAP_MODULE to the plain select, read the Plan columns first
 * and the module columns right after them, and set the module on the Plan. The session from the
 * two-argument constructor is kept, handed to attached entities and used to reach the MapModule
 * DAO, so the deep paths need a DAO built with a session.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Plan;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "PLAN".
*/
public class PlanDao extends AbstractDao<Plan, String> {

    /**
     * Selects all 38 columns under the alias T in the same order as the Properties ordinals, so a
     * cursor from this string can be read by readEntity with offset 0. Callers append their own
     * clause after the trailing space.
     */
    public static final String PROJECTION_DEFAULT = "SELECT T.ID , T.MODULE_ID , T.NAME , T.TYPE , T.HALL , T.IS3D_DEFAULT_ENABLED , T.SORT , T.WALL_HEIGHT , T.ECHELLE , T.IMAGE_URL , T.LOD , T.IMAGE_WIDTH , T.IMAGE_HEIGHT , T.THUMB_URL , T.COLOR_GLOBAL_FILL , T.COLOR_GLOBAL_STROKE , T.COLOR_GLOBAL_TEXT , T.COLOR_HOVER_FILL , T.COLOR_HOVER_STROKE , T.COLOR_HOVER_TEXT , T.COLOR_HIGHLIGHT_FILL , T.COLOR_HIGHLIGHT_STROKE , T.COLOR_HIGHLIGHT_TEXT , T.COLOR_FAVORITE_FILL , T.COLOR_FAVORITE_STROKE , T.COLOR_FAVORITE_TEXT , T.LAT_LON_BOX_NORTH , T.LAT_LON_BOX_SOUTH , T.LAT_LON_BOX_EAST , T.LAT_LON_BOX_WEST , T.LAT_LON_BOX_ROTATION , T.LAT_LON_BOX_ALTITUDE , T.PATHFINDING_SCALE , T.PATHFINDING_X , T.PATHFINDING_Y , T.PATHFINDING_WIDTH , T.PATHFINDING_HEIGHT , T.GEOLOC_TYPE   FROM PLAN T ";
    /**
     * Same column list and order as PROJECTION_DEFAULT, with DISTINCT applied to the selected
     * rows.
     */
    public static final String PROJECTION_DISTINCT = "SELECT DISTINCT(T.ID), T.MODULE_ID, T.NAME, T.TYPE, T.HALL, T.IS3D_DEFAULT_ENABLED, T.SORT, T.WALL_HEIGHT, T.ECHELLE, T.IMAGE_URL, T.LOD, T.IMAGE_WIDTH, T.IMAGE_HEIGHT, T.THUMB_URL, T.COLOR_GLOBAL_FILL, T.COLOR_GLOBAL_STROKE, T.COLOR_GLOBAL_TEXT, T.COLOR_HOVER_FILL, T.COLOR_HOVER_STROKE, T.COLOR_HOVER_TEXT, T.COLOR_HIGHLIGHT_FILL, T.COLOR_HIGHLIGHT_STROKE, T.COLOR_HIGHLIGHT_TEXT, T.COLOR_FAVORITE_FILL, T.COLOR_FAVORITE_STROKE, T.COLOR_FAVORITE_TEXT, T.LAT_LON_BOX_NORTH, T.LAT_LON_BOX_SOUTH, T.LAT_LON_BOX_EAST, T.LAT_LON_BOX_WEST, T.LAT_LON_BOX_ROTATION, T.LAT_LON_BOX_ALTITUDE, T.PATHFINDING_SCALE, T.PATHFINDING_X, T.PATHFINDING_Y, T.PATHFINDING_WIDTH, T.PATHFINDING_HEIGHT, T.GEOLOC_TYPE  FROM PLAN T ";
    /**
     * Like PROJECTION_DISTINCT, but renames the ID column to _id, the column name Android's
     * CursorAdapter requires. The column keeps position 0, so readEntity still reads it by index.
     */
    public static final String PROJECTION_DISTINCT_CURSOR = "SELECT DISTINCT(T.ID) as _id, T.MODULE_ID, T.NAME, T.TYPE, T.HALL, T.IS3D_DEFAULT_ENABLED, T.SORT, T.WALL_HEIGHT, T.ECHELLE, T.IMAGE_URL, T.LOD, T.IMAGE_WIDTH, T.IMAGE_HEIGHT, T.THUMB_URL, T.COLOR_GLOBAL_FILL, T.COLOR_GLOBAL_STROKE, T.COLOR_GLOBAL_TEXT, T.COLOR_HOVER_FILL, T.COLOR_HOVER_STROKE, T.COLOR_HOVER_TEXT, T.COLOR_HIGHLIGHT_FILL, T.COLOR_HIGHLIGHT_STROKE, T.COLOR_HIGHLIGHT_TEXT, T.COLOR_FAVORITE_FILL, T.COLOR_FAVORITE_STROKE, T.COLOR_FAVORITE_TEXT, T.LAT_LON_BOX_NORTH, T.LAT_LON_BOX_SOUTH, T.LAT_LON_BOX_EAST, T.LAT_LON_BOX_WEST, T.LAT_LON_BOX_ROTATION, T.LAT_LON_BOX_ALTITUDE, T.PATHFINDING_SCALE, T.PATHFINDING_X, T.PATHFINDING_Y, T.PATHFINDING_WIDTH, T.PATHFINDING_HEIGHT, T.GEOLOC_TYPE  FROM PLAN T ";
    /**
     * Table name, used unquoted in the projections and quoted in the create and drop statements.
     */
    public static final String TABLENAME = "PLAN";

    /**
     * Session from the two-argument constructor, handed to each attached entity and used to reach
     * the MapModule DAO for deep loads. It stays null with the one-argument constructor, and
     * Jackson skips it when serializing.
     */
    @JsonIgnore
    private DaoSession daoSession;
    /**
     * Builds a DAO without a session, so attachEntity hands entities a null session and the
     * deep-load methods cannot reach the MapModule DAO.
     */
    public PlanDao(DaoConfig config) {
        super(config);
    }
    
    public PlanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept in this class as well as passed to the superclass, since attachEntity and the
        // deep-load code read it from this field.
        this.daoSession = daoSession;
    }

/**
 * Properties of entity Plan.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public static class Properties{
    /**
     * Each Property holds the column's ordinal, Java type, field name, primary-key flag and column
     * name. The ordinal is the cursor index readEntity reads (plus its offset) and one less than
     * the index bindValues binds. Reordering these means changing createTable, bindValues and both
     * readEntity methods to match. Id is the only primary-key property.
     */
    public final static Property Id = new Property(0, String.class, "id", true, "ID");
    public final static Property ModuleId = new Property(1, String.class, "moduleId", false, "MODULE_ID");
    public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
    public final static Property Hall = new Property(4, String.class, "hall", false, "HALL");
    /**
     * Stored in an INTEGER column as 1 or 0, since SQLite has no boolean type.
     */
    public final static Property Is3dDefaultEnabled = new Property(5, Boolean.class, "is3dDefaultEnabled", false, "IS3D_DEFAULT_ENABLED");
    public final static Property Sort = new Property(6, Integer.class, "sort", false, "SORT");
    /**
     * Float properties are stored in REAL columns, widened to double on write and read back with
     * getFloat.
     */
    public final static Property WallHeight = new Property(7, Float.class, "wallHeight", false, "WALL_HEIGHT");
    public final static Property Echelle = new Property(8, Float.class, "echelle", false, "ECHELLE");
    public final static Property ImageUrl = new Property(9, String.class, "imageUrl", false, "IMAGE_URL");
    public final static Property Lod = new Property(10, Integer.class, "lod", false, "LOD");
    public final static Property ImageWidth = new Property(11, Integer.class, "imageWidth", false, "IMAGE_WIDTH");
    public final static Property ImageHeight = new Property(12, Integer.class, "imageHeight", false, "IMAGE_HEIGHT");
    public final static Property ThumbUrl = new Property(13, String.class, "thumbUrl", false, "THUMB_URL");
    public final static Property ColorGlobalFill = new Property(14, Integer.class, "colorGlobalFill", false, "COLOR_GLOBAL_FILL");
    public final static Property ColorGlobalStroke = new Property(15, Integer.class, "colorGlobalStroke", false, "COLOR_GLOBAL_STROKE");
    public final static Property ColorGlobalText = new Property(16, Integer.class, "colorGlobalText", false, "COLOR_GLOBAL_TEXT");
    public final static Property ColorHoverFill = new Property(17, Integer.class, "colorHoverFill", false, "COLOR_HOVER_FILL");
    public final static Property ColorHoverStroke = new Property(18, Integer.class, "colorHoverStroke", false, "COLOR_HOVER_STROKE");
    public final static Property ColorHoverText = new Property(19, Integer.class, "colorHoverText", false, "COLOR_HOVER_TEXT");
    public final static Property ColorHighlightFill = new Property(20, Integer.class, "colorHighlightFill", false, "COLOR_HIGHLIGHT_FILL");
    public final static Property ColorHighlightStroke = new Property(21, Integer.class, "colorHighlightStroke", false, "COLOR_HIGHLIGHT_STROKE");
    public final static Property ColorHighlightText = new Property(22, Integer.class, "colorHighlightText", false, "COLOR_HIGHLIGHT_TEXT");
    public final static Property ColorFavoriteFill = new Property(23, Integer.class, "colorFavoriteFill", false, "COLOR_FAVORITE_FILL");
    public final static Property ColorFavoriteStroke = new Property(24, Integer.class, "colorFavoriteStroke", false, "COLOR_FAVORITE_STROKE");
    public final static Property ColorFavoriteText = new Property(25, Integer.class, "colorFavoriteText", false, "COLOR_FAVORITE_TEXT");
    /**
     * The six LatLonBox values are the only Double properties; they are bound and read as doubles
     * with no narrowing.
     */
    public final static Property LatLonBoxNorth = new Property(26, Double.class, "latLonBoxNorth", false, "LAT_LON_BOX_NORTH");
    public final static Property LatLonBoxSouth = new Property(27, Double.class, "latLonBoxSouth", false, "LAT_LON_BOX_SOUTH");
    public final static Property LatLonBoxEast = new Property(28, Double.class, "latLonBoxEast", false, "LAT_LON_BOX_EAST");
    public final static Property LatLonBoxWest = new Property(29, Double.class, "latLonBoxWest", false, "LAT_LON_BOX_WEST");
    public final static Property LatLonBoxRotation = new Property(30, Double.class, "latLonBoxRotation", false, "LAT_LON_BOX_ROTATION");
    public final static Property LatLonBoxAltitude = new Property(31, Double.class, "latLonBoxAltitude", false, "LAT_LON_BOX_ALTITUDE");
    public final static Property PathfindingScale = new Property(32, Float.class, "pathfindingScale", false, "PATHFINDING_SCALE");
    public final static Property PathfindingX = new Property(33, Integer.class, "pathfindingX", false, "PATHFINDING_X");
    public final static Property PathfindingY = new Property(34, Integer.class, "pathfindingY", false, "PATHFINDING_Y");
    public final static Property PathfindingWidth = new Property(35, Integer.class, "pathfindingWidth", false, "PATHFINDING_WIDTH");
    public final static Property PathfindingHeight = new Property(36, Integer.class, "pathfindingHeight", false, "PATHFINDING_HEIGHT");
    public final static Property GeolocType = new Property(37, String.class, "geolocType", false, "GEOLOC_TYPE");
};

    /**
     * Cached query for _queryMapModule_Maps, built on first use and reused with a new parameter
     * afterwards. Jackson skips it.
     */
    @JsonIgnore
    private Query<Plan> mapModule_MapsQuery;

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals. ID is column 0 and the only key,
        // and because of NOT NULL SQLite rejects an insert whose ID is NULL.
        db.execSQL("CREATE TABLE " + constraint + "'PLAN' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'MODULE_ID' TEXT," + // 1: moduleId
                "'NAME' TEXT," + // 2: name
                "'TYPE' TEXT," + // 3: type
                "'HALL' TEXT," + // 4: hall
                "'IS3D_DEFAULT_ENABLED' INTEGER," + // 5: is3dDefaultEnabled
                "'SORT' INTEGER," + // 6: sort
                "'WALL_HEIGHT' REAL," + // 7: wallHeight
                "'ECHELLE' REAL," + // 8: echelle
                "'IMAGE_URL' TEXT," + // 9: imageUrl
                "'LOD' INTEGER," + // 10: lod
                "'IMAGE_WIDTH' INTEGER," + // 11: imageWidth
                "'IMAGE_HEIGHT' INTEGER," + // 12: imageHeight
                "'THUMB_URL' TEXT," + // 13: thumbUrl
                "'COLOR_GLOBAL_FILL' INTEGER," + // 14: colorGlobalFill
                "'COLOR_GLOBAL_STROKE' INTEGER," + // 15: colorGlobalStroke
                "'COLOR_GLOBAL_TEXT' INTEGER," + // 16: colorGlobalText
                "'COLOR_HOVER_FILL' INTEGER," + // 17: colorHoverFill
                "'COLOR_HOVER_STROKE' INTEGER," + // 18: colorHoverStroke
                "'COLOR_HOVER_TEXT' INTEGER," + // 19: colorHoverText
                "'COLOR_HIGHLIGHT_FILL' INTEGER," + // 20: colorHighlightFill
                "'COLOR_HIGHLIGHT_STROKE' INTEGER," + // 21: colorHighlightStroke
                "'COLOR_HIGHLIGHT_TEXT' INTEGER," + // 22: colorHighlightText
                "'COLOR_FAVORITE_FILL' INTEGER," + // 23: colorFavoriteFill
                "'COLOR_FAVORITE_STROKE' INTEGER," + // 24: colorFavoriteStroke
                "'COLOR_FAVORITE_TEXT' INTEGER," + // 25: colorFavoriteText
                "'LAT_LON_BOX_NORTH' REAL," + // 26: latLonBoxNorth
                "'LAT_LON_BOX_SOUTH' REAL," + // 27: latLonBoxSouth
                "'LAT_LON_BOX_EAST' REAL," + // 28: latLonBoxEast
                "'LAT_LON_BOX_WEST' REAL," + // 29: latLonBoxWest
                "'LAT_LON_BOX_ROTATION' REAL," + // 30: latLonBoxRotation
                "'LAT_LON_BOX_ALTITUDE' REAL," + // 31: latLonBoxAltitude
                "'PATHFINDING_SCALE' REAL," + // 32: pathfindingScale
                "'PATHFINDING_X' INTEGER," + // 33: pathfindingX
                "'PATHFINDING_Y' INTEGER," + // 34: pathfindingY
                "'PATHFINDING_WIDTH' INTEGER," + // 35: pathfindingWidth
                "'PATHFINDING_HEIGHT' INTEGER," + // 36: pathfindingHeight
                "'GEOLOC_TYPE' TEXT);"); // 37: geolocType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail with an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PLAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Plan entity) {
        // The statement is reused between entities, so old bindings are cleared first. Any
        // parameter skipped below for a null value then goes to SQLite as NULL.
        stmt.clearBindings();
        // Calls onBeforeSave on the entity before any getter is read, so any values it sets are
        // the ones bound.
        entity.onBeforeSave();
 
        // Statement parameters are 1-based while Property ordinals are 0-based, so the value for
        // ordinal n is bound at index n + 1. For example, GEOLOC_TYPE (ordinal 37) is bound at 38.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(2, moduleId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String hall = entity.getHall();
        if (hall != null) {
            stmt.bindString(5, hall);
        }
 
        Boolean is3dDefaultEnabled = entity.getIs3dDefaultEnabled();
        if (is3dDefaultEnabled != null) {
            // Converts the Boolean to 1 or 0 for the INTEGER column; readEntity turns any nonzero
            // value back into true.
            stmt.bindLong(6, is3dDefaultEnabled ? 1L: 0L);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            // Integer values widen to long for bindLong, so every int value fits.
            stmt.bindLong(7, sort);
        }
 
        Float wallHeight = entity.getWallHeight();
        if (wallHeight != null) {
            // The Float widens to double for the REAL column, and reading it back with getFloat
            // gives the same float.
            stmt.bindDouble(8, wallHeight);
        }
 
        Float echelle = entity.getEchelle();
        if (echelle != null) {
            stmt.bindDouble(9, echelle);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(10, imageUrl);
        }
 
        Integer lod = entity.getLod();
        if (lod != null) {
            stmt.bindLong(11, lod);
        }
 
        Integer imageWidth = entity.getImageWidth();
        if (imageWidth != null) {
            stmt.bindLong(12, imageWidth);
        }
 
        Integer imageHeight = entity.getImageHeight();
        if (imageHeight != null) {
            stmt.bindLong(13, imageHeight);
        }
 
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(14, thumbUrl);
        }
 
        Integer colorGlobalFill = entity.getColorGlobalFill();
        if (colorGlobalFill != null) {
            stmt.bindLong(15, colorGlobalFill);
        }
 
        Integer colorGlobalStroke = entity.getColorGlobalStroke();
        if (colorGlobalStroke != null) {
            stmt.bindLong(16, colorGlobalStroke);
        }
 
        Integer colorGlobalText = entity.getColorGlobalText();
        if (colorGlobalText != null) {
            stmt.bindLong(17, colorGlobalText);
        }
 
        Integer colorHoverFill = entity.getColorHoverFill();
        if (colorHoverFill != null) {
            stmt.bindLong(18, colorHoverFill);
        }
 
        Integer colorHoverStroke = entity.getColorHoverStroke();
        if (colorHoverStroke != null) {
            stmt.bindLong(19, colorHoverStroke);
        }
 
        Integer colorHoverText = entity.getColorHoverText();
        if (colorHoverText != null) {
            stmt.bindLong(20, colorHoverText);
        }
 
        Integer colorHighlightFill = entity.getColorHighlightFill();
        if (colorHighlightFill != null) {
            stmt.bindLong(21, colorHighlightFill);
        }
 
        Integer colorHighlightStroke = entity.getColorHighlightStroke();
        if (colorHighlightStroke != null) {
            stmt.bindLong(22, colorHighlightStroke);
        }
 
        Integer colorHighlightText = entity.getColorHighlightText();
        if (colorHighlightText != null) {
            stmt.bindLong(23, colorHighlightText);
        }
 
        Integer colorFavoriteFill = entity.getColorFavoriteFill();
        if (colorFavoriteFill != null) {
            stmt.bindLong(24, colorFavoriteFill);
        }
 
        Integer colorFavoriteStroke = entity.getColorFavoriteStroke();
        if (colorFavoriteStroke != null) {
            stmt.bindLong(25, colorFavoriteStroke);
        }
 
        Integer colorFavoriteText = entity.getColorFavoriteText();
        if (colorFavoriteText != null) {
            stmt.bindLong(26, colorFavoriteText);
        }
 
        Double latLonBoxNorth = entity.getLatLonBoxNorth();
        if (latLonBoxNorth != null) {
            stmt.bindDouble(27, latLonBoxNorth);
        }
 
        Double latLonBoxSouth = entity.getLatLonBoxSouth();
        if (latLonBoxSouth != null) {
            stmt.bindDouble(28, latLonBoxSouth);
        }
 
        Double latLonBoxEast = entity.getLatLonBoxEast();
        if (latLonBoxEast != null) {
            stmt.bindDouble(29, latLonBoxEast);
        }
 
        Double latLonBoxWest = entity.getLatLonBoxWest();
        if (latLonBoxWest != null) {
            stmt.bindDouble(30, latLonBoxWest);
        }
 
        Double latLonBoxRotation = entity.getLatLonBoxRotation();
        if (latLonBoxRotation != null) {
            stmt.bindDouble(31, latLonBoxRotation);
        }
 
        Double latLonBoxAltitude = entity.getLatLonBoxAltitude();
        if (latLonBoxAltitude != null) {
            stmt.bindDouble(32, latLonBoxAltitude);
        }
 
        Float pathfindingScale = entity.getPathfindingScale();
        if (pathfindingScale != null) {
            stmt.bindDouble(33, pathfindingScale);
        }
 
        Integer pathfindingX = entity.getPathfindingX();
        if (pathfindingX != null) {
            stmt.bindLong(34, pathfindingX);
        }
 
        Integer pathfindingY = entity.getPathfindingY();
        if (pathfindingY != null) {
            stmt.bindLong(35, pathfindingY);
        }
 
        Integer pathfindingWidth = entity.getPathfindingWidth();
        if (pathfindingWidth != null) {
            stmt.bindLong(36, pathfindingWidth);
        }
 
        Integer pathfindingHeight = entity.getPathfindingHeight();
        if (pathfindingHeight != null) {
            stmt.bindLong(37, pathfindingHeight);
        }
 
        String geolocType = entity.getGeolocType();
        if (geolocType != null) {
            // Last parameter, index 38, matching the 38 columns of createTable.
            stmt.bindString(38, geolocType);
        }
    }

    @Override
    protected void attachEntity(Plan entity) {
        // Runs the superclass's attach step first, then gives the entity this DAO's session, which
        // is null when the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the ID column at the row's offset; a NULL there reads as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Plan readEntity(Cursor cursor, int offset) {
        // Builds the Plan through its all-fields constructor, reading column offset + n for
        // ordinal n. The offset is 0 for a plain PLAN row and nonzero when the Plan columns come
        // after others in a joined row. Each column is checked with isNull first so NULL stays
        // null instead of becoming 0 or false; for example, a NULL SORT gives a null sort rather
        // than 0.
        Plan entity = new Plan( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // moduleId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // hall
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // is3dDefaultEnabled
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // sort
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // wallHeight
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // echelle
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // imageUrl
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // lod
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // imageWidth
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // imageHeight
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // thumbUrl
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // colorGlobalFill
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // colorGlobalStroke
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // colorGlobalText
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // colorHoverFill
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // colorHoverStroke
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // colorHoverText
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // colorHighlightFill
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // colorHighlightStroke
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // colorHighlightText
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // colorFavoriteFill
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // colorFavoriteStroke
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // colorFavoriteText
            cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // latLonBoxNorth
            cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27), // latLonBoxSouth
            cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28), // latLonBoxEast
            cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29), // latLonBoxWest
            cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30), // latLonBoxRotation
            cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31), // latLonBoxAltitude
            cursor.isNull(offset + 32) ? null : cursor.getFloat(offset + 32), // pathfindingScale
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // pathfindingX
            cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // pathfindingY
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // pathfindingWidth
            cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36), // pathfindingHeight
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37) // geolocType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Plan entity, int offset) {
        // Overwrites every field of an existing Plan from the row, id included, with the same
        // offsets and null rules as the constructor-based readEntity. A field whose column is NULL
        // is set to null, not left as it was.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setModuleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHall(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any nonzero stored value reads as true: 1 or 2 both give true, 0 gives false and NULL
        // gives null.
        entity.setIs3dDefaultEnabled(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSort(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setWallHeight(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setEchelle(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setImageUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLod(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setImageWidth(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setImageHeight(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setThumbUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setColorGlobalFill(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setColorGlobalStroke(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setColorGlobalText(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setColorHoverFill(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setColorHoverStroke(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setColorHoverText(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setColorHighlightFill(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setColorHighlightStroke(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setColorHighlightText(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setColorFavoriteFill(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setColorFavoriteStroke(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setColorFavoriteText(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setLatLonBoxNorth(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setLatLonBoxSouth(cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27));
        entity.setLatLonBoxEast(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
        entity.setLatLonBoxWest(cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29));
        entity.setLatLonBoxRotation(cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30));
        entity.setLatLonBoxAltitude(cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31));
        entity.setPathfindingScale(cursor.isNull(offset + 32) ? null : cursor.getFloat(offset + 32));
        entity.setPathfindingX(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setPathfindingY(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setPathfindingWidth(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setPathfindingHeight(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        entity.setGeolocType(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Plan entity, long rowId) {
        // The key is the String ID the entity already carries, so the SQLite row id from the
        // insert is not used; the id must be set before inserting.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Plan entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the greenDAO update methods be used with Plan entities.
        return true;
    }
    
    /** Internal query to resolve the "maps" to-many relationship of MapModule. */
    public synchronized List<Plan> _queryMapModule_Maps(String moduleId) {
        // The query is built once with the first moduleId as its parameter and then cached; later
        // calls only replace parameter 0. The method is synchronized so that one caller cannot
        // change the parameter while another is listing. For example, calls with "m1" and then
        // "m2" build the query on the first call and set parameter 0 to "m2" on the second.
        if (mapModule_MapsQuery == null) {
            QueryBuilder<Plan> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.ModuleId.eq(moduleId));
            mapModule_MapsQuery = queryBuilder.build();
        } else {
            mapModule_MapsQuery.setParameter(0, moduleId);
        }
        // Returns a new list of the Plans whose MODULE_ID equals the given value; a moduleId with
        // no match gives an empty list.
        return mapModule_MapsQuery.list();
    }

    /**
     * Deep select string, built on first use by getSelectDeep and reused after that.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        // Built lazily because it needs the MapModule DAO from daoSession, which must be set; with
        // the one-argument constructor it is null.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Plan columns come first under alias T, in Properties order, so they start at cursor
            // index 0.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // MapModule columns follow under alias T0, starting at index getAllColumns().length,
            // which is the offset loadCurrentDeep uses.
            SqlUtils.appendColumns(builder, "T0", daoSession.getMapModuleDao().getAllColumns());
            builder.append(" FROM PLAN T");
            // A LEFT JOIN keeps Plans whose MODULE_ID is null or has no matching MAP_MODULE row;
            // for those rows every T0 column is NULL.
            builder.append(" LEFT JOIN MAP_MODULE T0 ON T.'MODULE_ID'=T0.'ID'");
            // The trailing space lets callers append a clause such as WHERE directly, as loadDeep
            // and queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Plan loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the Plan from index 0, passing the caller's lock flag through to the superclass.
        Plan entity = loadCurrent(cursor, 0, lock);
        // Here the offset is the Plan column count, 38, so the MapModule columns are read from
        // index 38 on.
        int offset = getAllColumns().length;

        // The module is read through the MapModule DAO at that offset and set on the Plan.
        entity.setModule(loadCurrentOther(daoSession.getMapModuleDao(), cursor, offset));

        return entity;    
    }

    public Plan loadDeep(Long key) {
        // Requires exactly one primary-key column, since only one key value is bound below.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test of T's key column against a single ? placeholder.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The Long key is passed as decimal text, which SQLite compares with the TEXT ID column;
        // for example, a key of 42 matches a row whose ID is "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null and more than one row is an error, so exactly one matching row is
            // needed to return a Plan.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // The message carries the full row count, for example 2 when two rows matched.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Loads with lock true, since this single-entity read holds no identity-scope lock of
            // its own.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Plan objects. */
    public List<Plan> loadAllDeepFromCursor(Cursor cursor) {
        // Pre-sizes the list to the row count. The cursor is left open for the caller to close.
        int count = cursor.getCount();
        List<Plan> list = new ArrayList<Plan>(count);
        
        // An empty cursor returns an empty list without taking the identity-scope lock.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locks the identity scope once for the whole batch and reserves room for all
                // rows, instead of locking per row.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Passes lock false because the lock is already held for the whole loop.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks even when reading a row throws, so the scope is not left locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Wraps loadAllDeepFromCursor and closes the cursor afterwards, whether loading succeeds or
     * throws.
     */
    protected List<Plan> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Plan> queryDeep(String where, String... selectionArg) {
        // The caller's text is appended right after the deep select's trailing space, so it must
        // start with its own keyword such as WHERE and use T for Plan columns and T0 for MapModule
        // columns. Selection arguments fill the ? placeholders in order; for example,
        // queryDeep("WHERE T.MODULE_ID = ?", "m1") returns the Plans of module m1 with their
        // module set.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}

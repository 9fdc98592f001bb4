/*
 * Builds the database reads behind map screens for one event: plans, booths, points of interest,
 * map locations, waypoints and LNS entities placed on plans. Instance methods mostly use the event
 * id and module id given to the constructor, while static methods take the event id as an
 * argument. Most reads open the event's DAO session through Application and use either greenDAO
 * query builders or raw SQL assembled from DAO column names. Entity queries go through
 * Query.internalCreate, which maps rows back into model objects. The booth search methods return
 * raw Cursors that the caller must close, and the start and destination booths come from the
 * shared Bundle rather than the database.
 */
package com.alsadex.data;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.BoothDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.dao.MapModuleDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.PoiDao;
import com.alsadex.dao.WaypointDao;
import com.alsadex.models.Booth;
import com.alsadex.models.GEBooth;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.models.MapLocation;
import com.alsadex.models.MapModule;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.models.Waypoint;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.CursorUtils;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Query helper bound to one event and one map module; both ids are fixed at construction and never
 * change afterwards.
 */
public class MapQueries extends EventContext {
    private long eventId;
    private String moduleId;

    public MapQueries(long eventId, String moduleId) {
        this.eventId = eventId;
        this.moduleId = moduleId;
    }

    @Override
    public String getModuleName() {
        // The module name is the constant "map", the same for every instance regardless of module
        // id.
        return getTypeName();
    }

    @Override
    public String getModuleId() {
        return moduleId;
    }

    /**
     * Primary-key load on the plan DAO of this instance's event; greenDAO returns null when no
     * plan has this id.
     */
    public Plan loadPlan(String planId) {
        return Application.getInstance().getSession(eventId).getPlanDao().load(planId);
    }

    /**
     * Static twin of loadPlan for callers that have an event id but no MapQueries instance.
     */
    public static Plan loadPlan(long eventId, String planId) {
        return Application.getInstance().getSession(eventId).getPlanDao().load(planId);
    }

    /**
     * Plans of this module only, sorted by Sort, then Hall, then Name, so plans with equal Sort
     * values fall back to hall and name. listLazy gives a LazyList that reads entities as they are
     * accessed and keeps its cursor open until it is closed.
     */
    public List<Plan> listPlans() {
        return Application.getInstance().getSession(eventId).getPlanDao().queryBuilder().
                where(PlanDao.Properties.ModuleId.eq(moduleId)).orderAsc(PlanDao.Properties.Sort, PlanDao.Properties.Hall, PlanDao.Properties.Name).listLazy();
    }

    /**
     * Picks the session from the eventId argument, not from the field. Counts booths whose MapId
     * equals planId and returns true for a count of one or more.
     */
    public boolean hasBooths(long eventId, String planId) {
        return Application.getInstance().getSession(eventId).getBoothDao().queryBuilder().where(BoothDao.Properties.MapId.eq(planId)).count() > 0;
    }

    /**
     * Reads from the application's current session, not from the session of the eventId field.
     */
    public MapModule getMapModule() {
        return Application.getInstance().getCurrentSession().getMapModuleDao().load(moduleId);
    }

    // liste des POIs dans et sur un Plan
    private static final String poiSql = "SELECT DISTINCT(T.ID), T.MODULE_ID, T.NAME, T.ICON, T.ICON_SELECTED  FROM POI T  INNER JOIN MAP_LOCATION ml  ON ml." + MapLocationDao.Properties.TargetId.columnName + "=T." + PoiDao.Properties.Id.columnName + " WHERE ml." + MapLocationDao.Properties.MapId.columnName + "=? GROUP BY T." + PoiDao.Properties.Id.columnName;

    /**
     * Binds mapId to the single placeholder. The result is the POIs whose id is the TargetId of a
     * map location on that map; DISTINCT and GROUP BY collapse a POI placed several times into one
     * row. The DAO reads rows by column position, so the SELECT list follows the POI table's
     * column order.
     */
    public List<Poi> listPois(String mapId) {
        return Query.internalCreate(Application.getInstance().getSession(eventId).getPoiDao(),
                poiSql, Arrays.asList(new Object[]{mapId}).toArray()).list();
    }

    /**
     * Null or empty link returns null without running a query. If several booths share the link,
     * the first row of an unordered query is returned.
     */
    public Booth findBoothByLink(String link) {
        if (!TextUtils.isEmpty(link)) {
            List<Booth> booths = Application.getInstance().getSession(eventId).getBoothDao().queryBuilder()
                    .where(BoothDao.Properties.Link.eq(link)).build().list();
            if (!CollectionUtils.isEmptyCollection(booths)) {
                return booths.get(0);
            }
        }
        return null;
    }

    /**
     * Both arguments are dereferenced, so neither may be null. unique() returns null when no booth
     * matches and throws when more than one booth has this map id and link.
     */
    public Booth findBooth(Plan plan, MapLocation mapLocation) {
        return Application.getInstance().getSession(eventId).getBoothDao().queryBuilder()
                .where(BoothDao.Properties.MapId.eq(plan.getId()), BoothDao.Properties.Link.eq(mapLocation.getBoothId())).build().unique();
    }

    /**
     * Yields one row per booth and linked map location, joined on the booth's Link. The LEFT joins
     * keep booths with no location or no entity, leaving the entity name null. The INNER join on
     * PLAN drops booths whose MapId matches no plan, and a booth with several locations can appear
     * more than once.
     */
    private static final String boothSelectSql =
            " SELECT T." + BoothDao.Properties.Id.columnName + ", T." + BoothDao.Properties.MapId.columnName + ", T." + BoothDao.Properties.Name.columnName + ", p." + PlanDao.Properties.Name.columnName
                    + ", T." + BoothDao.Properties.InnerBox.columnName + ", le." + LnsEntityDao.Properties.Name.columnName
                    + " FROM BOOTH T "
                    + " LEFT OUTER JOIN MAP_LOCATION ml ON ml." + MapLocationDao.Properties.BoothId.columnName + "=T." + BoothDao.Properties.Link.columnName
                    + " LEFT OUTER JOIN LNS_ENTITY le ON le." + LnsEntityDao.Properties.Id.columnName + "=ml." + MapLocationDao.Properties.TargetId.columnName
                    + " INNER JOIN PLAN p ON p." + PlanDao.Properties.Id.columnName + "=T." + BoothDao.Properties.MapId.columnName;

    /**
     * The same pattern fills all three placeholders, so a row matches when the entity name, booth
     * name or plan name contains the text. A null entity name makes only its own branch fail.
     */
    private static final String boothFilterSql =
            " WHERE "
                    + " UPPER(le." + LnsEntityDao.Properties.Name.columnName + ") LIKE ? "
                    + " OR UPPER(T." + BoothDao.Properties.Name.columnName + ") LIKE ? "
                    + " OR UPPER(p." + PlanDao.Properties.Name.columnName + ") LIKE ? ";

    /**
     * The first sort key is 1 when the entity name is null or empty and 0 otherwise, so ascending
     * order lists booths with an entity name first. Within each group, rows sort by entity name,
     * then booth name, both uppercased.
     */
    private static final String boothOrderSql =
            " ORDER BY "
                    + "le. " + LnsEntityDao.Properties.Name.columnName + " IS NULL OR le." + LnsEntityDao.Properties.Name.columnName + "="
                    + "'', "
                    + "UPPER(le." + LnsEntityDao.Properties.Name.columnName + ") ASC, "
                    + "UPPER(T." + BoothDao.Properties.Name.columnName + ") ASC";

    /**
     * Same ordering as boothOrderSql, but plan name comes first, which groups results by plan
     * before the entity-name rules apply.
     */
    private static final String boothOrderByPlanSql =
            " ORDER BY "
                    + "UPPER(p." + PlanDao.Properties.Name.columnName + ") ASC, "
                    + "le. " + LnsEntityDao.Properties.Name.columnName + " IS NULL OR le." + LnsEntityDao.Properties.Name.columnName + "="
                    + "'', "
                    + "UPPER(le." + LnsEntityDao.Properties.Name.columnName + ") ASC, "
                    + "UPPER(T." + BoothDao.Properties.Name.columnName + ") ASC";

    /**
     * A null filter becomes "", giving the pattern "%%", which matches any non-null value, so
     * every booth with a non-null booth or plan name is returned. Example: filter "hall" binds
     * "%hall%" to all three placeholders. The returned Cursor is owned by the caller.
     */
    public Cursor searchBooths(final String filter) {
        final String searchSql = boothSelectSql + boothFilterSql + boothOrderSql + ";";
        String text = filter == null ? "" : filter;
        final String arg = "%" + text + "%";
        String[] args = {arg, arg, arg};
        return Application.getInstance().getSession(eventId).getDatabase().rawQuery(searchSql, args);
    }

    /**
     * Same search as searchBooths with the plan-first ordering; the statement is sent without a
     * trailing semicolon.
     */
    public Cursor searchBoothsSorted(final String filter) {
        final String searchSql = boothSelectSql + boothFilterSql + boothOrderByPlanSql;
        String text = filter == null ? "" : filter;
        final String arg = "%" + text + "%";
        String[] args = {arg, arg, arg};
        return Application.getInstance().getSession(eventId).getDatabase().rawQuery(searchSql, args);
    }

    /**
     * Counts distinct LNS entities placed by an "lns" map location in a map module whose IsEnabled
     * is 1. The database comes from the event's DaoMaster instead of its session.
     */
    public static boolean hasLnsEntities(long eventId) {
        String sql =
                "SELECT " +
                        "COUNT(DISTINCT(le." + LnsEntityDao.Properties.Id.columnName + ")) " +
                        "FROM " +
                        "LNS_ENTITY le " +
                        " INNER JOIN MAP_LOCATION ml ON ml." +
                        MapLocationDao.Properties.TargetId.columnName + "=le." + LnsEntityDao.Properties.Id.columnName +
                        " INNER JOIN MAP_MODULE mm ON mm." +
                        MapModuleDao.Properties.Id.columnName + "=ml." + MapLocationDao.Properties.ModuleId.columnName +
                        " WHERE mm." + MapModuleDao.Properties.IsEnabled.columnName + "=1 AND ml." +
                        MapLocationDao.Properties.TargetType.columnName + "=\"lns\"";
        // Kept outside the try so the finally block can close whatever cursor was opened, even
        // when moveToFirst or getInt throws.
        Cursor c = null;
        try {
            c = Application.getInstance().getDaoMaster(eventId).
                    getDatabase().
                    rawQuery(sql, new String[]{});
            // A null cursor or an empty result falls through to false; otherwise the single COUNT
            // column decides.
            if (c != null && c.moveToFirst()) {
                int value = c.getInt(0);
                return value > 0;
            }
        } finally {
            CursorUtils.closeQuietly(c);
        }
        return false;
    }

    /**
     * Returns plans of enabled map modules that hold an "lns" map location whose entity has an
     * MV_LNS row with Favorite equal to the bound value. The SELECT names every plan column in DAO
     * order because rows are read by position, and DISTINCT over the full row leaves one row per
     * plan.
     */
    public static List<Plan> listLnsPlans(long eventId) {
        String sql =
                "SELECT " +
                        "DISTINCT(T.ID), " +
                        "T.MODULE_ID, " +
                        "T.NAME, " +
                        "T.TYPE, " +
                        "T.HALL, " +
                        "T.IS3D_DEFAULT_ENABLED, " +
                        "T.SORT, " +
                        "T.WALL_HEIGHT, " +
                        "T.ECHELLE, " +
                        "T.IMAGE_URL, " +
                        "T.LOD, " +
                        "T.IMAGE_WIDTH, " +
                        "T.IMAGE_HEIGHT, " +
                        "T.THUMB_URL, " +
                        "T.COLOR_GLOBAL_FILL, " +
                        "T.COLOR_GLOBAL_STROKE, " +
                        "T.COLOR_GLOBAL_TEXT, " +
                        "T.COLOR_HOVER_FILL, " +
                        "T.COLOR_HOVER_STROKE, " +
                        "T.COLOR_HOVER_TEXT, " +
                        "T.COLOR_HIGHLIGHT_FILL, " +
                        "T.COLOR_HIGHLIGHT_STROKE, " +
                        "T.COLOR_HIGHLIGHT_TEXT, " +
                        "T.COLOR_FAVORITE_FILL, " +
                        "T.COLOR_FAVORITE_STROKE, " +
                        "T.COLOR_FAVORITE_TEXT, " +
                        "T.LAT_LON_BOX_NORTH, " +
                        "T.LAT_LON_BOX_SOUTH, " +
                        "T.LAT_LON_BOX_EAST, " +
                        "T.LAT_LON_BOX_WEST, " +
                        "T.LAT_LON_BOX_ROTATION, " +
                        "T.LAT_LON_BOX_ALTITUDE, " +
                        "T.PATHFINDING_SCALE, " +
                        "T.PATHFINDING_X, " +
                        "T.PATHFINDING_Y, " +
                        "T.PATHFINDING_WIDTH, " +
                        "T.PATHFINDING_HEIGHT, " +
                        "T.GEOLOC_TYPE " +
                        " FROM PLAN T "
                        + " INNER JOIN LNS_ENTITY le ON ml." +
                        MapLocationDao.Properties.TargetId.columnName + "=le." +
                        LnsEntityDao.Properties.Id.columnName +
                        " INNER JOIN MV_LNS mv ON mv." +
                        MvLnsDao.Properties.EntId.columnName + "=le." +
                        LnsEntityDao.Properties.Id.columnName +
                        " INNER JOIN MAP_LOCATION ml ON ml." +
                        MapLocationDao.Properties.MapId.columnName + "=T." +
                        PlanDao.Properties.Id.columnName +
                        " INNER JOIN MAP_MODULE mm ON mm." +
                        MapModuleDao.Properties.Id.columnName + "=T." +
                        PlanDao.Properties.ModuleId.columnName +
                        " WHERE mm." +
                        MapModuleDao.Properties.IsEnabled.columnName +
                        "=1 AND ml." +
                        MapLocationDao.Properties.TargetType.columnName +
                        "=\"lns\" AND mv." +
                        MvLnsDao.Properties.Favorite.columnName +
                        "=?;";
        List<Object> args = new ArrayList();
        // Fills the single Favorite placeholder; it is bound as the string "1".
        args.add("1");
        return Query.internalCreate(
                Application.getInstance().getSession(eventId).getPlanDao(),
                sql,
                args.toArray()).list();
    }

    /**
     * Loads the full LNS entities placed on planId through an "lns" location and marked favorite
     * in MV_LNS, then returns only their ids. No match yields an empty array.
     */
    public static String[] listLnsEntityIds(long eventId, String planId) {
        String sql =
                "SELECT " +
                        "DISTINCT(T.ID), " +
                        "T.NAME, " +
                        "T.NAME2, " +
                        "T.PRINCIPAL, " +
                        "T.BADGE, " +
                        "T.DESCRIPTION, " +
                        "T.DESCRIPTION2, " +
                        "T.ICON, " +
                        "T.COLOR, " +
                        "T.START_DATE, " +
                        "T.END_DATE, " +
                        "T.HIGHLIGHTED, " +
                        "T.HEADER_IMAGE, " +
                        "T.LIKE_COUNT, " +
                        "T.CHECK_IN_COUNT, " +
                        "T.LIGHT_STATUS, " +
                        "T.MARKERS, " +
                        "T.REDIRECT, " +
                        "T.IS_IN_FOOTER, " +
                        "T.IS_IN_HEADER, " +
                        "T.FOOTER_IMG, " +
                        "T.FOOTER_TITLE, " +
                        "T.FOOTER_TITLE2, " +
                        "T.ID_SHEET_LNS_DESIGN, " +
                        "T.ID_FOOTER_REDIRECT, " +
                        "T.ID_MODULE, " +
                        "T.STRUCTURE_ID, " +
                        "T.STRINGIFIED_USER_OBJECT, " +
                        "T.UNIK, " +
                        "T.PROFILS, " +
                        "T.LOGIN, " +
                        "T.FOOTER, " +
                        "T.FOOTER2, " +
                        "T.FOOTER3, " +
                        "T.STATUS, " +
                        "T.AVAILABILITY, " +
                        "T.LAST_ACTIVITY, " +
                        "T.QRCODE, " +
                        "T.C128, " +
                        "T.C39, " +
                        "T.JWT, " +
                        "T.ID_PROFILE_SETTINGS "
                        + " FROM LNS_ENTITY T "
                        + " INNER JOIN MV_LNS mv ON mv." +
                        MvLnsDao.Properties.EntId.columnName + "=T." +
                        LnsEntityDao.Properties.Id.columnName +
                        " INNER JOIN MAP_LOCATION ml ON ml." +
                        MapLocationDao.Properties.TargetId.columnName + "=T." +
                        LnsEntityDao.Properties.Id.columnName +
                        " WHERE ml." +
                        MapLocationDao.Properties.MapId.columnName +
                        "=? AND ml." +
                        MapLocationDao.Properties.TargetType.columnName +
                        "=\"lns\" AND mv." +
                        MvLnsDao.Properties.Favorite.columnName +
                        "=?;";
        // Arguments follow placeholder order: the map id for MapId, then "1" for Favorite.
        List<Object> args = new ArrayList();
        args.add(planId);
        args.add("1");
        List<LnsEntity> entities = Query.internalCreate(
                Application.getInstance().getSession(eventId).getLnsEntityDao(),
                sql,
                args.toArray()).list();
        // The array is sized from the result list, so the loop fills every slot in query order.
        String[] entityIds = new String[entities.size()];
        int entityIndex = 0;
        for (LnsEntity entity : entities) {
            entityIds[entityIndex] = entity.getId();
            entityIndex++;
        }
        return entityIds;
    }

    /**
     * Like listLnsEntityIds, but without the favorite filter, and restricted through
     * ALNS_ENTITY_CATEGORY to entities linked to categoryId. The category is compared with LIKE,
     * so a plain id matches itself, while % or _ inside it act as wildcards.
     */
    public static String[] listLnsEntityIdsByCategory(long eventId, String planId, String categoryId) {
        String sql =
                "SELECT " +
                        "DISTINCT(T.ID), " +
                        "T.NAME, " +
                        "T.NAME2, " +
                        "T.PRINCIPAL, " +
                        "T.BADGE, " +
                        "T.DESCRIPTION, " +
                        "T.DESCRIPTION2, " +
                        "T.ICON, " +
                        "T.COLOR, " +
                        "T.START_DATE, " +
                        "T.END_DATE, " +
                        "T.HIGHLIGHTED, " +
                        "T.HEADER_IMAGE, " +
                        "T.LIKE_COUNT, " +
                        "T.CHECK_IN_COUNT, " +
                        "T.LIGHT_STATUS, " +
                        "T.MARKERS, " +
                        "T.REDIRECT, " +
                        "T.IS_IN_FOOTER, " +
                        "T.IS_IN_HEADER, " +
                        "T.FOOTER_IMG, " +
                        "T.FOOTER_TITLE, " +
                        "T.FOOTER_TITLE2, " +
                        "T.ID_SHEET_LNS_DESIGN, " +
                        "T.ID_FOOTER_REDIRECT, " +
                        "T.ID_MODULE, " +
                        "T.STRUCTURE_ID, " +
                        "T.STRINGIFIED_USER_OBJECT, " +
                        "T.UNIK, " +
                        "T.PROFILS, " +
                        "T.LOGIN, " +
                        "T.FOOTER, " +
                        "T.FOOTER2, " +
                        "T.FOOTER3, " +
                        "T.STATUS, " +
                        "T.AVAILABILITY, " +
                        "T.LAST_ACTIVITY, " +
                        "T.QRCODE, " +
                        "T.C128, " +
                        "T.C39, " +
                        "T.JWT, " +
                        "T.ID_PROFILE_SETTINGS " +
                        " FROM LNS_ENTITY T " +
                        " INNER JOIN MAP_LOCATION ml ON ml." +
                        MapLocationDao.Properties.TargetId.columnName + "=T." +
                        LnsEntityDao.Properties.Id.columnName +
                        " INNER JOIN ALNS_ENTITY_CATEGORY aec ON aec.ID_CATEGORY LIKE ? " +
                        "AND aec.ID_ENTITY = T.ID " +
                        " WHERE ml." +
                        MapLocationDao.Properties.MapId.columnName +
                        "=? AND ml." +
                        MapLocationDao.Properties.TargetType.columnName +
                        "=\"lns\"";

        // categoryId goes first because the placeholder in the JOIN condition comes before the
        // MapId placeholder in WHERE.
        List<Object> args = new ArrayList();
        args.add(categoryId);
        args.add(planId);
        List<LnsEntity> entities = Query.internalCreate(
                Application.getInstance().getSession(eventId).getLnsEntityDao(),
                sql,
                args.toArray()).list();
        String[] entityIds = new String[entities.size()];
        int entityIndex = 0;
        for (LnsEntity entity : entities) {
            entityIds[entityIndex] = entity.getId();
            entityIndex++;
        }
        return entityIds;
    }

    /**
     * Loads every map module of the event, enabled or not; true when there is at least one.
     */
    public static boolean hasMapModules(long eventId) {
        final List<MapModule> mapModules = Application.getInstance().
                getSession(eventId).
                getMapModuleDao().loadAll();
        return !CollectionUtils.isEmptyCollection(mapModules);
    }

    /**
     * Uses the eventId argument, not the field. Returns true at the first LNS module whose
     * settings have HasColorPlan set to true. A null module, null settings or a null flag counts
     * as false.
     */
    public boolean hasColorPlan(long eventId) {
        List<LnsModule> modules = Application.getInstance().
                getSession(eventId).
                getLnsModuleDao().loadAll();

        for (LnsModule module : modules) {
            if (module != null &&
                    module.getSettings() != null &&
                    BooleanUtils.orFalseIfNull(module.getSettings().getHasColorPlan())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no plan has this id; otherwise the plan's module id, which may itself be
     * null.
     */
    public static String getPlanModuleId(long eventId, String planId) {
        Plan plan = Application.getInstance().getSession(eventId).getPlanDao().load(planId);
        if (plan != null) {
            return plan.getModuleId();
        }
        return null;
    }

    /**
     * Reads the Serializable stored under "key_bundle_start" in the shared Bundle. A missing key
     * gives null, and a value of another type makes the cast throw.
     */
    public static GEBooth getStartBooth() {
        Bundle sharedBundle = Application.getSharedBundle();
        return (GEBooth) sharedBundle.getSerializable("key_bundle_start");
    }

    /**
     * Same as getStartBooth, but for the "key_bundle_destination" key.
     */
    public static GEBooth getDestinationBooth() {
        Bundle sharedBundle = Application.getSharedBundle();
        return (GEBooth) sharedBundle.getSerializable("key_bundle_destination");
    }

    /**
     * The query has no placeholders, so an empty argument array is passed. waypointSql is a static
     * field, so it is set at class initialisation even though it is declared below.
     */
    public static List<Waypoint> listWaypoints(long eventId) {
        return Query.internalCreate(
                Application.getInstance().getSession(eventId).getWaypointDao(), waypointSql, new ArrayList().toArray()).list();
    }

    /**
     * Keeps only waypoints whose SourceId matches a map location id and orders them by that
     * location's map id. Waypoints leaving the same map therefore come out together.
     */
    private static final String waypointSql = "SELECT DISTINCT(T._id), T.SOURCE_ID, T.DESTINATION_ID, T.MODULE_ID, T.DISTANCE "
            + " FROM WAYPOINT T "
            + " INNER JOIN MAP_LOCATION ml ON ml." + MapLocationDao.Properties.Id.columnName + "=T." + WaypointDao.Properties.SourceId.columnName
            + " ORDER BY ml." + MapLocationDao.Properties.MapId.columnName
            + ";";

    public static String getTypeName() {
        return "map";
    }

    /**
     * Map locations on mapId that point at LNS entities whose ids are in lnsEntityIds, for example
     * the ids returned by listLnsEntityIds.
     */
    public List<MapLocation> listMapLocations(String mapId, String[] lnsEntityIds) {
        return Application.getInstance().getSession(eventId).getMapLocationDao().queryBuilder()
                .where(MapLocationDao.Properties.MapId.eq(mapId), MapLocationDao.Properties.TargetType.eq("lns"), MapLocationDao.Properties.TargetId.in(lnsEntityIds)).build().list();
    }

    /**
     * A null plan yields an empty string rather than null.
     */
    public static String getPlanName(Plan plan) {
        if (plan != null) {
            return plan.getName();
        }
        return "";
    }
}

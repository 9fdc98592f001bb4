/*
 * Streams one map module object with Jackson, reading its scalar fields directly and handing each
 * child collection to its own method, which writes rows through the shared DaoSession as it reads.
 * Plans come from the "elements" object. Each plan's booths and walls are stored while the plan
 * object is still open, so the plan row is written only after its closing brace. The module row is
 * likewise written last, after all its children. The inherited currentName field is reused by
 * every loop and only holds the right key just after each nextToken.
 */
package com.alsadex.mappers.module;

import android.graphics.Color;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.common.state.LoadingEvent;
import com.alsadex.common.geometry.ShapeCoordinateCodec;
import com.alsadex.dao.BoothDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.PoiDao;
import com.alsadex.dao.WallDao;
import com.alsadex.dao.WaypointDao;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.base.BaseMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.Booth;
import com.alsadex.models.MapLocation;
import com.alsadex.models.MapModule;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.models.Wall;
import com.alsadex.models.Waypoint;
import com.alsadex.modules.map.gl.MapShape;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.CollectionUtils;

import timber.log.Timber;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.util.Iterator;

/**
 * Maps the map module JSON into Plan, Booth, Wall, Waypoint, Poi and MapLocation rows. When
 * replaceExisting is set, each child list first deletes the rows it owns, so a sync replaces them
 * instead of adding duplicates.
 */
public class MapModuleMapper extends BaseMapper {

    public MapModuleMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
        super(totalSize, session, eventId, replaceExisting);
    }
    
    /**
     * Each recognised key advances once with nextToken so the parser sits on the value before it
     * is read or handed on. Under replaceExisting the child deletes filter by module.getId(), so
     * "_id" has to come before "pois", "locations", "links" and "waypoints"; otherwise the delete
     * matches a null module id and the old rows stay. In replace mode the module insert overwrites
     * an earlier row with the same id.
     */
    public MapModule parseMapModule(JsonParser jp) throws MapperException {
        Timber.i("Parsing Map module...");
        
        MapModule module = new MapModule();
        
        try {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                currentName = jp.getCurrentName();
                if (currentName == null)
                    continue;
                if ("_id".equals(currentName)) {
                    jp.nextToken();
                    module.setId(jp.getValueAsString());
                } else if ("name".equals(currentName)) {
                    jp.nextToken();
                    module.setName(jp.getValueAsString());
                    if (replaceExisting){
                        // The progress event carries the total byte count and the module name, and
                        // is posted only during a replacing sync.
                        EventBus.getDefault().post(new LoadingEvent(totalBytes, jp.getValueAsString(), false));
                    }                
                } else if ("isAvailable".equals(currentName)) {
                    jp.nextToken();
                    module.setIsEnabled(jp.getValueAsBoolean());
                } else if ("pois".equals(currentName)) {
                    jp.nextToken();
                    parsePois(module, jp);
                } else if ("locations".equals(currentName)) {
                    jp.nextToken();
                    parseLocations(module, jp);
                } else if ("links".equals(currentName)) {
                    jp.nextToken();
                    parseLinks(module, jp);
                } else if ("waypoints".equals(currentName)) {
                    jp.nextToken();
                    parseWaypoints(module, jp);
                } else if ("elements".equals(currentName)) {
                    jp.nextToken();
                    parseElements(module, jp);
                } else 
                    jp.skipChildren();
                // Runs after every key, including the skipped ones.
                reportProgress(jp);
            }
            if (replaceExisting) {
                session.getMapModuleDao().insertOrReplace(module);
            } else {
                session.getMapModuleDao().insert(module);
            }
        } catch (IOException e) {
            // Rows written before a read failure are not removed here; the failure reaches the
            // caller as MapperException.
            throw new MapperException(e);
        }
        
        Timber.i("Map module parsed successfully");
        return module;
    }

    /**
     * Handles the "elements" object, where "delete" lists plan ids to remove and "list" holds the
     * plans to store. Keys are handled in document order, so a delete that follows the list can
     * remove plans just written from the same payload if their ids overlap.
     */
    private void parseElements(MapModule module, JsonParser jp) throws IOException {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            currentName = jp.getCurrentName();
            if (currentName == null)
                continue;
            if ("delete".equals(currentName)) {
                jp.nextToken();
                deleteMapEntries(module, jp);
            } else if ("list".equals(currentName)) {
                jp.nextToken();
                parsePlans(module, jp);
            }
        }
    }
    
    /**
     * Each array element is one plan object. Defaults for wall height, the 3D flag and pathfinding
     * scale are set first so they hold when a key is absent, and a later key simply overwrites
     * them. parseBooths and parseWalls delete by plan.getId(), so "_id" or "id" must come before
     * "booths" and "walls" for a replacing sync to clear the plan's old shapes.
     */
    private void parsePlans(MapModule module, JsonParser jp) throws IOException {
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            Plan plan = new Plan();
            plan.setModule(module);
            plan.setWallHeight(0f); // default value
            plan.setIs3dDefaultEnabled(false); // default value
            plan.setPathfindingScale(0.25f); // default value
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                currentName = jp.getCurrentName();
                if (currentName == null)
                    continue;
                if ("_id".equals(currentName) || "id".equals(currentName)) {
                    jp.nextToken();
                    plan.setId(jp.getValueAsString());
                } else if ("name".equals(currentName)) {
                    jp.nextToken();
                    plan.setName(jp.getValueAsString());
                } else if ("type".equals(currentName)) {
                    jp.nextToken();
                    plan.setType(jp.getValueAsString());
                } else if ("is3dDefaultEnabled".equals(currentName)) {
                    jp.nextToken();
                    plan.setIs3dDefaultEnabled(jp.getValueAsBoolean());
                } else if ("wallHeight".equals(currentName)) {
                    jp.nextToken();
                    plan.setWallHeight((float) jp.getValueAsDouble());
                } else if ("echelle".equals(currentName)) {
                    jp.nextToken();
                    plan.setEchelle((float) jp.getValueAsDouble());
                } else if ("hall".equals(currentName)) {
                    jp.nextToken();
                    plan.setHall(jp.getValueAsString());
                } else if ("sort".equals(currentName)) {
                    jp.nextToken();
                    // A sort value that cannot be read as an int becomes 0.
                    plan.setSort(jp.getValueAsInt(0));
                } else if ("thumb".equals(currentName)) {
                    jp.nextToken();
                    plan.setThumbUrl(jp.getValueAsString());
                } else if ("img".equals(currentName)) {
                    jp.nextToken();
                    // The img object is read as a tree. Each of url, w, h and lod is optional, and
                    // lod falls back to 1 when its value cannot be read as an int.
                    JsonNode img = jp.readValueAsTree();
                    if(img.hasNonNull("url"))
                    	plan.setImageUrl(img.get("url").textValue());
                    if(img.hasNonNull("w"))
                    	plan.setImageWidth(img.get("w").asInt(0));
                    if(img.hasNonNull("h"))
                    	plan.setImageHeight(img.get("h").asInt(0));
                    if(img.hasNonNull("lod"))
                    	plan.setLod(img.get("lod").asInt(1));
                } else if ("colors".equals(currentName)) {
                    jp.nextToken();
                    // Requires all four groups (global, hover, highlight, fav), each with fill,
                    // stroke and text, because get returns null for a missing key and the chained
                    // textValue call depends on it. Fill and stroke go through parseOpaqueColor,
                    // while text uses parseColorOrDefault; both are given transparent as the
                    // fallback.
                    JsonNode colors = jp.readValueAsTree();
                    JsonNode global = colors.get("global");
                    JsonNode hover = colors.get("hover");
                    JsonNode highlight = colors.get("highlight");
                    JsonNode fav = colors.get("fav");
                    
                    plan.setColorGlobalFill(ColorUtils.parseOpaqueColor(global.get("fill").textValue(), Color.TRANSPARENT));
                    plan.setColorGlobalStroke(ColorUtils.parseOpaqueColor(global.get("stroke").textValue(), Color.TRANSPARENT));
                    plan.setColorGlobalText(ColorUtils.parseColorOrDefault(global.get("text").textValue(), Color.TRANSPARENT));
                    
                    plan.setColorHoverFill(ColorUtils.parseOpaqueColor(hover.get("fill").textValue(), Color.TRANSPARENT));
                    plan.setColorHoverStroke(ColorUtils.parseOpaqueColor(hover.get("stroke").textValue(), Color.TRANSPARENT));
                    plan.setColorHoverText(ColorUtils.parseColorOrDefault(hover.get("text").textValue(), Color.TRANSPARENT));
                    
                    plan.setColorHighlightFill(ColorUtils.parseOpaqueColor(highlight.get("fill").textValue(), Color.TRANSPARENT));
                    plan.setColorHighlightStroke(ColorUtils.parseOpaqueColor(highlight.get("stroke").textValue(), Color.TRANSPARENT));
                    plan.setColorHighlightText(ColorUtils.parseColorOrDefault(highlight.get("text").textValue(), Color.TRANSPARENT));
                    
                    plan.setColorFavoriteFill(ColorUtils.parseOpaqueColor(fav.get("fill").textValue(), Color.TRANSPARENT));
                    plan.setColorFavoriteStroke(ColorUtils.parseOpaqueColor(fav.get("stroke").textValue(), Color.TRANSPARENT));
                    plan.setColorFavoriteText(ColorUtils.parseColorOrDefault(fav.get("text").textValue(), Color.TRANSPARENT));
                } else if ("geoloc".equals(currentName)) {
                    jp.nextToken();
                    // The six box keys must be present; asDouble falls back to 0.0 only when a
                    // present value is not numeric. Type is optional.
                    JsonNode geoloc = jp.readValueAsTree();
                    plan.setLatLonBoxNorth(geoloc.get("north").asDouble(0.0));
                    plan.setLatLonBoxSouth(geoloc.get("south").asDouble(0.0));
                    plan.setLatLonBoxWest(geoloc.get("west").asDouble(0.0));
                    plan.setLatLonBoxEast(geoloc.get("east").asDouble(0.0));
                    plan.setLatLonBoxAltitude(geoloc.get("altitude").asDouble(0.0));
                    plan.setLatLonBoxRotation(geoloc.get("rotation").asDouble(0.0));
                    if (geoloc.hasNonNull("type")) {
                        plan.setGeolocType(geoloc.get("type").textValue());
                    }
                } else if ("pf".equals(currentName)) {
                    jp.nextToken();
                    // Only keys that are present overwrite the plan, so without "scale" the 0.25
                    // default set above stays.
                    JsonNode pf = jp.readValueAsTree();
                    if (pf.hasNonNull("scale")) {
                        plan.setPathfindingScale((float) pf.get("scale").asDouble(0.0));
                    }
                    if (pf.hasNonNull("height")) {
                        plan.setPathfindingHeight(pf.get("height").asInt(0));
                    }
                    if (pf.hasNonNull("width")) {
                        plan.setPathfindingWidth(pf.get("width").asInt(0));
                    }
                    if (pf.hasNonNull("x")) {
                        plan.setPathfindingX(pf.get("x").asInt(0));
                    }
                    if (pf.hasNonNull("y")) {
                        plan.setPathfindingY(pf.get("y").asInt(0));
                    }
                } else if ("booths".equals(currentName)) {
                    jp.nextToken();
                    parseBooths(plan, jp);
                } else if ("walls".equals(currentName)) {
                    jp.nextToken();
                    parseWalls(plan, jp);
                } else 
                    jp.skipChildren();
            }
            // Runs after the nested booth and wall calls, which were given this Plan object
            // through setMap.
            if (replaceExisting) {
                session.getPlanDao().insertOrReplace(plan);
            } else {
                session.getPlanDao().insert(plan);
            }
            reportProgress(jp);
        }
    }
    
    /**
     * Reads the whole walls array as a tree and stores one row per element. Every element is
     * encoded as a polyline whatever it holds, and the same type code is stored on the wall that
     * was used to encode it. In replace mode the plan's old walls are deleted first.
     */
    private void parseWalls(Plan plan, JsonParser jp) throws IOException {
        if (replaceExisting) {
            session.getWallDao().queryBuilder().where(WallDao.Properties.MapId.eq(plan.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        JsonNode wallNode = jp.readValueAsTree();
        Iterator<JsonNode> iterator = wallNode.elements();
        while(iterator.hasNext()) {
            Wall wall = new Wall();
            wall.setMap(plan);
            int type = ShapeCoordinateCodec.getShapeTypeCode("polyline");
            String values = ShapeCoordinateCodec.encode(type, iterator.next());
            wall.setShapeType(type);
            wall.setShapeValues(values);
            session.getWallDao().insert(wall);
        }
    }

    /**
     * Streams booth objects one at a time and reads each one as a tree. A booth without "type"
     * gets no shape values but is still triangulated and inserted.
     */
    private void parseBooths(Plan plan, JsonParser jp) throws IOException {
        if (replaceExisting) {
            session.getBoothDao().queryBuilder().where(BoothDao.Properties.MapId.eq(plan.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            JsonNode boothNode = jp.readValueAsTree();
            Booth booth = new Booth();
            booth.setMap(plan);
            if (boothNode.hasNonNull("link")) {
                booth.setLink(boothNode.get("link").textValue());
            }
            if (boothNode.hasNonNull("stroke")) {
                booth.setColorStroke(ColorUtils.parseOpaqueColor(boothNode.get("stroke").textValue(), Color.TRANSPARENT));
            }
            if (boothNode.hasNonNull("fill")) {
                booth.setColorFill(ColorUtils.parseOpaqueColor(boothNode.get("fill").textValue(), Color.TRANSPARENT));
            }
            if (boothNode.hasNonNull("name")) {
                booth.setName(boothNode.get("name").textValue());
            }
            if (boothNode.hasNonNull("innerBox")) {
                // innerBox is always encoded with shape code 3, whatever the booth's own type is.
                booth.setInnerBox(ShapeCoordinateCodec.encode(3, boothNode.get("innerBox")));
            }
            if (boothNode.hasNonNull("type")) {
                int type = ShapeCoordinateCodec.getShapeTypeCode(boothNode.get("type").textValue());
                // these shape types carry their coordinates under "points"
                if (type == 1 || type == 2)
                    boothNode = boothNode.get("points");
                String values = ShapeCoordinateCodec.encode(type, boothNode);
                booth.setShapeType(type);
                booth.setShapeValues(values);
            }
            // Triangulation runs before the insert so that the index string is stored in the same
            // row.
            triangulateBooth(booth);
            session.getBoothDao().insert(booth);
            reportProgress(jp);
        }
    }
    
    /**
     * Builds a MapShape from the encoded shape and the booth's current index string. On success
     * the triangle indices are joined into one string, using the U+001E character as separator.
     * Otherwise the booth keeps its previous index value and only a warning naming its link is
     * logged.
     */
    private void triangulateBooth(Booth booth) {
        MapShape mapShape = new MapShape();
        mapShape.loadShape(booth.getShapeValues(), booth.getIboValues());
        if (mapShape.isValid()) {
            booth.setIboValues(StringUtils.join(mapShape.getTriangleIndices(), '\u001e'));
        } else {
            Timber.w("Impossible to triangulate booth %s", booth.getLink());
        }
    }

    private void deleteMapEntries(MapModule module, JsonParser jp) throws IOException {
        // The id array is read even when nothing will be deleted, so the parser still moves past
        // it.
        String[] mapIds = jp.readValueAs(String[].class);
        
        if (!replaceExisting)
            return;
        
        // For each map id, walls and booths are removed before the plan row they point to.
        for (String mapId : mapIds) {
            session.getWallDao().queryBuilder().where(WallDao.Properties.MapId.eq(mapId)).buildDelete().executeDeleteWithoutDetachingEntities();
            session.getBoothDao().queryBuilder().where(BoothDao.Properties.MapId.eq(mapId)).buildDelete().executeDeleteWithoutDetachingEntities();
            session.getPlanDao().queryBuilder().where(PlanDao.Properties.Id.eq(mapId)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Binds the whole array to Waypoint objects through Jackson data binding, then attaches the
     * module to each one before a single transactional insert. An empty array writes nothing.
     */
    private void parseWaypoints(MapModule module, JsonParser jp) throws IOException {
        if (replaceExisting) {
            session.getWaypointDao().queryBuilder().where(WaypointDao.Properties.ModuleId.eq(module.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        Waypoint[] waypoints = jp.readValueAs(Waypoint[].class);
        for (Waypoint waypoint : waypoints)
            waypoint.setModule(module);
        
        if (!CollectionUtils.isEmptyArray(waypoints))
            session.getWaypointDao().insertInTx(waypoints);
    }

    /**
     * Links share the MapLocation table with locations and are told apart by targetType "map".
     * This delete therefore leaves the "lns" and "poi" rows from parseLocations untouched, and
     * that method's delete leaves these rows alone. Rows go in with plain insert, unlike
     * locations.
     */
    private void parseLinks(MapModule module, JsonParser jp) throws IOException {
        if (replaceExisting) {
            session.getMapLocationDao().queryBuilder()
                .where(MapLocationDao.Properties.ModuleId.eq(module.getId()))
                .where(MapLocationDao.Properties.TargetType.eq("map"))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        
        // Link ids are built as mapId + "." + boothId + "." + the link's index in the array, so a
        // link without booth_id gets "null" there, e.g. "m1.null.0", and two links to the same map
        // get distinct ids. When booth_id is present, booth_map_id is also required or this throws.
        int index = 0;
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            JsonNode linkNode = jp.readValueAsTree();
            // map_id must be present in every link.
            String mapId = linkNode.get("map_id").textValue();
            String boothId = null;
            if (linkNode.hasNonNull("booth_id")) {
                boothId = linkNode.get("booth_id").textValue();
            }
            
            MapLocation mapLocation = new MapLocation();
            mapLocation.setModule(module);
            mapLocation.setBoothId(boothId);
            mapLocation.setTargetType("map");
            mapLocation.setId(mapId+"."+boothId+"."+index++); // create an arbitrary ID
            mapLocation.setTargetId(mapId);
            if (linkNode.hasNonNull("booth_id")) {
                mapLocation.setMapId(linkNode.get("booth_map_id").textValue());
            }
            if (linkNode.hasNonNull("x")) {
                mapLocation.setX(linkNode.get("x").floatValue());
            }
            if (linkNode.hasNonNull("y")) {
                mapLocation.setY(linkNode.get("y").floatValue());
            }
            
            session.getMapLocationDao().insert(mapLocation);
        }
    }
    
    /**
     * Each location needs "_id" and "map_id". poi_id wins over lns_id when both are set. With
     * neither, targetType stays unset, and such a row falls outside the delete filter above on the
     * next replacing sync. Rows use insertOrReplace, so a repeated _id overwrites the earlier row.
     */
    private void parseLocations(MapModule module, JsonParser jp) throws IOException {
        if (replaceExisting) {
            session.getMapLocationDao().queryBuilder()
                .where(MapLocationDao.Properties.ModuleId.eq(module.getId()),
                       MapLocationDao.Properties.TargetType.in("lns", "poi"))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            JsonNode locationNode = jp.readValueAsTree();
            
            MapLocation mapLocation = new MapLocation();
            mapLocation.setModule(module);
            mapLocation.setId(locationNode.get("_id").textValue());
            mapLocation.setMapId(locationNode.get("map_id").textValue());
            if (locationNode.hasNonNull("booth_id")) {
                mapLocation.setBoothId(locationNode.get("booth_id").textValue());
            }
            if (locationNode.hasNonNull("poi_id")) {
                mapLocation.setTargetType("poi");
                mapLocation.setTargetId(locationNode.get("poi_id").textValue());
            } else if (locationNode.hasNonNull("lns_id")) {
                mapLocation.setTargetType("lns");
                mapLocation.setTargetId(locationNode.get("lns_id").textValue());
            }
            
            if (locationNode.hasNonNull("x")) {
                mapLocation.setX(locationNode.get("x").floatValue());
            }
            if (locationNode.hasNonNull("y")) {
                mapLocation.setY(locationNode.get("y").floatValue());
            }
            
            session.getMapLocationDao().insertOrReplace(mapLocation);
            reportProgress(jp);
        }
    }

    /**
     * Pois are bound straight from the array by Jackson data binding and inserted in one
     * transaction. Under replaceExisting the module's old pois are deleted first.
     */
    private void parsePois(MapModule module, JsonParser jp) throws IOException {
        if (replaceExisting) {
            session.getPoiDao().queryBuilder().where(PoiDao.Properties.ModuleId.eq(module.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        Poi[] pois = jp.readValueAs(Poi[].class);
        session.getPoiDao().insertInTx(pois);
    }

    /**
     * Entry point used through BaseMapper; returns the stored MapModule.
     */
    @Override
    public Object parse(JsonParser jp) throws MapperException {
        return parseMapModule(jp);
    }
    
}

/*
 * Plan entity built on PlanBase, adding id-based equality, a name-based toString, two predicates
 * and its own JSON export. toJSONObject writes the flat fields under its own keys and nests helper
 * objects for image, colours, geolocation and pathfinding, plus the walls and booths arrays. Each
 * helper catches its own errors and returns null, which drops only its key, while a failure
 * outside them empties the whole result. getWallsJSONArray rebuilds polygon walls from their
 * packed shapeValues text into arrays of point objects.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.NullableUtils;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Plan extends PlanBase {

    public static final String GEOLOC_TYPE_POLESTAR = "POLESTAR";
    public static final String GEOLOC_TYPE_INSITEO = "INSITEO";
    public static final String GEOLOC_TYPE_GPS = "GPS";

    public static final String TYPE_GLOBAL = "global";

    public Plan() {
    }

    public Plan(String id) {
        super(id);
    }

    public Plan(String id, String moduleId, String name, String type, String hall, Boolean is3dDefaultEnabled, Integer sort, Float wallHeight, Float echelle, String imageUrl, Integer lod, Integer imageWidth, Integer imageHeight, String thumbUrl, Integer colorGlobalFill, Integer colorGlobalStroke, Integer colorGlobalText, Integer colorHoverFill, Integer colorHoverStroke, Integer colorHoverText, Integer colorHighlightFill, Integer colorHighlightStroke, Integer colorHighlightText, Integer colorFavoriteFill, Integer colorFavoriteStroke, Integer colorFavoriteText, Double latLonBoxNorth, Double latLonBoxSouth, Double latLonBoxEast, Double latLonBoxWest, Double latLonBoxRotation, Double latLonBoxAltitude, Float pathfindingScale, Integer pathfindingX, Integer pathfindingY, Integer pathfindingWidth, Integer pathfindingHeight, String geolocType) {
        super(id, moduleId, name, type, hall, is3dDefaultEnabled, sort, wallHeight, echelle, imageUrl, lod, imageWidth, imageHeight, thumbUrl, colorGlobalFill, colorGlobalStroke, colorGlobalText, colorHoverFill, colorHoverStroke, colorHoverText, colorHighlightFill, colorHighlightStroke, colorHighlightText, colorFavoriteFill, colorFavoriteStroke, colorFavoriteText, latLonBoxNorth, latLonBoxSouth, latLonBoxEast, latLonBoxWest, latLonBoxRotation, latLonBoxAltitude, pathfindingScale, pathfindingX, pathfindingY, pathfindingWidth, pathfindingHeight, geolocType);
    }

    @Override
    public boolean equals(Object object) {
        // Plans are equal when the other plan's getId() equals this id; that id must be non-null,
        // or the call throws NullPointerException. A null or non-Plan argument gives false.
        if (object == this) {
            return true;
        }

        if (object instanceof Plan) {
            return ((Plan) object).getId().equals(this.id);
        }

        return false;
    }

    @Override
    public String toString() {
        return getName();
    }

    public boolean hasPF() {
        // Pathfinding counts as present only when both height and width pass
        // NullableUtils.isPositive; x, y and scale are not checked.
        return NullableUtils.isPositive(pathfindingHeight) && NullableUtils.isPositive(pathfindingWidth) ;
    }

    public boolean isGlobal() {
        // The constant is the receiver, so a null type gives false instead of throwing.
        return TYPE_GLOBAL.equals(getType());
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {

            // Several keys differ from the field names ("_id", "mod_id", "thumb"); null values
            // give no key under org.json's put.
            json.put("_id", id);
            json.put("mod_id", moduleId);
            json.put("name", name);
            json.put("type", type);
            json.put("hall", hall);
            json.put("is3dDefaultEnabled", is3dDefaultEnabled);
            json.put("sort", sort);
            json.put("wallHeight", wallHeight);
            json.put("echelle", echelle);
            // A helper that fails returns null, and put with null then just omits that key instead
            // of emptying the whole object.
            json.put("img", getImgJSONObject());
            json.put("thumb", thumbUrl);
            json.put("colors", getColorsJSONObject());
            json.put("geoloc", getGeolocJSONObject());
            json.put("pf", getPathfindingJSONObject());
            json.put(getWallsJSONArrayName(), getWallsJSONArray());
            json.put(getBoothsJSONArrayName(), getBoothsJSONArray());

        } catch (Exception ex) {
            // A failure outside the helpers discards everything and returns an empty object.
            return new JSONObject();
        }

        return json;
    }



    private JSONObject getImgJSONObject() {
        JSONObject json = new JSONObject();

        try {

            json.put("url", this.imageUrl);
            json.put("w", this.imageWidth);
            json.put("h", this.imageHeight);
            json.put("lod", this.lod);

        } catch (Exception ex) {
            return null;
        }

        return json;
    }

    private JSONObject getColorsJSONObject() {
        JSONObject json = new JSONObject();

        try {

            // Four groups are built (global, hover, highlight, fav), each with fill, stroke and
            // text from the matching colour fields; a group whose three colours are all null is
            // still present as an empty object.
            JSONObject tmpJson = new JSONObject();
            tmpJson.put("fill", this.colorGlobalFill);
            tmpJson.put("stroke", this.colorGlobalStroke);
            tmpJson.put("text", this.colorGlobalText);
            json.put("global", tmpJson);

            tmpJson = new JSONObject();
            tmpJson.put("fill", this.colorHoverFill);
            tmpJson.put("stroke", this.colorHoverStroke);
            tmpJson.put("text", this.colorHoverText);
            json.put("hover", tmpJson);

            tmpJson = new JSONObject();
            tmpJson.put("fill", this.colorHighlightFill);
            tmpJson.put("stroke", this.colorHighlightStroke);
            tmpJson.put("text", this.colorHighlightText);
            json.put("highlight", tmpJson);

            tmpJson = new JSONObject();
            tmpJson.put("fill", this.colorFavoriteFill);
            tmpJson.put("stroke", this.colorFavoriteStroke);
            tmpJson.put("text", this.colorFavoriteText);
            json.put("fav", tmpJson);

        } catch (Exception ex) {
            return null;
        }

        return json;
    }

    private JSONObject getGeolocJSONObject() {
        JSONObject json = new JSONObject();

        try {

            // A non-finite Double makes put throw, so the whole geoloc object becomes null.
            json.put("north", this.latLonBoxNorth);
            json.put("south", this.latLonBoxSouth);
            json.put("east", this.latLonBoxEast);
            json.put("west", this.latLonBoxWest);
            json.put("rotation", this.latLonBoxRotation);
            json.put("altitude", this.latLonBoxAltitude);
            json.put("type", this.geolocType);
        } catch (Exception ex) {
            return null;
        }

        return json;
    }

    private JSONObject getPathfindingJSONObject() {
        JSONObject json = new JSONObject();

        try {

            json.put("scale", this.pathfindingScale);
            json.put("x", this.pathfindingX);
            json.put("y", this.pathfindingY);
            json.put("width", this.pathfindingWidth);
            json.put("height", this.pathfindingHeight);
        } catch (Exception ex) {
            return null;
        }

        return json;
    }

    @Override
    public JSONArray getWallsJSONArray() {
        // The whole export runs under one catch: any failure, such as a wall with a null shapeType
        // or shapeValues, returns null and so drops the walls key.
        try {

            JSONArray jsonArray = null;

            if (!CollectionUtils.isEmptyCollection(getWalls())) {
                jsonArray = new JSONArray();

                for(Wall object : getWalls()) {

                    // Only polygon walls (shape type 2) are exported, as lists of points.
                    if (2 == object.shapeType.intValue()) {
                        JSONArray jsonPointsArray = new JSONArray();
                        // shapeValues packs points separated by one control character, and within
                        // a point x and y separated by another; both are exported as text, not
                        // parsed numbers. Example: points 10,20 and 30,40 give
                        // [{"x":"10","y":"20"},{"x":"30","y":"40"}].
                        String[] coordArray = object.shapeValues.split(String.valueOf('\u001d'));

                        if (!CollectionUtils.isEmptyArray(coordArray)) {

                            for (String pointString : coordArray) {
                                String[] coupleArray = pointString.split(String.valueOf('\u001e'));

                                if (!CollectionUtils.isEmptyArray(coupleArray)) {
                                    JSONObject jsonPoint = new JSONObject();
                                    // A point without the inner separator splits into one part, so
                                    // coupleArray[1] throws and the catch turns the whole walls
                                    // array into null; parts after the second are ignored.
                                    jsonPoint.put("x", coupleArray[0]);
                                    jsonPoint.put("y", coupleArray[1]);
                                    jsonPointsArray.put(jsonPoint);
                                }
                            }
                        }

                        // A polygon wall is appended even when no point was read, as an empty
                        // array; non-polygon walls add nothing, so the result can be an empty
                        // array.
                        jsonArray.put(jsonPointsArray);
                    }
                }
            }
            return jsonArray;
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Gives waypoints a JSON form that holds only their source id, destination id and distance.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Waypoint extends WaypointBase {
    public Waypoint() {
        // This Empty constructor is important for Jackson mapper !
    }

    public Waypoint(Long id) {
        super(id);
    }

    public Waypoint(Long id, String sourceId, String destinationId, String distance, Integer index) {
        super(id, sourceId, destinationId, distance, index);
    }

    @Override
    public JSONObject toJSONObject() {
        // The object is built fresh instead of from super, so id and index are never written.
        JSONObject o = new JSONObject();
        try {
            o.put("source", sourceId);
            o.put("destination", destinationId);
            o.put("distance", distance);
        } catch (Exception e ) {
            o = new JSONObject();
        }

        return o;
    }
}

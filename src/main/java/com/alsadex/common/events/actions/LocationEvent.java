/*
 * Keeps the whole coordinate table but exposes only its first row.
 */
package com.alsadex.common.events.actions;

/**
 * Asks for a location of an event to be shown on a map; the first record holds the latitude and
 * the longitude.
 */
public class LocationEvent {

    private final long eventId;
    private final String[][] coordinates;

    public LocationEvent(long eventId, String[][] coordinates) {
        this.eventId = eventId;
        this.coordinates = coordinates;
    }

    public long getEventId() {
        return eventId;
    }

    public String[] getCoordinates() {
        // Expects at least one row. The row itself is returned, so changes to it reach the event.
        return coordinates[0];
    }
}

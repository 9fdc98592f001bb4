/*
 * Only holds the nested bus message, which carries the geo link string unchanged to whoever opens
 * the map.
 */
package com.alsadex.common.geo;

/**
 * Geo links (a place on the indoor map) that are opened on the map.
 */
public class GeoLinkResolver {

    /**
     * Asks for the map to be opened on a geo link.
     */
    public static class GeoLinkEvent {

        private final String geoLink;

        public GeoLinkEvent(String geoLink) {
            this.geoLink = geoLink;
        }

        public String getGeoLink() {
            return geoLink;
        }
    }
}

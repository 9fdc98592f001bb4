package com.alsadex.modules.maphdm.map.model.items;

/**
 * A row of the map's switch lists (layers), handed to MapViewerListener.onSwitchChanged.
 */
public interface MapItem {
}

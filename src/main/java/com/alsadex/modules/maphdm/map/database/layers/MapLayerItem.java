/*
 * Mutable switch-list row for the HD map. type is one of the TYPE_ constants, and layerId is fixed
 * at construction. checked is the only field that can change afterwards.
 */
package com.alsadex.modules.maphdm.map.database.layers;

import com.alsadex.modules.maphdm.map.model.items.MapItem;

/**
 * A layer of the HD map that can be switched on and off: geo objects or the visitor's own items,
 * with the overlay layer id it shows (-1 for none).
 */
public class MapLayerItem implements MapItem {

	public static final int TYPE_VISITOR = 0;
	public static final int TYPE_GEO_OBJECTS = 1;

	public final int type;
	public boolean checked;
	public final int layerId;

	public MapLayerItem(int type, boolean checked, int layerId) {
		this.type = type;
		this.checked = checked;
		this.layerId = layerId;
	}
}

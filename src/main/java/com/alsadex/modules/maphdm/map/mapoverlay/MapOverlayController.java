/*
 * Keeps the map items for each overlay layer and turns them into label views in a
 * MapLabelOverlayLayout. The item lists live in a static map shared by every instance, keyed by
 * layer: 1 primary, 3 bubbles, 6 and 7 route start and end, 8 tour stops. Storing an item and
 * showing it are separate steps. addBubbleItem and addTourItem clear the layer's views and record
 * the item, refreshLayer creates views for stored items, and showAllLabels moves existing entries
 * after the map changes. Each point is raised to its floor (level height times level, plus 4)
 * before being projected to the screen.
 */
package com.alsadex.modules.maphdm.map.mapoverlay;

import android.content.Context;

import com.alsadex.modules.maphdm.map.MapView;
import com.alsadex.modules.maphdm.map.database.model.GeoPolygon;
import com.alsadex.modules.maphdm.views.BubbleView;
import com.alsadex.modules.maphdm.views.RoutingPin;
import com.alsadex.modules.maphdm.views.TourBubbleView;
import com.hdm_i.dm.android.mapcore.MapView.Vec3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapOverlayController {

	// Overlay items keyed by layer id
	private static Map<Integer, List<GeoPolygon>> itemsByType = new HashMap<Integer, List<GeoPolygon>>();

	private MapView mapView;
	private MapLabelOverlayLayout overlayLayout;
	private BubbleView.BubbleClickListener bubbleClickListener;
	private Context context;

	public MapOverlayController(Context context, MapView mapView, MapLabelOverlayLayout overlayLayout) {
		this.context = context;
		this.mapView = mapView;
		this.overlayLayout = overlayLayout;
	}

	public void setBubbleClickListener(BubbleView.BubbleClickListener bubbleClickListener) {
		this.bubbleClickListener = bubbleClickListener;
	}

	private void addBubbles(List<GeoPolygon> items) {
		if (items == null)
			return;

		for (GeoPolygon item : items) {
			addBubble(item, 3);
		}

		overlayLayout.refresh();
	}

	/**
	 * Moves existing entries only, because updateEntry skips items with no entry in this layer.
	 * The whole batch is projected in one call and read back by index, so coordinates[j] belongs
	 * to items.get(j).
	 */
	private void placeLabels(List<GeoPolygon> items, long layerID) {
		if(items == null){
			return;
		}
		int count = items.size();
		Vec3[] coordinates = new Vec3[count];
		int i = 0;
		for (GeoPolygon geoPolygon : items) {
			coordinates[i++] = new Vec3(geoPolygon.x, geoPolygon.y, mapView.getLevelHeight() * geoPolygon.level + 4);
		}
		mapView.projectPointsInPlace(coordinates);

		for (int j = 0, h = 0; j < count; j++, h++) {
			Vec3 newPosition = coordinates[j];
			overlayLayout.updateEntry(items.get(h).id, layerID, newPosition.getX(), newPosition.getY(), newPosition.getZ());
		}
		overlayLayout.refresh();
	}

	/**
	 * Appends a new view without checking for one already present, so refreshing a layer twice
	 * without clearing it duplicates its bubbles.
	 */
	private void addBubble(GeoPolygon item, int layerID){
		BubbleView bubbleView = new BubbleView(context);

		bubbleView.setBubbleClickListener(bubbleClickListener);
		bubbleView.setItem(item);

		Vec3 newPosition = mapView.projectPoint(new Vec3(item.x, item.y, mapView.getLevelHeight() * item.level + 4));
		overlayLayout.addEntry(bubbleView, item.id, layerID, newPosition.getX(), newPosition.getY(), newPosition.getZ());
		overlayLayout.refresh();
	}

	private void addTourBubbles(List<GeoPolygon> items) {
		if (items == null)
			return;

		for (int i = 0; i < items.size(); i++) {
			// Titles are list indexes, so stops read "0", "1" and so on, in the order they were
			// added.
			addTourBubble(items.get(i), 8, String.valueOf(i));
		}

		overlayLayout.refresh();
	}

	private void addTourBubble(GeoPolygon item, int layerID, String title) {
		TourBubbleView tourBubbleView = new TourBubbleView(context, title);

		tourBubbleView.setItem(item);

		Vec3 newPosition = mapView.projectPoint(new Vec3(item.x, item.y, mapView.getLevelHeight() * item.level + 4));
		overlayLayout.addEntry(tourBubbleView, item.id, layerID, newPosition.getX(), newPosition.getY(), newPosition.getZ());
		overlayLayout.refresh();
	}

	public void hideBubbles(){
		overlayLayout.removeEntries(3L);
	}

	public void hidePrimaryLabels(){
		overlayLayout.removeEntries(1L);
	}

	private void hideRouteLabels(){
		overlayLayout.removeEntries(6L);
		overlayLayout.removeEntries(7L);
	}

	private void hideTourBubbles(){
		overlayLayout.removeEntries(8L);
	}

	public void showAllLabels(){
		if(itemsByType.containsKey(1) && itemsByType.get(1).size() > 0){
			placeLabels(itemsByType.get(1), 1L);
		}
		if(itemsByType.containsKey(3) && itemsByType.get(3).size() > 0){
			placeLabels(itemsByType.get(3), 3L);
		}
		if(itemsByType.containsKey(7) && itemsByType.get(7).size() > 0){
			placeLabels(itemsByType.get(7), 7L);
		}
		if(itemsByType.containsKey(8) && itemsByType.get(8).size() > 0){
			placeLabels(itemsByType.get(8), 8L);
		}
		if(itemsByType.containsKey(6) && itemsByType.get(6).size() > 0){
			placeLabels(itemsByType.get(6), 6L);
		}
	}

	public void addBubbleItem(GeoPolygon item) {
		// Clears the bubble views first, because refreshLayer(3) builds views for the whole list
		// and would otherwise duplicate them. A repeated item id is kept out of the list.
		hideBubbles();
		List<GeoPolygon> items;
		if(itemsByType.get(3) != null){
			items = itemsByType.get(3);
		}else{
			items = new ArrayList<>();
		}
		boolean exist = false;
		for (GeoPolygon geoPolygon : items) {
			if (geoPolygon.id == item.id) {
				exist = true;
				break;
			}
		}
		if (!exist) {
			items.add(item);
		}
		itemsByType.put(3, items);
	}

	public void addTourItem(GeoPolygon item) {
		hideTourBubbles();
		List<GeoPolygon> items;
		if(itemsByType.get(8) != null){
			items = itemsByType.get(8);
		}else{
			items = new ArrayList<>();
		}
		boolean exist = false;
		for (GeoPolygon geoPolygon : items) {
			if (geoPolygon.id == item.id) {
				exist = true;
				break;
			}
		}
		if (!exist) {
			items.add(item);
		}
		itemsByType.put(8, items);
	}

	/**
	 * Pins the departure (pinType 0, layer 6) or the arrival (any other, layer 7) of a route on the
	 * item, in place of the previous one.
	 */
	public void addRoutingPin(GeoPolygon item, int pinType) {
		// The int layer id widens to long for removeEntries; the previous pin of this kind is
		// replaced both on screen and in the stored list.
		int layerID = pinType == 0 ? 6 : 7;
		overlayLayout.removeEntries(layerID);
		List<GeoPolygon> items = new ArrayList<>();
		items.add(item);
		itemsByType.put(layerID, items);

		RoutingPin pin = new RoutingPin(context);
		pin.setRoutingPin(pinType);
		Vec3 newPosition = mapView.projectPoint(new Vec3(item.x, item.y, mapView.getLevelHeight() * item.level + 4));
		overlayLayout.addEntry(pin, item.id, layerID, newPosition.getX(), newPosition.getY(), newPosition.getZ());
		overlayLayout.refresh();
	}

	/**
	 * Layers 1 and 4 show only the first primary item, as a bubble in layer 1. Layer 5 shows
	 * bubbles, that primary item and tour stops together, and other values do nothing. Views are
	 * appended, so clear the layer through setLayerState first.
	 */
	public void refreshLayer(int layer){
		switch(layer){
			case 1:
				if (itemsByType.get(1) != null && !itemsByType.get(1).isEmpty())
					addBubble(itemsByType.get(1).get(0), 1);
				break;
			case 3:
				addBubbles(itemsByType.get(3));
				break;
			case 4:
				if (itemsByType.get(1) != null && !itemsByType.get(1).isEmpty())
					addBubble(itemsByType.get(1).get(0), 1);
				break;
			case 8:
				addTourBubbles(itemsByType.get(8));
				break;
			case 5:
				addBubbles(itemsByType.get(3));
				if (itemsByType.get(1) != null && !itemsByType.get(1).isEmpty())
					addBubble(itemsByType.get(1).get(0), 1);
				addTourBubbles(itemsByType.get(8));
				break;
			default:
				break;
		}
	}

	/**
	 * Removes views for a layer. 4 clears both route pins, 5 clears bubbles, primary labels and
	 * tour stops, 2 does nothing, and any other value is used as a layer id. Only 8 also drops the
	 * stored items, so other layers can be shown again with refreshLayer.
	 */
	public void setLayerState(int layer){
		switch(layer){
			case 1:
				hidePrimaryLabels();
				break;
			case 2:
				break;
			case 3:
				hideBubbles();
				break;
			case 4:
				hideRouteLabels();
				break;
			case 8:
				itemsByType.remove(8);
				hideTourBubbles();
				break;
			case 5:
				hideBubbles();
				hidePrimaryLabels();
				hideTourBubbles();
				break;
			default:
				overlayLayout.removeEntries(layer);
				break;
		}
	}
}

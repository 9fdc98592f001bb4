/*
 * Builds a MapOverlayController on a real activity with a new MapView and overlay. It adds bubbles
 * for geo polygons, one id twice, then refreshes the layer and the overlay. Finally it compares
 * the overlay's child count before and after hideBubbles.
 */
package com.alsadex.modules.maphdm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alsadex.modules.maphdm.map.MapView;
import com.alsadex.modules.maphdm.map.database.model.GeoPolygon;
import com.alsadex.modules.maphdm.map.mapoverlay.MapLabelOverlayLayout;
import com.alsadex.modules.maphdm.map.mapoverlay.MapOverlayController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** HD map bubbles: each geo object gets one bubble on the bubble layer, hidden with its layer. */
@RunWith(RobolectricTestRunner.class)
public class MapOverlayControllerTest {

	@Test
	public void oneBubblePerGeoObjectAndTheLayerHidesThem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MapLabelOverlayLayout overlay = new MapLabelOverlayLayout(activity);
		MapOverlayController controller = new MapOverlayController(activity, new MapView(activity), overlay);
		GeoPolygon booth = new GeoPolygon(5, "A12@Hall_3", "A12", 10f, 20f, 1);

		controller.setLayerState(8);
		controller.addBubbleItem(booth);
		// A second polygon with the same id 5 must not add another bubble, so ids 5 and 9 give two
		// children.
		controller.addBubbleItem(new GeoPolygon(5, "A12@Hall_3", "A12", 10f, 20f, 1));
		controller.addBubbleItem(new GeoPolygon(9, "B1@Hall_1", "B1", 30f, 40f, 0));
		controller.refreshLayer(3);
		// The overlay is laid out only after refreshLayer, and its own refresh then places the
		// bubbles in those bounds.
		overlay.layout(0, 0, 400, 300);
		overlay.refresh();

		assertEquals(2, overlay.getChildCount());

		controller.hideBubbles();
		assertEquals(0, overlay.getChildCount());
	}
}

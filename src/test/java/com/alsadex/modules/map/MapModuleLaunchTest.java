/*
 * Robolectric tests for the map module. Each test starts the sample backend and loads the visit
 * event through VisitTestEvent, because the session, its DAOs and the module lookup all read that
 * event's data. The first three tests open module "map-expo" in GEMainActivity and poll with
 * VisitTestEvent.waitFor until StartApp.shown reports the fragment they need. openPlan holds the
 * shared step: wait for the plan grid, click one position, then wait for the viewer. The last test
 * needs no activity and only reads CategoryPlanHolder once the event is loaded.
 */
package com.alsadex.modules.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.common.plan.CategoryPlanHolder;
import com.alsadex.goomeo.R;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.plan.MapListFragment;
import com.alsadex.modules.map.viewer.MapViewerFragment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sample event's map module opens from the main screen on the list of its plans; a plan shows its points of interest. */
@RunWith(RobolectricTestRunner.class)
public class MapModuleLaunchTest {

	@Test
	public void sampleMapModuleOpensOnItsTwoPlansAndAPlanShowsItsPoi() throws Exception {
		VisitTestEvent.startBackend();
		// The returned id keys both the session used for the DAO edits and the module opened
		// below.
		long eventId = VisitTestEvent.load();
		// the cafe of Hall 2 gets an icon of its own
		Poi cafe = Application.getInstance().getSession(eventId).getPoiDao().load("poi-cafe");
		// The icon is stored with update before openModule, so the viewer builds the cafe button
		// from the stored row.
		cafe.setIcon(VisitTestEvent.iconFile("cafe"));
		Application.getInstance().getSession(eventId).getPoiDao().update(cafe);

		GEMainActivity activity = VisitTestEvent.openModule("map", "map-expo", eventId);

		// The condition checks both the fragment and the grid's adapter, since getAdapter can
		// still be null once the fragment shows and the assertions below would fail on it.
		VisitTestEvent.waitFor(() -> StartApp.shown(activity, MapListFragment.class) != null
				&& ((GridView) StartApp.shown(activity, MapListFragment.class).getView().findViewById(R.id.gridView_maps)).getAdapter() != null);
		GridView plans = StartApp.shown(activity, MapListFragment.class).getView().findViewById(R.id.gridView_maps);
		// The sample event holds two plans, with "Hall 1" at position 0, so position 1 is the
		// second hall.
		assertEquals(2, plans.getAdapter().getCount());
		assertEquals("Hall 1", ((Plan) plans.getAdapter().getItem(0)).getName());

		// Position and id are both 1, opening the second plan, whose first POI is the cafe.
		plans.performItemClick(null, 1, 1);
		VisitTestEvent.waitFor(() -> StartApp.shown(activity, MapViewerFragment.class) != null);
		LinearLayout pois = StartApp.shown(activity, MapViewerFragment.class).getView().findViewById(R.id.linearlayout_map_pois);
		// The cafe is expected as the first child of the POI strip, and each button carries its
		// Poi as tag.
		FlipImageView cafeButton = (FlipImageView) pois.getChildAt(0);
		assertEquals("poi-cafe", ((Poi) cafeButton.getTag()).getId());
		// The icon file loads asynchronously, so the drawable becomes a BitmapDrawable only after
		// some looper work.
		VisitTestEvent.waitFor(() -> cafeButton.getDrawable() instanceof BitmapDrawable);
		assertTrue(cafeButton.getDrawable() instanceof BitmapDrawable);

		// one back press leaves the floor plan
		activity.onBackPressed();
		// Popping the viewer is asynchronous, so the null check waits first.
		VisitTestEvent.waitFor(() -> StartApp.shown(activity, MapViewerFragment.class) == null);
		assertNull(StartApp.shown(activity, MapViewerFragment.class));
	}

	@Test
	public void aPoiTheHostHasEnabledShowsFlipped() throws Exception {
		VisitTestEvent.startBackend();
		GEMainActivity activity = VisitTestEvent.openModule("map", "map-expo", VisitTestEvent.load());
		// The status is set before the plan opens, so the viewer reads it when it builds the
		// buttons.
		activity.onPOIStatusChanged("poi-cafe", true);

		LinearLayout pois = openPlan(activity, 1).getView().findViewById(R.id.linearlayout_map_pois);
		FlipImageView cafe = (FlipImageView) pois.getChildAt(0);
		assertTrue(cafe.isFlipped());
		// set back to flipped, without animation, a few frames into a flip
		cafe.setFlipped(false, true);
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// The non-animated flip back must cancel the running flip, so the rotation ends at 0
		// rather than at a mid-turn angle.
		cafe.setFlipped(true, false);
		assertEquals(0f, cafe.getRotation(), 0.01f);
		activity.finish();
	}

	@Test
	public void theGeolocationButtonShowsWhenTheEventsPreferenceIsOn() throws Exception {
		VisitTestEvent.startBackend();
		long eventId = VisitTestEvent.load();
		// The preference key ends with the event id, so it is set only for this event and is
		// committed before the module opens.
		Application.getInstance().getAppPreferences().edit()
				.putBoolean("key_preferences_settings_geoloc_" + eventId, true).commit();
		GEMainActivity activity = VisitTestEvent.openModule("map", "map-expo", eventId);

		// Position 0 opens Hall 1, and the button's visibility may change after the viewer shows,
		// hence the wait.
		MapViewerFragment hall1 = openPlan(activity, 0);
		VisitTestEvent.waitFor(() -> hall1.geolocButton.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, hall1.geolocButton.getVisibility());
		activity.finish();
	}

	@Test
	public void aCategoryColourPlanHoldsTheFirstPlanOfTheMapModule() throws Exception {
		VisitTestEvent.startBackend();
		VisitTestEvent.load();
		// An LnsCategory with no fields set still yields a plan, the first plan of the map module.
		assertEquals("Hall 1", new CategoryPlanHolder(new LnsCategory()).getPlan().getName());
	}

	/** Taps the given plan of the module's plan list and returns its viewer. */
	private static MapViewerFragment openPlan(GEMainActivity activity, int plan) throws Exception {
		// Same two-part wait as in the first test, so the click below always reaches a grid that
		// has an adapter.
		VisitTestEvent.waitFor(() -> StartApp.shown(activity, MapListFragment.class) != null
				&& ((GridView) StartApp.shown(activity, MapListFragment.class).getView().findViewById(R.id.gridView_maps)).getAdapter() != null);
		((GridView) StartApp.shown(activity, MapListFragment.class).getView().findViewById(R.id.gridView_maps)).performItemClick(null, plan, plan);
		VisitTestEvent.waitFor(() -> StartApp.shown(activity, MapViewerFragment.class) != null);
		// Looked up again, so the caller gets the viewer that is actually shown.
		return StartApp.shown(activity, MapViewerFragment.class);
	}
}

package com.alsadex.modules.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.goomeo.R;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.plan.MapListFragment;
import com.alsadex.modules.map.viewer.MapViewerFragment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sample event's map module opens from the main screen on the list of its plans; a plan shows its points of interest. */
@RunWith(RobolectricTestRunner.class)
public class MapModuleLaunchTest {

	@Test
	public void sampleMapModuleOpensOnItsTwoPlansAndAPlanShowsItsPoi() throws Exception {
		VisitTestEvent.startBackend();
		long eventId = VisitTestEvent.load();
		// the cafe of Hall 2 gets an icon of its own
		Poi cafe = Application.getInstance().getSession(eventId).getPoiDao().load("poi-cafe");
		cafe.setIcon(VisitTestEvent.iconFile("cafe"));
		Application.getInstance().getSession(eventId).getPoiDao().update(cafe);

		Intent intent = new Intent(Application.getInstance(), GEMainActivity.class)
				.setAction("key_dispatch_module")
				.putExtra("key_dispatch_module", "map")
				.putExtra("key_dispatch_module_id", "map-expo")
				.putExtra("key_event_id", eventId);
		GEMainActivity activity = Robolectric.buildActivity(GEMainActivity.class, intent).setup().get();

		VisitTestEvent.waitFor(() -> StartApp.shown(activity, MapListFragment.class) != null
				&& ((GridView) StartApp.shown(activity, MapListFragment.class).getView().findViewById(R.id.gridView_maps)).getAdapter() != null);
		GridView plans = StartApp.shown(activity, MapListFragment.class).getView().findViewById(R.id.gridView_maps);
		assertEquals(2, plans.getAdapter().getCount());
		assertEquals("Hall 1", ((Plan) plans.getAdapter().getItem(0)).getName());

		plans.performItemClick(null, 1, 1);
		VisitTestEvent.waitFor(() -> StartApp.shown(activity, MapViewerFragment.class) != null);
		LinearLayout pois = StartApp.shown(activity, MapViewerFragment.class).getView().findViewById(R.id.linearlayout_map_pois);
		FlipImageView cafeButton = (FlipImageView) pois.getChildAt(0);
		assertEquals("poi-cafe", ((Poi) cafeButton.getTag()).getId());
		VisitTestEvent.waitFor(() -> cafeButton.getDrawable() instanceof BitmapDrawable);
		assertTrue(cafeButton.getDrawable() instanceof BitmapDrawable);

		// one back press leaves the floor plan
		activity.onBackPressed();
		VisitTestEvent.waitFor(() -> StartApp.shown(activity, MapViewerFragment.class) == null);
		assertNull(StartApp.shown(activity, MapViewerFragment.class));
	}
}

package com.alsadex.modules.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.goomeo.R;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.plan.MapListFragment;
import com.alsadex.modules.map.viewer.MapViewerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sample event's map module opens from the main screen on the list of its plans. */
@RunWith(RobolectricTestRunner.class)
public class MapModuleLaunchTest {

	private static MapListFragment shown(GEMainActivity activity) {
		MapListFragment found = null;
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MapListFragment && fragment.getView() != null) {
				found = (MapListFragment) fragment;
			}
		}
		return found;
	}

	@Test
	public void sampleMapModuleOpensOnItsTwoPlans() throws Exception {
		VisitTestEvent.startBackend();
		long eventId = VisitTestEvent.load();

		Intent intent = new Intent(Application.getInstance(), GEMainActivity.class)
				.setAction("key_dispatch_module")
				.putExtra("key_dispatch_module", "map")
				.putExtra("key_dispatch_module_id", "map-expo")
				.putExtra("key_event_id", eventId);
		GEMainActivity activity = Robolectric.buildActivity(GEMainActivity.class, intent).setup().get();

		VisitTestEvent.waitFor(() -> shown(activity) != null
				&& ((GridView) shown(activity).getView().findViewById(R.id.gridView_maps)).getAdapter() != null);
		GridView plans = shown(activity).getView().findViewById(R.id.gridView_maps);
		assertEquals(2, plans.getAdapter().getCount());
		assertEquals("Hall 1", ((Plan) plans.getAdapter().getItem(0)).getName());

		// a plan opens its floor plan, and one back press leaves it
		plans.performItemClick(null, 0, 0);
		VisitTestEvent.waitFor(() -> viewer(activity) != null);
		assertNotNull(viewer(activity));
		activity.onBackPressed();
		VisitTestEvent.waitFor(() -> viewer(activity) == null);
		assertNull(viewer(activity));
		assertNotNull(shown(activity));
	}

	private static MapViewerFragment viewer(GEMainActivity activity) {
		Fragment found = activity.getSupportFragmentManager().findFragmentByTag("mapv");
		return found != null && found.isAdded() && found.getView() != null ? (MapViewerFragment) found : null;
	}
}

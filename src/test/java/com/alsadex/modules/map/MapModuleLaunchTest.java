package com.alsadex.modules.map;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.goomeo.R;
import com.alsadex.models.MapModule;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.plan.MapListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The map module opens from the main screen on the list of its plans. */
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

	private static void plan(DaoSession session, String id, String moduleId, int sort) {
		Plan plan = new Plan();
		plan.setId(id);
		plan.setModuleId(moduleId);
		plan.setName("Hall " + sort);
		plan.setSort(sort);
		session.getPlanDao().insert(plan);
	}

	@Test
	public void mapModuleWithTwoPlansOpensOnThePlanList() throws Exception {
		VisitTestEvent.startBackend();
		long eventId = VisitTestEvent.load();
		DaoSession session = Application.getInstance().getSession(eventId);
		MapModule module = new MapModule();
		module.setId("map-expo");
		module.setName("Floor plans");
		module.setIsEnabled(true);
		session.getMapModuleDao().insert(module);
		plan(session, "plan-hall2", "map-expo", 2);
		plan(session, "plan-hall1", "map-expo", 1);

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
	}
}

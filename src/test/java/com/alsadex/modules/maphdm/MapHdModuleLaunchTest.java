/*
 * Runs the whole HD map flow inside GEMainActivity under Robolectric. hdMap builds a SQLite map
 * database with a polygons table and zips it. It then stores an available, routable module whose
 * URL is that zip, and returns the dispatch intent. The tests wait until MapHdmViewerFragment has
 * a loaded scene, then assert on levels, titles, selection, search lists, bubbles and routes.
 * shown and pick locate the live viewer and drive its BoothSearchDialog child fragments.
 */
package com.alsadex.modules.maphdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.goomeo.R;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.LnsFavoriteManager;
import com.alsadex.modules.maphdm.cache.MapDataManager;
import com.alsadex.modules.maphdm.map.database.model.MapPoi;
import com.alsadex.modules.maphdm.search.BoothSearchDialog;
import com.alsadex.modules.maphdm.viewer.MapHdmViewerFragment;
import com.alsadex.modules.visit.list.VisitItem;
import com.hdm_i.dm.android.mapcore.MapView.Vec3;
import com.hdm_i.dm.android.mapcore.Scene;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The HD map module opens from the main screen with its own map zip: the geo id it was opened with
 * is its booth, the search lists the exhibitors placed on the map, and a route is drawn between the
 * departure and arrival booths picked.
 */
@RunWith(RobolectricTestRunner.class)
public class MapHdModuleLaunchTest {

	/**
	 * Returns the first viewer fragment that already has a view, or null, so callers poll it
	 * inside waitFor rather than read it once.
	 */
	private static MapHdmViewerFragment shown(GEMainActivity activity) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MapHdmViewerFragment && fragment.getView() != null) {
				return (MapHdmViewerFragment) fragment;
			}
		}
		return null;
	}

	/** Opens the booth search the fragment shows under tag and picks the booth at position. */
	private static StickyListHeadersListView pick(MapHdmViewerFragment fragment, String tag, int position) throws Exception {
		// Idling the main looper first lets the click that opened the dialog commit its child
		// fragment transaction before the lookup by tag.
		shadowOf(Looper.getMainLooper()).idle();
		VisitTestEvent.waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag(tag) != null);
		BoothSearchDialog dialog = (BoothSearchDialog) fragment.getChildFragmentManager().findFragmentByTag(tag);
		StickyListHeadersListView list = dialog.getDialog().findViewById(R.id.listview_dialog_search_booth);
		VisitTestEvent.waitFor(() -> list.getAdapter() != null);
		// A negative position only returns the list, so a caller can count its rows or click
		// later.
		if (position >= 0) {
			// Clicks go to the wrapped ListView inside the sticky header view, where the item
			// click listener fires.
			list.getWrappedList().performItemClick(null, position, position);
		}
		return list;
	}

	/**
	 * Stores HD map module id, its map zip holding a polygons table filled by sql, and gives the
	 * intent that opens it from the main screen.
	 */
	private static Intent hdMap(String id, String... sql) throws Exception {
		VisitTestEvent.startBackend();
		long eventId = VisitTestEvent.load();
		Application app = Application.getInstance();
		// Each call gets its own temporary folder, so two modules in one run never share a
		// database or zip.
		File folder = Files.createTempDirectory("hdmap").toFile();
		File database = new File(folder, "mapdata.sqlite3");
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(database, null);
		// The a_minX to a_maxY columns hold each polygon's bounding box; the tests place the point
		// x,y at its centre, e.g. x 15 between 10 and 20, y 25 between 20 and 30.
		db.execSQL("CREATE TABLE polygons (geo_id INTEGER, x REAL, y REAL, level INTEGER, clickable INTEGER, a_minX REAL, a_maxX REAL, a_minY REAL, a_maxY REAL)");
		// Extra statements run after polygons exists, so they may add tables such as geo_mapping
		// as well as rows.
		for (String statement : sql) {
			db.execSQL(statement);
		}
		db.close();
		File zip = new File(folder, id + ".zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("mapdata.sqlite3"));
			out.write(Files.readAllBytes(database.toPath()));
		}
		MapHDMobilModule module = new MapHDMobilModule();
		module.setId(id);
		module.setName("3D map");
		module.setIsAvailable(true);
		module.setRoute(true);
		// The module's URL is the file URI of the zip built above, so the map data comes from this
		// local file.
		module.setUrl(Uri.fromFile(zip).toString());
		app.getSession(eventId).getMapHDMobilModuleDao().insert(module);
		// as the mapper does for each HD map module it reads
		MapDataManager.setUpToDate(true);
		// Redirects MapDataManager's cache root to this run's storage, as its own tests do, before
		// the activity starts.
		MapDataManagerTest.cacheRootHere();

		// Both storage permissions are granted up front so the activity can use the map cache
		// without a permission request.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return new Intent(app, GEMainActivity.class)
				.setAction("key_dispatch_maphd")
				.putExtra("key_dispatch_module_id", id)
				.putExtra("key_event_id", eventId);
	}

	@Test
	public void hdMapResolvesItsBoothsListsThemAndRoutesBetweenTwo() throws Exception {
		// the map zip: booth A12 of hall 3 (geo id 5, Acme's) on level 2, booth B04 (6, Blueberry's) on level 0
		Intent intent = hdMap("hd-expo",
				"CREATE TABLE geo_mapping (geo_id INTEGER, legacy_id TEXT)",
				"INSERT INTO polygons VALUES (5, 15, 25, 2, 1, 10, 20, 20, 30), (6, 45, 25, 0, 1, 40, 50, 20, 30)",
				"INSERT INTO geo_mapping VALUES (5, 'A12@Hall_3'), (6, 'B04@Hall_1')")
				.putExtra("key_geo_id", 5L);
		Application app = Application.getInstance();
		long eventId = intent.getLongExtra("key_event_id", 0);
		GEMainActivity activity = Robolectric.buildActivity(GEMainActivity.class, intent).setup().get();

		// The map loads after setup returns, so the test polls until a viewer with a map view and
		// a scene exists before asserting.
		VisitTestEvent.waitFor(() -> shown(activity) != null && shown(activity).getMapView() != null
				&& shown(activity).getMapView().getScene() != null);
		MapHdmViewerFragment fragment = shown(activity);
		// The rows use levels 2 and 0, giving two levels; geo id 5 from key_geo_id takes its title
		// from geo_mapping and is highlighted and selected.
		assertEquals(2, fragment.getMapView().getLevelCount());
		assertEquals("A12@Hall_3", fragment.getMapView().getMapObject(5).title);
		assertTrue(fragment.getMapView().isObjectHighlighted(5));
		assertEquals(5, fragment.getMapView().getSelectedObject());

		// the search lists the two exhibitors placed on the map; Cobalt fills no geo id
		fragment.searchButton.performClick();
		// Position -1 opens the search without picking, so its two rows can be counted first.
		StickyListHeadersListView booths = pick(fragment, "hdm_booth_search", -1);
		assertEquals(2, booths.getAdapter().getCount());
		assertEquals("Acme Robotics", ((MapPoi) booths.getAdapter().getItem(0)).getTitle());
		// the booth picked shows its bubble, which opens the exhibitor's sheet when tapped
		shadowOf(app).clearNextStartedActivities();
		booths.getWrappedList().performItemClick(null, 0, 0);
		VisitTestEvent.waitFor(() -> fragment.labelOverlayLayout.getChildCount() > 0);
		fragment.labelOverlayLayout.getChildAt(0).performClick();
		assertEquals("key_dispatch_lns", shadowOf(app).getNextStartedActivity().getAction());

		// departure Acme, arrival Blueberry
		fragment.waypointContentLayout.getChildAt(1).performClick();
		pick(fragment, "hdm_route_search", 0);
		fragment.waypointContentLayout.getChildAt(2).performClick();
		pick(fragment, "hdm_route_search", 1);
		assertEquals("Acme Robotics", fragment.departureItem.getText().toString());
		assertEquals("Blueberry Labs", fragment.arrivalItem.getText().toString());
		// One route point per booth, at the polygon x values inserted above: 15 for geo id 5 and
		// 45 for geo id 6.
		List<Vec3> route = fragment.getMapView().getRoute();
		assertEquals(2, route.size());
		assertEquals(15f, route.get(0).getX(), 0);
		assertEquals(45f, route.get(1).getX(), 0);
	
		// My Visit's map shows the favourites placed on the map; Cobalt fills no geo id
		new LnsFavoriteManager(eventId).setFavorite("ent-blueberry", true);
		new LnsFavoriteManager(eventId).setFavorite("ent-cobalt", true);
		// Waiting for a viewer other than the first one, whose selection is geo id 6, shows the
		// new map picked the only favourite that has a geo id.
		VisitTestEvent.openMyVisitItem(activity, VisitItem.MapItem.class);
		VisitTestEvent.waitFor(() -> shown(activity) != fragment && shown(activity) != null
				&& shown(activity).getMapView().getSelectedObject() == 6);
		assertEquals(6, shown(activity).getMapView().getSelectedObject());
	}

	@Test
	public void aRotatedScreenGetsItsOwnMapView() throws Exception {
		// A single polygon row is enough for a scene to load.
		Intent intent = hdMap("hd-hall", "INSERT INTO polygons VALUES (6, 45, 25, 0, 1, 40, 50, 20, 30)");
		ActivityController<GEMainActivity> controller = Robolectric.buildActivity(GEMainActivity.class, intent).setup();
		VisitTestEvent.waitFor(() -> shown(controller.get()) != null && shown(controller.get()).getMapView().getScene() != null);
		Scene first = shown(controller.get()).getMapView().getScene();

		// recreate runs a configuration change as on rotation: the activity is destroyed and a new
		// one is built from the same intent.
		controller.recreate();
		VisitTestEvent.waitFor(() -> shown(controller.get()) != null && shown(controller.get()).getMapView().getScene() != null);
		// the scene of the first screen is let go, and the map view is the new screen's
		assertTrue(first.isDisposed());
		assertSame(controller.get(), shown(controller.get()).getMapView().getContext());
		// Drives the recreated activity through pause, stop and destroy so no live activity is
		// left after the test.
		controller.pause().stop().destroy();
	}
}

package com.alsadex.modules.maphdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.maphdm.map.MapFallbackStorage;
import com.alsadex.modules.maphdm.viewer.MapHdmViewerFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The HD map module opens from the main screen, loads its map database and selects a geo id. */
@RunWith(RobolectricTestRunner.class)
public class MapHdModuleLaunchTest {

	private static MapHdmViewerFragment shown(GEMainActivity activity) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MapHdmViewerFragment && fragment.getView() != null) {
				return (MapHdmViewerFragment) fragment;
			}
		}
		return null;
	}

	@Test
	public void hdMapLoadsItsDatabaseAndSelectsTheGeoIdItWasOpenedWith() throws Exception {
		VisitTestEvent.startBackend();
		long eventId = VisitTestEvent.load();
		Application app = Application.getInstance();
		MapHDMobilModule module = new MapHDMobilModule();
		module.setId("hd-expo");
		module.setName("3D map");
		module.setIsAvailable(true);
		app.getSession(eventId).getMapHDMobilModuleDao().insert(module);

		File dir = new File(MapFallbackStorage.getMapDir(app));
		dir.mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "mapdata.sqlite3"), null);
		db.execSQL("CREATE TABLE polygons (geo_id INTEGER, x REAL, y REAL, level INTEGER, clickable INTEGER, a_minX REAL, a_maxX REAL, a_minY REAL, a_maxY REAL)");
		db.execSQL("CREATE TABLE geo_mapping (geo_id INTEGER, legacy_id TEXT)");
		db.execSQL("INSERT INTO polygons VALUES (5, 15, 25, 2, 1, 10, 20, 20, 30), (6, 45, 25, 0, 1, 40, 50, 20, 30)");
		db.execSQL("INSERT INTO geo_mapping VALUES (5, 'A12@Hall_3')");
		db.close();

		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Intent intent = new Intent(app, GEMainActivity.class)
				.setAction("key_dispatch_maphd")
				.putExtra("key_dispatch_module_id", "hd-expo")
				.putExtra("key_geo_id", 5L)
				.putExtra("key_event_id", eventId);
		GEMainActivity activity = Robolectric.buildActivity(GEMainActivity.class, intent).setup().get();

		VisitTestEvent.waitFor(() -> shown(activity) != null && shown(activity).getMapView() != null
				&& shown(activity).getMapView().getScene() != null);
		MapHdmViewerFragment fragment = shown(activity);
		assertNotNull(fragment.getMapView().getScene());
		assertEquals(2, fragment.getMapView().getLevelCount());
		assertEquals(5, fragment.getMapView().getLastGeoId());
		assertTrue(fragment.getMapView().isObjectHighlighted(5));
		assertEquals(5, fragment.getMapView().getSelectedObject());
	}
}

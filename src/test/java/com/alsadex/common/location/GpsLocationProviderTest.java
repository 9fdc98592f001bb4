/*
 * Feeds single GPS fixes to GpsLocationProvider and checks where its listener places them on a
 * plan described by MapConfig. The helper builds a provider around a listener that collects every
 * reported point, pushes one Location through onLocationChanged and returns the latest point.
 */
package com.alsadex.common.location;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.alsadex.common.location.provider.GpsLocationProvider;
import com.alsadex.common.location.provider.LocationProvider;
import com.alsadex.modules.map.viewer.MapConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** You-are-here: a GPS fix is placed on the plan from the plan's geographic box (0..1 each way). */
@RunWith(RobolectricTestRunner.class)
public class GpsLocationProviderTest {

	/**
	 * Filled by the listener; place reads only its last entry.
	 */
	private final List<LocationProvider.LocationPoint> points = new ArrayList<>();

	private LocationProvider.LocationPoint place(MapConfig plan, double latitude, double longitude) {
		GpsLocationProvider provider = new GpsLocationProvider(RuntimeEnvironment.getApplication(),
				new LocationProvider.LocationListener() {
					public void onLocation(LocationProvider.LocationPoint location) { points.add(location); }
					public void onError() { }
				}, plan);
		Location fix = new Location("gps");
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		provider.onLocationChanged(fix);
		return points.get(points.size() - 1);
	}

	@Test
	public void fixesArePlacedWithinThePlanBox() {
		// Latitude 48.8300 maps to 0 and 48.8290 to 1; longitude 2.2880 maps to 0 and 2.2900 to 1.
		MapConfig plan = new MapConfig(48.8300, 48.8290, 2.2900, 2.2880, 0, 0);

		// (48.8300 - 48.8295) / (48.8300 - 48.8290) = 0.5, and (2.2890 - 2.2880) / 0.0020 = 0.5
		// for longitude.
		LocationProvider.LocationPoint centre = place(plan, 48.8295, 2.2890);
		assertEquals(0.5, centre.latitude, 1e-6);
		assertEquals(0.5, centre.longitude, 1e-6);

		LocationProvider.LocationPoint northWest = place(plan, 48.8300, 2.2880);
		assertEquals(0.0, northWest.latitude, 1e-6);
		assertEquals(0.0, northWest.longitude, 1e-6);
	}

	@Test
	public void aRotatedPlanKeepsItsCentre() {
		// Same box with 30 as the fifth argument; the midpoint must still come out at (0.5, 0.5).
		MapConfig plan = new MapConfig(48.8300, 48.8290, 2.2900, 2.2880, 30, 0);

		LocationProvider.LocationPoint centre = place(plan, 48.8295, 2.2890);
		assertEquals(0.5, centre.latitude, 1e-6);
		assertEquals(0.5, centre.longitude, 1e-6);
	}
}

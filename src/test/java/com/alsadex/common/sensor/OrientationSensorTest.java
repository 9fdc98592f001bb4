/*
 * Feeds orientation events built with Robolectric to OrientationSensor and records each azimuth it
 * passes to its listener. The tests check that nothing is reported until ten readings have filled
 * the window, and that the average is taken on the circle and reported in radians.
 */
package com.alsadex.common.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Compass of the you-are-here marker: a circular mean over the last ten headings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OrientationSensorTest {

	/**
	 * One entry per listener callback.
	 */
	private final List<Float> azimuths = new ArrayList<Float>();

	private void feed(OrientationSensor sensor, float degrees) {
		// Only the first value, the heading in degrees, is set; the other two stay 0.
		SensorEvent event = SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION))
				.setValues(new float[] { degrees, 0f, 0f })
				.build();
		sensor.onSensorChanged(event);
	}

	@Test
	public void headingsAroundNorthAverageToNorth() {
		OrientationSensor sensor = new OrientationSensor(RuntimeEnvironment.getApplication());
		sensor.setListener(azimuths::add);
		for (int i = 0; i < 10; i++) {
			// Alternating 350 and 10: a plain average would give 180, but on the circle the two
			// straddle north and average to 0.
			feed(sensor, i % 2 == 0 ? 350f : 10f);
		}
		assertTrue("the first ten readings only fill the mean", azimuths.isEmpty());

		feed(sensor, 350f);

		assertEquals(1, azimuths.size());
		float azimuth = azimuths.get(0);
		// North can come out just above 0 or just below 2π, so both ends are accepted.
		assertTrue("azimuth " + azimuth, azimuth < 0.01f || azimuth > 2 * Math.PI - 0.01f);
	}

	@Test
	public void steadyHeadingIsReportedInRadians() {
		OrientationSensor sensor = new OrientationSensor(RuntimeEnvironment.getApplication());
		sensor.setListener(azimuths::add);
		// Ten readings fill the window and the eleventh triggers the single report that is
		// checked.
		for (int i = 0; i < 11; i++) {
			feed(sensor, 90f);
		}
		// Headings are negated: 90 degrees east comes out as 270 degrees.
		assertEquals(3 * Math.PI / 2, azimuths.get(0), 1e-4);
	}
}

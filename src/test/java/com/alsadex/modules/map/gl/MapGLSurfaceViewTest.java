package com.alsadex.modules.map.gl;

import static org.junit.Assert.assertFalse;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapGLSurfaceViewTest {

	/** The render thread draws the start marker while the flag is set, so it must not outlive the marker. */
	@Test
	public void clearingTheMarkersStopsDrawingTheStartMarker() {
		MapGLSurfaceView view = new MapGLSurfaceView(RuntimeEnvironment.getApplication());
		view.getCurrentPositionItem(new PointF(1, 2));
		view.setDrawStartPosition(true);

		view.clearMarkers();

		assertFalse(view.getDrawStartPosition());
	}
}

/*
 * Exercises MapLabelOverlayLayout directly on a 400 by 300 layout. addEntry takes a view, an id, a
 * layer, a screen position and a last value. Only refresh attaches views, hides them or places
 * them. updateEntry moves an entry by id, and removeEntries drops every view of one layer.
 */
package com.alsadex.modules.maphdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;

import com.alsadex.modules.maphdm.map.mapoverlay.MapLabelOverlayLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** HD map labels: each label sits centred above its projected point, per layer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapLabelOverlayLayoutTest {

	private MapLabelOverlayLayout overlay;

	/**
	 * A minimum size of 40 by 20 gives each label fixed measured dimensions, which makes the
	 * placement offsets predictable.
	 */
	private View label() {
		View view = new View(RuntimeEnvironment.getApplication());
		view.setMinimumWidth(40);
		view.setMinimumHeight(20);
		return view;
	}

	@Before
	public void setUp() {
		overlay = new MapLabelOverlayLayout(RuntimeEnvironment.getApplication());
		// The 400 by 300 bounds are what refresh compares points against to decide whether a label
		// is on screen.
		overlay.layout(0, 0, 400, 300);
	}

	@Test
	public void labelsOnScreenAreShownAboveTheirPoint() {
		View booth = label();
		View offScreen = label();
		View behind = label();
		overlay.addEntry(booth, 1, 3, 100, 120, 5);
		// x 500 lies right of the 400-wide overlay, so this label stays gone until updateEntry
		// moves it to x 300.
		overlay.addEntry(offScreen, 2, 3, 500, 50, 5);
		overlay.addEntry(behind, 3, 1, 200, 100, -1);

		overlay.refresh();

		assertSame(overlay, booth.getParent());
		assertEquals(View.VISIBLE, booth.getVisibility());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) booth.getLayoutParams();
		// Centred above the point: left is 100 minus half of 40, giving 80; top is 120 minus the
		// height 20, giving 100.
		assertEquals(80, params.leftMargin);
		assertEquals(100, params.topMargin);
		assertEquals(View.GONE, offScreen.getVisibility());
		assertEquals(View.GONE, behind.getVisibility());

		overlay.updateEntry(2, 3, 300, 60, 2);
		overlay.refresh();
		assertEquals(View.VISIBLE, offScreen.getVisibility());
	}

	@Test
	public void removingALayerKeepsTheOthers() {
		View bubble = label();
		View primary = label();
		overlay.addEntry(bubble, 1, 3, 100, 120, 5);
		overlay.addEntry(primary, 2, 1, 200, 120, 5);
		overlay.refresh();

		overlay.removeEntries(3);

		assertNull(bubble.getParent());
		assertSame(overlay, primary.getParent());
		assertEquals(1, overlay.getChildCount());
	}
}

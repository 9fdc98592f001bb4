/*
 * Robolectric tests of PathFinderThread's search on a small hand-drawn plan instead of a real map.
 * GridView is a MapGLSurfaceView whose createPathBitmap always returns a fixed bitmap, so the
 * search runs on that grid. Result records which listener callback fired as a short string and
 * keeps the path when one is found. route builds the thread and calls run() on the test thread, so
 * the outcome is set before it returns.
 */
package com.alsadex.modules.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;

import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.model.PathFinderThread;
import com.alsadex.modules.map.model.PathNode;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Routing on a plan's walkable grid (A*), as MapViewerFragment runs it between two booths. */
@RunWith(RobolectricTestRunner.class)
public class PathFinderThreadTest {

	/** The plan's walkable zone: white floor, black walls. */
	static class GridView extends MapGLSurfaceView {
		/**
		 * The same bitmap is returned whatever start and destination are asked for.
		 */
		final Bitmap grid;

		GridView(Context context, Bitmap grid) {
			super(context);
			this.grid = grid;
		}

		@Override
		public Bitmap createPathBitmap(PointF s, PointF d) {
			return grid;
		}
	}

	static class Result implements PathFinderThread.ResultListener {
		/**
		 * Holds the name of the last callback that fired, or null if none did.
		 */
		String outcome;
		ArrayList<PathNode> path;

		public void onBitmapUnavailable() { outcome = "bitmap"; }
		public void onPathFound(ArrayList<PathNode> p) { outcome = "found"; path = p; }
		public void onStartOutOfBounds() { outcome = "startOut"; }
		public void onEndOutOfBounds() { outcome = "endOut"; }
		public void onStartBlocked() { outcome = "startBlocked"; }
		public void onEndBlocked() { outcome = "endBlocked"; }
		public void onStartEqualsEnd() { outcome = "same"; }
		public void onNoPath() { outcome = "none"; }
	}

	/** 10x10 floor with a wall at x = 5, open only at y = gapY (none when gapY < 0). */
	private static Bitmap wall(int gapY) {
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		for (int y = 0; y < 10; y++) {
			// With gapY of -1 no row matches, so the wall closes the whole column.
			if (y != gapY) bitmap.setPixel(5, y, Color.BLACK);
		}
		return bitmap;
	}

	private static Result route(Bitmap grid, Point start, Point end, int mode) {
		Result result = new Result();
		PathFinderThread thread = new PathFinderThread(new GridView(RuntimeEnvironment.getApplication(), grid),
				1f, start, end, 0f, 0f, mode);
		thread.setListener(result);
		// run() is called instead of start(), so the search runs on this thread and no waiting is
		// needed.
		thread.run();
		return result;
	}

	@Test
	public void routeGoesThroughTheGapInTheWall() {
		Result result = route(wall(9), new Point(1, 1), new Point(8, 1), 0);

		assertEquals("found", result.outcome);
		assertNotNull(result.path);
		// The destination comes first in the list, so the path runs from the end back to the
		// start.
		PathNode last = result.path.get(0);
		assertEquals(8, last.position.x);
		assertEquals(1, last.position.y);
		boolean throughGap = false;
		for (PathNode node : result.path) {
			// A node may lie on the wall column x = 5 only in the gap row y = 9.
			assertTrue(node.position.x != 5 || node.position.y == 9);
			// Start (1, 1) and end (8, 1) lie on opposite sides of the wall, so some node on x = 5
			// shows where the route crossed it.
			throughGap |= node.position.x == 5;
		}
		assertTrue("a turning point lies in the gap", throughGap);
	}

	@Test
	public void walledOffDestinationIsUnreachable() {
		assertEquals("none", route(wall(-1), new Point(1, 1), new Point(8, 1), 0).outcome);
	}

	@Test
	public void pointsOutsideTheZoneOrInAWallAreRefused() {
		// x = -1 lies left of the grid and y = 12 lies below its 10 rows.
		assertEquals("startOut", route(wall(9), new Point(-1, 1), new Point(8, 1), 0).outcome);
		assertEquals("endOut", route(wall(9), new Point(1, 1), new Point(8, 12), 0).outcome);
		// (5, 1) and (5, 2) are both wall pixels, since only row 9 of column 5 is open.
		assertEquals("startBlocked", route(wall(9), new Point(5, 1), new Point(8, 1), 0).outcome);
		assertEquals("endBlocked", route(wall(9), new Point(1, 1), new Point(5, 2), 0).outcome);
		assertEquals("same", route(wall(9), new Point(2, 2), new Point(2, 2), 0).outcome);
	}

	@Test
	public void diagonalModeReachesOnlyCellsOfTheSameParity() {
		// In mode 2, (0, 0) has an even x + y and (1, 0) an odd one, so no path; (2, 2) sums to 4,
		// even like the start, so a path is found.
		assertEquals("none", route(wall(9), new Point(0, 0), new Point(1, 0), 2).outcome);
		assertEquals("found", route(wall(9), new Point(0, 0), new Point(2, 2), 2).outcome);
	}
}

package com.alsadex.modules.map.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.alsadex.data.MapQueries;
import com.alsadex.models.Booth;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Plan;
import com.alsadex.utils.GeometryUtils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapGLSurfaceViewTest {

	/** A tiled plan of the given image size, with the given booths and no locations. */
	private static Plan plan(int width, int height, final Booth... planBooths) {
		Plan plan = new Plan("plan") {
			@Override
			public List<MapLocation> getLocations() {
				return null;
			}

			@Override
			public List<Booth> getBooths() {
				return Arrays.asList(planBooths);
			}
		};
		plan.setImageUrl("plan.png");
		plan.setLod(1);
		plan.setImageWidth(width);
		plan.setImageHeight(height);
		return plan;
	}

	/** The render thread draws the start marker while the flag is set, so it must not outlive the marker. */
	@Test
	public void clearingTheMarkersStopsDrawingTheStartMarker() {
		MapGLSurfaceView view = new MapGLSurfaceView(RuntimeEnvironment.getApplication());
		view.getCurrentPositionItem(new PointF(1, 2));
		view.setDrawStartPosition(true);

		view.clearMarkers();

		assertFalse(view.getDrawStartPosition());
	}

	/** A 100x200 view of a 600x600 plan previewing a location that resolves to the given booth. */
	private static MapGLSurfaceView previewOn(final Booth limitBooth) {
		MapGLSurfaceView view = new MapGLSurfaceView(RuntimeEnvironment.getApplication());
		view.setProvider(new MapQueries(0, null) {
			@Override
			public Booth findBooth(Plan plan, MapLocation mapLocation) {
				return limitBooth;
			}
		});
		view.setMap(plan(600, 600));
		view.setFromPreview(new MapLocation());

		view.onSurfaceChanged(null, 100, 200);
		return view;
	}

	/** A preview location on no booth, or on a booth without inner box, bounds the camera by the whole plan. */
	@Test
	public void previewLocationWithoutBoothFitsTheWholePlan() {
		assertEquals(100, previewOn(null).transformToScreen(new float[] { 600, 600, 0 })[0], 0.01f);
		assertEquals(100, previewOn(new Booth()).transformToScreen(new float[] { 600, 600, 0 })[0], 0.01f);
	}

	/** A height-only resize sizes the screen projection to the new height. */
	@Test
	public void heightOnlyResizeRebuildsTheScreenProjection() {
		MapGLSurfaceView view = new MapGLSurfaceView(RuntimeEnvironment.getApplication());
		view.setMap(plan(600, 600));
		view.onSurfaceChanged(null, 100, 200);

		view.onSurfaceChanged(null, 100, 300);

		assertEquals(300, GeometryUtils.transform(view.getInverseOrtho(), new float[] { 1, -1, 0 })[1], 0.01f);
	}

	/** A recreated surface draws the tile grid of a larger plan set since the first draw. */
	@Test
	public void recreatedSurfaceDrawsTheTileGridOfALargerPlan() {
		MapGLSurfaceView view = new MapGLSurfaceView(RuntimeEnvironment.getApplication());
		view.setMap(plan(600, 600));
		view.onSurfaceCreated(null, null);
		view.onSurfaceChanged(null, 100, 100);
		view.onDrawFrame(null);

		view.setMap(plan(1200, 1200));
		view.onSurfaceCreated(null, null);
		view.onDrawFrame(null);
	}

	/** A location linked to a booth without inner box keeps its own point for the bubble. */
	@Test
	public void locationOnABoothWithoutInnerBoxAddsItsBubble() {
		MapGLSurfaceView view = new MapGLSurfaceView(RuntimeEnvironment.getApplication());
		final Booth booth = new Booth();
		booth.setName("A1");
		view.setProvider(new MapQueries(0, null) {
			@Override
			public Booth findBoothByLink(String link) {
				return booth;
			}
		});
		final LnsEntity lns = new LnsEntity("ent-acme");
		lns.setName("Acme");
		MapLocation location = new MapLocation() {
			@Override
			public LnsEntity getTargetLns() {
				return lns;
			}
		};
		location.setX(10f);
		location.setY(20f);
		location.setBoothId("A1");

		view.addLocation(location);
	}

	/** Counts down when the booth loader has finished. */
	public static class BoothsLoaded {
		final CountDownLatch latch = new CountDownLatch(1);

		public void onEvent(MapGLSurfaceView.PlanChangedEvent e) {
			latch.countDown();
		}
	}

	/** A tap on a plan with a booth without shape (the map data makes it optional) is handled. */
	@Test
	public void tapOnAPlanWithAShapelessBoothDoesNotCrash() throws InterruptedException {
		MapGLSurfaceView view = new MapGLSurfaceView(RuntimeEnvironment.getApplication());
		Booth shapeless = new Booth() {
			@Override
			public List<MapLocation> getLnsLocationsList() {
				return Arrays.asList();
			}
		};
		shapeless.setColorFill(0);
		shapeless.setColorStroke(0);
		shapeless.setColorText(0);
		view.setMap(plan(600, 600, shapeless));
		view.onSurfaceChanged(null, 100, 100);
		BoothsLoaded loaded = new BoothsLoaded();
		EventBus.getDefault().register(loaded);
		view.reloadBooths(false);
		assertTrue(loaded.latch.await(10, TimeUnit.SECONDS));
		EventBus.getDefault().unregister(loaded);

		view.onTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 50, 0));
	}
}

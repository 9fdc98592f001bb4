/*
 * Feeds RouteBuilder.buildSegments Router points and the edges between them, one edge fewer than
 * points, and checks where segments split. An Edge is built from a weight and a type, as the Type
 * 7 and Weight 5.0 of the last-but-one test show. The third point coordinate is the floor, and a
 * type 3 edge changes floor. A Scene subclass with fixed traceVerticalRay hits shows how heights
 * are taken from the scene.
 */
package com.alsadex.modules.maphdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alsadex.modules.maphdm.map.routing.RouteBuilder;
import com.alsadex.modules.maphdm.map.routing.RouteBuilder.RouteSegment;
import com.hdm_i.dm.android.mapcore.Scene;
import com.hdm_i.dm.android.routing.Router;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** HD map routing: a computed route is cut into segments at floor changes. */
public class RouteBuilderTest {

	/**
	 * A scene built from nulls, shared by the tests that only look at points, edges and segment
	 * text.
	 */
	private final Scene scene = new Scene(null, null, null, null, null);

	@Test
	public void floorChangeOpensAVerticalSegmentAndANewOneOnArrival() {
		Router.Point a = new Router.Point(0, 0, 0);
		Router.Point b = new Router.Point(10, 0, 0);
		Router.Point stairsTop = new Router.Point(10, 5, 1);
		Router.Point target = new Router.Point(20, 5, 1);
		// Weights 10, 5, 10 with types 0, 3, 0: the type 3 edge from b to stairsTop goes from
		// floor 0 to 1, so the first segment ends at stairsTop and the second starts there.
		List<RouteSegment> segments = RouteBuilder.buildSegments(scene,
				Arrays.asList(a, b, stairsTop, target),
				Arrays.asList(new Router.Edge(10, 0), new Router.Edge(5, 3), new Router.Edge(10, 0)));

		assertEquals(2, segments.size());
		assertEquals(Arrays.asList(a, b, stairsTop), segments.get(0).getPoints());
		// Weight 15.0 is the sum of the first segment's edges, 10 plus 5, and its type is the
		// floor-changing edge's 3.
		assertTrue(segments.get(0).toString(), segments.get(0).toString().contains("Type: 3; Weight: 15.0"));
		// The text ends with the two floors the segment joins, 1 and 0.
		assertTrue(segments.get(0).toString(), segments.get(0).toString().endsWith("Floor:1,0}"));
		assertSame(stairsTop, segments.get(1).getPoints().get(0));
		assertSame(target, segments.get(1).getPoints().get(1));
	}

	@Test
	public void climbOverTwoFloorsByOneLiftAfterAWalkStaysOneSegment() {
		Router.Point a = new Router.Point(0, 0, 0);
		Router.Point lift = new Router.Point(10, 0, 0);
		Router.Point floor1 = new Router.Point(10, 0, 1);
		Router.Point floor2 = new Router.Point(10, 0, 2);
		// Two type 3 edges in a row climb floors 0 to 1 to 2 and extend one segment ending at
		// floor2; the last walk forms the second.
		List<RouteSegment> segments = RouteBuilder.buildSegments(scene,
				Arrays.asList(a, lift, floor1, floor2, new Router.Point(20, 0, 2)),
				Arrays.asList(new Router.Edge(10, 0), new Router.Edge(5, 3), new Router.Edge(5, 3), new Router.Edge(10, 0)));

		assertEquals(2, segments.size());
		assertEquals(Arrays.asList(a, lift, floor1, floor2), segments.get(0).getPoints());
	}

	@Test
	public void aWalkOnAnUpperFloorLiesOnThatFloor() {
		Scene floors = new Scene(null, null, null, null, null) {
			@Override
			public PointInfo[] traceVerticalRay(float x, float y) {
				// Every vertical ray returns the same two hits, the second at height 20.
				return new PointInfo[] { new PointInfo(0, 0, 1, 0f), new PointInfo(2, 0, 1, 20f) };
			}
		};
		List<RouteSegment> segments = RouteBuilder.buildSegments(floors,
				Arrays.asList(new Router.Point(0, 0, 2), new Router.Point(10, 0, 2), new Router.Point(20, 0, 2)),
				Arrays.asList(new Router.Edge(10, 0), new Router.Edge(10, 0)));

		assertEquals(1, segments.size());
		// The first vertex lies at 20.5, half a unit above the height-20 hit, not at the scene's
		// lower hit.
		assertEquals(20.5f, segments.get(0).getVertices().get(0).getZ(), 0);
	}

	@Test
	public void twoPointsGiveOneSegmentWithTheEdge() {
		// The array overload behaves like the list one; with two points, the single edge's type 7
		// and weight 5 describe the one segment.
		List<RouteSegment> segments = RouteBuilder.buildSegments(scene,
				new Router.Point[] { new Router.Point(0, 0, 2), new Router.Point(3, 4, 2) },
				new Router.Edge[] { new Router.Edge(5, 7) });

		assertEquals(1, segments.size());
		assertEquals(2, segments.get(0).getPoints().size());
		assertTrue(segments.get(0).toString().startsWith("{ Type: 7; Weight: 5.0"));
	}

	@Test
	public void noRouteGivesNoSegment() {
		// A null point list, and a single point with no edges, both give an empty list rather than
		// null.
		assertTrue(RouteBuilder.buildSegments(scene, (List<Router.Point>) null, null).isEmpty());
		assertTrue(RouteBuilder.buildSegments(scene, new Router.Point[] { new Router.Point(0, 0, 0) },
				new Router.Edge[0]).isEmpty());
	}
}

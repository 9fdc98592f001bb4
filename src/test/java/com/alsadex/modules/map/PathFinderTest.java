/*
 * Robolectric test of PathFinder.findPath across two plans of the sample event. The start point
 * lies on Hall 1 and the end point on Hall 2, and the route comes back as two steps that meet at
 * the halls' exits. The first step ends at Hall 1's exit, marked as leading to the next step. The
 * second begins at Hall 2's exit, marked as coming from the previous step.
 */
package com.alsadex.modules.map;

import static org.junit.Assert.assertEquals;

import com.alsadex.VisitTestEvent;
import com.alsadex.entities.AbstractGeoloc;
import com.alsadex.entities.PathFindingPoint;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.modules.map.model.PathFinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Routing between plans over the sample event's waypoints: one step a plan, joined at the exits. */
@RunWith(RobolectricTestRunner.class)
public class PathFinderTest {

	@Test
	public void routeFromHall1ToHall2GoesThroughTheirExits() throws Exception {
		VisitTestEvent.startBackend();
		long eventId = VisitTestEvent.load();
		// Each point carries its coordinates and the id of the plan it lies on.
		PathFindingPoint start = new PathFindingPoint(20, 17, "plan-hall1");
		PathFindingPoint end = new PathFindingPoint(60, 20, "plan-hall2");

		ArrayList<PathFindingStep> steps = PathFinder.findPath(eventId, start, end);

		assertEquals(2, steps.size());
		// The caller's own start and end points open and close the route unchanged.
		assertEquals(start, steps.get(0).getStart());
		assertEquals("exit-hall1", steps.get(0).getEnd().getTag());
		assertEquals(AbstractGeoloc.GeolocType.nextStep, steps.get(0).getEnd().getGeolocType());
		assertEquals("exit-hall2", steps.get(1).getStart().getTag());
		assertEquals(AbstractGeoloc.GeolocType.prevStep, steps.get(1).getStart().getGeolocType());
		assertEquals(end, steps.get(1).getEnd());
	}
}

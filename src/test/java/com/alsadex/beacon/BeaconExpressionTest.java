/*
 * Checks the beacon trigger expression language against a hand-made evaluation context. The
 * expressions test beacon presence, count comparisons, elapsed intervals and date windows, joined
 * with &&, &, || or |, with parentheses and true/false literals. The plain android Application is
 * used, so the app's own Application never starts.
 */
package com.alsadex.beacon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BeaconExpressionTest
{
	/** A trigger seen some times, with some beacons around. */
	private static FunctionEvaluator.EvaluationContext context(final int count, final long lastTrigger, String... nearby)
	{
		// The nearby ids are held in the "major-minor" form, and beacon(id) is true only for an id
		// in this set.
		final Set<String> beacons = new HashSet<String>(Arrays.asList(nearby));
		return new FunctionEvaluator.EvaluationContext()
		{
			// The interval is in seconds: with lastTrigger 0, interval(60) has elapsed, but with
			// lastTrigger at now it has not, because less than 60000 ms have passed.
			public boolean isIntervalElapsed(int interval) { return System.currentTimeMillis() - lastTrigger > interval * 1000L; }
			public boolean countEquals(int c) { return count == c; }
			public boolean countAtLeast(int c) { return count >= c; }
			public boolean countGreaterThan(int c) { return count > c; }
			public boolean countAtMost(int c) { return count <= c; }
			public boolean countLessThan(int c) { return count < c; }
			public boolean isBeaconNearby(String id) { return beacons.contains(id); }
			// Both bounds are exclusive: the current time must lie strictly between d1 and d2.
			public boolean isWithinDateRange(long d1, long d2) { long now = System.currentTimeMillis(); return now > d1 && now < d2; }
		};
	}

	@Test
	public void triggerFiresWhenItsBeaconIsNearAndItsCountAllows()
	{
		// countLT(3) means a count below 3, so count 2 passes and count 3 fails.
		String trigger = "beacon(1-2) && countLT(3) && interval(60)";
		assertTrue(BeaconExpression.evaluate(trigger, context(2, 0L, "1-2", "7-8")));
		assertFalse(BeaconExpression.evaluate(trigger, context(3, 0L, "1-2")));
		// Count and interval are fine, but 1-2 is not nearby, so the expression is false.
		assertFalse(BeaconExpression.evaluate(trigger, context(0, 0L, "7-8")));
		assertFalse(BeaconExpression.evaluate(trigger, context(0, System.currentTimeMillis(), "1-2")));
	}

	@Test
	public void functionsCombineWithLiteralsAndGroups()
	{
		long now = System.currentTimeMillis();
		// The extra spaces and the group must parse. The date window runs from 60 s before now to
		// 60 s after it.
		String trigger = " ( beacon(1-2) || beacon(5-6) ) & dateBetween(" + (now - 60000) + "," + (now + 60000) + ") & true ";
		assertTrue(BeaconExpression.evaluate(trigger, context(0, 0L, "5-6")));
		// Replacing the end bound with now − 30 s puts the whole window in the past, so
		// dateBetween is false.
		assertFalse(BeaconExpression.evaluate(trigger.replace(String.valueOf(now + 60000), String.valueOf(now - 30000)), context(0, 0L, "5-6")));
		// The single-character operators work too: count 0 fails countGE(2) but satisfies
		// countE(0).
		assertTrue(BeaconExpression.evaluate("countGE(2)|countE(0)", context(0, 0L)));
		// A blank expression evaluates to false; it doesn't throw.
		assertFalse(BeaconExpression.evaluate("   ", context(0, 0L)));
	}

	@Test
	public void invalidTriggerExpressionsAreRejected()
	{
		FunctionEvaluator.EvaluationContext ctx = context(1, 0L, "1-2");
		// Rejected inputs: beacon() with no id, a count that isn't a number (rejected as
		// NumberFormatException), a date window whose start comes after its end, an unknown
		// function, and the ! operator.
		assertThrows(IllegalArgumentException.class, () -> BeaconExpression.evaluate("beacon()", ctx));
		assertThrows(NumberFormatException.class, () -> BeaconExpression.evaluate("countLT(two)", ctx));
		assertThrows(IllegalArgumentException.class, () -> BeaconExpression.evaluate("dateBetween(20,10)", ctx));
		assertThrows(IllegalArgumentException.class, () -> BeaconExpression.evaluate("near(1-2)", ctx));
		assertThrows(IllegalArgumentException.class, () -> BeaconExpression.evaluate("beacon(1-2) & !false", ctx));
	}
}

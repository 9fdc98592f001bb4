/*
 * Evaluates a stored trigger's own expression through TriggerEvaluationContext. The count and the
 * last-trigger time come from the BeaconTrigger, and the nearby ids come from the ranged beacons.
 */
package com.alsadex.beacon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsadex.models.BeaconTrigger;

import java.util.Arrays;
import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TriggerEvaluationContextTest
{
	private static Beacon beacon(int major, int minor)
	{
		return new Beacon.Builder().setId1("E2C56DB5-DFFB-48D2-B050-D0F5A71096E0")
				.setId2(String.valueOf(major)).setId3(String.valueOf(minor)).build();
	}

	/**
	 * Evaluates the trigger's stored action expression against these beacons, the same way the
	 * service does when ranging.
	 */
	private static boolean fires(BeaconTrigger trigger, Beacon... ranged)
	{
		Collection<Beacon> beacons = Arrays.asList(ranged);
		return BeaconExpression.evaluate(trigger.getTriggerAction(), new TriggerEvaluationContext(trigger, beacons));
	}

	@Test
	public void triggerFiresOnItsRangedBeaconUntilItsCountIsReached()
	{
		BeaconTrigger trigger = new BeaconTrigger();
		trigger.setTriggerAction("beacon(12-7) & countLT(2) & interval(30)");
		trigger.setCurrentCount(1);

		// Count 1 is below 2, beacon 12-7 is in range, and no last trigger time is set, so the
		// trigger fires.
		assertTrue(fires(trigger, beacon(3, 4), beacon(12, 7)));
		// 12-8 is not 12-7, so the expression is false.
		assertFalse(fires(trigger, beacon(12, 8)));

		trigger.setLastTriggerTimestamp(System.currentTimeMillis());
		assertFalse(fires(trigger, beacon(12, 7)));
		// 31 s ago is more than the 30 s of interval(30), so the trigger fires again.
		trigger.setLastTriggerTimestamp(System.currentTimeMillis() - 31000);
		assertTrue(fires(trigger, beacon(12, 7)));

		// A count of 2 is not below 2, so the trigger stops firing.
		trigger.setCurrentCount(2);
		assertFalse(fires(trigger, beacon(12, 7)));
	}
}

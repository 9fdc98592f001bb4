/*
 * Answers the expression functions for one trigger and one batch of ranged beacons, reading the
 * trigger's stored count and last trigger time.
 */
package com.alsadex.beacon;

import com.alsadex.models.BeaconTrigger;
import com.alsadex.utils.NullableUtils;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.altbeacon.beacon.Beacon;

/**
 * Evaluation context of a trigger of beacons.
 */
public class TriggerEvaluationContext implements FunctionEvaluator.EvaluationContext
{

	private BeaconTrigger trigger;
	private Collection<Beacon> beacons;

	public TriggerEvaluationContext(BeaconTrigger trigger, Collection<Beacon> beacons)
	{
		this.trigger = trigger;
		this.beacons = beacons;
	}

	@Override
	public boolean countEquals(int count)
	{
		// Every count check compares the value returned by NullableUtils.toIntOrZero for the
		// stored count.
		return NullableUtils.toIntOrZero(trigger.getCurrentCount()) == count;
	}

	@Override
	public boolean countAtLeast(int count)
	{
		return NullableUtils.toIntOrZero(trigger.getCurrentCount()) >= count;
	}

	@Override
	public boolean countGreaterThan(int count)
	{
		return NullableUtils.toIntOrZero(trigger.getCurrentCount()) > count;
	}

	@Override
	public boolean countAtMost(int count)
	{
		return NullableUtils.toIntOrZero(trigger.getCurrentCount()) <= count;
	}

	@Override
	public boolean countLessThan(int count)
	{
		return NullableUtils.toIntOrZero(trigger.getCurrentCount()) < count;
	}

	@Override
	public boolean isIntervalElapsed(int interval)
	{
		// Strictly greater: with the last trigger at 10000 ms and interval 5, it is true only
		// after 15000 ms.
		return System.currentTimeMillis() -
				NullableUtils.toLongOrZero(trigger.getLastTriggerTimestamp()) -
				TimeUnit.SECONDS.toMillis(interval) > 0;
	}

	@Override
	public boolean isBeaconNearby(String beaconId)
	{
		for (Beacon beacon : beacons) {
			if (beaconId.equals(BeaconIdentifiers.identifierOf(beacon)))
				return true;
		}
		return false;
	}

	@Override
	public boolean isWithinDateRange(long begin, long end)
	{
		long now = System.currentTimeMillis();
		// Both ends are exclusive; a time equal to begin or end gives false.
		return (now - begin > 0) && (end - now > 0);
	}
}

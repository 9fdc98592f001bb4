/*
 * Every method is empty, so no scan runs, no Bluetooth prompt appears and the given listener is
 * never called.
 */
package com.alsadex.beacon;

import android.app.Activity;

/**
 * Beacon service of a device without Bluetooth LE: nothing is scanned and nothing is asked.
 */
public class DisabledBeaconService implements BeaconService
{
	@Override
	public void requestBluetooth(Activity activity, ActivationListener listener)
	{
	}

	@Override
	public void start(Activity activity, ActivationListener listener)
	{
	}

	@Override
	public void reset(long eventId)
	{
	}

	@Override
	public void scheduleScan(long latency)
	{
	}
}

/*
 * Builds the id from the beacon's second and third identifiers as integers: major 12 and minor 3
 * give "12-3".
 */
package com.alsadex.beacon;

import org.altbeacon.beacon.Beacon;

/**
 * The id by which trigger expressions name a beacon of the event region: "major-minor".
 */
public class BeaconIdentifiers
{
	public static String identifierOf(Beacon beacon)
	{
		return beacon.getId2().toInt() + "-" + beacon.getId3().toInt();
	}
}

package com.alsadex.modules.map.viewer;

import com.alsadex.models.Plan;

public class MapConfig {
	public double north, south, east, west;
	public double rotation, altitude;

	public MapConfig(double north, double south, double east, double west, double rotation, double altitude) {
		this.east = east;
		this.north = north;
		this.south = south;
		this.west = west;
		this.rotation = rotation;
		this.altitude = altitude;
	}

	public static MapConfig fromPlan(Plan plan) {
		Double east = plan.getLatLonBoxEast();
		Double west = plan.getLatLonBoxWest();
		Double north = plan.getLatLonBoxNorth();
		Double south = plan.getLatLonBoxSouth();
		Double rotation = plan.getLatLonBoxRotation();
		Double altitude = plan.getLatLonBoxAltitude();
		
		// The four bounds, rotation and altitude are all checked, as they are unboxed into double below
		// and so must be non-null.
		if (east == null || west == null || north == null || south == null || rotation == null || altitude == null) return null;
		
		MapConfig mapConfig = new MapConfig(north, south, east, west, rotation, altitude);
		return mapConfig;
	}
}

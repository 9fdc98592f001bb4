/*
 * Plain mutable record with public fields. The viewer selects polygons by id and builds routing
 * points from x, y and level.
 */
package com.alsadex.modules.maphdm.map.database.model;

/**
 * One polygon of the HD map database: its geo id, title (booth@hall or hall name), number,
 * centre and level.
 */
public class GeoPolygon {

	public long id;
	public String title;
	public String number;
	public float x;
	public float y;
	public int level;

	public GeoPolygon(long id, String title, String number, float x, float y, int level) {
		this.id = id;
		this.title = title;
		this.number = number;
		this.x = x;
		this.y = y;
		this.level = level;
	}
}

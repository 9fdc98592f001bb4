/*
 * Runs aggregate queries over the polygons table through the database held by QueryBase. They
 * return the highest level, and a bounding box built from the smallest minimum and largest maximum
 * coordinates across all rows.
 */
package com.alsadex.modules.maphdm.map.database.query;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsadex.modules.maphdm.map.MapView;

public class LevelBoundsQuery extends QueryBase {

	public LevelBoundsQuery(SQLiteDatabase database, Context context) {
		super(database, context);
	}
	
	public int getMaxLevel() {
		final String query = "SELECT max(level) as level from polygons";
		final Cursor cursor = database.rawQuery(query,null);
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			float result = cursor.getFloat(cursor.getColumnIndex("level"));
			if(!cursor.isClosed()) {
				cursor.close();
			}
			// The level is read as a float and rounded, so a stored 2.6 yields 3.
			return Math.round(result);
		} else {
			return 0;
		}		
	}
	
	public MapView.GeoRegion getBounds() {
		
		final String query = "SELECT min(a_minX) as bound_left, max(a_maxX) as bound_right, min(a_minY) as bound_bottom, max(a_maxY) as bound_top, max(level) as level from polygons";
		final Cursor cursor = database.rawQuery(query,null);
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			double bound_top = cursor.getDouble(cursor.getColumnIndex("bound_top"));
			double bound_bottom = cursor.getDouble(cursor.getColumnIndex("bound_bottom"));
			double bound_left = cursor.getDouble(cursor.getColumnIndex("bound_left"));
			double bound_right = cursor.getDouble(cursor.getColumnIndex("bound_right"));
			int level = cursor.getInt(cursor.getColumnIndex("level"));
			if(!cursor.isClosed()) {
				cursor.close();
			}
			// Arguments go as top, bottom, left, right, level; top and right come from the maxima,
			// bottom and left from the minima.
			return new MapView.GeoRegion(bound_top, bound_bottom, bound_left, bound_right, level);
		} else {
			// null is returned when the cursor is missing or has no row.
			return null;
		}		
	}
}

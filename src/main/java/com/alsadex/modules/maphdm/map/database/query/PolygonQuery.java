/*
 * Looks up map data by geo id in two tables. getLegacyId reads geo_mapping, and getPolygon reads
 * polygons only after it finds a non-empty legacy id. getClickableIdsInOrder narrows a list of ids
 * to the clickable ones. Each method builds its SQL text directly from the numeric ids and runs it
 * on the QueryBase database.
 */
package com.alsadex.modules.maphdm.map.database.query;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alsadex.modules.maphdm.cache.DebugLog;
import com.alsadex.modules.maphdm.map.database.model.GeoPolygon;

public class PolygonQuery extends QueryBase {

	protected static final String  TAG = PolygonQuery.class.getSimpleName();
	
	public PolygonQuery(SQLiteDatabase database, Context context) {
		super(database, context);
	}
	
    /**
     * Retrieve polygon information of position determined by geoID
     * @return GeoPolygon information, or null if not found
     */
    public GeoPolygon getPolygon(long geoId) {    	
    	GeoPolygon result = null;
    	
    	String legacyId = getLegacyId(geoId);
    	// A geo id with no mapping row (empty string) gives null without reading polygons.
    	if (!TextUtils.isEmpty(legacyId)) {
	    	final String query = "SELECT * FROM polygons WHERE geo_id ='"+geoId+"'";
			final Cursor cursor = database.rawQuery(query, null);
			if(cursor != null && cursor.getCount() > 0) {
	            cursor.moveToFirst();	            
	            long id = cursor.getLong(cursor.getColumnIndex("geo_id"));
	            float x = cursor.getFloat(cursor.getColumnIndex("x"));
	            float y = cursor.getFloat(cursor.getColumnIndex("y"));
	            int level = cursor.getInt(cursor.getColumnIndex("level"));
	            if(!cursor.isClosed()) {
	            	cursor.close();
	            }
	            // The same legacy id fills both string arguments of GeoPolygon; only the first
	            // matching row is read.
	            result = new GeoPolygon(id, legacyId, legacyId, x, y, level);
			}
    	}    	    
		return result;
    }
    
    /**
     * Retrieve Legacy Id of position determined by geoID
     * @param  geoId of the clicked map position
     * @return Legacy Id, or empty String if not found
     */
    public String getLegacyId(long geoId) {
        try {
	    	final String query = "SELECT legacy_id FROM geo_mapping WHERE geo_id ='"+geoId+"'";
			final Cursor cursor = database.rawQuery(query, null);
			if(cursor != null && cursor.getCount() > 0) {
	            cursor.moveToFirst();	            
	            String legacyId = cursor.getString(cursor.getColumnIndex("legacy_id"));
	            if(!cursor.isClosed()) {
	            	cursor.close();
	            }
	            return legacyId;
			}
        } catch (Exception e) {
            DebugLog.error(TAG, "Error - "+e.toString());
        }
        return "";
    }

    /**
     * Retrieve the inputed clickable ids, in the order they were given
     * @return long[] of clickable ids, or null if none
     */
    public long[] getClickableIdsInOrder(long[] identifiedGeoIds) {
    	long[] result = null;
        if (identifiedGeoIds != null && identifiedGeoIds.length > 0) {
        	
        	// The capacities are only starting sizes; the builders grow as ids are appended.
        	StringBuilder idList = new StringBuilder(identifiedGeoIds.length * 6);
        	StringBuilder orderByList = new StringBuilder(identifiedGeoIds.length * 18);
        
        	// Add first element:
        	idList.append(identifiedGeoIds[0]);
        	// Each id is mapped to its array position in a CASE expression, so rows come back in
        	// caller order: for {42, 7, 13} the clause is CASE geo_id WHEN 42 THEN 0 WHEN 7 THEN 1
        	// WHEN 13 THEN 2 END, and if only 7 and 42 are clickable the result is [42, 7].
        	orderByList.append(" CASE geo_id WHEN ").append(identifiedGeoIds[0]).append(" THEN ").append(0).append(" ");	        			
        	
        	// Add other elements of the array
	        for (int i=1; i<identifiedGeoIds.length; i++) {
        		idList.append(", ").append(identifiedGeoIds[i]);
	        	orderByList.append(" WHEN ").append(identifiedGeoIds[i]).append(" THEN ").append(i).append(" ");	        	
	        }
	        	        
	    	// -1 is placed ahead of the ids in the IN list; for a repeated id CASE takes its first
	    	// WHEN, and IN still yields each matching row once.
	    	final String query = "SELECT geo_id FROM polygons WHERE clickable ='"+1+"' AND geo_id IN (-1, "+ idList.toString()+" ) ORDER BY " + orderByList.append(" END ").toString() ;
	
			final Cursor cursor = database.rawQuery(query, null);			
			// The result stays null both for empty input and when no clickable row matches.
			if(cursor != null && cursor.getCount() > 0) {
				result = new long[cursor.getCount()];
				int index = 0;
	            cursor.moveToFirst();
	            do {
					result[index++] = cursor.getLong(cursor.getColumnIndex("geo_id"));

				} while (cursor.moveToNext());

	            if(!cursor.isClosed()) {
            		cursor.close();
	            }
			}	        	
    	}
				
		return result;
    }
}

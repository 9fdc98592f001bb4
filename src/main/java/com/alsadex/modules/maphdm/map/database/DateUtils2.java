/*
 * Converts between Date objects, epoch seconds and "yyyy-MM-dd'T'HH:mm:ss" text read in a named
 * time zone, using the locale of MapModule2's current language for parsing. It also holds a
 * database reference, which closeDatabase releases through releaseDatabase.
 */
package com.alsadex.modules.maphdm.map.database;

import android.database.sqlite.SQLiteDatabase;

import com.alsadex.data.MapModule2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {

	private static class QueryParams {
		
		public final String[] columns;
		public final String selection;
		public final String[] selectionArgs;
		
		public QueryParams(final String[] columns, final String selection, final String[] selectionArgs) {
			this.columns = columns;
			this.selection = selection;
			this.selectionArgs = selectionArgs;
		}
		
	}
	
	private static final QueryParams geoQueryParams = new QueryParams(
			new String[] {"geo_id", "utc_epoch_from", "utc_epoch_to" }, 
			"featuresubtype >= ?", 
			new String[]{ "1000" });	
	
	private SQLiteDatabase database;

	
	public void closeDatabase() {
		releaseDatabase();
	}
	
	public static long nowEpochSeconds() {
		return System.currentTimeMillis() / 1000;
	}
	
	/**
	 * Integer division drops sub-second milliseconds, so 1999 ms gives 1 second; toDate reverses
	 * this only to whole seconds.
	 */
	public static long toEpochSeconds(final Date d) {
		return d.getTime() / 1000;
	}
	
	public static Date toDate(final long epochSeconds) {
		return new Date(epochSeconds * 1000);
	}
	
	/**
	 * A new format is built on each call, so callers never share SimpleDateFormat's mutable parse
	 * state; an unknown zone ID makes TimeZone.getTimeZone fall back to GMT.
	 */
	public static DateFormat createDateFormat(String timezone) {
		Locale appLocale = new Locale(MapModule2.getInstance().getLanguage());
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", appLocale);
		format.setTimeZone(TimeZone.getTimeZone(timezone));
		return format;
	}
	
	public static long parseEpochSeconds2(final String dateTimeStr, String timezone) throws ParseException {
		final DateFormat format = createDateFormat(timezone);
		final Date d = format.parse(dateTimeStr);
		return toEpochSeconds(d);
	}
	
	private void releaseDatabase() {
		// Nulling the field makes a second close call do nothing.
		if (database != null) {
			database.close();
			database=null;
		}
	}
}

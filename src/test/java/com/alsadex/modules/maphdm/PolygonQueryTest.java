/*
 * Runs PolygonQuery against an in-memory SQLite database built before each test and closed after
 * it. The database holds four polygons, of which 7 is not clickable, and a mapping table that
 * names only ids 5 and 9. getPolygon returns a row with its mapped title, and
 * getClickableIdsInOrder filters a list of tapped ids.
 */
package com.alsadex.modules.maphdm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.alsadex.modules.maphdm.map.database.model.GeoPolygon;
import com.alsadex.modules.maphdm.map.database.query.PolygonQuery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** HD map database: polygons looked up by geo id, and the clickable ones of a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PolygonQueryTest {

	private SQLiteDatabase database;
	private PolygonQuery query;

	@Before
	public void setUp() {
		// A null path gives an in-memory database, which is gone once closed in tearDown.
		database = SQLiteDatabase.create(null);
		database.execSQL("CREATE TABLE polygons (geo_id INTEGER, x REAL, y REAL, level INTEGER, clickable INTEGER)");
		database.execSQL("CREATE TABLE geo_mapping (geo_id INTEGER, legacy_id TEXT)");
		// The fifth value is clickable: 7 has 0, and 11 is clickable but has no mapping row.
		database.execSQL("INSERT INTO polygons VALUES (5, 12.5, 40, 2, 1), (7, 1, 1, 0, 0), (9, 3, 3, 1, 1), (11, 0, 0, 0, 1)");
		database.execSQL("INSERT INTO geo_mapping VALUES (5, 'A12@Hall_3'), (9, 'B1@Hall_1')");
		query = new PolygonQuery(database, RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		database.close();
	}

	@Test
	public void polygonOfAMappedGeoId() {
		GeoPolygon polygon = query.getPolygon(5);

		assertEquals(5, polygon.id);
		assertEquals("A12@Hall_3", polygon.title);
		assertEquals(12.5f, polygon.x, 0f);
		assertEquals(40f, polygon.y, 0f);
		assertEquals(2, polygon.level);
	}

	@Test
	public void polygonWithoutMappingOrRowIsNotFound() {
		// 11 has a polygon row but no mapping and 99 has neither; both give null.
		assertNull(query.getPolygon(11));
		assertNull(query.getPolygon(99));
	}

	@Test
	public void clickableIdsKeepTheTapOrder() {
		// 7 is dropped as not clickable while 9 stays before 5 as tapped; input with no clickable
		// id, or no ids at all, gives null, not an empty array.
		assertArrayEquals(new long[] { 9, 5 }, query.getClickableIdsInOrder(new long[] { 9, 7, 5 }));
		assertNull(query.getClickableIdsInOrder(new long[] { 7 }));
		assertNull(query.getClickableIdsInOrder(new long[0]));
	}
}

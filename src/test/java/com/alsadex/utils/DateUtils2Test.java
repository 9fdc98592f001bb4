/*
 * Checks DateUtils2 day comparison, range formatting, day listing and display names. The default
 * locale is pinned to US and the default zone to UTC for each test and restored afterwards, so
 * formatted strings do not depend on the machine, while Paris is passed explicitly wherever a zone
 * matters.
 */
package com.alsadex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateUtils2Test
{
	private static final TimeZone PARIS = TimeZone.getTimeZone("Europe/Paris");
	// 2024-01-05 09:00 UTC, 10:00 in Paris
	private static final long JAN_5_0900_UTC = 1704445200000L;
	/**
	 * One hour in milliseconds, used to step from the fixed instant.
	 */
	private static final long HOUR = 3600000L;

	private Locale locale;
	private TimeZone zone;

	@Before
	public void setUp()
	{
		// The defaults are saved so tearDown can restore them for other tests in the same JVM.
		locale = Locale.getDefault();
		zone = TimeZone.getDefault();
		Locale.setDefault(Locale.US);
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@After
	public void tearDown()
	{
		Locale.setDefault(locale);
		TimeZone.setDefault(zone);
	}

	@Test
	public void sameDayIsDecidedInTheGivenZone()
	{
		// 22:30 and 23:30 UTC are one day in UTC but two days in Paris (23:30 and 00:30).
		Date a = new Date(JAN_5_0900_UTC + 13 * HOUR + HOUR / 2);
		// b is exactly one hour after a, which crosses midnight in Paris only.
		Date b = new Date(JAN_5_0900_UTC + 14 * HOUR + HOUR / 2);
		assertTrue(DateUtils2.isSameDay(a, b, TimeZone.getTimeZone("UTC")));
		assertFalse(DateUtils2.isSameDay(a, b, PARIS));
	}

	@Test
	public void rangeWritesTheDayOnceWhenBothEndsShareIt()
	{
		// 09:00 to 10:30 UTC is 10:00 to 11:30 in Paris, both on January 5.
		String sameDay = DateUtils2.formatRange(new Date(JAN_5_0900_UTC), new Date(JAN_5_0900_UTC + 90 * 60000L), PARIS);
		// Some time formats put a narrow no-break space before AM or PM; replacing it with a plain
		// space lets the suffix check match either form.
		sameDay = sameDay.replace('\u202f', ' ');
		assertTrue(sameDay, sameDay.startsWith("January 5, 2024"));
		assertTrue(sameDay, sameDay.endsWith(" 10:00 AM - 11:30 AM"));
		// Equal first and last positions of "2024" mean the date is written only once.
		assertEquals(sameDay, sameDay.indexOf("2024"), sameDay.lastIndexOf("2024"));

		// 48 hours after 10:00 on January 5 in Paris is January 7, so both dates are written.
		String days = DateUtils2.formatDateRange(new Date(JAN_5_0900_UTC), new Date(JAN_5_0900_UTC + 48 * HOUR), PARIS);
		assertEquals("Jan 5, 2024 - Jan 7, 2024", days);
	}

	@Test
	public void datesBetweenListsEachDayOnce()
	{
		Date start = new Date(JAN_5_0900_UTC);
		// 09:00 on January 5 to 11:00 on January 7 UTC touches three calendar days. The inclusive
		// list starts at the start of the first day; without the end day it has two entries.
		Date end = new Date(JAN_5_0900_UTC + 50 * HOUR);
		List<Date> inclusive = DateUtils2.datesBetween(start, end, true);
		assertEquals(3, inclusive.size());
		assertEquals(DateUtils2.startOfDay(start), inclusive.get(0));
		assertEquals(2, DateUtils2.datesBetween(start, end, false).size());
	}

	@Test
	public void displayNameFormatsOnlyEpochNames()
	{
		// A name that is not a number passes through. An epoch millisecond string with 1 and a
		// zone becomes a date. The same string with 4 and no zone comes back unchanged.
		assertEquals("Hall A", DateUtils2.formatDisplayName("Hall A", 1, "Europe/Paris"));
		assertEquals("Jan 5, 2024", DateUtils2.formatDisplayName(String.valueOf(JAN_5_0900_UTC), 1, "Europe/Paris"));
		assertEquals(String.valueOf(JAN_5_0900_UTC), DateUtils2.formatDisplayName(String.valueOf(JAN_5_0900_UTC), 4, null));
	}
}

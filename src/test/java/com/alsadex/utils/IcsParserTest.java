/*
 * Parses a small calendar from an in-memory UTF-8 stream and checks its first event: a value keeps
 * every colon after the property's own, and a property with nothing after its colon reads as an
 * empty string.
 */
package com.alsadex.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IcsParserTest {

    @Test
    public void aValueKeepsItsColonsAndAnEmptyValueIsRead() throws Exception {
        String ics = "BEGIN:VCALENDAR\nBEGIN:VEVENT\nSUMMARY:Lunch at 12:30\nDESCRIPTION:\n"
                + "LOCATION:Hall A\nEND:VEVENT\nEND:VCALENDAR\n";
        IcsParser.Event event = new IcsParser(new ByteArrayInputStream(ics.getBytes("UTF-8"))).getFirstEvent();
        assertEquals("Lunch at 12:30", event.getSummary());
        assertEquals("", event.getDescription());
    }
}

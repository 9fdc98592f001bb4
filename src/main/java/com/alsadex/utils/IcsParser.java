/*
 * Reads iCalendar text line by line and collects each VEVENT block into an Event that holds its
 * start, end, summary, description and location as raw strings. The constructor does all the
 * parsing, so events is filled once it returns, and getFirstEvent then reads from that list. A
 * flag tracks whether the reader is inside a block, and each recognised property line is written
 * to the most recently added event. Values are kept as text, with no date parsing or unescaping.
 */
package com.alsadex.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class IcsParser {
    /**
     * Filled by the constructor in file order; it stays empty when the input has no BEGIN:VEVENT
     * line.
     */
    public List<Event> events;

    private final String beginTag = "BEGIN:VEVENT";
    private final String endTag = "END:VEVENT";
    /**
     * Unlike the text tags, this has no colon, so lines with parameters such as DTSTART;TZID=...
     * still match, and extractValue drops the parameters by cutting at the first colon.
     */
    private final String dtStartTag = "DTSTART";
    private final String dtEndTag = "DTEND";
    private final String summaryTag = "SUMMARY:";
    private final String descriptionTag = "DESCRIPTION:";
    private final String locationTag = "LOCATION:";

    public IcsParser(InputStream input) throws IOException {
        events = new ArrayList<Event>();
        // The stream is decoded with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        String line;

        boolean parsing = false;
        while ((line = reader.readLine()) != null) {
            // Lines outside a block, unknown properties and folded continuation lines are all
            // skipped.
            if(!TextUtils.isEmpty(line)) {
                if (parsing || line.startsWith(beginTag)) {
                    // Found event start
                    if (line.startsWith(beginTag)) {
                        parsing = true;
                        events.add(new Event());
                        continue;
                    }

                    // getLastEvent calls below never see an empty list, since parsing only becomes
                    // true in the step that adds an event.
                    if (parsing) {
                        if (line.startsWith(dtStartTag)) {
                            getLastEvent().setStart(extractValue(line, dtStartTag));
                            continue;
                        }

                        if (line.startsWith(dtEndTag)) {
                            getLastEvent().setEnd(extractValue(line, dtEndTag));
                            continue;
                        }

                        if (line.startsWith(summaryTag)) {
                            getLastEvent().setSummary(extractValue(line, summaryTag));
                            continue;
                        }

                        if (line.startsWith(descriptionTag)) {
                            getLastEvent().setDescription(extractValue(line, descriptionTag));
                            continue;
                        }

                        if (line.startsWith(locationTag)) {
                            getLastEvent().setLocation(extractValue(line, locationTag));
                            continue;
                        }

                        if (line.startsWith(endTag)) {
                            // Reached end of event; wait for the next one.
                            parsing = false;
                        }
                    }
                }
            }
        }
    }

    public Event getFirstEvent() {
        // Returns null rather than throwing when no event was parsed.
        return events.size() > 0 ? events.get(0) : null;
    }

    private Event getLastEvent() {
        return events.get(events.size() - 1);
    }

    /**
     * Returns everything after the first colon, so a value like "12:30" is kept whole and a line
     * with nothing after the colon gives an empty string. The tag argument is ignored.
     */
    private String extractValue(String str, String tag) {
        String value = str.substring(str.indexOf(':') + 1);
        return value;
    }

    public class Event {
        private String summary;
        private String description;
        private String start;
        private String end;
        private String location;

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}

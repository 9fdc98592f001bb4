/*
 * Turns a segment's stored time-of-day strings into concrete dates and opens a database cursor
 * over the module entries that fall in the segment. getStartDate and getEndDate both go through
 * getDate, which keeps the calendar day of the given date and replaces its hour and minute.
 * getEntitiesCursor passes the segment itself, the day with its time zone and an optional category
 * query to the list request builder. It then runs the resulting SQL and bound values on the
 * current session's database.
 */
package com.alsadex.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.modules.lns.list.LnsListRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Segments  extends SegmentsBase{
    public Segments(){
    }

    public Segments(Long id){
        super(id);
    }

    public Segments(Long id, String idModule, String name, String startDate, String endDate, Integer enable){
        super(id, idModule, name, startDate, endDate, enable);
    }

    public Date getStartDate(final Date day){
        return getDate(day, startDate);
    }

    public Date getEndDate(final Date day){
        return getDate(day, endDate);
    }

    /**
     * dateToParse must hold "hours:minutes", and text after a second colon is ignored. A null
     * string, a missing colon or a non-numeric part throws. Seconds and milliseconds come from
     * day, and the default time zone applies: for day 10:15:30 and "08:45" the result is 08:45:30
     * on that same day.
     */
    public Date getDate(final Date day, final String dateToParse){
        Calendar cal = Calendar.getInstance();
        cal.setTime(day);
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dateToParse.split(":")[0]));
        cal.set(Calendar.MINUTE, Integer.parseInt(dateToParse.split(":")[1]));

        return cal.getTime();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof keeps a subclass instance from equalling
        // a plain Segments.
        if (o == null || getClass() != o.getClass()) return false;

        Segments segments = (Segments) o;

        // Every field is compared so that two null values are equal and a null value differs
        // from a non-null one. hashCode is not overridden to match.
        if (id != null ? !id.equals(segments.id) : segments.id != null) return false;
        if (idModule != null ? !idModule.equals(segments.idModule) : segments.idModule != null) return false;
        if (name != null ? !name.equals(segments.name) : segments.name != null) return false;
        if (startDate != null ? !startDate.equals(segments.startDate) : segments.startDate != null) return false;
        if (endDate != null ? !endDate.equals(segments.endDate) : segments.endDate != null) return false;
        if (enable != null ? !enable.equals(segments.enable) : segments.enable != null) return false;

        return true;
    }

    /**
     * The caller owns the returned Cursor and has to close it.
     */
    public Cursor getEntitiesCursor(final String query, final Date day, final TimeZone timeZone){
        final LnsListRequest.LnsListRequestBuilder builder = new LnsListRequest.LnsListRequestBuilder(idModule);
        if (query != null) {
            builder.setCategoryQuery(query);
        }
        builder.setDay(day, timeZone);
        builder.setSegments(this);
        final LnsListRequest request = builder.build();

        SQLiteDatabase db = Application.getInstance().getCurrentSession().getDatabase();
        return db.rawQuery(request.getSqlRequest(), request.getValues());
    }
}

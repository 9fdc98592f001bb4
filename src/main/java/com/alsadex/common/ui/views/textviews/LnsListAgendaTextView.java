/*
 * Builds styled agenda text for list rows. setDate writes a weekday line followed by a
 * day-and-month line, and the second line carries a bold text appearance span created once per
 * view. The order of day and month follows the default locale, decided by isDayBeforeMonth.
 * setTimeText enlarges each digit of a time string with a fixed absolute size.
 */
package com.alsadex.common.ui.views.textviews;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alsadex.goomeo.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LnsListAgendaTextView extends TextView {
    private TextAppearanceSpan boldAppearanceSpan;

    public LnsListAgendaTextView(Context context) {
        this(context, null);
    }

    public LnsListAgendaTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LnsListAgendaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * All three patterns are formatted in the given time zone, so the weekday and day number are
     * those of that zone rather than the device's. For a Monday 5 March the result is "Monday"
     * over "05 March" or "March 05".
     */
    public void setDate(Date date, TimeZone timeZone) {
        DateFormat day = new SimpleDateFormat("EEEE");
        day.setTimeZone(timeZone);
        DateFormat num = new SimpleDateFormat("dd");
        num.setTimeZone(timeZone);
        DateFormat month = new SimpleDateFormat("MMMM");
        month.setTimeZone(timeZone);

        String dayName = day.format(date);
        SpannableStringBuilder ssb = new SpannableStringBuilder(dayName == null ? "" : dayName);
        // remove trailing new line if present
        if (ssb.length() > 0 && ssb.charAt(ssb.length() - 1) == '\n') {
            ssb.delete(ssb.length() - 1, ssb.length());
        }

        String format = isDayBeforeMonth(Locale.getDefault()) ? new StringBuilder().append(num.format(date)).append(" ").append(month.format(date)).toString() : new StringBuilder().append(month.format(date)).append(" ").append(num.format(date)).toString();
        if (!TextUtils.isEmpty(format)) {
            // Start is taken before the separating newline, so the bold span also covers that
            // newline.
            int start = ssb.length();

            // append the date line, after a new line if the day name is present
            if (ssb.length() > 0) {
                ssb.append('\n');
            }
            ssb.append(format);

            // Drops a newline the date line might end with, so the span end never includes it.
            if (ssb.length() > 0 && ssb.charAt(ssb.length() - 1) == '\n') {
                ssb.delete(ssb.length() - 1, ssb.length());
            }

            int end = ssb.length();

            // apply the span only if there was something set
            if (end > start) {
                // Inclusive at the start and exclusive at the end, so text inserted at the front
                // of the date line is also bold but text appended after it is not.
                ssb.setSpan(getBoldTextAppearanceSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        setText(ssb);
    }

    /**
     * Created on first use and then reused for every later setDate call on this view. The
     * anonymous subclass only calls the parent.
     */
    private TextAppearanceSpan getBoldTextAppearanceSpan() {
        if (boldAppearanceSpan == null) {
            boldAppearanceSpan = new TextAppearanceSpan(getContext(), R.style.TextView_Agenda_Date_Bold) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                }
            };
        }
        return boldAppearanceSpan;
    }

    /**
     * Formats a known date in the locale's short style and compares where the day and the month
     * appear. For example, "10.11.12" parses as 10 November 2012. A day-first locale gives
     * "10/11/12", with "10" at index 0 and "11" at 3, so the result is true. A month-first locale
     * gives "11/10/12", with "10" at 3 and "11" at 0, so the result is false. A parse failure
     * falls back to month first.
     */
    private boolean isDayBeforeMonth(Locale current) {
        DateFormat s;
        try {
            s = new SimpleDateFormat("dd.MM.yy");
            Date date = s.parse(String.format("%s.%s.%s", "10", "11", "12"));
            String stringDate = SimpleDateFormat.getDateInstance(DateFormat.SHORT, current).format(date);

            return stringDate.indexOf("10") < stringDate.indexOf("11");
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Gives every digit its own size span, read from list_agenda_time_size and truncated to whole
     * pixels, while other characters keep the view's text size. For example, in "10h30" the four
     * digits are resized and "h" is not. Text must be non-null.
     */
    public void setTimeText(CharSequence text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                ssb.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.list_agenda_time_size)), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(ssb);
    }
}

package com.alsadex.common.adapters;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Base for adapters filtered by a case-insensitive regular expression.
 */
public abstract class FilterableAdapter<T> extends BaseAdapter {

    protected Pattern filterPattern;
    private String filterText;

    public void setFilter(String filter) {
        //Skip when the filter did not change.
        if ((null != filter && filter.equals(filterText)) || (null == filter && null == filterText)) {
            return;
        }

        filterText = filter;
        if (TextUtils.isEmpty(filter)) {
            filterPattern = null;
        }
        else {
            // The text is compiled as a regex, so characters like "(" change its meaning; text that
            // is not a valid regex is matched literally.
            try {
                filterPattern = Pattern.compile(filterText, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            } catch (PatternSyntaxException e) {
                filterPattern = Pattern.compile(Pattern.quote(filterText), Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            }
        }
    }

    public abstract void setItems(List<T> items, String filter);

}

/*
 * Cursor-backed list adapter that also supplies sticky section headers. A row whose cursor column
 * 7 holds a non-zero value is a highlight and gets its own view type. When highlights are enabled,
 * all such rows share one header titled from R.string.highlights. Other rows are grouped by the
 * pluggable header provider, whose sortKey is the header id and whose format gives the header
 * text. The filter text is kept as a case-insensitive pattern that subclasses can use when binding
 * rows.
 */
package com.alsadex.modules.lns.base;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.data.ModuleBase;
import com.alsadex.goomeo.R;
import com.alsadex.modules.lns.list.category.sort.CellValue;
import com.alsadex.modules.lns.list.category.sort.InitialKeyValue;

import java.util.regex.Pattern;

public abstract class LnsSectionedCursorAdapter extends androidx.cursoradapter.widget.CursorAdapter implements StickyListHeadersAdapter {

    protected String filterText;
    protected Pattern highlightPattern;
    protected Context context;

    protected LayoutInflater inflater;
    protected ModuleBase model;

    protected ButtonTheme themeColors;
    protected StyleSpan boldSpan;
    private CellValue headerProvider;
    protected boolean highlightsEnabled;

    @Override
    public Object getItem(int position) {
        return getItemCursor(position);
    }

    public LnsSectionedCursorAdapter(Context context, Cursor c, ModuleBase model, ButtonTheme
            themeColors, boolean highlightsEnabled) {
        // With autoRequery false, the adapter does not requery on content changes; new data
        // arrives through changeCursor.
        super(context, c, false);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.model = model;
        this.themeColors = themeColors;
        this.boldSpan = new StyleSpan(Typeface.BOLD);
        this.headerProvider = new InitialKeyValue();
        this.highlightsEnabled = highlightsEnabled;
    }

    /**
     * Notifying forces the headers to be recomputed with the new provider's keys and labels.
     */
    public void setHeaderProvider(CellValue headerProvider) {
        this.headerProvider = headerProvider;
        notifyDataSetChanged();
    }

    public CellValue getHeaderProvider() {
        return headerProvider;
    }

    public void setFilterText(String filterText) {
        // Returns early when the text is unchanged (both null, or equal), so the pattern is not
        // rebuilt.
        if (filterText != null && filterText.equals(this.filterText) || (filterText == null && this.filterText == null)) {
            return;
        }

        this.filterText = filterText;
        // Null or empty text clears the pattern, which means nothing is highlighted.
        if (TextUtils.isEmpty(filterText)) {
            this.highlightPattern = null;
        } else {
            // The filter text is quoted before compiling, so characters such as "(" or "*" match
            // literally.
            this.highlightPattern = Pattern.compile(Pattern.quote(this.filterText),
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        }
    }

    /**
     * The filter is set before changeCursor so that the rebind triggered by the new cursor already
     * sees the new pattern. changeCursor also closes the previous cursor.
     */
    public void setCursorAndFilter(Cursor cursor, String filterText) {
        this.setFilterText(filterText);
        changeCursor(cursor);
    }

    /**
     * Must stay within 0..2 to match getViewTypeCount: a regular row at position 5 gets type 1,
     * and a highlight row gets type 2 whatever its position.
     */
    @Override
    public int getItemViewType(int position) {
        Cursor cursor = getItemCursor(position);

        if (!cursor.isNull(7)
                && cursor.getInt(7) != 0) {
            return 2;
        }

        // regular rows alternate between types 0 and 1
        return position % 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    public Cursor getItemCursor(int position) {
        return (Cursor) super.getItem(position);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Colors are applied only when a view is inflated; recycled views keep the colors they
        // already have.
        if (convertView == null) {
            // If the view is not initiated we inflate it
            convertView = inflater.inflate(R.layout.list_separator,
                    parent, false);
            TextView header = (TextView) convertView;
            header.setBackgroundColor(getHeaderBackgroundColor());
            header.setTextColor(getHeaderTextColor());
        }

        // Get the current data
        Cursor cursor = getItemCursor(position);

        CharSequence charSequence;
        if (this.highlightsEnabled
                && isHighlight(cursor)) {
            charSequence = context.getString(R.string.highlights);
        } else {
            charSequence = headerProvider.format(cursor);
        }

        // The text is set only if the layout root is a TextView.
        if (convertView instanceof TextView) {
            TextView header = (TextView) convertView;
            // Set the text to the header row
            header.setText(charSequence);
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Get the current cursor data at the given position
        Cursor cursor = getItemCursor(position);

        // Every highlight row returns the same id, -1, so the sticky list merges them under one
        // header. A provider sort key of -1 would fall into that same group.
        if (this.highlightsEnabled
                && isHighlight(cursor)) {
            return -1;
        }

        return headerProvider.sortKey(cursor);
    }

    public int getHeaderBackgroundColor() {
        return themeColors.getDefaultColor();
    }

    public int getHeaderTextColor() {
        return themeColors.getAccentColor();
    }

    /**
     * A null in column 7 counts as not highlighted.
     */
    protected boolean isHighlight(Cursor cursor){
        return !cursor
                .isNull(7)
                && cursor.getInt(7) != 0;
    }
}

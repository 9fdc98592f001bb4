/*
 * Backs a spinner with list elements. It shows each element's label (getS) in an optional colour
 * and hands out keys by position, so callers store the key rather than the shown text. A null list
 * counts as empty.
 */
package com.alsadex.modules.leads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.models.ListElement;

import java.util.List;

/**
 * Spinner adapter over list elements: shows each label, in the given text color, and keeps its key.
 */
public class ThemedSpinnerAdapter extends BaseAdapter implements LeadsBaseFragment.KeyedListAdapter {

    private final List<ListElement> elements;
    private final LayoutInflater inflater;
    /**
     * Null keeps the layout's own text colour.
     */
    private final Integer textColor;

    public ThemedSpinnerAdapter(Context context, List<ListElement> elements, Integer textColor) {
        this.elements = elements;
        this.inflater = LayoutInflater.from(context);
        this.textColor = textColor;
    }

    @Override
    public int getCount() {
        return elements == null ? 0 : elements.size();
    }

    @Override
    public ListElement getItem(int position) {
        return elements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public String getKeyAt(int position) {
        // Out-of-range positions, such as -1 when a spinner has no selection, give an empty string
        // instead of an exception.
        if (position < 0 || position >= getCount()) {
            return "";
        }
        return getItem(position).getKey();
    }

    /**
     * Returns the first element whose key equals the given one, or -1; a null key never matches.
     */
    public int getPositionOfKey(String key) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getKey() != null && getItem(i).getKey().equals(key)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner and its drop-down rows both go through bind, each with its own
        // platform layout.
        return bind(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View bind(int layout, int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, so the text, and the colour when one is given, are
        // set on every call.
        TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(layout, parent, false));
        view.setText(getItem(position).getS());
        if (textColor != null) {
            view.setTextColor(textColor);
        }
        return view;
    }
}

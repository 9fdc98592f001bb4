/*
 * Extends the platform's dialog-item rows by adding a left icon to each label. The icon array runs
 * parallel to the choices: row n shows choices[n] with icons[n]. The padding is converted from dp,
 * so the gap scales with screen density.
 */
package com.alsadex.modules.profile.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alsadex.utils.DisplayUtils;

/**
 * Rows of a choice dialog: each label with its icon on the left.
 */
public class ChoiceAdapter extends ArrayAdapter<String> {

    /**
     * Drawable resource ids indexed like the choices. It must be at least as long as the choices,
     * and no element may be null, because each one is unboxed to an int.
     */
    private final Integer[] icons;

    public ChoiceAdapter(Context context, String[] choices, Integer[] icons) {
        super(context, android.R.layout.select_dialog_item, android.R.id.text1, choices);
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView label = (TextView) view.findViewById(android.R.id.text1);
        // Zero for the other three sides means no drawable there. Views are recycled, so the icon
        // is set on every bind, not only when a view is first created.
        label.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
        label.setCompoundDrawablePadding(DisplayUtils.dpToPx(12));
        return view;
    }
}

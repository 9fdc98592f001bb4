/*
 * Feeds a ListView with one row per CategoryMedia, showing each category's name and, when it has
 * one, its count. A row is inflated once and then recycled, with a CategoryViewHolder stored in
 * the row's tag so later binds skip the view lookups. setCategories swaps the backing list, closes
 * the old list when it is Closeable, and refreshes the list view. A null list shows as zero rows.
 */
package com.alsadex.modules.g.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.goomeo.R;
import com.alsadex.models.CategoryMedia;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class CategoryMediaAdapter extends BaseAdapter {

    /**
     * Backing rows. The field may be null, which getCount reports as empty. Replacing the list
     * through setCategories closes the previous one first.
     */
    private List<CategoryMedia> categories;
    private LayoutInflater inflater;
    private ButtonTheme colorProvider;

    public CategoryMediaAdapter(Context context, List<CategoryMedia> categories, ButtonTheme colorProvider) {
        super();
        this.categories = categories;
        this.colorProvider = colorProvider;
        try {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (NullPointerException e) {
            // context may be null; the inflater then stays unset
        }
    }

    /**
     * The old list is closed before it is dropped when it is Closeable, so a lazily loaded query
     * result gives back what it holds. Passing null leaves the adapter with zero rows, which is
     * what the fragment does on destroy.
     */
    public void setCategories(List<CategoryMedia> categories) {
        if (this.categories != null) {
            if (this.categories instanceof Closeable) {
                try {
                    ((Closeable) this.categories).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        if (this.categories == null) {
            return 0;
        }
        return this.categories.size();
    }

    public CategoryMedia getCategory(int i) {
        return this.categories.get(i);
    }

    @Override
    public Object getItem(int i) {
        return this.getCategory(i);
    }

    @Override
    public long getItemId(int i) {
        // The position also serves as the id, so an id changes whenever the list does.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        View rowView;
        CategoryViewHolder holder;
        // reuse views

        if (view == null) {
            rowView = inflater.inflate(R.layout.categorieslist_items, null);

            holder = new CategoryViewHolder();
            holder.nameView = (TextView) rowView.findViewById(R.id.textView_categorieslist_item_name);
            holder.countView = (TextView) rowView.findViewById(R.id.textView_categorieslist_item_count);

            rowView.setTag(holder);

            // The text color is set only when a row is first inflated, because a recycled row
            // keeps it.
            holder.nameView.setTextColor(this.colorProvider.getDefaultTextColor());
        } else {
            rowView = view;
            holder = (CategoryViewHolder) rowView.getTag();
        }
        // change the row name to be the a string from the list, found by its
        // associated number
        CategoryMedia category = this.categories.get(i);

        holder.nameView.setText(category.getName());
        if (category.getCount() == null) {
            holder.countView.setVisibility(View.GONE);
        } else {
            holder.countView.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns the count into text, so 12 becomes "12".
            // Passing an int to setText would make Android read it as a string resource id.
            holder.countView.setText("" + category.getCount());
        }
        // Backgrounds alternate by position: row 0 gets the even color and row 1 gets the odd
        // color.
        if (i % 2 == 0) {
            rowView.setBackgroundResource(R.color.ge_list_even_color);
        } else {
            rowView.setBackgroundResource(R.color.ge_list_odd_color);

        }
        return rowView;
    }

    static class CategoryViewHolder {

        public TextView nameView;
        public TextView countView;

    }
}

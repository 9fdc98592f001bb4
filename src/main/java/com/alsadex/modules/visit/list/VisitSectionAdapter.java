/*
 * Binds VisitItem entries to rows of the visit menu list: each row shows the item's title and
 * description in the theme's text color, bold when highlighted, plus a count, a lock icon for
 * locked modules and an icon. Rows are recycled through a SectionViewHolder kept in the view tag,
 * so each view of the row is set again on each bind. setItems swaps the backing list and redraws.
 */
package com.alsadex.modules.visit.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.goomeo.R;
import com.alsadex.models.LnsModule;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class VisitSectionAdapter extends BaseAdapter {

    private Activity activity;
    private List<VisitItem> items;
    /**
     * Caches the four child views of a row so findViewById runs only when a row is first inflated.
     */
    static class SectionViewHolder {
        public SubtitableTextView title;
        public TextView count;
        public ImageView icon;
        public RelativeLayout lockIcon;
    }

    private LayoutInflater inflater;
    private ButtonTheme theme;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public VisitSectionAdapter(Activity activity, List<VisitItem> items, ButtonTheme theme) {
        super();
        this.items = items;

        try {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.theme = theme;
            this.activity = activity;
        } catch (Exception e) {
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public VisitItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionViewHolder holder;

        if (convertView == null) {

            // Inflated with a null parent, so the layout root's own layout_width and layout_height
            // are not applied.
            convertView = inflater.inflate(R.layout.myvisit_sections_list_items, null);

            holder = new SectionViewHolder();
            holder.title = (SubtitableTextView) convertView.findViewById(R.id.textView_myvisitlist_item_name);
            holder.count = (TextView) convertView.findViewById(R.id.textView_myvisitlist_item_count);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView_myvisitlist_item_icon);
            holder.lockIcon = (RelativeLayout) convertView.findViewById(R.id.locked_module_icon);

            convertView.setTag(holder);
        } else {
            holder = (SectionViewHolder) convertView.getTag();
        }

        VisitItem item = items.get(position);

        // The title color comes from the theme on every bind, so all rows share it.
        holder.title.setTextColor(theme.getDefaultTextColor());
        holder.title.setSubtitles(item.getTitle(), item.getDescription());

        // Both branches set the typeface because a recycled row may still be bold from a
        // highlighted item.
        if (item.isHighlighted()) {
            holder.title.setTypeface(null, Typeface.BOLD);
        } else {
            holder.title.setTypeface(null, Typeface.NORMAL);
        }

        // Zero is shown; only negative counts, such as the -1 of fixed items, hide the view.
        if (item.getCount() >= 0) {
            holder.count.setText(String.valueOf(item.getCount()));
            holder.count.setVisibility(View.VISIBLE);
        } else {
            holder.count.setVisibility(View.GONE);
        }

        /* Show the lock icon for locked modules */
        holder.lockIcon.setVisibility(View.GONE);
        try {
            LnsModule module = item.getModule();
            // A lock display shows the lock icon and hides the count. The lock icon is hidden
            // above for every row first. Any exception, such as a null
            // display value, is swallowed and the row shows as unlocked.
            if (module != null && module.getDisplay().equals("lock")) {
                holder.lockIcon.setVisibility(View.VISIBLE);
                // hide count
                holder.count.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        // Icon priority is a drawable, then a non-empty URL loaded asynchronously, then the
        // theme's default icon; the tag records which source the view holds.
        if (item.getIcon() != null) {
            holder.icon.setTag(item.getIcon());
            holder.icon.setImageDrawable(item.getIcon());
        } else if (item.getIconUrl() != null && item.getIconUrl().length() != 0) {
            holder.icon.setTag(item.getIconUrl());
            ImageLoader.getPicasso(activity).load(item.getIconUrl()).into(holder.icon);
        } else {
            holder.icon.setTag(theme.getIconDrawable());
            holder.icon.setImageDrawable(theme.getIconDrawable());
        }

        // Backgrounds alternate by position: rows 0, 2 and 4 use the even color, rows 1 and 3 the
        // odd one.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.color.ge_list_even_color);
        } else {
            convertView.setBackgroundResource(R.color.ge_list_odd_color);
        }

        return convertView;
    }

    /**
     * If the old list implements Closeable it is closed before the swap; a failed close is only
     * logged, and the new list is still installed and the list redrawn.
     */
    public void setItems(List<VisitItem> newItems) {
        if (items != null && items instanceof Closeable) {
            try {
                ((Closeable) items).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.items = newItems;
        notifyDataSetChanged();
    }

}

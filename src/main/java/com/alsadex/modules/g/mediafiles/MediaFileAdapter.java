/*
 * Feeds a ListView with one row per Media, showing its name and an icon that FileUtils picks from
 * the file path. A row is recycled through a MediaFileViewHolder kept in the row's tag, and row
 * backgrounds alternate between drawables from the ButtonTheme. setMedia swaps the list and closes
 * the old one when it is Closeable, such as the greenDAO LazyList that the files fragment passes
 * in.
 */
package com.alsadex.modules.g.mediafiles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.goomeo.R;
import com.alsadex.models.Media;
import com.alsadex.utils.FileUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class MediaFileAdapter extends BaseAdapter {

    private List<Media> items;
    private LayoutInflater inflater;
    private ButtonTheme colorProvider;

    public MediaFileAdapter(Context context, List<Media> items, ButtonTheme colorProvider) {
        super();
        this.items = items;
        this.colorProvider = colorProvider;
        try {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (NullPointerException e) {
            // context may be null; the inflater then stays unset
        }
    }

    /**
     * Closing the previous list lets a lazily loaded query result give back what it holds. Passing
     * null leaves zero rows, which getCount reports.
     */
    public void setMedia(List<Media> media) {
        if (this.items != null) {
            if (this.items instanceof Closeable) {
                try {
                    ((Closeable) this.items).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        this.items = media;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return getMedia(i);
    }

    public Media getMedia(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an id changes whenever the list does.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView;
        MediaFileViewHolder holder;
        // reuse views

        if (view == null) {
            // The row is inflated without a parent, so the inflater does not apply layout
            // parameters from the item's root.
            rowView = inflater.inflate(R.layout.module_media_files_item, null);

            holder = new MediaFileViewHolder();
            holder.thumbView = (ImageView) rowView.findViewById(R.id.file_thumb);
            holder.nameView = (TextView) rowView.findViewById(R.id.file_name);

            rowView.setTag(holder);
        } else {
            rowView = view;
            holder = (MediaFileViewHolder) rowView.getTag();

        }
        // change the row name to be the a string from the list, found by its
        // associated number
        Media media = getMedia(i);
        holder.nameView.setText(media.getName());
        holder.thumbView.setImageResource(FileUtils.getDocumentIconRes(media.getPath()));

        // Odd positions get the theme's even-row drawable and even positions get the odd-row
        // drawable. So row 0 gets the odd drawable and row 1 the even one, as if rows were counted
        // from 1.
        if (i % 2 == 1) {
            rowView.setBackgroundDrawable(colorProvider.getEvenRowDrawable());
        } else {
            rowView.setBackgroundDrawable(colorProvider.getOddRowDrawable());
        }
        return rowView;
    }

    private class MediaFileViewHolder {

        ImageView thumbView;
        TextView nameView;

    }
}

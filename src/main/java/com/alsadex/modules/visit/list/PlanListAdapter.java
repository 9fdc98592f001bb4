/*
 * Feeds a list of Plan objects to a list or dialog, one row per plan showing its name, with the
 * plan's thumbnail loaded into that same row view when a thumbnail URL is present. Rows are
 * recycled through a holder stored in the view tag.
 */
package com.alsadex.modules.visit.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.common.image2.ImageLoader;
import com.alsadex.goomeo.R;
import com.alsadex.models.Plan;
import com.squareup.picasso.Target;

import java.util.List;

public class PlanListAdapter extends BaseAdapter {

    private List<Plan> plans;
    private Context context;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getPlan(position);
    }

    public PlanListAdapter(Context context, List<Plan> plans) {
        super();
        this.context = context;
        this.plans = plans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return plans == null ? 0 : plans.size();
    }

    public Plan getPlan(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just the row positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlanViewHolder holder;

        if (convertView == null) {
            holder = new PlanViewHolder();
            convertView = inflater.inflate(R.layout.item_image_text, parent, false);

            // The layout's root view is the label, so the holder keeps just that one view.
            holder.label = (TextView) convertView;

            convertView.setTag(holder);
        } else {
            holder = (PlanViewHolder) convertView.getTag();
        }

        Plan plan = getPlan(position);
        holder.label.setText(plan.getName());

        if (!TextUtils.isEmpty(plan.getThumbUrl())) {

            // The image is scaled to a square of the icon_list_size dimension, in pixels.
            int size = context.getResources().getDimensionPixelSize(R.dimen.icon_list_size);
            // the label view itself is the image target
            ImageLoader.load(context, plan.getThumbUrl())
                    .resize(size, size)
                    .into((Target) holder.label);

        }

        return convertView;
    }

    class PlanViewHolder {
        TextView label;
    }

}

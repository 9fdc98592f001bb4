/*
 * Feeds the plan grid, where each cell shows a plan's thumbnail as a square of thumbSize pixels
 * with the plan's name. Rows reuse recycled views through a holder kept in the view tag, so each
 * bind must reset everything a previous plan may have changed. setPlans and setThumbSize replace
 * state and notify the grid to redraw.
 */
package com.alsadex.modules.map.plan;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.image2.ImageLoader;
import com.alsadex.goomeo.R;
import com.alsadex.models.Plan;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class PlanGridAdapter extends BaseAdapter {
	private List<Plan> plans;
	private Activity context;
	private LayoutInflater inflater;

	private int thumbSize;
	
	
	public PlanGridAdapter(Activity ctx, List<Plan> plans,int thumbSize) {
		this.plans = plans;
		this.context = ctx;
		try{
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}catch(Exception e){

		}
		this.thumbSize = thumbSize;
	}
	
		
	@Override
	public int getCount() {
		// A null list counts as empty, which is the state setPlans(null) leaves behind.
		return plans == null ? 0 : plans.size();
	}
	
	@Override
	public Object getItem(int position) {
		return getPlan(position);
	}

	/**
	 * Position must be in 0..getCount()-1.
	 */
	public Plan getPlan(int position) {
		return plans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class PlanViewHolder {
		ImageView thumbView;
		TextView titleView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View gridView;
		PlanViewHolder viewHolder=null;

		if (convertView == null) {
			gridView = inflater.inflate(R.layout.module_map_items, null);
			viewHolder = new PlanViewHolder();
			
			viewHolder.thumbView = (ImageView) gridView
					.findViewById(R.id.picture_thumb);
			viewHolder.titleView = (TextView) gridView
					.findViewById(R.id.picture_title);
			gridView.setTag(viewHolder);
		} else {
			gridView = convertView;
			viewHolder = (PlanViewHolder) gridView.getTag();
		}
		// Set on every bind so recycled views pick up a size changed by setThumbSize.
		viewHolder.thumbView.getLayoutParams().height = thumbSize;
		viewHolder.thumbView.getLayoutParams().width = thumbSize;

		Plan plan = plans.get(position);

		if (!TextUtils.isEmpty(plan.getName())) {
			viewHolder.titleView.setText(plan.getName());
			// A recycled view may have been hidden by an earlier plan with no name.
			if (viewHolder.titleView.getVisibility() != View.VISIBLE) {
				viewHolder.titleView.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.titleView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(plan.getThumbUrl())) {
			ImageLoader.load(context, plan.getThumbUrl()).fit().centerCrop().into(viewHolder.thumbView);
		} else {
			// Set explicitly so a recycled cell does not keep the previous plan's image.
			viewHolder.thumbView.setImageResource(R.drawable.ic_action_map_placeholder_holo_light);
		}

		return gridView;
	}
	
	public void setPlans(List<Plan> plans) {
		// The outgoing list is closed when it is Closeable; a failed close is only logged, and the
		// swap still happens.
		if(this.plans != null && this.plans instanceof Closeable){
			try {
				((Closeable)this.plans).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		this.plans = plans;
		notifyDataSetChanged();
	}

	public void setThumbSize(int thumbSize) {
		this.thumbSize = thumbSize;
		notifyDataSetChanged();
	}

}

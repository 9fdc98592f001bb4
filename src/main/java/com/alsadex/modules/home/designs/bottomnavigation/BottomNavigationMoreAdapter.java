/*
 * Feeds a list view of bottom-navigation overflow rows, each showing one or two labels, an icon, a
 * chevron and an optional locked overlay. The constructor reads the event's bottom navigation and
 * timezone from the database once and records the module id of the current redirect. getView uses
 * that id to decide which row is highlighted. Rows are inflated once and reused through a
 * ViewHolder stored in the view tag, so each call rebinds the row from the item at that position.
 */
package com.alsadex.modules.home.designs.bottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.dao.DaoSession;
import com.alsadex.goomeo.R;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.BottomNavigation;
import com.alsadex.models.BottomNavigationItem;
import com.alsadex.models.Design;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.MenuTemplate;
import com.alsadex.models.Redirect;
import com.alsadex.ui.DesignStyle;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.BorderDrawable;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DateUtils2;

import java.util.List;

public class BottomNavigationMoreAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<BottomNavigationItem> items;
	private BottomNavigation bottomNavigation;
	private Redirect redirect;
	/**
	 * Timezone of the current event, passed to DateUtils2 when formatting labels; stays null when
	 * no InfoEvent row exists.
	 */
	private String timezone;
	/**
	 * Module id of the redirect given at construction, null when there is no redirect; used to
	 * match items whose redirect is a different object.
	 */
	private String selectedModuleId;

	public BottomNavigationMoreAdapter(final Context context,
			final List<BottomNavigationItem> items, final Redirect redirect) {
		// Loads the bottom navigation row for the current event, null if there is none; getView
		// only tints the list's parent when it is non-null.
		bottomNavigation = Application.getInstance()
				.getSession(
						Application.getInstance().getCurrentEventId())
				.getBottomNavigationDao().queryBuilder().build().unique();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.redirect = redirect;
		if (redirect != null) {
			selectedModuleId = redirect.getModuleId();
		}
		// Read from the current session rather than from the event-id session used above.
		final InfoEvent infoEvent = Application.getInstance()
				.getCurrentSession().getInfoEventDao().queryBuilder().unique();
		if (infoEvent != null) {
			timezone = infoEvent.getTimezone();
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return (items == null ? 0 : items.size());
	}

	public BottomNavigationItem getItemAt(final int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(final int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(final int position) {
		// The position serves as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final BottomNavigationItem item = getItemAt(position);
		ViewHolder holder = null;
		// Only freshly inflated rows look up their child views; reused rows take the cached holder
		// from the tag.
		if (convertView == null) {
			if (parent != null && bottomNavigation != null) {
				parent.setBackgroundColor(ColorUtils.parseOpaqueColor("#90000000", Color.WHITE));
			}
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.bottom_navigation_more_menu,
					parent, false);
			convertView.setTag(holder);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.bottom_navigation_more_item_container);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.bottom_navigation_more_item_icon);
			holder.lockedOverlay = (RelativeLayout) convertView
					.findViewById(R.id.bottom_navigation_item_locked);
			holder.background = convertView
					.findViewById(R.id.bottom_navigation_more_item_background);
			holder.name = (TextView) convertView
					.findViewById(R.id.bottom_navigation_more_item_name);
			holder.name2 = (TextView) convertView
					.findViewById(R.id.bottom_navigation_more_item_name2);
			holder.chevron = (TextView) convertView
					.findViewById(R.id.bottom_navigation_more_item_chevron);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A row is selected when its redirect is the very object given at construction, or when
		// its non-empty module id equals selectedModuleId; for example an item redirecting to
		// module "42" is highlighted when the adapter's redirect also names "42", even if it is a
		// different Redirect instance.
		final boolean itemSelected = item.getR() != null
				&& (item.getR() == redirect || (!TextUtils.isEmpty(item.getR()
						.getModuleId()) && item.getR().getModuleId()
						.equals(selectedModuleId)));
		// Selected rows use the item's select colors and unselected rows its normal ones, with
		// Color.LTGRAY or DKGRAY passed as the second argument to parseOpaqueColor; the same text
		// color is reused for both labels and the chevron.
		int textColor = itemSelected ? ColorUtils.parseOpaqueColor(item.getTextSelectColor(), Color.LTGRAY) : ColorUtils.parseOpaqueColor(item.getTextColor(), Color.DKGRAY);
		final int bgColor = itemSelected ? ColorUtils.parseOpaqueColor(item.getBackgroundSelectColor(), Color.DKGRAY) : ColorUtils.parseOpaqueColor(item.getBackgroundColor(), Color.LTGRAY);

		holder.container.setBackgroundColor(bgColor);

		// Borders depend on the selection state too, so they are re-applied on every bind of a
		// recycled row.
		new BorderDrawable(item, itemSelected).applyTo(convertView);

		if (!TextUtils.isEmpty(item.getName())) {
			if (item.getDisplayName() != null
					&& (item.getDisplayName() >= 1
					|| item.getDisplayName() <= 3)) {
				// Labels with a display-name mode are run through DateUtils2 with the event
				// timezone, which may be null.
				final String text = DateUtils2.formatDisplayName(item.getName(), item
						.getDisplayName(), timezone);
				holder.name.setText(text);
			} else {
				holder.name.setText(item.getName());
			}
			holder.name.setTextColor(textColor);
		}
		if (!TextUtils.isEmpty(item.getName2())) {
			if (item.getDisplayName2() != null
					&& (item.getDisplayName2() >= 1
					|| item.getDisplayName2() <= 3)) {
				final String text = DateUtils2.formatDisplayName(item.getName2(), item
						.getDisplayName2(), timezone);
				holder.name2.setText(text);
			} else {
				holder.name2.setText(item.getName2());
			}
			holder.name2.setTextColor(textColor);
			// The second label is hidden when empty so the row collapses to one line.
			holder.name2.setVisibility(View.VISIBLE);
		} else {
			holder.name2.setVisibility(View.GONE);
		}
		// The selected icon is used when the row is selected, but loading only happens when the
		// normal icon is set.
		if (item.getIcon() != null) {
			ImageLoader.getPicasso(context)
					.load(itemSelected ? item.getIconSelect() : item.getIcon())
					.into(holder.icon);
		}
		// A null lock flag counts as unlocked.
		if (BooleanUtils.orFalseIfNull(item.getIsLocked())) {
			// The cast requires the background view's drawable to be a GradientDrawable; its fill
			// is replaced with the locked button color.
			final GradientDrawable backgroundDrawable = (GradientDrawable) holder.background.getBackground();
			// Design, menu template and auth profile are queried again for every locked row bound,
			// then combined into a DesignStyle for the color.
			DaoSession daoSession = Application.getInstance().getSession(
					Application.getInstance().getCurrentEventId());
			Design design = daoSession.getDesignDao().queryBuilder().unique();
			MenuTemplate menuTemplate = daoSession.getMenuTemplateDao()
					.queryBuilder().unique();
			AuthDesignProfile authDesignProfile = daoSession
					.getAuthDesignProfileDao().queryBuilder().unique();
			DesignStyle designStyle = new DesignStyle(design, menuTemplate,
					authDesignProfile);
			backgroundDrawable.setColor(designStyle.getLockedButtonHeaderColor());
			holder.lockedOverlay.setVisibility(View.VISIBLE);
		} else {
			holder.lockedOverlay.setVisibility(View.GONE);
		}
		holder.chevron.setTextColor(textColor);
		return convertView;
	}

	/**
	 * Caches child views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		RelativeLayout container;
		ImageView icon;
		RelativeLayout lockedOverlay;
		View background;
		TextView name;
		TextView name2;
		TextView chevron;
	}
}

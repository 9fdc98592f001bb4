/*
 * Base list adapter for LNS categories, plugged into a sticky-headers list where every row has
 * header id 0 and header views are empty. getView binds each row: a title (date categories keep
 * epoch milliseconds as text in their name), a lock badge, an optional counter, an icon, a map
 * pin, and a color indicator drawn through Picasso. Tapping the pin posts ShowCategoryOnMapEvent,
 * but only when the current event has a map. setItems replaces the list, closes the old one if it
 * is a greenDAO LazyList, applies the filter and refreshes. Subclasses reuse the protected fields
 * and the label, color and pin helpers.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.adapters.FilterableAdapter;
import com.alsadex.common.events.map.ShowCategoryOnMapEvent;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.data.MapModule2;
import com.alsadex.button.theme.LnsTile;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSettings;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DateUtils2;
import com.squareup.picasso.Target;

import de.greenrobot.dao.query.LazyList;

import java.util.Date;
import java.util.List;

public abstract class CategoryAdapter extends FilterableAdapter<LnsCategory> implements se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {

    /**
     * Caches one row's child views through setTag, so a recycled row skips the findViewById
     * lookups.
     */
    static class CategoryHolder {
        TextView countView;
        TextView nameView;
        RelativeLayout lockView;
        ImageView iconView;
        ImageView pinView;
        View colorIndicatorView;
        FlipImageView starView;
    }

    /**
     * Protected so that subclasses such as TemplateCategoryAdapter can bind rows with the same
     * data and settings.
     */
    protected Context context;
    protected LayoutInflater inflater;
    protected List<LnsCategory> categories;
    protected LnsTile themeSettings;
    protected LnsModuleRepository repository;
    protected boolean showColorIndicator;
    protected boolean showCounter;

    /**
     * generalSetting and repository must be non-null. The counter is shown when the setting is
     * true or missing, for example a null flag gives showCounter true. showColorIndicator is read
     * from the repository once, here.
     */
    public CategoryAdapter(Context context,
                           List<LnsCategory> categories,
                           LnsTile themeSettings,
                           LnsModuleRepository repository,
                           LnsSettings generalSetting) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
        this.themeSettings = themeSettings;
        this.repository = repository;
        this.showCounter = BooleanUtils.orTrueIfNull(generalSetting.getDisplayCategoriesCounter());
        this.showColorIndicator = repository.hasColorPlan();
    }

    @Override
    public Object getItem(int position) {
        return getCategoryAt(position);
    }

    /**
     * For display "date", the name is parsed as epoch milliseconds and formatted in the event's
     * time zone. A name that is not numeric makes Long.parseLong throw NumberFormatException.
     * Other categories show their name unchanged.
     */
    protected String getCategoryTitle(LnsCategory category) {
        if (!TextUtils.isEmpty(category.getDisplay()) && category.getDisplay().equals("date")) {
            return DateUtils2.formatDate(new Date(Long.parseLong(category.getName())),
                    Application.getInstance().getEventTimeZone());
        } else {
            return category.getName();
        }
    }

    /**
     * A null list is treated as empty, so the list can be drawn before setItems supplies data.
     */
    @Override
    public int getCount() {
        if (this.categories == null)
            return 0;

        return categories.size();
    }

    public LnsCategory getCategoryAt(int position) {
        return this.categories.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewHolderReturn;
        CategoryAdapter.CategoryHolder viewHolder;

        // Kept separately from c because the pin's click listener below captures this variable.
        // Both refer to the same category.
        LnsCategory category = getCategoryAt(position);

        if (convertView == null) {
            viewHolder = new CategoryAdapter.CategoryHolder();
            viewHolderReturn = inflater.inflate(R.layout.lns_list_item_category, parent, false);
            viewHolderReturn.setTag(viewHolder);

            viewHolder.nameView = (TextView) viewHolderReturn.findViewById(R.id.textView_list_item_category_name);
            viewHolder.countView = (TextView) viewHolderReturn.findViewById(R.id.textView_list_item_category_count);
            viewHolder.lockView = (RelativeLayout) viewHolderReturn.findViewById(R.id.locked_category_icon);
            // Set when the row is inflated and again on every bind below, so a recycled row shows
            // the lock state of its current category.
            if (!TextUtils.isEmpty(category.getDisplay()) && category.getDisplay().equals("lock")) {
                viewHolder.lockView.setVisibility(View.VISIBLE);
            }
            viewHolder.iconView = (ImageView) viewHolderReturn.findViewById(R.id.imageview_list_item_category_img);
            viewHolder.pinView = (ImageView) viewHolderReturn.findViewById(R.id.imageview_list_map_pin_icon);
            viewHolder.colorIndicatorView = viewHolderReturn.findViewById(R.id.view_list_item_color_indicator);
            viewHolder.starView = (FlipImageView) viewHolderReturn.findViewById(R.id.checkBox_star);

            // Text color and counter visibility do not depend on the category, so they are set
            // only when a row is inflated, not on each bind.
            viewHolder.nameView.setTextColor(themeSettings.getDefaultTextColor());
            viewHolder.countView.setVisibility(showCounter ? View.VISIBLE : View.GONE);
        } else {
            viewHolder = (CategoryAdapter.CategoryHolder) convertView.getTag();
            viewHolderReturn = convertView;
        }

        LnsCategory c = getCategoryAt(position);
        viewHolder.nameView.setText(getCategoryTitle(c));
        viewHolder.lockView.setVisibility(!TextUtils.isEmpty(c.getDisplay()) && c.getDisplay().equals("lock")
                ? View.VISIBLE : View.GONE);

        // The count is only written when the counter view is visible.
        if (showCounter) {
            viewHolder.countView.setText(String.valueOf(c.getCount()));
        }

        // Rows without an icon URL hide the ImageView. This also clears a recycled row that showed
        // an icon before.
        if (!TextUtils.isEmpty(c.getIcon())) {
            ImageLoader
                    .load(context, c.getIcon())
                    .into(viewHolder.iconView);
            viewHolder.iconView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iconView.setVisibility(View.GONE);
        }

        // The pin is shown and clickable only when the repository has a color plan and the
        // category has a color. A new listener is attached on each bind, so a recycled row posts
        // its current category. This is the same rule as bindColorIndicator.
        if (showColorIndicator && c.getColor() != null) {
            viewHolder.pinView.setVisibility(View.VISIBLE);
            viewHolder.pinView.setBackgroundColor(c.getColor());
            viewHolder.pinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postCategoryClick(category);
                }
            });
        } else {
            viewHolder.pinView.setVisibility(View.GONE);
        }

        // The color indicator is drawn by the image loader from a "colors" URI
        if (c.getColor() != null) {
            // The indicator view is cast to a Picasso Target, so the view in the layout must
            // implement Target or this throws ClassCastException. The URI path carries the color
            // int as decimal text.
            ImageLoader
                    .getPicasso(context)
                    .load(new Uri.Builder()
                            .scheme("colors")
                            .appendPath(String.valueOf(c.getColor()))
                            .build())
                    .into((Target) viewHolder.colorIndicatorView);
            viewHolder.colorIndicatorView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.colorIndicatorView.setVisibility(View.GONE);
        }

        return viewHolderReturn;
    }

    /**
     * Ids are positions, so they change whenever setItems or the filter changes the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared helper used by subclasses for the pin. Because the listener captures the category, a
     * recycled row always opens the category it is currently bound to.
     */
    protected void bindColorIndicator(final LnsCategory category, ImageView colorIndicator) {
        if (showColorIndicator && category.getColor() != null) {
            colorIndicator.setVisibility(View.VISIBLE);
            colorIndicator.setBackgroundColor(category.getColor());
            colorIndicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postCategoryClick(category);
                }
            });
        } else {
            colorIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * If MapModule2 reports no map for the current event, the click does nothing.
     */
    private void postCategoryClick(LnsCategory category) {
        long eventId = Application.getInstance().getCurrentEventId();
        if (MapModule2.forEvent(eventId).isMapAvailable()) {
            EventBus.getDefault().post(new ShowCategoryOnMapEvent(category));
        }
    }

    /**
     * Header views are always empty, so header id 0 groups every row under one invisible header.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return convertView == null ? new View(context) : convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public void setItems(List<LnsCategory> items, String filter) {
        // Closing the previous LazyList releases its underlying database cursor before the
        // reference is replaced. The filter is applied before notifyDataSetChanged, so the refresh
        // shows the filtered list.
        if (this.categories != null && this.categories instanceof LazyList) {
            ((LazyList) this.categories).close();
        }
        this.categories = items;
        setFilter(filter);
        notifyDataSetChanged();
    }

    /**
     * Day and year labels are empty for non-date categories, while getMonthLabel falls back to the
     * plain name. All three parse the name as epoch milliseconds in the event's time zone.
     */
    protected String getDayLabel(LnsCategory item) {
        if (isDateCategory(item)) {
            return DateUtils2.formatDay(new Date(Long.parseLong(item.getName())),
                    Application.getInstance().getEventTimeZone());
        } else {
            return "";
        }
    }

    protected String getMonthLabel(LnsCategory item) {
        if (isDateCategory(item)) {
            return DateUtils2.formatMonth(new Date(Long.parseLong(item.getName())),
                    Application.getInstance().getEventTimeZone());
        } else {
            return item.getName();
        }
    }

    protected String getYearLabel(LnsCategory item) {
        if (isDateCategory(item)) {
            return DateUtils2.formatYear(new Date(Long.parseLong(item.getName())),
                    Application.getInstance().getEventTimeZone());
        } else {
            return "";
        }
    }

    /**
     * The isEmpty check guards against a null display before equals is called.
     */
    protected boolean isDateCategory(LnsCategory item) {
        return !TextUtils.isEmpty(item.getDisplay()) && item.getDisplay().equals("date");
    }

    public int parseColor(String color, int defaultColor) {
        // A null or empty string returns defaultColor without being parsed. Any other string is
        // passed to ColorUtils with the same default.
        if(!TextUtils.isEmpty(color))
            return ColorUtils.parseOpaqueColor(color, defaultColor);

        return defaultColor;
    }
}

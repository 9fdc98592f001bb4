/*
 * Base adapter for a sectioned, cursor-backed list of the module's entities. It stores the module,
 * category, sort and display flags, and builds a date-range formatter in the event's time zone.
 * getItemViewType assigns each row a recycle type from repository settings and cursor values.
 * bindView fills a BaseViewHolder found in the row's tag, using the cursor plus a DAO lookup by
 * entity id. A tap on the favorite star goes through ItemClickListener, which writes the new state
 * with LnsFavoriteManager and then calls the optional ItemClickCallback. newView here returns
 * null, so a subclass such as DesignLnsListAdapter must inflate the rows and attach their holders.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.goomeo.R;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsMarker;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSort;
import com.alsadex.modules.lns.LnsFavoriteManager;
import com.alsadex.modules.lns.base.LnsSectionedCursorAdapter;
import com.alsadex.modules.lns.list.LnsCursorReader;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.button.theme.LnsTile;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DateRangeFormatter;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.StringUtils;
import com.squareup.picasso.Target;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;

public abstract class BaseLnsListAdapter extends LnsSectionedCursorAdapter {

    /**
     * When null, bindView attaches no favorite listener and leaves the star's state untouched.
     */
    protected ItemClickCallback itemClickCallback;
    protected LnsModule module;
    protected LnsCategory category;
    protected LnsSort sort;
    protected boolean showDates;
    protected boolean showFavorites;
    protected boolean showTrafficLight;
    protected Cursor sectionCursor;
    protected Cursor headerCursor;

    /**
     * Read once at construction from the application, then used for rangeFormatter and
     * timeFormatter and exposed through getTimeZone.
     */
    protected TimeZone timeZone;

    /**
     * Style 2 formatter that bindView uses for the begin/end dates when showDates is true.
     */
    protected DateRangeFormatter rangeFormatter;
    /**
     * Null until setSort is first called; each setSort call rebuilds it with style 1 and no
     * context.
     */
    private DateRangeFormatter timeFormatter;

    /**
     * Invoked after the favorite has already been written, with the star view so the receiver can
     * update it.
     */
    public interface ItemClickCallback {
        public void onFavoriteClick(String id, FlipImageView star, int position);
    }

    public BaseLnsListAdapter(Context context, Cursor c, LnsModuleRepository repository,
            LnsTile tile, ItemClickCallback itemClickCallback, LnsModule module, LnsCategory cat,
            LnsSort sort) {
        // The module is dereferenced before any field is set, so a null module throws here; the
        // superclass also gets the module's highlights-first flag.
        super(context, c, repository, tile, module.areHighlightsFirst());
        this.itemClickCallback = itemClickCallback;
        this.module = module;
        this.category = cat;
        this.sort = sort;
        // Dates are on by default; callers turn them off through setShowDates(false).
        this.showDates = true;
        this.timeZone = Application.getInstance().getEventTimeZone();

        // Uses the inherited context field, which is why it follows the super(...) call.
        rangeFormatter = new DateRangeFormatter.Builder()
                .setTimeZone(this.timeZone)
                .setStyle(2)
                .setContext(this.context)
                .build();
    }

    public void setSort(LnsSort sort) {
        this.sort = sort;

        timeFormatter = new DateRangeFormatter.Builder()
                .setTimeZone(this.timeZone)
                .setStyle(1)
                .build();
    }

    public void setShowDates(boolean showDates) {
        // Returning early on an unchanged value avoids a needless list refresh.
        if (showDates == this.showDates) {
            return;
        }

        notifyDataSetChanged();
        this.showDates = showDates;
    }

    /**
     * No refresh is triggered here; the flag is read when rows are inflated or bound afterwards.
     */
    public void setShowFavorites(boolean showFavorites) {
        this.showFavorites = showFavorites;
    }

    /**
     * Also does not refresh; bindView checks this flag to decide whether to load a light image.
     */
    public void setShowTrafficLight(boolean showTrafficLight) {
        this.showTrafficLight = showTrafficLight;
    }



    /**
     * Captures the entity id and cursor position at bind time, so each bind must create a fresh
     * listener for the row it shows.
     */
    class ItemClickListener implements View.OnClickListener {

        private String id;
        private int position;

        public ItemClickListener(String id, int position) {
            this.id = id;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The cast holds because bindView attaches this listener only to favoriteStar.
            FlipImageView star = (FlipImageView) v;
            // The new favorite state is the inverse of the star's current flipped state; this
            // listener saves that state but does not flip the star itself.
            boolean isFav = !star.isFlipped();
            // A new manager is created per click, scoped to the current event id.
            new LnsFavoriteManager(Application.getInstance().getCurrentEventId()).setFavorite(id,
                    isFav);

            if (BaseLnsListAdapter.this.itemClickCallback != null) {
                BaseLnsListAdapter.this.itemClickCallback.onFavoriteClick(id, star, position);
            }
        }

    }


    // view types: 0-1 alternating rows, 2 highlighted, 3 segmented display, 4+ one per color
    @Override
    public int getItemViewType(int position) {

        // Rules are checked in order, so segmentation forces type 3 on every row. Otherwise, a
        // nonzero column 7 gives type 2, a color code gives 4 plus the color's index, and anything
        // else alternates 0/1. For example, a row whose color sits at index 1 gets type 5, and an
        // uncolored row at position 6 gets type 0.
        Cursor c = getItemCursor(position);
        // Read before the branches even though only the third branch uses it.
        String colorCode = LnsCursorReader.readString16(c);
        if (getRepository().isSegmentationEnabled()) {
            return 3;
        }

        else if (!c.isNull(7) && c.getInt(7) != 0) {
            return 2;
        }
        else if (colorCode != null) {
            return getRepository().positionOfColor(category != null ? category.getId() : null,
                    colorCode) + 4;
        }
        else {
            return position % 2;
        }

    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every type to fall in [0, count), so positionOfColor must return less
        // than countColoredEntities for color types to stay valid. Example: 3 colored entities
        // gives a count of 7 (types 0–6).
        return getRepository().countColoredEntities(category != null ? category.getId() : null) + 4;
    }

    @Override
    public void bindView(View v, Context context, Cursor c) {
        // Lns Title
        BaseViewHolder holder = (BaseViewHolder) v.getTag();

        // The displayed name is readString1 and readString15 joined with a single space.
        CharSequence entity_name = StringUtils.joinWithChar(' ',
                LnsCursorReader.readString1(c),
                LnsCursorReader.readString15(c));
        // Only the first match of highlightPattern is bolded. For example, "Foo bar" with a
        // pattern matching "bar" gets the bold span on characters 4–7.
        if (!TextUtils.isEmpty(entity_name) && this.highlightPattern != null) {
            Matcher matcher = highlightPattern.matcher(entity_name);
            if (matcher.find()) {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(entity_name);
                spannableString.setSpan(this.boldSpan,
                        matcher.start(), matcher.end(),
                        SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                entity_name = spannableString;
            }
        }

        // Stays null when dates are hidden, and is passed as the last subtitle in that case.
        String dateString = null;

        if (showDates) {
            Date begin = LnsCursorReader.readDate4(c);
            Date end = LnsCursorReader.readDate5(c);
            dateString = rangeFormatter.format(begin, end);
        }

        holder.subtitableText.setSubtitles(
                entity_name,
                LnsCursorReader.readString2(c),
                LnsCursorReader.readString3(c),
                dateString);


        String id = LnsCursorReader.readString0(c);

        if (itemClickCallback != null) {

            // The star's initial state comes from the cursor's readBoolean10 value.
            boolean fav = LnsCursorReader.readBoolean10(c);
            holder.favoriteStar.setFlipped(fav, false);

            // A new listener per bind keeps recycled rows from firing with a previous row's id or
            // position.
            holder.favoriteStar.setOnClickListener(new ItemClickListener(id, c.getPosition()));
        }

        // Runs one DAO query per bind, keyed by the cursor's id; unique() yields null when no row
        // matches, which skips the marker block.
        LnsEntity entity = Application.getInstance().
                getSession(Application.getInstance().getCurrentEventId()).getLnsEntityDao().queryBuilder().where(LnsEntityDao.Properties.Id.eq(id)).unique();

        if (entity!=null){
            List<String> markers = entity.getMarkers();
            List<LnsMarker> lnsMarkers = entity.getLnsModule().getLnsMarkerList();
            // Clears earlier icons so a recycled row does not keep the previous entity's markers.
            holder.markersContainer.removeAllViews();

            // Icons follow the order of the entity's marker codes. Each code gets the first
            // LnsMarker whose code equals it, shown as a 16dp image with 2dp padding. Codes with
            // no match add nothing, and a code repeated in markers adds its icon again.
            if ((lnsMarkers!=null && lnsMarkers.size()>0) && (markers!=null && markers.size()>0))
            for (String marker : markers){

                for (LnsMarker lnsMarker : lnsMarkers){
                    // Each LnsMarker's code must be non-null, since equals is called on it.
                    if (lnsMarker.getCode().equals(marker)){
                        ImageView imageView = new ImageView(context);
                        ImageLoader.getPicasso(context).load(lnsMarker.getUrl()).resize(DisplayUtils.dpToPx(16), DisplayUtils.dpToPx(16)).into(imageView);
                        imageView.setPadding(DisplayUtils.dpToPx(2), DisplayUtils.dpToPx(2), DisplayUtils.dpToPx(2), DisplayUtils.dpToPx(2));
                        holder.markersContainer.addView(imageView);
                        break;
                    }
                }

            }


        }

        // Uses a transparent placeholder so the previous row's image is not shown while loading;
        // fit() sizes the image to the view's measured bounds.
        String icon = LnsCursorReader.readString6(c);
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.getPicasso(this.context).load(icon) //
                    .placeholder(new ColorDrawable(0)).fit().centerCrop() //
                    .into(holder.iconView);

            holder.iconView.setVisibility(View.VISIBLE);
        }
        else {
            holder.iconView.setVisibility(View.GONE);
        }

        // The color is requested as a "colors" scheme URI, so colorIndicator must implement
        // Picasso's Target. INVISIBLE, unlike the icon's GONE, keeps the indicator's space in the
        // layout.
        String color = LnsCursorReader.readString14(c);
        if (!TextUtils.isEmpty(color)) {
            ImageLoader.getPicasso(this.context)
                    .load(new Uri.Builder().scheme("colors").appendPath(color).build())
                    .into((Target) holder.colorIndicator);

            holder.colorIndicator.setVisibility(View.VISIBLE);
        }
        else {
            holder.colorIndicator.setVisibility(View.INVISIBLE);
        }

        if (showTrafficLight) {
            // Maps 3 to red, 2 to orange and 1 to green; any other value, such as 0, shows gray.
            int trafficAvailabeStatus = LnsCursorReader.readInt13(c);
            switch (trafficAvailabeStatus) {
                case 3:
                    ImageLoader.getPicasso(this.context).load(R.drawable.traffic_light_red).into(holder.lightStatusView);
                    break;
                case 2:
                    ImageLoader.getPicasso(this.context).load(R.drawable.traffic_light_orange).into(holder.lightStatusView);
                    break;
                case 1:
                    ImageLoader.getPicasso(this.context).load(R.drawable.traffic_light_green).into(holder.lightStatusView);
                    break;
                default:
                    ImageLoader.getPicasso(this.context).load(R.drawable.traffic_light_gray).into(holder.lightStatusView);
                    break;
            }

        }

    }

    /**
     * Each view may be null and is then skipped: the date gets the theme's default background and
     * accent text, and the stand label gets the channel background and default text color.
     */
    protected void applyThemeColors(TextView dateTV, TextView standLabelTV) {

        // dates
        if (dateTV != null) {
            dateTV.setBackgroundColor(themeColors.getDefaultColor());
            dateTV.setTextColor(themeColors.getAccentColor());
        }

        // stand label
        if (standLabelTV != null) {
            standLabelTV.setBackgroundColor(themeColors.getChannelColor());
            standLabelTV.setTextColor(themeColors.getDefaultTextColor());
        }
    }

    public TimeZone getTimeZone() {
        return this.timeZone;
    }

    public LnsModule getModule() {
        return module;
    }

    public void setSectionCursor(Cursor sectionCursor) {
        this.sectionCursor = sectionCursor;
    }

    public void setHeaderCursor(Cursor headerCursor) {
        this.headerCursor = headerCursor;
    }

    static class BaseViewHolder {
        SubtitableTextView subtitableText;
        ImageView iconView;
        LinearLayout markersContainer;
        ImageView lightStatusView;
        View colorIndicator;

        FlipImageView favoriteStar;
    }

    /**
     * Null or empty codes return defaultValue directly without calling ColorUtils.
     */
    public int parseColorOrDefault(String colorCode, int defaultValue) {
        return !TextUtils.isEmpty(colorCode) ? ColorUtils
                .parseOpaqueColor(colorCode, defaultValue) : defaultValue;
    }

    public LnsModuleRepository getRepository() {
        // Returns null when model is absent. Callers such as getItemViewType and
        // isDateHeaderVisible dereference the result without a check.
        return model != null && model instanceof LnsModuleRepository ? (LnsModuleRepository) model
                : null;
    }

    /**
     * Null when themeColors is absent or is not an LnsTile.
     */
    public LnsTile getTile() {
        return themeColors != null && themeColors instanceof LnsTile ? (LnsTile) themeColors
                : null;
    }

    /**
     * True only when all of these hold: segmentation is on, the module type is "scheduler" or
     * "programs", the category display is "date", and there is no filter text. For example, a
     * "programs" module with a date category turns false as soon as any filter text is entered.
     */
    public boolean isDateHeaderVisible() {
        boolean isSchedule = module != null
                && ("scheduler".equals(module.getType()) || "programs".equals(module.getType()));

        boolean windowDisplay = getRepository().isSegmentationEnabled();

        return (windowDisplay
                && isSchedule
                && category != null
                && "date".equals(category.getDisplay())
                && TextUtils.isEmpty(filterText));
    }

    /**
     * Returns no view; DesignLnsListAdapter overrides this to inflate the row template.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }
}

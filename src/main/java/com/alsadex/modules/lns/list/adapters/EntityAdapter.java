/*
 * Binds a cursor of list entities to rows of a sectioned list and supplies the section headers for
 * those rows. newView inflates one row layout, caches its child views in a ViewHolder kept as the
 * view's tag, and applies the list design's colours. bindView reads the row's columns through
 * LnsCursorReader and loads the matching LnsEntity from the current event's DAO for the stand
 * label and marker icons. It then fills the texts, favourite star, colour strip, icon and traffic
 * light. For scheduler and programs modules sorted by date, getHeaderView and getHeaderId group
 * rows by the formatted start date or time; for other modules they defer to the base adapter.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.button.theme.LnsTile;
import com.alsadex.goomeo.R;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.DesignListLns;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsMarker;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSort;
import com.alsadex.modules.lns.LnsFavoriteManager;
import com.alsadex.modules.lns.list.LnsCursorReader;
import com.alsadex.modules.lns.list.category.sort.TimeCellValue;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DateRangeFormatter;
import com.alsadex.utils.DateUtils2;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.DrawableUtils;
import com.alsadex.utils.StringUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Target;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Rows are created in newView and refilled in bindView. Anything that depends on the row's data is
 * set again in bindView, because a recycled view is rebound to other cursor positions.
 */
public class EntityAdapter extends BaseLnsListAdapter {

    /**
     * Colours, favourite styling and maximum line counts for the rows and headers; the constructor
     * replaces a missing design with a default DesignListLns, so the methods below read it without
     * a null check.
     */
    DesignListLns designList;

    public EntityAdapter(Context context, Cursor c,
                         LnsModuleRepository lnsModuleRepository, LnsTile lnsTile,
                         ItemClickCallback sortType, LnsModule lnsModule, LnsCategory category,
                         LnsSort lnsSort) {
        super(context, c, lnsModuleRepository, lnsTile, sortType, lnsModule, category, lnsSort);
        // The tile may carry no list design, which is why the default instance is created just
        // below.
        designList = lnsTile.getListDesign();

        if (designList == null) {
            designList = new DesignListLns();
        }
        // Kept here because the header methods read module.getType() and sort.getType(); a null
        // module would fail at the type check below.
        this.module = lnsModule;
        this.sort = lnsSort;

        // The literal is compared against the type, so a module with a null type simply gets no
        // range formatter, built only for scheduler and programs modules.
        if ("scheduler".equals(module.getType()) ||
                "programs".equals(module.getType())) {
            rangeFormatter = new DateRangeFormatter.Builder()
                            .setTimeZone(timeZone)
                            .setStyle(1)
                            .setContext(this.context)
                            .build();
        }
    }

    @Override
    public View newView(final Context context, Cursor cursor, ViewGroup group) {
        super.newView(context, cursor, group);
        // Inflated without a parent, so layout parameters from the root of the row layout are not
        // applied here.
        View v = inflater.inflate(R.layout.lns_list_item_entity_template_1, null);
        ViewHolder holder = new ViewHolder();
        holder.colorIndicator = v.findViewById(R.id.view_list_item_color_indicator);
        holder.star = (FlipImageView) v.findViewById(R.id.checkBox_star);
        holder.dateBoothContainer = (LinearLayout) v.findViewById(R.id.linearLayout_date_booth_container);
        holder.dateView = (TextView) v.findViewById(R.id.textview_entity_date);
        holder.boothView = (TextView) v.findViewById(R.id.textview_entity_booth);
        holder.nameView = (TextView) v.findViewById(R.id.textview_entity_name);
        holder.subtitleView = (TextView) v.findViewById(R.id.textview_entity_subtitle);
        holder.subtitle2View = (TextView) v.findViewById(R.id.textview_entity_subtitle2);
        holder.markersContainer = (LinearLayout) v.findViewById(R.id.linear_layout_markers);
        holder.iconView = (ImageView) v.findViewById(R.id.imageView_item_icon);
        holder.lightStatusView = (ImageView) v.findViewById(R.id.imageView_item_lightStatus);
        holder.chevronView = (ImageView) v.findViewById(R.id.imageview_chevron);
        v.setTag(holder);

        holder.colorIndicator.setTag("bg");

        // The star is hidden for good when there is no click callback or favourites are off;
        // bindView never makes it visible again.
        if (itemClickCallback == null || !showFavorites) {
            holder.star.setVisibility(View.GONE);
        }

        // The traffic-light view is likewise hidden once when the feature is off, and bindView
        // only loads images into it when the feature is on.
        if (!showTrafficLight) {
            holder.lightStatusView.setVisibility(View.GONE);
        }

        // Colours picked here follow the cursor row that first creates the view; bindView repeats
        // the same selection for every row it binds.
        int titleColor = themeColors.getDefaultTextColor();
        int subtitleColor = themeColors.getDefaultTextColor();
        int defaultColor = 0;
        // A highlighted row takes the highlight colours whatever its position; parity decides only
        // for other rows.
        if (LnsCursorReader.isHighlighted(cursor)) {
            if (designList != null) {
                defaultColor = parseColorOrDefault(
                        designList.getBgHighCol(),
                        ResourcesCompat.getColor(this.context.getResources(), R.color.ge_list_highlight_color, null)
                );
                titleColor = parseColorOrDefault(designList.getTlHighCol(), titleColor);
                subtitleColor = parseColorOrDefault(designList.getTxtHighCol(), subtitleColor);
            } else {
                defaultColor = ResourcesCompat.getColor(this.context.getResources(), R.color.ge_list_highlight_color, null);

            }
        } else if (cursor.getPosition() % 2 == 0) {
            if (designList != null) {
                defaultColor = parseColorOrDefault(
                        designList.getBgOddCol(),
                        ResourcesCompat.getColor(this.context.getResources(), R.color.ge_list_odd_color, null)
                );
                titleColor = parseColorOrDefault(designList.getTlOddCol(), titleColor);
                subtitleColor = parseColorOrDefault(designList.getTxtOddCol(), subtitleColor);
            } else {
                defaultColor = ResourcesCompat.getColor(this.context.getResources(), R.color.ge_list_odd_color, null);
            }
        } else {
            if (designList != null) {
                defaultColor = parseColorOrDefault(
                        designList.getBgEvenCol(),
                        ResourcesCompat.getColor(this.context.getResources(), R.color.ge_list_even_color, null)
                );
                titleColor = parseColorOrDefault(designList.getTlEvenCol(), titleColor);
                subtitleColor = parseColorOrDefault(designList.getTxtEvenCol(), subtitleColor);
            } else {
                defaultColor = ResourcesCompat.getColor(this.context.getResources(), R.color.ge_list_even_color, null);
            }
        }

        // A background colour stored on the row itself overrides the design colour; the design
        // colour is passed as the fallback if the stored value cannot be parsed.
        String color = LnsCursorReader.getBackgroundColor(cursor);
        if (color != null) {
            defaultColor = ColorUtils.parseOpaqueColor(color, defaultColor);
        }

        applyThemeColors(holder.dateView, holder.boothView);

        holder.nameView.setTextColor(titleColor);
        holder.subtitleView.setTextColor(subtitleColor);
        holder.subtitle2View.setTextColor(subtitleColor);

        Drawable background = null;
        // Favourite icon tint from the design, with 0 as the fallback when the value cannot be
        // parsed.
        if (!TextUtils.isEmpty(designList.getFavICol())) {
            holder.star.setColorFilter(ColorUtils.parseOpaqueColor(designList.getFavICol(), 0));
        }
        // The circle background is created only when the design names a colour; otherwise the
        // star's background is set to null.
        if (!TextUtils.isEmpty(designList.getFavBgCol())) {
            background = ContextCompat.getDrawable(this.context, R.drawable.fav_icon_circle_background);
            DrawableUtils.tint(background, ColorUtils.parseOpaqueColor(designList.getFavBgCol(), 0));
        }
        DrawableUtils.setBackground(holder.star, background);

        // The chevron's current drawable is tinted with the design colour, falling back to light
        // grey, and set back on the view.
        if (designList != null && !TextUtils.isEmpty(designList.getChevCol())) {
            Drawable drawable = holder.chevronView.getDrawable();
            DrawableUtils.tint(drawable, ColorUtils.parseOpaqueColor(designList.getChevCol(), Color.LTGRAY));
            holder.chevronView.setImageDrawable(drawable);
        }

        // The row background is a state drawable built from the chosen colour, so pressed and
        // other states come from the theme colours.
        DrawableUtils.setBackground(v, themeColors.createStateDrawable(defaultColor));

        return v;
    }

    @Override
    public void bindView(View v, Context context, final Cursor cursor) {
        // The holder was attached in newView, so this cast holds for every view this adapter
        // creates.
        final ViewHolder holder = (ViewHolder) v.getTag();
        final String entityId = LnsCursorReader.getId(cursor);

        // Same colour rules as newView, recomputed because this view may have been created for a
        // row with another position or highlight state. For example, a non-highlighted row at
        // position 3 takes getBgEvenCol(), falling back to ge_list_even_color.
        boolean highlighted = LnsCursorReader.isHighlighted(cursor);
        boolean odd = cursor.getPosition() % 2 == 0;
        int rowColor = parseColorOrDefault(
                highlighted ? designList.getBgHighCol() : odd ? designList.getBgOddCol() : designList.getBgEvenCol(),
                ResourcesCompat.getColor(this.context.getResources(), highlighted ? R.color.ge_list_highlight_color : odd ? R.color.ge_list_odd_color : R.color.ge_list_even_color, null));
        // A per-row background colour again wins over the design colour.
        String rowBgColor = LnsCursorReader.getBackgroundColor(cursor);
        if (rowBgColor != null) {
            rowColor = ColorUtils.parseOpaqueColor(rowBgColor, rowColor);
        }
        int rowTextColor = themeColors.getDefaultTextColor();
        holder.nameView.setTextColor(parseColorOrDefault(highlighted ? designList.getTlHighCol() : odd ? designList.getTlOddCol() : designList.getTlEvenCol(), rowTextColor));
        int rowSubColor = parseColorOrDefault(highlighted ? designList.getTxtHighCol() : odd ? designList.getTxtOddCol() : designList.getTxtEvenCol(), rowTextColor);
        holder.subtitleView.setTextColor(rowSubColor);
        holder.subtitle2View.setTextColor(rowSubColor);
        DrawableUtils.setBackground(v, themeColors.createStateDrawable(rowColor));

        // The entity is queried by id from the current event's session on every bind; unique()
        // yields null when no entity has that id, in which case markers are skipped.
        final LnsEntity entity = Application.getInstance().getSession(Application.getInstance().getCurrentEventId())
                .getLnsEntityDao().queryBuilder().where(LnsEntityDao.Properties.Id.eq(entityId)).unique();

        // The favourite state is read fresh on each bind and set without animation. The click
        // listener carries the entity id and the cursor position of this bind.
        if (itemClickCallback != null) {
            LnsFavoriteManager manager = new LnsFavoriteManager(Application.getInstance().getCurrentEventId());
            boolean favorite = manager.isFavorite(entityId);
            holder.star.setFlipped(favorite, false);
            holder.star.setOnClickListener(new ItemClickListener(entityId, cursor.getPosition()));
        }

        // The colour value is used as the path of a "colors" URI loaded through Picasso into the
        // colour strip, which must therefore also be a Picasso Target.
        String url = LnsCursorReader.getColor(cursor);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getPicasso(this.context).load(new Uri.Builder().scheme("colors").appendPath(url).build())
                    .into((Target) holder.colorIndicator);
            holder.colorIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.colorIndicator.setVisibility(View.INVISIBLE);
        }

        // Name and name suffix are joined with a single space.
        CharSequence name = StringUtils.joinWithChar(' ', new String[]{
                LnsCursorReader.getName(cursor),
                LnsCursorReader.getNameSuffix(cursor)});
        // Only the first match of the search pattern is made bold. For example, a pattern matching
        // "Hall" in "Main Hall" bolds characters 5 to 9.
        if (!TextUtils.isEmpty(name) && highlightPattern != null) {
            Matcher matcher = highlightPattern.matcher(name);
            if (matcher.find()) {
                SpannableStringBuilder mutable = new SpannableStringBuilder(name);
                mutable.setSpan(boldSpan, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                name = mutable;
            }
        }

        if(!TextUtils.isEmpty(name)) {

            holder.nameView.setText(name);
            // The design's maximum title lines, or 2 when none is set.
            holder.nameView.setMaxLines(designList.getMlTitle() != null ? designList.getMlTitle() : 2);
            holder.nameView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setVisibility(View.GONE);
        }

        LnsFieldDescription desc = getRepository().loadStandLabelDescription();
        String standLabel = getRepository().fieldValueForStandLabel(entity);

        // When the stand-label description binds the "desc" or "desc2" parameter, the matching
        // subtitle below is left empty and hidden.
        boolean descUsed = getRepository().hasParamBinding(desc,"desc");
        boolean desc2Used = getRepository().hasParamBinding(desc,"desc2");

        String dateText = null;
        // With dates turned off, dateText stays null, so the date view and possibly the whole
        // date/booth container are hidden.
        if (showDates) {
            dateText = DateUtils2.formatRange(
                    LnsCursorReader.getStartDate(cursor),
                    LnsCursorReader.getEndDate(cursor),
                    timeZone);
        }

        if (!TextUtils.isEmpty(dateText)) {
            holder.dateView.setText(dateText);
            holder.dateView.setVisibility(View.VISIBLE);
        } else {
            holder.dateView.setVisibility(View.GONE);
        }


        if (desc != null ) {
            holder.boothView.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(standLabel)) {
                holder.boothView.setText(standLabel);
                holder.boothView.setVisibility(View.VISIBLE);
            } else {
                holder.boothView.setVisibility(View.GONE);
            }

            // A null subtitle leads to the same hidden state as an empty one.
            String subtitle = descUsed ? null : LnsCursorReader.getSubtitle(cursor);
            if (!TextUtils.isEmpty(subtitle)) {
                holder.subtitleView.setText(subtitle);
                holder.subtitleView.setMaxLines(designList.getMlSubTitle() != null ? designList.getMlSubTitle() : 2);
                holder.subtitleView.setVisibility(View.VISIBLE);
            } else {
                holder.subtitleView.setVisibility(View.GONE);
            }

            subtitle = desc2Used ? null : LnsCursorReader.getSubtitle2(cursor);
            if (!TextUtils.isEmpty(subtitle)) {
                holder.subtitle2View.setText(subtitle);
                holder.subtitle2View.setMaxLines(designList.getMlSubTitle2() != null ? designList.getMlSubTitle2() : 2);
                holder.subtitle2View.setVisibility(View.VISIBLE);
            } else {
                holder.subtitle2View.setVisibility(View.GONE);
            }
        } else {
            holder.boothView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(LnsCursorReader.getSubtitle(cursor))) {
                holder.subtitleView.setText(LnsCursorReader.getSubtitle(cursor));
                holder.subtitleView.setMaxLines(designList.getMlSubTitle() != null ? designList.getMlSubTitle() : 2);
                holder.subtitleView.setVisibility(View.VISIBLE);
            } else {
                holder.subtitleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(LnsCursorReader.getSubtitle2(cursor))) {
                holder.subtitle2View.setText(LnsCursorReader.getSubtitle2(cursor));
                holder.subtitle2View.setMaxLines(designList.getMlSubTitle2() != null ? designList.getMlSubTitle2() : 2);
                holder.subtitle2View.setVisibility(View.VISIBLE);
            } else {
                holder.subtitle2View.setVisibility(View.GONE);
            }
        }

        // The date and booth line disappears only when both texts are empty; otherwise it stays
        // and shows whichever child is visible.
        if (TextUtils.isEmpty(standLabel) && TextUtils.isEmpty(dateText)) {
            holder.dateBoothContainer.setVisibility(View.GONE);
        } else {
            holder.dateBoothContainer.setVisibility(View.VISIBLE);
        }

        // Markers are cleared before new ones are added, so a recycled row does not keep the icons
        // of a previous entity.
        if (entity != null) {
            List<String> markers = entity.getMarkers();
            // The module reached through the entity must be non-null here.
            List<LnsMarker> lnsMarkerList = entity.getLnsModule().getLnsMarkerList();
            holder.markersContainer.removeAllViews();
            if (lnsMarkerList != null &&  lnsMarkerList.size() > 0 && markers != null && markers.size() > 0) {
                // Codes are walked in the entity's order, and each one shows the first module
                // marker with that code as a 16 dp icon with 2 dp padding. A code with no matching
                // marker adds nothing, and a repeated code adds a repeated icon.
                for (String code : markers) {
                    for (LnsMarker marker : lnsMarkerList) {
                        if (marker.getCode().equals(code)) {
                            ImageView imageMarker = new ImageView(context);
                            ImageLoader.getPicasso(context).load(marker.getUrl())
                                    .resize(DisplayUtils.dpToPx(16), DisplayUtils.dpToPx(16)).into(imageMarker);
                            imageMarker.setPadding(DisplayUtils.dpToPx(2), DisplayUtils.dpToPx(2), DisplayUtils.dpToPx(2), DisplayUtils.dpToPx(2));
                            holder.markersContainer.addView(imageMarker);
                            break;
                        }
                    }
                }
            }
        }

        String iconUrl = LnsCursorReader.getIconUrl(cursor);
        // A still-pending icon load for a previously bound row is cancelled so it cannot land in
        // this recycled view.
        ImageLoader.getPicasso(this.context).cancelRequest(holder.iconView);
        // With no icon and no traffic light, only the chevron is shown.
        if (TextUtils.isEmpty(iconUrl) && !showTrafficLight) {
            holder.chevronView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
            holder.lightStatusView.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(iconUrl)) {
                // The icon stays visible with a transparent placeholder while loading. Success
                // hides the chevron; failure hides the icon and shows the chevron unless the
                // traffic light occupies that place.
                ImageLoader.getPicasso(this.context)
                        .load(iconUrl)
                        .placeholder(new ColorDrawable(Color.TRANSPARENT))
                        .fit().centerCrop().into(holder.iconView, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.chevronView.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        if (!showTrafficLight) {
                            holder.chevronView.setVisibility(View.VISIBLE);
                        }
                        holder.iconView.setVisibility(View.GONE);
                    }
                });
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
            if (showTrafficLight) {
                // Status 1 loads the green image, 2 orange, 3 red, and any other value grey.
                switch (LnsCursorReader.getTrafficLightStatus(cursor)) {
                    case 1:
                        ImageLoader.getPicasso(this.context).load(R.drawable.traffic_light_green).into(holder.lightStatusView);
                        break;
                    case 2:
                        ImageLoader.getPicasso(this.context).load(R.drawable.traffic_light_orange).into(holder.lightStatusView);
                        break;
                    case 3:
                        ImageLoader.getPicasso(this.context).load(R.drawable.traffic_light_red).into(holder.lightStatusView);
                        break;
                    default:
                        ImageLoader.getPicasso(this.context).load(R.drawable.traffic_light_gray).into(holder.lightStatusView);
                        break;
                }
                // The traffic light always replaces the chevron.
                holder.chevronView.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(iconUrl)) {
                holder.chevronView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Header background from the design's group colour, else the theme's default colour, which is
     * also the fallback when parsing fails.
     */
    @Override
    public int getHeaderBackgroundColor() {
        return !TextUtils.isEmpty(designList.getLGpBgCol()) ?
                ColorUtils.parseOpaqueColor(designList.getLGpBgCol(), themeColors.getDefaultColor()) :
                themeColors.getDefaultColor();
    }

    /**
     * Header text colour from the design's group text colour, else the theme accent colour.
     */
    @Override
    public int getHeaderTextColor() {
        return !TextUtils.isEmpty(designList.getLGpTxtCol()) ?
                ColorUtils.parseOpaqueColor(designList.getLGpTxtCol(), themeColors.getAccentColor()) :
                themeColors.getAccentColor();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // When the date header is shown elsewhere, every position gets an empty view, matching the
        // constant id 0 from getHeaderId.
        if(isDateHeaderVisible()){
            return new View(context);
        }
        // A new separator is inflated on every call and the passed convertView is not reused.
        convertView = inflater.inflate(R.layout.list_separator, parent, false);
        convertView.setBackgroundColor(getHeaderBackgroundColor());
        TextView textView = (TextView) convertView;
        textView.setTextColor(getHeaderTextColor());
        Cursor cursor = getItemCursor(position);
        // Without a header provider, a row that is not a highlight gets an empty header text.
        CharSequence s = highlightsEnabled && isHighlight(cursor) ? context.getString(R.string.highlights) : getHeaderProvider() != null ? getHeaderProvider().format(cursor) : "";
        // For scheduler and programs modules sorted by date, the label becomes the formatted start
        // time or date. A sort with a null type would fail at the equals call.
        if (("scheduler".equals(module.getType()) ||
                "programs".equals(module.getType()))){

            if (getHeaderProvider() != null && sort.getType().equals("date")) {
                // A highlighted row keeps the "Highlights" label unless its start date equals that
                // of the previous row, in which case it shows the date like any other row.
                if (!highlightsEnabled || !isHighlight(cursor) || isSameDateAsPrevious(cursor)) {
                    DateFormat format;
                    // A time cell provider groups by short time; any other provider groups by
                    // short date, both in the adapter's time zone.
                    if (getHeaderProvider() instanceof TimeCellValue) {
                        format = DateFormat.getTimeInstance(DateFormat.SHORT);
                    } else {
                        format = DateFormat.getDateInstance(DateFormat.SHORT);
                    }
                    format.setTimeZone(timeZone);
                    Date date = LnsCursorReader.getStartDate(cursor);
                    s = date == null ? "" : format.format(date);
                }
            }
        }

        textView.setText(s);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with equal ids share one header. The ids must follow the same grouping as
        // getHeaderView, so both use the same format choice.
        if(isDateHeaderVisible()){
            return 0;
        }
        if ((!("scheduler".equals(module.getType()) ||
                "programs".equals(module.getType()))) || getHeaderProvider() == null
                || !sort.getType().equals("date")) {
            return super.getHeaderId(position);
        } else {
            Cursor cursor = getItemCursor(position);

            /* Generate special id for highlights */
            if(highlightsEnabled && isHighlight(cursor)){
                // All highlighted rows share the id -1 and so fall under one header.
                return -1;
            }
            DateFormat format;
            if (getHeaderProvider() instanceof TimeCellValue) {
                format = DateFormat.getTimeInstance(DateFormat.SHORT);
            } else {
                format = DateFormat.getDateInstance(DateFormat.SHORT);
            }
            format.setTimeZone(timeZone);
            Date date = LnsCursorReader.getStartDate(cursor);
            // The id is the hash of the formatted text. With a time format, sessions at the same
            // short time on different days share a header; a missing start date gives 0.
            return date == null ? 0 : format.format(date).hashCode();
        }
    }

    /**
     * Compares the short date of the current row with the row just before it, in the adapter's
     * time zone; the first row, a failed move, or a missing date on either row yields false.
     */
    private boolean isSameDateAsPrevious(Cursor cursor){
        int startPosition = cursor.getPosition();
        if(startPosition == 0)
            return false;

        Date current = LnsCursorReader.getStartDate(cursor);

        // Moves the shared cursor back one row; the position is restored right after reading,
        // because the caller keeps using the cursor for the current row.
        if(!cursor.moveToPrevious())
            return false;

        Date previous = LnsCursorReader.getStartDate(cursor);

        cursor.moveToPosition(startPosition);

        if(current == null || previous == null)
            return false;

        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(current).equals(dateFormat.format(previous));
    }

    /**
     * Child views looked up once in newView and reached through the row's tag in bindView, which
     * avoids repeated findViewById calls on every bind.
     */
    static class ViewHolder {
        View colorIndicator;
        FlipImageView star;
        LinearLayout dateBoothContainer;
        TextView dateView;
        TextView boothView;
        TextView nameView;
        TextView subtitleView;
        TextView subtitle2View;
        LinearLayout markersContainer;
        ImageView iconView;
        ImageView lightStatusView;
        ImageView chevronView;
    }
}

/*
 * Binds each row of an entity cursor into an agenda-style list item. The item has a date block, an
 * optional category stripe, a favorite star, a name, booth and description lines, marker icons,
 * and an icon, traffic light or chevron at its end. The constructor settles the list design and
 * two date range formatters. newView inflates the row once and caches its child views in an
 * AgendaItemViewHolder, and bindView restyles and refills those views for whatever row the cursor
 * is on. getHeaderId groups highlighted rows under one id and, for scheduler or programs modules
 * sorted by date, groups the other rows by day in the adapter's time zone, while getHeaderView
 * must stay in step so each header's text matches its group.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.views.textviews.LnsListAgendaTextView;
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
import com.alsadex.utils.BorderDrawable;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DateRangeFormatter;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.DrawableUtils;
import com.alsadex.utils.StringUtils;
import com.squareup.picasso.Target;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;

public class LnsAgendaListAdapter extends BaseLnsListAdapter {

    /**
     * Design values for colors, max lines and borders; after the constructor it is never null,
     * since a missing theme design is replaced by a default DesignListLns.
     */
    private DesignListLns designList;
    /**
     * Formatter built with style 1, used in bindView to turn a row's start and end dates into the
     * text of the time line.
     */
    private DateRangeFormatter dateRangeFormatter;

    public LnsAgendaListAdapter(Context context, Cursor entities, LnsModuleRepository repository, LnsTile theme,
                                ItemClickCallback sortType, LnsModule module, LnsCategory category, LnsSort filterSort) {
        super(context, entities, repository, theme, sortType, module, category, filterSort);
        this.designList = theme.getListDesign();
        if (this.designList == null) {
            this.designList = new DesignListLns();
        }
        // Both formatters share the time zone and context but differ in style: rangeFormatter gets
        // style 2 and dateRangeFormatter style 1.
        rangeFormatter = new DateRangeFormatter.Builder().setTimeZone(timeZone).setStyle(2).setContext(context).build();
        dateRangeFormatter = new DateRangeFormatter.Builder().setTimeZone(timeZone).setStyle(1).setContext(context).build();
    }

    /**
     * Builds the row layout and its holder once per new view; the star and traffic light are
     * hidden here from adapter flags, and bindView never makes either of them visible again.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflating with a null parent means the root's layout attributes are not resolved against
        // the list; bindView later casts this root to FrameLayout, so the layout's root must stay
        // a FrameLayout.
        View view = inflater.inflate(R.layout.lns_list_item_entity_template_2_agenda, null);

        AgendaItemViewHolder holder = new AgendaItemViewHolder();
        holder.dateContainer = (LinearLayout) view.findViewById(R.id.linearlayout_date_container);
        holder.colorIndicator = view.findViewById(R.id.view_list_item_color_indicator);
        holder.dateView = (LnsListAgendaTextView) view.findViewById(R.id.textview_entity_date);
        holder.timeView = (LnsListAgendaTextView) view.findViewById(R.id.textview_entity_time);
        holder.starView = (FlipImageView) view.findViewById(R.id.checkBox_star);
        holder.nameView = (TextView) view.findViewById(R.id.textview_entity_name);
        holder.boothView = (TextView) view.findViewById(R.id.textview_entity_booth);
        holder.subtitleView = (TextView) view.findViewById(R.id.textview_entity_subtitle);
        holder.subtitle2View = (TextView) view.findViewById(R.id.textview_entity_subtitle2);
        holder.markersContainer = (LinearLayout) view.findViewById(R.id.linear_layout_markers);
        holder.iconView = (ImageView) view.findViewById(R.id.imageView_item_icon);
        holder.lightStatusView = (ImageView) view.findViewById(R.id.imageView_item_lightStatus);
        holder.chevronView = (ImageView) view.findViewById(R.id.imageview_chevron);
        view.setTag(holder);

        holder.colorIndicator.setTag("bg");

        // The star hides when there is no click callback to report taps to, or when favorites are
        // off; bindView attaches its click listener only when a callback exists.
        if (itemClickCallback == null || ! showFavorites) {
            holder.starView.setVisibility(View.GONE);
        }

        if (! showTrafficLight) {
            holder.lightStatusView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Restyles a new or recycled row for the cursor's current position: the color palette first,
     * then dates, category stripe, favorite state, name, booth and descriptions, markers, and
     * finally the trailing icon area. Most views get their visibility set in both branches on
     * every pass, so text from the row this view showed before does not linger.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final AgendaItemViewHolder holder = (AgendaItemViewHolder) view.getTag();

        // Title and secondary text both start from the tile's default text color and change only
        // when a design color is read.
        int colorText = getTile().getDefaultTextColor();
        int colorHighlightText = getTile().getDefaultTextColor();
        int colorBg;
        Integer colorDateBg = null;
        Integer colorDateMonth = null;

        // Colors are chosen on every bind, from the row the cursor is on at that time, so a
        // recycled view takes the highlight or odd/even colors of the row it now shows.
        if (LnsCursorReader.readBoolean7(cursor)) {

            if (designList != null) {

                colorBg = parseColorOrDefault(designList.getBgHighCol(), ResourcesCompat.getColor(context.getResources(), R.color.ge_list_highlight_color, null));
                colorText = parseColorOrDefault(designList.getTlHighCol(), colorText);
                colorHighlightText = parseColorOrDefault(designList.getTxtHighCol(), colorHighlightText);
                // The date block colors are passed the secondary text color of the same palette as
                // their fallback, not the row background.
                colorDateBg = parseColorOrDefault(designList.getLtBgHighCol(), colorHighlightText);
                colorDateMonth = parseColorOrDefault(designList.getLtTxtHighCol(), colorHighlightText);
            }
            else {
                colorBg = ResourcesCompat.getColor(context.getResources(), R.color.ge_list_highlight_color, null);
            }
        }
        else {
            // Rows that are not highlighted alternate by cursor position: positions 0, 2 and 4
            // take the Odd design colors and positions 1, 3 and 5 the Even ones, so the first row
            // shown uses Odd.
            if (cursor.getPosition() % 2 == 0) {

                if (designList != null) {

                    colorBg = parseColorOrDefault(designList.getBgOddCol(), ResourcesCompat.getColor(context.getResources(), R.color.ge_list_odd_color, null));
                    colorText = parseColorOrDefault(designList.getTlOddCol(), colorText);
                    colorHighlightText = parseColorOrDefault(designList.getTxtOddCol(), colorHighlightText);
                    colorDateBg = parseColorOrDefault(designList.getLtBgOddCol(), colorHighlightText);
                    colorDateMonth = parseColorOrDefault(designList.getLtTxtOddCol(), colorHighlightText);
                }
                else {
                    colorBg = ResourcesCompat.getColor(context.getResources(), R.color.ge_list_odd_color, null);
                }

            }
            else {
                if (designList != null) {
                    colorBg = parseColorOrDefault(designList.getBgEvenCol(), ResourcesCompat.getColor(context.getResources(), R.color.ge_list_even_color, null));
                    colorText = parseColorOrDefault(designList.getTlEvenCol(), colorText);
                    colorHighlightText = parseColorOrDefault(designList.getTxtEvenCol(), colorHighlightText);
                    colorDateBg = parseColorOrDefault(designList.getLtBgEvCol(), colorHighlightText);
                    colorDateMonth = parseColorOrDefault(designList.getLtTxtEvCol(), colorHighlightText);
                }
                else {
                    colorBg = ResourcesCompat.getColor(context.getResources(), R.color.ge_list_even_color, null);
                }

            }
        }

        // A color read from the row itself replaces the palette background, whether or not the row
        // is highlighted; parseOpaqueColor gets the palette color as its second argument.
        String listItemBgColor = LnsCursorReader.readString16(cursor);
        if (listItemBgColor != null) {
            colorBg = ColorUtils.parseOpaqueColor(listItemBgColor, colorBg);
        }

        // With no design date colors, the date block inverts the row: the title color becomes its
        // background and the row background its text, e.g. a dark title color over a white row
        // gives white text on a dark block.
        if (colorDateBg == null) {
            colorDateBg = colorText;
        }
        if (colorDateMonth == null) {
            colorDateMonth = colorBg;
        }

        applyThemeColors(null, holder.boothView);
        holder.dateContainer.setBackgroundColor(colorDateBg);
        holder.dateView.setTextColor(colorDateMonth);
        holder.timeView.setTextColor(colorDateMonth);
        holder.nameView.setTextColor(colorText);
        holder.subtitleView.setTextColor(colorHighlightText);
        holder.subtitle2View.setTextColor(colorHighlightText);
        // The color filter is set only when the design gives a favorite icon color; it is never
        // cleared here.
        if (!TextUtils.isEmpty(designList.getFavICol())) {
            holder.starView.setColorFilter(ColorUtils.parseOpaqueColor(designList.getFavICol(), 0));
        }
        Drawable circle = null;
        // When no favorite background color is set, circle stays null and setBackground is still
        // called with it rather than skipped.
        if (!TextUtils.isEmpty(designList.getFavBgCol())) {
            circle = ContextCompat.getDrawable(context, R.drawable.fav_icon_circle_background);
            DrawableUtils.tint(circle, ColorUtils.parseOpaqueColor(designList.getFavBgCol(), 0));
        }
        DrawableUtils.setBackground(holder.starView, circle);

        //chevron
        if(designList != null && !TextUtils.isEmpty(designList.getChevCol())) {
            Drawable chevron = holder.chevronView.getDrawable();
            DrawableUtils.tint(chevron, ColorUtils.parseOpaqueColor(designList.getChevCol(),0xFFCCCCCC));
            holder.chevronView.setImageDrawable(chevron);
        }

        // The row background goes on the first child of the root FrameLayout, as a state drawable
        // the tile builds from the final background color.
        DrawableUtils.setBackground(((FrameLayout) view).getChildAt(0), getTile().createStateDrawable(colorBg));

        // The entity is fetched by id from the current event's session DAO on every bind;
        // greenDAO's unique() gives null when no row matches, so the markers code checks entity
        // before using it.
        String entityId = LnsCursorReader.readString0(cursor);
        LnsEntity entity = Application.getInstance().getSession(Application.getInstance().getCurrentEventId()).getLnsEntityDao()
                .queryBuilder().where(LnsEntityDao.Properties.Id.eq(entityId)).unique();

        // The border uses the design border color; setSides receives true only at cursor position
        // 0 and false for every later row.
        BorderDrawable borderDrawable = new BorderDrawable(designList.getBorderCol());
        borderDrawable.setSides(cursor.getPosition() == 0);
        borderDrawable.applyTo(view);

        Date startDate = null;
        Date endDate = null;
        String dateRange = null;

        // With dates turned off, both dates and dateRange stay null, so the date and time lines
        // are hidden below.
        if (showDates) {
            startDate = LnsCursorReader.readDate4(cursor);
            endDate = LnsCursorReader.readDate5(cursor);
            dateRange = dateRangeFormatter.format(startDate, endDate);
        }

        if (startDate != null) {
            // Set day-month date
            holder.dateView.setDate(startDate, timeZone);
            holder.dateView.setVisibility(View.VISIBLE);
        }
        else {
            holder.dateView.setVisibility(View.GONE);
        }

        if (! TextUtils.isEmpty(dateRange)) {
            holder.timeView.setTimeText(dateRange);
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        // The category color string feeds the left stripe; marginDate is the padding placed around
        // the date block in both cases.
        String colorCategoryString = LnsCursorReader.readString14(cursor);
        int marginDate = (int) context.getResources().getDimension(R.dimen.list_agenda_date_padding);

        if (! TextUtils.isEmpty(colorCategoryString)) {
            // The color is sent as a URI with the "colors" scheme and the color string as its
            // path, and the indicator view is cast to a Picasso Target, so its class must
            // implement Target and this Picasso instance must be able to handle that scheme.
            ImageLoader.getPicasso(context)
                    .load(new Uri.Builder().scheme("colors").appendPath(colorCategoryString).build())
                    .into((Target) holder.colorIndicator);
            holder.colorIndicator.setVisibility(View.VISIBLE);

            // Leave room for the category stripe on the left side only
            holder.dateContainer.setPadding((int) context.getResources().getDimension(R.dimen.lns_list_item_category_stripes) + marginDate, marginDate, marginDate, marginDate);
        }
        else {
            holder.colorIndicator.setVisibility(View.GONE);
            holder.dateContainer.setPadding(marginDate, marginDate, marginDate, marginDate);
        }

        // Add favorite callback if an item click callback implementation is provided
        if (itemClickCallback != null) {
            // A new favorite manager is made on each bind and asked about the row's entity id; the
            // star shows flipped for a favorite, and the listener carries this row's id and cursor
            // position.
            LnsFavoriteManager favoriteManager = new LnsFavoriteManager(Application.getInstance().getCurrentEventId());
            boolean isFavorite = favoriteManager.isFavorite(entityId);
            holder.starView.setFlipped(isFavorite, false);
            holder.starView.setOnClickListener(new ItemClickListener(entityId, cursor.getPosition()));
        }

        // Bind name

        CharSequence nameText = StringUtils.joinWithChar(' ', LnsCursorReader.readString1(cursor), LnsCursorReader.readString15(cursor));
        // Only the first match of the highlight pattern is bolded, from matcher.start() to
        // matcher.end(); the plain text is kept when nothing matches. Example: the name "Opening
        // Keynote" with pattern "note" bolds indices 11 to 15.
        if (! TextUtils.isEmpty(nameText) && highlightPattern != null) {
            Matcher matcher = highlightPattern.matcher(nameText);
            if (matcher.find()) {
                SpannableStringBuilder builder = new SpannableStringBuilder(nameText);
                builder.setSpan(boldSpan, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                nameText = builder;
            }
        }
        if (! TextUtils.isEmpty(nameText)) {
            // Display name
            holder.nameView.setText(nameText);
            // Max lines come from the design when it sets them, otherwise 2; both subtitles use
            // the same default.
            holder.nameView.setMaxLines(designList.getMlTitle() != null ? designList.getMlTitle() : 2);
            holder.nameView.setVisibility(View.VISIBLE);
        } else {
            // Hide name
            holder.nameView.setVisibility(View.GONE);
        }

        // Bind booth and description

        LnsFieldDescription boothDescription = getRepository().loadStandLabelDescription();
        // There are two layouts for the secondary lines. With a stand label description, the booth
        // line shows the repository's stand label value for the entity, and each description line
        // can be dropped by a parameter binding. Without one, the booth line is hidden and each
        // description shows whenever it is non-empty.
        if (boothDescription != null) {

            holder.boothView.setVisibility(View.VISIBLE);

            String boothText = null;
            boolean descUsed = false;
            boolean desc2Used = false;

            // entity is null here when no row matched the id, and it is passed to the repository
            // as it is.
            boothText = getRepository().fieldValueForStandLabel(entity);
            descUsed = getRepository().hasParamBinding(boothDescription, "desc");
            desc2Used = getRepository().hasParamBinding(boothDescription, "desc2");

            if (! TextUtils.isEmpty(boothText)) {
                // Set booth description text
                holder.boothView.setText(boothText);
                holder.boothView.setVisibility(View.VISIBLE);
            } else {
                // Hide if no description
                holder.boothView.setVisibility(View.GONE);
            }

            // When hasParamBinding reports "desc" for the stand label, the subtitle is hidden
            // whatever the row's desc text is; the "desc2" check below does the same for the
            // second subtitle.
            if (! descUsed) {
                String desc = LnsCursorReader.readString2(cursor);
                if (! TextUtils.isEmpty(desc)) {
                    holder.subtitleView.setText(desc);
                    holder.subtitleView.setMaxLines(designList.getMlSubTitle() != null ? designList.getMlSubTitle() : 2);
                    holder.subtitleView.setVisibility(View.VISIBLE);
                } else {
                    holder.subtitleView.setVisibility(View.GONE);
                }
            }
            else {
                holder.subtitleView.setVisibility(View.GONE);
            }

            if (! desc2Used) {
                String desc2 = LnsCursorReader.readString3(cursor);
                if (! TextUtils.isEmpty(desc2)) {
                    holder.subtitle2View.setText(desc2);
                    holder.subtitle2View.setMaxLines(designList.getMlSubTitle2() != null ? designList.getMlSubTitle2() : 2);
                    holder.subtitle2View.setVisibility(View.VISIBLE);
                } else {
                    holder.subtitle2View.setVisibility(View.GONE);
                }
            }
            else {
                holder.subtitle2View.setVisibility(View.GONE);
            }
        }
        else {
            // Hide booth view
            holder.boothView.setVisibility(View.GONE);

            // Hide desc view if no description
            if (! TextUtils.isEmpty(LnsCursorReader.readString2(cursor))) {
                // Set description
                holder.subtitleView.setText(LnsCursorReader.readString2(cursor));
                holder.subtitleView.setMaxLines(designList.getMlSubTitle() != null ? designList.getMlSubTitle() : 2);
                holder.subtitleView.setVisibility(View.VISIBLE);
            } else {
                // Hide
                holder.subtitleView.setVisibility(View.GONE);
            }

            // Hide desc2 view if no description
            if (! TextUtils.isEmpty(LnsCursorReader.readString3(cursor))) {
                // Set description
                holder.subtitle2View.setText(LnsCursorReader.readString3(cursor));
                holder.subtitle2View.setMaxLines(designList.getMlSubTitle2() != null ? designList.getMlSubTitle2() : 2);
                holder.subtitle2View.setVisibility(View.VISIBLE);
            } else {
                // Hide
                holder.subtitle2View.setVisibility(View.GONE);
            }
        }

        // Markers are rebuilt only when the entity was found; the container is emptied first, so
        // the icons of the row this view showed before are removed.
        if (entity != null) {
            List<String> markers = entity.getMarkers();
            List<LnsMarker> markersList = entity.getLnsModule().getLnsMarkerList();
            holder.markersContainer.removeAllViews();
            if (markersList != null && markersList.size() > 0 && markers != null && markers.size() > 0) {

                // For each of the entity's marker codes, the first module marker with an equal
                // code adds one 16dp image with 2dp padding, and the break stops at that match.
                // Icons therefore follow the entity's order: entity markers "a", "b" with module
                // markers b, a give a then b.
                for (String marker : markers) {
                    for (LnsMarker lnsMarker : markersList) {
                        if (lnsMarker.getCode().equals(marker)) {
                            ImageView image = new ImageView(context);
                            ImageLoader.getPicasso(context).load(lnsMarker.getUrl()).resize(
                                    DisplayUtils.dpToPx(16),
                                    DisplayUtils.dpToPx(16)
                            ).into(image);
                            image.setPadding(DisplayUtils.dpToPx(2), DisplayUtils.dpToPx(2), DisplayUtils.dpToPx(2), DisplayUtils.dpToPx(2));
                            holder.markersContainer.addView(image);
                            break;
                        }
                    }
                }
            }
        }


        // Any pending load into the icon view is cancelled first, so a slow image requested for
        // the row this view showed before cannot land on the current row.
        String iconUrl = LnsCursorReader.readString6(cursor);
        ImageLoader.getPicasso(context).cancelRequest(holder.iconView);
        // With no icon URL and no traffic light, the chevron alone ends the row.
        if (android.text.TextUtils.isEmpty(iconUrl) && ! showTrafficLight) {
            holder.chevronView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
            holder.lightStatusView.setVisibility(View.GONE);
        }
        else {
            // Set icon
            if (!TextUtils.isEmpty(iconUrl)) {
                // The icon view is made visible at once with a transparent placeholder. On success
                // the callback hides the chevron; on error it hides the icon and shows the chevron
                // again, unless the traffic light holds that spot.
                ImageLoader.getPicasso(context)
                        .load(iconUrl)
                        .placeholder(new ColorDrawable(Color.TRANSPARENT))
                        .fit()
                        .centerCrop()
                        .into(holder.iconView, new com.squareup.picasso.Callback.EmptyCallback() {
                            @Override
                            public void onSuccess() {
                                holder.chevronView.setVisibility(View.GONE);
                                holder.iconView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                if (!showTrafficLight)
                                    holder.chevronView.setVisibility(View.VISIBLE);
                                holder.iconView.setVisibility(View.GONE);
                            }
                        });
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
            // Statuses 1, 2 and 3 pick the green, orange and red lights, and any other value,
            // including 0, shows gray; the chevron is hidden whenever the light is shown.
            if (showTrafficLight) {

                int trafficLightStatus = LnsCursorReader.readInt13(cursor);
                switch (trafficLightStatus) {

                    case 1:
                        ImageLoader.getPicasso(context).load(R.drawable.traffic_light_green).into(holder.lightStatusView);
                        break;

                    case 2:
                        ImageLoader.getPicasso(context).load(R.drawable.traffic_light_orange).into(holder.lightStatusView);
                        break;

                    case 3:
                        ImageLoader.getPicasso(context).load(R.drawable.traffic_light_red).into(holder.lightStatusView);
                        break;

                    default:
                        ImageLoader.getPicasso(context).load(R.drawable.traffic_light_gray).into(holder.lightStatusView);
                        break;
                }
                holder.chevronView.setVisibility(View.GONE);
            }
            else if (TextUtils.isEmpty(iconUrl)) {
                holder.chevronView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * In the two cases where getHeaderId puts every row under id 0, a blank View is returned so no
     * header shows. Otherwise a separator is inflated, colored from the design, and given text
     * from the row at position.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if ( getTile().isGroupsOnTop() && sort.getType().equals("date") ) {
            return new View(context); // Blank view
        }
        if (isDateHeaderVisible()) {
            return new View(context);
        }
        // Inflate layout
        TextView view = (TextView) inflater.inflate(R.layout.list_separator, parent, false);
        view.setBackgroundColor(getHeaderBackgroundColor());
        view.setTextColor(getHeaderTextColor());

        // Get related cursor
        Cursor headerCursor = getItemCursor(position);

        CharSequence headerText;

        // A normal provider header is used for modules other than scheduler and programs, or when
        // the sort is not by date. It is also used for a highlighted row that starts a new day.
        // Without a header provider, only highlighted rows take this branch. Otherwise the header shows the short date of the
        // row's start. Changing this condition must keep it matched with getHeaderId, or the
        // header text will stop agreeing with the grouping.
        if (getHeaderProvider() == null ? highlightsEnabled && isHighlight(headerCursor)
                : !("scheduler".equals(module.getType()) || "programs".equals(module.getType()))
                || ! sort.getType().equals("date")
                || highlightsEnabled && isHighlight(headerCursor) && ! isSameDayAsPrevious(headerCursor)) {
            // Without a header provider the condition lets in only highlighted rows, so this
            // ternary picks the highlights string and format() is never called on a null provider.
            headerText = highlightsEnabled && isHighlight(headerCursor)
                    ? context.getString(R.string.highlights)
                    : getHeaderProvider().format(headerCursor);
        }
        else {
            // Day of the element, in the event's time zone
            DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
            // Formatting in the adapter's time zone keeps the header's day the same as the one
            // getHeaderId hashes.
            format.setTimeZone(timeZone);
            Date startDate = LnsCursorReader.readDate4(headerCursor);
            headerText = startDate == null ? "" : format.format(startDate);
        }

        view.setText(headerText);
        return view;
    }

    /**
     * Rows get id 0 when groups are on top under a date sort or the date header is visible, and -1
     * for every highlighted row when highlights are on. Rows of other modules or sorts get the
     * base adapter's id, and the rest get the hash of their short start date.
     */
    @Override
    public long getHeaderId(int position) {
        if ( getTile().isGroupsOnTop() && sort.getType().equals("date") ) {
            return 0L;
        }
        if (isDateHeaderVisible()) {
            return 0L;
        }
        Cursor cursor = getItemCursor(position);

        if (highlightsEnabled && isHighlight(cursor)) {
            return -1L;
        }
        if (!("scheduler".equals(module.getType()) || "programs".equals(module.getType())) || ! sort.getType().equals("date")) {
            return super.getHeaderId(position);
        }

        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
        format.setTimeZone(timeZone);
        Date currentStartDate = LnsCursorReader.readDate4(cursor);
        // Rows on the same day share an id because their short date strings are equal: starts at
        // 09:00 and 17:00 on one day format to one string and hash to one value. A null start date
        // gets 0, the same id as the blank-header cases.
        return currentStartDate == null ? 0L : format.format(currentStartDate).hashCode();
    }

    /**
     * The design's group background color is used when it is non-empty; the tile's default color
     * is the parseOpaqueColor fallback and also the value when the design color is empty.
     */
    @Override
    public int getHeaderBackgroundColor() {
        return (!TextUtils.isEmpty(designList.getLGpBgCol()) ?
                ColorUtils.parseOpaqueColor(designList.getLGpBgCol(), getTile().getDefaultColor()) : getTile().getDefaultColor());
    }

    /**
     * Same pattern for the header text, falling back to the tile's accent color.
     */
    @Override
    public int getHeaderTextColor() {
        return (!TextUtils.isEmpty(designList.getLGpTxtCol()) ?
                ColorUtils.parseOpaqueColor(designList.getLGpTxtCol(), getTile().getAccentColor()) : getTile().getAccentColor());
    }

    /**
     * Checks if the element at cursor's current position is on the same day as the previous element.
     * The cursor is moved back to its original position once the previous element has been read.
     */
    private boolean isSameDayAsPrevious(Cursor cursor) {
        // Row 0 has no previous row, so it never counts as the same day.
        int position = cursor.getPosition();
        if (position == 0) {
            return false;
        }

        Date source_dt = LnsCursorReader.readDate4(cursor);
        // This moves the caller's cursor, and getHeaderView keeps reading the header cursor after
        // this check, so the original position is restored below.
        boolean success = cursor.moveToPrevious();
        if (!success) {
            return false;
        }
        Date dest_dt = LnsCursorReader.readDate4(cursor);
        cursor.moveToPosition(position); // go back to original position

        if (source_dt == null || dest_dt == null) {
            // DateFormat cannot format null dates
            return false;
        }

        // Days are compared as short date strings in the adapter's time zone, so 23:30 and 00:30
        // the next morning in that zone count as different days.
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
        format.setTimeZone(timeZone);

        String source_day = format.format(source_dt);
        String dest_day = format.format(dest_dt);

        return source_day.equals(dest_day);
    }

    /**
     * Child views are looked up once in newView and stored as the row's tag, so bindView reaches
     * them without findViewById.
     */
    static class AgendaItemViewHolder {
        LinearLayout dateContainer;
        View colorIndicator;
        LnsListAgendaTextView dateView;
        LnsListAgendaTextView timeView;
        FlipImageView starView;
        TextView nameView;
        TextView boothView;
        TextView subtitleView;
        TextView subtitle2View;
        LinearLayout markersContainer;
        ImageView iconView;
        ImageView lightStatusView;
        ImageView chevronView;
    }
}

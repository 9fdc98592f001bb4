/*
 * Builds list rows for entity records from a database cursor using the usual two-step cursor
 * adapter pattern. newView inflates the row layout once and caches its child views in an
 * EntityViewHolder stored as the view's tag. bindView runs for every row shown, including recycled
 * views, reads columns through LnsCursorReader and fills those views. It also loads the full
 * LnsEntity by id from the current event's session DAO, which supplies the markers and the stand
 * label value. Star and traffic-light visibility is fixed once at creation from the base adapter's
 * flags, while everything that depends on the row is reset on each bind.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Spannable;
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
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.button.theme.LnsTile;
import com.alsadex.goomeo.R;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsMarker;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSort;
import com.alsadex.modules.lns.LnsFavoriteManager;
import com.alsadex.modules.lns.list.LnsCursorReader;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DateUtils2;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.DrawableUtils;
import com.alsadex.utils.StringUtils;
import com.squareup.picasso.Target;

import java.util.List;
import java.util.regex.Matcher;

/**
 * Only view creation, binding and header behaviour are overridden; the cursor, repository, tile,
 * click callback and module, category and sort context are all handed to BaseLnsListAdapter.
 */
public class LnsEntityAdapter extends BaseLnsListAdapter {

    public LnsEntityAdapter(Context context,
                            Cursor c,
                            LnsModuleRepository lnsRepo,
                            LnsTile tile,
                            ItemClickCallback callback,
                            LnsModule currentModule,
                            LnsCategory currentCategory,
                            LnsSort currentSort) {
        super(context, c, lnsRepo, tile, callback, currentModule, currentCategory, currentSort);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Passing null as the root means no parent is used to build layout params for the row's
        // root element.
        View view = inflater.inflate(R.layout.lns_list_item_entity, null);

        EntityViewHolder holder = new EntityViewHolder();
        holder.name = (SubtitableTextView)view.findViewById(R.id.textView_item_name);
        holder.dateBoothContainer = (LinearLayout) view.findViewById(R.id.linearLayout_date_booth_container);
        holder.date = (TextView) view.findViewById(R.id.textview_entity_date);
        holder.booth = (TextView) view.findViewById(R.id.textview_entity_booth);
        holder.star = (FlipImageView) view.findViewById(R.id.checkBox_star);
        holder.markers = (LinearLayout) view.findViewById(R.id.linear_layout_markers);
        holder.icon = (ImageView) view.findViewById(R.id.imageView_item_icon);
        holder.lightStatus = (ImageView) view.findViewById(R.id.imageView_item_lightStatus);
        holder.colorIndicator = view.findViewById(R.id.view_list_item_color_indicator);

        // bindView reads this holder back with getTag and casts it, so every view it binds must
        // come from this newView.
        view.setTag(holder);

        holder.colorIndicator.setTag("bg");

        // Star tint and name colour come only from the tile, not from the row, so they are set
        // once per view here and not on each bind.
        holder.star.setColorFilter(getTile().getDefaultTextColor());
        holder.name.setTextColor(getTile().getDefaultTextColor());

        // The star stays hidden for the view's whole life when there is no click callback or
        // favourites are off, because bindView never changes its visibility.
        if(itemClickCallback == null || !showFavorites) {
            holder.star.setVisibility(View.GONE);
        }

        // bindView loads a status image only when showTrafficLight is true, so the view it hides
        // here never receives one.
        if(!showTrafficLight){
            holder.lightStatus.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        EntityViewHolder holder = (EntityViewHolder)view.getTag();

        //Background depending on Hightlighable
        int defaultColor;
        // Row background is set here in bindView from the row being bound, so a recycled view
        // takes the highlight or stripe of the row it now shows.
        boolean highlightable = LnsCursorReader.isHighlighted(cursor);
        // Highlighted rows take the highlight colour whatever their position; otherwise positions
        // 0, 2 and 4 get ge_list_odd_color and 1, 3 and 5 get ge_list_even_color, which gives
        // alternating stripes.
        if(highlightable) {
            defaultColor = this.context.getResources().getColor(R.color.ge_list_highlight_color);
        } else if(cursor.getPosition() % 2 == 0) {
            defaultColor = this.context.getResources().getColor(R.color.ge_list_odd_color);
        } else {
            defaultColor = this.context.getResources().getColor(R.color.ge_list_even_color);
        }

        //Custom background color
        String bgColorHex = LnsCursorReader.getBackgroundColor(cursor);
        // A colour string from the row overrides the default, and the default is also passed to
        // parseOpaqueColor as its fallback; a null string skips parsing entirely.
        int backgroundColor = bgColorHex  != null ? ColorUtils.parseOpaqueColor(bgColorHex, defaultColor) : defaultColor;
        // The final colour goes through the tile's createStateDrawable rather than being set as a
        // plain colour.
        DrawableUtils.setBackground(view, getTile().createStateDrawable(backgroundColor));

        applyThemeColors(holder.date, holder.booth);


        //Data
        String id = LnsCursorReader.getId(cursor);
        //fixme request on UI
        LnsEntity lnsEntity = Application.getInstance().getSession(Application.getInstance().getCurrentEventId()).getLnsEntityDao().queryBuilder().where(LnsEntityDao.Properties.Id.eq(id)).unique();


        // Name and suffix are joined with a space as the separator before any highlighting is
        // applied.
        CharSequence name = StringUtils.joinWithChar(' ', new String[]{LnsCursorReader.getName(cursor), LnsCursorReader.getNameSuffix(cursor)});
        // Only the first match of the search pattern is bolded, because find is called once; later
        // matches in the same name stay plain.
        if(!TextUtils.isEmpty(name) && highlightPattern != null){
            Matcher m = highlightPattern.matcher(name);
            if(m.find()){
                SpannableStringBuilder builder = new SpannableStringBuilder(name);
                // With INCLUSIVE_EXCLUSIVE, text inserted at the start of the span becomes bold
                // and text inserted at its end does not.
                builder.setSpan(boldSpan, m.start(), m.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                name = builder;
            }
        }
        // fieldName is computed from lnsEntity, which can be null when no entity has this id,
        // because unique returns null when nothing matches.
        LnsFieldDescription fieldDescription = getRepository().loadStandLabelDescription();
        String fieldName = getRepository().fieldValueForStandLabel(lnsEntity);
        // When the stand label is bound to the "desc" or "desc2" parameter, that subtitle is
        // passed as null to setSubtitles below.
        boolean bindFirstSubtitle = getRepository().hasParamBinding(fieldDescription, "desc");
        boolean bindSecondSubtitle = getRepository().hasParamBinding(fieldDescription, "desc2");

        String date;
        // Dates are formatted only when showDates is on; otherwise date stays null and the date
        // view is hidden.
        if(showDates){
            date = DateUtils2.formatRange(LnsCursorReader.getStartDate(cursor), LnsCursorReader.getEndDate(cursor), timeZone);
        } else {
            date = null;
        }

        if(!TextUtils.isEmpty(date)){
            holder.date.setText(date);
            holder.date.setVisibility(View.VISIBLE);
        } else {
            holder.date.setVisibility(View.GONE);
        }

        // The booth view is first made visible and then hidden again if the field value is empty,
        // so a recycled view always gets visibility set for the current row.
        if(fieldDescription != null) {
            holder.booth.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(fieldName)){
                holder.booth.setText(fieldName);
            } else {
                holder.booth.setVisibility(View.GONE);
            }

            String subTitle = bindFirstSubtitle ? null : LnsCursorReader.getSubtitle(cursor);
            String subTitle2 = bindSecondSubtitle ? null : LnsCursorReader.getSubtitle2(cursor);
            holder.name.setSubtitles(name, subTitle, subTitle2);
        } else {
            // With no stand label description, both subtitles come straight from the cursor.
            holder.booth.setVisibility(View.GONE);
            holder.name.setSubtitles(name, LnsCursorReader.getSubtitle(cursor), LnsCursorReader.getSubtitle2(cursor));
        }

        if(itemClickCallback != null) {
            // Favourite state is read from LnsFavoriteManager for the current event on every bind,
            // so it reflects changes made since the row was last shown.
            boolean isFavorite = new LnsFavoriteManager(Application.getInstance().getCurrentEventId()).isFavorite(id);
            holder.star.setFlipped(isFavorite, false);

            // The new listener captures this row's id and position and replaces the one attached
            // for the view's previous row.
            holder.star.setOnClickListener(new ItemClickListener(id, cursor.getPosition()));
        }

        if(lnsEntity != null){
            List<String> markersCode = lnsEntity.getMarkers();
            List<LnsMarker> markers = lnsEntity.getLnsModule().getLnsMarkerList();
            // Existing marker icons are removed first so that a recycled row does not pile up
            // icons from earlier rows.
            holder.markers.removeAllViews();
            if(markers != null && markers.size() > 0 && markersCode != null && markersCode.size() > 0){
                // Icons follow the order of the entity's codes; for each code, the first module
                // marker with that code adds a 16dp icon with 2dp padding, a code with no match
                // adds nothing, and the break keeps it to one icon per code even if the module
                // lists that code twice.
                for(String code : markersCode){
                    for(LnsMarker marker : markers){
                        if(marker.getCode().equals(code)){
                            ImageView markerView = new ImageView(context);
                            ImageLoader.getPicasso(context).load(marker.getUrl())
                                    .resize(DisplayUtils.dpToPx(16), DisplayUtils.dpToPx(16))
                                    .into(markerView);
                            markerView.setPadding(DisplayUtils.dpToPx(2), DisplayUtils.dpToPx(2),
                                    DisplayUtils.dpToPx(2), DisplayUtils.dpToPx(2));
                            holder.markers.addView(markerView);
                            break;
                        }
                    }
                }
            }
        }

        String iconUrl = LnsCursorReader.getIconUrl(cursor);
        if(!TextUtils.isEmpty(iconUrl)){
            // The transparent placeholder replaces a recycled view's old image right away while
            // the new icon loads.
            ImageLoader.getPicasso(this.context)
                    .load(iconUrl)
                    .placeholder(new ColorDrawable(Color.TRANSPARENT))
                    .fit()
                    .centerCrop()
                    .into(holder.icon);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        // The colour string becomes the path of a URI with the "colors" scheme for Picasso, and
        // the cast needs the indicator view to implement Picasso's Target.
        String bgColor = LnsCursorReader.getColor(cursor);
        if(!TextUtils.isEmpty(bgColor)){
            ImageLoader.getPicasso(this.context)
                       .load(new Uri.Builder().scheme("colors").appendPath(bgColor).build())
                       .into((Target) holder.colorIndicator);
            holder.colorIndicator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space in the row when there is no
            // colour.
            holder.colorIndicator.setVisibility(View.INVISIBLE);
        }


        if(showTrafficLight){
            // Status 1, 2 and 3 map to green, orange and red; any other value, such as 0, shows
            // the gray light.
            switch (LnsCursorReader.getTrafficLightStatus(cursor)){
                case 1:
                    ImageLoader.getPicasso(this.context).load(R.drawable.traffic_light_green).into(holder.lightStatus);
                    break;
                case 2:
                    ImageLoader.getPicasso(this.context).load(R.drawable.traffic_light_orange).into(holder.lightStatus);
                    break;
                case 3:
                    ImageLoader.getPicasso(this.context).load(R.drawable.traffic_light_red).into(holder.lightStatus);
                    break;
                default:
                    ImageLoader.getPicasso(this.context).load(R.drawable.traffic_light_gray).into(holder.lightStatus);
                    break;
            }
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // While the date header is visible, this adapter returns an empty View as the header.
        // Otherwise the base class builds the header and receives null instead of convertView, so
        // it never reuses an old header view.
        if(isDateHeaderVisible()){
            return new View(context);
        } else {
            return super.getHeaderView(position, null, parent);
        }
    }

    @Override
    public long getHeaderId(int position) {
        if (isDateHeaderVisible()) {
            // Returning 0 for every position puts all rows under one header while the date header
            // is visible.
            return 0;
        } else {
            return super.getHeaderId(position);
        }
    }

    /**
     * The child views are looked up once in newView and read again on each bind.
     */
    static class EntityViewHolder {
        View colorIndicator;
        FlipImageView star;
        LinearLayout dateBoothContainer;
        TextView date;
        TextView booth;
        SubtitableTextView name;
        LinearLayout markers;
        ImageView icon;
        ImageView lightStatus;
    }
}

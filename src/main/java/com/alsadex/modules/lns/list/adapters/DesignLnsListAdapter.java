/*
 * Concrete list adapter that styles each row from the tile's list design. Row background and text
 * colors depend on the cursor's highlight flag and row parity, and a per-row color code can
 * override the background. The row then shows name, date, stand label and subtitles, with line
 * limits taken from the design. newView inflates the template once per row, caches its views in an
 * EntityViewHolder tag and applies the favorite/traffic-light visibility flags. bindView reads
 * that same holder back, so both methods must agree on the holder type. Header colors come from
 * the design's group fields, and headers are replaced by empty views when the date header is
 * visible.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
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

import androidx.core.content.res.ResourcesCompat;

import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.dao.LnsEntityDao;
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
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.button.theme.LnsTile;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DateUtils2;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.DrawableUtils;
import com.alsadex.utils.StringUtils;
import com.squareup.picasso.Target;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;

public class DesignLnsListAdapter extends BaseLnsListAdapter {

    /**
     * Caches the views found once in newView, so bindView does not search the layout on every
     * bind.
     */
    static class EntityViewHolder {

        LinearLayout dateBoothContainer;

        TextView dateView;
        TextView boothView;
        TextView nameView;
        TextView subtitleView;
        TextView subtitle2View;
        ImageView iconView;
        LinearLayout markersContainer;
        View colorIndicator;

        ImageView lightStatusView;

        FlipImageView favoriteStar;
    }

    DesignListLns designList;

    public DesignLnsListAdapter(Context context, Cursor c, LnsModuleRepository repository,
            LnsTile tile, ItemClickCallback itemClickCallback, LnsModule module,
            LnsCategory cat, LnsSort sort) {
        // The base constructor dereferences module, so it must be non-null here as well.
        super(context, c, repository, tile, itemClickCallback, module, cat, sort);
        // tile must not be null. A missing list design falls back to defaults, so designList
        // is never null after this point.
        this.designList = tile.getListDesign();

        if (this.designList == null) {
            this.designList = new DesignListLns();
        }

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // With a null parent, the template's root layout_width/height attributes are not applied
        // from a parent at inflation.
        View view = inflater.inflate(R.layout.lns_list_item_entity_template_0, null);

        EntityViewHolder holder = new EntityViewHolder();

        holder.dateBoothContainer = (LinearLayout) view.findViewById(
                R.id.linearLayout_date_booth_container);
        holder.dateView = (TextView) view.findViewById(R.id.textview_entity_date);
        holder.boothView = (TextView) view.findViewById(R.id.textview_entity_booth);
        holder.nameView = (TextView) view.findViewById(R.id.textview_entity_name);
        holder.subtitleView = (TextView) view.findViewById(R.id.textview_entity_subtitle);
        holder.subtitle2View = (TextView) view.findViewById(R.id.textview_entity_subtitle2);
        holder.favoriteStar = (FlipImageView) view.findViewById(R.id.checkBox_star);
        holder.markersContainer = (LinearLayout) view.findViewById(R.id.linear_layout_markers);
        holder.iconView = (ImageView) view.findViewById(R.id.imageView_item_icon);
        holder.lightStatusView = (ImageView) view.findViewById(R.id.imageView_item_lightStatus);

        holder.colorIndicator = view.findViewById(R.id.view_list_item_color_indicator);

        view.setTag(holder);

        holder.colorIndicator.setTag("bg");
        // Visibility is fixed at inflation time, so changing showFavorites or the callback later
        // affects only views inflated afterwards.
        if (itemClickCallback == null || !showFavorites) {
            holder.favoriteStar.setVisibility(View.GONE);
        }

        // Like the star, this is decided once per inflated view; bindView still loads a light
        // image only when showTrafficLight is true.
        if (!showTrafficLight) {
            holder.lightStatusView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void bindView(View v, Context context, Cursor c) {
        EntityViewHolder holder = (EntityViewHolder) v.getTag();

        int backgroundColor = 0;
        // Both text colors start at the theme default, and design fields that are empty or
        // unparsable fall back to them.
        int titleColor = themeColors.getDefaultTextColor();
        int subtitleColor = themeColors.getDefaultTextColor();

        // This cursor flag selects the highlight colors; the star's state is read separately from
        // LnsFavoriteManager further down.
        boolean favorite = LnsCursorReader.readBoolean7(c);

        if (favorite) {

            if (this.designList != null) {
                // The background falls back to the ge_list_highlight_color resource when the
                // design's highlight background is empty.
                backgroundColor = parseColorOrDefault(designList.getBgHighCol(),
                        ResourcesCompat
                                .getColor(this.context.getResources(), R.color.ge_list_highlight_color, null));
                titleColor = parseColorOrDefault(designList.getTlHighCol(), titleColor);
                subtitleColor = parseColorOrDefault(designList.getTxtHighCol(), subtitleColor);
            }
            else {
                backgroundColor = ResourcesCompat
                        .getColor(this.context.getResources(), R.color.ge_list_highlight_color, null);
            }
        }

        else {

            // Even cursor positions use the design's "Odd" fields and ge_list_odd_color. For
            // example, position 0 gets the odd colors and position 1 the even ones.
            if (c.getPosition() % 2 == 0) {
                if (this.designList != null) {
                    backgroundColor = parseColorOrDefault(designList.getBgOddCol(),
                            ResourcesCompat
                                    .getColor(this.context.getResources(), R.color.ge_list_odd_color, null));
                    titleColor = parseColorOrDefault(designList.getTlOddCol(), titleColor);
                    subtitleColor = parseColorOrDefault(designList.getTxtOddCol(), subtitleColor);
                }
                else {
                    backgroundColor = ResourcesCompat
                            .getColor(this.context.getResources(), R.color.ge_list_odd_color, null);
                }
            }
            else {
                if (this.designList != null) {
                    backgroundColor = parseColorOrDefault(designList.getBgEvenCol(),
                            ResourcesCompat
                                    .getColor(this.context.getResources(), R.color.ge_list_even_color, null));
                    titleColor = parseColorOrDefault(designList.getTlEvenCol(), titleColor);
                    subtitleColor = parseColorOrDefault(designList.getTxtEvenCol(), subtitleColor);
                }
                else {
                    backgroundColor = ResourcesCompat
                            .getColor(this.context.getResources(), R.color.ge_list_even_color, null);
                }
            }

        }

        // A non-null readString16 code replaces whichever background was chosen above, and that
        // chosen background is the parse fallback.
        String colorCode = LnsCursorReader.readString16(c);

        if (colorCode != null) {
            backgroundColor = ColorUtils.parseOpaqueColor(colorCode, backgroundColor);
        }

        // Date and booth views get theme colors, not design colors.
        applyThemeColors(holder.dateView, holder.boothView);

        holder.nameView.setTextColor(titleColor);
        holder.subtitleView.setTextColor(subtitleColor);
        holder.subtitle2View.setTextColor(subtitleColor);

        // The tint is applied only when the design defines FavICol, with Color.TRANSPARENT as the
        // parse fallback.
        if (!TextUtils.isEmpty(designList.getFavICol())) {
            holder.favoriteStar.setColorFilter(ColorUtils.parseOpaqueColor(designList.getFavICol(),
                    Color.TRANSPARENT));
        }

        // The row background is a state drawable built from the final color, so pressed and other
        // states come from themeColors.
        DrawableUtils.setBackground(v, themeColors.createStateDrawable(backgroundColor));

        String id = LnsCursorReader.readString0(c);
        // One DAO query per bind; the entity may be null, and it is used below for the stand label
        // and the markers.
        LnsEntity entity = Application.getInstance().
                getSession(Application.getInstance().getCurrentEventId()).getLnsEntityDao().queryBuilder().where(LnsEntityDao.Properties.Id.eq(id)).unique();

        CharSequence entity_name = StringUtils.joinWithChar(' ',
                LnsCursorReader.readString1(c),
                LnsCursorReader.readString15(c));
        // Bolds only the first match of highlightPattern within the joined name.
        if (!TextUtils.isEmpty(entity_name) && this.highlightPattern != null) {
            Matcher matcher = this.highlightPattern.matcher(entity_name);
            if (matcher.find()) {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(entity_name);
                spannableString.setSpan(this.boldSpan,
                        matcher.start(), matcher.end(),
                        SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                entity_name = spannableString;
            }
        }

        if (!TextUtils.isEmpty(entity_name)) {
            holder.nameView.setText(entity_name);
            // Defaults to 2 lines when the design has no title line limit; the subtitles use the
            // same default.
            holder.nameView.setMaxLines(this.designList.getMlTitle() != null ? this.designList
                    .getMlTitle().intValue() : 2);
            holder.nameView.setVisibility(View.VISIBLE);
        }
        else {
            holder.nameView.setVisibility(View.GONE);
        }

        // The description and flags are fetched from the repository on every bind. A "desc"
        // binding suppresses the readString2 subtitle, and a "desc2" binding suppresses
        // readString3.
        LnsFieldDescription standLabelDescription = getRepository().loadStandLabelDescription();
        String standLabel = getRepository().fieldValueForStandLabel(entity);
        boolean showDesc = !getRepository().hasParamBinding(standLabelDescription, "desc");
        boolean showDesc2 = !getRepository().hasParamBinding(standLabelDescription, "desc2");

        String date = null;

        if (this.showDates) {
            Date begin = LnsCursorReader.readDate4(c);
            Date end = LnsCursorReader.readDate5(c);
            // Formats with DateUtils2 and the event time zone rather than the base class's
            // rangeFormatter.
            date = DateUtils2.formatRange(begin, end, timeZone);
        }

        if (!TextUtils.isEmpty(date)) {
            holder.dateView.setText(date);
            holder.dateView.setVisibility(View.VISIBLE);
        }
        else {
            holder.dateView.setVisibility(View.GONE);
        }

        String subTitle2 = null;

        // With a stand-label description, the booth shows only when its label is non-empty, and
        // each subtitle is filtered by its flag. Without one, the booth is hidden and both
        // subtitles show whenever non-empty.
        if (standLabelDescription != null) {
            holder.boothView.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(standLabel)) {
                holder.boothView.setText(standLabel);
                holder.boothView.setVisibility(View.VISIBLE);
            }
            else {
                holder.boothView.setVisibility(View.GONE);
            }

            String subTitle = null;

            if (showDesc) {
                subTitle = LnsCursorReader.readString2(c);
            }

            if (!TextUtils.isEmpty(subTitle)) {
                holder.subtitleView.setText(subTitle);
                holder.subtitleView.setMaxLines(this.designList.getMlSubTitle() != null ? this.designList.getMlSubTitle().intValue() : 2);
                holder.subtitleView.setVisibility(View.VISIBLE);
            }
            else {
                holder.subtitleView.setVisibility(View.GONE);
            }

            if (showDesc2) {
                subTitle2 = LnsCursorReader.readString3(c);
            }

            if (!TextUtils.isEmpty(subTitle2)) {
                holder.subtitle2View.setText(subTitle2);
                holder.subtitle2View.setMaxLines(this.designList.getMlSubTitle2() != null ? this.designList
                        .getMlSubTitle2().intValue() : 2);
                holder.subtitle2View.setVisibility(View.VISIBLE);
            }
            else {
                holder.subtitle2View.setVisibility(View.GONE);
            }

        }
        else {

            holder.boothView.setVisibility(View.GONE);

            // In this branch no param binding is checked, so readString2 and readString3 are shown
            // whenever they are non-empty.
            if (!TextUtils.isEmpty(LnsCursorReader.readString2(c))) {
                holder.subtitleView.setText(LnsCursorReader.readString2(c));
                holder.subtitleView.setMaxLines(this.designList.getMlSubTitle() != null ? this.designList.getMlSubTitle().intValue() : 2);
                holder.subtitleView.setVisibility(View.VISIBLE);
            }
            else {
                holder.subtitleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(LnsCursorReader.readString3(c))) {
                holder.subtitle2View.setText(LnsCursorReader.readString3(c));
                holder.subtitle2View
                        .setMaxLines(this.designList.getMlSubTitle2() != null ? this.designList
                                .getMlSubTitle2().intValue() : 2);
                holder.subtitle2View.setVisibility(View.VISIBLE);
            }
            else {
                holder.subtitle2View.setVisibility(View.GONE);
            }
        }

        if (itemClickCallback != null) {

            // The star reflects the favorite state stored by LnsFavoriteManager for the current
            // event, not a cursor column.
            boolean fav = new LnsFavoriteManager(Application.getInstance().getCurrentEventId())
                    .isFavorite(id);
            holder.favoriteStar.setFlipped(fav, false);

            // A fresh listener per bind keeps the id and position matched to the row now shown.
            holder.favoriteStar.setOnClickListener(new ItemClickListener(id, c.getPosition()));
        }

        if (entity!=null){
            List<String> markers = entity.getMarkers();
            List<LnsMarker> lnsMarkers = entity.getLnsModule().getLnsMarkerList();
            // Clears old icons before adding this entity's markers; the block is skipped when no
            // entity was found.
            holder.markersContainer.removeAllViews();

            // Each marker code gets the first LnsMarker with an equal code as a 16dp icon with 2dp
            // padding; codes with no match add nothing.
            if ((lnsMarkers!=null && lnsMarkers.size()>0) && (markers!=null && markers.size()>0))
                for (String marker : markers){

                    for (LnsMarker lnsMarker : lnsMarkers){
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

        String icon = LnsCursorReader.readString6(c);
        if (!TextUtils.isEmpty(icon)) {
            // A transparent placeholder hides the recycled row's old image while the new one
            // loads.
            ImageLoader.getPicasso(this.context).load(icon) //
                    .placeholder(new ColorDrawable(0)).fit().centerCrop() //
                    .into(holder.iconView);

            holder.iconView.setVisibility(View.VISIBLE);
        }
        else {
            holder.iconView.setVisibility(View.GONE);
        }

        String color = LnsCursorReader.readString14(c);
        if (!TextUtils.isEmpty(color)) {
            // colorIndicator must implement Picasso's Target for this cast to hold; an empty color
            // hides it but keeps its layout space.
            ImageLoader.getPicasso(this.context)
                    .load(new Uri.Builder().scheme("colors").appendPath(color).build())
                    .into((Target) holder.colorIndicator);

            holder.colorIndicator.setVisibility(View.VISIBLE);
        }
        else {
            holder.colorIndicator.setVisibility(View.INVISIBLE);
        }

        if (showTrafficLight) {
            // Maps 3 to red, 2 to orange and 1 to green; any other value shows gray.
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

    @Override
    public int getHeaderBackgroundColor() {
        // Uses the design's group background when set, falling back to the theme default color for
        // empty or unparsable values.
        return !TextUtils.isEmpty(designList.getLGpBgCol()) ? ColorUtils
                .parseOpaqueColor(designList.getLGpBgCol(), themeColors.getDefaultColor())
                : themeColors.getDefaultColor();
    }

    @Override
    public int getHeaderTextColor() {
        // Uses the design's group text color when set, falling back to the theme accent color for
        // empty or unparsable values.
        return !TextUtils.isEmpty(designList.getLGpTxtCol()) ? ColorUtils
                .parseOpaqueColor(designList.getLGpTxtCol(), themeColors.getAccentColor())
                : themeColors.getAccentColor();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        // When the date header is visible, each header is an empty View, so no section header
        // content is drawn.
        if (isDateHeaderVisible()) {
            return new View(context);
        }

        // The convertView is not passed on; the superclass receives null.
        return super.getHeaderView(position, null, parent);
    }

    @Override
    public long getHeaderId(int position) {

        // Delegates unchanged to the superclass's header grouping.
        return super.getHeaderId(position);
    }

}

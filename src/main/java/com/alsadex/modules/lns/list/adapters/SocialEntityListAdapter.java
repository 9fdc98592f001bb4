/*
 * Renders cursor rows of LNS entities as social-feed list items. newView inflates the row layout
 * once, caches its child views in a ViewHolder stored as the view's tag, and styles the favourite
 * star and chevron from the tile's list design. bindView then restyles each recycled row by
 * highlight state or position parity, looks up the entity to find its first category icon, and
 * fills the date, name and row icon. Section headers are suppressed: getHeaderView returns a gone
 * view and getHeaderId puts every position in group 0, while header colours still come from the
 * design with tile fallbacks.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.alsadex.Application;
import com.alsadex.button.theme.LnsTile;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.views.textviews.TargetTextView;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.goomeo.R;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.DesignListLns;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSort;
import com.alsadex.modules.lns.LnsFavoriteManager;
import com.alsadex.modules.lns.list.LnsCursorReader;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DrawableUtils;
import com.alsadex.utils.StringUtils;
import com.squareup.picasso.Callback;

import java.util.Date;
import java.util.regex.Matcher;

public class SocialEntityListAdapter extends BaseLnsListAdapter {

    /**
     * Non-null once the constructor finishes, because a missing tile design is replaced by an
     * empty DesignListLns, so its getters can be called without a null check.
     */
    DesignListLns designList;

    public SocialEntityListAdapter(
            Context context,
            Cursor cursor,
            LnsModuleRepository repository,
            LnsTile tile,
            ItemClickCallback itemClickCallback,
            LnsModule lnsModule,
            LnsCategory lnsCategory,
            LnsSort lnsSort
    ) {
        super(context, cursor, repository, tile, itemClickCallback, lnsModule, lnsCategory, lnsSort);
        designList = tile.getListDesign();
        if (designList == null) {
            designList = new DesignListLns();
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Row views are built only here; bindView reuses them through the ViewHolder tag, so
        // anything set here stays fixed for the life of the view.
        final View view = inflater.inflate(R.layout.lns_list_item_entity_template_1_social, null);
        final ViewHolder holder = new ViewHolder();
        holder.favIcon = (FlipImageView) view.findViewById(R.id.checkBox_star);
        holder.dateView = (TargetTextView) view.findViewById(R.id.textview_entity_date);
        holder.nameView = (TextView) view.findViewById(R.id.textview_entity_name);
        holder.iconView = (ImageView) view.findViewById(R.id.imageView_item_icon);
        holder.chevronView = (ImageView) view.findViewById(R.id.imageview_chevron);
        view.setTag(holder);
        // The star is hidden when there is no click callback or favourites are off; bindView
        // likewise wires the star only when a callback exists.
        if (itemClickCallback == null || !showFavorites) {
            holder.favIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(designList.getFavICol())) {
            // Colour strings go through parseOpaqueColor with a transparent fallback, so an
            // unparsable favICol yields a transparent filter.
            holder.favIcon.setColorFilter(ColorUtils.parseOpaqueColor(designList.getFavICol(), Color.TRANSPARENT));
        }

        // The circle background is created and tinted only when a favourite background colour is
        // configured; otherwise null is passed to setBackground.
        Drawable background = null;
        if (!TextUtils.isEmpty(designList.getFavBgCol())) {
            background = ContextCompat.getDrawable(this.context, R.drawable.fav_icon_circle_background);
            DrawableUtils.tint(background, ColorUtils.parseOpaqueColor(designList.getFavBgCol(), Color.TRANSPARENT));
        }
        DrawableUtils.setBackground(holder.favIcon, background);

        if (designList != null && !TextUtils.isEmpty(designList.getChevCol())) {
            // The chevron's current drawable is tinted and set back, with light grey as the
            // fallback if the colour string does not parse.
            Drawable chevron = holder.chevronView.getDrawable();
            DrawableUtils.tint(chevron, ColorUtils.parseOpaqueColor(designList.getChevCol(), Color.LTGRAY));
            holder.chevronView.setImageDrawable(chevron);
        }

        return view;
    }

    @Override
    public void bindView(final View view, Context context, Cursor cursor) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        int bgColor;
        int titleColor;
        int textColor;
        // Title and text colours start from the tile default and change only where the design
        // supplies a colour for the row's state.
        titleColor = getTile().getDefaultTextColor();
        textColor = getTile().getDefaultTextColor();
        // Colours are set here in bindView, from the row being bound, so a recycled view takes
        // the highlight or stripe colours of its new row.
        if(LnsCursorReader.isHighlighted(cursor)){
            if (designList != null) {
                bgColor = parseColorOrDefault(
                        designList.getBgHighCol(),
                        ResourcesCompat.getColor(this.context.getResources(), R.color.ge_list_highlight_color, null));
                titleColor = parseColorOrDefault(designList.getTlHighCol(), titleColor);
                textColor = parseColorOrDefault(designList.getTxtHighCol(), textColor);
            } else {
                bgColor = ResourcesCompat.getColor(this.context.getResources(), R.color.ge_list_highlight_color, null);
            }
        } else if (cursor.getPosition() % 2 == 0) {
            if (designList != null) {
                bgColor = parseColorOrDefault(
                        designList.getBgOddCol(),
                        ResourcesCompat.getColor(this.context.getResources(), R.color.ge_list_odd_color, null));
                titleColor = parseColorOrDefault(designList.getTlOddCol(), titleColor);
                textColor = parseColorOrDefault(designList.getTxtOddCol(), textColor);
            } else {
                bgColor = ResourcesCompat.getColor(this.context.getResources(), R.color.ge_list_odd_color, null);
            }
        } else {
            if (designList != null) {
                bgColor = parseColorOrDefault(
                        designList.getBgEvenCol(),
                        ResourcesCompat.getColor(this.context.getResources(), R.color.ge_list_even_color, null));
                titleColor = parseColorOrDefault(designList.getTlEvenCol(), titleColor);
                textColor = parseColorOrDefault(designList.getTxtEvenCol(), textColor);
            } else {
                bgColor = ResourcesCompat.getColor(this.context.getResources(), R.color.ge_list_even_color, null);
            }
        }

        holder.dateView.setTextColor(textColor);
        holder.nameView.setTextColor(titleColor);

        // The row background is a state drawable built from the chosen colour, so pressed or
        // selected states come from the tile.
        DrawableUtils.setBackground(view, getTile().createStateDrawable(bgColor));

        String id = LnsCursorReader.getId(cursor);
        // The entity is fetched by id from the current event's session on each bind, because the
        // category list is not read from the cursor.
        final LnsEntity entity = Application.getInstance()
                .getSession(Application.getInstance().getCurrentEventId())
                .getLnsEntityDao().queryBuilder()
                .where(LnsEntityDao.Properties.Id.eq(id))
                .unique();

        if (itemClickCallback != null) {
            boolean isFavorite = new LnsFavoriteManager(Application.getInstance().getCurrentEventId()).isFavorite(id);
            holder.favIcon.setFlipped(isFavorite, false);
            // The listener captures the id and cursor position at bind time; rebinding a recycled
            // view replaces it.
            holder.favIcon.setOnClickListener(new ItemClickListener(id, cursor.getPosition()));
        }

        // categoryLogo stays null when the entity has no categories and becomes "" before the
        // lookup, so a failed load or missing icon leaves it empty; both cases reach the else
        // branch. Only the first category is consulted.
        String categoryLogo = null;
        if (!CollectionUtils.isEmptyCollection(entity.getALnsEntityCategoryList())) {
            categoryLogo = "";
            try {
                LnsCategory category = getRepository().loadCategory(Application.getInstance().getCurrentEventId(), entity.getALnsEntityCategoryList().get(0).getIdCategory());
                categoryLogo = category.getIcon();
            } catch (Exception e) {
                // no category icon is shown
            }
        }
        if (!TextUtils.isEmpty(categoryLogo)) {
            // The date TextView is the Picasso target, so the category icon is drawn inside it,
            // resized to a square of the list_item_socialfeed_icon dimension.
            ImageLoader.getPicasso(context).load(categoryLogo)
                    .resize((int) context.getResources().getDimension(R.dimen.list_item_socialfeed_icon),
                            (int) context.getResources().getDimension(R.dimen.list_item_socialfeed_icon)).into(holder.dateView);
        } else {
            // Loading a null path cancels any pending request on the target, so a recycled row
            // does not receive the previous row's category icon.
            ImageLoader.getPicasso(context).load((String) null).into(holder.dateView);
        }

        Date postDate = LnsCursorReader.getStartDate(cursor);
        if (postDate != null) {
            // Shows a relative span such as "5 minutes ago" computed against the current time.
            holder.dateView.setText(DateUtils.getRelativeTimeSpanString(postDate.getTime()));
            holder.dateView.setVisibility(View.VISIBLE);
        } else {
            holder.dateView.setVisibility(View.GONE);
        }

        CharSequence snippet;
        // Name and subtitle are joined with a single space to form the title text.
        snippet = StringUtils.joinWithChar(' ', new String[]{LnsCursorReader.getName(cursor), LnsCursorReader.getSubtitle(cursor)});

        // Only the first match of the search pattern is bolded; later matches stay plain.
        if (!TextUtils.isEmpty(snippet) && highlightPattern != null) {
            Matcher m = highlightPattern.matcher(snippet);
            if (m.find()) {
                SpannableStringBuilder strBuilder = new SpannableStringBuilder(snippet);
                strBuilder.setSpan(boldSpan, m.start(), m.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                snippet = strBuilder;
            }
        }
        if (!TextUtils.isEmpty(snippet)) {
            holder.nameView.setText(snippet);
            // Line limit comes from the design, defaulting to 2 when none is set.
            holder.nameView.setMaxLines(designList.getMlTitle() != null ? designList.getMlTitle() : 2);
            holder.nameView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setVisibility(View.GONE);
        }

        String icon = LnsCursorReader.getIconUrl(cursor);
        if (!TextUtils.isEmpty(icon)) {
            // The transparent placeholder blanks the old image while loading; the callback then
            // shows the icon on success or falls back to the chevron on error.
            ImageLoader.getPicasso(this.context).load(icon).placeholder(new ColorDrawable(Color.TRANSPARENT)).into(holder.iconView,
                    new Callback() {

                        @Override
                        public void onSuccess() {
                            holder.chevronView.setVisibility(View.GONE);
                            holder.iconView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            holder.chevronView.setVisibility(View.VISIBLE);
                            holder.iconView.setVisibility(View.GONE);
                        }
                    });
        } else {
            // Cancelling the pending request stops an image from the row this view previously
            // showed from arriving after the chevron is displayed.
            ImageLoader.getPicasso(context).cancelRequest(holder.iconView);
            holder.chevronView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A gone view gives no visible section header for any position.
        View view = new View(context);
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public int getHeaderBackgroundColor() {
        // Uses the design's group background colour if set and parsable, otherwise the tile's
        // default colour.
        if (!TextUtils.isEmpty(designList.getLGpBgCol())) {
            return ColorUtils.parseOpaqueColor(designList.getLGpBgCol(), getTile().getDefaultColor());
        }
        return getTile().getDefaultColor();
    }

    @Override
    public int getHeaderTextColor() {
        // Uses the design's group text colour if set and parsable, otherwise the tile's accent
        // colour.
        if (!TextUtils.isEmpty(designList.getLGpTxtCol())) {
            return ColorUtils.parseOpaqueColor(designList.getLGpTxtCol(), getTile().getAccentColor());
        }
        return getTile().getAccentColor();
    }

    @Override
    public long getHeaderId(int position) {
        // Every position reports header id 0, so all rows fall in one group.
        return 0;
    }

    /**
     * Holds the row's child views, looked up once in newView, so bindView avoids repeated
     * findViewById calls.
     */
    static class ViewHolder {

        FlipImageView favIcon;
        TargetTextView dateView;
        TextView nameView;
        ImageView iconView;
        ImageView chevronView;   // used as placeholder too - when there is no icon

    }
}

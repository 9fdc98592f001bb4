/*
 * Builds rows for a social-feed style list from a cursor: newView inflates the social row layout
 * and caches its views in a SocialViewHolder, and bindView fills them for each row. Each bind
 * loads the entity by id, and its first category's icon goes into the date text view next to a
 * relative time. The entity's own icon takes the place of a chevron only once Picasso reports a
 * successful load; the chevron comes back on an error or when there is no icon. Headers are
 * collapsed: every position has header id 0 and the header view is an empty View set to GONE.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.views.textviews.TargetTextView;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.button.theme.LnsTile;
import com.alsadex.goomeo.R;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSort;
import com.alsadex.modules.lns.LnsFavoriteManager;
import com.alsadex.modules.lns.list.LnsCursorReader;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DrawableUtils;
import com.alsadex.utils.StringUtils;

import java.util.Date;
import java.util.regex.Matcher;

public class LnsSocialAdapter extends BaseLnsListAdapter {


    public LnsSocialAdapter(Context context,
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
        // Inflated with a null root, so no parent is used to build layout params for the row's
        // root element.
        View view = inflater.inflate(R.layout.lns_list_item_entity_social, null);
        SocialViewHolder holder = new SocialViewHolder();
        holder.star = (FlipImageView)view.findViewById(R.id.checkBox_star);
        holder.date = (TargetTextView)view.findViewById(R.id.textview_entity_date);
        holder.name = (TextView)view.findViewById(R.id.textview_entity_name);
        holder.icon = (ImageView)view.findViewById(R.id.imageView_item_icon);
        holder.chevron = (ImageView)view.findViewById(R.id.imageview_chevron);

        view.setTag(holder);

        // The star stays hidden for the view's whole life when there is no click callback or
        // favourites are off, because bindView never changes its visibility.
        if(itemClickCallback == null || !showFavorites) {
            holder.star.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void bindView(final View view, Context context, Cursor cursor) {
        final SocialViewHolder holder = (SocialViewHolder)view.getTag();

        int color = getTile().getDefaultTextColor();

        // secondaryColor holds the same tile value as color, so the date and name text share one
        // colour.
        int secondaryColor = getTile().getDefaultTextColor();

        // Row background is chosen on every bind: highlighted rows win, otherwise position 0 and
        // other even positions use the "odd" colour and the rest the "even" colour.
        boolean highlightable = LnsCursorReader.isHighlighted(cursor);
        if(highlightable) {
            DrawableUtils.setBackground(view, getTile().createStateDrawable(this.context.getResources().getColor(R.color.ge_list_highlight_color)));
        } else if(cursor.getPosition() % 2 == 0) {
            DrawableUtils.setBackground(view, getTile().createStateDrawable(this.context.getResources().getColor(R.color.ge_list_odd_color)));
        } else {
            DrawableUtils.setBackground(view, getTile().createStateDrawable(this.context.getResources().getColor(R.color.ge_list_even_color)));
        }

        // Unlike the entity adapter, this one reapplies the star and text colours on every bind.
        holder.star.setColorFilter(color);
        holder.date.setTextColor(secondaryColor);
        holder.name.setTextColor(color);

        String id = LnsCursorReader.getId(cursor);
        //fixme request on UI
        LnsEntity lnsEntity = Application.getInstance().getSession(Application.getInstance().getCurrentEventId()).getLnsEntityDao().queryBuilder().where(LnsEntityDao.Properties.Id.eq(id)).unique();

        if(itemClickCallback != null) {
            // Favourite state is read for the current event on every bind, and the new listener
            // replaces the previous row's listener with this row's id and position.
            boolean isFavorite = new LnsFavoriteManager(Application.getInstance().getCurrentEventId()).isFavorite(id);
            holder.star.setFlipped(isFavorite, false);

            holder.star.setOnClickListener(new ItemClickListener(id, cursor.getPosition()));
        }

        String iconUrl = "";
        // Only the first category of the entity supplies the icon; any exception while loading
        // that category leaves iconUrl empty, so the date view ends up with no icon.
        if(!CollectionUtils.isEmptyCollection(lnsEntity.getALnsEntityCategoryList())) {
            try {
                iconUrl = getRepository().loadCategory(Application.getInstance().getCurrentEventId(), lnsEntity.getALnsEntityCategoryList().get(0).getIdCategory()).getIcon();
            } catch(Exception e) {
            }
        }

        if(!TextUtils.isEmpty(iconUrl)) {
            // The category icon is loaded into the date text view, sized square from the
            // socialfeed icon dimension; when there is no icon the previous row's request is
            // cancelled and its icon cleared.
            ImageLoader.getPicasso(context)
                    .load(iconUrl)
                    .resize((int)context.getResources().getDimension(R.dimen.list_item_socialfeed_icon), (int)context.getResources().getDimension(R.dimen.list_item_socialfeed_icon))
                    .into(holder.date);
        } else {
            ImageLoader.getPicasso(context).load((String) null).into(holder.date);
        }

        Date date = LnsCursorReader.getStartDate(cursor);
        if(date != null){
            // getRelativeTimeSpanString measures the start time against the current time, so a
            // start two hours earlier reads as a relative phrase such as "2 hours ago"; the text
            // is fixed at bind time and changes only on a later bind.
            holder.date.setText(DateUtils.getRelativeTimeSpanString(date.getTime()));
            holder.date.setVisibility(View.VISIBLE);
        } else {
            holder.date.setVisibility(View.GONE);
        }

        CharSequence name = StringUtils.joinWithChar(' ', new String[]{LnsCursorReader.getName(cursor), LnsCursorReader.getNameSuffix(cursor)});
        // Only the first match of the search pattern is bolded, using the same INCLUSIVE_EXCLUSIVE
        // span as the entity adapter.
        if(!TextUtils.isEmpty(name) && highlightPattern != null){
            Matcher m = highlightPattern.matcher(name);
            if(m.find()){
                SpannableStringBuilder builder = new SpannableStringBuilder(name);
                builder.setSpan(boldSpan, m.start(), m.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                name = builder;
            }
        }
        // An empty name hides the name view, and a recycled view gets its visibility set again for
        // each row.
        if(!TextUtils.isEmpty(name)){
            holder.name.setText(name);
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }

        String entityIconUrl = LnsCursorReader.getIconUrl(cursor);
        if(!TextUtils.isEmpty(entityIconUrl)){
            // Visibility changes only inside the callback: success hides the chevron and shows the
            // icon, error does the reverse, and until then the view keeps whatever state it had
            // before.
            ImageLoader.getPicasso(this.context)
                    .load(entityIconUrl)
                    .placeholder(new ColorDrawable(Color.TRANSPARENT))
                    .into(holder.icon, new com.squareup.picasso.Callback.EmptyCallback() {
                        @Override
                        public void onSuccess() {
                            holder.chevron.setVisibility(View.GONE);
                            holder.icon.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            holder.chevron.setVisibility(View.VISIBLE);
                            holder.icon.setVisibility(View.GONE);
                        }
                    });
        } else {
            // Cancelling the pending load on this view stops a previous row's request from later
            // calling onSuccess and hiding the chevron on this row.
            ImageLoader.getPicasso(this.context).cancelRequest(holder.icon);
            holder.chevron.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The header is an empty View set to GONE, and getHeaderId returns 0 for every position,
        // so all rows share one header that takes no space.
        View view = new View(context);
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    /**
     * The child views are looked up once in newView; the final holder in bindView lets the Picasso
     * callback reach chevron and icon.
     */
    static class SocialViewHolder {
        FlipImageView star;
        TargetTextView   date;
        TextView   name;
        ImageView icon;
        ImageView chevron;
    }
}

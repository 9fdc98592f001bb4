/*
 * Binds category rows for the lns_list_item_category_template_1 layout, styled by the tile's
 * DesignListCat. Each getView call reuses or inflates a row with its Template1ViewHolder and
 * resolves background, title and count colors for the row's position. It tints the favourite star,
 * then fills in the name, count, icon, map pin and color indicator. The icon loads asynchronously
 * through Picasso, and its callback switches between the icon and the chevron, so the chevron
 * shows whenever there is no icon or the icon fails to load.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.alsadex.common.image2.ImageLoader;
import com.alsadex.button.theme.LnsTile;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.goomeo.R;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.DesignListCat;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSettings;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DrawableUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Target;

import java.util.List;

/**
 * @see R.layout.lns_list_item_category_template_1
 */
public class CategoryTemplate1Adapter extends CategoryAdapter {

    /**
     * Design values used by every row. The constructor swaps in an empty DesignListCat when the
     * tile has none, so the getters below can be called without a null check.
     */
    DesignListCat designCat;

    public CategoryTemplate1Adapter(Context context, List<LnsCategory> data, LnsTile lnsTile, LnsModuleRepository repository, LnsSettings lnsSettings) {
        super(context, data, lnsTile, repository, lnsSettings);
        designCat = lnsTile.getCategoryDesign();
        if (designCat == null)
            designCat = new DesignListCat();
    }

    /**
     * Cached row views, one set per inflated row, stored as that row's tag.
     */
    static class Template1ViewHolder {
        FlipImageView starIcon;
        TextView nameText;
        ImageView categoryImage;
        ImageView chevron;
        RelativeLayout lockedIcon;
        TextView countText;
        ImageView mapPinIcon;
        View colorIndicator;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LnsCategory category = getCategoryAt(position);
        Template1ViewHolder holder;

        if (convertView == null) {
            holder = new Template1ViewHolder();
            convertView = inflater.inflate(R.layout.lns_list_item_category_template_1, parent, false);
            convertView.setTag(holder);

            holder.colorIndicator = convertView.findViewById(R.id.view_list_item_color_indicator);

            holder.starIcon = ((FlipImageView) convertView.findViewById(R.id.checkBox_star));

            //Id for Name
            holder.nameText = ((TextView) convertView.findViewById(R.id.textView_list_item_category_name));

            //Id for the lock icon
            holder.lockedIcon = (RelativeLayout) convertView.findViewById(R.id.locked_category_icon);

            //If the item is locked, display the icon
            if (!TextUtils.isEmpty(category.getDisplay()) && category.getDisplay().equals("lock")) {
                holder.lockedIcon.setVisibility(View.VISIBLE);
            }

            //Id for chevron
            holder.chevron = ((ImageView) convertView.findViewById(R.id.imageview_chevron));

            //Id for category image
            holder.categoryImage = ((ImageView) convertView.findViewById(R.id.imageview_list_item_category_img));
            holder.mapPinIcon = ((ImageView) convertView.findViewById(R.id.imageview_list_map_pin_icon));

            //Id of count text
            holder.countText = ((TextView) convertView.findViewById(R.id.textView_list_item_category_count));
            // Counter visibility is fixed at inflation, so it holds for all later binds of this
            // row.
            holder.countText.setVisibility(showCounter ? View.VISIBLE : View.GONE);
        } else {
            holder = (Template1ViewHolder) convertView.getTag();
        }
        // Runs on every bind so that a recycled row drops a lock badge left over from its previous
        // category.
        holder.lockedIcon.setVisibility(!TextUtils.isEmpty(category.getDisplay()) && category.getDisplay().equals("lock") ? View.VISIBLE : View.GONE);


        LnsCategory item = getCategoryAt(position);

        int defaultTextColor = themeSettings.getDefaultTextColor();
        int bgColor;
        Integer txtColor = null;
        Integer ctBgColor = null;
        // Row 0 uses getBgOddCol with ge_list_odd_color as its fallback, and row 1 uses the even
        // values. The title color is resolved before the count colors because it is the fallback
        // for the count background. The count text falls back to the row background computed just
        // above.
        if (position % 2 == 0) {
            if (designCat != null) {
                bgColor = parseColor(designCat.getBgOddCol(), ResourcesCompat.getColor(context.getResources(), R.color.ge_list_odd_color, null));
                defaultTextColor = parseColor(designCat.getTlOddCol(), defaultTextColor);
                txtColor = parseColor(designCat.getCtBgOddCol(), defaultTextColor);
                ctBgColor = parseColor(designCat.getCtTxtOdCol(), bgColor);
            }
            else {
                bgColor = ResourcesCompat.getColor(context.getResources(), R.color.ge_list_odd_color, null);
            }
        }
        else {
            if (designCat != null) {
                bgColor = parseColor(designCat.getBgEvenCol(), ResourcesCompat.getColor(context.getResources(), R.color.ge_list_even_color, null));
                defaultTextColor = parseColor(designCat.getTlEvenCol(), defaultTextColor);
                txtColor = parseColor(designCat.getCtBgEvCol(), defaultTextColor);
                ctBgColor = parseColor(designCat.getCtTxtEvCol(), bgColor);
            }
            else {
                bgColor = ResourcesCompat.getColor(context.getResources(), R.color.ge_list_even_color, null);
            }
        }

        // The background is reapplied on each bind because a recycled row may change parity.
        DrawableUtils.setBackground(convertView, themeSettings.createStateDrawable(bgColor));

        // The star's tint and circular background come from the design. Without a background
        // color, null is passed on, so a recycled star loses any circle it was given for another
        // row.
        Drawable favBackground = null;
        if (!TextUtils.isEmpty(designCat.getFavICol())) {
            holder.starIcon.setColorFilter(ColorUtils.parseOpaqueColor(designCat.getFavICol(), 0));
        }
        if (!TextUtils.isEmpty(designCat.getFavBgCol())) {
            favBackground = ContextCompat.getDrawable(context, R.drawable.fav_icon_circle_background);
            // The circle drawable is tinted with the design's favourite background color before
            // being attached to the star.
            DrawableUtils.tint(favBackground, ColorUtils.parseOpaqueColor(designCat.getFavBgCol(), 0));
        }
        DrawableUtils.setBackground(holder.starIcon, favBackground);

        holder.nameText.setTextColor(defaultTextColor);
        if (txtColor != null) {
            holder.countText.setBackgroundColor(txtColor);
        }
        if (ctBgColor != null) {
            holder.countText.setTextColor(ctBgColor);
        }

        //Bind category name to component
        holder.nameText.setText(getCategoryTitle(item));
        // The number of title lines comes from the design and defaults to 2 when the design does
        // not set it.
        holder.nameText.setMaxLines(designCat.getMlTitle() != null ? designCat.getMlTitle() : 2);

        //Bind count to component
        if (showCounter) {
            holder.countText.setText(String.valueOf(item.getCount()));
        }

        //Binds ItemImage to component
        if (!TextUtils.isEmpty(item.getIcon())) {
            // The callback fires after getView has returned, so it reaches the views through this
            // final reference to the holder. On success the icon replaces the chevron, and on
            // error the chevron comes back.
            final Template1ViewHolder capturedHolder = holder;
            ImageLoader
                    .getPicasso(context)
                    .load(item.getIcon())
                    .placeholder(new ColorDrawable(Color.TRANSPARENT))
                    .into(holder.categoryImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            capturedHolder.chevron.setVisibility(View.GONE);
                            capturedHolder.categoryImage.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            capturedHolder.chevron.setVisibility(View.VISIBLE);
                            capturedHolder.categoryImage.setVisibility(View.GONE);
                        }
                    });
        }
        else {
            // Without an icon no new request replaces a pending one, so it is cancelled here.
            // Otherwise a late load for the row's previous category could show that image and hide
            // the chevron.
            ImageLoader.getPicasso(context).cancelRequest(holder.categoryImage);
            holder.chevron.setVisibility(View.VISIBLE);
            holder.categoryImage.setVisibility(View.GONE);
        }

        //Binds map pin icon
        bindColorIndicator(item, holder.mapPinIcon);

        //Binds color indicator
        if (item.getColor() != null) {
            // The color value becomes the only path segment of a URI with the colors scheme. The
            // indicator view must implement Picasso's Target for this cast to succeed.
            ImageLoader
                    .getPicasso(context)
                    .load(new Uri.Builder().scheme("colors").appendPath(String.valueOf(item.getColor())).build())
                    .into((Target) holder.colorIndicator);
            holder.colorIndicator.setVisibility(View.VISIBLE);
        }
        else {
            holder.colorIndicator.setVisibility(View.GONE);
        }

        return convertView;
    }

}

/*
 * Binds category rows for the lns_list_item_category layout. Each getView call reuses or inflates
 * a row and caches its child views in a CategoryViewHolder stored as the view tag. It then fills
 * in the name, lock badge, count, icon, map pin and color indicator from the category at that
 * position. The inflater, context, counter flag and theme settings come from the parent adapter.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.common.image2.ImageLoader;
import com.alsadex.button.theme.LnsTile;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.goomeo.R;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSettings;
import com.alsadex.utils.DrawableUtils;
import com.squareup.picasso.Target;

import java.util.List;

public class CategoryAdapter2 extends CategoryAdapter {

    public CategoryAdapter2(Context context, List<LnsCategory> data, LnsTile lnsTile, LnsModuleRepository repository, LnsSettings lnsSettings) {
        super(context, data, lnsTile, repository, lnsSettings);
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups. One instance
     * is stored in the tag of each inflated row.
     */
    static class CategoryViewHolder {
        FlipImageView starIcon;
        TextView nameText;
        ImageView categoryImage;
        RelativeLayout lockedIcon;
        TextView countText;
        ImageView mapPinIcon;
        View colorIndicator;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LnsCategory category = getCategoryAt(position);
        CategoryViewHolder holder;

        // Only a freshly inflated row pays for inflation and lookups. The name color and the
        // counter visibility are set here once, and they then hold for every later binding of that
        // row.
        if (convertView == null) {
            holder = new CategoryViewHolder();
            convertView = inflater.inflate(R.layout.lns_list_item_category, parent, false);
            convertView.setTag(holder);

            holder.colorIndicator = convertView.findViewById(R.id.view_list_item_color_indicator);

            holder.starIcon = ((FlipImageView) convertView.findViewById(R.id.checkBox_star));
            holder.nameText = ((TextView) convertView.findViewById(R.id.textView_list_item_category_name));

            //Id for the lock icon
            holder.lockedIcon = (RelativeLayout) convertView.findViewById(R.id.locked_category_icon);

            holder.categoryImage = ((ImageView) convertView.findViewById(R.id.imageview_list_item_category_img));
            holder.mapPinIcon = ((ImageView) convertView.findViewById(R.id.imageview_list_map_pin_icon));
            holder.countText = ((TextView) convertView.findViewById(R.id.textView_list_item_category_count));

            holder.nameText.setTextColor(themeSettings.getDefaultTextColor());
            holder.countText.setVisibility(showCounter ? View.VISIBLE : View.GONE);
            
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        LnsCategory item = getCategoryAt(position);

        holder.nameText.setText(getCategoryTitle(item));

        //If the item is locked, display the icon
        if (!TextUtils.isEmpty(item.getDisplay()) && item.getDisplay().equals("lock")) {
            holder.lockedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockedIcon.setVisibility(View.GONE);
        }
        if (showCounter) {
            holder.countText.setText(String.valueOf(item.getCount()));
        }

        // A non-empty icon URL is loaded and shown. An empty or null URL hides the image view.
        if (!TextUtils.isEmpty(item.getIcon())) {
            ImageLoader.load(context, item.getIcon()).into(holder.categoryImage);
            holder.categoryImage.setVisibility(View.VISIBLE);
        }
        else {
            holder.categoryImage.setVisibility(View.GONE);
        }

        bindColorIndicator(item, holder.mapPinIcon);

        // The color reaches Picasso as a URI with the scheme colors whose only path segment is the
        // color value. The indicator view is cast to Picasso's Target, so the view at that id has
        // to implement Target or the cast throws.
        if (item.getColor() != null) {
            ImageLoader
                    .getPicasso(context)
                    .load(new Uri.Builder().scheme("colors").appendPath(String.valueOf(item.getColor())).build())
                    .into((Target) holder.colorIndicator);
            holder.colorIndicator.setVisibility(View.VISIBLE);
        }
        else {
            holder.colorIndicator.setVisibility(View.GONE);
        }

        // Alternate row background colors:
        // odd: ge_list_odd_color
        // even: ge_list_even_color

        if (position % 2 == 0) {
            DrawableUtils.setBackground(convertView, themeSettings.createStateDrawable(context.getResources().getColor(R.color.ge_list_odd_color)));
        }
        else {
            DrawableUtils.setBackground(convertView, themeSettings.createStateDrawable(context.getResources().getColor(R.color.ge_list_even_color)));
        }
        
        return convertView;
    }

}

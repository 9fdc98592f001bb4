/*
 * Category adapter that uses a template layout and the theme's DesignListCat settings. Rows
 * alternate between two sets of background, title and count-badge colors, and the title's maximum
 * line count comes from the design. The pin uses the base bindColorIndicator helper, and the icon
 * and color indicator are bound as in the base adapter. The constructor ensures designSettings is
 * never null, so every design getter can be called safely.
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

import androidx.core.content.res.ResourcesCompat;

import com.alsadex.common.image2.ImageLoader;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.button.theme.LnsTile;
import com.alsadex.goomeo.R;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.DesignListCat;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSettings;
import com.alsadex.utils.DrawableUtils;
import com.squareup.picasso.Target;

import java.util.List;

public class TemplateCategoryAdapter extends CategoryAdapter {

    /**
     * Has its own holder class, and the cast in getView expects it. Recycled rows must therefore
     * come from this adapter, not from the base one.
     */
    static class TemplateCategoryHolder {
        TextView countView;
        TextView nameView;
        RelativeLayout lockView;
        ImageView iconView;
        ImageView pinView;
        View colorIndicatorView;
        FlipImageView starView;
    }

    DesignListCat designSettings;

    public TemplateCategoryAdapter(Context context,
                           List<LnsCategory> categories,
                           LnsTile themeSettings,
                           LnsModuleRepository repository,
                           LnsSettings generalSetting) {
        super(context, categories, themeSettings, repository, generalSetting);
        // An empty DesignListCat replaces a missing design. The getters then return empty values,
        // and the fallbacks in getView apply.
        this.designSettings = themeSettings.getCategoryDesign();

        if(this.designSettings == null) this.designSettings = new DesignListCat();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewHolderReturn;
        TemplateCategoryHolder viewHolder;

        LnsCategory category = getCategoryAt(position);

        if (convertView == null) {
            viewHolder = new TemplateCategoryHolder();
            viewHolderReturn = inflater.inflate(R.layout.lns_list_item_category_template_0, parent, false);
            viewHolderReturn.setTag(viewHolder);

            viewHolder.nameView = (TextView) viewHolderReturn.findViewById(R.id.textView_list_item_category_name);
            viewHolder.countView = (TextView) viewHolderReturn.findViewById(R.id.textView_list_item_category_count);
            viewHolder.lockView = (RelativeLayout) viewHolderReturn.findViewById(R.id.locked_category_icon);
            if (!TextUtils.isEmpty(category.getDisplay()) && category.getDisplay().equals("lock")) {
                viewHolder.lockView.setVisibility(View.VISIBLE);
            }
            viewHolder.iconView = (ImageView) viewHolderReturn.findViewById(R.id.imageview_list_item_category_img);
            viewHolder.pinView = (ImageView) viewHolderReturn.findViewById(R.id.imageview_list_map_pin_icon);
            viewHolder.colorIndicatorView = viewHolderReturn.findViewById(R.id.view_list_item_color_indicator);
            viewHolder.starView = (FlipImageView) viewHolderReturn.findViewById(R.id.checkBox_star);

            viewHolder.countView.setVisibility(showCounter ? View.VISIBLE : View.GONE);
        } else {
            viewHolder = (TemplateCategoryHolder) convertView.getTag();
            viewHolderReturn = convertView;
        }

        LnsCategory c = getCategoryAt(position);
        viewHolder.lockView.setVisibility(!TextUtils.isEmpty(c.getDisplay()) && c.getDisplay().equals("lock") ? View.VISIBLE : View.GONE);
        Integer textColor = themeSettings.getDefaultTextColor();
        Integer backgroundColor = null;
        Integer countBackgroundColor = null;
        Integer countTextColor = null;

        // Rows alternate between the odd and even colors of the design
        if(position % 2 == 0) {
            if(designSettings != null) {
                // The background falls back to the resource color, and the title color falls back
                // to the theme default. The count badge background defaults to the row's text
                // color and the badge text defaults to the row's background. So with no design
                // values, the badge shows the row's colors reversed.
                backgroundColor = parseColor(designSettings.getBgOddCol(), ResourcesCompat.getColor(context.getResources(), R.color.ge_list_odd_color, null));
                textColor = parseColor(designSettings.getTlOddCol(), textColor);
                countBackgroundColor = parseColor(designSettings.getCtBgOddCol(), textColor);
                countTextColor = parseColor(designSettings.getCtTxtOdCol(), backgroundColor);
            }
            else {
                backgroundColor = ResourcesCompat.getColor(context.getResources(), R.color.ge_list_odd_color, null);
            }
        }
        else {
            if(designSettings != null) {
                backgroundColor = parseColor(designSettings.getBgEvenCol(), ResourcesCompat.getColor(context.getResources(), R.color.ge_list_even_color, null));
                textColor = parseColor(designSettings.getTlEvenCol(), textColor);
                countBackgroundColor = parseColor(designSettings.getCtBgEvCol(), textColor);
                countTextColor = parseColor(designSettings.getCtTxtEvCol(), backgroundColor);
            }
            else {
                backgroundColor = ResourcesCompat.getColor(context.getResources(), R.color.ge_list_even_color, null);
            }
        }

        // The background is set on every bind because it depends on the position. The theme wraps
        // it in a state drawable.
        DrawableUtils.setBackground(viewHolderReturn, themeSettings.createStateDrawable(backgroundColor));
        viewHolder.nameView.setTextColor(textColor);
        // Both badge colors are null only when there are no design settings. In that case the
        // badge keeps the colors it already has.
        if(countBackgroundColor != null)
            viewHolder.countView.setBackgroundColor(countBackgroundColor);

        if(countTextColor != null)
            viewHolder.countView.setTextColor(countTextColor);

        viewHolder.nameView.setText(getCategoryTitle(c));
        // The design's line limit is used when it is set. Otherwise titles wrap to at most 2
        // lines.
        viewHolder.nameView.setMaxLines(designSettings.getMlTitle() != null ? designSettings.getMlTitle() : 2);

        if (showCounter) {
            viewHolder.countView.setText(String.valueOf(c.getCount()));
        }

        if (!TextUtils.isEmpty(c.getIcon())) {
            ImageLoader
                    .load(context, c.getIcon())
                    .into(viewHolder.iconView);
            viewHolder.iconView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iconView.setVisibility(View.GONE);
        }

        // The base helper shows the pin and makes it open the map, using the same color-plan rule
        // as the base adapter's getView.
        bindColorIndicator(c, viewHolder.pinView);

        if (c.getColor() != null) {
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


}

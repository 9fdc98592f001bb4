/*
 * Renders category rows that show either a date block or a plain name, using the
 * lns_list_item_category_template_1_date layout. getView reuses or inflates a row and picks colors
 * for its position from the tile's DesignListCat, with resource and theme colors as fallbacks. It
 * applies those colors, then lets the inherited isDateCategory choose between the date labels and
 * the category name. The design object is read once in the constructor and shared by every row.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.alsadex.button.theme.LnsTile;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.goomeo.R;
import com.alsadex.models.DesignListCat;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSettings;
import com.alsadex.utils.DrawableUtils;

import java.util.List;

public class CategoryDateAdapter extends CategoryAdapter {

    /**
     * Color settings for the rows. The constructor replaces a missing design with an empty
     * DesignListCat, so this is not null afterwards.
     */
    DesignListCat designCat;

    public CategoryDateAdapter(Context context, List<LnsCategory> data, LnsTile lnsTile, LnsModuleRepository repository, LnsSettings lnsSettings) {
        super(context, data, lnsTile, repository, lnsSettings);
        designCat = lnsTile.getCategoryDesign();
        if (designCat == null)
            designCat = new DesignListCat();
    }

    /**
     * Cached child views for one row, kept as the row's tag so that recycled rows skip the
     * lookups.
     */
    static class DateViewHolder {

        LinearLayout dateContainer;

        TextView dayOfWeekText;
        TextView monthText;
        TextView dayOfMonthText;

        TextView categoryNameText;
        ImageView chevron;

        TextView countText;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LnsCategory category = getCategoryAt(position);
        DateViewHolder holder;

        // Counter visibility is decided only when the row is inflated, not on later binds.
        if (convertView == null) {
            holder = new DateViewHolder();
            convertView = inflater.inflate(R.layout.lns_list_item_category_template_1_date, parent, false);
            convertView.setTag(holder);
            holder.dateContainer = (LinearLayout) convertView.findViewById(R.id.linearlayout_date_container);
            holder.dayOfWeekText = (TextView) convertView.findViewById(R.id.textview_day_of_week);
            holder.monthText = (TextView) convertView.findViewById(R.id.textview_month);
            holder.dayOfMonthText = (TextView) convertView.findViewById(R.id.textview_day_of_month);
            holder.categoryNameText = (TextView) convertView.findViewById(R.id.textview_category_name);
            holder.chevron = (ImageView) convertView.findViewById(R.id.imageview_chevron);
            holder.countText = (TextView) convertView.findViewById(R.id.textView_list_item_category_count);
            holder.countText.setVisibility(showCounter ? View.VISIBLE : View.GONE);
        } else {
            holder = (DateViewHolder) convertView.getTag();
        }

        // Colors are resolved in a fixed order: background, then title, then the two count colors,
        // because each later parseColor call gets an earlier result as its fallback. The count
        // background falls back to the title color, and the count text falls back to the row
        // background.
        int defaultTextColor = themeSettings.getDefaultTextColor();
        int bgColor;
        Integer txtColor = null;
        Integer ctBgColor = null;
        // Even positions use the odd-named values, so row 0 reads getBgOddCol with
        // ge_list_odd_color as its fallback, and row 1 reads the even values with
        // ge_list_even_color.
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

        // The state drawable is rebuilt on every bind because a recycled row may now sit at a
        // position of the other parity.
        DrawableUtils.setBackground(convertView, themeSettings.createStateDrawable(bgColor));
        holder.dayOfWeekText.setTextColor(defaultTextColor);
        holder.monthText.setTextColor(defaultTextColor);
        holder.dayOfMonthText.setTextColor(defaultTextColor);
        holder.categoryNameText.setTextColor(defaultTextColor);
        if (txtColor != null) {
            holder.countText.setBackgroundColor(txtColor);
        }
        if (ctBgColor != null) {
            holder.countText.setTextColor(ctBgColor);
        }

        // Date rows show the date container and hide the name, and other rows do the reverse. Both
        // branches set both visibilities so a recycled row never shows both or neither.
        if (isDateCategory(category)) {
            holder.dateContainer.setVisibility(View.VISIBLE);
            holder.categoryNameText.setVisibility(View.GONE);

            String dayOfWeek = getDayLabel(category);
            String month = getYearLabel(category);
            // When there is neither a day-of-week label nor a month label, the day number is
            // centered in its box. When either label is present, the day number aligns to the
            // start beside it.
            if (TextUtils.isEmpty(dayOfWeek) && TextUtils.isEmpty(month)) {
                holder.dayOfMonthText.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            } else {
                holder.dayOfMonthText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }

            // Each side label is hidden when it is empty, so a recycled row does not keep text
            // from its previous category.
            if (!TextUtils.isEmpty(dayOfWeek)) {
                holder.dayOfWeekText.setVisibility(View.VISIBLE);
                holder.dayOfWeekText.setText(dayOfWeek);
            } else {
                holder.dayOfWeekText.setVisibility(View.GONE);
            }

            // The label returned by getYearLabel is what fills monthText.
            if (!TextUtils.isEmpty(month)) {
                holder.monthText.setVisibility(View.VISIBLE);
                holder.monthText.setText(month);
            } else {
                holder.monthText.setVisibility(View.GONE);
            }

            // On date rows the day-number view always gets the getMonthLabel value, even when the
            // side labels are hidden.
            holder.dayOfMonthText.setText(getMonthLabel(category));
        } else {
            holder.dateContainer.setVisibility(View.GONE);
            holder.categoryNameText.setVisibility(View.VISIBLE);
            holder.categoryNameText.setText(category.getName());
        }

        //Bind count to component
        if (showCounter) {
            holder.countText.setText(String.valueOf(category.getCount()));
        }

        return convertView;
    }

}

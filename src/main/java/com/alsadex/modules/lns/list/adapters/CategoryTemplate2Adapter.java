/*
 * Binds category rows for the lns_list_item_category_template_2 layout, where a row may carry a
 * full background image. getView styles the row from the tile's DesignListCat the same way the
 * template 1 adapter does. It then either applies a plain state-drawable color or registers a
 * BackgroundPreDrawListener on the row's ViewTreeObserver. That listener waits until the row has a
 * non-zero size, loads the image resized and center-cropped to that size, and sets it as the row
 * background through the theme's state drawable. Each holder keeps its current listener so a
 * recycled row can cancel and detach it before a new item is bound.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

/**
 * @see R.layout.lns_list_item_category_template_2
 */
public class CategoryTemplate2Adapter extends CategoryAdapter {

    /**
     * Design values for all rows. The constructor replaces a missing design with an empty
     * DesignListCat, so this is not null afterwards.
     */
    private DesignListCat designCat;

	public CategoryTemplate2Adapter(Context context, List<LnsCategory> data, LnsTile lnsTile, LnsModuleRepository repository, LnsSettings lnsSettings) {
		super(context, data, lnsTile, repository, lnsSettings);
        designCat = lnsTile.getCategoryDesign();
        if (designCat == null)
            designCat = new DesignListCat();
	}

	/**
	 * Cached row views, plus the background listener currently attached to this row, if there is
	 * one.
	 */
	static class Template2ViewHolder {
        FlipImageView starIcon;
        TextView nameText;
        TextView countText;
        ImageView categoryImage;
        ImageView chevron;
        RelativeLayout lockedIcon;
        View colorIndicator;
        /**
         * Null when the row's last binding used a plain color background.
         */
        BackgroundPreDrawListener bgListener;
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        LnsCategory category = getCategoryAt(position);
        Template2ViewHolder holder;

        if (convertView == null) {
            holder = new Template2ViewHolder();
            convertView = inflater.inflate(R.layout.lns_list_item_category_template_2, parent, false);
            convertView.setTag(holder);

            holder.colorIndicator = convertView.findViewById(R.id.view_list_item_color_indicator);

            // star
            holder.starIcon = ((FlipImageView) convertView.findViewById(R.id.checkBox_star));

            // name
            holder.nameText =((TextView) convertView.findViewById(R.id.textView_list_item_category_name));

            // lock icon
            holder.lockedIcon = (RelativeLayout) convertView.findViewById(R.id.locked_category_icon);

            // chevron
            holder.chevron = ((ImageView) convertView.findViewById(R.id.imageview_chevron));

            // image
            holder.categoryImage =((ImageView) convertView.findViewById(R.id.imageview_list_item_category_img));

            // count
            holder.countText =((TextView) convertView.findViewById(R.id.textView_list_item_category_count));

        } else {
            holder = (Template2ViewHolder) convertView.getTag();
        }
        // Lock badge visibility is recomputed on every bind so that recycled rows do not keep a
        // stale badge.
        holder.lockedIcon.setVisibility(!TextUtils.isEmpty(category.getDisplay()) && category.getDisplay().equals("lock") ? View.VISIBLE : View.GONE);

        // A final reference to the row so that the listener code below can capture it.
        final View finalRowView = convertView;
        LnsCategory item = getCategoryAt(position);

        int defaultTextColor = themeSettings.getDefaultTextColor();
        int bgColor;
        Integer txtColor = null;
        Integer ctBgColor = null;
        // Row 0 uses the odd-named design colors with ge_list_odd_color as the fallback, and row 1
        // uses the even ones. The count colors are resolved last because their fallbacks are the
        // title color and the row background computed just before them.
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

        // The star's color filter and tinted circle come from the design. A null background is
        // passed when no circle color is set, which clears a circle left from an earlier binding.
        Drawable favBackground = null;
        if (!TextUtils.isEmpty(designCat.getFavICol())) {
            holder.starIcon.setColorFilter(ColorUtils.parseOpaqueColor(designCat.getFavICol(), 0));
        }
        if (!TextUtils.isEmpty(designCat.getFavBgCol())) {
            favBackground = ContextCompat.getDrawable(context, R.drawable.fav_icon_circle_background);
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

        // Counter visibility is set on every bind here, not only when the row is inflated.
        holder.countText.setVisibility(showCounter ? View.VISIBLE : View.GONE);

        // The item's own background image takes priority, the theme's placeholder image comes
        // second, and with neither the row gets a plain color.
        String bgImageUrl = null;
        if (!TextUtils.isEmpty(item.getBgImg())) {
            bgImageUrl = item.getBgImg();
        }
        else if (!TextUtils.isEmpty(themeSettings.getCatBgPlaceholder())) {
            bgImageUrl = themeSettings.getCatBgPlaceholder();
        }
        // Detaches the listener left by the row's previous binding and marks it cancelled. A
        // bitmap that arrives later for the old item is then ignored instead of replacing this
        // row's background.
        if (holder.bgListener != null) {
            holder.bgListener.cancelled = true;
            finalRowView.getViewTreeObserver().removeOnPreDrawListener(holder.bgListener);
            holder.bgListener = null;
        }
        // Image path: the background is set later, when the bitmap arrives, not during this call.
        if (!TextUtils.isEmpty(bgImageUrl)) {
            // The image is loaded only once the row has a size, so it can be resized to fit. A
            // recycled row's previous listener is detached first.
            holder.bgListener = new BackgroundPreDrawListener(finalRowView, bgImageUrl);
            finalRowView.getViewTreeObserver().addOnPreDrawListener(holder.bgListener);
        }
        else {
            // Plain-color path: the state drawable uses the background color resolved for this
            // position.
            DrawableUtils.setBackground(convertView, themeSettings.createStateDrawable(bgColor));
        }

        // name
        holder.nameText.setText(getCategoryTitle(item));
        // The number of title lines comes from the design and defaults to 2 when the design does
        // not set it.
        holder.nameText.setMaxLines(designCat.getMlTitle() != null ? designCat.getMlTitle() : 2);

        // count
        if (showCounter) {
            holder.countText.setText(String.valueOf(item.getCount()));
        }

        // image
        if (!TextUtils.isEmpty(item.getIcon())) {
            // The Picasso callback fires after getView returns, so it reaches the views through
            // this final holder reference. The transparent placeholder blanks a recycled icon
            // while the new one loads.
            final Template2ViewHolder capturedHolder = holder;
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
            // With no icon to load, a pending request from this view's previous binding is
            // cancelled. Otherwise it could still finish and swap the chevron for a stale image.
            ImageLoader.getPicasso(context).cancelRequest(holder.categoryImage);
            holder.chevron.setVisibility(View.VISIBLE);
            holder.categoryImage.setVisibility(View.GONE);
        }

        // color indicator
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

    /**
     * Loads the background image once the size of the view is known,
     * so the image can be resized to the view
     */
    private class BackgroundPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        private String imageUrl;
        private View targetView;
        /**
         * Set by getView when the row is rebound, and checked when the bitmap arrives.
         */
        private boolean cancelled;

        /**
         * Kept in a field because Picasso holds only a weak reference to a Target, and a target
         * with no other reference could be collected before the load ends. The listener is an
         * inner class, so this code reads the adapter's context and themeSettings.
         */
        private Target imageTarget = new Target() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // A cancelled listener belongs to an earlier binding of a recycled row, so its
                // bitmap is dropped.
                if (cancelled)
                    return;
                DrawableUtils.setBackground(targetView, themeSettings.createStateDrawable(new BitmapDrawable(context.getResources(), bitmap)));
                // The listener removes itself only once the image has been applied. Until then it
                // stays attached to the row's observer.
                targetView.getViewTreeObserver().removeOnPreDrawListener(BackgroundPreDrawListener.this);
            }

            // On failure neither the background nor the listener registration is changed.
            @Override
            public void onBitmapFailed(Drawable drawable) {

            }

            @Override
            public void onPrepareLoad(Drawable drawable) {
            }
        };


        public BackgroundPreDrawListener(View view, String imageUrl) {
            this.targetView = view;
            this.imageUrl = imageUrl;
        }

        /**
         * While the row has no size yet, returning false cancels the current draw pass. The
         * listener stays registered, so the check runs again on the next pre-draw. Once the row is
         * sized, for example 1080 by 240, the image is requested at exactly 1080x240 and
         * center-cropped, and returning true lets drawing continue.
         */
        @Override
        public boolean onPreDraw() {

            int width, height;
            height = targetView.getHeight();
            width = targetView.getWidth();

            if (height == 0 || width == 0)
                return false;

            ImageLoader
                .load(context, imageUrl)
                .resize(width, height)
                .centerCrop()
                .into(imageTarget);

            return true;
        }
    }
}

/*
 * Builds one cell of a horizontal top bar from settings stored through its setters, and reacts to
 * taps on it. Callers set the type, icon, colors, redirect and listeners first, then call
 * layoutItem, which uses the type to build a title, search or image layout and reads those fields
 * at that moment. Image cells load their icons asynchronously with Picasso into a shared
 * StateListDrawable, adding the pressed image before the default one. Taps on image cells reach
 * onClick, which forwards the stored Redirect to the RedirectListener; toggleState swaps an image
 * cell between its normal and selected look.
 */
package com.alsadex.common.ui.views.topbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.alsadex.Application;
import com.alsadex.common.actions.RedirectListener;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.data.ProfileModule;
import com.alsadex.goomeo.R;
import com.alsadex.libs.viewbadger.BadgeView;
import com.alsadex.models.Redirect;
import com.alsadex.modules.profile.fragments.CircleTransformation;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.DrawableUtils;
import com.alsadex.utils.FontUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.lang.reflect.Field;

public class TopBarItemView extends FrameLayout implements View.OnClickListener
{
    public SearchViewListener searchListener;
    public RedirectListener redirectListener;
    /**
     * Picasso keeps only weak references to Targets, so these fields keep the pending icon loads
     * alive until their callbacks run.
     */
    private Target iconTarget = null;
    private Target pressedTarget = null;
    /**
     * Shared by both Targets in loadIcon: the pressed image is added first, then the default one,
     * and the finished list is set on imageView.
     */
    StateListDrawable stateDrawable;
    final int topBottomPadding = getResources().getDimensionPixelSize(R.dimen.top_bar_top_bottom_padding);
    final int leftRightPadding = getResources().getDimensionPixelSize(R.dimen.top_bar_left_right_padding);
    /**
     * Square edge, in pixels, that every Picasso-loaded icon is resized to.
     */
    final int iconHeight = getResources().getDimensionPixelSize(R.dimen.top_bar_icon_height);
    private Activity activity;
    private String bgColor;
    private boolean transparentBackground;
    private String selectedBgColor;
    private String icon;
    private Drawable iconDrawable;
    private ImageView imageView;
    /**
     * Whether toggleState currently shows the selected look; it starts false, so the first toggle
     * switches to the selected icon and background.
     */
    private boolean selected = false;
    private Drawable selectedDrawable;
    private String selectedIcon;
    private Redirect redirect;
    private Integer type;
    private String textColor;
    // Search view
    private SearchView searchView;
    private String searchHint;
    private Context context;
    private TextView titleView;

    public TopBarItemView(Activity parent)
    {
        super(parent);
        activity = parent;
        context = parent;
    }

    /**
     * Creates the child views for the current type and sets LinearLayout params for the parent
     * row. Call it once, after the setters, because it reads type, icon, colors, hint and
     * searchListener at this point. Title and search cells get width 0 with weight 1, so they
     * share the leftover width; image cells wrap their content.
     */
    public void layoutItem()
    {
        LinearLayout.LayoutParams params;

        // With no type the cell gets zero width, no weight and no child, so it takes no space in
        // the row.
        if (type == null) params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);

        else if (type == 10)
        {
            // Title
            params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setPadding(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(5), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(5));
            TextViewCompat.setTextAppearance(titleView, R.style.TextAppearance_AppCompat_Widget_ActionBar_Title);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            // The color is applied after setTextAppearance because that call sets a text color of
            // its own and would otherwise replace this one.
            if (!TextUtils.isEmpty(textColor)) titleView.setTextColor(ColorUtils.parseOpaqueColor(textColor, Color.TRANSPARENT));

            Typeface typeface = FontUtils.getDefaultTypeface(context);
            if (typeface != null) titleView.setTypeface(typeface);

            addView(titleView);

        }
        // SEARCH BAR
        else if (type == 1 || type == 2 || type == 9)
        {
            params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            searchView = new SearchView(context);

            // These ids belong to the AppCompat SearchView's internal views; they are looked up so
            // that their padding, colors and hint can be changed.
            EditText searchText = (EditText) searchView.findViewById(R.id.search_src_text);
            LinearLayout searchEditFrame = (LinearLayout) searchView.findViewById(R.id.search_edit_frame);
            // Keeps the query field expanded instead of collapsing it to a magnifier icon.
            searchView.setIconifiedByDefault(false);
            searchView.setFocusable(false);

            // The listener is called right after the view is created, so it must be registered
            // through setSearchListener before layoutItem. A listener set later is never told
            // about this SearchView.
            if (searchListener != null) searchListener.onSearchViewCreated(searchView);

            // icon given as a URL
            if (!TextUtils.isEmpty(icon) && URLUtil.isValidUrl(icon))
            {
                ImageView imageView = (ImageView) searchView.findViewById(R.id.search_mag_icon);
                ImageLoader.getPicasso(getContext()).load(icon).resize(iconHeight, iconHeight).into(imageView);
            }

            searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.top_bar_search_text_size));

            // search hint
            if (!TextUtils.isEmpty(searchHint)) searchText.setHint(" " + String.format(context.getResources().getString(R.string.search_in), searchHint));
            else searchText.setHint(" " + context.getResources().getString(R.string.search));

            if (!TextUtils.isEmpty(bgColor))
            {
                searchEditFrame.setBackgroundColor(ColorUtils.parseOpaqueColor(bgColor, Color.LTGRAY));
                searchText.setBackgroundColor(ColorUtils.parseOpaqueColor(bgColor, Color.LTGRAY));
            }

            if (!TextUtils.isEmpty(textColor))
            {
                ImageView imgClose = (ImageView) searchView.findViewById(R.id.search_close_btn);
                ImageView imgVoice = (ImageView) searchView.findViewById(R.id.search_voice_btn);

                // ORing 0x99000000 only adds bits to the alpha byte, so the alpha ends up at least
                // 0x99: an alpha of 0x00 becomes 0x99, and 0xFF stays 0xFF. The same color is used
                // for the text, the hint, both buttons and the cursor.
                int contentColor = ColorUtils.parseOpaqueColor(textColor, Color.DKGRAY) | 0x99000000;
                searchText.setTextColor(contentColor);
                searchText.setHintTextColor(contentColor);
                imgClose.setImageDrawable(DrawableUtils.tint(imgClose.getDrawable(), contentColor));
                imgVoice.setImageDrawable(DrawableUtils.tint(imgVoice.getDrawable(), contentColor));
                tintSearchCursor(searchText, contentColor);

                // Horizontal padding moves from the edit frame onto the close and voice buttons,
                // using the same leftRightPadding as image cells.
                searchEditFrame.setPadding(0, searchEditFrame.getPaddingTop(), 0, searchEditFrame.getPaddingBottom());

                imgClose.setPadding(leftRightPadding, imgClose.getPaddingTop(), leftRightPadding, imgClose.getPaddingBottom());
                imgVoice.setPadding(leftRightPadding, imgVoice.getPaddingTop(), leftRightPadding, imgVoice.getPaddingBottom());
            }

            Typeface typeface = FontUtils.getDefaultTypeface(context);
            if (typeface != null) searchText.setTypeface(typeface);

            // FrameLayout params for the SearchView inside this cell, inset by 5dp at the top and
            // bottom.
            LayoutParams linearParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            linearParams.gravity = Gravity.CENTER;
            linearParams.topMargin = DisplayUtils.dpToPx(5);
            linearParams.bottomMargin = DisplayUtils.dpToPx(5);
            addView(searchView, linearParams);
        }
        // IMAGE BAR with a preset drawable
        else if (type == 11)
        {
            // Shows the drawable given through setIconDrawable as it is, without Picasso. No click
            // listener is attached here; setShareOnClickListener can attach one.
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            imageView = new ImageView(context);
            LayoutParams featuredLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            featuredLayoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(featuredLayoutParams);
            imageView.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setClickable(true);
            imageView.setEnabled(true);
            imageView.setImageDrawable(iconDrawable);
            applyBackground(imageView);
            addView(imageView);
        }
        // IMAGE BAR
        else
        {
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            imageView = new ImageView(context);
            LayoutParams featuredLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            featuredLayoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(featuredLayoutParams);
            imageView.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            imageView.setClickable(true);
            imageView.setOnClickListener(this);
            imageView.setEnabled(true);
            // Type 5 loads its icon as a circle and may take the icon from the current profile
            // (see loadIcon). All of these cells build a pressed/normal state list.
            loadIcon(imageView, this.type.equals(5), true);
            applyBackground(imageView);
            addView(imageView);

            if (type.equals(5))
            {
                // Inflated with attachToRoot false so the XML layout params are kept, then added
                // by hand. The id lets TopBarView.setNotificationMark find it; it starts GONE
                // until a positive unread count shows it.
                BadgeView badge = (BadgeView) LayoutInflater.from(getContext()).inflate(R.layout.badge_notifications, this, false);
                badge.setId(R.id.badgeview_profile);
                badge.setTargetView(null);
                badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                badge.setBadgeMargin(DisplayUtils.dpToPx(2), DisplayUtils.dpToPx(4));
                badge.setText("!");
                badge.show();
                badge.setVisibility(View.GONE);
                addView(badge);
            }
        }
        // These params assume the parent is a LinearLayout, as TopBarView is.
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
    }

    public void setRedirectListener(RedirectListener listener)
    {
        redirectListener = listener;
    }

    /**
     * The hint is stored for layoutItem, where it fills the search_in string, so both values must
     * be set before layoutItem runs.
     */
    public void setSearchListener(SearchViewListener listener, String hint)
    {
        searchListener = listener;
        searchHint = hint;
    }

    @Override
    public void onClick(View v)
    {
        // Search cells ignore taps; their input is handled by the SearchView itself.
        if (type == 2 || type == 1 || type == 9) return;
        else if (type == 7)
        {
            // Use a default redirect when none is set
            if (redirect == null) redirect = new Redirect();
            // A stored redirect that has no type gets type 0, and from is reset to 0 on every
            // click, changing the Redirect object the caller passed in.
            if (redirect.getType() == null) redirect.setType(0);
            redirect.setFrom(0);
        }
        // Only a non-null redirect is forwarded. For types other than 7 without a setRedirect
        // call, the click does nothing.
        if (redirect != null) redirectListener.onRedirectViewClicked(v, redirect);
    }

    public void setShareOnClickListener(OnClickListener listener)
    {
        imageView.setOnClickListener(listener);
    }

    /**
     * With selected false, it shows selectedDrawable on selectedBgColor and then marks the cell
     * selected; the next call restores iconDrawable and bgColor. It relies on imageView, which
     * layoutItem creates only for image cells.
     */
    public void toggleState()
    {
        // Applying the background
        imageView.setImageDrawable(selected ? iconDrawable : selectedDrawable);
        imageView.setBackgroundColor(ColorUtils.parseOpaqueColor(selected ? bgColor : selectedBgColor, Color.TRANSPARENT));
        selected = !selected;
    }

    /**
     * Loads icons in two passes. With stateList true, it starts a fresh StateListDrawable and
     * fetches selectedIcon first; once that load succeeds or fails, or straight away if there is
     * no selectedIcon, it calls itself with stateList false to fetch icon. The order matters: a
     * StateListDrawable picks the first matching entry, and the empty state set matches every
     * state, so adding the default icon first would hide the pressed one.
     */
    private void loadIcon(final ImageView imageView, final boolean circular, final boolean stateList)
    {
        Picasso imageLoader = ImageLoader.getPicasso(getContext());
        // For circular cells, a non-empty icon on the current event's profile entity replaces the
        // configured icon URL; otherwise the configured icon is kept.
        if (circular && ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).hasProfile() && ProfileModule.getInstance(
                Application.getInstance().getCurrentEventId()).getLnsEntity() != null && !TextUtils
                .isEmpty(ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).getLnsEntity().getIcon())) icon = ProfileModule.getInstance(
                Application.getInstance().getCurrentEventId()).getLnsEntity().getIcon();
        if (stateList)
        {
            stateDrawable = new StateListDrawable();
            if (!TextUtils.isEmpty(selectedIcon))
            {
                pressedTarget = new Target()
                {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
                    {
                        selectedDrawable = new BitmapDrawable(getResources(), bitmap);
                        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
                        loadIcon(imageView, circular, false);
                    }

                    @Override
                    public void onBitmapFailed(Drawable drawable)
                    {
                        loadIcon(imageView, circular, false);
                    }

                    @Override
                    public void onPrepareLoad(Drawable drawable)
                    {
                    }
                };

                RequestCreator requestCreator = imageLoader.load(selectedIcon);
                // Circular icons are cropped to fill the square and then masked to a circle; other
                // icons are scaled to fit inside the square.
                if (circular) requestCreator.transform(new CircleTransformation(0)).centerCrop();
                else requestCreator.centerInside();
                requestCreator.resize(iconHeight, iconHeight).into(pressedTarget);
            }
            else loadIcon(imageView, circular, false);
        }
        else
        {
            if (!TextUtils.isEmpty(icon))
            {
                iconTarget = new Target()
                {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
                    {
                        iconDrawable = new BitmapDrawable(getResources(), bitmap);
                        // The empty state set acts as the fallback for every state not matched by
                        // the pressed entry added earlier.
                        stateDrawable.addState(new int[]{}, iconDrawable);
                        imageView.setImageDrawable(stateDrawable);
                    }

                    @Override
                    public void onBitmapFailed(Drawable drawable)
                    {

                    }

                    @Override
                    public void onPrepareLoad(Drawable drawable)
                    {
                    }
                };

                RequestCreator requestCreator = imageLoader.load(icon);
                if (circular) requestCreator.transform(new CircleTransformation(0)).centerCrop();
                else requestCreator.centerInside();
                requestCreator.resize(iconHeight, iconHeight).into(iconTarget);
            }
        }
    }

    /**
     * Builds a pressed/normal background: selectedBgColor while pressed, if one is set, and
     * bgColor otherwise. The default is transparent when transparentBackground is true or bgColor
     * is empty. The pressed entry is added first for the same first-match reason as in loadIcon.
     */
    private void applyBackground(ImageView imageView)
    {
        StateListDrawable stateDrawable = new StateListDrawable();
        if (!TextUtils.isEmpty(selectedBgColor))
        {
            ColorDrawable colorDrawablePressed = new ColorDrawable(ColorUtils.parseOpaqueColor(selectedBgColor, Color.TRANSPARENT));
            stateDrawable.addState(new int[]{android.R.attr.state_pressed}, colorDrawablePressed);
        }
        if (!transparentBackground && !TextUtils.isEmpty(bgColor))
        {
            ColorDrawable colorDrawableNormal = new ColorDrawable(ColorUtils.parseOpaqueColor(bgColor, Color.TRANSPARENT));
            stateDrawable.addState(new int[]{}, colorDrawableNormal);
        }
        else stateDrawable.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        imageView.setBackgroundDrawable(stateDrawable);
    }

    public void setTitle(String title, Integer colorOverride)
    {
        // Only the title cell (type 10) creates titleView, so for any other cell, or before
        // layoutItem, this does nothing.
        if (titleView == null) return;
        titleView.setText(title);
        // A null override keeps the current color, which may come from textColor.
        if (colorOverride != null) titleView.setTextColor(colorOverride);
    }

    public String getBgColor()
    {
        return bgColor;
    }

    /**
     * Only stores the color string; layoutItem, applyBackground, toggleState and
     * getBackgroundColorDrawable read it later.
     */
    public void setBackground(String bgColor)
    {
        this.bgColor = bgColor;
    }

    /**
     * Returns a new drawable on each call, parsed from bgColor with transparent as the fallback
     * color.
     */
    public ColorDrawable getBackgroundColorDrawable()
    {
        return new ColorDrawable(ColorUtils.parseOpaqueColor(bgColor, Color.TRANSPARENT));
    }

    public void setTransparentBackground(boolean value)
    {
        transparentBackground = value;
    }

    public String getBgSelColor()
    {
        return selectedBgColor;
    }

    public void setSelectedBackground(String bgSelColor)
    {
        selectedBgColor = bgSelColor;
    }

    public String getIcon()
    {
        return icon;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public void setIconDrawable(Drawable d)
    {
        iconDrawable = d;
    }

    public void setSelectedIcon(String selectedIcon)
    {
        this.selectedIcon = selectedIcon;
    }

    public void setRedirect(Redirect redirect)
    {
        this.redirect = redirect;
    }

    public void setType(Integer itemType)
    {
        type = itemType;
    }

    public Integer getType()
    {
        return type;
    }

    /**
     * Stores the foreground color string used for the title text and for the search text, hint,
     * buttons and cursor; nothing is repainted until layoutItem runs.
     */
    public void setForeground(String foregroundColor)
    {
        textColor = foregroundColor;
    }

    public String getTextColor()
    {
        return textColor;
    }

    public SearchView getSearchView()
    {
        return searchView;
    }

    // Tints the text cursor through TextView's private fields; failures are ignored
    private void tintSearchCursor(EditText editText, int tintColor)
    {
        try
        {
            Field cursorRuntimeField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorRuntimeField.setAccessible(true);
            int drawableCursorResId = cursorRuntimeField.getInt(editText);
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editorObject = editorField.get(editText);
            Field cursorDrawableField = editorObject.getClass().getDeclaredField("mCursorDrawable");
            cursorDrawableField.setAccessible(true);
            // Two separately tinted copies of the cursor drawable fill the editor's cursor array.
            // SRC_IN keeps the cursor's shape and replaces its color with tintColor.
            Drawable[] cursorDrawables = {ContextCompat.getDrawable(editText.getContext(), drawableCursorResId), ContextCompat.getDrawable(editText.getContext(), drawableCursorResId)};
            cursorDrawables[0].setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            cursorDrawables[1].setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            cursorDrawableField.set(editorObject, cursorDrawables);
        }
        catch (Throwable ignored)
        {
        }
    }

    public interface SearchViewListener
    {
        void onSearchViewCreated(SearchView searchView);
    }

}

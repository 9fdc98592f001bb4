/*
 * Supplies colours, drawables and labels for buttons, lists and the action bar from the current
 * event's Design row, with fixed defaults when no row is found. One shared instance is kept
 * through getInstance, and subclasses use it as their fallback. load() runs from the constructor,
 * so every subclass starts with this base design before replacing it. Colour strings come from
 * Design as hex without '#' and may hold a comma-separated pair, which moves the gradient-aware
 * getters onto a two-stop path. The primary colour is cached in a field once computed, so only a
 * fresh instance sees new design data there.
 */
package com.alsadex.button.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alsadex.Application;
import com.alsadex.common.AddressUtils;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.goomeo.R;
import com.alsadex.models.Design;
import com.alsadex.models.HomeButton;
import com.alsadex.models.TopBar;
import com.alsadex.models.TopBarItem;
import com.alsadex.sync.theme.BackgroundTheme;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.ColorUtils;
import com.squareup.picasso.Target;

public class ButtonTheme extends BackgroundTheme {

    private static ButtonTheme instance;

    protected Context context;
    protected Design design;
    protected HomeButton homeButton;

    /**
     * Event the data was loaded for; the subclass constructors set it again.
     */
    protected long loadedEventId;

    /**
     * Boxed so that null can mean "not computed yet".
     */
    protected Integer cachedPrimaryColor = null;

    /**
     * Row and channel colours start at -1; a negative value makes the drawable getters fetch the
     * colour from the design before use.
     */
    protected int evenRowSelectedColor = -1;
    protected int evenRowColor = -1;
    protected int oddRowColor = -1;
    protected int oddRowSelectedColor = -1;
    protected int channelColor = -1;
    protected int selectedChannelColor = -1;

    /**
     * Locks on BackgroundTheme.class and checks isStale again inside the lock, so concurrent
     * callers get a single build; resetInstance forces the next call to rebuild.
     */
    public static ButtonTheme getInstance() {
        if (isStale(instance)) {
            synchronized (BackgroundTheme.class) {
                if (isStale(instance)) {
                    instance = new ButtonTheme();
                }
            }
        }

        return instance;
    }

    /**
     * Subclass constructors run after this and may overwrite design, context and loadedEventId.
     */
    protected ButtonTheme() {
        load();
    }

    /**
     * The base class never assigns homeButton, so this stays null unless a subclass sets it.
     */
    public String getIconUrl() {
        if (homeButton == null) {
            return null;
        }

        return homeButton.getIcon();
    }


    @Override
    public void load() {
        loadedEventId = Application.getInstance().getCurrentEventId();
        context = Application.getInstance();
        DaoSession session = Application.getInstance().getCurrentSession();
        DesignDao designDao = session.getDesignDao();
        // The base design is the row with Mod_id 0 and Type 1. unique() gives null when nothing
        // matches, and the colour getters then return fixed defaults.
        this.design = designDao.queryBuilder().where(DesignDao.Properties.Mod_id.eq(0), DesignDao.Properties.Type.eq(1)).unique();
    }

    /**
     * Uses the accent colour unless it is light, in which case the default colour is used; the
     * result is cached once computed.
     */
    public int getPrimaryColor() {
        if (cachedPrimaryColor == null) {
            synchronized (this) {

                if (cachedPrimaryColor == null) {
                    // getAccentColor is virtual, so a subclass override, such as fallback
                    // forwarding, decides the candidate here. The second null check inside the
                    // lock keeps two threads from both computing it.
                    int trial = getAccentColor();
                    if (!ColorUtils.isLight(trial)) {
                        cachedPrimaryColor = trial;
                    }
                    else {
                        cachedPrimaryColor = getDefaultColor();
                    }
                }
            }

        }
        return cachedPrimaryColor;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getTitle() {
        if (homeButton != null) {
            return homeButton.getTitle();
        }
        else {
            return super.getTitle();
        }
    }

    /**
     * Reads the same source as getTitle but is a separate method, so a subclass can change the
     * label on its own; NetworkingButtonTheme returns a fixed string.
     */
    public String getLabel() {
        if (homeButton != null) {
            return homeButton.getTitle();
        }
        else {
            return super.getTitle();
        }
    }

    @Override
    protected boolean hasGradient() {
        // A header value such as "AAAAAA,BBBBBB" splits into two parts and counts as a gradient; a
        // single "AAAAAA" does not.
        return design != null && design.getHbgColor() != null && design.getHbgColor().split(",").length > 1;
    }

    @Override
    protected int[] getGradientColors() {
        if (design != null && design.getHbgColor() != null && design.getHbgColor().split(",").length > 1) {
            // Only the first two entries are used, and any further ones are ignored. The method
            // returns null when there is no pair, so callers check hasGradient first.
            String[] colorsHex = design.getHbgColor().split(",");
            return new int[]
                    {
                        Color.parseColor("#" + colorsHex[0]),
                        Color.parseColor("#" + colorsHex[1])
                    };
        }

        return null;
    }

    @Override
    protected int getActionBarColor() {
        if (design != null) {
            // Parses the whole header value, so it fits the single-colour case; getDefaultColor
            // and getBlendedColor reach it only after hasGradient is false.
            return Color.parseColor("#" + design.getHbgColor());
        }
        else {
            return Color.RED;
        }
    }

    public int getDefaultColor() {
        if (design != null) {
            if (hasGradient()) {
                // With a gradient the second, bottom stop is the default: for "AAAAAA,BBBBBB" this
                // returns #BBBBBB.
                return Color.parseColor("#" + design.getHbgColor().split(",")[1]);
            }
            else {
                return getActionBarColor();
            }
        }
        else {
            return Application.getInstance().getResources().getColor(R.color.actionbar_background);
        }
    }

    @Override
    public Drawable createBackground() {
        Drawable actionBarDrawable;
        if (hasGradient()) {
            // TOP_BOTTOM draws the first colour at the top. Dithering smooths the banding between
            // the two stops.
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, getGradientColors());
            drawable.setDither(true);
            actionBarDrawable = drawable;
        }
        else {
            actionBarDrawable = new ColorDrawable(getActionBarColor());
        }
        return actionBarDrawable;
    }

    public int getBlendedColor() {
        if (hasGradient()) {
            // averageColor mixes the two stops. The first prefix is the char '#', and string
            // concatenation turns it into the same text as "#".
            return ColorUtils.averageColor(Color.parseColor('#' + design.getHbgColor().split(",")[0]), Color.parseColor("#" + design.getHbgColor().split(",")[1]));
        }
        return getActionBarColor();
    }

    @Override
    public int getAccentColor() {
        if (design != null) {
            return Color.parseColor("#" + design.getHtxtColor());
        }
        else {
            return Color.WHITE;
        }
    }

    @Override
    public int getDefaultTextColor() {
        if (design != null) {
            return Color.parseColor("#" + design.getCtxtColor());
        }
        else {
            return Color.BLACK;
        }
    }

    public int getEvenColor() {
        if (design != null) {
            return Color.parseColor("#" + design.getCevenColor());
        }
        else {
            return Color.WHITE;
        }
    }

    public int getOddColor() {
        if (design != null) {
            return Color.parseColor("#" + design.getCoddColor());
        }
        else {
            return Color.GRAY;
        }
    }

    public int getChannelColor() {
        if (design != null) {
            return Color.parseColor("#" + design.getChColor());
        }
        else {
            return Color.LTGRAY;
        }
    }

    public int getSelectedColor() {
        if (design != null) {
            return Color.parseColor("#" + design.getCselColor());
        }
        else {
            return Color.YELLOW;
        }
    }

    public String getSelectedColorHex() {
        if (design != null) {
            // Adds '#' so that createStateDrawable can parse the value straight back.
            return "#" + design.getCselColor();
        }
        else {
            // %08X prints all four ARGB bytes, so the colour int 0xFF336699 becomes "#FF336699", a
            // form Color.parseColor accepts.
            return String.format("#%08X", Application.getInstance().getApplicationContext().getResources().getColor(R.color.ge_list_selected_color_reference));
        }
    }

    // 2: background image, 1: gradient, 0: solid colour
    public int getBackgroundType() {

        // Retries load() in case no design was found at construction.
        if (design == null) {
            load();
        }

        // An image takes precedence. A content background with two or more comma-separated entries
        // gives a gradient. Anything else, including a missing design, gives 0.
        if (design != null && design.getCbgImage() != null && design.getCbgImage().length() > 0) {
            return 2;
        }
        else if (design != null && design.getCbgColor() != null && design.getCbgColor().length() > 0 && design.getCbgColor().split(",").length > 1) {
            return 1;
        }

        return 0;
    }

    protected int getSolidBackgroundColor() {
        if (design != null && design.getCbgColor() != null && design.getCbgColor().length() > 0) {
            return Color.parseColor("#" + design.getCbgColor());
        }
        else {
            // A fixed constant colour is used when there is no usable content colour.
            return -1842205;
        }
    }

    @Override
    public int[] getGradientStops() {
        // No null checks here: the method relies on getBackgroundType having returned 1, which
        // guarantees a design whose content colour has at least two entries.
        String[] colorsHex = design.getCbgColor().split(",");
        return new int[]
                {
                        Color.parseColor("#" + colorsHex[0]),
                        Color.parseColor("#" + colorsHex[1])
                };
    }

    protected void applyBackgroundImage(View view, Context context, Target target) {
        timber.log.Timber.d("setBackgroundImage");
        String address = getBackgroundImageUrl();
        // Without an address the solid colour is shown instead.
        if (address == null) {
            setViewBackground(view, new ColorDrawable(getSolidBackgroundColor()), context, target);
        }
        else {
            // Loading waits for a laid-out view. When the width or height is 0 no request is made
            // and the background stays as it was. Otherwise the image is scaled and centre-cropped
            // to the view's size and delivered to target.
            if (view.getHeight() > 0 && view.getWidth() > 0) {
                ImageLoader
                        .load(context, address)
                        .resize(view.getWidth(), view.getHeight())
                        .centerCrop()
                        .into(target);
            }

        }
    }

    public String getBackgroundImageUrl() {
        if (design == null) {
            return null;
        }
        return AddressUtils.normalizeAddress(design.getCbgImage());
    }

    @Override
    public void applyBackground(View view, Context context, Target target) {

        if (design == null) {
            this.load();
        }

        // The type chooses the drawable. The solid and gradient branches set it at once, while the
        // image branch may hand it off to the loader's target.
        int backgroundType = getBackgroundType();

        if (backgroundType == 0) {
            timber.log.Timber.d("setBackgroundDrawable new ColorDrawable");
            setViewBackground(view, new ColorDrawable(getSolidBackgroundColor()), context, target);
        }
        else if (backgroundType == 1) {
            timber.log.Timber.d("setBackgroundDrawable new GradientDrawable");
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, getGradientStops());
            gradientDrawable.setDither(true);
            setViewBackground(view, gradientDrawable, context, target);
        }
        else {
            applyBackgroundImage(view, context, target);
        }
    }

    public int getBgColor() {
        return getDefaultColor();
    }

    public int getTitleColor() {
        return getAccentColor();
    }

    public Drawable getEvenRowDrawable() {
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        ShapeDrawable drawableSelected = new ShapeDrawable(new RectShape());

        // A negative field triggers the lookup from the design.
        if (evenRowSelectedColor < 0)
            evenRowSelectedColor = getSelectedColor();

        if (evenRowColor < 0)
            evenRowColor = getEvenColor();

        drawableSelected.getPaint().setColor(evenRowSelectedColor);
        drawable.getPaint().setColor(evenRowColor);

        // Order matters: a StateListDrawable uses the first state set that matches, and the empty
        // set matches every state, so it must stay last. Selected and pressed share the
        // highlighted shape.
        StateListDrawable stateList = new StateListDrawable();

        stateList.addState(new int[]{android.R.attr.state_selected}, drawableSelected);
        stateList.addState(new int[]{android.R.attr.state_pressed}, drawableSelected);
        stateList.addState(new int[]{}, drawable);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Fades the highlight out over 400 ms when the state drops; the call exists only from
            // API 11.
            stateList.setExitFadeDuration(400);
        }
        return stateList;
    }

    /**
     * Built the same way as getEvenRowDrawable, with the odd-row colour.
     */
    public Drawable getOddRowDrawable() {
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        ShapeDrawable drawableSelected = new ShapeDrawable(new RectShape());

        if (oddRowSelectedColor < 0)
            oddRowSelectedColor = getSelectedColor();

        if (oddRowColor < 0)
            oddRowColor = getOddColor();

        drawableSelected.getPaint().setColor(oddRowSelectedColor);
        drawable.getPaint().setColor(oddRowColor);

        StateListDrawable stateList = new StateListDrawable();

        stateList.addState(new int[]{android.R.attr.state_selected}, drawableSelected);
        stateList.addState(new int[]{android.R.attr.state_pressed}, drawableSelected);
        stateList.addState(new int[]{}, drawable);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            stateList.setExitFadeDuration(400);
        }
        return stateList;
    }

    /**
     * Built the same way, with the channel colour for the normal state.
     */
    public Drawable getChannelDrawable() {
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        ShapeDrawable drawableSelected = new ShapeDrawable(new RectShape());

        if (selectedChannelColor < 0)
            selectedChannelColor = getSelectedColor();

        if (channelColor < 0)
            channelColor = getChannelColor();

        drawableSelected.getPaint().setColor(selectedChannelColor);
        drawable.getPaint().setColor(channelColor);

        StateListDrawable stateList = new StateListDrawable();

        stateList.addState(new int[]{android.R.attr.state_selected}, drawableSelected);
        stateList.addState(new int[]{android.R.attr.state_pressed}, drawableSelected);
        stateList.addState(new int[]{}, drawable);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            stateList.setExitFadeDuration(400);
        }
        return stateList;
    }

    /**
     * Pressed shows the selected colour parsed from getSelectedColorHex; every other state shows
     * bg.
     */
    public StateListDrawable createStateDrawable(int bg) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(getSelectedColorHex())));
        stateListDrawable.addState(new int[]{}, new ColorDrawable(bg));
        return stateListDrawable;
    }

    public StateListDrawable createStateDrawable(Drawable bg) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(getSelectedColorHex())));
        stateListDrawable.addState(new int[]{}, bg);
        return stateListDrawable;
    }

    public Drawable getIconDrawable() {
        return ContextCompat.getDrawable(Application.getInstance(), R.drawable.icon);
    }

    /**
     * Clears only ButtonTheme's own instance. Subclass instances are kept, and any that hold the
     * old object as fallbackTheme keep using it.
     */
    public static void resetInstance() {
        instance = null;
    }

    public TopBar getTopBar() {
        // Reads the current session's single top-bar row, or null when the table is empty.
        return Application.getInstance().getCurrentSession().getTopBarDao().queryBuilder().unique();
    }

    public int getTopBarTextColor() {


        TopBar topBar = getTopBar();
        // No top bar, an empty item list, or no item with tp 10 all give the accent colour;
        // otherwise the foreground of the first matching item is used.
        if (getTopBar() == null || CollectionUtils.isEmptyCollection(topBar.getTopBarItemList())) {
            return getAccentColor();
        }

        for (TopBarItem topBarItem : topBar.getTopBarItemList()) {
            // getTp() is an Integer; the null check comes first so that == 10 can unbox it.
            if (topBarItem.getTp() != null && topBarItem.getTp() == 10) {
                return ColorUtils.parseColorWithAlpha(topBarItem.getFg(), getAccentColor(), false);
            }

        }


        return getAccentColor();
    }

    public int getTopBarBgColor() {
        TopBar topBar = getTopBar();
        // A missing or empty background string keeps the default colour.
        if (getTopBar() == null || TextUtils.isEmpty(topBar.getBg())) {
            return getDefaultColor();
        }

        return ColorUtils.parseColorWithAlpha(topBar.getBg(), getDefaultColor(), false);
    }
}

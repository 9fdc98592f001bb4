/*
 * Builds a scrolling details header for an entity: an optional wide header image, a round avatar,
 * a title, a description block and rows of action buttons, measured, laid out and drawn by hand.
 * `bind` must run after construction (and after `setTopBarView` when a top bar is used), because
 * `onMeasure` and `dispatchDraw` draw nothing while no entity is set. It fills the children,
 * builds the action rows and applies the theme colours. The host then feeds the scroll offset to
 * `setCurrentTranslationY`, which clamps it and moves the view. That call also switches between
 * collapsed and expanded states through the `COLOR_RATIO` and title-alpha animators.
 * `currentRatio` drives a theme-coloured band that `dispatchDraw` paints under the action bar.
 */
package com.alsadex.modules.lns.details.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Property;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.ViewCompat;

import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.CircleImageDrawable;
import com.alsadex.common.ui.gallery.GEGalleryActivity;
import com.alsadex.common.ui.spans.AlphaForegroundSpan;
import com.alsadex.common.ui.views.imageviews.ParallaxImageView;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.common.ui.views.topbar.TopBarView;
import com.alsadex.button.theme.LnsTile;
import com.alsadex.goomeo.R;
import com.alsadex.models.DesignSheetLns;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsSettings;
import com.alsadex.modules.lns.details.actions.BaseLnsAction;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DateRangeFormatter;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.DisplayUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.List;

/**
 * Abstract header whose subclasses supply the layout resource, the action-button view and,
 * optionally, the action bar height, avatar drawable and post-theme hook.
 */
public abstract class LnsHeaderView extends ViewGroup {
    public interface OnSizeChangedListener {
        /**
         * Arguments arrive as old size first, then new size, which is the reverse of
         * `View.onSizeChanged`.
         */
        void onHeaderSizeChanged(LnsHeaderView lnsHeaderView, int oldw, int oldh, int w, int h);
    }

    protected OnSizeChangedListener sizeChangedListener;

    // Vues
    protected ParallaxImageView headerImageView;
    protected ImageView titleImageView;
    protected TextView titleView;
    protected SubtitableTextView descriptionView;
    protected ViewGroup actionsLayout;

    protected final RectF bounds = new RectF();
    protected final RectF clipBounds = new RectF();

    protected LayoutInflater inflater;
    /**
     * Collapse progress from 0 to 1, written only through `COLOR_RATIO` or `setCurrentRatio`; any
     * value above 0 makes `dispatchDraw` paint the overlay band.
     */
    protected float currentRatio;
    /**
     * Tracks whether the title span is faded out, so `showTitle` and `hideTitle` start an animator
     * only on a real state change.
     */
    protected boolean titleHidden = false;
    /**
     * Guard flag for `collapse` and `expand`, so that scrolling repeatedly in the same state does
     * not restart the ratio animation.
     */
    protected boolean collapsed;

    // action bar
    protected ActionBar actionBar;

    // Translation verticale courante
    protected int scrollY;
    /**
     * Set at the end of `bind` from `getActionBarHeight`; it is 0 unless a subclass overrides that
     * method. It feeds the clamp, the collapse test and the overlay band height.
     */
    protected int actionBarHeight;

    // Style courant.
    protected LnsTile theme;
    /**
     * Per-entity design sheet taken from the theme, read by the action colour methods; it stays
     * null when no theme is bound.
     */
    protected DesignSheetLns designSheet;

    // Elévation maximale appliquée lors d'un scroll.
    protected final static float elevationPx = DisplayUtils.dpToPx(8);

    /**
     * Avatar callback, kept in a field because Picasso holds `Target`s only weakly and an
     * anonymous local target could be collected before it fires.
     */
    protected Target imageCallback = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // On success the bitmap is wrapped by `createHeaderDrawable` and the avatar, which
            // `loadImage` left `INVISIBLE`, is shown.
            titleImageView.setImageDrawable(createHeaderDrawable(bitmap));
            titleImageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // On failure the view keeps its current visibility, so it stays `INVISIBLE` and still
            // takes space in measure; only the gallery click is removed.
            titleImageView.setOnClickListener(null);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Est appelé lorsque l'image du titre est chargée par Picasso, et permet de préciser le traitement à
     * lui appliquer.
     */
    protected Drawable createHeaderDrawable(Bitmap bitmap) {
        // Default shape is a circle; subclasses override this to change how the loaded avatar is
        // drawn.
        return new CircleImageDrawable(getContext(), bitmap);
    }

    protected static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    // Animations
    protected ObjectAnimator hideAnimator;
    protected ObjectAnimator showAnimator;
    protected ObjectAnimator hideTitleAnimator;
    protected ObjectAnimator showTitleAnimator;
    protected AlphaForegroundSpan titleSpan;
    protected SpannableString titleText;
    protected List<BaseLnsAction> actions;
    protected Drawable overlayDrawable;
    protected String headerType;
    protected String avatarUrl;
    protected LnsEntity entity;
    protected TopBarView topBar;

    /**
     * Animatable float property that reads and writes `currentRatio`, so `ObjectAnimator` can
     * drive the overlay without reflection on a setter name.
     */
    protected static final Property<LnsHeaderView, Float> COLOR_RATIO = new Property<LnsHeaderView, Float>(Float.class, "colorRatio") {
        @Override
        public Float get(LnsHeaderView view) {
            return getRatio(view);
        }

        @Override
        public void set(LnsHeaderView view, Float ratio) {
            setRatio(view, ratio);
        }

        public void setRatio(LnsHeaderView view, Float ratio) {
            view.setCurrentRatio(ratio);
        }

        public Float getRatio(LnsHeaderView view) {
            return view.getCurrentRatio();
        }
    };

    /**
     * Called from the constructor chain through `initViews`, before subclass fields are
     * initialised, so it must return a constant layout id.
     */
    protected abstract int getLayoutId();

    // Constructeurs

    public LnsHeaderView(Context context) {
        this(context, null);
    }

    public LnsHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LnsHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Requires a non-null `lnsTile` and `headerType`. `initTitleSpan` and `applyTheme` read the
     * theme, and `bindHeader` calls `headerType.equals`.
     */
    public void bind(LnsTile lnsTile, LnsEntity entity, List<BaseLnsAction> actions,
                     ActionBar actionBar, String headerType, String avatarUrl) {
        this.theme = lnsTile;
        this.entity = entity;

        if (lnsTile != null) {
            designSheet = lnsTile.getSheetDesign(entity);
        }
        this.actions = actions;
        this.actionBar = actionBar;
        this.headerType = headerType;
        this.avatarUrl = avatarUrl;
        // The title span and animators are built first because they depend on the theme title
        // colour, which is resolved through `topBar` when one is set.
        initTitleSpan();
        bindHeader();
        // Actions are created before `applyTheme`, which recolours every `TextView` inside
        // `actionsLayout` and then reapplies the alternating action colours.
        populateActions();
        applyTheme();

        // Read last, so a subclass override can rely on the bound state.
        actionBarHeight = getActionBarHeight();
    }

    protected int getActionBarHeight() {
        return 0;
    }

    /**
     * Création des vues.
     */
    protected void initViews(Context context) {
        scrollY = 0;
        inflater = LayoutInflater.from(context);
        // The inflated layout must contain the four ids looked up below, plus the actions
        // container; `onMeasure`, `onLayout` and `dispatchDraw` use them without null checks.
        inflater.inflate(getLayoutId(), this);

        // Récupération des vues et sous-vues nécessaires à la vue courante
        titleView = findViewById(R.id.textview_lns_details_header_title);
        descriptionView = findViewById(R.id.textview_lns_details_header_descriptions);
        titleImageView = findViewById(R.id.imageview_lns_details_header_title);
        headerImageView = findViewById(R.id.imageview_lns_details_header_image);

        actionsLayout = findViewById(R.id.layout_lns_details_actions);

        // Touches that reach the actions container itself, and not one of its buttons, are
        // consumed so they do not fall through to whatever lies behind the header.
        actionsLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consomme tous les événements tactiles reçus par la zone des actions
                return true;
            }
        });
        collapsed = false;

        // Starts hidden to match the span alpha of 0 set in `initTitleSpan`, so the first
        // collapsed scroll fades the title in.
        titleHidden = true;

        initAnimators();
    }

    private void initAnimators() {
        // Hide runs the ratio from 1 to 0 (overlay fades out when expanding), and show runs it
        // from 0 to 1 (overlay fades in when collapsing). Both use the platform short animation
        // time.
        hideAnimator = ObjectAnimator
                .ofFloat(this, COLOR_RATIO, 1f, 0f);
        hideAnimator.setDuration(getResources().getInteger(
                android.R.integer.config_shortAnimTime));
        hideAnimator.setInterpolator(new DecelerateInterpolator());

        showAnimator = ObjectAnimator.ofFloat(this, COLOR_RATIO, 0f, 1f);
        showAnimator.setDuration(getResources().getInteger(
                android.R.integer.config_shortAnimTime));
        showAnimator.setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Must be called before `bind` to take effect there. `applyTheme`, `getLnsTitleColor` and the
     * title animators choose between top bar and action bar by testing this field.
     */
    public void setTopBarView(TopBarView topBarView) {
        topBar = topBarView;

    }

    /**
     * These four overrides make sure every child carries `MarginLayoutParams`, which `onMeasure`
     * and `onLayout` cast to without checking.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams params) {
        return new MarginLayoutParams(params);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return super.checkLayoutParams(p) && p instanceof MarginLayoutParams;
    }

    /**
     * @see View#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.onHeaderSizeChanged(this, oldw, oldh, w, h);
        }
    }

    /**
     * Interface de listener sur la taille de la vue.
     *
     * @return l'interface
     */
    public OnSizeChangedListener getOnSizeChangedInterface() {
        return this.sizeChangedListener;
    }

    /**
     * Encapsulation de l'interface de listener sur la taille de la vue.
     *
     * @param onSizeChangedListener l'interface
     */
    public void setOnSizeChangedInterface(OnSizeChangedListener onSizeChangedListener) {
        this.sizeChangedListener = onSizeChangedListener;
    }

    private void bindTitle() {
        String title = entity.getTitle();

        // An empty or null title removes the view from measure, layout and drawing, because every
        // pass skips `GONE` children.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);

            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins description, second description and formatted date range, one per line, skipping empty
     * parts. For example, "A", empty and "B" give "A\nB\n", and the trailing newline is then
     * removed.
     */
    private void bindDescription() {
        // Description
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(entity.getDescription())) {
            sb.append(entity.getDescription());
            sb.append('\n');
        }
        if (!TextUtils.isEmpty(entity.getDescription2())) {
            sb.append(entity.getDescription2());
            sb.append('\n');
        }
        String strDates = new DateRangeFormatter.Builder()
                .setTimeZone(Application.getInstance().getEventTimeZone())
                .setStyle(shouldShowDates() ? 2 : 0)
                .setContext(getContext())
                .build()
                .format(entity.getStartDate(),
                        entity.getEndDate());

        if (!TextUtils.isEmpty(strDates)) {
            sb.append(strDates);
            sb.append('\n');
        }
        // Strips the newline left after the last appended part; the builder is empty here only
        // when all three parts were empty.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        if (sb.length() == 0) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setSubtitles(null, sb.toString());
            descriptionView.setVisibility(View.VISIBLE);
        }
    }

    private boolean shouldShowDates() {
        // Only the exact string "info" switches the dates style; a null `headerType` counts as
        // showing dates.
        return !"info".equals(headerType);
    }

    /**
     * Ajoute des lignes d'actions.
     */
    private void addActionRows(int numberOfRows) {
        // Adds one horizontal, full-width row per iteration; `populateActions` then addresses
        // these rows by child index.
        while (numberOfRows-- > 0) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setLayoutParams(
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            rowLayout.setGravity(Gravity.CENTER_VERTICAL);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            actionsLayout.addView(rowLayout);
        }
    }

    /**
     * Valid only after a measure pass; before that it returns 0.
     */
    public int getActionsHeight() {
        return actionsLayout.getMeasuredHeight();
    }

    /**
     * Applique la couleur de fond et la couleur du texte du thème courant à cette vue.
     */
    public void applyTheme() {
        // Title and description share the theme title colour. The background colour also becomes
        // the overlay drawable that `dispatchDraw` paints when collapsing.
        titleView.setTextColor(theme.getTitleColor());
        descriptionView.setTextColor(theme.getTitleColor());
        overlayDrawable = new ColorDrawable(theme.getBgColor());
        setBackgroundColor(theme.getBgColor());
        // Order matters: every `TextView` under the actions first gets the title colour, then the
        // alternating per-action colours overwrite it. Reversing the two calls would lose the
        // alternation.
        applyTextColor(actionsLayout);
        applyActionTextColors();

        onThemeApplied();

        // set action bar color
        if (topBar == null) {
            // Without a top bar the action bar must be non-null; its background takes the theme
            // colour so the overlay band blends into it.
            actionBar.setBackgroundDrawable(new ColorDrawable(theme.getBgColor()));

        } else {
            // With a top bar its title starts blank; the title animators fill it when the header
            // collapses.
            setTopBarTitle("", false);
        }
    }

    /**
     * Walks the rows in order with a running index across all rows. It matches the action list
     * position only while each row holds nothing but action views, as `populateActions` builds
     * them.
     */
    private void applyActionTextColors() {
        int index = 0;
        for (int i = 0; i < actionsLayout.getChildCount(); i++) {
            View row = actionsLayout.getChildAt(i);
            if (!(row instanceof ViewGroup)) {
                continue;
            }
            ViewGroup group = (ViewGroup) row;
            for (int j = 0; j < group.getChildCount(); j++) {
                View child = group.getChildAt(j);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(getActionTextColor(index));
                }
                // Counted for every child, even non-`TextView` ones, so the index keeps pace with
                // positions in the rows.
                index++;
            }
        }
    }

    /**
     * Applique récursivement la couleur du texte du thème à la vue et à ses sous-vues.
     *
     * @param view
     */
    public void applyTextColor(View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextColor(theme.getTitleColor());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applyTextColor(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Crée les vues des actions et les répartit sur plusieurs lignes.
     */
    public void populateActions() {
        // Clearing first lets this run again on rebind without duplicating rows or buttons.
        actionsLayout.removeAllViews();

        if (CollectionUtils.isEmptyCollection(actions)) {
            actionsLayout.setVisibility(View.GONE);
            return;
        }

        actionsLayout.setVisibility(View.VISIBLE);

        // Rajout du nombre de lignes nécessaires.
        int numberOfActionsPerLine = getResources().getInteger(R.integer.lns_details_header_max_actions_per_line);
        // Rows needed at full width; for example, 7 actions at 3 per line give ceil(7/3) = 3 rows.
        int numberOfLines = (int) Math.ceil(actions.size() * 1.0f / numberOfActionsPerLine);
        // Not the size of the last line: at iteration i it holds size - 1 - i, the number of
        // actions still to place after the current one.
        int numberOfActionsInLastLine = -1 + actions.size();
        addActionRows(numberOfLines);

        int actionMargin = getResources().getDimensionPixelSize(R.dimen.lns_details_header_action_margin);
        int totalMarginPx = 2 * actionMargin;
        int currentPosition = 0;
        int visualIndex = 0;

        for (int iterActionIndex = 0; iterActionIndex < actions.size(); iterActionIndex++) {
            BaseLnsAction action = actions.get(iterActionIndex);

            // Wraps to the next row when the current one is full. It also wraps early at the last
            // slot of the next-to-last row when exactly one action would remain, so the last row
            // never holds a lone button. Trace with 7 actions and 3 per line: rows get 0-1-2, then
            // 3-4, then 5-6, because at index 5 the counter is 1 and the row index is 1.
            if (currentPosition == numberOfActionsPerLine || // ligne pleine
                    (currentPosition == numberOfActionsPerLine - 1 && numberOfActionsInLastLine == 1 && visualIndex == numberOfLines - 2) /* passage anticipé à la dernière ligne */) {
                currentPosition = 0;
                visualIndex++;
            }
            final ViewGroup row = (ViewGroup) actionsLayout.getChildAt(visualIndex);
            // The subclass view must also implement Picasso `Target`, because the icon load below
            // casts it to one.
            TextView tv = createActionView(row);

            // Colours are picked by position in the action list, so alternation continues across
            // rows.
            tv.setTextColor(getActionTextColor(iterActionIndex));
            tv.setBackgroundColor(getActionBackgroundColor(iterActionIndex));

            // Every button after the first in a row gets a left margin, and the button before it
            // gets an equal right margin. With a margin dimension of 4px this gives a gap of 4 + 4
            // = 8px.
            if (currentPosition != 0) {
                LinearLayout.LayoutParams previousParams = (LinearLayout.LayoutParams) row.getChildAt(row.getChildCount() - 1).getLayoutParams();
                LinearLayout.LayoutParams lnsDetailsActionParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
                lnsDetailsActionParams.leftMargin = previousParams.rightMargin = totalMarginPx / 2; // marges entre les actions
            }

            row.addView(tv);

            if (!TextUtils.isEmpty(action.getAction().getIcon())) {
                ImageLoader.getPicasso(getContext())
                        .load(action.getAction().getIcon())
                        .into((Target) tv);
            }

            // The action receives its view only after it is attached to the row and its icon load
            // has started.
            action.bindView(tv);

            currentPosition++;
            numberOfActionsInLastLine--;
        }
    }

    /**
     * Retourne la couleur du texte de l'action donnée en paramètre.
     *
     * @param iterActionIndex Position de l'action dans la liste initiale.
     * @return Couleur
     */
    public int getActionTextColor(int iterActionIndex) {
        // Falls back to the theme title colour, or 0 when no theme is bound. Even indices (0, 2,
        // 4…) take `getBtnTxtOddCol`, odd indices take `getBtnTxtEvCol`; each is parsed with the
        // current colour as fallback.
        int color = (theme != null) ? theme.getTitleColor() : 0;

        if (designSheet != null) {
            if (iterActionIndex % 2 == 0 /* ligne paire */) {
                if (!TextUtils.isEmpty(designSheet.getBtnTxtOddCol())) {
                    color = ColorUtils.parseOpaqueColor(designSheet.getBtnTxtOddCol(), color);
                }
            } else {
                if (!TextUtils.isEmpty(designSheet.getBtnTxtEvCol())) {
                    color = ColorUtils.parseOpaqueColor(designSheet.getBtnTxtEvCol(), color);
                }
            }
        }

        return color;
    }

    public int getActionBackgroundColor(int iterActionIndex) {
        // Same alternation as `getActionTextColor`, but for backgrounds: it starts from the theme
        // background colour and uses the background colour pair of the design sheet.
        int color = (theme != null) ? theme.getBgColor() : 0;

        if (designSheet != null) {
            if (iterActionIndex % 2 == 0 /* paire */) {
                if (!TextUtils.isEmpty(designSheet.getBtnBgOddCol())) {
                    color = ColorUtils.parseOpaqueColor(designSheet.getBtnBgOddCol(), color);
                }
            } else {
                if (!TextUtils.isEmpty(designSheet.getBtnBgEvCol())) {
                    color = ColorUtils.parseOpaqueColor(designSheet.getBtnBgEvCol(), color);
                }
            }
        }

        return color;
    }

    protected abstract TextView createActionView(ViewGroup parent);

    protected void onThemeApplied() {

    }

    /**
     * A null or empty title leaves `titleText` null; the animators still run and then only blank
     * the bar title.
     */
    private void initTitleAnimators() {
        if (TextUtils.isEmpty(entity.getTitle())) {
            titleText = null;
        } else {
            titleText = new SpannableString(entity.getTitle());
            titleText.setSpan(titleSpan, 0, titleText.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Single-value `ofFloat` starts from the span's current alpha. A fade cut short by the
        // opposite animator therefore resumes from where it stopped instead of jumping.
        showTitleAnimator = ObjectAnimator.ofFloat(titleSpan,
                AlphaForegroundSpan.ALPHA, 1.0f);
        showTitleAnimator.setDuration(getResources().getInteger(
                android.R.integer.config_shortAnimTime));
        showTitleAnimator.setInterpolator(new LinearInterpolator());
        showTitleAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The action bar receives the spannable on every frame, so the span's
                        // changing alpha is visible there. The top bar receives plain text and is
                        // blanked while the header is unscrolled or the overlay ratio is still 0.
                        if (topBar == null) {
                            actionBar.setTitle(titleText);

                        } else if (scrollY == 0 || getCurrentRatio() <= 0) {
                            setTopBarTitle("", false);

                        } else {
                            setTopBarTitle(titleText == null ? "" : titleText.toString(), true);
                        }
                    }
                });

        hideTitleAnimator = ObjectAnimator.ofFloat(titleSpan,
                AlphaForegroundSpan.ALPHA, 0.0f);
        hideTitleAnimator.setDuration(getResources().getInteger(
                android.R.integer.config_shortAnimTime));
        hideTitleAnimator.setInterpolator(new LinearInterpolator());
        hideTitleAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Hiding clears the title at once on the first frame rather than fading
                        // it.
                        if (topBar == null) {
                            actionBar.setTitle("");

                        } else {
                            setTopBarTitle("", false);

                        }
                    }
                });
    }

    private void initTitleSpan() {
        titleSpan = new AlphaForegroundSpan(getLnsTitleColor());
        // Alpha starts at 0 so the title is invisible until `showTitle` runs its animator.
        titleSpan.setAlpha(0.0f);

        initTitleAnimators();
    }

    protected void setTopBarTitle(String text, boolean colored) {
        // The base version always passes the resolved title colour, whatever the value of
        // `colored`; subclasses can override it.
        topBar.setTitleWithColor(text, Integer.valueOf(getLnsTitleColor()));
    }

    public int getLnsTitleColor() {
        if (topBar != null) {
            // The top bar's colour string is parsed with the theme title colour as the fallback;
            // without a top bar the theme colour is used directly.
            return ColorUtils.parseOpaqueColor(topBar.getLnsTitleColor(), theme.getTitleColor());

        } else {
            return theme.getTitleColor();

        }
    }

    private void bindHeader() {
        bindTitle();
        bindDescription();

        bindHeaderImage();

        // Social-feed headers show the given avatar URL; other types use the entity icon or the
        // module placeholder. Both requests are resized square to the avatar dimension and go
        // through `imageCallback`.
        if (headerType.equals("social-feed")) {
            loadImage(titleImageView, avatarUrl, imageCallback, null, getResources().getDimensionPixelSize(R.dimen.lns_details_header_avatar), false);

        } else {
            loadImage(titleImageView, getEntityIcon(), imageCallback, null, getResources().getDimensionPixelSize(R.dimen.lns_details_header_avatar), false);
        }
    }

    private String getEntityIcon() {

        // The entity icon wins. Otherwise the module's icon placeholder is used, and null when
        // there is no module or no settings, which makes `loadImage` hide the avatar.
        if (!TextUtils.isEmpty(entity.getIcon())) {
            return entity.getIcon();
        }

        LnsSettings settings = theme.getModule() != null ? theme.getModule().getSettings() : null;

        return (settings != null) ? settings.getIconPlaceholder() : null;
    }

    public void bindHeaderImage() {
        // Tries the entity's own image first, then the theme placeholder. When the theme is null
        // it reloads the empty entity value, so `loadImage` hides the header image.
        if (!TextUtils.isEmpty(entity.getHeaderImage())) {
            loadImage(headerImageView, entity.getHeaderImage(), null, null, -1, true);

        } else if (theme != null) {
            loadImage(headerImageView, theme.getHeaderPlaceholder(), null, null, -1, true);

        } else {
            loadImage(headerImageView, entity.getHeaderImage(), null, null, -1, true);
        }
    }

    public void loadImage(ImageView view, final String url, Target imageCallback,
                          Animator anim, int placeholderSize, boolean visibility) {

        // An empty URL hides the view entirely and removes any gallery click set by an earlier
        // bind.
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
            view.setOnClickListener(null);
        } else {
            // bind onclick
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping opens the gallery on this single image, with the share and delete
                    // buttons enabled.
                    String[] urls = new String[]{url};
                    Intent intent = new Intent(getContext(), GEGalleryActivity.class);
                    intent.putExtra("key_images", urls);
                    intent.putExtra("key_share_button", true);
                    intent.putExtra("key_delete_button", true);
                    getContext().startActivity(intent);
                }
            });

            if (anim != null) {
                anim.start();
            }

            RequestCreator pr = ImageLoader.load(getContext(), url);

            // Forme de l'avatar ...

            if (placeholderSize > 0) {
                pr.resize(placeholderSize, placeholderSize)
                        .centerCrop();

            } else if (imageCallback == null) {
                // Redimensionnement de l'image qui prend toute la largeur de l'en-tête.
                pr.resize(DisplayUtils.getScreenSize().x, (int) getResources().getDimension(R.dimen.lns_details_header_image_maxheight)).centerInside();
            }

            // ... lignes communes
            if (imageCallback != null) {
                pr.into(imageCallback);
            } else {
                pr.into(view);
            }

            // When `visibility` is false the view becomes `INVISIBLE`, not `VISIBLE`. It then
            // keeps its space in measure while the callback decides, on success, whether to show
            // it.
            if (visibility) {
                view.setVisibility(View.VISIBLE);
            } else if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public LnsEntity getEntity() {
        return entity;
    }

    /**
     * Calls `refresh` only on actions whose type equals `type`, which must be non-null. Nothing
     * happens before `bind` has supplied actions.
     */
    public void refreshActionsByType(String type) {
        if (actions == null) {
            return;
        }
        for (BaseLnsAction action : actions) {
            if (type.equals(action.getAction().getType())) {
                action.refresh();
            }
        }
    }

    /**
     * Each switch cancels the opposite animator before starting its own, so two animators never
     * write `currentRatio` at the same time.
     */
    public void collapse() {
        if (collapsed) {
            return;
        }
        collapsed = true;
        hideAnimator.cancel();
        showAnimator.start();
    }

    public void expand() {
        if (!collapsed) {
            return;
        }
        collapsed = false;
        showAnimator.cancel();
        hideAnimator.start();
    }

    /**
     * Same guard-then-cancel pattern as `collapse` and `expand`, applied to the title span alpha.
     */
    private void showTitle() {
        if (!titleHidden) {
            return;
        }
        titleHidden = false;
        hideTitleAnimator.cancel();
        showTitleAnimator.start();
    }

    private void hideTitle() {
        if (titleHidden) {
            return;
        }
        titleHidden = true;
        showTitleAnimator.cancel();
        hideTitleAnimator.start();
    }

    /**
     * A `GONE` header image counts as height 0, so `isCollapsed` and the overlay then work from
     * the view's top edge.
     */
    protected int getImageHeaderHeight() {
        return headerImageView.getVisibility() != View.GONE ? headerImageView
                .getHeight() : 0;
    }

    public void setCurrentTranslationY(int scrollY) {
        // Most negative offset allowed: it leaves the actions row plus an action-bar-high strip on
        // screen. For example, height 600, actions 100 and bar 56 give -444, so a request of -500
        // is clamped to -444.
        int titleHeight = -(getMeasuredHeight() - actionsLayout.getMeasuredHeight() - actionBarHeight);

        this.scrollY = Math.max(scrollY, titleHeight);

        // The header image is told the same offset so it can move its content at its own rate.
        headerImageView.setCurrentTranslation(this.scrollY);

        if (isCollapsed()) {
            collapse();
            // When collapsed, the bar title shows if there is a header image or the view has moved
            // up. With no image and no scroll, the title stays hidden even though the zero-height
            // image counts as collapsed.
            if (headerImageView.getVisibility() != View.GONE || this.scrollY < 0) {
                showTitle();
            } else {
                hideTitle();
            }

        } else {
            expand();
            hideTitle();
        }

        if (DeviceUtils.isIcsOrLater()) {
            setTranslationY(this.scrollY);
            invalidate();

        } else {
            // Path for older platforms: it moves the view with a top margin, which requires the
            // parent to be a `FrameLayout`.
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = this.scrollY;
            getParent().requestLayout();
        }

        // The guard avoids dividing by zero when the measured height exactly equals actions plus
        // bar. Elevation scales with progress; for example, scrollY -222 of -444 gives 222/444 of
        // 8dp, which is 4dp.
        if (titleHeight != 0) {
            ViewCompat.setElevation(this, (float) -this.scrollY / -titleHeight * elevationPx);
        }
    }

    public float getCurrentRatio() {
        return currentRatio;
    }

    public void setCurrentRatio(float currentRatio) {
        this.currentRatio = currentRatio;
        // Redraws so `dispatchDraw` repaints the overlay band for the new ratio.
        invalidate();
    }

    protected boolean isCollapsed() {
        // Collapsed once the bottom of the header image rises above the action bar. For example,
        // image 300, scroll -260 and bar 56 give 40 < 56, which is collapsed.
        return getImageHeaderHeight() + scrollY < actionBarHeight;
    }

    /**
     * @see ViewGroup#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int controlBottom = getPaddingTop() + getPaddingBottom();
        int textHeight = 0;
        int childWidthSpec;

        // Before `bind` the header takes no height, matching `dispatchDraw`, which draws nothing
        // without an entity.
        if (entity == null) {
            setMeasuredDimension(widthSize, 0);
            return;
        }

        // header image
        if (headerImageView.getVisibility() != View.GONE) {
            measureChild(headerImageView, widthMeasureSpec, heightMeasureSpec);
            controlBottom += headerImageView.getMeasuredHeight();
        }

        // avatar
        int titleWidth;
        // Beside the avatar the title always loses the avatar width and its margins. The
        // description loses it only when there is no header image, because with an image the
        // avatar sits over the image's lower edge.
        int descriptionWidth;
        int avatarHeight;
        if (titleImageView.getVisibility() != View.GONE) {
            MarginLayoutParams titleImageParams = (MarginLayoutParams) titleImageView.getLayoutParams();
            measureChild(titleImageView, widthMeasureSpec, heightMeasureSpec);
            titleWidth = widthSize - titleImageView.getMeasuredWidth() - titleImageParams.leftMargin
                    - titleImageParams.rightMargin;

            if (headerImageView.getVisibility() == View.GONE) {
                // Only without a header image does the avatar add its own height. The text area
                // then takes the larger of the avatar and text heights; for example, an avatar of
                // 64 plus 16 of margins against text of 50 gives 80.
                avatarHeight = titleImageView.getMeasuredHeight() + titleImageParams.topMargin +
                        titleImageParams.bottomMargin;
                descriptionWidth = titleWidth;
            } else {
                descriptionWidth = widthSize;
                avatarHeight = 0;
            }
        } else {
            descriptionWidth = widthSize;
            titleWidth = descriptionWidth;
            avatarHeight = 0;
        }

        // title
        if (titleView.getVisibility() != View.GONE) {
            MarginLayoutParams titleTextViewParams = (MarginLayoutParams) titleView.getLayoutParams();
            childWidthSpec = MeasureSpec.makeMeasureSpec(titleWidth - titleTextViewParams.leftMargin
                    - titleTextViewParams.rightMargin, MeasureSpec.AT_MOST);

            measureChild(titleView, childWidthSpec, heightMeasureSpec);
            textHeight = titleView.getMeasuredHeight() + titleTextViewParams.topMargin
                    + titleTextViewParams.bottomMargin;

            // Adds 8dp of bottom space when the title is the last block before the view's bottom
            // edge.
            if (descriptionView.getVisibility() == View.GONE && actionsLayout.getVisibility() == View.GONE) {
                textHeight += DisplayUtils.dpToPx(8);
            }
        }

        // description
        if (descriptionView.getVisibility() != View.GONE) {
            MarginLayoutParams descriptionViewParams = (MarginLayoutParams) descriptionView.getLayoutParams();
            childWidthSpec = MeasureSpec.makeMeasureSpec(descriptionWidth - descriptionViewParams.leftMargin
                    - descriptionViewParams.rightMargin, MeasureSpec.AT_MOST);

            measureChild(descriptionView, childWidthSpec, heightMeasureSpec);
            textHeight += descriptionView.getMeasuredHeight() + descriptionViewParams.topMargin
                    + descriptionViewParams.bottomMargin;

            // Adds the same 8dp spacing when the description is the last block, because no action
            // rows follow.
            if (actionsLayout.getVisibility() == View.GONE) {
                textHeight += DisplayUtils.dpToPx(8);
            }
        }
        controlBottom += Math.max(avatarHeight, textHeight);

        // actions
        if (actionsLayout.getVisibility() != View.GONE) {
            MarginLayoutParams actionsLayoutParams = (MarginLayoutParams) actionsLayout.getLayoutParams();
            measureChild(actionsLayout, widthMeasureSpec, heightMeasureSpec);

            // Total height is padding, plus image, plus the larger of avatar and text, plus
            // actions with their vertical margins.
            controlBottom += actionsLayout.getMeasuredHeight() + actionsLayoutParams.topMargin + actionsLayoutParams.bottomMargin;
        }
        setMeasuredDimension(widthSize, controlBottom);
    }

    /**
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Layout runs on every pass, so children are placed again even when the bounds stay the
        // same.
        int dy, controlTop = 0;
        int titleLeft;
        int descriptionLeft;

        // headerImageView
        if (headerImageView.getVisibility() != View.GONE) {
            int height = headerImageView.getMeasuredHeight();

            // The header image fills the width at the top edge.
            headerImageView.layout(l, 0, r, height);
            controlTop += height;
        }

        // avatar à gauche du titre et de la description
        if (titleImageView.getVisibility() != View.GONE) {

            MarginLayoutParams titleImageParams = (MarginLayoutParams) titleImageView.getLayoutParams();
            dy = controlTop + titleImageParams.topMargin;

            int imageLeft = titleImageParams.leftMargin;
            int imageRight = imageLeft + titleImageView.getMeasuredWidth();

            // With a header image the avatar is lined up against the title and pushed up into the
            // image. If the title is shorter than the avatar, their bottoms align; for example,
            // controlTop 300, avatar 64 and title 40 give top 276 before the title's top margin is
            // added. Otherwise the avatar is centred on the title.
            if (headerImageView.getVisibility() != View.GONE) {
                // alignement entre le titre et l'avatar
                int titleHeight = titleView.getMeasuredHeight();
                MarginLayoutParams titleParams = (MarginLayoutParams) titleView.getLayoutParams();
                int topMargin = titleParams.topMargin;

                if (titleHeight < titleImageView.getMeasuredHeight()) {
                    dy = controlTop - titleImageView.getMeasuredHeight() + titleHeight;

                } else {
                    dy = controlTop + (titleHeight - titleImageView.getMeasuredHeight()) / 2;
                }

                dy += topMargin;
            }
            titleImageView.layout(imageLeft, dy,
                    imageRight, dy + titleImageView.getMeasuredHeight());

            // The title always starts after the avatar. The description starts there only without
            // a header image, mirroring the widths chosen in `onMeasure`.
            titleLeft = imageRight;
            if (headerImageView.getVisibility() == View.GONE) {
                descriptionLeft = imageRight;
            } else {
                descriptionLeft = l;
            }
        } else {
            descriptionLeft = l;
            titleLeft = descriptionLeft;
        }

        // title
        if (titleView.getVisibility() != View.GONE) {

            MarginLayoutParams params = (MarginLayoutParams) titleView.getLayoutParams();

            dy = controlTop + params.topMargin;
            titleView.layout(titleLeft + params.leftMargin, dy,
                    titleLeft + params.leftMargin + titleView.getMeasuredWidth(),
                    dy + titleView.getMeasuredHeight());

            // `getHeight` already reflects the `layout` call just made, so it equals the measured
            // height here.
            controlTop += titleView.getHeight();
            controlTop += params.topMargin + params.bottomMargin;
        }

        // description
        if (descriptionView.getVisibility() != View.GONE) {

            MarginLayoutParams params = (MarginLayoutParams) descriptionView.getLayoutParams();
            dy = controlTop + params.topMargin;
            descriptionView.layout(descriptionLeft + params.leftMargin, dy,
                    descriptionLeft + params.leftMargin + descriptionView.getMeasuredWidth(),
                    dy + descriptionView.getMeasuredHeight());

            controlTop += descriptionView.getHeight();
            controlTop += params.topMargin;
            controlTop += params.bottomMargin;
        }

        // actions
        if (actionsLayout.getVisibility() != View.GONE) {

            MarginLayoutParams params = (MarginLayoutParams) actionsLayout.getLayoutParams();

            // Actions are anchored to the bottom edge of the measured height and do not follow
            // `controlTop`. This keeps them in the strip that the translation clamp leaves
            // visible.
            dy = getMeasuredHeight() - params.bottomMargin - actionsLayout.getMeasuredHeight();
            actionsLayout.layout(l + params.leftMargin, dy,
                    r - params.rightMargin, getMeasuredHeight() - params.bottomMargin);
        }
    }

    /**
     * Draws the children in a fixed order with the avatar last, so it overlaps the header image
     * and text. The theme-coloured band is painted last of all, above every child.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {

        if (entity == null) {
            return;
        }

        long drawingTime = getDrawingTime();

        if (headerImageView.getVisibility() != View.GONE) {
            drawChild(canvas, headerImageView, drawingTime);
        }

        if (titleView.getVisibility() != View.GONE) {
            drawChild(canvas, titleView, drawingTime);
        }

        if (descriptionView.getVisibility() != View.GONE) {
            drawChild(canvas, descriptionView, drawingTime);
        }

        if (actionsLayout.getVisibility() != View.GONE) {
            drawChild(canvas, actionsLayout, drawingTime);
        }

        if (titleImageView.getVisibility() != View.GONE) {
            drawChild(canvas, titleImageView, drawingTime);
        }

        final float ratio = getCurrentRatio();
        if (ratio > 0) {
            int restoreCount = canvas.save();
            int imageHeaderHeight = getImageHeaderHeight();
            int value = getImageHeaderHeight();
            // Once scrolled past the point where the image bottom meets the bar, the band's bottom
            // follows the bar's lower edge in view coordinates, at -scrollY plus the bar height.
            if (scrollY < -(imageHeaderHeight - actionBarHeight)) {
                value = -scrollY + (actionBarHeight);
            }

            // The band grows upward from `value` by bar height times ratio and never starts below
            // the image bottom. For example, image 300, bar 56 and scroll -260 give value 316;
            // with ratio 1 the top is 260, which after translation is the top of the screen, so
            // the band fills exactly the area under the bar.
            int top = Math.min((int) (value - actionBarHeight * ratio), imageHeaderHeight);
            int bottom = value;

            // The clip keeps the drawable inside the band; the canvas is restored afterwards so
            // later drawing is not clipped.
            canvas.clipRect(0, top, canvas.getWidth(), bottom);
            overlayDrawable.setBounds(0, top, canvas.getWidth(), bottom);
            overlayDrawable.draw(canvas);
            canvas.restoreToCount(restoreCount);
        }
    }
}

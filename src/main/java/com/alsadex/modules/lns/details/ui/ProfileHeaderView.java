/*
 * Shows a detail header for an LnsEntity: a full-width blurred backdrop image, a circular avatar,
 * a title, a multi-line description with a date range, and a grid of action buttons. bind stores
 * the theme, entity, actions and source, then builds the title fade span, fills the text and
 * images, lays out the action rows and applies theme colors. Until bind runs, the view measures to
 * zero height and draws no children. A scrolling host calls setCurrentTranslationY; the header
 * then clamps the offset so the action strip stays on screen, runs the collapse or expand ratio
 * animation, and fades the title span in or out. Picasso loads the images asynchronously, and the
 * avatar goes through a Target that wraps the bitmap in a circle drawable.
 */
package com.alsadex.modules.lns.details.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Property;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.image2.BlurTransformation;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.CircleImageDrawable;
import com.alsadex.common.ui.spans.AlphaForegroundSpan;
import com.alsadex.common.ui.views.imageviews.ArrowImageView;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.button.theme.AuthButtonTheme;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.goomeo.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.lns.details.actions.BaseLnsAction;
import com.alsadex.modules.profile.fragments.CircleTransformation;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DateRangeFormatter;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.DisplayUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.List;

public class ProfileHeaderView extends ViewGroup {

    /**
     * Lets ObjectAnimator drive currentRatio through its getter and setter, so each animation
     * frame calls setCurrentRatio and redraws the view.
     */
    private static final Property<ProfileHeaderView, Float> COLOR_RATIO = new Property<ProfileHeaderView, Float>(Float.class, "colorRatio") {
        @Override
        public Float get(ProfileHeaderView object) {
            return object.getCurrentRatio();
        }

        @Override
        public void set(ProfileHeaderView object, Float value) {
            object.setCurrentRatio(value);
        }
    };

    private LayoutInflater mInflater;

    private TextView mTitleView;
    private SubtitableTextView mDescriptionView;

    private ViewGroup mActionsContainer;
    private ArrowImageView mImageHeaderView;
    private ImageView mHeaderImageView;

    /**
     * Called from onSizeChanged with the old size first and the new size second.
     */
    private OnSizeChangedListener sizeChangedListener;

    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;
    private ObjectAnimator titleAnimator;

    /**
     * True while the title fade-in is not running; initViews starts it at true so the first
     * fadeInTitle call can start the animator.
     */
    private boolean titleFaded = false;

    /**
     * Guards collapse and expand so each animator starts only on an actual state change, not on
     * every scroll step.
     */
    private boolean collapsed;

    /**
     * Starting top coordinate for onLayout; initViews sets it to 0.
     */
    private int layoutOffset;
    /**
     * Last offset passed to setCurrentTranslationY after clamping.
     */
    private int translationY;

    /**
     * Written by the show and hide animators, between 0 and 1.
     */
    private float currentRatio;

    private LnsEntity entity;
    private List<BaseLnsAction> actions;
    private String source;

    private AlphaForegroundSpan titleSpan;
    /**
     * Holds the entity title with titleSpan across its full length, or null when the title is
     * empty.
     */
    private SpannableString titleText;

    private ButtonTheme theme;

    public ProfileHeaderView(Context context) {
        this(context, null);
    }

    public ProfileHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * The order matters: initTitleSpan and applyThemeColors dereference theme, so theme must not
     * be null. The content and action binders need entity and actions. applyThemeColors runs last
     * so it also recolors the action TextViews that bindActions has just created.
     */
    public void bind(
        final AuthButtonTheme theme,
        final LnsEntity entity,
        final List<BaseLnsAction> actions,
        final String source
    ) {
        this.theme = theme;
        this.entity = entity;
        this.actions = actions;
        this.source = source;

        initTitleSpan();
        bindHeaderContent();
        bindActions();
        applyThemeColors();
    }

    /**
     * The inflated layout must provide each of these IDs with the view type used in the cast, or
     * the casts fail at construction time.
     */
    private void initViews(Context context) {
        translationY = 0;
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.widget_profile_header, this);

        mTitleView = (TextView) findViewById(R.id.textview_lns_details_header_title);
        mDescriptionView = (SubtitableTextView) findViewById(R.id.textview_lns_details_header_descriptions);
        mHeaderImageView = (ImageView) findViewById(R.id.imageview_lns_details_header_title);
        mImageHeaderView = (ArrowImageView) findViewById(R.id.imageview_lns_details_header_image);
        mActionsContainer = (ViewGroup) findViewById(R.id.layout_lns_details_actions);

        collapsed = false;
        titleFaded = true;
        layoutOffset = 0;

        initAnimators();
    }

    /**
     * Both animators run over the platform short animation time. Because each has explicit start
     * and end values, starting one jumps currentRatio to its start value (1 for hide, 0 for show)
     * before animating.
     */
    private void initAnimators() {
        hideAnimator = ObjectAnimator.ofFloat(this, COLOR_RATIO, 1, 0);
        hideAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        hideAnimator.setInterpolator(new DecelerateInterpolator());

        showAnimator = ObjectAnimator.ofFloat(this, COLOR_RATIO, 0, 1);
        showAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        showAnimator.setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Every child gets MarginLayoutParams, so the casts in onMeasure, onLayout and
     * bindActions-adjacent code succeed.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new MarginLayoutParams(lp);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Rejects any other params type, which makes addView convert it through
     * generateLayoutParams(LayoutParams).
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return (super.checkLayoutParams(p) && p instanceof MarginLayoutParams);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.onHeaderSizeChanged(this, oldw, oldh, w, h);
        }
    }

    public void setOnSizeChangedInterface(OnSizeChangedListener onSizeChangedListener) {
        this.sizeChangedListener = onSizeChangedListener;
    }

    /**
     * A null or empty title sets the view to GONE, which removes it from measure, layout and draw
     * in this class.
     */
    private void bindTitle() {
        String title = entity.getTitle();
        if (TextUtils.isEmpty(title)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setText(title);
            mTitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins description, description2 and the formatted date range, one per line, skipping empty
     * parts. For example, description "A", no description2 and dates "B" build "A\nB\n"; the
     * trailing newline is then dropped, giving "A\nB". If all three parts are empty, the view is
     * hidden.
     */
    private void bindDescription() {
        StringBuilder textBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(entity.getDescription())) {
            textBuilder.append(entity.getDescription());
            textBuilder.append('\n');
        }
        if (!TextUtils.isEmpty(entity.getDescription2())) {
            textBuilder.append(entity.getDescription2());
            textBuilder.append('\n');
        }
        // Dates are formatted in the application's event time zone, with style 2 unless the source
        // is "info", in which case style 0.
        String dates = (new DateRangeFormatter.Builder())
                .setTimeZone(Application.getInstance().getEventTimeZone())
                .setStyle(shouldShowDates() ? 2 : 0)
                .setContext(getContext())
                .build()
                .format(entity.getStartDate(), entity.getEndDate());
        if (!TextUtils.isEmpty(dates)) {
            textBuilder.append(dates);
            textBuilder.append('\n');
        }
        // Removes the newline appended after the last part.
        if (textBuilder.length() > 0) {
            textBuilder.deleteCharAt(textBuilder.length() - 1);
        }
        if (textBuilder.length() == 0) {
            mDescriptionView.setVisibility(View.GONE);
        } else {
            mDescriptionView.setSubtitles(null, textBuilder.toString());
            mDescriptionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also true for a null source, because "info".equals(null) is false.
     */
    private boolean shouldShowDates() {
        return !"info".equals(source);
    }

    /**
     * Appends the given number of horizontal, vertically centered rows to the actions container;
     * zero or a negative count adds none.
     */
    private void addActionRows(int rows) {
        LinearLayout.LayoutParams layoutParams;
        LinearLayout row;
        while (rows > 0) {
            row = new LinearLayout(getContext());
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            row.setLayoutParams(layoutParams);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setOrientation(LinearLayout.HORIZONTAL);
            mActionsContainer.addView(row);
            rows--;
        }
    }

    /**
     * Inflates with the row as parent but not attached, so the view gets the
     * LinearLayout.LayoutParams that bindActions later casts and edits.
     */
    private TextView createActionView(ViewGroup parent) {
        return (TextView) mInflater.inflate(R.layout.widget_textview_lns_details_action, parent, false);
    }

    /**
     * Only valid after a measure pass; setCurrentTranslationY uses the same measured height to
     * clamp scrolling.
     */
    public int getActionsHeight() {
        return mActionsContainer.getMeasuredHeight();
    }

    /**
     * Title and description use a fixed color resource, the background uses the theme default
     * color, and every TextView among the actions gets the accent color.
     */
    public void applyThemeColors() {
        mTitleView.setTextColor(getResources().getColor(R.color.ge_profile_text_header_color_reference));
        mDescriptionView.setTextColor(getResources().getColor(R.color.ge_profile_text_header_color_reference));
        setBackgroundColor(theme.getDefaultColor());
        applyThemeColor(mActionsContainer);
    }

    /**
     * Walks the tree depth-first: a TextView is recolored, a ViewGroup is recursed into, and any
     * other view is left unchanged.
     */
    private void applyThemeColor(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(theme.getAccentColor());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applyThemeColor(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Rebuilds the action grid from scratch each call. The row count is ceil(count /
     * maxActionsPerLine), and itemsLeft counts the actions after the current one. An extra wrap
     * rule moves an item early onto the last row to avoid a lone action there. For example, with 4
     * actions and 3 per line: rows = 2 and itemsLeft starts at 3. The third action meets columnIdx
     * 2, itemsLeft 1 and rowIdx 0 == rows - 2, so it wraps, giving rows of 2 and 2 instead of 3
     * and 1.
     */
    public void bindActions() {
        mActionsContainer.removeAllViews();
        if (CollectionUtils.isEmptyCollection(actions)) {
            mActionsContainer.setVisibility(GONE);
        } else {
            mActionsContainer.setVisibility(View.VISIBLE);
            int maxActionsPerLine = getResources().getInteger(R.integer.lns_details_header_max_actions_per_line);
            // The float division makes the ceiling work; for example, 7 actions with 3 per line
            // give 3 rows.
            int rows = (int) Math.ceil(actions.size() / (float) maxActionsPerLine);
            int itemsLeft = actions.size() - 1;
            addActionRows(rows);
            // Doubled here and halved when applied, so each neighbouring pair gets one margin
            // dimension on each side of the gap.
            int marginBetweenActions = getResources().getDimensionPixelSize(R.dimen.lns_details_header_action_margin) * 2;
            int columnIdx = 0;
            int rowIdx = 0;
            for (BaseLnsAction action : actions) {
                // The && binds tighter than ||, so this wraps either on a full row or on the
                // early-wrap case for the second-to-last row.
                if (columnIdx == maxActionsPerLine || columnIdx == (maxActionsPerLine - 1) && itemsLeft == 1 && rowIdx == rows - 2) {
                    ++rowIdx;
                    columnIdx = 0;
                }

                ViewGroup currentRow = (ViewGroup) mActionsContainer.getChildAt(rowIdx);
                TextView view = createActionView(currentRow);
                // applyThemeColors also sets this color later in bind; this check covers
                // bindActions being called on its own before a theme is set.
                if (theme != null) {
                    view.setTextColor(theme.getAccentColor());
                }
                // For every item after the first in a row, the previous sibling's right margin and
                // this item's left margin each get half of marginBetweenActions.
                if (columnIdx != 0) {
                    LinearLayout.LayoutParams childLayoutParams = (LinearLayout.LayoutParams) currentRow.getChildAt(currentRow.getChildCount() - 1).getLayoutParams();
                    LinearLayout.LayoutParams actionLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    actionLayoutParams.leftMargin = childLayoutParams.rightMargin = marginBetweenActions / 2;
                }
                currentRow.addView(view);
                // The inflated action view is passed to Picasso as a Target, so the view class in
                // that layout must implement Target, or this cast throws.
                if (!TextUtils.isEmpty(action.getAction().getIcon())) {
                    ImageLoader.getPicasso(getContext())
                            .load(action.getAction().getIcon())
                            .into((Target) view);
                }
                // Runs after the view is attached to its row, so the action configures a view that
                // is already in the hierarchy.
                action.bindView(view);
                ++columnIdx;
                --itemsLeft;
            }
        }
    }

    /**
     * With an empty title, titleText becomes null and titleAnimator is left as it was.
     */
    private void updateTitleSpan() {
        if (TextUtils.isEmpty(entity.getTitle())) {
            titleText = null;
        } else {
            titleText = new SpannableString(entity.getTitle());
            titleText.setSpan(titleSpan, 0, titleText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // With a single end value, ObjectAnimator reads the start alpha from the span when it
            // starts, so the fade runs from the current alpha up to 1.
            titleAnimator = ObjectAnimator.ofFloat(titleSpan, AlphaForegroundSpan.ALPHA, 1);
            titleAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            titleAnimator.setInterpolator(new LinearInterpolator());
        }
    }

    /**
     * A fresh span for each bind, starting fully transparent in the theme accent color.
     */
    private void initTitleSpan() {
        titleSpan = new AlphaForegroundSpan(theme.getAccentColor());
        titleSpan.setAlpha(0f);
        updateTitleSpan();
    }

    private void bindHeaderContent() {
        bindTitle();
        bindDescription();
        loadIcons();
    }

    /**
     * With an icon, the backdrop gets a blurred, screen-width square image and is forced visible,
     * while the avatar loads at 80dp through imageTarget. Without an icon, both loads take
     * loadImage's no-URL branch: the guest avatar reaches imageTarget, the backdrop becomes a
     * single pixel in the background color, and the avatar is tinted with the header text color.
     */
    private void loadIcons() {
        if (!TextUtils.isEmpty(entity.getIcon())) {
            loadImage(mImageHeaderView, entity.getIcon(), null, null, DisplayUtils.getScreenSize().x, true, true);
            loadImage(mHeaderImageView, entity.getIcon(), imageTarget, null, DisplayUtils.dpToPx(80), false, false);
            mHeaderImageView.setVisibility(View.VISIBLE);
            mImageHeaderView.setVisibility(View.VISIBLE);
        } else {
            loadImage(mHeaderImageView, null, imageTarget, null, DisplayUtils.dpToPx(80), false, false);
            loadImage(mImageHeaderView, null, null, null, DisplayUtils.getScreenSize().x, false, false);
            mImageHeaderView.setVisibility(View.VISIBLE);
            mHeaderImageView.setVisibility(View.VISIBLE);
            mHeaderImageView.setColorFilter(getResources().getColor(R.color.ge_profile_text_header_color_reference));
        }
    }

    /**
     * With a URL, lowquality selects a blur transform; otherwise it uses an 80dp circle crop.
     * Without a URL, the guest avatar drawable loads through the application-context Picasso, and
     * mImageHeaderView is filled with a background-colored pixel whatever target was passed. The
     * result goes to callback when one is given, otherwise into target only when there is a URL.
     */
    @SuppressWarnings("deprecation")
    private void loadImage(
        ImageView target,
        String url,
        Target callback,
        Animator animator,
        final int width,
        boolean showOnError,
        boolean lowquality
    ) {
        boolean hasUrl = !TextUtils.isEmpty(url);
        if (animator != null) {
            animator.start();
        }

        RequestCreator creator;
        if (hasUrl) {
            if (lowquality) {
                creator = ImageLoader
                    .load(getContext(), url)
                    .transform(new BlurTransformation());
            } else {
                creator = ImageLoader
                    .load(getContext(), url)
                    .transform(new CircleTransformation(0))
                    .centerCrop()
                    .resize(DisplayUtils.dpToPx(80), DisplayUtils.dpToPx(80));
            }
        } else {
            creator = ImageLoader
                .getPicasso(Application.getInstance().getApplicationContext())
                .load(R.drawable.ic_avatar_guest_holo_dark)
                .transform(new CircleTransformation(0))
                .centerCrop();
            // Fill the header image with the background color
            final Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            b.eraseColor(getResources().getColor(R.color.ge_profile_background_header_color_reference));
            mImageHeaderView.setImageBitmap(b);
            mImageHeaderView.setVisibility(View.VISIBLE);
            mHeaderImageView.setVisibility(View.VISIBLE);
        }

        // A positive width overrides the earlier resize with a width-by-width square. For example,
        // the avatar asks for dpToPx(80) again, and the backdrop gets a screen-width square. fit()
        // is used only when there is neither a width nor a callback, because fit needs a target
        // view to measure.
        if (width > 0) {
            creator.resize(width, width).centerCrop();
        } else if (callback == null) {
            creator.fit().centerCrop();
        }

        if (callback != null) {
            creator.into(callback);
        } else if (hasUrl) {
            creator.into(target);
        }

        // Turning GONE into INVISIBLE keeps the view in this class's measure, layout and draw
        // passes, which skip only GONE children.
        if (showOnError) {
            target.setVisibility(View.VISIBLE);
        } else if (target.getVisibility() == View.GONE) {
            target.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Kept in a final field because Picasso holds Targets weakly; a Target referenced nowhere else
     * could be collected before the load finishes.
     */
    private final Target imageTarget = new Target() {

        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            // The decoded bitmap is wrapped in a circle drawable with the header text color,
            // instead of being set directly on the ImageView.
            final CircleImageDrawable circleImageDrawable =
                new CircleImageDrawable(
                        getContext(),
                    bitmap,
                    getResources().getColor(R.color.ge_profile_text_header_color_reference)
                );
            mHeaderImageView.setImageDrawable(circleImageDrawable);
            mHeaderImageView.setVisibility(View.VISIBLE);
            mImageHeaderView.setVisibility(View.VISIBLE);
            // The Handler binds to the current thread's looper, and Picasso calls Target methods
            // on the main thread, so both images are invalidated after this callback returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mHeaderImageView.invalidate();
                    mImageHeaderView.invalidate();
                }
            });
        }

        // On failure, the avatar keeps whatever drawable it already had.
        @Override
        public void onBitmapFailed(Drawable drawable) {
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
        }
    };

    public LnsEntity getEntity() {
        return entity;
    }

    /**
     * Cancelling the opposite animator first stops two animators from writing currentRatio at
     * once; show then restarts from 0.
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
     * Runs only on a change from faded to shown; the animator may be null if no title has ever
     * been bound.
     */
    private void fadeInTitle() {
        if (!titleFaded) {
            return;
        }
        titleFaded = false;
        if (titleAnimator != null) {
            titleAnimator.start();
        }
    }

    /**
     * cancel stops the animator at its current alpha; nothing here sets the span alpha back to 0.
     */
    private void fadeOutTitle() {
        if (titleFaded) {
            return;
        }
        titleFaded = true;
        if (titleAnimator != null) {
            titleAnimator.cancel();
        }
    }

    /**
     * A GONE backdrop counts as zero height.
     */
    private int getImageHeaderHeight() {
        return (mImageHeaderView.getVisibility() != View.GONE)
                ? mImageHeaderView.getHeight()
                : 0;
    }

    /**
     * The lower bound lets the header scroll up by at most its height minus the action strip, so
     * the actions stay on screen. For example, height 600 and actions 100 give -500, and -700 is
     * clamped to -500. The header collapses once the offset passes the backdrop's height (400 tall
     * and -450 collapses); otherwise it expands and the title fades out.
     */
    public void setCurrentTranslationY(int translationY) {
        this.translationY = Math.max(translationY, -(getMeasuredHeight() - mActionsContainer.getMeasuredHeight()));
        if (getImageHeaderHeight() + this.translationY < 0) {
            collapse();
            if (mImageHeaderView.getVisibility() == View.GONE && this.translationY >= 0) {
                fadeOutTitle();
            } else {
                fadeInTitle();
            }
        } else {
            expand();
            fadeOutTitle();
        }
        // Before ICS, the offset is applied as a top margin instead, which requires the parent to
        // be a FrameLayout and needs a parent relayout.
        if (DeviceUtils.isIcsOrLater()) {
            setTranslationY(this.translationY);
            invalidate();
        } else {
            final FrameLayout.LayoutParams lp
                    = (FrameLayout.LayoutParams) getLayoutParams();
            lp.gravity = Gravity.TOP;
            lp.topMargin = this.translationY;
            getParent().requestLayout();
        }
    }

    public float getCurrentRatio() {
        return currentRatio;
    }

    /**
     * Called on each animator frame, so the view is invalidated every time.
     */
    public void setCurrentRatio(float currentRatio) {
        this.currentRatio = currentRatio;
        invalidate();
    }

    /**
     * The width is taken from the spec size. The height is the backdrop's measured height plus the
     * actions' measured height and vertical margins; for example, 400 + 120 + 8 + 8 = 536. The
     * title, description and avatar are measured but add nothing to the height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        final int paddingVertical = getPaddingTop() + getPaddingBottom();

        // Before bind, the view takes zero height and measures no children.
        if (entity == null) {
            setMeasuredDimension(widthSize, 0);
            return;
        }

        if (mImageHeaderView.getVisibility() != View.GONE) {
            measureChild(mImageHeaderView, widthMeasureSpec, heightMeasureSpec);
        }

        if (mHeaderImageView.getVisibility() != View.GONE) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mHeaderImageView.getLayoutParams();
            measureChild(mHeaderImageView, widthMeasureSpec, heightMeasureSpec);

            final int childHorizontalSpace = layoutParams.leftMargin + layoutParams.rightMargin;

            mImageHeaderView.getVisibility();
        }

        if (mTitleView.getVisibility() != View.GONE) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mTitleView.getLayoutParams();
            measureChild(mTitleView, widthMeasureSpec, heightMeasureSpec);

            if (mDescriptionView.getVisibility() == View.GONE) {
                if (mActionsContainer.getVisibility() != View.GONE) {
                } else {
                }
            }
        }

        if (mDescriptionView.getVisibility() != View.GONE) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mDescriptionView.getLayoutParams();
            measureChild(mDescriptionView, widthMeasureSpec, heightMeasureSpec);
        }

        int headerHeight = mImageHeaderView.getMeasuredHeight();

        if (mActionsContainer.getVisibility() != View.GONE) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mActionsContainer.getLayoutParams();
            measureChild(mActionsContainer, widthMeasureSpec, heightMeasureSpec);
            headerHeight += mActionsContainer.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
        }

        setMeasuredDimension(widthSize, headerHeight);
    }

    /**
     * The backdrop sits at the top, the avatar starts 25 pixels below layoutOffset, and the title
     * and description stack below it. The action strip is pinned to the bottom edge inside its
     * margins.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions are recomputed on every layout pass.
        t = layoutOffset;

        if (mImageHeaderView.getVisibility() != View.GONE) {
            mImageHeaderView.layout(l, t - layoutOffset, r, mImageHeaderView.getMeasuredHeight());
        }
        // A fixed pixel gap that is not scaled by screen density.
        t += 25;

        if (mHeaderImageView.getVisibility() != View.GONE) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mHeaderImageView.getLayoutParams();
            mHeaderImageView.layout(l, t, r, t + mHeaderImageView.getMeasuredHeight());
            t += mHeaderImageView.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
        }

        if (mTitleView.getVisibility() != View.GONE) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mHeaderImageView.getLayoutParams();
            // The title and the description both take the backdrop's measured height as their
            // bottom edge.
            mTitleView.layout(l, t, r, mImageHeaderView.getMeasuredHeight());
            t += mTitleView.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
        }

        if (mDescriptionView.getVisibility() != View.GONE) {
            mDescriptionView.layout(l, t, r, mImageHeaderView.getMeasuredHeight());
        }

        // Anchoring the actions to the bottom matches the clamp in setCurrentTranslationY, which
        // keeps exactly this strip visible.
        if (mActionsContainer.getVisibility() != View.GONE) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mActionsContainer.getLayoutParams();
            mActionsContainer.layout(
                l + layoutParams.leftMargin,
                getMeasuredHeight() - layoutParams.bottomMargin - mActionsContainer.getMeasuredHeight(),
                r - layoutParams.rightMargin,
                getMeasuredHeight() - layoutParams.bottomMargin
            );
        }
    }

    /**
     * Without an entity, no children are drawn, although View.draw still paints the background.
     * The avatar is drawn last so it paints over the backdrop and text.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (entity == null) {
            return;
        }

        final long drawingTime = getDrawingTime();

        if (mImageHeaderView.getVisibility() != View.GONE) {
            drawChild(canvas, mImageHeaderView, drawingTime);
        }

        if (mTitleView.getVisibility() != View.GONE) {
            drawChild(canvas, mTitleView, drawingTime);
        }

        if (mDescriptionView.getVisibility() != View.GONE) {
            drawChild(canvas, mDescriptionView, drawingTime);
        }

        if (mActionsContainer.getVisibility() != View.GONE) {
            drawChild(canvas, mActionsContainer, drawingTime);
        }

        if (mHeaderImageView.getVisibility() != View.GONE) {
            drawChild(canvas, mHeaderImageView, drawingTime);
        }
    }

    /**
     * Receives the old size before the new size, matching the order used in onSizeChanged.
     */
    public interface OnSizeChangedListener {
        void onHeaderSizeChanged(ProfileHeaderView view, int oldw, int oldh, int w, int h);
    }
}

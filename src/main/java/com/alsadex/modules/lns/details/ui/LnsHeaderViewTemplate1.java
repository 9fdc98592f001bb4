/*
 * Lays out a header with its own measure, layout and draw passes: a header image, an optional
 * title image, title and description text beside it, and an action row pinned to the bottom.
 * populateActions fills the scrollable action row with one view per action, giving each a width
 * based on the screen width. onLayout stores the text block's top in actionsOffset, and
 * isCollapsed compares that value with the action bar height. initViews must run before
 * populateActions or applyTheme, since both use the action container it looks up. A null entity
 * gives the view zero height and it draws nothing.
 */
package com.alsadex.modules.lns.details.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.common.ui.views.textviews.TargetTextView;
import com.alsadex.goomeo.R;
import com.alsadex.modules.lns.details.actions.BaseLnsAction;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.DisplayUtils;

public class LnsHeaderViewTemplate1 extends LnsHeaderView {

    /**
     * These three are set only in initViews and stay null before it runs.
     */
    private ScrollableHorizontalLinearLayout scrollContainer;
    private LinearLayout actionContainer;
    private HorizontalScrollView scrollView;

    public LnsHeaderViewTemplate1(final Context context) {
        super(context);
    }

    @Override
    protected TextView createActionView(final ViewGroup parent) {
        return createTemplateActionView(parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_lns_header_template_1;
    }

    @Override
    protected Drawable createHeaderDrawable(final Bitmap bitmap) {
        // Wraps the bitmap as it is, using this view's resources for density.
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    protected void initViews(final Context context) {
        // Runs the base setup first; the inner action row and the scroll view are then taken from
        // the scroll container rather than looked up by id.
        super.initViews(context);

        scrollContainer = (ScrollableHorizontalLinearLayout) findViewById(R.id.lns_details_actions_container);
        actionContainer = scrollContainer.getActionContainer();
        scrollView = scrollContainer.getHorizontalScrollView();
    }

    protected TargetTextView createTemplateActionView(final ViewGroup parent) {
        return (TargetTextView) inflater.inflate(R.layout.widget_textview_lns_details_action_template_1, parent, false);
    }

    @Override
    public void applyTheme() {
        // Title and description are white whatever the theme colours are.
        titleView.setTextColor(Color.WHITE);
        descriptionView.setTextColor(Color.WHITE);

        // The overlay is a solid fill in the theme's default colour, and the view's own background
        // is cleared.
        overlayDrawable = new ColorDrawable(theme.getDefaultColor());
        setBackgroundColor(Color.TRANSPARENT);

        // Recolours the existing action views by child index, so they keep the alternating colours
        // that populateActions gave them.
        applyTextColor(actionContainer);

        onThemeApplied();

        // Without a top bar the action bar takes the theme colour; with one, the top bar's title
        // is cleared.
        if (topBar == null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(theme.getDefaultColor()));
        } else {
            setTopBarTitle("", false);
        }
    }

    @Override
    public void applyTextColor(final View view) {
        applyTextColorRecursive(view, 0);
    }

    /**
     * The index is the view's position within its direct parent, not a count over the whole tree,
     * so each nested group starts again at 0. A TextView passed in directly gets the colour for
     * index 0.
     */
    private void applyTextColorRecursive(final View view, final int index) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(getActionTextColor(index));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applyTextColorRecursive(((ViewGroup) view).getChildAt(i), i);
            }
        }
    }

    @Override
    public void populateActions() {
        // The row is cleared on every call, so populating again doesn't add a second set of views.
        actionContainer.removeAllViews();

        if (CollectionUtils.isEmptyCollection(actions)) {
            actionsLayout.setVisibility(View.GONE);
        } else {
            actionsLayout.setVisibility(View.VISIBLE);

            final int actionWidth;
            // Up to three actions share the screen width equally; more take 30% each and the row
            // scrolls. For example, on a 1080 px screen, 2 actions get 540 px each, while 5 get
            // 324 px each, 1620 px in total.
            if (actions.size() > 3) {
                actionWidth = (int) (DeviceUtils.getScreenWidth() * 0.3);
            } else {
                actionWidth = DeviceUtils.getScreenWidth() / actions.size();
            }

            // The scroll container gets the same list and width as the views built below.
            scrollContainer.setItems(actions, actionWidth);

            for (int i = 0; i < actions.size(); ++i) {
                final BaseLnsAction action = actions.get(i);
                final TargetTextView actionView = createTemplateActionView(actionContainer);
                // The view was inflated against actionContainer without being attached, so its
                // layout params are that LinearLayout's type, which the cast relies on.
                final LinearLayout.LayoutParams actionLp = (LinearLayout.LayoutParams) actionView.getLayoutParams();

                actionLp.width = actionWidth;

                actionView.setTextColor(getActionTextColor(i));
                actionView.setBackgroundColor(getActionBackgroundColor(i));
                actionView.setIconColor(getActionBackgroundColor(i));
                actionView.setCircleColor(getActionTextColor(i));

                // The action keeps a reference to its view, so it can update that view later.
                action.setView(actionView);
                final int actionIconRes = action.getIconRes();
                // An icon resource of 0 means the action has no icon, and none is set.
                if (actionIconRes != 0) {
                    actionView.setIconResource(getContext(), actionIconRes, 0);
                }
                actionView.setText(action.getLabel());

                actionContainer.addView(actionView, actionLp);
            }
        }
    }

    @Override
    protected void onThemeApplied() {
        final ColorDrawable headerOverlay;
        // The top bar's title background is used unless its colour is transparent; then the theme
        // colour is the fallback.
        if (topBar != null && topBar.getLnsTitleBackground().getColor() != Color.TRANSPARENT) {
            headerOverlay = topBar.getLnsTitleBackground();
        } else {
            headerOverlay = new ColorDrawable(theme.getDefaultColor());
        }
        if (topBar != null) {
            topBar.setBackground(headerOverlay);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int totalHeight = getPaddingTop() + getPaddingBottom();
        int headerHeight;
        int bottomContentHeight;

        // With no entity the header takes the full width and zero height; dispatchDraw also draws
        // nothing in this case.
        if (entity == null) {
            setMeasuredDimension(totalWidth, 0);
            return;
        }

        if (headerImageView.getVisibility() != GONE) {
            measureChild(headerImageView, widthMeasureSpec, heightMeasureSpec);
        }

        // The text column is narrowed by the title image and its side margins. For example, 1080
        // px total, a 200 px image and 16 px margins on each side leave 848 px.
        int titleContentWidth = totalWidth;
        int topContentHeight = 0;

        if (titleImageView.getVisibility() != GONE) {
            ViewGroup.MarginLayoutParams titleImageLayoutParams = (ViewGroup.MarginLayoutParams) titleImageView.getLayoutParams();
            measureChild(titleImageView, widthMeasureSpec, heightMeasureSpec);
            titleContentWidth = totalWidth - titleImageView.getMeasuredWidth() - titleImageLayoutParams.leftMargin
                    - titleImageLayoutParams.rightMargin;

            // The title image counts toward the content height only when there is no header image
            // to size the header.
            if (headerImageView.getVisibility() == GONE) {
                topContentHeight = titleImageView.getMeasuredHeight() + titleImageLayoutParams.topMargin
                        + titleImageLayoutParams.bottomMargin;
            }
        }

        bottomContentHeight = 0;
        if (titleView.getVisibility() != GONE) {
            final ViewGroup.MarginLayoutParams titleLayoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            // AT_MOST lets the title wrap within the column but not spread past it.
            final int titleWidthMeasureSpec = MeasureSpec
                    .makeMeasureSpec(titleContentWidth - titleLayoutParams.leftMargin - titleLayoutParams.rightMargin, MeasureSpec.AT_MOST);
            measureChild(titleView, titleWidthMeasureSpec, heightMeasureSpec);
            bottomContentHeight = titleView.getMeasuredHeight() + titleLayoutParams.topMargin + titleLayoutParams.bottomMargin;

            // An 8 dp gap follows whichever text block comes last when nothing else is below it.
            if (descriptionView.getVisibility() == GONE && actionsLayout.getVisibility() == GONE) {
                bottomContentHeight += DisplayUtils.dpToPx(8);
            }
        }

        if (descriptionView.getVisibility() != GONE) {
            final ViewGroup.MarginLayoutParams descriptionLayoutParams = (ViewGroup.MarginLayoutParams) descriptionView.getLayoutParams();
            final int descWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    titleContentWidth - descriptionLayoutParams.leftMargin - descriptionLayoutParams.rightMargin,
                    MeasureSpec.AT_MOST);
            measureChild(descriptionView, descWidthMeasureSpec, heightMeasureSpec);
            bottomContentHeight += descriptionView.getMeasuredHeight() + descriptionLayoutParams.topMargin
                    + descriptionLayoutParams.bottomMargin;

            if (actionsLayout.getVisibility() == GONE) {
                bottomContentHeight += DisplayUtils.dpToPx(8);
            }
        }

        // Both branches add the action bar height, the taller of the two content heights and the
        // list padding; with a header image, the header is also at least as tall as the image. For
        // example, a 168 px bar, 300 px of content and 24 px of padding give 492 px, raised to 600
        // px under a 600 px image.
        if (headerImageView.getVisibility() == GONE) {
            headerHeight = actionBarHeight + Math.max(topContentHeight, bottomContentHeight) + (int) getResources()
                    .getDimension(R.dimen.list_item_padding_top_bottom);
        } else {
            headerHeight = actionBarHeight + Math.max(topContentHeight, bottomContentHeight) + (int) getResources()
                    .getDimension(R.dimen.list_item_padding_top_bottom);
            headerHeight = Math.max(headerImageView.getMeasuredHeight(), headerHeight);
        }

        totalHeight += headerHeight;
        if (actionsLayout.getVisibility() != GONE) {
            final ViewGroup.MarginLayoutParams actionParams = (ViewGroup.MarginLayoutParams) actionsLayout.getLayoutParams();
            measureChild(actionsLayout, widthMeasureSpec, heightMeasureSpec);
            // The action row adds its measured height and vertical margins below the header part.
            totalHeight += actionsLayout.getMeasuredHeight() + actionParams.topMargin + actionParams.bottomMargin;

            // A wide action row widens this view only as far as the offered width allows; past it
            // the row scrolls.
            totalWidth = resolveSize(Math.max(totalWidth, actionContainer.getMeasuredWidth()), widthMeasureSpec);
        }

        setMeasuredDimension(totalWidth, totalHeight);
    }

    /**
     * The top of the title block, in this view's coordinates, set by onLayout and read by
     * isCollapsed.
     */
    private int actionsOffset;

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // Positions are recomputed on every layout pass, so children are placed again even when
        // the bounds stay the same.
        int topContentHeight = 0;

        if (titleImageView.getVisibility() != GONE) {
            final ViewGroup.MarginLayoutParams titleImageLayoutParams = (ViewGroup.MarginLayoutParams) titleImageView.getLayoutParams();
            topContentHeight = titleImageView.getMeasuredHeight() + titleImageLayoutParams.topMargin + titleImageLayoutParams.bottomMargin;
        }

        int titleHeight = 0;
        if (titleView.getVisibility() != GONE) {
            final ViewGroup.MarginLayoutParams titleLayoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            titleHeight = titleView.getMeasuredHeight() + titleLayoutParams.topMargin + titleLayoutParams.bottomMargin;
        }

        int bottomContentHeight = titleHeight;
        if (descriptionView.getVisibility() != GONE) {
            final ViewGroup.MarginLayoutParams descriptionLayoutParams = (ViewGroup.MarginLayoutParams) descriptionView.getLayoutParams();
            bottomContentHeight += descriptionView.getMeasuredHeight() + descriptionLayoutParams.topMargin + descriptionLayoutParams.bottomMargin;
        }

        // Layout adds the list padding to the text block height itself, where measuring added it
        // to the header height; the totals match.
        bottomContentHeight += (int) getResources().getDimension(R.dimen.list_item_padding_top_bottom);

        if (headerImageView.getVisibility() != GONE) {
            // When the content doesn't fit between the action bar and the image's bottom, the
            // image is stretched and the content starts right under the action bar. Otherwise the
            // content's bottom lines up with the image's bottom. For example, with a 600 px image,
            // a 168 px bar and 300 px of content: 300 ≤ 432, so the content starts at 300.
            if (Math.max(topContentHeight, bottomContentHeight) > (headerImageView.getMeasuredHeight() - actionBarHeight)) {
                final int headerHeight = actionBarHeight + Math.max(headerImageView.getMeasuredHeight(),
                        Math.max(topContentHeight, bottomContentHeight));

                headerImageView.layout(l, 0, r, headerHeight);

                actionsOffset = actionBarHeight;
            } else {
                headerImageView.layout(l, 0, r, headerImageView.getMeasuredHeight());

                actionsOffset = headerImageView.getMeasuredHeight() - Math.max(topContentHeight, bottomContentHeight);
            }
        } else {
            // Without a header image the text block sits directly under the action bar.
            headerImageView.layout(l, 0, r, headerImageView.getMeasuredHeight());

            actionsOffset = actionBarHeight;
        }

        // This is the horizontal start of the text, which moves to the title image's right edge
        // when that image is shown.
        int offset = l;
        if (titleImageView.getVisibility() != GONE) {
            final ViewGroup.MarginLayoutParams titleImageLayoutParams = (ViewGroup.MarginLayoutParams) titleImageView.getLayoutParams();
            final int titleImageTop = actionsOffset + titleImageLayoutParams.topMargin;
            final int titleImageRight = titleImageLayoutParams.leftMargin + titleImageView.getMeasuredWidth();
            final int titleImageBottom = actionsOffset + titleImageLayoutParams.topMargin + titleImageView.getMeasuredHeight();

            offset = titleImageRight;
            titleImageView.layout(titleImageLayoutParams.leftMargin, titleImageTop, titleImageRight, titleImageBottom);
        }

        if (titleView.getVisibility() != GONE) {
            final ViewGroup.MarginLayoutParams titleLayoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();

            titleView.layout(
                    offset + titleLayoutParams.leftMargin,
                    actionsOffset + titleLayoutParams.topMargin,
                    offset + titleLayoutParams.leftMargin + titleView.getMeasuredWidth(),
                    actionsOffset + titleLayoutParams.topMargin + titleView.getMeasuredHeight());
        }

        if (descriptionView.getVisibility() != GONE) {
            final ViewGroup.MarginLayoutParams descriptionLayoutParams = (ViewGroup.MarginLayoutParams) descriptionView.getLayoutParams();

            descriptionView.layout(
                    offset + descriptionLayoutParams.leftMargin,
                    actionsOffset + titleHeight + descriptionLayoutParams.topMargin,
                    offset + descriptionLayoutParams.leftMargin + descriptionView.getMeasuredWidth(),
                    actionsOffset + titleHeight + descriptionLayoutParams.topMargin + descriptionView.getMeasuredHeight());
        }

        if (actionsLayout.getVisibility() != GONE) {
            final ViewGroup.MarginLayoutParams actionParams = (ViewGroup.MarginLayoutParams) actionsLayout.getLayoutParams();
            // The action row is pinned to the bottom of the measured height, inset by its margins.
            actionsLayout.layout(
                    l + actionParams.leftMargin,
                    getMeasuredHeight() - actionParams.bottomMargin - actionsLayout.getMeasuredHeight(),
                    r - actionParams.rightMargin,
                    getMeasuredHeight() - actionParams.bottomMargin);
        }
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // Children are drawn in a fixed order; the title image is drawn last, so it sits on top of
        // the header image and the action row.
        if (entity == null) {
            return;
        }

        final long t = getDrawingTime();

        if (headerImageView.getVisibility() != GONE) {
            drawChild(canvas, headerImageView, t);
        }

        if (titleView.getVisibility() != GONE) {
            drawChild(canvas, titleView, t);
        }

        if (descriptionView.getVisibility() != GONE) {
            drawChild(canvas, descriptionView, t);
        }

        if (actionsLayout.getVisibility() != GONE) {
            drawChild(canvas, actionsLayout, t);
        }

        if (titleImageView.getVisibility() != GONE) {
            drawChild(canvas, titleImageView, t);
        }
    }

    @Override
    protected boolean isCollapsed() {
        // Collapsed once the text block's top, shifted by scrollY, passes above the action bar's
        // bottom. For example, with actionsOffset 300 and actionBarHeight 168, this is true when
        // scrollY is below -132.
        return actionsOffset + scrollY < actionBarHeight;
    }
}

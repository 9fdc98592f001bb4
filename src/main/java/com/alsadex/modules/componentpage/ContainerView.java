/*
 * Shows one container as a FrameLayout holding a background layer with a horizontal row of
 * components above it. After construction it waits for the first layout with a real size, then
 * asks BackgroundHelper to load every background. When the last one reports in,
 * onBackgroundChanged shows the first layer and, if the container has a rotation setting, hands
 * transitions to PageTransition. The currentIndex field, -1 before any background is shown,
 * carries the shown layer across those callbacks.
 */
package com.alsadex.modules.componentpage;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.models.BackgroundItem;
import com.alsadex.models.Component;
import com.alsadex.models.Container;
import com.alsadex.utils.MarginParser;
import com.alsadex.utils.BorderDrawable;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.ColorUtils;

import java.util.List;

public class ContainerView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener,
        BackgroundHelper.BackgroundListener, PageTransition.TransitionListener {
    /**
     * Index of the background layer now shown; -1 means none yet, and it is reset to -1 each time
     * loading completes.
     */
    private int currentIndex = -1;

    private LinearLayout componentsLayout;
    private FrameLayout backgroundLayout;

    private Activity activity;
    private ComponentPageFragment fragment;
    private Container container;
    private boolean interactive;

    /**
     * Size seen at the last background load; both start at 0, so the first layout with a positive
     * size triggers loading.
     */
    private int lastHeight;
    private int lastWidth;

    private List<BackgroundItem> backgrounds;

    public ContainerView(Activity activity, ComponentPageFragment fragment, Container container,
                         boolean interactive) {
        super(activity);

        this.activity = activity;
        this.fragment = fragment;
        this.container = container;
        this.interactive = interactive;

        if (container.getBg() != null) {
            backgrounds = this.container.getBg().getBackgroundItemList();
        }

        setupLayout();
    }

    public ContainerView(Context context) {
        super(context);

    }

    private void setupLayout() {
        String margin = "0";
        if (!TextUtils.isEmpty(container.getMargin())) {
            margin = container.getMargin();
        }

        MarginParser parser = new MarginParser(margin, ",");

        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        p.topMargin = parser.getTop();
        p.rightMargin = parser.getRight();
        p.bottomMargin = parser.getBottom();
        p.leftMargin = parser.getLeft();

        setLayoutParams(p);

        BorderDrawable background = new BorderDrawable(container);

        ColorDrawable borderColor = null;
        if (container.getBorder_color() != null) {
            borderColor = new ColorDrawable(ColorUtils.parseOpaqueColor(container.getBorder_color(), 0));
        }

        // Align the background alpha with the alpha of the border color
        if (borderColor != null) {
            background.setAlpha(borderColor.getAlpha());
        } else {
            background.setAlpha(0);
        }

        background.applyTo(this);

        // The background layer is added before the components, so the FrameLayout draws the
        // components on top of it.
        setupBackground();
        setupComponents();

        // Backgrounds need the measured size for image resizing, so loading waits for
        // onGlobalLayout.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void setupBackground() {

        if (!CollectionUtils.isEmptyCollection(backgrounds)) {
            backgroundLayout = new FrameLayout(activity);

            BackgroundHelper.populateImageViews(activity, backgroundLayout, backgrounds.size(), true,
                    ImageView.ScaleType.CENTER_CROP);

            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(backgroundLayout, p);
        }

    }

    /**
     * Called with init true by BackgroundHelper when the last background finishes, and with false
     * from onDone for later steps. With a rotation, PageTransition.computeIndex picks the next
     * index from the old one and the background count. On the first step the old index is -1, so
     * getChildAt(-1) returns null and fromView is null.
     */
    @Override
    public void onBackgroundChanged(boolean init) {
        if (init) {
            currentIndex = -1;
        }

        boolean hasBgRotation = container.getBg() != null && container.getBg().getRotation() != null;
        if (hasBgRotation) {
            int currentIndex = this.currentIndex;
            this.currentIndex = PageTransition.computeIndex(currentIndex, container.getBg().getRotation(),
                    backgrounds.size(), init);

            // Switch to the next background
            BackgroundItem bgItem = backgrounds.get(this.currentIndex);
            if (bgItem != null) {
                boolean firstTransition = currentIndex == -1;
                View fromView = backgroundLayout.getChildAt(currentIndex);
                View toView = backgroundLayout.getChildAt(this.currentIndex);

                PageTransition.applyTransition(this, firstTransition, bgItem, fromView, toView);
            }
        } else {
            // Show the first background only
            backgroundLayout.getChildAt(0).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Adds one ComponentFrameLayout per component, in list order, to a horizontal LinearLayout,
     * and each frame's weight splits the row width. An empty or missing component list adds no row
     * at all.
     */
    private void setupComponents() {
        if (!CollectionUtils.isEmptyCollection(container.getComponentList())) {
            componentsLayout = new LinearLayout(activity);
            componentsLayout.setOrientation(LinearLayout.HORIZONTAL);

            ComponentFrameLayout view;
            Component comp;
            for (int i = 0; i < container.getComponentList().size(); i++) {
                comp = container.getComponentList().get(i);
                view = new ComponentFrameLayout(activity, fragment, comp, interactive);
                componentsLayout.addView(view);
            }

            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(componentsLayout, p);
        }
    }

    /**
     * A single background with no delay needs no timer, so nothing is scheduled and that
     * background stays.
     */
    @Override
    public void onDoneDelayed(long delay) {
        if (backgrounds.size() > 1 || delay > 0) {
            // Schedule a rotation when there is more than one background or a start delay
            PageTransition.scheduleDone(activity, this, delay);
        }
    }

    @Override
    public void onDone() {
        // Move on to the next background
        onBackgroundChanged(false);
    }

    /**
     * Runs on every layout pass until it removes itself. Both width and height must be positive
     * and must each differ from the last loaded size. Once loading starts the listener is removed,
     * so backgrounds load once per view. With no backgrounds it removes itself on the first pass.
     */
    @Override
    public void onGlobalLayout() {
        if (!CollectionUtils.isEmptyCollection(backgrounds)) {
            // When there are components, waits until they have been laid out with a non-zero size
            // before reading the background layout's size.
            if (componentsLayout == null || (componentsLayout.getWidth() > 0
                    && componentsLayout.getHeight() > 0)) {
                int width = backgroundLayout.getWidth();
                int height = backgroundLayout.getHeight();

                if (width != lastWidth && width > 0 && height != lastHeight && height > 0) {
                    lastHeight = height;
                    lastWidth = width;

                    BackgroundHelper.loadBackgrounds(activity, this, backgroundLayout, backgrounds, backgroundLayout.getHeight());

                    // removeGlobalOnLayoutListener is the name used before API 16 (Jelly Bean);
                    // removeOnGlobalLayoutListener replaces it from that level on.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}

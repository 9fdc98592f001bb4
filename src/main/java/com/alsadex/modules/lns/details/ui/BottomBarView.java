/*
 * Shows up to three action buttons in a horizontal row, taking the row's theme from the view's
 * styleable attributes at construction. setActions stores the list and binds one slot per entry;
 * slots past the list size, and slots whose entry is null, are hidden. The whole bar is hidden
 * when the list is null or empty. Button colours come from the theme set by setValues or
 * bindDesign, overridden per index by the design sheet's colours. Colours are read only while
 * binding, so bindDesign takes effect on the next setActions call or inflation, not at once.
 * performActionsOfType refreshes the stored actions whose type matches.
 */
package com.alsadex.modules.lns.details.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;

import com.alsadex.goomeo.R;
import com.alsadex.AppAttrs;
import com.alsadex.common.ui.views.textviews.TargetTextView;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.button.theme.LnsTile;
import com.alsadex.models.DesignSheetLns;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.lns.details.actions.BaseLnsAction;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.ColorUtils;

import java.util.List;

public class BottomBarView extends LinearLayout {

    /**
     * Becomes true only in onFinishInflate, once the three slot views have been found. Until then
     * refreshActions returns early, because the slot fields are still null.
     */
    private boolean initialized = false;

    private TargetTextView action1;
    private TargetTextView action2;
    private TargetTextView action3;

    private ButtonTheme theme;
    private DesignSheetLns designSheet;

    /**
     * Null or empty hides the whole bar; only the first three entries are shown.
     */
    private List<BaseLnsAction> actions;

    public BottomBarView(final Context context) {
        this(context, null);
    }

    public BottomBarView(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public BottomBarView(final Context context, final AttributeSet attrs, final int defStyle) {
        // The themed context has to exist before the superclass constructor runs, so it comes from
        // a static helper; instance methods can't be called before super.
        super(resolveThemedContext(context, attrs, defStyle), attrs, defStyle);

        this.configureOrientation(getContext());
    }

    // Wraps the context in the theme given by the view's first styleable attribute, if any.
    private static Context resolveThemedContext(final Context context, final AttributeSet attrs, final int defStyle) {
        // Index 0 is the first entry of the styleable array; 0 as the resource id means no theme
        // was given, and the caller's context is kept.
        final TypedArray a = context.obtainStyledAttributes(attrs, AppAttrs.StyleableIds.BottomBarView, defStyle, 0);
        final int titleAppearance = a.getResourceId(0, 0);
        Context dest = context;
        if (titleAppearance != 0) {
            dest = new ContextThemeWrapper(context, titleAppearance);
        }
        // The resource id was already copied out, so the array can be recycled before the wrapper
        // is returned.
        a.recycle();
        return dest;
    }


    private void configureOrientation(final Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        action1 = (TargetTextView) findViewById(com.alsadex.goomeo.R.id.bottom_bar_action1);
        action2 = (TargetTextView) findViewById(com.alsadex.goomeo.R.id.bottom_bar_action2);
        action3 = (TargetTextView) findViewById(com.alsadex.goomeo.R.id.bottom_bar_action3);

        // All slots start hidden, so a slot that is never bound stays out of the row.
        action1.setVisibility(View.GONE);
        action2.setVisibility(View.GONE);
        action3.setVisibility(View.GONE);

        initialized = true;

        // Replays any setActions call made before inflation finished, when the early return
        // skipped the binding.
        refreshActions();
    }

    public void setActions(final List<BaseLnsAction> actions) {
        this.actions = actions;

        refreshActions();
    }

    /**
     * The design sheet is replaced only when the tile is non-null; a null tile clears the theme
     * but keeps the previous sheet. Nothing is rebound here.
     */
    public void bindDesign(final LnsTile button, final LnsEntity lns) {
        if (button != null) {
            designSheet = button.getSheetDesign(lns);
        }
        setValues(button);
    }

    public void setValues(final ButtonTheme theme) {
        this.theme = theme;
    }

    /**
     * Slots past the list size are hidden, so going from three actions to one hides the second
     * and third.
     */
    private void refreshActions() {
        if (!initialized) {
            return;
        }

        if (CollectionUtils.isEmptyCollection(actions)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // A non-empty list always has at least one entry, so the first slot has no hide
            // branch.
            if (actions.size() >= 1) {
                bindAction(action1, 0);

            }
            if (actions.size() >= 2) {
                bindAction(action2, 1);
            } else {
                action2.setVisibility(View.GONE);
            }
            if (actions.size() >= 3) {
                bindAction(action3, 2);
            } else {
                action3.setVisibility(View.GONE);
            }
        }
    }

    private void bindAction(final TargetTextView actionView, final int idx) {
        final BaseLnsAction action = actions.get(idx);
        if (action == null) {
            actionView.setVisibility(View.GONE);
        } else {
            // The icon takes the background colour and the circle takes the text colour, so the
            // icon stands out against its circle.
            actionView.setIconColor(backgroundColorFor(idx));
            actionView.setCircleColor(textColorFor(idx));
            actionView.setVisibility(View.VISIBLE);
            actionView.setTextColor(textColorFor(idx));
            actionView.setBackgroundColor(backgroundColorFor(idx));

            // The action fills in its own content after the colours are applied.
            action.bindView(actionView);
        }
    }

    /**
     * Matches each action's type by exact string equality and refreshes only those; a null list
     * does nothing.
     */
    public void performActionsOfType(final String type) {
        if (actions == null) {
            return;
        }

        for (final BaseLnsAction action : actions) {
            if (type.equals(action.getAction().getType())) {
                action.refresh();
            }
        }
    }

    /**
     * Starts at 0, is replaced by the theme's accent colour, then by the design sheet colour,
     * which is parsed with the previous value as its fallback. Indexes are zero-based, so indexes
     * 0 and 2 (the first and third buttons) read the "Odd" key and index 1 reads the "Ev" key.
     */
    public int textColorFor(final int idx) {
        int textColor = 0;

        if (theme != null) {
            textColor = theme.getAccentColor();
        }

        final DesignSheetLns design = designSheet;

        if (design != null) {
            if (idx % 2 == 0) {
                if (!TextUtils.isEmpty(design.getBtnTxtOddCol())) {
                    textColor = ColorUtils.parseOpaqueColor(design.getBtnTxtOddCol(), textColor);
                }
            } else {
                if (!TextUtils.isEmpty(design.getBtnTxtEvCol())) {
                    textColor = ColorUtils.parseOpaqueColor(design.getBtnTxtEvCol(), textColor);
                }
            }
        }

        return textColor;
    }

    /**
     * Follows the same fallback chain as textColorFor, starting from the theme's default colour
     * and using the sheet's background keys. For example, with no theme and no sheet, every index
     * gets 0.
     */
    public int backgroundColorFor(final int idx) {
        int backgroundColor = 0;

        if (theme != null) {
            backgroundColor = theme.getDefaultColor();
        }

        final DesignSheetLns design = designSheet;

        if (design != null) {
            if (idx % 2 == 0) {
                if (!TextUtils.isEmpty(design.getBtnBgOddCol())) {
                    backgroundColor = ColorUtils.parseOpaqueColor(design.getBtnBgOddCol(), backgroundColor);
                }
            } else {
                if (!TextUtils.isEmpty(design.getBtnBgEvCol())) {
                    backgroundColor = ColorUtils.parseOpaqueColor(design.getBtnBgEvCol(), backgroundColor);
                }
            }
        }

        return backgroundColor;
    }
}

/*
 * Gives the views stable names for the generated R.styleable arrays, grouped in two holder classes
 * that can't be instantiated. Each constant is the same array as its R.styleable entry, so reading
 * attributes with it by the documented index works as with R directly.
 */
package com.alsadex;

import com.alsadex.goomeo.R;

/**
 * Attribute sets read by the app's custom views, backed by the declare-styleable entries in
 * res/values/attrs.xml. Each index the views read follows the order of the attributes there.
 */
public final class AppAttrs {
    private AppAttrs() {}

    public static final class styleable {
        private styleable() {}

        /** Index 0: theme. */
        public static final int[] Toolbar = R.styleable.GEPagerSlidingTabStrip;
    }

    public static final class StyleableIds {
        private StyleableIds() {}

        /** Index 0: cancelLabel, 1: okLabel. */
        public static final int[] OkCancelBar = R.styleable.OkCancelBar;
        /** Index 0: showStar. */
        public static final int[] TitleBlock = R.styleable.TitleBlock;
        /** Index 0: popupTheme, 1: theme. */
        public static final int[] HomeBar = R.styleable.HomeBar;
        /** Index 0: homeButtonBackground. */
        public static final int[] LeadsHomeButton = R.styleable.LeadsHomeButton;
        /** Index 0: android:theme. */
        public static final int[] BottomBarView = R.styleable.BottomBarView;
        /** Index 0: listMaxHeight. */
        public static final int[] MapListView = R.styleable.MapListView;
        /** Index 0: listMaxHeight. */
        public static final int[] MapStickyListHeadersListView = R.styleable.MapStickyListHeadersListView;
    }
}

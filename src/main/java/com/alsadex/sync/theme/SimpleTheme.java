/*
 * ButtonTheme with nothing added but a static instance slot that clearInstance sets to null.
 */
package com.alsadex.sync.theme;

import com.alsadex.button.theme.ButtonTheme;

public class SimpleTheme extends ButtonTheme {
    private static SimpleTheme instance;

    public static void clearInstance() {
        SimpleTheme.instance = null;
    }
}

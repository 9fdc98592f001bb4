/*
 * Shares one ResettableHomeTile through the same lazy, lock-guarded getTileInstance as the other
 * home tiles, and adds reset to drop it.
 */
package com.alsadex.button.theme;

public class ResettableHomeTile extends com.alsadex.button.theme.ButtonTheme {
    private static com.alsadex.button.theme.ResettableHomeTile instance = null;

    public static com.alsadex.button.theme.ResettableHomeTile getTileInstance() {
        if (isStale(instance)) {
            synchronized (com.alsadex.button.theme.ResettableHomeTile.class) {
                if (isStale(instance))
                    instance = new com.alsadex.button.theme.ResettableHomeTile();
            }
        }
        return instance;
    }

    public static void reset() {
        // Clearing the field makes the next getTileInstance call build a fresh instance.
        instance = null;
    }
}

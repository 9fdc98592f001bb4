/*
 * Keeps one shared PlainHomeTile, built lazily by getTileInstance and rebuilt whenever isStale
 * reports the held one out of date; the second check runs under the class lock.
 */
package com.alsadex.button.theme;

public class PlainHomeTile extends com.alsadex.button.theme.ButtonTheme {
    private static com.alsadex.button.theme.PlainHomeTile instance = null;

    public static com.alsadex.button.theme.PlainHomeTile getTileInstance() {
        if (isStale(instance)) {
            synchronized (com.alsadex.button.theme.PlainHomeTile.class) {
                if (isStale(instance))
                    instance = new com.alsadex.button.theme.PlainHomeTile();
            }
        }
        return instance;
    }
}

/*
 * Cached instance of the unchanged base theme, kept apart from ButtonTheme's own and rebuilt when
 * isStale reports the held one.
 */
package com.alsadex.button.theme;

public class PlainButtonTheme extends ButtonTheme {

    private static PlainButtonTheme instance;

    public static PlainButtonTheme getInstance() {
        if (isStale(instance)) {
            synchronized (PlainButtonTheme.class) {
                if (isStale(instance)) {
                    instance = new PlainButtonTheme();
                }
            }
        }

        return instance;
    }

}

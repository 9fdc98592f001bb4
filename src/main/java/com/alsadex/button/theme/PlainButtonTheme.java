package com.alsadex.button.theme;

/**
 * Own singleton holding the inherited main design with no overrides.
 */
public class PlainButtonTheme extends ButtonTheme {

    private static PlainButtonTheme instance;

    public static PlainButtonTheme getInstance() {
        if (isUnset(instance)) {
            synchronized (PlainButtonTheme.class) {
                if (isUnset(instance)) {
                    instance = new PlainButtonTheme();
                }
            }
        }

        return instance;
    }

}

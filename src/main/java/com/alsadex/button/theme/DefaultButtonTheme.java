/*
 * Keeps a separate cached instance of the unchanged base theme, built through the base constructor
 * and rebuilt whenever isStale reports the held one.
 */
package com.alsadex.button.theme;

public class DefaultButtonTheme extends ButtonTheme {

    private static DefaultButtonTheme instance;

    public static DefaultButtonTheme getInstance() {
        if (isStale(instance))
        {
            synchronized (DefaultButtonTheme.class) {
                if (isStale(instance ))
                {
                    instance = new DefaultButtonTheme();
                }
            }
        }

        return instance;
    }

    protected DefaultButtonTheme()
    {
        super();
    }

}

/*
 * Theme with no data source of its own: it keeps ButtonTheme's behavior, offers one shared
 * instance through getDefaultTile, and is the base that the map tiles extend.
 */
package com.alsadex.button.theme;

public class DefaultTile extends ButtonTheme {

    private static DefaultTile instance;

    /**
     * Default constructor
     */
    public DefaultTile(){
        super();
    }

    public static DefaultTile getDefaultTile(){
        if(isStale(instance)){
            synchronized (DefaultTile.class){
                if(isStale(instance)){
                    instance = new DefaultTile();
                }
            }
        }

        return instance;
    }

    public static void resetInstance(){
        instance = null;
    }

    /**
     * Public so subclasses can set it; MapTile assigns it in its constructor when no design was
     * loaded.
     */
    public ButtonTheme fallback;

    /**
     * Widens the inherited method to public, so subclasses must keep it public when overriding.
     */
    @Override
    public int getActionBarColor() {
        return super.getActionBarColor();
    }

    @Override
    public int getAccentColor() {
        return super.getAccentColor();
    }
}

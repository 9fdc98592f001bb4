/*
 * Theme with no overrides, shared through getPlaceholderTile, which lazily builds one instance and
 * rebuilds it when isStale reports it stale.
 */
package com.alsadex.button.theme;

public class PlaceholderTile extends ButtonTheme {

    protected PlaceholderTile(){
        super();
    }

    private static PlaceholderTile instance;
    public static PlaceholderTile getPlaceholderTile(){
        if(isStale(instance)){
            synchronized (PlaceholderTile.class){
                if(isStale(instance)){
                    instance = new PlaceholderTile();
                }
            }
        }

        return instance;
    }
}

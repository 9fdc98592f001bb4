/*
 * Theme with no overrides, shared through getNullTile, which builds it lazily under a class lock
 * and replaces it whenever isStale reports the cached one stale.
 */
package com.alsadex.button.theme;

public class NullTile extends ButtonTheme {

    /**
     * Default constructor
     */
    protected NullTile(){
        super();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Singleton implementation
    ///////////////////////////////////////////////////////////////////////////
    private static NullTile instance;
    public static NullTile getNullTile(){
        if(isStale(instance)){
            synchronized (NullTile.class){
                if(isStale(instance)){
                    instance = new NullTile();
                }
            }
        }

        return instance;
    }
    public static void resetInstance(){
        // The next getNullTile call then passes null to isStale instead of the old tile.
        instance = null;
    }
}

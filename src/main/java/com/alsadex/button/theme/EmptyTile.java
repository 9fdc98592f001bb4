/*
 * Theme with no overrides, kept as one shared instance that getEmptyTile builds lazily under a
 * class lock and replaces whenever isStale reports it stale; this class has no reset method.
 */
package com.alsadex.button.theme;

public class EmptyTile extends ButtonTheme {

    /**
     * Default constructor
     */
    public EmptyTile(){
        super();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Singleton implementation
    ///////////////////////////////////////////////////////////////////////////
    private static EmptyTile instance;
    public static EmptyTile getEmptyTile(){
        if(isStale(instance)){
            synchronized (EmptyTile.class){
                if(isStale(instance)){
                    instance = new EmptyTile();
                }
            }
        }

        return instance;
    }
}

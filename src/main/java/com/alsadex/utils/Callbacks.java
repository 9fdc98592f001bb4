/*
 * Declares a generic one-method callback that hands back a single result.
 */
package com.alsadex.utils;

public class Callbacks {
    public static interface Callback2<T> {
        void onResult(T result);
    }
}

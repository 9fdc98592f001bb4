/*
 * Passes each map entry to the callback and then removes it, leaving the map empty unless the
 * callback throws.
 */
package com.alsadex.utils;

import java.util.Iterator;
import java.util.Map;

public class MapUtils {

    public static void forEachAndRemove(Map map, Callback2<Map.Entry> callback) {
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            callback.accept((Map.Entry) iterator.next());
            iterator.remove();
        }
    }
    
    public interface Callback2<T> {
        void accept(T arg);
    }
}

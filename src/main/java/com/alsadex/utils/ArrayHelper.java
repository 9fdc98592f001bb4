/*
 * Null counts as empty, so a caller needs no separate null check before this test.
 */
package com.alsadex.utils;

public class ArrayHelper {

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }
}

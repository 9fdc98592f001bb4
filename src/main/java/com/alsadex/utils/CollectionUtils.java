/*
 * Null-tolerant helpers for arrays, collections and iterables: emptiness checks, string
 * membership, joining, and finding the first matching item.
 */
package com.alsadex.utils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Iterator;

public class CollectionUtils {

    public interface PairMatcher<T, V> {
        boolean matches(T item, V value);
    }

    public static <T> boolean isEmptyArray(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Null and empty-string items are skipped and delimiters go only between kept items, so [a,
     * null, "", b] with "," gives "a,b"; a null iterable returns null.
     */
    public static <T> String joinNonEmpty(String delimiter, Iterable<T> items) {
        if (items == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (T item : items) {
            if (item == null) {
                continue;
            }

            String s = item.toString();
            if (TextUtils.isEmpty(s)) {
                continue;
            }

            if (sb.length() > 0) {
                sb.append(delimiter);
            }

            sb.append(s);
        }

        return sb.toString();
    }

    /**
     * Every iterator() call returns the same iterator, so the Iterable can be walked only once.
     */
    public static <T> Iterable<T> iterableOf(final Iterator<T> iterator) {
        return new Iterable<T>() {
            @Override
            public Iterator<T> iterator() {
                return iterator;
            }
        };
    }

    public static boolean containsString(String[] strings, String search) {
        if (strings == null) {
            return false;
        }
        if (search == null) {
            return false;
        }
        for (String s : strings) {
            if (search.equals(s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasMultiple(Collection<?> collection) {
        return collection != null && collection.size() > 1;
    }

    /**
     * Returns the first item, in iteration order, that the matcher accepts, or null.
     */
    public static <T, V> T find(Collection<T> collection, V value, PairMatcher<T, V> matcher) {
        if (isEmptyCollection(collection)) {
            return null;
        }

        for (T item : collection) {
            if (matcher.matches(item, value)) {
                return item;
            }
        }

        return null;
    }
}

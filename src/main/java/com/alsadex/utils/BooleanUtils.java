/*
 * Turns nullable Boolean values into primitives with a chosen result for null; isTrue is true only
 * for values equal to Boolean.TRUE.
 */
package com.alsadex.utils;

public class BooleanUtils {

    public static boolean orTrueIfNull(Boolean value) {
        if (value == null) {
            return true;
        } else {
            return value;
        }
    }
    
    public static boolean orFalseIfNull(Boolean value) {
        if (value == null) {
            return false;
        } else {
            return value;
        }
    }
    
    public static boolean isTrue(Boolean value) {
        return Boolean.TRUE.equals(value);
    }
}

/*
 * Null-tolerant helpers for boxed numbers: null counts as not positive and not above a threshold,
 * and as zero when unboxed.
 */
package com.alsadex.utils;

public class NullableUtils {

	public static boolean isPositive(Integer value) {
		return value != null && value > 0;
	}

	public static boolean isGreaterThan(Long value, long threshold) {
		return value != null && value > threshold;
	}

	public static long toLongOrZero(Long value) {
		return value == null ? 0 : value;
	}

	public static int toIntOrZero(Integer value) {
		return value == null ? 0 : value;
	}
	
	public static float toFloatOrZero(Float value) {
		return value == null ? 0 : value;
	}

	/**
	 * Long.equals compares values, so two distinct boxes holding 500 are equal here even though ==
	 * would be false for them.
	 */
	public static boolean areEqual(Long id1, Long id2) {
		if (id1 == null && id2 == null) 
			return true;
		
		if (id1 == null || id2 == null) 
			return false;
		
		return id1.equals(id2);
	}
}

package com.alsadex.utils;

public class NullableUtils {

	/**
	 * Null, zero and negative values all give false.
	 */
	public static boolean isPositive(Integer id) {
		return id != null && id > 0;
	}

	public static boolean isGreaterThan(Long id, long threshold) {
		return id != null && id > threshold;
	}

	public static long toLongOrZero(Long id) {
		return id == null ? 0 : id;
	}

	public static int toIntOrZero(Integer id) {
		return id == null ? 0 : id;
	}
	
	public static float toFloatOrZero(Float id) {
		return id == null ? 0 : id;
	}

	/**
	 * Two nulls count as equal; one null against a value never does.
	 */
	public static boolean areEqual(Long id1, Long id2) {
		if (id1 == null && id2 == null) 
			return true;
		
		if (id1 == null || id2 == null) 
			return false;
		
		return id1.equals(id2);
	}
}

/*
 * Argument guards that throw IllegalArgumentException, on null for checkNotNull or on a false
 * expression for checkArgument, using a default message when none is given.
 */
package com.alsadex.utils;

public class Preconditions {

	public static void checkNotNull(Object object) {
		checkNotNull(object, "Object cannot be null");
	}
	
	public static void checkNotNull(Object object, String message) {
		if (object == null) throw new IllegalArgumentException(message);
	}
	
	public static void checkArgument(boolean expression) {
		checkArgument(expression, "Invalid argument");
	}
	
	public static void checkArgument(boolean expression, String message) {
		if (!expression) throw new IllegalArgumentException(message);
	}
}

package com.googlecode.cydelor.reflect;

import android.text.TextUtils;

/**
 * A utils to help the manipulation of {@link Class} objects.
 */
public class ClassUtils {

    /** The tag. */
    private static final String TAG = ClassUtils.class.getSimpleName();

    /** Activate the debug mode? */
    public static boolean debug = false;

    private ClassUtils() { // hide the default constructor
    }

    /**
     * Return the class for a given name.
     *
     * @param className The object's name.
     * @return The class object for the given name, or null if not found.
     */
    public static Class<?> classForName(final String className) {
        // Null and empty names give null without calling Class.forName, so callers only ever need
        // a null check.
        if (TextUtils.isEmpty(className)) {
            return null;
        }

        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is an expected outcome here, so the trace is printed only when debug
            // is set.
            if (debug) {
                e.printStackTrace();
            }

            return null;
        }
    }
}

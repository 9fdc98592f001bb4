/*
 * Sends error and info messages to Android's Log behind one static switch; logInfo builds its own
 * tag from the calling frame (class, method, line), while the other two use the tag given.
 */
package com.alsadex.modules.maphdm.cache;

import android.text.TextUtils;
import android.util.Log;

public class DebugLog {

    /**
     * Setting this flag to false suppresses all error and info logs
     * written through this class.
     */
    private static boolean enabled = true;

    public static final void error(String tag, String msg) {
        if (enabled)
            Log.e(tag, msg);
    }

    /**
     * Anonymous classes have an empty simple name, so this climbs to enclosing classes until a
     * named one appears; null yields an empty string.
     */
    private static String simpleNameOf(Class<?> enclosingClass) {
        if (enclosingClass != null) {
            if (!TextUtils.isEmpty(enclosingClass.getSimpleName())) {
                return enclosingClass.getSimpleName();
            } else {
                return simpleNameOf(enclosingClass.getEnclosingClass());
            }
        }
        return "";
    }

    private static String callerTag() {
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        int index = 1;
        try {
            while (true) {
                // Skips frames of Thread (the getStackTrace call) and of DebugLog, so the index
                // lands on logInfo's caller; running off the array steps back to the last frame.
                if (DebugLog.class.getName().equals(ste[index].getClassName()) || Thread.class.getName().equals(ste[index].getClassName()))
                    index++;
                else
                    break;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            index--;
        }
        int line = ste[index].getLineNumber();
        String className = ste[index].getClassName();
        String method = ste[index].getMethodName();
        try {
            Class<?> clazz = Class.forName(className);
            String tag = "[" + simpleNameOf(clazz) + ":" + method + ":" + line + "]: ";
            return tag;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static final void logInfo(String msg) {
        if (enabled)
            Log.i(callerTag(), msg);
    }

    public static final void info(String tag, String msg) {
        if (enabled)
            Log.i(tag, msg);
    }
}

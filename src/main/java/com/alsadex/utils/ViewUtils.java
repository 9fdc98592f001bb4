/*
 * Enables or disables views of a given class throughout a hierarchy, and attaches a default layout
 * transition to a group.
 */
package com.alsadex.utils;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    public static void setEnabledRecursive(Class viewType, View view, boolean enabled) {
        // isInstance also matches subclasses, and the view itself is checked before its children.
        if (viewType.isInstance(view)) {
            view.setEnabled(enabled);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                setEnabledRecursive(viewType, group.getChildAt(i), enabled);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void enableLayoutTransition(ViewGroup view) {
        // When DeviceUtils.isIcsOrLater is false, the group is left unchanged.
        if (!DeviceUtils.isIcsOrLater()) {
            return;
        }
        view.setLayoutTransition(new LayoutTransition());
    }
}

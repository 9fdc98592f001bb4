/*
 * Stand-in for React Native's com.facebook.react.views.text.ReactFontManager (react-native 0.63):
 * the typefaces that React Native text uses for a font family, by style.
 */
package com.facebook.react.views.text;

import android.graphics.Typeface;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class ReactFontManager {

    private static ReactFontManager instance;

    private final Map<String, SparseArray<Typeface>> fontCache = new HashMap<>();

    public static ReactFontManager getInstance() {
        if (instance == null) {
            instance = new ReactFontManager();
        }
        return instance;
    }

    public void setTypeface(String fontFamilyName, int style, Typeface typeface) {
        if (typeface != null) {
            SparseArray<Typeface> family = fontCache.get(fontFamilyName);
            if (family == null) {
                family = new SparseArray<>();
                fontCache.put(fontFamilyName, family);
            }
            family.put(style, typeface);
        }
    }
}

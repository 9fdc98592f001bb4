/*
 * Base theme that paints a fully transparent background and reports itself as disabled, leaving
 * all other colours to the base design.
 */
package com.alsadex.button.theme;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class TransparentButtonTheme extends ButtonTheme {

    @Override
    public Drawable createBackground() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}

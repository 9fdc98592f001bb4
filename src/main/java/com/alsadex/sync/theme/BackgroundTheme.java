/*
 * Base screen theme giving defaults: an empty title, no gradient stops, no gradient, the action
 * bar colour from resources, a white accent and black text. createBackground asks the hasGradient
 * and getGradientColors hooks whether to build a top-to-bottom gradient or a solid action bar
 * colour, and subclasses override those hooks. applyBackground paints a fixed resource colour
 * through setViewBackground.
 */
package com.alsadex.sync.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.cache.EventBoundSingleton;
import com.alsadex.goomeo.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class BackgroundTheme extends EventBoundSingleton {

    private static BackgroundTheme instance;

    public static void clearInstance() {
        instance = null;
    }

    public String getTitle() {
        return "";
    }

    protected BackgroundTheme() {
    }

    public int[] getGradientStops() {
        return null;
    }

    public boolean isEnabled() {
        return true;
    }

    protected boolean hasGradient() {
        return false;
    }

    protected int getActionBarColor() {
        return Application.getInstance().getResources().getColor(R.color.actionbar_background);
    }

    public int getAccentColor() {
        return Color.WHITE;
    }

    public int getDefaultTextColor() {
        return Color.BLACK;
    }

    protected int[] getGradientColors() {
        return null;
    }

    public Drawable createBackground() {
        if (hasGradient()) {
            // With hasGradient false here, this class always takes the solid branch; a subclass
            // that turns the gradient on must also supply colours, since getGradientColors returns
            // null here.
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, getGradientColors());
            drawable.setDither(true);
            return drawable;
        } else {
            return new ColorDrawable(getActionBarColor());
        }
    }

    public void applyBackground(View view, Context context, Target target) {
        this.setViewBackground(view, new ColorDrawable(context.getResources().getColor(R.color.holo_light)), context, target);
    }

    protected void setViewBackground(View view, Drawable drawable, Context context, Target target) {
        // Cancels any pending Picasso load into the target first, so a late image cannot overwrite
        // the drawable set below.
        Picasso.with(context).cancelRequest(target);
        // An ImageView gets the drawable as its image; any other view gets it as its background.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}

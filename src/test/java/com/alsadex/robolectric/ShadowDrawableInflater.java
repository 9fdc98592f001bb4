/*
 * Shadows DrawableInflater so that a drawable named by class is loaded with the class loader that
 * loaded Drawable, then built through its public no-argument constructor.
 */
package com.alsadex.robolectric;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host fix: DesignResources is built with the public Resources constructor, whose class
 * loader is the system one. On a device that loader holds the framework's drawable classes; under
 * Robolectric it does not, so a framework drawable named by class (the progress bars'
 * AnimationScaleListDrawable) is loaded here through the loader of the framework itself.
 */
@Implements(DrawableInflater.class)
public class ShadowDrawableInflater {

    @Implementation
    protected Drawable inflateFromClass(String className) throws Exception {
        // Passing true runs static initializers; a missing class or constructor throws, and the
        // checked exceptions leave through the throws clause.
        return Class.forName(className, true, Drawable.class.getClassLoader())
                .asSubclass(Drawable.class).getConstructor().newInstance();
    }
}

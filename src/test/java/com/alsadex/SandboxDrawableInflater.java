package com.alsadex;

import android.content.res.Resources;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric host: a Resources made with the public (AssetManager, DisplayMetrics, Configuration)
 * constructor, as ui/DesignResources is, inflates drawable classes through the system class
 * loader, which on Android holds the framework but under Robolectric holds an uninstrumented copy
 * of it. The drawable inflater loads them through the sandbox's class loader instead.
 * Registered for every test in robolectric.properties.
 */
@Implements(DrawableInflater.class)
public class SandboxDrawableInflater {

    @RealObject
    private DrawableInflater real;

    @Implementation
    protected void __constructor__(Resources res, ClassLoader classLoader) {
        Shadow.invokeConstructor(DrawableInflater.class, real, ClassParameter.from(Resources.class, res),
                ClassParameter.from(ClassLoader.class, DrawableInflater.class.getClassLoader()));
    }
}

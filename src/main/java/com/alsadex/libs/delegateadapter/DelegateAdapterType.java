/*
 * Kept at runtime, so the dispatcher can read each adapter's type keys and ViewType by reflection
 * while the app runs.
 */
package com.alsadex.libs.delegateadapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The type keys a DelegateAdapter serves and the ViewType whose layout it binds.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DelegateAdapterType {

    String[] type();

    ViewType viewType();
}

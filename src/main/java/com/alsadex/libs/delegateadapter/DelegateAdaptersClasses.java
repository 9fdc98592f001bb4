/*
 * Kept at runtime on a dispatcher subclass, so its delegateAdapters list can be read by reflection
 * to find the adapters to register.
 */
package com.alsadex.libs.delegateadapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The DelegateAdapter classes a DelegateAdapterDispatcher subclass registers.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DelegateAdaptersClasses {

    Class<? extends DelegateAdapter>[] delegateAdapters();
}

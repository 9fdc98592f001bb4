/*
 * Single entry point through which any target object is passed to a dispatch handler.
 */
package com.alsadex.dispatch;

public interface DispatchTarget<A> {
    public boolean handle(Object target);
}

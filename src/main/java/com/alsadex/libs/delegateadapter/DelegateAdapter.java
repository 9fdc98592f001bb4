/*
 * Contract for binding one list row. The dispatcher passes itself, the reusable view, the parent,
 * an inflater, the item, its type key, the position, a mode flag and a colour.
 */
package com.alsadex.libs.delegateadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Binds one row of a DelegateAdapterDispatcher; an implementation is picked by the type keys of
 * its DelegateAdapterType annotation and needs a public no-argument constructor.
 */
public interface DelegateAdapter<E> {

    View getView(DelegateAdapterDispatcher adapter, View view, ViewGroup parent, LayoutInflater inflater, E item, String type, int position, boolean viewMode, Integer color);
}

/*
 * Second dispatch route, chosen by type name, for targets that no registry handler took.
 * dispatchTo can try DispatcherRegistry first, then looks up a factory in a static map keyed by
 * type name. The map's only entry is "url", which builds a UriDispatcher. A dispatcher first
 * converts the raw data with convert, then accept acts on the typed value.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.net.Uri;

import com.alsadex.Application;
import com.alsadex.utils.IntentUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class GenericDispatcher<T> {
    /**
     * Built once and wrapped as unmodifiable, so supporting a new type name means adding an entry
     * here.
     */
    private static final Map<String, DispatcherFactory> handlers = Collections.unmodifiableMap(new HashMap<String, DispatcherFactory>() {
        {
            put("url", new DispatcherFactory() {
                @Override
                public GenericDispatcher createDispatcher(Context context) {
                    return new UriDispatcher(context);
                }
            });
        }
    });

    protected abstract T convert(Object data);

    public abstract boolean accept(T value);

    /**
     * convert may return null, so accept must cope with it, as UriDispatcher does.
     */
    public final boolean dispatchValue(Object data) {
        return accept(convert(data));
    }

    public static boolean dispatchTo(Context context, long eventId, String typeName,
                                     Object data, boolean useRegistry) {
        // A registry handler that returns false does not end the search; for "url" the factory
        // lookup below still runs.
        if (useRegistry) {
            BaseDispatchHandler dispatcher = DispatcherRegistry.create(context, typeName, eventId);
            if (dispatcher != null && dispatcher.handle(data)) {
                return true;
            }
        }

        DispatcherFactory handler = handlers.get(typeName);
        GenericDispatcher dispatcher = null;
        if (handler != null) {
            dispatcher = handler.createDispatcher(context);
        }

        if (dispatcher != null) {
            return dispatcher.dispatchValue(data);
        }
        // An unknown type name gives false.
        return false;
    }

    private interface DispatcherFactory {
        GenericDispatcher createDispatcher(Context context);
    }

    static class UriDispatcher extends GenericDispatcher<Uri> {
        private Context context;

        public boolean dispatchUri(Uri uri) {
            if (uri == null) {
                return false;
            }
            // Opens the URL under the current event id, not the eventId passed to dispatchTo.
            return IntentUtils.openUrl(context, Application.getInstance().getCurrentEventId(), uri.toString());
        }

        protected Uri parseUri(Object data) {
            if (data == null) {
                return null;
            }

            if (data instanceof Uri) {
                return (Uri) data;
            }

            try {
                // Non-Uri data is parsed from its toString. A failure is logged and null is
                // returned, so dispatchUri then gives false.
                return Uri.parse(data.toString());
            } catch (Exception exc) {
                timber.log.Timber.w(exc, "Error trying to parse %s to URI", data);
            }
            return null;
        }

        public UriDispatcher(Context context) {
            this.context = context;
        }

        @Override
        protected Uri convert(Object data) {
            return parseUri(data);
        }

        @Override
        public boolean accept(Uri uri) {
            return dispatchUri(uri);
        }
    }
}

/*
 * Maps module keys to factories that each build a fresh dispatch handler. A static block fills a
 * HashMap once, when the class loads, and then freezes it. create rewrites one legacy key, looks
 * the key up, and either returns null or asks the factory for a new handler bound to the given
 * context and event id. No handler instance is cached or shared between calls. getDaoSession is a
 * separate helper that reads the database session of the application's current event.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.cache.HomeMenu;
import com.alsadex.data.NetworkingModule;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DispatcherRegistry {

    /**
     * Each call to create returns a new handler, so per-call state such as the event id never
     * carries over from one dispatch to the next.
     */
    private static interface Factory {
        public abstract BaseDispatchHandler create(Context context, long eventId);
    }

    /**
     * Written only inside the static block and read-only afterwards; a put or remove on it throws
     * UnsupportedOperationException.
     */
    private static final Map<String, Factory> HANDLERS;

    static {
        // Keys come from each handler's MODULE_KEY, which is evaluated as those classes
        // initialise. A later put with an equal key replaces the earlier one, so if two MODULE_KEY
        // values ever match, the entry further down wins and the other handler can no longer be
        // reached.
        Map<String, Factory> handlers = new HashMap<String, Factory>() {
            {
                put(MapDispatcher.MODULE_KEY, new Factory() {
                    @Override
                    public BaseDispatchHandler create(Context context, long eventId) {
                        return new MapDispatcher(context, eventId);
                    }
                });
                put(LnsDispatchHandler.MODULE_KEY, new Factory() {
                    @Override
                    public BaseDispatchHandler create(Context context, long eventId) {
                        return new LnsDispatchHandler(context, eventId);
                    }
                });
                put(HomeMenu.getModuleKey(), new Factory() {
                    @Override
                    public BaseDispatchHandler create(Context context, long eventId) {
                        return new HomeDispatchHandler(context, eventId);
                    }
                });
                put(WebLinkDispatcher.MODULE_KEY, new Factory() {
                    @Override
                    public BaseDispatchHandler create(Context context, long eventId) {
                        return new WebLinkDispatcher(context, eventId);
                    }
                });
                put(GenericModuleDispatcher.MODULE_KEY, new Factory() {
                    @Override
                    public BaseDispatchHandler create(Context context, long eventId) {
                        return new GenericModuleDispatcher(context, eventId);
                    }
                });
                put(EventsDispatchHandler.MODULE_KEY, new Factory() {
                    @Override
                    public BaseDispatchHandler create(Context context, long eventId) {
                        return new EventsDispatchHandler(context, eventId);
                    }
                });
                put(LeadsDispatchHandler.MODULE_KEY, new Factory() {
                    @Override
                    public BaseDispatchHandler create(Context context, long eventId) {
                        return new LeadsDispatchHandler(context, eventId);
                    }
                });
                put(PhotoboothDispatcher.MODULE_KEY, new Factory() {
                    @Override
                    public BaseDispatchHandler create(Context context, long eventId) {
                        return new PhotoboothDispatcher(context, eventId);
                    }
                });
                put(ModuleIdDispatcher.MODULE_KEY, new Factory() {
                    @Override
                    public BaseDispatchHandler create(Context context, long eventId) {
                        return new ModuleIdDispatcher(context, eventId);
                    }
                });
                put(SimpleModuleDispatcher.MODULE_KEY, new Factory() {
                    @Override
                    public BaseDispatchHandler create(Context context, long eventId) {
                        return new SimpleModuleDispatcher(context, eventId);
                    }
                });
                put(TimelineDispatcher.MODULE_KEY, new Factory() {
                    @Override
                    public BaseDispatchHandler create(Context context, long eventId) {
                        return new TimelineDispatcher(context, eventId);
                    }
                });
                // QrCodeDispatcher has no MODULE_KEY constant, so its key is written here as a
                // literal and must match what callers pass to create.
                put("qrcode", new Factory() {
                    @Override
                    public BaseDispatchHandler create(Context context, long eventId) {
                        return new QrCodeDispatcher(context, eventId);
                    }
                });
                put(MessagesDispatchHandler.MODULE_KEY, new Factory() {
                    @Override
                    public BaseDispatchHandler create(Context context, long eventId) {
                        return new MessagesDispatchHandler(context, eventId);
                    }
                });
                put(AgendaDispatcher.MODULE_KEY, new Factory() {
                    @Override
                    public BaseDispatchHandler create(Context context, long eventId) {
                        return new AgendaDispatcher(context, eventId);
                    }
                });
                put(ModuleDispatchHandler.MODULE_KEY, new Factory() {
                    @Override
                    public BaseDispatchHandler create(Context context, long eventId) {
                        return new ModuleDispatchHandler(context, eventId);
                    }
                });
                put(MapHdDispatchHandler.MODULE_KEY, new Factory() {
                    @Override
                    public BaseDispatchHandler create(Context context, long eventId) {
                        return new MapHdDispatchHandler(context, eventId);
                    }
                });
                // Registered under the networking module's key, yet it builds an
                // EncounterDispatchHandler, so callers asking for that key get this handler.
                put(NetworkingModule.getModuleKey(), new Factory() {
                    @Override
                    public BaseDispatchHandler create(Context context, long eventId) {
                        return new EncounterDispatchHandler(context, eventId);
                    }
                });
            }
        };

        // Wrapping the finished map means later code can read the registry but not alter it.
        HANDLERS = Collections.unmodifiableMap(handlers);
    }

    /**
     * Resolves a key to a new handler. For example, "media-legacy" is rewritten and looked up as
     * "media", while a key with no registered factory returns null, so callers must check the
     * result before using it.
     */
    public static BaseDispatchHandler<?> create(Context context, String moduleKey, long eventId) {
        // The isEmpty check comes first so that a null key never reaches equals. Null or empty
        // keys skip the rewrite and go straight to the lookup.
        if (!TextUtils.isEmpty(moduleKey) && moduleKey.equals("media-legacy")) {
            moduleKey = "media";
        }

        Factory factory = HANDLERS.get(moduleKey);
        // An unknown key is not treated as an error; it only yields null.
        if (factory == null) {
            return null;
        } else {
            return factory.create(context, eventId);
        }
    }

    /**
     * Uses the application's current event id rather than the eventId given to any handler, so it
     * can point at a different session than a handler built for another event.
     */
    public static DaoSession getDaoSession() {
        return Application.getInstance().getSession(Application.getInstance().getCurrentEventId());
    }

}

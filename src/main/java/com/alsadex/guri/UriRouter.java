/*
 * Matches an incoming link URI to a deep link route and builds the action for it. Constructing a
 * router registers every route into a static UriMatcher and a static list, with each route's list
 * index as its match code. findRoute maps a match back to its route. resolve and launch then read
 * the query from the URI text, trying a Base64 "sq=" payload before an encrypted "q=" one. When
 * neither works, they fall back to the action with nothing parsed.
 */
package com.alsadex.guri;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class UriRouter {

    /**
     * Shared by all instances; the codes added here index into routes.
     */
    static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static final List<DeepLinkRoute<?>> routes = new ArrayList<>();
    /**
     * The path pattern for each route under the app authority, e.g. "guri/6478/" + "module" gives
     * "guri/6478/module".
     */
    static final String pathPrefix = String.format("guri/%d/", 6478L);
    /**
     * The same id segment without the "guri" part, registered under an empty authority.
     */
    static final String idPrefix = String.format("%d/", 6478L);

    private Uri uri;

    private UriRouter(long eventId, Uri uri) {
        this.uri = uri;
        registerRoutes(eventId);
    }

    public Uri getUri() {
        return uri;
    }

    public static UriRouter fromString(long eventId, String guri) {
        return of(eventId, Uri.parse(guri));
    }

    public static UriRouter of(long eventId, Uri uri) {
        return new UriRouter(eventId, uri);
    }

    /**
     * Returns null only when no route matches. Otherwise the action is returned even when both
     * parses fail, so callers must handle null params.
     */
    public DeepLinkAction<?> resolve() {
        DeepLinkRoute<?> route = findRoute();
        if (route == null) return null;
        DeepLinkAction<?> deepLink = route.createAction();
        deepLink.setUri(uri);
        try {
            // The Base64 form wins when both parameters are present.
            String encodedQuery = extractParam(uri, "^?sq=");
            if (!TextUtils.isEmpty(encodedQuery) && deepLink.parseBase64Query(encodedQuery)) {
                return deepLink;
            }

            encodedQuery = extractParam(uri, "^?q=");
            if (!TextUtils.isEmpty(encodedQuery) && deepLink.parseQuery(encodedQuery)) {
                return deepLink;
            }
        } catch (Exception e) {
            Timber.d(e, "Cannot decrypt query params");
        }
        // Reached when neither query form is present or parses; the action then has its URI but no
        // event id or params.
        return deepLink;
    }

    /**
     * Same resolution as resolve(), then launches; false when no route matches or the action
     * does not launch (as for a link without a readable query).
     */
    public boolean launch(Context context) {
        DeepLinkRoute<?> route = findRoute();
        if (route == null) return false;

        DeepLinkAction<?> deepLink = route.createAction();
        deepLink.setUri(uri);
        try {
            String encodedQuery = extractParam(uri, "^?sq=");
            if (!TextUtils.isEmpty(encodedQuery) && deepLink.parseBase64Query(encodedQuery)) {
                return deepLink.launch(context);
            }

            encodedQuery = extractParam(uri, "^?q=");
            if (!TextUtils.isEmpty(encodedQuery) && deepLink.parseQuery(encodedQuery)) {
                return deepLink.launch(context);
            }
        } catch (Exception e) {
            Timber.d(e, "Cannot decrypt query params");
        }
        // Without parsed params, actions that check for params return false here, while the base
        // launch opens the URI with ACTION_VIEW.
        return deepLink.launch(context);
    }

    /**
     * Splits the whole URI string on the separator pattern and returns the text between the first
     * occurrence and the next one, if there is one. Returns null when the separator is absent or
     * the URI string is empty. Only piece 1 of the split is read.
     */
    private String extractParam(Uri uri, String separator) {
        String encodedQuery = null;
        if (!TextUtils.isEmpty(uri.toString()) && !TextUtils.isEmpty(separator)) {
            String[] explodedQuery = uri.toString().split(separator, uri.toString().length());
            if (explodedQuery.length > 1) {
                encodedQuery = explodedQuery[1];
            }
        }
        return encodedQuery;
    }

    private DeepLinkRoute<?> findRoute() {
        int match = match();
        DeepLinkRoute<?> route = null;
        // The bounds check keeps NO_MATCH (-1), and any code outside routes, from indexing the
        // list.
        if (match >= 0 && match < routes.size()) {
            route = routes.get(match);
        }
        return route;
    }

    public boolean isMatched() {
        return match() != UriMatcher.NO_MATCH;
    }

    int match() {
        if (uri == null) return UriMatcher.NO_MATCH;
        return uriMatcher.match(uri);
    }

    /**
     * Registration order sets the match codes, so reordering changes the index each route gets but
     * not which route a URI finds.
     */
    private void registerRoutes(long eventId) {
        registerRoute(eventId, new DeepLinkRoute.NotificationRoute());
        registerRoute(eventId, new DeepLinkRoute.ModuleRoute());
        registerRoute(eventId, new DeepLinkRoute.LnsDetailsRoute());
        registerRoute(eventId, new DeepLinkRoute.LnsListRoute());
        registerRoute(eventId, new DeepLinkRoute.SplashRoute());
        registerRoute(eventId, new DeepLinkRoute.YouAreHereRoute());
        registerRoute(eventId, new DeepLinkRoute.ProfileBadgeRoute());
        registerRoute(eventId, new DeepLinkRoute.ProfileMenuRoute());
        registerRoute(eventId, new DeepLinkRoute.ProfileViewRoute());
        registerRoute(eventId, new DeepLinkRoute.ProfileMessagesRoute());
        registerRoute(eventId, new DeepLinkRoute.AttendeeMessagesRoute());
        registerRoute(eventId, new DeepLinkRoute.InvitationRoute());
        registerRoute(eventId, new DeepLinkRoute.RoomRoute());
        registerRoute(eventId, new DeepLinkRoute.RdvRoute());
        registerRoute(eventId, new DeepLinkRoute.MapHdRoute());
        registerRoute(eventId, new DeepLinkRoute.MapLocationRoute());
        registerRoute(eventId, new DeepLinkRoute.QrReaderRoute());
        registerRoute(eventId, new DeepLinkRoute.CollectRoute());
    }

    /**
     * Registers two patterns per route, both with match code routes.size() taken before the add,
     * so the code equals the index where the route lands. On an empty list, NotificationRoute gets
     * 0 and CollectRoute gets 17. The 6478 branch uses the precomputed prefixes, and other event
     * ids format the same layout with their own id.
     */
    private void registerRoute(long eventId, DeepLinkRoute route) {
        if (6478L == eventId) {
            uriMatcher.addURI("app.eventapp.example", pathPrefix + route.getName(), routes.size());
            uriMatcher.addURI("", idPrefix + route.getName(), routes.size());
        } else {
            uriMatcher.addURI("app.eventapp.example", String.format("guri/%d/", eventId) + route.getName(), routes.size());
            uriMatcher.addURI("", String.format("%d/", eventId) + route.getName(), routes.size());
        }
        routes.add(route);
    }

    /**
     * The root for links of the empty-authority form with the fixed id.
     */
    public static Uri baseUri () {
        return Uri.parse("eventapp:///6478/");
    }

}

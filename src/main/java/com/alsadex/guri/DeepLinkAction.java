/*
 * Base for every deep link action: it holds the link URI, the event id and typed params decoded
 * from the link's query. A caller sets the URI, then calls parseQuery or parseBase64Query, which
 * fill eventId and params through the subclass's parseParams. launch or dispatch then act on those
 * fields. Both parsers report failure by returning false instead of throwing, which leaves params
 * null, and most subclasses check for that before acting.
 */
package com.alsadex.guri;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.utils.CryptoUtils;
import com.alsadex.utils.JsonUtils;

import java.net.URLDecoder;

import timber.log.Timber;

public abstract class DeepLinkAction<T> {

    Uri uri;

    /**
     * Stays 0 until a query is parsed.
     */
    long eventId;

    T params;

    public DeepLinkAction () {

    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * Accepts an encrypted query. If decrypting the raw text yields nothing, the text is
     * URL-decoded and decrypted again, which covers queries that arrive still percent-encoded. The
     * plaintext must be a JSON object with "eventId" (or "evt_id") and "params". Any failure,
     * including a missing id node, is caught and logged, and the method returns false.
     */
    public boolean parseQuery(final String query) {
        try {
            String rawData = CryptoUtils.decrypt(query);
            if (TextUtils.isEmpty(rawData)) {
                rawData = CryptoUtils.decrypt(URLDecoder.decode(query, "UTF-8"));
            }
            JsonNode rootNode = JsonUtils.getObjectMapper().readTree(rawData);
            JsonNode eventIdNode = rootNode.get("eventId");
            if (eventIdNode == null) eventIdNode = rootNode.get("evt_id"); // fall back to evt_id
            // asLong returns 0 for a node that is neither a number nor numeric text.
            eventId = eventIdNode.asLong();
            JsonNode paramsNode = rootNode.get("params");
            this.params = parseParams(JsonUtils.getObjectMapper(), paramsNode);
            return true;
        } catch (Exception e) {
            Timber.d(e, "Cannot transform query %s into object", query);
            return false;
        }
    }

    /**
     * Uses the same JSON layout as parseQuery, but Base64-encoded rather than encrypted, and only
     * "eventId" is looked up. Without it eventIdNode is null and the call below throws, so the
     * method returns false.
     */
    public boolean parseBase64Query(final String base64Query) {
        try {
            String rawData = new String(Base64.decode(base64Query, Base64.DEFAULT), "UTF-8");
            JsonNode rootNode = JsonUtils.getObjectMapper().readTree(rawData);
            JsonNode eventIdNode = rootNode.get("eventId");
            eventId = eventIdNode.asLong();
            JsonNode paramsNode = rootNode.get("params");
            this.params = parseParams(JsonUtils.getObjectMapper(), paramsNode);
            return true;
        } catch (Exception e) {
            Timber.d(e, "Cannot transform query %s into object", base64Query);
            return false;
        }
    }

    public Uri getUri() {
        return uri;
    }

    public T getParams() {
        return params;
    }

    public long getEventId() {
        return eventId;
    }

    /**
     * The default launch opens the link URI with ACTION_VIEW. resolveActivity covers the case
     * where no app handles the URI, and startActivity errors are logged and reported as false.
     */
    public boolean launch(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, getUri());
        // Starting an activity from a non-Activity context requires NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                Timber.d(e, "Cannot launch activity with URI %s", getUri().toString());
            }
        }
        return false;
    }

    /**
     * Subclasses override this to route through the dispatcher; the default handles nothing.
     */
    public boolean dispatch(final DeepLinkDispatcher deepLinkDispatcher) {
        return false;
    }

    protected abstract T parseParams(ObjectMapper objectMapper, JsonNode paramsNode) throws JsonProcessingException;

    /**
     * The single interface the host implements so that any action can call its own dispatch
     * method.
     */
    public interface DeepLinkDispatcher extends LnsDetailsAction.LnsDetailsDispatcher, LnsListAction.LnsListDispatcher, ModuleDeepLink.ModuleDispatcher,
            MyAgendaRdvDeepLink.RdvDispatcher, ProfileBadgeGuri.ProfileBadgeDispatcher, ProfileMenuGuri.ProfileMenuDispatcher, ScanQrCodeGuri.ScanQrCodeDispatcher,
            ProfileMessageGuri.ProfileMessageDispatcher, AttendeeMessagesAction.AttendeeMessagesDispatcher, InvitationAction.InvitationDispatcher, RoomAction.RoomDispatcher,
            CollectAction.CollectDispatcher, YouAreHereGuri.YouAreHereDispatcher, MapHdAction.MapHdDispatcher, ProfileViewGuri.ProfileViewDispatcher,
            MapLocationAction.MapLocationDispatcher {

    }
}

/*
 * Opens the messages view for an event from an invitation link. The params class has no fields, so
 * only the event id parsed by the base class matters. launch passes that id to
 * MessagesDispatchHandler and dispatch passes it to the DeepLinkDispatcher, and neither checks
 * params.
 */
package com.alsadex.guri;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dispatch.MessagesDispatchHandler;

public class InvitationAction extends DeepLinkAction<InvitationAction.InvitationParams> {

    @Override
    protected InvitationParams parseParams(ObjectMapper objectMapper, JsonNode jsonNode) throws JsonProcessingException {
        return readParams(objectMapper, jsonNode);
    }

    @Override
    public boolean launch(Context context) {
        // If no query was parsed, eventId is still 0 and is passed as is.
        return new MessagesDispatchHandler(context, eventId).dispatchMessages(eventId);
    }

    protected InvitationParams readParams(ObjectMapper objectMapper, JsonNode jsonNode) throws JsonProcessingException {
        return objectMapper.treeToValue(jsonNode, InvitationParams.class);
    }

    /**
     * An empty target, so the "params" object contributes nothing.
     */
    @JsonIgnoreProperties
    public static class InvitationParams {

        InvitationParams() {

        }

    }

    public interface InvitationDispatcher {

        boolean dispatchAttendeeInvitation(long eventId);

    }

    @Override
    public boolean dispatch(final DeepLinkDispatcher deepLinkDispatcher) {
        return deepLinkDispatcher.dispatchAttendeeInvitation(getEventId());
    }

}

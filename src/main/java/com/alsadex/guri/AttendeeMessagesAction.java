/*
 * Turns a parsed deep link carrying a room id into an attendee message screen. launch hands the
 * event id and the room id to MessagesDispatchHandler, while dispatch passes the same two values
 * to a DeepLinkDispatcher instead. Both return false when no params were parsed, so a link whose
 * query failed to decode does nothing.
 */
package com.alsadex.guri;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dispatch.MessagesDispatchHandler;

public class AttendeeMessagesAction extends DeepLinkAction<AttendeeMessagesAction.AttendeeMessagesParams> {

    @Override
    protected AttendeeMessagesParams parseParams(ObjectMapper objectMapper, JsonNode jsonNode) throws JsonProcessingException {
        return readParams(objectMapper, jsonNode);
    }

    @Override
    public boolean launch(Context context) {
        if (getParams() == null) {
            return false;
        }
        // eventId is the field that parseQuery or parseBase64Query sets on the base class; it is
        // not read from the params.
        return new MessagesDispatchHandler(context, eventId).dispatchMessageExtra(getParams().roomId);
    }

    protected AttendeeMessagesParams readParams(ObjectMapper objectMapper, JsonNode jsonNode) throws JsonProcessingException {
        return objectMapper.treeToValue(jsonNode, AttendeeMessagesParams.class);
    }

    /**
     * Jackson target for the "params" object, with roomId as its only bound field.
     */
    @JsonIgnoreProperties
    static class AttendeeMessagesParams {

        @JsonProperty("roomId")
        String roomId;

        @Override public String
        toString() {
            return "Json{" +
                    "roomId='" + roomId + '\'' +
                    '}';
        }
    }

    /**
     * DeepLinkDispatcher extends this interface along with every other action's dispatcher
     * interface.
     */
    public interface AttendeeMessagesDispatcher {

        boolean dispatchAttendeeMessages(long eventId, String roomId);

    }

    @Override
    public boolean dispatch(final DeepLinkDispatcher deepLinkDispatcher) {
        if (getParams() == null) {
            return false;
        }
        return deepLinkDispatcher.dispatchAttendeeMessages(getEventId(), getParams().roomId);
    }

}

/*
 * Opens a message room for an event, using the room id from a link. launch passes the event id and
 * room id to MessagesDispatchHandler, and dispatch passes them to a DeepLinkDispatcher. Unlike
 * most actions, neither stops when params are missing; both pass a null room id instead.
 */
package com.alsadex.guri;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dispatch.MessagesDispatchHandler;

public class RoomAction extends DeepLinkAction<RoomAction.RoomParams> {


    @Override
    protected RoomParams parseParams(ObjectMapper objectMapper, JsonNode jsonNode) throws JsonProcessingException {
        return readParams(objectMapper, jsonNode);
    }

    @Override
    public boolean launch(Context context) {
        // Null params become a null room id rather than a false return, so the handler receives
        // null.
        return new MessagesDispatchHandler(context, eventId).dispatchMessage(eventId, params != null ? params.roomId : null);
    }

    protected RoomParams readParams(ObjectMapper objectMapper, JsonNode jsonNode) throws JsonProcessingException {
        return objectMapper.treeToValue(jsonNode, RoomParams.class);
    }

    /**
     * A missing "roomId" key leaves the field null, the same as missing params.
     */
    @JsonIgnoreProperties
    public static class RoomParams {

        @JsonProperty("roomId")
        String roomId;

        RoomParams() {

        }

        @Override public String
        toString() {
            return "Json{" +
                    "roomId='" + roomId + '\'' +
                    '}';
        }
    }

    public interface RoomDispatcher {

        boolean dispatchAttendeeRoom(long eventId, String roomId);

    }

    @Override
    public boolean dispatch(final DeepLinkDispatcher deepLinkDispatcher) {
        return deepLinkDispatcher.dispatchAttendeeRoom(getEventId(), params != null ? params.roomId : null);
    }

}

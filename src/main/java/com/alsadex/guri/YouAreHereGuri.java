/*
 * Shows a position on a map: the params name a map module, a map inside it, and x and y
 * coordinates. dispatch hands all of these to an outside dispatcher, while launch first opens the
 * module through MapDispatcher and then asks it to show the location. Both return false when no
 * params were parsed.
 */
package com.alsadex.guri;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dispatch.MapDispatcher;

class YouAreHereGuri extends DeepLinkAction<YouAreHereGuri.YouAreHereParams> {
    @JsonIgnoreProperties
    public static class YouAreHereParams {
        @JsonProperty("moduleId")
        String moduleId;
        @JsonProperty("mapId")
        String mapId;
        /**
         * x and y are primitive floats, so a link missing either key places the point at 0 on that
         * axis.
         */
        @JsonProperty("x")
        float xPosition;
        @JsonProperty("y")
        float yPosition;

        YouAreHereParams() {
        }

        @Override
        public String toString() {
            return "Json{" +
                   "moduleId='" + moduleId + '\'' +
                   ", mapId='" + mapId + '\'' +
                   ", x='" + xPosition + '\'' +
                   ", y='" + yPosition + '\'' +
                   '}';
        }
    }

    @Override
    protected YouAreHereParams parseParams(ObjectMapper jacksonMapper,
                                           JsonNode params) throws JsonProcessingException {
        return jacksonMapper.treeToValue(params, YouAreHereParams.class);
    }

    @Override
    public boolean dispatch(DeepLinkDispatcher dispatcher) {
        if (getParams() == null) {
            return false;
        }
        return dispatcher.dispatchYouAreHere(getEventId(),
                                             params.moduleId,
                                             params.mapId,
                                             params.xPosition,
                                             params.yPosition);
    }

    @Override
    public boolean launch(Context context) {
        if (getParams() == null) {
            return false;
        }
        MapDispatcher dispatcher = new MapDispatcher(context, eventId);
        // The module is opened first and its result is ignored; only dispatchLocation's result is
        // returned.
        dispatcher.dispatchRaw(getParams().moduleId);

        return dispatcher.dispatchLocation(getParams().mapId,
                                           getParams().xPosition,
                                           getParams().yPosition);
    }

    /**
     * Signature used by dispatch, which passes the event id, module id, map id and the x and y
     * coordinates in that order.
     */
    public interface YouAreHereDispatcher {
        boolean dispatchYouAreHere(long eventId,
                                   String moduleId,
                                   String mapId,
                                   float coordX,
                                   float coordY);
    }
}

/*
 * Opens the detail view of one entity in a module, chosen by fields of the link's params. launch
 * builds an LnsDispatchHandler with the event id and picks a lookup by unique key or by entity id.
 * dispatch hands the event, module and entity ids to a DeepLinkDispatcher. Both return false when
 * params were not parsed.
 */
package com.alsadex.guri;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dispatch.LnsDispatchHandler;

class LnsDetailsAction extends DeepLinkAction<LnsDetailsAction.LnsDetailsParams> {

    @Override
    protected LnsDetailsParams parseParams(ObjectMapper objectMapper, JsonNode jsonNode) throws JsonProcessingException {
        return readParams(objectMapper, jsonNode);
    }

    @Override
    public boolean launch(Context context) {
        if (getParams() == null) {
            return false;
        }
        // entityUnik takes priority when set; otherwise moduleId and entityId are used.
        if (!TextUtils.isEmpty(params.entityUnik)) {
            // Example: params {moduleId "m1", entityUnik "u7"} take this branch even if entityId
            // is also set; an empty string counts as unset, as null does.
            return new LnsDispatchHandler(context, eventId).dispatchByIdAndUnik(params.moduleId, params.entityUnik);
        } else {
            return new LnsDispatchHandler(context, eventId).dispatchByEntity(params.moduleId, params.entityId);
        }
    }

    protected LnsDetailsParams readParams(ObjectMapper objectMapper, JsonNode jsonNode) throws JsonProcessingException {
        return objectMapper.treeToValue(jsonNode, LnsDetailsParams.class);
    }

    /**
     * All three fields are optional in the JSON, and any absent one stays null.
     */
    @JsonIgnoreProperties
    static class LnsDetailsParams {
        @JsonProperty("moduleId")
        String moduleId;

        @JsonProperty("entityId")
        String entityId;

        @JsonProperty("entityUnik")
        String entityUnik;

        @Override public String
        toString() {
            return "Json{" +
                    "moduleId='" + moduleId + '\'' +
                    ", entityId='" + entityId + '\'' +
                    ", entityUnik='" + entityUnik + '\'' +
                    '}';
        }
    }

    public interface LnsDetailsDispatcher {

        boolean dispatchLnsDetails(long eventId, String moduleId, String entityId);

    }

    @Override
    public boolean dispatch(final DeepLinkDispatcher deepLinkDispatcher) {
        if (getParams() == null) {
            return false;
        }
        // Only moduleId and entityId are forwarded, since entityUnik is not part of the dispatcher
        // signature.
        return deepLinkDispatcher.dispatchLnsDetails(getEventId(), params.moduleId, params.entityId);
    }

}
